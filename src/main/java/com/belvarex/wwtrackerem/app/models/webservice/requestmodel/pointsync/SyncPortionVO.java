/*
 * Holds the figures for one portion record: an id and a foodId link, a point value, a serving size
 * and unit id, a metric weight and type, ten nutrient figures, three flag-like values, two date
 * strings and a nested list of barcode records. Every field is a boxed type or list that starts
 * null and changes only through its setter. There is no validation, unit conversion or copying, so
 * a missing figure stays null rather than reading as zero. The empty constructor is the only way
 * to build one, so callers fill the fields one at a time.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

import java.util.List;

public class SyncPortionVO {

    private Integer id ;
    private Integer foodId;
    private Integer point;
    private Float servingSize;
    private Integer uomId;
    private Float metricWt;
    private Integer metricType;
    /**
     * Nutrient figures are Float, so a caller doing arithmetic on them must handle null first,
     * because unboxing a null Float throws NullPointerException.
     */
    private Float calories ;
    private Float protein ;
    private Float totalCarb;
    private Float totalFat;
    private Float satFat ;
    private Float sodium;
    private Float sugarTotal ;
    private Float fiber ;
    private Float sugarAlcohol ;
    private Float alcohol;
    /**
     * These flag-like values are Integer rather than Boolean, so the class accepts any number or
     * null and leaves the meaning of each value to its callers.
     */
    private Integer nonSearchable ;
    private Integer isDefault ;
    /**
     * Creation and modification dates are plain strings, and nothing here orders, parses or
     * compares them.
     */
    private String createdDate;
    private String lastModifiedDate;
    private Integer archived;
    /**
     * Held by reference: the getter returns this same list, so edits made through it change this
     * portion's barcodes.
     */
    private List<SyncBarCodeVO> barCodes;

    /**
     * Sole constructor; its empty body leaves all twenty-three fields null.
     */
    public SyncPortionVO(){

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getFoodId() {
        return foodId;
    }

    public void setFoodId(Integer foodId) {
        this.foodId = foodId;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public Float getServingSize() {
        return servingSize;
    }

    public void setServingSize(Float servingSize) {
        this.servingSize = servingSize;
    }

    public Integer getUomId() {
        return uomId;
    }

    public void setUomId(Integer uomId) {
        this.uomId = uomId;
    }

    public Float getMetricWt() {
        return metricWt;
    }

    public void setMetricWt(Float metricWt) {
        this.metricWt = metricWt;
    }

    public Integer getMetricType() {
        return metricType;
    }

    public void setMetricType(Integer metricType) {
        this.metricType = metricType;
    }

    public Float getCalories() {
        return calories;
    }

    public void setCalories(Float calories) {
        this.calories = calories;
    }

    public Float getProtein() {
        return protein;
    }

    public void setProtein(Float protein) {
        this.protein = protein;
    }

    public Float getTotalCarb() {
        return totalCarb;
    }

    public void setTotalCarb(Float totalCarb) {
        this.totalCarb = totalCarb;
    }

    public Float getTotalFat() {
        return totalFat;
    }

    public void setTotalFat(Float totalFat) {
        this.totalFat = totalFat;
    }

    public Float getSatFat() {
        return satFat;
    }

    public void setSatFat(Float satFat) {
        this.satFat = satFat;
    }

    public Float getSodium() {
        return sodium;
    }

    public void setSodium(Float sodium) {
        this.sodium = sodium;
    }

    public Float getSugarTotal() {
        return sugarTotal;
    }

    public void setSugarTotal(Float sugarTotal) {
        this.sugarTotal = sugarTotal;
    }

    public Float getFiber() {
        return fiber;
    }

    public void setFiber(Float fiber) {
        this.fiber = fiber;
    }

    public Float getSugarAlcohol() {
        return sugarAlcohol;
    }

    public void setSugarAlcohol(Float sugarAlcohol) {
        this.sugarAlcohol = sugarAlcohol;
    }

    public Float getAlcohol() {
        return alcohol;
    }

    public void setAlcohol(Float alcohol) {
        this.alcohol = alcohol;
    }

    public Integer getNonSearchable() {
        return nonSearchable;
    }

    public void setNonSearchable(Integer nonSearchable) {
        this.nonSearchable = nonSearchable;
    }

    public Integer getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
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

    public Integer getArchived() {
        return archived;
    }

    public void setArchived(Integer archived) {
        this.archived = archived;
    }

    public List<SyncBarCodeVO> getBarCodes() {
        return barCodes;
    }

    public void setBarCodes(List<SyncBarCodeVO> barCodes) {
        this.barCodes = barCodes;
    }
}
