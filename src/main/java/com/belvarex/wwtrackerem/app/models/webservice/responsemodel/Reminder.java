/*
 * Holds a user's reminder settings as one flat bean: a user id, a favorite prompt value and, for
 * each of twelve reminder slots (weight, breakfast, lunch, dinner, meeting, end of day and six
 * drinking slots), an hour, a minute, a sound and an enabled value. Every field is a boxed Integer
 * that starts as null. Each getter and setter reads or writes exactly one field, with no checks,
 * conversion or defaults. Nothing links the fields of a slot, so a caller sets hour, minute, sound
 * and enabled separately and must handle null on every read before unboxing.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

public class Reminder {

	/**
	 * Identifier of the user these settings belong to; it is boxed and stays null until setUserId
	 * runs.
	 */
	private Integer userId;
	/**
	 * Stands apart from the timed slots, because it has no hour, minute, sound or enabled
	 * companion.
	 */
	private Integer favoritePrompt;

	/**
	 * The weight slot is the only one with a fifth field, weightInDay, next to the usual hour,
	 * minute, sound and enabled values.
	 */
	private Integer weightInDay;
	private Integer weightHour;
	private Integer weightMinute;
	private Integer weightSound;
	/**
	 * Enabled values are Integers rather than booleans, so any numeric test such as weightEnabled
	 * == 1 must first check for null, because auto-unboxing a null throws NullPointerException.
	 */
	private Integer weightEnabled;

	/**
	 * Each meal slot repeats the same four-field layout. Hour and minute are separate fields, so a
	 * time such as 7:30 is stored as breakfastHour 7 and breakfastMinute 30. Neither field is
	 * range-checked, so a value of 25 or 75 is kept unchanged.
	 */
	private Integer breakfastHour;
	private Integer breakfastMinute;
	private Integer breakfastSound;
	private Integer breakfastEnabled;

	/**
	 * Lunch follows the breakfast layout. Nothing orders the meal times, so a lunch hour earlier
	 * than the breakfast hour is stored exactly as given.
	 */
	private Integer lunchHour;
	private Integer lunchMinute;
	private Integer lunchSound;
	private Integer lunchEnabled;

	/**
	 * Dinner uses the same four fields. Setters copy the argument straight in, so passing null
	 * clears a value that was stored earlier.
	 */
	private Integer dinnerHour;
	private Integer dinnerMinute;
	private Integer dinnerSound;
	private Integer dinnerEnabled;

	/**
	 * The meeting slot holds only hour, minute, sound and enabled; no day or date field
	 * accompanies it in this class.
	 */
	private Integer meetingHour;
	private Integer meetingMinute;
	private Integer meetingSound;
	private Integer meetingEnabled;

	/**
	 * End of day uses the same four-field layout as the meals, with the same lack of range checks
	 * on hour and minute.
	 */
	private Integer endOfDayHour;
	private Integer endOfDayMinute;
	private Integer endOfDaySound;
	private Integer endOfDayEnabled;

	/**
	 * The six drinking slots are separate named fields rather than a list or array. Adding or
	 * removing a slot therefore means adding or removing four fields and their eight accessors,
	 * and any code that walks the slots must name each one.
	 */
	private Integer drinkingOneHour;
	private Integer drinkingOneMinute;
	private Integer drinkingOneSound;
	private Integer drinkingOneEnabled;

	/**
	 * The second drinking slot mirrors the first field for field; the slots are not kept in time
	 * order, so the second may be set earlier in the day than the first.
	 */
	private Integer drinkingTwoHour;
	private Integer drinkingTwoMinute;
	private Integer drinkingTwoSound;
	private Integer drinkingTwoEnabled;

	/**
	 * The third drinking slot has the same four independent Integer fields, each null until set.
	 */
	private Integer drinkingThreeHour;
	private Integer drinkingThreeMinute;
	private Integer drinkingThreeSound;
	private Integer drinkingThreeEnabled;

	/**
	 * The fourth drinking slot has the same layout; its enabled value can be set while its hour or
	 * minute is still null.
	 */
	private Integer drinkingFourHour;
	private Integer drinkingFourMinute;
	private Integer drinkingFourSound;
	private Integer drinkingFourEnabled;

	/**
	 * The fifth drinking slot has the same layout, with no check that its time differs from
	 * another slot's.
	 */
	private Integer drinkingFiveHour;
	private Integer drinkingFiveMinute;
	private Integer drinkingFiveSound;
	private Integer drinkingFiveEnabled;

	/**
	 * The sixth and last drinking slot has the same layout; no slot beyond this one exists in this
	 * class.
	 */
	private Integer drinkingSixHour;
	private Integer drinkingSixMinute;
	private Integer drinkingSixSound;
	private Integer drinkingSixEnabled;

	/**
	 * Returns the stored Integer, possibly null; this class supplies no default, so 0 never stands
	 * in for a missing value here.
	 */
	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getFavoritePrompt() {
		return favoritePrompt;
	}

	public void setFavoritePrompt(Integer favoritePrompt) {
		this.favoritePrompt = favoritePrompt;
	}

	/**
	 * Read separately from weightHour and weightMinute; no accessor combines the weight fields.
	 */
	public Integer getWeightInDay() {
		return weightInDay;
	}

	public void setWeightInDay(Integer weightInDay) {
		this.weightInDay = weightInDay;
	}

	public Integer getWeightHour() {
		return weightHour;
	}

	public void setWeightHour(Integer weightHour) {
		this.weightHour = weightHour;
	}

	public Integer getWeightMinute() {
		return weightMinute;
	}

	public void setWeightMinute(Integer weightMinute) {
		this.weightMinute = weightMinute;
	}

	/**
	 * The sound value is kept as an opaque Integer; nothing in this class maps it to anything
	 * else.
	 */
	public Integer getWeightSound() {
		return weightSound;
	}

	public void setWeightSound(Integer weightSound) {
		this.weightSound = weightSound;
	}

	public Integer getWeightEnabled() {
		return weightEnabled;
	}

	public void setWeightEnabled(Integer weightEnabled) {
		this.weightEnabled = weightEnabled;
	}

	/**
	 * Returns null when only breakfastMinute has been set, because the two time fields are filled
	 * independently.
	 */
	public Integer getBreakfastHour() {
		return breakfastHour;
	}

	public void setBreakfastHour(Integer breakfastHour) {
		this.breakfastHour = breakfastHour;
	}

	public Integer getBreakfastMinute() {
		return breakfastMinute;
	}

	public void setBreakfastMinute(Integer breakfastMinute) {
		this.breakfastMinute = breakfastMinute;
	}

	public Integer getBreakfastSound() {
		return breakfastSound;
	}

	public void setBreakfastSound(Integer breakfastSound) {
		this.breakfastSound = breakfastSound;
	}

	public Integer getBreakfastEnabled() {
		return breakfastEnabled;
	}

	public void setBreakfastEnabled(Integer breakfastEnabled) {
		this.breakfastEnabled = breakfastEnabled;
	}

	public Integer getLunchHour() {
		return lunchHour;
	}

	public void setLunchHour(Integer lunchHour) {
		this.lunchHour = lunchHour;
	}

	public Integer getLunchMinute() {
		return lunchMinute;
	}

	public void setLunchMinute(Integer lunchMinute) {
		this.lunchMinute = lunchMinute;
	}

	public Integer getLunchSound() {
		return lunchSound;
	}

	public void setLunchSound(Integer lunchSound) {
		this.lunchSound = lunchSound;
	}

	public Integer getLunchEnabled() {
		return lunchEnabled;
	}

	public void setLunchEnabled(Integer lunchEnabled) {
		this.lunchEnabled = lunchEnabled;
	}

	public Integer getDinnerHour() {
		return dinnerHour;
	}

	public void setDinnerHour(Integer dinnerHour) {
		this.dinnerHour = dinnerHour;
	}

	public Integer getDinnerMinute() {
		return dinnerMinute;
	}

	public void setDinnerMinute(Integer dinnerMinute) {
		this.dinnerMinute = dinnerMinute;
	}

	public Integer getDinnerSound() {
		return dinnerSound;
	}

	public void setDinnerSound(Integer dinnerSound) {
		this.dinnerSound = dinnerSound;
	}

	public Integer getDinnerEnabled() {
		return dinnerEnabled;
	}

	public void setDinnerEnabled(Integer dinnerEnabled) {
		this.dinnerEnabled = dinnerEnabled;
	}

	public Integer getMeetingHour() {
		return meetingHour;
	}

	public void setMeetingHour(Integer meetingHour) {
		this.meetingHour = meetingHour;
	}

	public Integer getMeetingMinute() {
		return meetingMinute;
	}

	public void setMeetingMinute(Integer meetingMinute) {
		this.meetingMinute = meetingMinute;
	}

	public Integer getMeetingSound() {
		return meetingSound;
	}

	public void setMeetingSound(Integer meetingSound) {
		this.meetingSound = meetingSound;
	}

	public Integer getMeetingEnabled() {
		return meetingEnabled;
	}

	public void setMeetingEnabled(Integer meetingEnabled) {
		this.meetingEnabled = meetingEnabled;
	}

	public Integer getEndOfDayHour() {
		return endOfDayHour;
	}

	public void setEndOfDayHour(Integer endOfDayHour) {
		this.endOfDayHour = endOfDayHour;
	}

	public Integer getEndOfDayMinute() {
		return endOfDayMinute;
	}

	public void setEndOfDayMinute(Integer endOfDayMinute) {
		this.endOfDayMinute = endOfDayMinute;
	}

	public Integer getEndOfDaySound() {
		return endOfDaySound;
	}

	public void setEndOfDaySound(Integer endOfDaySound) {
		this.endOfDaySound = endOfDaySound;
	}

	public Integer getEndOfDayEnabled() {
		return endOfDayEnabled;
	}

	public void setEndOfDayEnabled(Integer endOfDayEnabled) {
		this.endOfDayEnabled = endOfDayEnabled;
	}

	/**
	 * Drinking accessors follow one fixed naming pattern of slot word then field word, for example
	 * getDrinkingOneHour through getDrinkingSixEnabled, giving forty-eight drinking accessors in
	 * total.
	 */
	public Integer getDrinkingOneHour() {
		return drinkingOneHour;
	}

	public void setDrinkingOneHour(Integer drinkingOneHour) {
		this.drinkingOneHour = drinkingOneHour;
	}

	public Integer getDrinkingOneMinute() {
		return drinkingOneMinute;
	}

	public void setDrinkingOneMinute(Integer drinkingOneMinute) {
		this.drinkingOneMinute = drinkingOneMinute;
	}

	public Integer getDrinkingOneSound() {
		return drinkingOneSound;
	}

	public void setDrinkingOneSound(Integer drinkingOneSound) {
		this.drinkingOneSound = drinkingOneSound;
	}

	public Integer getDrinkingOneEnabled() {
		return drinkingOneEnabled;
	}

	public void setDrinkingOneEnabled(Integer drinkingOneEnabled) {
		this.drinkingOneEnabled = drinkingOneEnabled;
	}

	public Integer getDrinkingTwoHour() {
		return drinkingTwoHour;
	}

	public void setDrinkingTwoHour(Integer drinkingTwoHour) {
		this.drinkingTwoHour = drinkingTwoHour;
	}

	public Integer getDrinkingTwoMinute() {
		return drinkingTwoMinute;
	}

	public void setDrinkingTwoMinute(Integer drinkingTwoMinute) {
		this.drinkingTwoMinute = drinkingTwoMinute;
	}

	public Integer getDrinkingTwoSound() {
		return drinkingTwoSound;
	}

	public void setDrinkingTwoSound(Integer drinkingTwoSound) {
		this.drinkingTwoSound = drinkingTwoSound;
	}

	public Integer getDrinkingTwoEnabled() {
		return drinkingTwoEnabled;
	}

	public void setDrinkingTwoEnabled(Integer drinkingTwoEnabled) {
		this.drinkingTwoEnabled = drinkingTwoEnabled;
	}

	public Integer getDrinkingThreeHour() {
		return drinkingThreeHour;
	}

	public void setDrinkingThreeHour(Integer drinkingThreeHour) {
		this.drinkingThreeHour = drinkingThreeHour;
	}

	public Integer getDrinkingThreeMinute() {
		return drinkingThreeMinute;
	}

	public void setDrinkingThreeMinute(Integer drinkingThreeMinute) {
		this.drinkingThreeMinute = drinkingThreeMinute;
	}

	public Integer getDrinkingThreeSound() {
		return drinkingThreeSound;
	}

	public void setDrinkingThreeSound(Integer drinkingThreeSound) {
		this.drinkingThreeSound = drinkingThreeSound;
	}

	public Integer getDrinkingThreeEnabled() {
		return drinkingThreeEnabled;
	}

	public void setDrinkingThreeEnabled(Integer drinkingThreeEnabled) {
		this.drinkingThreeEnabled = drinkingThreeEnabled;
	}

	public Integer getDrinkingFourHour() {
		return drinkingFourHour;
	}

	public void setDrinkingFourHour(Integer drinkingFourHour) {
		this.drinkingFourHour = drinkingFourHour;
	}

	public Integer getDrinkingFourMinute() {
		return drinkingFourMinute;
	}

	public void setDrinkingFourMinute(Integer drinkingFourMinute) {
		this.drinkingFourMinute = drinkingFourMinute;
	}

	public Integer getDrinkingFourSound() {
		return drinkingFourSound;
	}

	public void setDrinkingFourSound(Integer drinkingFourSound) {
		this.drinkingFourSound = drinkingFourSound;
	}

	public Integer getDrinkingFourEnabled() {
		return drinkingFourEnabled;
	}

	public void setDrinkingFourEnabled(Integer drinkingFourEnabled) {
		this.drinkingFourEnabled = drinkingFourEnabled;
	}

	public Integer getDrinkingFiveHour() {
		return drinkingFiveHour;
	}

	public void setDrinkingFiveHour(Integer drinkingFiveHour) {
		this.drinkingFiveHour = drinkingFiveHour;
	}

	public Integer getDrinkingFiveMinute() {
		return drinkingFiveMinute;
	}

	public void setDrinkingFiveMinute(Integer drinkingFiveMinute) {
		this.drinkingFiveMinute = drinkingFiveMinute;
	}

	public Integer getDrinkingFiveSound() {
		return drinkingFiveSound;
	}

	public void setDrinkingFiveSound(Integer drinkingFiveSound) {
		this.drinkingFiveSound = drinkingFiveSound;
	}

	public Integer getDrinkingFiveEnabled() {
		return drinkingFiveEnabled;
	}

	public void setDrinkingFiveEnabled(Integer drinkingFiveEnabled) {
		this.drinkingFiveEnabled = drinkingFiveEnabled;
	}

	public Integer getDrinkingSixHour() {
		return drinkingSixHour;
	}

	public void setDrinkingSixHour(Integer drinkingSixHour) {
		this.drinkingSixHour = drinkingSixHour;
	}

	public Integer getDrinkingSixMinute() {
		return drinkingSixMinute;
	}

	public void setDrinkingSixMinute(Integer drinkingSixMinute) {
		this.drinkingSixMinute = drinkingSixMinute;
	}

	public Integer getDrinkingSixSound() {
		return drinkingSixSound;
	}

	public void setDrinkingSixSound(Integer drinkingSixSound) {
		this.drinkingSixSound = drinkingSixSound;
	}

	public Integer getDrinkingSixEnabled() {
		return drinkingSixEnabled;
	}

	/**
	 * The last setter writes its one field; no setter here checks its argument or changes any
	 * other field.
	 */
	public void setDrinkingSixEnabled(Integer drinkingSixEnabled) {
		this.drinkingSixEnabled = drinkingSixEnabled;
	}

}
