/*
 * Plain settings bean of five boxed values: an Integer maintance, a Float firstLoseWeight, two
 * Long time values and an Integer trackDay. Each value starts as null, and each accessor pair
 * reads or writes its one field with no checks.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

public class UpdateInfoSetting {
	private Integer maintance;
	private Float firstLoseWeight;
	/**
	 * Boxed Long like gettingStartFinishDate, so each is null until set; unboxing either to long
	 * before a null check throws NullPointerException.
	 */
	private Long weekDate;
	private Integer trackDay;
	private Long gettingStartFinishDate;

	public Integer getMaintance() {
		return maintance;
	}

	public void setMaintance(Integer maintance) {
		this.maintance = maintance;
	}

	public Float getFirstLoseWeight() {
		return firstLoseWeight;
	}

	public void setFirstLoseWeight(Float firstLoseWeight) {
		this.firstLoseWeight = firstLoseWeight;
	}

	public Long getWeekDate() {
		return weekDate;
	}

	public void setWeekDate(Long weekDate) {
		this.weekDate = weekDate;
	}

	public Integer getTrackDay() {
		return trackDay;
	}

	public void setTrackDay(Integer trackDay) {
		this.trackDay = trackDay;
	}

	public Long getGettingStartFinishDate() {
		return gettingStartFinishDate;
	}

	public void setGettingStartFinishDate(Long gettingStartFinishDate) {
		this.gettingStartFinishDate = gettingStartFinishDate;
	}
}
