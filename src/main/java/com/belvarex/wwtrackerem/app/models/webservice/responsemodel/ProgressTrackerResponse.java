/*
 * Response that carries a list of meal progress records alongside BaseBean's status, using the
 * request-side ProgressTrackerRequest type as the list element.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ProgressTrackerRequest;

import java.util.List;

public class ProgressTrackerResponse extends BaseBean {

	private static final long serialVersionUID = -3908020493453248887L;

	public void setMealProgresses(List<ProgressTrackerRequest> mealProgresses) {
		this.mealProgresses = mealProgresses;
	}

	public List<ProgressTrackerRequest> getMealProgresses() {
		return mealProgresses;
	}

	/**
	 * Package-private and null until setMealProgresses runs; the setter keeps the caller's list
	 * reference, so later changes to that list show up here.
	 */
	List<ProgressTrackerRequest> mealProgresses;

}
