/*
 * Maps one favourite-activity row for xUtils DbUtils from the annotations. Fields without @Column,
 * such as type, use their own name as the column name.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

/**
 * A favourite activity in activity_fav. createdDate is stored in the record_date column.
 */
@Table(name = "activity_fav")
public class ActivityFav extends LastModifyDate {

	@Column(column = "activity_id")
	private Long activityId;

	/**
	 * Nullable, so an unset type is written as SQL NULL and not 0.
	 */
	private Integer type;

	@Column(column = "record_date")
	private Date createdDate;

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

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
}
