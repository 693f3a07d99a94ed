/*
 * Holds one sortable activity row. On top of the SortModel base it adds a triangle flag, a points
 * value kept as text, a recently-added flag and the ActivityWWBean the row came from. It has only
 * plain getters and setters, so nothing is computed or checked here.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview;

import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityWWBean;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

public class ActivitySortModel extends SortModel {

	private boolean isTriangle;// 是否是input
	private String points;//点数
	private boolean isRecentlyAdded ;// 是否是最近添加的
	private ActivityWWBean activityWW;

	public boolean isTriangle() {
		return isTriangle;
	}

	public void setTriangle(boolean triangle) {
		isTriangle = triangle;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public boolean isRecentlyAdded() {
		return isRecentlyAdded;
	}

	public void setRecentlyAdded(boolean recentlyAdded) {
		isRecentlyAdded = recentlyAdded;
	}

    public ActivityWWBean getActivityWW() {
        return activityWW;
    }

    public void setActivityWW(ActivityWWBean activityWW) {
        this.activityWW = activityWW;
    }
}
