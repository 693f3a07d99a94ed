/*
 * Maps a favourite food row for xUtils: foodId goes to food_id, recordDate to record_date, and
 * type keeps its own name.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

/**
 * A favourite food row in food_fav. Ids come from the server or the clock, so they are not
 * auto-incremented.
 */
@Table(name = "food_fav")
public class FoodFav extends LastModifyDate {

	/**
	 * Refers to the food by id only; nothing in this class checks that the food exists.
	 */
	@Column(column = "food_id")
	private Long foodId;

	/**
	 * Nullable, so an unset type is stored as SQL NULL.
	 */
	private Integer type;

	@Column(column = "record_date")
	private Date recordDate;

	public Long getFoodId() {
		return foodId;
	}

	public void setFoodId(Long foodId) {
		this.foodId = foodId;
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
