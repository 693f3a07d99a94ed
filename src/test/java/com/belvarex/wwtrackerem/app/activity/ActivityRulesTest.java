/*
 * Fixes the activity points formula with worked numbers and runs two tracking flows through the
 * dashboard: a catalogue activity tracked with no network, and a quick-added activity that later
 * shows up in the list. Both go from the dashboard to the activity list's third tab, then to an
 * add screen, and back to a fresh TrackerMainPage through backToTracker. The records in the server
 * fixture show what reached the server.
 */
package com.belvarex.wwtrackerem.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;


import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.ActivitySortListActivity1;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.WWActivityAddActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.DetailQuickAddActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.quickadd.QuickAddActivity;
import com.google.gson.JsonObject;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.ActivitySortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules activity tracking rests on: the activity points formula and tracking without a network. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRulesTest extends AppRun {

    @Test
    public void pointsGrowWithIntensityWeightAndMinutes() {
        // Each expected value is the product on the right rounded to the nearest point: 1.55
        // becomes 2, 4.88 becomes 5 and 7.13 becomes 7.
        assertEquals("2", CustomAppUtils.activityPointsV2(1, 80, 20));   // 0.0510*80*20/52.5 = 1.55
        assertEquals("5", CustomAppUtils.activityPointsV2(2, 80, 45));   // 0.0711*80*45/52.5 = 4.88
        assertEquals("7", CustomAppUtils.activityPointsV2(3, 70, 30));   // 0.1783*70*30/52.5 = 7.13
        // Zero minutes makes the product 0 whatever the intensity and weight.
        assertEquals("0", CustomAppUtils.activityPointsV2(2, 80, 0));
        assertEquals("0", CustomAppUtils.activityPointsV2(0, 80, 30));   // no intensity, no points
    }

    @Test
    public void offlineTrackingStaysOnThePhoneAndReturnsToTheDashboard() throws Exception {
        TrackerMainPage main = toTracker();
        // The network is removed before the list opens, so every later step runs offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.bb_activities).performClick();
        ActivitySortListActivity1 list = follow(main);
        ((TabHost) list.findViewById(R.id.activity_tabHost)).setCurrentTab(2);
        // Tab index 2 holds the "All" list, where catalogue activities such as Yoga appear.
        ListView all = list.findViewById(R.id.activity_lvAllActivity);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() > 0);
        // Rows are searched by name because Yoga's position depends on the catalogue's order.
        int yoga = 0;
        while (!"Yoga".equals(((ActivitySortModel) all.getAdapter().getItem(yoga)).getName())) yoga++;
        all.performItemClick(null, yoga, yoga);
        WWActivityAddActivity add = follow(list);
        ((EditText) add.findViewById(R.id.etActivityDuration)).setText("20");
        // Gives the screen time to compute the points; "2" equals the formula's result for
        // intensity 1, 80 kg and 20 minutes (1.55 rounded).
        idle(2000);
        assertEquals("2", ((TextView) add.findViewById(R.id.tvActivityPoint)).getText().toString());
        add.findViewById(R.id.btAddButton).performClick();
        TrackerMainPage back = (TrackerMainPage) backToTracker(add, main);
        waitFor(() -> back.findViewById(R.id.fitPointUsedTx) != null);
        idle(500);
        assertEquals("2", ((TextView) back.findViewById(R.id.fitPointUsedTx)).getText().toString());
        // The dashboard counts the 2 points while the server's activityTrackers list stays empty,
        // so the entry was kept on the phone.
        assertTrue(server.records(MEMBER, "activityTrackers").isEmpty());
    }

    /** Quick add from the list's popup; the member activity it makes then opens the quick-add screen, not the catalogue one. */
    @Test
    public void quickAddedActivityIsListedAsAMemberActivity() throws Exception {
        TrackerMainPage main = toTracker();
        main.findViewById(R.id.bb_activities).performClick();
        ActivitySortListActivity1 list = follow(main);
        QuickAddActivity quick = popup(list, R.id.food_tvQuickAdd);
        ((EditText) quick.findViewById(R.id.etActivityName)).setText("Pedalada");
        ((EditText) quick.findViewById(R.id.etActivityPoints)).setText("3");
        quick.findViewById(R.id.btActivityButton).performClick();
        // The network is left on here, so the tracker record reaches the server, and its first
        // entry carries the typed name and points.
        waitFor(() -> !server.records(MEMBER, "activityTrackers").isEmpty());
        JsonObject t = server.records(MEMBER, "activityTrackers").get(0);
        assertEquals("Pedalada", t.get("activityName").getAsString());
        assertEquals(3, t.get("point").getAsInt());

        // the quick add returns to a new tracker page, from which the list opens again
        TrackerMainPage back = (TrackerMainPage) backToTracker(quick, main);
        // openList only presses the button and returns the same page, so follow picks up the list
        // that page started.
        ActivitySortListActivity1 again = follow(openList(back));
        ((TabHost) again.findViewById(R.id.activity_tabHost)).setCurrentTab(2);
        ListView all = again.findViewById(R.id.activity_lvAllActivity);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() > 0);
        int row = 0;
        while (!"Pedalada".equals(((ActivitySortModel) all.getAdapter().getItem(row)).getName())) row++;
        all.performItemClick(null, row, row);
        // The member activity opens DetailQuickAddActivity, whereas a catalogue row opens
        // WWActivityAddActivity as in the offline test.
        assertTrue(follow(again) instanceof DetailQuickAddActivity);
    }

    private TrackerMainPage openList(TrackerMainPage main) {
        main.findViewById(R.id.bb_activities).performClick();
        return main;
    }
}
