package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

public class UpdatePoints
{

	
	
	
	/**
	 * Boxed and public, so both may be null and may be set without going through the setters.
	 */
	public Integer dailyPoint;
	public Integer weeklyPoint;
	
	/**
	 * @return the dailyPoint
	 */
	public Integer getDailyPoint() {
		return dailyPoint;
	}
	/**
	 * @param dailyPoint the dailyPoint to set
	 */
	public void setDailyPoint(Integer dailyPoint) {
		this.dailyPoint = dailyPoint;
	}
	/**
	 * @return the weeklyPoint
	 */
	public Integer getWeeklyPoint() {
		return weeklyPoint;
	}
	/**
	 * @param weeklyPoint the weeklyPoint to set
	 */
	public void setWeeklyPoint(Integer weeklyPoint) {
		this.weeklyPoint = weeklyPoint;
	}
	
	
}
