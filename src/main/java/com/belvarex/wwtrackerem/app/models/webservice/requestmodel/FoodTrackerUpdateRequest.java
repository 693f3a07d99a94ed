/*
 * Serializable body for updating one tracked food, named by id, with the same food, portion, type,
 * serving and point fields as FoodTrackerRequest but no creation time or scanned marker. Every
 * field is a primitive, so a value never set goes out as 0.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.io.Serializable;

public class FoodTrackerUpdateRequest implements Serializable{
	private static final long serialVersionUID = 669193439791361487L;
	private long id;
    private long foodId;
    private long portionId;
    private int type;
    private float servings;
    private int servingsWhole;
    private long servingsFractionId;
    private int point;
    private int mealTime;//0 others ;1 breakfast;2 lunch;3 dinner;4 launch
	/**
	 * The accessors pass values straight through with no range checks, so a mealTime outside the
	 * listed codes is kept as given.
	 */
	public void setId(long id) {
		this.id = id;
	}
	public long getId() {
		return id;
	}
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
	/**
	 * Static accessor for the serialization id.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
