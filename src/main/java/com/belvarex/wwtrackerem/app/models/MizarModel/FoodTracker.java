/*
 * Maps one row of food_tracker, the tracked entry that ties a food and portion to a serving
 * amount, meal time, two point values (pv1 and pv2), tracker mode, record date and scanned flag.
 * Id, last-modify date and archived come from LastModifyDate. The serving amount is held both as a
 * float total and as a whole count plus fraction id, and the fraction getter substitutes -1 for a
 * missing value. Nothing here keeps the two forms in step, so callers set each one.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

@SuppressWarnings("serial")
@Table(name = "food_tracker")
public class FoodTracker extends LastModifyDate {
	
	@Column(column = "food_id")
	private Long foodId;
	
	@Column(column = "portion_id")
	private Long portionId;
	
	private Integer type;
	
	private Float servings;
	
	@Column(column = "servings_whole")
	private Integer servingsWhole;
	
	@Column(column = "servings_fraction_id")
	private Integer servingsFractionId;
	
	@Column(column = "meal_time_id")	
	private Integer mealTimeId;
	
	@Column(column = "pv1_points")	
	private Integer pv1Points;
	
	@Column(column = "pv2_points")	
	private Integer pv2Points;
	
	/**
	 * Primitive int, so a new object reads 0 rather than null until setTrackerMode is called.
	 */
	@Column(column = "tracker_mode")	
	private int trackerMode;

	@Column(column = "record_date")
	private java.util.Date recordDate;
		
	/**
	 * Also a primitive int that defaults to 0; it is stored as an int flag.
	 */
	@Column(column = "scanned")
	private int scanned;

	public void setTrackerMode(int mode) {
		this.trackerMode = mode;
	}
	
	public int getTrackerMode() {
		return trackerMode;
	}
	
	public Long getFoodId() {
		return foodId;
	}

	public void setFoodId(Long foodId) {
		this.foodId = foodId;
	}

	public Long getPortionId() {
		return portionId;
	}

	public void setPortionId(Long portionId) {
		this.portionId = portionId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Float getServings() {
		return servings;
	}

	public void setServings(Float servings) {
		this.servings = servings;
	}
	
	public Integer getMealTimeId() {
		return mealTimeId;
	}

	public void setMealTimeId(Integer mealTimeId) {
		this.mealTimeId = mealTimeId;
	}

	public Integer getPv1Points() {
		return pv1Points;
	}

	public void setPv1Points(Integer pv1Points) {
		this.pv1Points = pv1Points;
	}

	public Integer getPv2Points() {
		return pv2Points;
	}

	public void setPv2Points(Integer pv2Points) {
		this.pv2Points = pv2Points;
	}

	public Integer getServingsWhole() {
		return servingsWhole;
	}

	public void setServingsWhole(Integer servingsWhole) {
		this.servingsWhole = servingsWhole;
	}

	public Integer getServingsFractionId() {
		// Returns -1 when no fraction id is stored, matching FoodRecent's serving fraction getter.
		if(servingsFractionId == null)
			return -1;
		
		return servingsFractionId;
	}

	public void setServingsFractionId(Integer servingsFractionId) {
		this.servingsFractionId = servingsFractionId;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}
	
	public int getScanned() {
		return scanned;
	}

	public void setScanned(int scanned) {
		this.scanned = scanned;
	}
	
	@Override
	public String toString() {
		// Uses the raw servingsFractionId field, so a missing value prints as null here while the
		// getter gives -1.
		return "FoodTracker [foodId=" + foodId + ", portionId=" + portionId
				+ ", type=" + type + ", servings=" + servings
				+ ", servingsWhole=" + servingsWhole + ", servingsFractionId="
				+ servingsFractionId + ", mealTimeId=" + mealTimeId
				+ ", pv1Points=" + pv1Points + ", pv2Points=" + pv2Points
				+ ", trackerMode=" + trackerMode
				+ ", recordDate=" + recordDate + ", scanned=" + scanned + "]";
	}
}
