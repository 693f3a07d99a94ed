/*
 * Maps a unit-of-measure row for xUtils, with column names equal to field names. Most fields have
 * only setters, so the class is filled from data and only name is read back.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A unit of measure in uom_def. Columns are named after the fields; the dates are epoch milliseconds.
 */
@Table(name = "uom_def")
public class UomDef extends IdNoAutoInrement {

	private String name;

	private String full_name;

	private String note;

	/**
	 * Nullable Integer flags: a missing value reads as null, not 0.
	 */
	private Integer obsolete;

	private Integer archived;

	private Long created_date;

	private Long last_modify_date;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setObsolete(Integer obsolete) {
		this.obsolete = obsolete;
	}

	public void setArchived(Integer archived) {
		this.archived = archived;
	}

	public void setCreated_date(Long created_date) {
		this.created_date = created_date;
	}

	public void setLast_modify_date(Long last_modify_date) {
		this.last_modify_date = last_modify_date;
	}
}
