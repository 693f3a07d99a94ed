/*
 * Persists one tracked-activity entry for xUtils DbUtils. activityId and activityName link the
 * entry to an activity and keep its name; duration, intensity, points and type describe the
 * session; weight is stored with it; and recordDate goes to record_date.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

/**
 * A tracked activity in activity_tracker. Ids are epoch-millisecond values or server ids.
 */
@Table(name = "activity_tracker")
public class ActivityTracker extends LastModifyDate {

	@Column(column = "activity_id")
	private Long activityId;

	@Column(column = "activity_name")
	private String activityName;

	/**
	 * These Integer fields may be null and are then stored as SQL NULL, meaning "not recorded"
	 * rather than 0; unboxing one needs a null check.
	 */
	private Integer duration;

	private Integer intensity;

	private Integer points;

	private Integer type;

	/**
	 * A primitive float, so an unset weight is stored as 0.0 and can never be null, unlike the
	 * Integer fields.
	 */
	private float weight;

	@Column(column = "record_date")
	private Date recordDate;

	public Long getActivityId() {
		return activityId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public Integer getIntensity() {
		return intensity;
	}

	public void setIntensity(Integer intensity) {
		this.intensity = intensity;
	}

	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}
}
