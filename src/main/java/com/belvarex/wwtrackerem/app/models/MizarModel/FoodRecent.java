/*
 * Holds one row of the food_recent table through xUtils' annotation mapping: a food and portion
 * with its points, serving and record date, on top of the id, last-modify date and archived
 * columns inherited from LastModifyDate. Fields with @Column map to the named snake_case column,
 * and the unannotated ones map under their field names. Callers read serving_fraction_id through a
 * getter that turns a missing value into -1.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

@SuppressWarnings("serial")
@Table(name = "food_recent")
public class FoodRecent extends LastModifyDate{
	
	@Column(column = "portion_id")
	private Long portionId;
	
	private Integer points;


	private Integer serving_whole;

	private Long serving_fraction_id;

	@Column(column="food_id")	
	private Long foodId;
	
	private Integer type;
	
	@Column(column="asked_favorite")	
	private Integer askedFavorite;
	
	@Column(column="record_date")
	private Date recordDate;
	
	public FoodRecent() {
		super();
	}

	public Long getPortionId() {
		return portionId;
	}

	public void setPortionId(Long portionId) {
		this.portionId = portionId;
	}

	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public Integer getServing_whole() {
		return serving_whole;
	}

	public void setServing_whole(Integer serving_whole) {
		this.serving_whole = serving_whole;
	}

	public Long getServing_fraction_id() {
		// A null column value comes back as -1 rather than null, so callers can compare it as a
		// plain number; the setter still stores null as given.
		if(serving_fraction_id == null)
			return -1l;

		return serving_fraction_id;
	}

	public void setServing_fraction_id(Long serving_fraction_id) {
		this.serving_fraction_id = serving_fraction_id;
	}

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
}
