/*
 * Response wrapper that holds one TrackerMemberActivity under activityTracker next to the
 * inherited status string; the field is null until setActivityTracker runs.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

public class TrackerMemberActivityResponse extends BaseBean {

	private static final long serialVersionUID = 5189282384292641066L;
	private TrackerMemberActivity activityTracker;

	public TrackerMemberActivity getActivityTracker() {
		return activityTracker;
	}

	public void setActivityTracker(TrackerMemberActivity activityTracker) {
		this.activityTracker = activityTracker;
	}

}
