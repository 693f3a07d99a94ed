/*
 * Serializable record of one food tracker entry returned by the web service. It holds identifiers,
 * a serving amount, points, a meal time, two long timestamps and an archived value. Every field is
 * a primitive except scanned, which is a boxed Integer. The scanned accessors turn null into 0, so
 * getScanned never returns null.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import java.io.Serializable;

public class FoodTrackerRes implements Serializable {
	private long id;
	private long foodId;
	private long portionId;
	private int type;
	/**
	 * The amount is held twice: servings is a float, while servingsWhole and servingsFractionId
	 * give a whole count plus a fraction identifier. Each setter writes only its own field, so the
	 * two forms can disagree unless the caller keeps them in step.
	 */
	private float servings;
	private int servingsWhole;
	private long servingsFractionId;
	private int point;
	private int mealTime;
	private long createdDate;
	private long lastModifiedDate;
	private int archived;
	/**
	 * Boxed, unlike every other field here, so it can hold null; it is null until setScanned runs.
	 */
	private Integer scanned;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public long getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}

	public long getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(long lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public int getArchived() {
		return archived;
	}

	public void setArchived(int archived) {
		this.archived = archived;
	}

	/**
	 * Yields 0 when scanned is null, for example when setScanned was never called, so a caller
	 * that unboxes the result to int cannot hit a NullPointerException.
	 */
	public Integer getScanned() {
		return scanned == null ? 0 : scanned;
	}

	/**
	 * Stores 0 in place of null, so getScanned returns 0 after setScanned(null).
	 */
	public void setScanned(Integer scanned) {
		this.scanned = scanned == null ? 0 : scanned;
	}

}
