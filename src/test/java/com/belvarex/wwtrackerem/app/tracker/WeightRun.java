/*
 * Base for the weight-tracker tests. seedTrackerMember adds a birthday and one weigh-in per
 * earlier week from history, each keyed by week(n). The helpers open the weight tracker, read a
 * TextView's text, drive the weight picker dialog, and settle a screen through its OK dialogs.
 * history is read only when seeding runs, so a test must set it before signing in.
 */
package com.belvarex.wwtrackerem.app.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import net.simonvt.numberpicker.NumberPicker;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Date;

/** A signed-in member with weeks of weigh-ins before this one (80.0, 79.0, 78.4 unless a test sets others). */
abstract class WeightRun extends AppRun {

    /** The weigh-ins of the weeks before this one, oldest first (the first is the start weight). */
    protected float[] history = {80.0f, 79.0f, 78.4f};

    /** The week date (Sunday 00:00) of the week that began weeksAgo weeks before this one. */
    static long week(int weeksAgo) {
        // This week's key is the week end of today with the time of day cleared, a Sunday at 00:00
        // per the javadoc.
        Date thisWeek = CustomAppUtils.setDateHHmmssTo0(CustomAppUtils.getWeekEnd(new Date()));
        // Steps back 7 days per week and clears the time again. For example, weeksAgo 2 is 14 days
        // before this week's date.
        return CustomAppUtils.setDateHHmmssTo0(DateUtils.addDays(thisWeek, -7 * weeksAgo)).getTime();
    }

    @Override
    protected void seedTrackerMember(String email, String password) {
        super.seedTrackerMember(email, password);
        server.setProfile(email, "birthday", "01/01/1990");
        // Entry i goes to week(length - i). With three entries, 80.0 goes to three weeks ago, 79.0
        // to two and 78.4 to one, so this week is left empty.
        for (int i = 0; i < history.length; i++) {
            server.seedWeight(email, week(history.length - i), history[i]);
        }
    }

    /** Signs in and presses "my weight" in the points tracker's bottom bar. */
    protected TrackerMainPage toWeightTracker() throws Exception {
        TrackerMainPage page = toTracker();
        page.findViewById(R.id.bb_myweight).performClick();
        idle(300);
        show(page);
        return page;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the weight picker of the screen, sets whole.tenth kg and presses "Definir". */
    protected void pickWeight(Activity a, int field, int whole, int tenth) {
        // Clicking the field opens the picker dialog, and the idle time lets it show before
        // openDialog looks for it.
        a.findViewById(field).performClick();
        idle(100);
        AlertDialog d = openDialog();
        ((NumberPicker) d.findViewById(R.id.weightIntPicker)).setValue(whole);
        ((NumberPicker) d.findViewById(R.id.weightdecimalsPicker)).setValue(tenth);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the chosen value reach the screen's field before the caller presses save.
        idle(100);
    }

    /** Waits until the screen starts another or finishes, pressing OK on the dialogs shown meanwhile. */
    protected void settle(Activity a) throws Exception {
        // Capped at five rounds, so a screen that keeps showing dialogs makes settle return
        // instead of looping. Callers then assert that the screen finished.
        for (int i = 0; i < 5; i++) {
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || a.isFinishing() || openDialog() != null);
            AlertDialog d = openDialog();
            // OK is pressed only while this screen is still up and has not started another screen.
            // A dialog that merely accompanies a finished screen is left alone.
            if (d == null || shadowOf(a).peekNextStartedActivity() != null || a.isFinishing()) return;
            // The screen is shown before each OK press.
            show(a);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(100);
        }
    }
}
