/*
 * Drives the reminders hub of the tracker from end to end. Two reminders are set through the group
 * list, the row and the time picker screens, and then three things are checked in turn: the fields
 * the fake server stored, the alarms armed in Robolectric's shadow AlarmManager, and the
 * notifications those alarms post. setReminder is the shared walk through the three screens and
 * leaves the hub showing again, so it can be called repeatedly from the same tracker. Alarms are
 * fired through the shadow rather than by waiting. In the last step a notification's PendingIntent
 * is sent and the activity it started is built.
 */
package com.belvarex.wwtrackerem.app.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.pointtracker.PointTrackerFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** Reminders set on their screens arm alarms; an alarm posts a notification that opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ReminderJobTest extends AppRun {

    @Test
    public void mealAndWaterRemindersFireAndOpenTheTracker() throws Exception {
        TrackerMainPage tracker = toTracker();
        Context app = RuntimeEnvironment.getApplication();
        tracker.findViewById(R.id.remindersTx).performClick();
        // the hub copies the server's settings (lunch at noon = stored 24) into the preferences
        waitFor(() -> tracker.findViewById(R.id.rlMealTracking) != null
                && CommonSettingProvider.PersonalInfo.getLunchHour(app) == 24);
        idle(300);
        show(tracker);

        // lunch at 12:15 PM, first glass of water at 12:30 AM
        assertEquals("12:15 PM", setReminder(tracker, R.id.rlMealTracking, R.id.rlLunch, 12, 15));
        assertEquals("12:30 AM", setReminder(tracker, R.id.rlDrinkWater, R.id.rlBreakfast, 0, 30));
        // The saved fields show how the picked times become stored numbers: 12:15 PM is kept as
        // lunchHour 24, while 12:30 AM is kept as drinkingOneHour 12 with minute 30. Each enabled
        // flag is 1 because setReminder switched it on.
        assertEquals(24, server.reminder(MEMBER, "lunchHour"));
        assertEquals(1, server.reminder(MEMBER, "lunchEnabled"));
        assertEquals(12, server.reminder(MEMBER, "drinkingOneHour"));
        assertEquals(30, server.reminder(MEMBER, "drinkingOneMinute"));
        assertEquals(1, server.reminder(MEMBER, "drinkingOneEnabled"));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        // Exactly two alarms, one per reminder that was switched on, so nothing else may arm an
        // alarm during this flow.
        assertEquals(2, set.size());
        for (ShadowAlarmManager.ScheduledAlarm a : set) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(a.getTriggerAtMs());
            // HOUR_OF_DAY and MINUTE are joined without padding, so 12:15 PM gives "12:15" and
            // 12:30 AM gives "0:30". The order of the two alarms in the list does not matter.
            String hm = at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE);
            assertTrue(hm, hm.equals("12:15") || hm.equals("0:30"));
            // Each alarm must lie in the future and repeat daily. Firing it here runs its receiver
            // without waiting for the trigger time.
            assertTrue(a.getTriggerAtMs() > System.currentTimeMillis());
            assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
            alarms.fireAlarm(a);
        }
        // The idle lets the broadcasts from the fired alarms be handled before the notifications
        // are counted.
        idle(100);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(nm).size());
        // Notifications are looked up by the reminder type's value as their id. The water one is
        // then told apart by its ticker text.
        Notification water = shadowOf(nm).getNotification(Constants.Reminder_Type.Drinking_1.getValue());
        assertEquals(app.getString(R.string.drink_water), water.tickerText.toString());
        assertTrue(shadowOf(nm).getNotification(Constants.Reminder_Type.MealTracking_Lunch.getValue()) != null);

        // tapping it opens the points tracker, not the reminders page shown last
        water.contentIntent.send();
        // getNextStartedActivity returns the Intent the PendingIntent launched. The activity is
        // built from that same Intent, so its extras decide which fragment opens.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TrackerMainPage.class.getName(), open.getComponent().getClassName());
        TrackerMainPage page = Robolectric.buildActivity(TrackerMainPage.class, open).setup().get();
        idle(500);
        // PointTrackerFragment in content_frame is what proves the Intent led to the points
        // tracker.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PointTrackerFragment);
    }

    /** Opens a reminder group from the hub, one row of it, picks the time, turns it on and saves; returns the time shown. */
    private String setReminder(TrackerMainPage tracker, int group, int row, int hour, int minute) throws Exception {
        tracker.findViewById(group).performClick();
        // follow returns the activity the click started, so each screen is reached from the one
        // before.
        Activity list = follow(tracker);
        list.findViewById(row).performClick();
        Activity detail = follow(list);
        detail.findViewById(R.id.tvWhen).performClick();
        // The time row opens a TimePickerDialog. Calling updateTime and then clicking the positive
        // button is the same as the user choosing a time.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label is read right after the picker closes and before saving, so the returned text
        // is what the picker wrote, in 12-hour form such as 12:15 PM.
        String shown = ((TextView) detail.findViewById(R.id.tvWhen)).getText().toString();
        // wsEnabled is clicked once, turning on a reminder that starts off. bar_img_right saves,
        // and the detail screen finishes once the save has gone through.
        detail.findViewById(R.id.wsEnabled).performClick();
        detail.findViewById(R.id.bar_img_right).performClick();
        waitFor(detail::isFinishing);
        // Leaving the list with bar_img_left brings the hub back, which the next call and the
        // alarm checks start from.
        list.findViewById(R.id.bar_img_left).performClick();
        return shown;
    }
}
