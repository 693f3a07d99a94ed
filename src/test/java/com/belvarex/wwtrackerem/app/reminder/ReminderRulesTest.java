/*
 * Checks the reminder screens reached from the tracker menu against the test server and
 * Robolectric's shadow AlarmManager. Every member here is seeded with meeting day 3. The meeting
 * reminder is expected on the day before, weekly, at the picked time, and is cancelled when
 * switched off. A water reminder saved with no active network must stay unsaved and unarmed, and
 * the offline favourites prompt must leave no progress dialog showing. Leaving the page before its
 * settings arrive must not pull the user back to it.
 */
package com.belvarex.wwtrackerem.app.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.visitor.VisitorMeetingFinderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Rules the reminder screens rest on: the meeting reminder's day, switching one off, saving offline. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest extends AppRun {

    /**
     * Extends the base seeding so every test in this class starts with meeting day 3. The meeting
     * test's expected day, "Terça-feira", rests on this value.
     */
    @Override
    protected void seedTrackerMember(String email, String password) {
        super.seedTrackerMember(email, password);
        server.setProfile(email, "meetingDayOfWeek", 3); // Wednesday
    }

    /**
     * Reads the application's AlarmManager through its shadow so the tests can inspect what was
     * scheduled or cancelled; it is looked up again on each call.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private TrackerMainPage reminders() throws Exception {
        TrackerMainPage tracker = toTracker();
        tracker.findViewById(R.id.remindersTx).performClick();
        // Waits until the meeting-day row can be found, so callers can click it straight away.
        waitFor(() -> tracker.findViewById(R.id.rlMeetingDay) != null);
        idle(500);
        return tracker;
    }

    /** The meeting reminder fires every week on the eve of the meeting, at the hour shown (12:45 PM = stored 24). */
    @Test
    public void meetingReminderFiresWeeklyOnTheEveAndStopsWhenSwitchedOff() throws Exception {
        TrackerMainPage tracker = reminders();
        tracker.findViewById(R.id.rlMeetingDay).performClick();
        Activity meeting = follow(tracker);
        // The day shown is the eve of the seeded meeting day: 3 (Wednesday) shows as Tuesday.
        assertEquals("Terça-feira", ((TextView) meeting.findViewById(R.id.tvMeetingDay)).getText().toString());
        meeting.findViewById(R.id.rlWhen).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(12, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        meeting.findViewById(R.id.wsEnabled).performClick();
        meeting.findViewById(R.id.bar_img_right).performClick();
        waitFor(meeting::isFinishing);

        // The server keeps 24 for the 12:45 pick, as the method comment states, while the alarm
        // below is still armed for 12:45 local time.
        assertEquals(24, server.reminder(MEMBER, "meetingHour"));
        // The alarm must fall on a Tuesday at 12:45 and repeat every 7 × INTERVAL_DAY =
        // 604,800,000 ms. Its first trigger must lie within the next seven days, so it is neither
        // in the past nor a week too late.
        ShadowAlarmManager.ScheduledAlarm a = alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(a.getTriggerAtMs());
        assertEquals(Calendar.TUESDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        assertEquals(7 * AlarmManager.INTERVAL_DAY, a.getIntervalMs());
        assertTrue(a.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(a.getTriggerAtMs() <= System.currentTimeMillis() + 7 * AlarmManager.INTERVAL_DAY);

        // switched off again: the alarm is cancelled
        tracker.findViewById(R.id.rlMeetingDay).performClick();
        Activity again = follow(tracker);
        // The reopened screen shows the reminder as on, so one click on wsEnabled switches it back
        // off before saving.
        again.findViewById(R.id.wsEnabled).performClick();
        again.findViewById(R.id.bar_img_right).performClick();
        waitFor(again::isFinishing);
        assertEquals(0, server.reminder(MEMBER, "meetingEnabled"));
        // Switching off must both clear meetingEnabled on the server and leave no alarm scheduled
        // at all.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /** Without a network a reminder is not saved: the screen says so and stays open, nothing is armed. */
    @Test
    public void savingOfflineIsRefused() throws Exception {
        TrackerMainPage tracker = reminders();
        tracker.findViewById(R.id.rlDrinkWater).performClick();
        Activity list = follow(tracker);
        list.findViewById(R.id.rlBreakfast).performClick();
        Activity water = follow(list);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is dropped only after the water screen has opened, so only the save meets
        // the offline state.
        shadowOf(cm).setActiveNetworkInfo(null);
        water.findViewById(R.id.wsEnabled).performClick();
        water.findViewById(R.id.bar_img_right).performClick();
        idle(300);

        assertTrue(show(water).contains(water.getString(R.string.There_is_no_network)));
        assertFalse(water.isFinishing());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // Nothing reaches the server either: drinkingOneEnabled stays 0.
        assertEquals(0, server.reminder(MEMBER, "drinkingOneEnabled"));

        // the favourites prompt, offline: the same alert, and the loading does not stay up
        int shown = ShadowDialog.getShownDialogs().size();
        // `shown` counts the dialogs that existed before this prompt, so the loop below checks
        // only the dialogs the prompt opened.
        tracker.findViewById(R.id.rlFavoritesPrompt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(300);
        assertTrue(show(tracker).contains(tracker.getString(R.string.There_is_no_network)));
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    /** Leaving the reminders page before its settings arrive: the reply is stored, the new page stays. */
    @Test
    public void leavingBeforeTheSettingsArrive() throws Exception {
        TrackerMainPage tracker = toTracker();
        tracker.findViewById(R.id.remindersTx).performClick();
        // The second menu item is clicked at once, before the reminders reply can arrive.
        tracker.findViewById(R.id.meetingFinderTx).performClick();
        // A lunch hour of 24 in PersonalInfo shows the late reply was still stored; the meeting
        // finder must remain the shown fragment afterwards.
        waitFor(() -> CommonSettingProvider.PersonalInfo.getLunchHour(tracker) == 24);
        idle(300);
        assertTrue(tracker.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof VisitorMeetingFinderFragment);
    }
}
