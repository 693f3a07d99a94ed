/*
 * Wraps a list of ProgressTrackerRequest items. The list is null until set and is stored as the
 * same reference that was passed in.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.util.List;

public class MealProgressesRequest {
	List<ProgressTrackerRequest> mealProgresses;

	public void setMealProgresses(List<ProgressTrackerRequest> mealProgresses) {
		this.mealProgresses = mealProgresses;
	}

	public List<ProgressTrackerRequest> getMealProgresses() {
		return mealProgresses;
	}
}
