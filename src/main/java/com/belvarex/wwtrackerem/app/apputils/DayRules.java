/*
 * Works out the user's program day from the start time kept in SettingsManager, and decides when
 * once-per-day prompts appear. currentDay adds one to daysSinceStart, which counts local midnights
 * through daysPassed and subtracts one when the start hour was 18:00 or later, so an evening start
 * is day 0 and the next day is day 1. showDayMessage and showRateMessage write back to
 * SettingsManager when they return true, so a prompt is not repeated.
 */
package com.belvarex.wwtrackerem.app.apputils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * This class is for helping with the rules of programs based on the days.
 */
public class DayRules{

	public static boolean isDay0(){
		return isDay0(System.currentTimeMillis());
	}

	public static boolean isFirstTime(SettingsManager sm){
		return !sm.hasStartTime();
	}

	private static boolean isDay0(long startTime){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(startTime);

		// True for 18:00 through 23:59 local time, false for 17:59 and earlier.
		return !(cal.get(Calendar.HOUR_OF_DAY) < 18);
	}

	public static boolean showDayMessage(SettingsManager sm){
		int day = currentDay(sm);
		// Comparing with the last day shown allows one message per program day, and storing the
		// day stops a second one that day.
		boolean showMessage = sm.showDailyMessage() && day > sm.lastDailyMessageShown();
		if (showMessage){
			sm.edit().putLastDailyMessageShown(day).apply();
		}
		return showMessage;
	}

	public static boolean showRateMessage(SettingsManager sm){
		// Days 1 to 4 never prompt; from day 5 the prompt shows once, and clearing the flag keeps
		// it from returning.
		if (currentDay(sm) <= 4) {
			return false;
		}
		if (sm.showRateApp()) {
			sm.edit()
					.putShowRateApp(false)
					.apply();
			return true;
		} else {
			return false;
		}
	}

	public static int currentDay(SettingsManager sm){
		return daysSinceStart(sm) + 1;
	}

	private static int daysSinceStart(SettingsManager sm){
		long start = sm.getStartTime();
		// An unset start of 0 counts as now, so a first run is day 1, or day 0 after 18:00.
		if (start == 0) start = System.currentTimeMillis();
		boolean isDay0 = isDay0(start);
		int diff = daysPassed(start);
		if (isDay0) diff--;
		return diff;
	}

	private static int daysPassed(long start) {
		long current = System.currentTimeMillis();
		// Shifting both times by the zone offset before dividing by 86400000, the milliseconds in
		// a day, counts local midnights, so 23:00 yesterday and 01:00 today differ by 1.
		current += TimeZone.getDefault().getOffset(current);
		start += TimeZone.getDefault().getOffset(start);
		current = current / 86400000L;
		start = start / 86400000L;
		long diff = current - start;
		return (int) diff;
	}

	/**
	 * Determines if the calendar day has passed since the previous auth time.
	 *
	 * @param lastAuthTimeMillis can be a value of 0 to represent the first time.
	 *
	 */
	public static boolean calendarDayHasPassed(long lastAuthTimeMillis) {
		// a value of 0 means first time, which counts as passed.
		return daysPassed(lastAuthTimeMillis) > 0;
	}

	public static boolean isToday(long timestamp) {
		return daysPassed(timestamp) == 0;
	}

	public static boolean trackingReminderTimeFlag (int aimReminderHourFlag, int aimReminderMinuteFlag){

		Calendar calendar = new GregorianCalendar();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minuteTime = calendar.get(Calendar.MINUTE);

		boolean notificationOn=false;
		if (hour == aimReminderHourFlag){
			// Strictly after the minute: at exactly the aim hour and minute this gives false.
			if ((minuteTime > aimReminderMinuteFlag)){
				notificationOn=true;
			}
			else
				notificationOn=false;

		}
		else
			notificationOn= (hour > aimReminderHourFlag);

		return notificationOn;
	}
}
