/*
 * Carries one meal ingredient for a points sync. It holds its own id, the meal and meal context it
 * belongs to, the ingredient type and id, a food portion id, three servering values, a sequence
 * number and a point value. Every field is a boxed Integer passed through unchanged. Each field
 * therefore starts null, and unboxing an unset getter's result throws NullPointerException.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

public class SyncMealIngredientVO {
    private Integer id;
    private Integer mealId;
    private Integer ingredientType;
    private Integer ingredientId;
    private Integer foodPortionId;
    /**
     * serveringAll, serveringWhole and serveringFractionId mirror the servings, servingsWhole and
     * servingsFractionId fields of SyncFoodTrackerVO. Here they are Integers rather than double
     * and long, so values moved between the two types need conversion.
     */
    private Integer serveringAll;
    private Integer serveringWhole;
    private Integer serveringFractionId;
    /**
     * Stored exactly as given; no ordering or uniqueness among a meal's ingredients is enforced
     * here.
     */
    private Integer ingraSeq;
    private Integer point;
    private Integer mealContextId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMealId() {
        return mealId;
    }

    public void setMealId(Integer mealId) {
        this.mealId = mealId;
    }

    public Integer getIngredientType() {
        return ingredientType;
    }

    public void setIngredientType(Integer ingredientType) {
        this.ingredientType = ingredientType;
    }

    public Integer getIngredientId() {
        return ingredientId;
    }

    public void setIngredientId(Integer ingredientId) {
        this.ingredientId = ingredientId;
    }

    public Integer getFoodPortionId() {
        return foodPortionId;
    }

    public void setFoodPortionId(Integer foodPortionId) {
        this.foodPortionId = foodPortionId;
    }

    public Integer getServeringAll() {
        return serveringAll;
    }

    public void setServeringAll(Integer serveringAll) {
        this.serveringAll = serveringAll;
    }

    public Integer getServeringWhole() {
        return serveringWhole;
    }

    public void setServeringWhole(Integer serveringWhole) {
        this.serveringWhole = serveringWhole;
    }

    public Integer getServeringFractionId() {
        return serveringFractionId;
    }

    public void setServeringFractionId(Integer serveringFractionId) {
        this.serveringFractionId = serveringFractionId;
    }

    public Integer getIngraSeq() {
        return ingraSeq;
    }

    public void setIngraSeq(Integer ingraSeq) {
        this.ingraSeq = ingraSeq;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public Integer getMealContextId() {
        return mealContextId;
    }

    public void setMealContextId(Integer mealContextId) {
        this.mealContextId = mealContextId;
    }
}
