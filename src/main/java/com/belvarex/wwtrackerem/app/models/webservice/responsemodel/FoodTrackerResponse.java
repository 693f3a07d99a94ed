/*
 * Response wrapper that pairs BaseBean's status string with a single FoodTrackerRes entry in
 * foodTracker, which stays null until set.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

public class FoodTrackerResponse extends BaseBean{
	private static final long serialVersionUID = 699332483043516507L;
	private FoodTrackerRes foodTracker;
	public FoodTrackerRes getFoodTracker() {
		return foodTracker;
	}
	public void setFoodTracker(FoodTrackerRes foodTracker) {
		this.foodTracker = foodTracker;
	}
	

}
