/*
 * Read-only meal with getters only; the numbers are primitives that read 0 when absent, and name
 * reads null.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import java.io.Serializable;

/**
 * The meal in the reply of POST /meals/user/simple-start/meamber-meals/.
 */
public class MemberMealBean implements Serializable {

    private long id;

    private String name;

    private int type;

    /**
     * An absent value reads 0, which MyPorgress_MealType.getMealName maps to the breakfast name.
     */
    private int mealTime;

    private long createdDate;

    private long lastModifiedDate;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getMealTime() {
        return mealTime;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public long getLastModifiedDate() {
        return lastModifiedDate;
    }
}
