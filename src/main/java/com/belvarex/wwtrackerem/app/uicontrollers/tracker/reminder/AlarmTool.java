/*
 * Schedules repeating RTC_WAKEUP alarms, daily or weekly, each carrying its id, type and sound
 * flag to AlarmReceiver. Both start methods turn the stored hour into an hour of day with
 * toHourOfDay, move the first time past now, and register through getPendingIntent, whose request
 * code is the id.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

/**
 * Arms and cancels reminder alarms. Each alarm is a broadcast to AlarmReceiver, which posts the
 * notification. The id keeps alarms apart: starting an id again replaces its alarm, and stopAlarm
 * cancels it.
 *
 * Hours arrive as the reminder screens store them, 1..24, with 12 for midnight and 24 for noon
 * (other hours as on a 24-hour clock).
 */
public class AlarmTool {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_SOUND = "sound";

    private static final long INTERVAL_WEEK = 7 * AlarmManager.INTERVAL_DAY;

    private Context context;
    private AlarmManager alarmManager;

    public AlarmTool(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Daily alarm at the given stored hour and minute, first at the next such time.
     */
    public void startAlarm(int id, int hour, int minute, int type, boolean isSound) {
        Calendar cal = Calendar.getInstance();
        setTime(cal, hour, minute);
        // A time already past today, or exactly now, moves to tomorrow: at 09:00, stored hour 8
        // and minute 30 give tomorrow at 08:30.
        if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
            cal.add(Calendar.DATE, 1);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, getPendingIntent(id, type, isSound));
    }

    /**
     * Weekly alarm on the day of first, at the given stored hour and minute, first at the next
     * such time.
     */
    public void startAlarm(int id, Date first, int hour, int minute, int type, boolean isSound) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(first);
        // first was built by setting the stored hour straight into HOUR_OF_DAY; 24 rolled it
        // over to the next day.
        if (hour >= 24) {
            // Stored 24 means noon, but HOUR_OF_DAY 24 rolled first into the next day, so one day
            // is taken back before 12:00 is set.
            cal.add(Calendar.DATE, -1);
        }
        setTime(cal, hour, minute);
        // Whole weeks are added until the time lies in the future, so a first date months back
        // still keeps its weekday.
        while (cal.getTimeInMillis() <= System.currentTimeMillis()) {
            cal.add(Calendar.DATE, 7);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                INTERVAL_WEEK, getPendingIntent(id, type, isSound));
    }

    public void stopAlarm(int id) {
        // Matching uses the target and the request code id, not the extras, so the type and sound
        // passed here make no difference.
        PendingIntent pendingIntent = getPendingIntent(id, id, false);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Stored hour (1..24, 12 = midnight, 24 = noon) to hour of day (0..23).
     */
    static int toHourOfDay(int storedHour) {
        // 12 becomes 0 and 24 becomes 12; every other value passes through, so 1 stays 1 and 13
        // stays 13.
        if (storedHour == 12 || storedHour == 24) {
            return storedHour - 12;
        }
        return storedHour;
    }

    private static void setTime(Calendar cal, int hour, int minute) {
        cal.set(Calendar.HOUR_OF_DAY, toHourOfDay(hour));
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    private PendingIntent getPendingIntent(int id, int type, boolean isSound) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SOUND, isSound);
        // FLAG_UPDATE_CURRENT lets a restart with the same id replace the old type and sound
        // extras; FLAG_IMMUTABLE is the mutability flag that newer Android requires.
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
