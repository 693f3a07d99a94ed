/*
 * Holds a goal weight with daily and weekly point values. All are boxed and null until set, and
 * each can be read through its public field or its accessor.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

public class GoalWeight {
	public Float goalWeight;
	public Integer dailyPoint;
	public Integer weeklyPoint;
	public Float getGoalWeight() {
		return goalWeight;
	}
	public void setGoalWeight(Float goalWeight) {
		this.goalWeight = goalWeight;
	}
	public Integer getDailyPoint() {
		return dailyPoint;
	}
	public void setDailyPoint(Integer dailyPoint) {
		this.dailyPoint = dailyPoint;
	}
	public Integer getWeeklyPoint() {
		return weeklyPoint;
	}
	public void setWeeklyPoint(Integer weeklyPoint) {
		this.weeklyPoint = weeklyPoint;
	}
	
	
}
