/*
 * Serializable value object that carries a member food's name, points, nutrients, meal type,
 * creation time and tracking date between screens, with no checks on its fields. The nutrients are
 * primitive floats here, so a null Float from the stored food has to be turned into a number
 * before it is set.
 */
package com.belvarex.wwtrackerem.app.models.View;

import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.io.Serializable;
import java.util.Date;

/**
 * A member food handed from the calculator to the screen that tracks it.
 */
public class MemberFoodPage implements Serializable {

	private long id;

	private String foodName;

	private int point;

	private float protein;

	private float carbs;

	private float fat;

	private float fiber;

	private Constants.ContentType mealType;

	/**
	 * Kept as a primitive long while trackDate is a Date object, so the two times use different
	 * types.
	 */
	private long createDate;

	private Date trackDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public float getProtein() {
		return protein;
	}

	public void setProtein(float protein) {
		this.protein = protein;
	}

	public float getCarbs() {
		return carbs;
	}

	public void setCarbs(float carbs) {
		this.carbs = carbs;
	}

	public float getFat() {
		return fat;
	}

	public void setFat(float fat) {
		this.fat = fat;
	}

	public float getFiber() {
		return fiber;
	}

	public void setFiber(float fiber) {
		this.fiber = fiber;
	}

	public Constants.ContentType getMealType() {
		return mealType;
	}

	public void setMealType(Constants.ContentType mealType) {
		this.mealType = mealType;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public Date getTrackDate() {
		return trackDate;
	}

	public void setTrackDate(Date trackDate) {
		this.trackDate = trackDate;
	}
}
