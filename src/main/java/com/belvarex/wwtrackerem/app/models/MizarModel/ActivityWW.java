/*
 * Maps a catalogue activity row for xUtils DbUtils, extending IdNoAutoInrement. name, points,
 * intensity, type, archived, obsolete and description use their field names as columns, and the
 * two dates are renamed to created_date and last_modify_date.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

/**
 * A catalogue activity in activity_ww. The table has no username column, so this class does not
 * extend LastModifyDate.
 */
@Table(name = "activity_ww")
public class ActivityWW extends IdNoAutoInrement {

	private String name;

	private Integer points;

	private Integer intensity;

	private Integer type;

	@Column(column = "created_date")
	private Date createdDate;

	/**
	 * The field is lastModifiedDate but the column is last_modify_date; raw queries must use the
	 * column name.
	 */
	@Column(column = "last_modify_date")
	private Date lastModifiedDate;

	/**
	 * Kept as nullable wrappers, so a row read without a value gives null, not 0.
	 */
	private Integer archived;

	private Integer obsolete;

	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getIntensity() {
		return intensity;
	}

	public void setIntensity(Integer intensity) {
		this.intensity = intensity;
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

	public void setObsolete(Integer obsolete) {
		this.obsolete = obsolete;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
