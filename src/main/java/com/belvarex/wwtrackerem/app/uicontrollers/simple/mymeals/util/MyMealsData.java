/*
 * Mutable holder that pairs a header name with a list of meal members. Both fields stay null until
 * their setters are called.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.util;

import com.belvarex.wwtrackerem.app.models.MizarModel.MealMember;

import java.util.List;

public class MyMealsData {
	
	private String headerName;
	private List<MealMember> mealsList;
	public String getHeaderName() {
		return headerName;
	}
	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}
	public List<MealMember> getMealsList() {
		return mealsList;
	}
	public void setMealsList(List<MealMember> mealsList) {
		this.mealsList = mealsList;
	}

	
}
