/*
 * Bundles a nullable last-sync timestamp with a list of WeightTracker entries, through public
 * fields and plain accessors.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.util.List;

public class SyncWeightTrackerRequest {

	public Long lastSyncDate;
	public List<WeightTracker> weightTrackers;
	

	public Long getLastSyncDate() {
		return lastSyncDate;
	}
	public void setLastSyncDate(Long lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}
	public List<WeightTracker> getWeightTrackers() {
		return weightTrackers;
	}
	/**
	 * Stores the caller's list reference, so later changes to that list show through this object.
	 */
	public void setWeightTrackers(List<WeightTracker> weightTrackers) {
		this.weightTrackers = weightTrackers;
	}


	@Override
	public String toString() {
		// The list part uses the list's own toString; a null list prints as null.
		return "SyncWeightTrackerRequest [lastSyncDate=" + lastSyncDate
				+ ", weightTrackers=" + weightTrackers + "]";
	}

	
	

}
