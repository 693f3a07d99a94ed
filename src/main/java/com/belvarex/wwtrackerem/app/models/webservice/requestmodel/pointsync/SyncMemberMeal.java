/*
 * Holds one member meal together with its ingredient lines, so a single object carries the meal
 * header and its SyncMealIngredient children. Every field has a plain getter and setter.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

import java.util.List;

/**
 * A meal the member built, in a sync. Its dates are epoch milliseconds.
 */
public class SyncMemberMeal {

    private Long id;

    private String name;

    private Integer type;

    private Integer mealTime;

    /**
     * userId ties the meal to a user as a boxed Long, which is null if never set.
     */
    private Long userId;

    private Integer archived;

    /**
     * Unlike most sync records, the dates here are boxed Longs rather than text, so no parsing is
     * needed. Callers must still check for null before unboxing, or a NullPointerException
     * follows.
     */
    private Long createdDate;

    private Long lastModifiedDate;

    /**
     * The setter keeps the caller's list object and the getter returns that same object. Edits
     * made through either side therefore change the same ingredients. The list is null until it is
     * set.
     */
    private List<SyncMealIngredient> ingredient;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getMealTime() {
        return mealTime;
    }

    public void setMealTime(Integer mealTime) {
        this.mealTime = mealTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getArchived() {
        return archived;
    }

    public void setArchived(Integer archived) {
        this.archived = archived;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public Long getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Long lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public List<SyncMealIngredient> getIngredient() {
        return ingredient;
    }

    public void setIngredient(List<SyncMealIngredient> ingredient) {
        this.ingredient = ingredient;
    }
}
