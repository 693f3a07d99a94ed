/*
 * Exercises the settings page against the fake server. The meeting day is chosen in a list dialog
 * and the weekly FitPoints goal is changed in a counter dialog. Both are checked in the
 * preferences, on the server and, after a fresh launch, on the page again. The second test repeats
 * both edits with no network: the meeting day is then kept only on the phone and the goal is
 * rejected. openSettings waits until the profile's email is on screen before anything is read.
 */
package com.belvarex.wwtrackerem.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings changed on the settings page are kept on the server and shown again after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest extends AppRun {

    /**
     * trackDay is seeded equal to the meeting day so the test can check that both move together.
     */
    @Override
    protected void seedTrackerMember(String email, String password) {
        super.seedTrackerMember(email, password);
        // chosen in getting started: meetings on Monday
        server.setProfile(email, "meetingDayOfWeek", 1);
        server.setProfile(email, "trackDay", 1);
    }

    @Test
    public void meetingDayAndFitPointsGoalSurviveARestart() throws Exception {
        TrackerMainPage tracker = toTracker();
        openSettings(tracker);
        assertEquals("Segunda-feira", text(tracker, R.id.tvMeetingDay));
        Context app = RuntimeEnvironment.getApplication();

        // meeting day: the dialog lists Monday..Saturday; pick Wednesday and save
        tracker.findViewById(R.id.llMeetingDay).performClick();
        AlertDialog days = openDialog();
        // Items start at Monday, so index 2 is Wednesday and is stored as 3; the stored day is the
        // index plus 1.
        shadowOf(days).clickOnItem(2);
        // The dialog's negative button is the one that saves. The label turning to Quarta-feira
        // marks the save as done.
        days.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "Quarta-feira".equals(text(tracker, R.id.tvMeetingDay)));
        assertEquals(3, CommonSettingProvider.PersonalInfo.getMeetingDay(app));

        // weekly FitPoints goal 30 -> 31
        tracker.findViewById(R.id.llFitPointGoalAllowance).performClick();
        AlertDialog goal = openDialog();
        goal.findViewById(R.id.increase_fitPoints).performClick();
        goal.findViewById(R.id.btnSave).performClick();
        waitFor(() -> "31".equals(text(tracker, R.id.tvGoalFitAllowance)));
        // One press of increase_fitPoints moves the seeded goal from 30 to 31.
        assertEquals(31, CommonSettingProvider.PersonalInfo.getFitPointsGoal(app).intValue());

        assertEquals(3, server.profile(MEMBER, "meetingDayOfWeek").getAsInt());
        // trackDay on the server follows the meeting day to 3, although only the meeting day was
        // picked.
        assertEquals(3, server.profile(MEMBER, "trackDay").getAsInt());
        assertEquals(31, server.profile(MEMBER, "fit_points_goal").getAsInt());

        // restart the app: the splash has the stored token checked and the tracker opens again
        tracker.finish();
        // There are two hops after the launch. follow gives the screen the splash starts, and once
        // proceed lets that screen go on, the second follow gives the tracker it opens.
        Activity check = follow(launch());
        proceed(check);
        TrackerMainPage again = follow(check);
        openSettings(again);
        assertEquals("Quarta-feira", text(again, R.id.tvMeetingDay));
        // The tracking day label shows Wednesday too, matching the trackDay stored as 3.
        assertEquals("Quarta-feira", text(again, R.id.tvTrackingDay));
        assertEquals("31", text(again, R.id.tvGoalFitAllowance));
    }

    /** Offline the meeting day is still changed on the phone (not on the server); the FitPoints goal is refused. */
    @Test
    public void offlineMeetingDayStaysLocalAndFitPointsGoalIsRefused() throws Exception {
        TrackerMainPage tracker = toTracker();
        openSettings(tracker);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut after the page has loaded, so only the two saves below run offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        tracker.findViewById(R.id.llMeetingDay).performClick();
        AlertDialog days = openDialog();
        // Index 4 is Friday, stored on the phone as 5, while the server keeps the seeded 1.
        shadowOf(days).clickOnItem(4);
        days.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> "Sexta-feira".equals(text(tracker, R.id.tvMeetingDay)));
        assertEquals(5, CommonSettingProvider.PersonalInfo.getMeetingDay(app));
        assertEquals(1, server.profile(MEMBER, "meetingDayOfWeek").getAsInt());

        tracker.findViewById(R.id.llFitPointGoalAllowance).performClick();
        AlertDialog goal = openDialog();
        goal.findViewById(R.id.increase_fitPoints).performClick();
        goal.findViewById(R.id.btnSave).performClick();
        idle(200);
        // The goal save shows the no-network message and leaves 30 in both the preferences and the
        // server.
        assertTrue(show(tracker).contains(app.getString(R.string.There_is_no_network)));
        assertEquals(30, CommonSettingProvider.PersonalInfo.getFitPointsGoal(app).intValue());
        assertEquals(30, server.profile(MEMBER, "fit_points_goal").getAsInt());
    }

    /** Opens "Settings" from the side menu and waits for the profile the page fetches. */
    private void openSettings(TrackerMainPage page) throws Exception {
        page.findViewById(R.id.settingsTx).performClick();
        // tvEmail is checked for null first. The page counts as loaded only once the fetched email
        // equals MEMBER.
        waitFor(() -> page.findViewById(R.id.tvEmail) != null && MEMBER.equals(text(page, R.id.tvEmail)));
        idle(200);
        show(page);
    }

    /**
     * Casts to TextView, so the id must name a TextView that is on screen.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
