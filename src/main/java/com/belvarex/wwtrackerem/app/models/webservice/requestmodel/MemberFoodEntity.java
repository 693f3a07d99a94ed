/*
 * Gathers a member-created food's name, type, point count and four nutrient amounts for a request
 * body. The setters store values unchanged, and there are no getters.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of POST /user/foods.
 */
public class MemberFoodEntity {

    private String foodName;

    private int foodType;

    private int point;

    /**
     * The nutrients are floats, so an unset amount stays 0.0f. Values also carry float precision:
     * for example, 0.1f is not exactly one tenth.
     */
    private float protein;

    private float carbs;

    private float fat;

    private float fiber;

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setFoodType(int foodType) {
        this.foodType = foodType;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public void setCarbs(float carbs) {
        this.carbs = carbs;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public void setFiber(float fiber) {
        this.fiber = fiber;
    }
}
