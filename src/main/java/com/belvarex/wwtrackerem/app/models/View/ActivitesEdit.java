/*
 * Holds one activity entry while it is edited: its ids, the action to apply, the activity bean,
 * its list position, a quick-add flag and the tracker date, all in one Serializable object.
 */
package com.belvarex.wwtrackerem.app.models.View;

import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityWWBean;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.io.Serializable;
import java.util.Date;

public class ActivitesEdit implements Serializable {
	public Long id;
	
	public long trackId;
	
	public Constants.ActionType actionType;
	
	public ActivityWWBean activityWW;
	
	public int curPosition;
	
	public boolean isQuickAdd = false;
	
	public Date trackerDate;
}
