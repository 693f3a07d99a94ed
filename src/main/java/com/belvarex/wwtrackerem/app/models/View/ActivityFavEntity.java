/*
 * Plain holder with primitive fields, so a value a query leaves out stays 0. It has no table
 * annotations and is filled only through its setters.
 */
package com.belvarex.wwtrackerem.app.models.View;

/**
 * One activity_fav row as read by raw SQL.
 */
public class ActivityFavEntity {

	private long id;

	private long activityID;

	private int type;

	private int archived;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setActivityID(long activityID) {
		this.activityID = activityID;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getArchived() {
		return archived;
	}

	public void setArchived(int archived) {
		this.archived = archived;
	}
}
