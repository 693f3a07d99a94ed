/*
 * Describes one meal row of a tracked day. It holds the display name and content text, the meal
 * time id, the tracker id and date, the icon resources for the normal and selected states, and the
 * chosen food ids. It is Serializable, so MyProgressFragment can pass a row to the food-select
 * screen as an intent extra; initData fills one item per meal index.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyProgressMealItem implements Serializable {
    /**
     * Fixed version id so serialized rows read back against this class definition.
     */
    private static final long serialVersionUID = 4401094871075259939L;
    private String mealName;
    private String mealContent;
    private int mealTimeId;
    private long trackId;
    private int mealType;
    private int iconResource;
    private int iconSelectedResource;

    private int section;
    private List<Long> selectIds;

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public int getMealType() {
        return mealType;
    }

    private Date trackDate;

    public void setTrackDate(Date trackDate) {
        this.trackDate = trackDate;
    }

    public Date getTrackDate() {
        return trackDate;
    }

    public void setMealTimeId(int mealTimeId) {
        this.mealTimeId = mealTimeId;
    }

    public int getMealTimeId() {
        return mealTimeId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setSelectIds(List<Long> selectIds) {
        this.selectIds = selectIds;
    }

    public List<Long> getSelectIds() {
        // Never returns null: with no ids set it returns a new empty list, and anything added to
        // that list is not stored in this item.
        return selectIds == null ? new ArrayList<Long>() : selectIds;
    }

    public void setIconSelectedResource(int iconSelectedResource) {
        this.iconSelectedResource = iconSelectedResource;
    }

    public int getIconSelectedResource() {
        return iconSelectedResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public String getMealContent() {
        return mealContent;
    }

    public void setMealContent(String mealContent) {
        this.mealContent = mealContent;
    }
}
