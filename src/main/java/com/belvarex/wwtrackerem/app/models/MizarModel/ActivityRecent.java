/*
 * Recent activity record that xUtils DbUtils maps to the activity_recent table through its
 * annotations, extending LastModifyDate. Fields with @Column use the snake_case column named
 * there; type and points have no annotation and are stored under their own field names.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

@Table(name = "activity_recent")
public class ActivityRecent extends LastModifyDate {

	@Column(column = "activity_id")
	private Long activityId;
	/**
	 * Boxed Integer, so a row with no value reads back as null rather than 0.
	 */
	private Integer type;
	@Column(column = "asked_favorite")
	private Integer askedFavorite;
	@Column(column = "record_date")
	private Date recordDate;
	private Integer points;

	public Long getActivityId() {
		return activityId;
	}
	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getAskedFavorite() {
		return askedFavorite;
	}
	public void setAskedFavorite(Integer askedFavorite) {
		this.askedFavorite = askedFavorite;
	}
	public Date getRecordDate() {
		return recordDate;
	}
	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}
	public Integer getPoints() {
		return points;
	}
	public void setPoints(Integer points) {
		this.points = points;
	}
}
