/*
 * Serializable body for adding one tracked food, with ids, meal time, points, creation time and
 * the serving amount both as a float and as a whole count plus fraction id. All fields but scanned
 * are primitives that default to 0.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.io.Serializable;

public class FoodTrackerRequest implements Serializable {

	private static final long serialVersionUID = -2959750998086330978L;
	private long foodId;
	private int type;
	private int mealTime;
	private int point;
	private long createdDate;
	private long portionId;
	private float servings;
    private int servingsWhole;
    private long servingsFractionId;
	/**
	 * Boxed, so it is null on a fresh object; the getter still reports 0 in that case.
	 */
	private Integer scanned;
	
	public long getFoodId() {
		return foodId;
	}
	public void setFoodId(long foodId) {
		this.foodId = foodId;
	}
	public long getPortionId() {
		return portionId;
	}
	public void setPortionId(long portionId) {
		this.portionId = portionId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public float getServings() {
		return servings;
	}
	public void setServings(float servings) {
		this.servings = servings;
	}
	public int getServingsWhole() {
		return servingsWhole;
	}
	public void setServingsWhole(int servingsWhole) {
		this.servingsWhole = servingsWhole;
	}
	public long getServingsFractionId() {
		return servingsFractionId;
	}
	public void setServingsFractionId(long servingsFractionId) {
		this.servingsFractionId = servingsFractionId;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public int getMealTime() {
		return mealTime;
	}
	public void setMealTime(int mealTime) {
		this.mealTime = mealTime;
	}
	public long getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}
	
	/**
	 * Null maps to 0 on both read and write. For example, setScanned(null) stores 0, and
	 * getScanned() on a new object returns 0 without storing anything.
	 */
	public Integer getScanned() {
		return scanned == null ? 0 : scanned;
	}
	public void setScanned(Integer scanned) {
		this.scanned = scanned == null ? 0 : scanned;
	}	
	
}
