/*
 * Serializable profile settings for one user, covering body measures, nursing flags, point
 * allowances, mode, meeting weekday and fit point values. Every field is a String, a boxed number
 * or a Boolean, so each stays null until its setter runs, and callers must check before unboxing.
 * The accessors pass values through unchanged and keep the underscores of the fit point field
 * names.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.io.Serializable;

public class BaseInfoBean implements Serializable {
	/**
	 * Fixed serialization id. Changing it makes instances serialized under the old id unreadable.
	 */
	private static final long serialVersionUID = -2365743921484426055L;
	
	private String timeZoneId;
	private String birthday;
	private Float weight;
	private Float height;
	private Integer gender;//性别
	private Float goalWeight;
	private Boolean nursing;//哺乳
	private Boolean onlyBreastMilk ;//只喂母乳
	private Integer dailyPoint;//每日放松积分上限
	private Integer weeklyPoint;
	private Integer mode;
	private Integer meetingDayOfWeek;
	private Integer fit_points_goal;//当multiMode =1 fit模式下，用户设置的目标运动积分
	private Integer change_fit_points;//运动积分的变化
	private Integer orderActive;
	
	public String getTimeZoneId() {
		return timeZoneId;
	}
	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public Float getWeight() {
		return weight;
	}
	public void setWeight(Float weight) {
		this.weight = weight;
	}
	public Float getHeight() {
		return height;
	}
	public void setHeight(Float height) {
		this.height = height;
	}
	public Integer getGender() {
		return gender;
	}
	public void setGender(Integer gender) {
		this.gender = gender;
	}
	public Float getGoalWeight() {
		return goalWeight;
	}
	public void setGoalWeight(Float goalWeight) {
		this.goalWeight = goalWeight;
	}
	/**
	 * Returns the boxed Boolean, which is null when it was never set.
	 */
	public Boolean getNursing() {
		return nursing;
	}
	public void setNursing(Boolean nursing) {
		this.nursing = nursing;
	}
	public Boolean getOnlyBreastMilk() {
		return onlyBreastMilk;
	}
	public void setOnlyBreastMilk(Boolean onlyBreastMilk) {
		this.onlyBreastMilk = onlyBreastMilk;
	}
	/**
	 * dailyPoint and weeklyPoint are separate boxed values; nothing in this class keeps them
	 * consistent with each other.
	 */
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
	/**
	 * Static accessor for the serialization id, not a bean property despite its get prefix.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public Integer getMode() {
		return mode;
	}
	public void setMode(Integer mode) {
		this.mode = mode;
	}
	public Integer getMeetingDayOfWeek() {
		return meetingDayOfWeek;
	}
	public void setMeetingDayOfWeek(Integer meetingDayOfWeek) {
		this.meetingDayOfWeek = meetingDayOfWeek;
	}
	public Integer getFit_points_goal() {
		return fit_points_goal;
	}
	public void setFit_points_goal(Integer fit_points_goal) {
		this.fit_points_goal = fit_points_goal;
	}
	public Integer getChange_fit_points() {
		return change_fit_points;
	}
	public void setChange_fit_points(Integer change_fit_points) {
		this.change_fit_points = change_fit_points;
	}
	public Integer getOrderActive() {
		return orderActive;
	}
	public void setOrderActive(Integer orderActive) {
		this.orderActive = orderActive;
	}
	
}
