/*
 * Food portion record that xUtils maps to the food_item_portion table, not to a table named after
 * the class, extending IdNoAutoInrement. Each portion links to a food through foodId and holds
 * point values, serving size and unit, metric weight, nutrient amounts, status values and dates.
 * Fields without @Column, such as points, calories, protein, sodium, fiber, alcohol, note,
 * description and archived, are stored under their field names. All fields are boxed, so any can
 * be null, and each accessor reads or writes one field with no checks or conversions.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

@Table(name = "food_item_portion")
public class FoodPortion extends IdNoAutoInrement{

	/**
	 * foodId is an Integer here while FoodBarCode holds its food id as a Long, so comparing the
	 * two needs a conversion.
	 */
	@Column(column = "food_id")
    private Integer foodId;
    /**
     * points and pointsPv2 are Integers, while pointsOriginal and pointsOriginalPv2 are Longs;
     * each value has its own column, so updating one leaves the others unchanged.
     */
    private Integer points;
    @Column(column = "points_pv2")
    private Integer pointsPv2;
    @Column(column = "points_original")
    private Long pointsOriginal;
    @Column(column = "points_original_pv2")
    private Long pointsOriginalPv2;
    /**
     * servingSize, uomId, metricWt and metricType are independent columns, and nothing here
     * converts between the serving and metric values.
     */
    @Column(column = "serving_size")
    private Float servingSize;
    @Column(column = "uom_id")
    private Integer uomId;
    @Column(column = "metric_wt")
    private Float metricWt;
    @Column(column = "metric_type")
    private Integer metricType;
 
    /**
     * Nutrient values are Floats, so a missing amount is null, and code that sums them must skip
     * nulls or default them to avoid a NullPointerException on unboxing.
     */
    private Float calories;
    private Float protein;
    @Column(column = "total_carb")
    private Float totalCarb;
    @Column(column = "total_fat")
    private Float totalFat;
    @Column(column = "sat_fat")
    private Float satFat;
    private Float sodium;
    @Column(column = "sugar_total")
    private Float sugarTotal;
    private Float fiber;
    @Column(column = "sugar_alcohol")
    private Float sugarAlcohol;
    private Float alcohol;
    
    /**
     * nonSearchable and isDefault are Integers, not booleans, and may be null.
     */
    @Column(column = "non_searchable")
    private Integer nonSearchable;
    @Column(column = "is_default")
    private Integer isDefault;
    /**
     * note and description are separate free-text columns stored under their field names.
     */
    private String note;
    private String description;
    /**
     * createdDate and lastModifiedDate hold Dates; as in FoodBarCode, lastModifiedDate is named
     * differently from its last_modify_date column.
     */
    @Column(column = "created_date")
    private Date createdDate;
    @Column(column = "last_modify_date")
    private Date lastModifiedDate;
    private Integer archived;

	public Integer getFoodId() {
		return foodId;
	}
	public void setFoodId(Integer foodId) {
		this.foodId = foodId;
	}
	public Integer getPoints() {
		return points;
	}
	public void setPoints(Integer points) {
		this.points = points;
	}
	public Integer getPointsPv2() {
		return pointsPv2;
	}
	public void setPointsPv2(Integer pointsPv2) {
		this.pointsPv2 = pointsPv2;
	}
	public Long getPointsOriginal() {
		return pointsOriginal;
	}
	public void setPointsOriginal(Long pointsOriginal) {
		this.pointsOriginal = pointsOriginal;
	}
	public Long getPointsOriginalPv2() {
		return pointsOriginalPv2;
	}
	public void setPointsOriginalPv2(Long pointsOriginalPv2) {
		this.pointsOriginalPv2 = pointsOriginalPv2;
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
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Date getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}
	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	public Integer getArchived() {
		return archived;
	}
	public void setArchived(Integer archived) {
		this.archived = archived;
	}
    
}
