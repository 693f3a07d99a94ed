/*
 * Mutable carrier for one catalogue recipe and its ingredient list; every field is a pass-through
 * getter and setter pair with no validation. Unlike the other sync models the id is an Integer,
 * and servingSize is a primitive float, so it reads as 0.0 when unset while the boxed fields read
 * as null.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

import java.util.List;

/**
 * A catalogue recipe with its ingredients in a base-data sync. Dates are epoch milliseconds as text.
 */
public class SyncRecipeVO {

    /**
     * Integer, not Long as in the member sync models, so ids above Integer.MAX_VALUE cannot be
     * carried.
     */
    private Integer id;

    private String name;

    private Integer cookTime;

    private Integer preTime;

    /**
     * Stored independently; setting cookTime or preTime never updates it, so cookTime 20 and
     * preTime 10 leave totalTime at whatever was last set, null by default.
     */
    private Integer totalTime;

    private Integer courseId;

    private Integer cuisineId;

    private Integer dietaryPrefId;

    private Integer difficultyLevelId;

    private Integer occasionId;

    private String imagePath;

    private String instruction;

    private Integer point;

    /**
     * Primitive float: it cannot be null and starts at 0.0f, so a zero serving size cannot be told
     * apart from an unset one.
     */
    private float servingSize;

    /**
     * Integer flag like archived; the two are separate fields and neither is derived from the
     * other.
     */
    private Integer obsolete;

    private Integer archived;

    private String createdDate;

    private String lastModifiedDate;

    /**
     * Null until set; no empty list is created, so readers check before iterating.
     */
    private List<SyncRecipeIngredientVO> ingredients;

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

    public Integer getCookTime() {
        return cookTime;
    }

    public void setCookTime(Integer cookTime) {
        this.cookTime = cookTime;
    }

    public Integer getPreTime() {
        return preTime;
    }

    public void setPreTime(Integer preTime) {
        this.preTime = preTime;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public Integer getCuisineId() {
        return cuisineId;
    }

    public void setCuisineId(Integer cuisineId) {
        this.cuisineId = cuisineId;
    }

    public Integer getDietaryPrefId() {
        return dietaryPrefId;
    }

    public void setDietaryPrefId(Integer dietaryPrefId) {
        this.dietaryPrefId = dietaryPrefId;
    }

    public Integer getDifficultyLevelId() {
        return difficultyLevelId;
    }

    public void setDifficultyLevelId(Integer difficultyLevelId) {
        this.difficultyLevelId = difficultyLevelId;
    }

    public Integer getOccasionId() {
        return occasionId;
    }

    public void setOccasionId(Integer occasionId) {
        this.occasionId = occasionId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public float getServingSize() {
        return servingSize;
    }

    public void setServingSize(float servingSize) {
        this.servingSize = servingSize;
    }

    public Integer getObsolete() {
        return obsolete;
    }

    public void setObsolete(Integer obsolete) {
        this.obsolete = obsolete;
    }

    public Integer getArchived() {
        return archived;
    }

    public void setArchived(Integer archived) {
        this.archived = archived;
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

    public List<SyncRecipeIngredientVO> getIngredients() {
        return ingredients;
    }

    /**
     * Keeps the caller's list itself, not a copy; later adds or removes on that list show through
     * getIngredients, and null is stored as is.
     */
    public void setIngredients(List<SyncRecipeIngredientVO> ingredients) {
        this.ingredients = ingredients;
    }
}
