/*
 * Records one ingredient line that links its own id to a recipe id, a food id and a portion id. It
 * also carries preparation text, a point value, servings split into a whole count and a fraction
 * id, and status values, each exposed through a plain get/set pair.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

public class SyncRecipeIngredientVO {

    /**
     * The four id fields are primitive long, so an unset id reads as 0 rather than null, while the
     * remaining fields are boxed and start null; code cannot tell an id of 0 from one that was
     * never set.
     */
    private long id;
    private long recipeId;
    private long foodId;
    private long portionId;
    private String preparation;
    private Integer point;
    private Integer servingsWhole;
    private Integer servingsFractionId;
    private Integer archived;
    private Integer obsolete;
    /**
     * Boolean wrapper, so getPowerFood can return null, and using it directly in an if test
     * unboxes it and throws NullPointerException when it is unset.
     */
    private Boolean powerFood;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRecipeId() {
        return recipeId;
    }

    public void setRecipeId(long recipeId) {
        this.recipeId = recipeId;
    }

    public long getFoodId() {
        return foodId;
    }

    public void setFoodId(long foodId) {
        this.foodId = foodId;
    }

    public long getPortionId() {
        return portionId;
    }

    public void setPortionId(long portionId) {
        this.portionId = portionId;
    }

    public String getPreparation() {
        return preparation;
    }

    public void setPreparation(String preparation) {
        this.preparation = preparation;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public Integer getServingsWhole() {
        return servingsWhole;
    }

    public void setServingsWhole(Integer servingsWhole) {
        this.servingsWhole = servingsWhole;
    }

    public Integer getServingsFractionId() {
        return servingsFractionId;
    }

    public void setServingsFractionId(Integer servingsFractionId) {
        this.servingsFractionId = servingsFractionId;
    }

    public Integer getArchived() {
        return archived;
    }

    public void setArchived(Integer archived) {
        this.archived = archived;
    }

    public Integer getObsolete() {
        return obsolete;
    }

    public void setObsolete(Integer obsolete) {
        this.obsolete = obsolete;
    }

    public Boolean getPowerFood() {
        return powerFood;
    }

    public void setPowerFood(Boolean powerFood) {
        this.powerFood = powerFood;
    }
}
