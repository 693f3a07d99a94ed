/*
 * Carries one meal for a points sync. It holds an id, name, image, meal time, point value and
 * dietary preference, plus instructions, several flags and date strings. It also holds a list of
 * SyncMealIngredientVO ingredients, swaps and flavor boost text, and a list of FlavorBoostsImage
 * objects taken from the response-model package. Accessors store and return values unchanged, and
 * both lists are kept by reference. A caller that edits a list it passed in or got back therefore
 * changes this meal too.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.FlavorBoostsImage;

import java.util.List;

public class SyncMealVO {
    private Integer id;
    private String name;
    private String image;
    private Integer mealTimeId;
    private Integer point;
    private Integer dietaryPrefId;
    private String instruction;
    private Integer simpleStart;
    private Integer obsolete;
    private String createdDate;
    private String lastModifiedDate;
    /**
     * Stays null until setIngredients is called, so a meal with no ingredients and a meal whose
     * list was never set are different states for any code that iterates it.
     */
    private List<SyncMealIngredientVO> ingredients;
    /**
     * archived and vFlag are primitive ints that read 0 when unset, while simpleStart and obsolete
     * are boxed Integers that read null. The two kinds of flag therefore behave differently when
     * unboxed.
     */
    private int archived;
    private String swaps;
    private String flavorBoosts;
    /**
     * The element type comes from the response-model package, so this request class compiles
     * against that package and any change to FlavorBoostsImage reaches this class too.
     */
    private List<FlavorBoostsImage> flavorBoostsImages;
    private int vFlag;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getMealTimeId() {
        return mealTimeId;
    }

    public void setMealTimeId(Integer mealTimeId) {
        this.mealTimeId = mealTimeId;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public Integer getDietaryPrefId() {
        return dietaryPrefId;
    }

    public void setDietaryPrefId(Integer dietaryPrefId) {
        this.dietaryPrefId = dietaryPrefId;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public Integer getSimpleStart() {
        return simpleStart;
    }

    public void setSimpleStart(Integer simpleStart) {
        this.simpleStart = simpleStart;
    }

    public Integer getObsolete() {
        return obsolete;
    }

    public void setObsolete(Integer obsolete) {
        this.obsolete = obsolete;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public List<SyncMealIngredientVO> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<SyncMealIngredientVO> ingredients) {
        this.ingredients = ingredients;
    }

    public int getArchived() {
        return archived;
    }

    public void setArchived(int archived) {
        this.archived = archived;
    }

    public String getSwaps() {
        return swaps;
    }

    public void setSwaps(String swaps) {
        this.swaps = swaps;
    }

    public String getFlavorBoosts() {
        return flavorBoosts;
    }

    public void setFlavorBoosts(String flavorBoosts) {
        this.flavorBoosts = flavorBoosts;
    }

    public List<FlavorBoostsImage> getFlavorBoostsImages() {
        return flavorBoostsImages;
    }

    public void setFlavorBoostsImages(List<FlavorBoostsImage> flavorBoostsImages) {
        this.flavorBoostsImages = flavorBoostsImages;
    }

    /**
     * The accessor names getvFlag and setvFlag keep the lower-case v. Bean-property tools derive
     * the property name from these accessors, so renaming them changes how the property is
     * exposed.
     */
    public int getvFlag() {
        return vFlag;
    }

    public void setvFlag(int vFlag) {
        this.vFlag = vFlag;
    }
}
