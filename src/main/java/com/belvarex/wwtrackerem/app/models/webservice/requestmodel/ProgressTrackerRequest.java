/*
 * Serializable request bean that carries one tracker entry as fields set and read through plain
 * accessors, with no validation and no links between fields. Only scanned is normalized: its
 * setter and its getter both map null to 0, so callers always read a number from it.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.io.Serializable;

public class ProgressTrackerRequest implements Serializable
{
						
	/**
	 * Changing this constant makes instances serialized under the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -9124027969343720180L;
	private Long lastModifiedDate;
	private Long createdDate;
	private Long id;
	private Long foodId;
	private Integer type;
	private Long portionId;
	private Integer userId;
	private Integer mealTime;
	private Integer point;
	private Integer archived;
	private String name;
	/**
	 * Unlike the other numeric fields this is a primitive float, so an unset value reads as 0.0f
	 * rather than null. Setting it does not change servingsWhole or servingsFractionId, and
	 * setting those does not change it.
	 */
	private float servings;
	private Integer servingsWhole;
	private Integer servingsFractionId;
	private Integer trackerMode;
	private Integer scanned;
	
	
	public void setLastModifiedDate(Long lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	public Long getLastModifiedDate() {
		return lastModifiedDate;
	}
	public void setCreatedDate(Long createdDate) {
		this.createdDate = createdDate;
	}
	public Long getCreatedDate() {
		return createdDate;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getFoodId() {
		return foodId;
	}
	public void setFoodId(Long foodId) {
		this.foodId = foodId;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Long getPortionId() {
		return portionId;
	}
	public void setPortionId(Long portionId) {
		this.portionId = portionId;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	
	public Integer getMealTime() {
		return mealTime;
	}
	public void setMealTime(Integer mealTime) {
		this.mealTime = mealTime;
	}
	public Integer getPoint() {
		return point;
	}
	public void setPoint(Integer point) {
		this.point = point;
	}
	public Integer getArchived() {
		return archived;
	}
	public void setArchived(Integer archived) {
		this.archived = archived;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public float getServings() {
		return servings;
	}
	public void setServings(float servings) {
		this.servings = servings;
	}
	public Integer getServingsWhole() {
		return servingsWhole;
	}
	public void setServingsWhole(Integer servingsWhole) {
		this.servingsWhole = servingsWhole;
	}
	public Integer getServingsFractionId() {
		return servingsFractionId;
	}
	public void setServingsFractionId(Integer servingsFractionId) {
		this.servingsFractionId = servingsFractionId;
	}
	public Integer getTrackerMode() {
		return trackerMode;
	}
	public void setTrackerMode(Integer trackerMode) {
		this.trackerMode = trackerMode;
	}
	/**
	 * Returns the serialization constant statically, so it does not depend on any instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * The null check covers an object whose setter was never called: a fresh instance has a null
	 * field, yet this still returns 0.
	 */
	public Integer getScanned() {
		return this.scanned == null ? 0 : this.scanned;
	}
	public void setScanned(Integer scanned) {
		// Normalizing on write as well means the stored field is never null after any setter call;
		// for example, setScanned(null) stores 0.
		this.scanned = scanned == null ? 0 : scanned;
	}
	
}
