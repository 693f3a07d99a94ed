/*
 * Response wrapper that pairs the status string inherited from BaseBean with a single
 * ActivityTrackerRes payload, which stays null until setActivityTracker runs.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

public class ActivityTrackerResponse extends BaseBean{

	private static final long serialVersionUID = 3823117523710546594L;

	private ActivityTrackerRes activityTracker;

	public ActivityTrackerRes getActivityTracker() {
		return activityTracker;
	}

	public void setActivityTracker(ActivityTrackerRes activityTracker) {
		this.activityTracker = activityTracker;
	}
}
