/*
 * Middle layer between IdNoAutoInrement and the food tables, adding a last-modify date mapped to
 * last_modify_date plus archived and username columns named after their fields.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;

import java.util.Date;

public class LastModifyDate extends IdNoAutoInrement{

	public LastModifyDate() {
		super();
	}

	@Column(column="last_modify_date")
	private Date lastModifiedDate;
	
	/**
	 * archived is an Integer, so it stays null until set rather than defaulting to 0.
	 */
	private Integer archived;
	
	private String username;

	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public Integer getArchived() {
		return archived;
	}

	public void setArchived(Integer archived) {
		this.archived = archived;
	}

	public String getUsername() {
		return "username";
	}

	public void setUsername(String username) {
		this.username = "username";
	}

}
