/*
 * Assembles a member meal. Name, type, meal time and creation date go in through setters, while
 * the ingredient list is a public field that is assigned directly.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.util.List;

/**
 * Body of POST /meals/user/simple-start/meamber-meals/.
 */
public class MemberMealRequest {

    private String name;

    private int type;

    private int mealTime;

    private long createdDate;

    /**
     * This field is public and never initialised, so it is null until a caller assigns a list.
     */
    public List<MealIngredinet> ingredient;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMealTime(int mealTime) {
        this.mealTime = mealTime;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }
}
