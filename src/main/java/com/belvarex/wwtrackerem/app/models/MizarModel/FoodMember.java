/*
 * Maps a member-created food row: foodName goes to food_name and recordDate to record_date, while
 * points, type and the four nutrient values use their own names.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

/**
 * A food the member created, in food_member. The nutrient values may be null; their setters take a
 * plain float.
 */
@Table(name = "food_member")
public class FoodMember extends LastModifyDate {

	@Column(column = "food_name")
	private String foodName;

	/**
	 * Nullable Integer; unboxing a missing value throws NullPointerException.
	 */
	private Integer points;

	private Integer type;

	/**
	 * Because the setters box their argument, a null here only comes from a row read without the
	 * value or from an object never given one. Check the getters for null before unboxing.
	 */
	private Float protein;

	private Float carbs;

	private Float fat;

	private Float fiber;

	@Column(column = "record_date")
	private Date recordDate;

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Float getProtein() {
		return protein;
	}

	public void setProtein(float protein) {
		this.protein = protein;
	}

	public Float getCarbs() {
		return carbs;
	}

	public void setCarbs(float carbs) {
		this.carbs = carbs;
	}

	public Float getFat() {
		return fat;
	}

	public void setFat(float fat) {
		this.fat = fat;
	}

	public Float getFiber() {
		return fiber;
	}

	public void setFiber(float fiber) {
		this.fiber = fiber;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}
}
