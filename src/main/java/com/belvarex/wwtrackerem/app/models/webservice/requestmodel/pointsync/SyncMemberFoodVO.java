/*
 * Holds one food a member defined: its name, type, points, four nutrient amounts, an archived
 * marker and two text dates. Each field sits behind a plain getter and setter that store values
 * unchanged.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

/**
 * A food the member created, in a sync. Dates are epoch milliseconds as text.
 */
public class SyncMemberFoodVO {

    private Long id;

    private String foodName;

    /**
     * Type and point are boxed, so unlike the primitive nutrients they may be null.
     */
    private Integer type;

    private Integer point;

    /**
     * The nutrients are primitive doubles here and read back as 0.0 when unset. MemberFoodEntity
     * uses floats instead. Copying from that class widens without loss, but copying back narrows:
     * for example, 0.1 becomes 0.1f, about 0.100000001.
     */
    private double protein;

    private double carbs;

    private double fat;

    private double fiber;

    private Integer archived;

    /**
     * These dates are text, so a caller that needs to order them must first parse them to long.
     */
    private String createdDate;

    private String lastModifiedDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getCarbs() {
        return carbs;
    }

    public void setCarbs(double carbs) {
        this.carbs = carbs;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getFiber() {
        return fiber;
    }

    public void setFiber(double fiber) {
        this.fiber = fiber;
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
}
