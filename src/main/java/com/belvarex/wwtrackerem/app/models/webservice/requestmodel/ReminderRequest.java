/*
 * Serializable request bean that holds fifty Integer reminder settings behind plain accessors,
 * with no validation, defaults or links between fields. Apart from favoritePrompt and weightInDay,
 * the fields form twelve groups of hour, minute, sound and enabled values: weight, breakfast,
 * lunch, dinner, meeting, end of day and six numbered drinking slots. Every field starts as null,
 * so a getter returns null until its setter runs, and unboxing that result into an int throws
 * NullPointerException.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.io.Serializable;

public class ReminderRequest implements Serializable
{

	/**
	 * Must stay unchanged for instances serialized earlier to deserialize; a different value
	 * raises InvalidClassException on read.
	 */
	private static final long serialVersionUID = 846783043060884526L;
	/**
	 * Stands alone, with no hour, minute, sound or enabled field paired with it.
	 */
	private Integer favoritePrompt;
	/**
	 * Set separately from the four weight timing fields below; changing it leaves them as they
	 * are.
	 */
	private Integer weightInDay;
	private Integer weightHour;
	private Integer weightMinute;
	private Integer weightSound;
	/**
	 * Enabled flags are Integer rather than boolean, so nothing here limits them to two values;
	 * any number, or null, is stored as given.
	 */
	private Integer weightEnabled;
	private Integer breakfastHour;
	private Integer breakfastMinute;
	private Integer breakfastSound;
	private Integer breakfastEnabled;
	private Integer lunchHour;
	private Integer lunchMinute;
	private Integer lunchSound;
	private Integer lunchEnabled;
	private Integer dinnerHour;
	private Integer dinnerMinute;
	private Integer dinnerSound;
	private Integer dinnerEnabled;
	private Integer meetingHour;
	private Integer meetingMinute;
	private Integer meetingSound;
	private Integer meetingEnabled;
	private Integer endOfDayHour;
	private Integer endOfDayMinute;
	private Integer endOfDaySound;
	private Integer endOfDayEnabled;
	/**
	 * The six drinking slots are separate named fields with no array behind them, so adding a slot
	 * means adding four fields and eight accessors by hand.
	 */
	private Integer drinkingOneHour;
	private Integer drinkingOneMinute;
	private Integer drinkingOneSound;
	private Integer drinkingOneEnabled;
	private Integer drinkingTwoHour;
	private Integer drinkingTwoMinute;
	private Integer drinkingTwoSound;
	private Integer drinkingTwoEnabled;
	private Integer drinkingThreeHour;
	private Integer drinkingThreeMinute;
	private Integer drinkingThreeSound;
	private Integer drinkingThreeEnabled;
	private Integer drinkingFourHour;
	private Integer drinkingFourMinute;
	private Integer drinkingFourSound;
	private Integer drinkingFourEnabled;
	private Integer drinkingFiveHour;
	private Integer drinkingFiveMinute;
	private Integer drinkingFiveSound;
	private Integer drinkingFiveEnabled;
	private Integer drinkingSixHour;
	private Integer drinkingSixMinute;
	private Integer drinkingSixSound;
	private Integer drinkingSixEnabled;
	
	
	public Integer getFavoritePrompt() {
		return favoritePrompt;
	}
	public void setFavoritePrompt(Integer favoritePrompt) {
		this.favoritePrompt = favoritePrompt;
	}
	public Integer getWeightInDay() {
		return weightInDay;
	}
	public void setWeightInDay(Integer weightInDay) {
		this.weightInDay = weightInDay;
	}
	public Integer getWeightHour() {
		// Returns null when the weight hour was never set; check for null before comparing,
		// because unboxing throws.
		return weightHour;
	}
	/**
	 * Stores the hour unchecked, so a value such as 25 or -1 is kept as is; any range check has to
	 * happen before this call.
	 */
	public void setWeightHour(Integer weightHour) {
		this.weightHour = weightHour;
	}
	public Integer getWeightMinute() {
		return weightMinute;
	}
	/**
	 * Minutes are unchecked too, so 60 or 75 is accepted and stored.
	 */
	public void setWeightMinute(Integer weightMinute) {
		this.weightMinute = weightMinute;
	}
	public Integer getWeightSound() {
		return weightSound;
	}
	public void setWeightSound(Integer weightSound) {
		// Sound is an opaque Integer here; nothing in this class maps it to a resource or
		// validates it.
		this.weightSound = weightSound;
	}
	public Integer getWeightEnabled() {
		return weightEnabled;
	}
	public void setWeightEnabled(Integer weightEnabled) {
		this.weightEnabled = weightEnabled;
	}
	public Integer getBreakfastHour() {
		return breakfastHour;
	}
	/**
	 * Breakfast fields are independent of the weight fields; copying one group's settings to
	 * another takes all four setters.
	 */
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
	/**
	 * Stores null if given null, so a request can carry an unset flag rather than a default.
	 */
	public void setBreakfastEnabled(Integer breakfastEnabled) {
		this.breakfastEnabled = breakfastEnabled;
	}
	public Integer getLunchHour() {
		return lunchHour;
	}
	/**
	 * Lunch hour is stored without any ordering check against the breakfast or dinner hours; for
	 * example, lunch at 7 and breakfast at 9 are both accepted.
	 */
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
	/**
	 * Like every enabled setter, this does not clear or alter the matching hour, minute or sound.
	 */
	public void setLunchEnabled(Integer lunchEnabled) {
		this.lunchEnabled = lunchEnabled;
	}
	public Integer getDinnerHour() {
		return dinnerHour;
	}
	/**
	 * Dinner hour is stored as given, with no range or ordering check.
	 */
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
	/**
	 * An unset dinner flag stays null rather than becoming 0 or 1.
	 */
	public void setDinnerEnabled(Integer dinnerEnabled) {
		this.dinnerEnabled = dinnerEnabled;
	}
	public Integer getMeetingHour() {
		return meetingHour;
	}
	/**
	 * Meeting fields follow the same four-value pattern as the meal groups, with no extra day or
	 * date field.
	 */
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
	/**
	 * Stores the meeting flag unchanged; it has no effect on the other meeting fields.
	 */
	public void setMeetingEnabled(Integer meetingEnabled) {
		this.meetingEnabled = meetingEnabled;
	}
	public Integer getEndOfDayHour() {
		return endOfDayHour;
	}
	/**
	 * End-of-day hour is stored unchecked, like the other hour setters.
	 */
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
	/**
	 * Last of the single named groups; the fields after it belong to the numbered drinking slots.
	 */
	public void setEndOfDayEnabled(Integer endOfDayEnabled) {
		this.endOfDayEnabled = endOfDayEnabled;
	}
	public Integer getDrinkingOneHour() {
		return drinkingOneHour;
	}
	/**
	 * Slot one is the first of six independent drinking reminders; setting it leaves the other
	 * five unchanged.
	 */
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
	/**
	 * Each slot's flag is separate, so enabling slot one does nothing to slots two to six.
	 */
	public void setDrinkingOneEnabled(Integer drinkingOneEnabled) {
		this.drinkingOneEnabled = drinkingOneEnabled;
	}
	public Integer getDrinkingTwoHour() {
		return drinkingTwoHour;
	}
	/**
	 * The slot hours are not sorted or compared, so slot two may hold an earlier time than slot
	 * one.
	 */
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
	/**
	 * Stored as given; null stays null.
	 */
	public void setDrinkingTwoEnabled(Integer drinkingTwoEnabled) {
		this.drinkingTwoEnabled = drinkingTwoEnabled;
	}
	public Integer getDrinkingThreeHour() {
		return drinkingThreeHour;
	}
	/**
	 * Slot three hour, unchecked for range like every hour setter.
	 */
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
	/**
	 * Independent flag for slot three.
	 */
	public void setDrinkingThreeEnabled(Integer drinkingThreeEnabled) {
		this.drinkingThreeEnabled = drinkingThreeEnabled;
	}
	public Integer getDrinkingFourHour() {
		return drinkingFourHour;
	}
	/**
	 * Slot four hour; duplicate times across slots are accepted, for example 10 in both slots
	 * three and four.
	 */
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
	/**
	 * Independent flag for slot four.
	 */
	public void setDrinkingFourEnabled(Integer drinkingFourEnabled) {
		this.drinkingFourEnabled = drinkingFourEnabled;
	}
	public Integer getDrinkingFiveHour() {
		return drinkingFiveHour;
	}
	/**
	 * Slot five hour, stored without checks.
	 */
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
	/**
	 * Independent flag for slot five.
	 */
	public void setDrinkingFiveEnabled(Integer drinkingFiveEnabled) {
		this.drinkingFiveEnabled = drinkingFiveEnabled;
	}
	public Integer getDrinkingSixHour() {
		return drinkingSixHour;
	}
	/**
	 * Slot six is the last drinking slot; there is no seventh field.
	 */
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
		// Returns null until set, like every getter in this class.
		return drinkingSixEnabled;
	}
	/**
	 * Final setter; like the rest, it only assigns the field and returns nothing.
	 */
	public void setDrinkingSixEnabled(Integer drinkingSixEnabled) {
		this.drinkingSixEnabled = drinkingSixEnabled;
	}
	
	
}
