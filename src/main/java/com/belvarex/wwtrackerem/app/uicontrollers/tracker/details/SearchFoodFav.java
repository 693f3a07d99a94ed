/*
 * Plain bean with one field per column and no logic.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.details;

/**
 * One food_fav row as read by raw SQL; the dates are epoch milliseconds.
 */
public class SearchFoodFav {

	private long id;

	/**
	 * Boxed, so a NULL column can stay null instead of turning into 0.
	 */
	private Long food_id;

	/**
	 * Boxed like food_id, so a missing type reads as null.
	 */
	private Integer type;

	private long recordDate;

	private long lastModifyDate;

	/**
	 * An int rather than a boolean; the class gives it no meaning of its own.
	 */
	private int archived;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Long getFood_id() {
		return food_id;
	}

	public void setFood_id(Long food_id) {
		this.food_id = food_id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public long getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(long recordDate) {
		this.recordDate = recordDate;
	}

	public long getLastModifyDate() {
		return lastModifyDate;
	}

	public void setLastModifyDate(long lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	public int getArchived() {
		return archived;
	}

	public void setArchived(int archived) {
		this.archived = archived;
	}
}
