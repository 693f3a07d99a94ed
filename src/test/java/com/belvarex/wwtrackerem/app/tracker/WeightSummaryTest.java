/*
 * Reads the weight tracker's summary against WeightRun's default history. The start weight 80.0 is
 * the oldest week and the current weight 78.4 the newest. The goal 70.0 comes from the seeded
 * profile, the same goal GoalWeightTest finds on the server before changing it. The chart's
 * private yLineList is then read by reflection to count the plotted weeks.
 */
package com.belvarex.wwtrackerem.app.tracker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** The weight tracker shows start, current and goal weight, the weeks in the chart, and no stars yet. */
@RunWith(RobolectricTestRunner.class)
public class WeightSummaryTest extends WeightRun {

    @Test
    public void showsSummaryAndChartOfTheWeeks() throws Exception {
        TrackerMainPage page = toWeightTracker();
        assertEquals("80.0", text(page, R.id.startweight));
        assertEquals("78.4", text(page, R.id.currentweight));
        assertEquals("70.0", text(page, R.id.goalweight));
        // This week has no weigh-in yet, so the button to record it shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.trackerbutton).getVisibility());
        // milestext is expected visible with the default history.
        assertEquals(View.VISIBLE, page.findViewById(R.id.milestext).getVisibility());
        // Zero children means no stars are drawn.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.starLayout)).getChildCount());

        View chart = ((ViewGroup) page.findViewById(R.id.chartview)).getChildAt(0);
        // getDeclaredField sees only fields declared on the chart's own class, and a missing or
        // renamed field throws NoSuchFieldException.
        Field f = chart.getClass().getDeclaredField("yLineList");
        f.setAccessible(true);
        // The chart plots the three weeks that have a weigh-in.
        assertEquals(3, ((List<?>) f.get(chart)).size());
    }
}
