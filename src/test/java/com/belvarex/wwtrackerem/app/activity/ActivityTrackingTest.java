/*
 * Runs the catalogue-activity workflow end to end: track, mark as favourite, edit, delete, and
 * track a custom activity from the calculator. Each step checks the dashboard's fit points and the
 * records the server fixture holds. The helpers chain: openActivities opens the list, tab and row
 * find a named row, pick opens its add screen, typeMinutes reads the computed points and
 * backToDashboard returns a new TrackerMainPage. Every return to the dashboard makes a new page,
 * so the test reassigns main each time and later steps must use the new one.
 */
package com.belvarex.wwtrackerem.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.ActivitySortListActivity1;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.WWActivityAddActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.calculator.CalculatorActivity;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.ActivitySortModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



/** Tracking catalogue activities, editing and deleting them, favourites and the calculator. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackingTest extends AppRun {

    /** The dashboard's "Activities" button: the activity list, loaded. */
    ActivitySortListActivity1 openActivities(Activity main) throws Exception {
        main.findViewById(R.id.bb_activities).performClick();
        ActivitySortListActivity1 list = follow(main);
        // A short idle lets the list settle before its tabs are switched.
        idle(300);
        return list;
    }

    /** Shows one tab of the list and waits for its rows. */
    static ListAdapter tab(ActivitySortListActivity1 list, int index, int listId) throws Exception {
        ((TabHost) list.findViewById(R.id.activity_tabHost)).setCurrentTab(index);
        ListView lv = list.findViewById(listId);
        // Polls at most 300 times with 20 ms sleeps, about 6 s, running the main looper each
        // round; it returns the adapter even if it is still null or empty when the rounds run out.
        for (int i = 0; i < 300 && (lv.getAdapter() == null || lv.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return lv.getAdapter();
    }

    /**
     * Linear search by name that returns the first matching position, or -1 when no row has the
     * name.
     */
    static int row(ListAdapter a, String name) {
        for (int i = 0; i < a.getCount(); i++)
            if (name.equals(((ActivitySortModel) a.getItem(i)).getName())) return i;
        return -1;
    }

    /** Taps a catalogue activity on the "All" tab: its add screen. */
    WWActivityAddActivity pick(ActivitySortListActivity1 list, String name) throws Exception {
        // Index 2 is the "All" tab, which lists the whole catalogue.
        ListAdapter all = tab(list, 2, R.id.activity_lvAllActivity);
        int pos = row(all, name);
        ((ListView) list.findViewById(R.id.activity_lvAllActivity)).performItemClick(null, pos, pos);
        return follow(list);
    }

    /** Types the minutes and waits for the points the screen works out. */
    String typeMinutes(Activity a, int editId, String minutes, int pointsId) {
        ((EditText) a.findViewById(editId)).setText(minutes);
        // Two seconds of idle let the screen recompute the points before the TextView is read.
        idle(2000);
        return ((TextView) a.findViewById(pointsId)).getText().toString();
    }

    /**
     * Presses a button whose work goes back to the dashboard (CLEAR_TOP on a standard activity:
     * Android ends the old dashboard and makes a new one), and opens it.
     */
    TrackerMainPage backToDashboard(Activity a, int buttonId, Activity oldMain) throws Exception {
        a.findViewById(buttonId).performClick();
        return (TrackerMainPage) backToTracker(a, oldMain);
    }

    String fitPoints(Activity main) throws Exception {
        // Waits until the new dashboard's view exists, then idles so its count is filled in before
        // it is read.
        waitFor(() -> main.findViewById(R.id.fitPointUsedTx) != null);
        idle(500);
        show(main);
        return ((TextView) main.findViewById(R.id.fitPointUsedTx)).getText().toString();
    }

    /**
     * Returns the first server record with this activity name, or null when none matches.
     */
    JsonObject tracker(String name) {
        for (JsonObject o : server.records(MEMBER, "activityTrackers"))
            if (name.equals(o.get("activityName").getAsString())) return o;
        return null;
    }

    @Test
    public void trackEditDeleteFavouriteAndCalculate() throws Exception {
        TrackerMainPage main = toTracker();

        // Running, 30 min, made a favourite on the way: 0.1783 * 80 kg * 30 / 52.5 = 8.2
        ActivitySortListActivity1 list = openActivities(main);
        WWActivityAddActivity add = pick(list, "Corrida");
        add.findViewById(R.id.imgActivityFav).performClick();
        // The favourite reaches the server as soon as the star is tapped, before the activity
        // itself is added.
        waitFor(() -> !server.records(MEMBER, "favoriteActivities").isEmpty());
        assertEquals("8", typeMinutes(add, R.id.etActivityDuration, "30", R.id.tvActivityPoint));
        main = backToDashboard(add, R.id.btAddButton, main);
        // The 8.2 of the formula is shown as 8.
        assertEquals("8", fitPoints(main));

        // The favourites tab lists it; brisk walking, 45 min: 0.0711 * 80 * 45 / 52.5 = 4.9
        list = openActivities(main);
        ListAdapter favs = tab(list, 0, R.id.activity_lvFavorite);
        // Only the run was starred, so the favourites tab holds exactly one row.
        assertEquals(1, favs.getCount());
        assertEquals("Corrida", ((ActivitySortModel) favs.getItem(0)).getName());
        add = pick(list, "Caminhada rápida");
        assertEquals("5", typeMinutes(add, R.id.etActivityDuration, "45", R.id.tvActivityPoint));
        main = backToDashboard(add, R.id.btAddButton, main);
        // 8 + 5 = 13: the dashboard adds the rounded points of both entries.
        assertEquals("13", fitPoints(main));
        show(main);
        assertEquals(30, tracker("Corrida").get("duration").getAsInt());
        assertEquals(5, tracker("Caminhada rápida").get("point").getAsInt());

        // Edit the run to 60 minutes: 16 points
        WWActivityAddActivity edit = tapTracked(main, "Corrida");
        // The edit screen opens with the stored 30 minutes already in the field.
        assertEquals("30", ((EditText) edit.findViewById(R.id.etActivityDuration)).getText().toString());
        // 0.1783 * 80 * 60 / 52.5 = 16.3, shown as 16.
        assertEquals("16", typeMinutes(edit, R.id.etActivityDuration, "60", R.id.tvActivityPoint));
        edit.findViewById(R.id.btSaveButton).performClick();
        // Saving finishes the edit screen instead of opening a new dashboard, so main is still the
        // live page for the next tap.
        waitFor(edit::isFinishing);
        assertEquals(60, tracker("Corrida").get("duration").getAsInt());
        assertEquals(16, tracker("Corrida").get("point").getAsInt());

        // Delete the walk
        WWActivityAddActivity del = tapTracked(main, "Caminhada rápida");
        assertEquals(View.VISIBLE, del.findViewById(R.id.btDeleteButton).getVisibility());
        del.findViewById(R.id.btDeleteButton).performClick();
        String deleted = del.getString(R.string.activity_delete_success);
        // Waits for the delete-success message in particular, not just any open dialog.
        waitFor(() -> openDialog() != null && deleted.equals(shadowOf(openDialog()).getMessage().toString()));
        openDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(del.isFinishing());
        // The deleted walk stays on the server with archived = 1, which is why tracker() can still
        // find it.
        assertEquals(1, tracker("Caminhada rápida").get("archived").getAsInt());

        // A custom activity in the calculator: no minutes is refused, then 40 moderate minutes
        list = openActivities(main);
        CalculatorActivity calc = popup(list, R.id.food_tvCalculator);
        ((EditText) calc.findViewById(R.id.etActivityName)).setText("Futebol");
        // Pressed with a name but no minutes, so the duration check refuses it.
        calc.findViewById(R.id.btActivityButton).performClick();
        assertTrue(show(calc).contains(calc.getString(R.string.Please_insert_a_valid_duration)));
        openDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // Opens the intensity picker; the next line chooses moderate from its dialog.
        calc.findViewById(R.id.tvActivityIntensity).performClick();
        openDialog().findViewById(R.id.moderatebutton).performClick();
        String points = typeMinutes(calc, R.id.etActivityDuration, "40", R.id.tvActivityPoint);
        show(calc);
        main = backToDashboard(calc, R.id.btActivityButton, main);
        JsonObject futebol = tracker("Futebol");
        // The points the calculator showed are the ones stored, compared as strings.
        assertEquals(points, futebol.get("point").getAsString());
        assertEquals(40, futebol.get("duration").getAsInt());
        // The custom activity is also saved as a member activity.
        assertFalse(server.records(MEMBER, "memberActivities").isEmpty());
        show(main);
        // The walk was deleted and the run now counts 16, so the total is 16 plus the calculator's
        // points.
        assertEquals(String.valueOf(16 + Integer.parseInt(points)), fitPoints(main));
    }

    @Test
    public void calculatorDurationStaysWholeMinutes() throws Exception {
        TrackerMainPage main = toTracker();
        CalculatorActivity calc = popup(openActivities(main), R.id.food_tvCalculator);
        calc.findViewById(R.id.tvActivityIntensity).performClick();
        openDialog().findViewById(R.id.moderatebutton).performClick();
        String forty = typeMinutes(calc, R.id.etActivityDuration, "40", R.id.tvActivityPoint);
        // A decimal separator (shown as "40," in Portuguese) is dropped: still 40 minutes.
        assertEquals(forty, typeMinutes(calc, R.id.etActivityDuration, "40.", R.id.tvActivityPoint));
        // The field itself keeps "40", so the separator never reaches the duration.
        assertEquals("40", ((EditText) calc.findViewById(R.id.etActivityDuration)).getText().toString());
    }

    @Test
    public void addRightAfterTypingSavesTheTypedDuration() throws Exception {
        TrackerMainPage main = toTracker();
        WWActivityAddActivity add = pick(openActivities(main), "Corrida");
        // Add is pressed at once, before the points' coin animation ends.
        ((EditText) add.findViewById(R.id.etActivityDuration)).setText("30");
        // No idle between typing and pressing Add, so the saved record must already use the typed
        // 30 minutes: 8 points, as in the first test.
        main = backToDashboard(add, R.id.btAddButton, main);
        assertEquals(8, tracker("Corrida").get("point").getAsInt());
        assertEquals("8", fitPoints(main));
    }
}
