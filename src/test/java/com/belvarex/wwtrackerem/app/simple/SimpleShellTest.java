/*
 * Checks the simple-mode home. Each tab selected through SimpleRun.tab changes the action bar
 * title, which title reads. Back from the last tab returns to the first. The slide menu's
 * reminders row starts the tracker main page with the express extra, and the home finishes.
 */
package com.belvarex.wwtrackerem.app.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The simple-mode home, its four tabs and its slide menu. */
@RunWith(RobolectricTestRunner.class)
public class SimpleShellTest extends SimpleRun {

    private static String title(SimpleTabSlideMenuActivity a) {
        // The title is read from the custom view of the support action bar. A bar without that
        // custom view or text id throws NullPointerException here.
        return ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.barTitleTx)).getText().toString();
    }

    @Test
    public void tabsAndSlideMenu() throws Exception {
        SimpleTabSlideMenuActivity simple = toSimple();
        assertEquals(simple.getString(R.string.meal_ideas), title(simple));
        tab(simple, 1);
        assertEquals(simple.getString(R.string.my_meals), title(simple));
        tab(simple, 2);
        assertEquals(simple.getString(R.string.my_progress), title(simple));
        tab(simple, 3);
        // No title is asserted for tab 3; the screen is only shown, and the result is dropped.
        show(simple);
        // back returns to the first tab
        simple.onBackPressed();
        idle(300);
        assertEquals(simple.getString(R.string.meal_ideas), title(simple));
        // the slide menu's reminders row opens the tracker on the reminders screen
        simple.findViewById(R.id.clickRemindersApp).performClick();
        // If the click had started nothing, next would be null and the following assertion would
        // throw.
        Intent next = shadowOf(simple).getNextStartedActivity();
        assertEquals(TrackerMainPage.class.getName(), next.getComponent().getClassName());
        // Only the extra's presence is checked, not its value.
        assertTrue(next.hasExtra(Constants.EXPRESS_MENU));
        assertTrue(simple.isFinishing());
    }
}
