/*
 * Persists a member-made activity through xUtils annotations: name, description, intensity and
 * type map to columns of the same names, and recordDate is renamed to record_date.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

/**
 * An activity the member created, in activity_member.
 */
@Table(name = "activity_member")
public class ActivityMember extends LastModifyDate {

	private String name;

	private String description;

	/**
	 * Nullable wrapper types, so an unset value is written as SQL NULL rather than 0.
	 */
	private Integer intensity;

	private Integer type;

	@Column(column = "record_date")
	private Date recordDate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getIntensity() {
		return intensity;
	}

	public void setIntensity(Integer intensity) {
		this.intensity = intensity;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}
}
