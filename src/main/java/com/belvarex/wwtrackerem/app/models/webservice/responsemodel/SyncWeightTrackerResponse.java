/*
 * Carries a batch of WeightTracker records from a sync call plus a boxed currentDate value, on top
 * of BaseBean's status.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.WeightTracker;

import java.util.ArrayList;
import java.util.List;

public class SyncWeightTrackerResponse extends BaseBean{

	public List<WeightTracker> getWeightTrackers() {
		return weightTrackers;
	}

	public void setWeightTrackers(List<WeightTracker> weightTrackers) {
		this.weightTrackers = weightTrackers;
	}

	public Long getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(Long currentDate) {
		this.currentDate = currentDate;
	}

	public Long currentDate;;
	public List<WeightTracker> weightTrackers;
	/**
	 * Starts weightTrackers as an empty list, so a fresh instance can be iterated without a null
	 * check; setWeightTrackers(null) can still set the field back to null.
	 */
	public SyncWeightTrackerResponse(){
		weightTrackers=new ArrayList<WeightTracker>();
	}
}
