/*
 * Drives the simple mode's My progress tab against the test server. Clicking a row of the day list
 * starts the food-select screen. The test ticks rows there and presses the top button, which
 * finishes that screen, and finished hands its result back to the home. The test then checks the
 * server's foodTrackers records and the home's shown text. Every helper goes through dayList
 * first, because the day list is not there until the start date is known. mealsTickedOnTwoDays
 * moves the start date one day back so the pager has two days, and the left arrow reaches the
 * earlier one.
 */
package com.belvarex.wwtrackerem.app.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider.PersonalInfo;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress.MyProgressFoodSelectActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress.MyProgressSubMealItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** My progress, a breakfast ticked today and one the day before. */
@RunWith(RobolectricTestRunner.class)
public class MyProgressTest extends SimpleRun {

    /** The rows of the day shown (the days appear once the start date is known, maybe from the server). */
    private ListView dayList(SimpleTabSlideMenuActivity simple) throws Exception {
        // The wait must come before the lookup: until the list exists, findViewById gives null,
        // and callers would fail on performItemClick. The search runs under the pager, so a list
        // with that id elsewhere on the home is not picked up.
        waitFor(() -> simple.findViewById(R.id.viewpager).findViewById(R.id.lv_myprogress) != null);
        return (ListView) simple.findViewById(R.id.viewpager).findViewById(R.id.lv_myprogress);
    }

    /** Ticks the first breakfast idea on the day the progress tab shows. */
    private void tickBreakfast(ActivityController<SimpleTabSlideMenuActivity> simple) throws Exception {
        // Position 0 is clicked with no view. The screen it starts is not opened here; open picks
        // it up from the home's started intents.
        dayList(simple.get()).performItemClick(null, 0, 0);
        // open takes the intent the home started last, so this must follow the click above
        // directly.
        ActivityController<MyProgressFoodSelectActivity> select = open(simple.get());
        ListView meals = (ListView) select.get().findViewById(R.id.lv_myprogress_select);
        // Index 1 rather than 0 is clicked, and here the real child view is passed. manyExtrasWarn
        // shows the list also holds rows whose meal is null.
        meals.performItemClick(meals.getChildAt(1), 1, 0);
        select.get().findViewById(R.id.btn_top).performClick();
        // finished must run only after the select screen has finished, so its result code and
        // intent are set before they reach the home.
        waitFor(select.get()::isFinishing);
        finished(simple, select.get());
    }

    /** Seven points or more of extras in a day: the app warns when back on My progress. */
    @Test
    public void manyExtrasWarn() throws Exception {
        ActivityController<SimpleTabSlideMenuActivity> simple = toSimpleHome();
        tab(simple.get(), 2);
        // Position 4 is the day row whose selection screen offers the extras this test looks for.
        dayList(simple.get()).performItemClick(null, 4, 4);
        ActivityController<MyProgressFoodSelectActivity> select = open(simple.get());
        ListView extras = (ListView) select.get().findViewById(R.id.lv_myprogress_select);
        // Every row is scanned and every row with that meal name is clicked, so a duplicate name
        // would be ticked twice. Rows whose meal is null are skipped, since reading their name
        // would throw.
        for (int i = 0; i < extras.getCount(); i++) {
            MyProgressSubMealItem row = (MyProgressSubMealItem) extras.getItemAtPosition(i);
            if (row.meal != null && row.meal.getMeal_name().equals("Pizza de muçarela")) {
                extras.performItemClick(null, i, i);
            }
        }
        select.get().findViewById(R.id.btn_top).performClick();
        waitFor(select.get()::isFinishing);
        finished(simple, select.get());
        // Only the first foodTrackers record is read. Its points must be exactly 7, the amount the
        // class comment ties to the warning.
        assertEquals(7, server.records(MEMBER, "foodTrackers").get(0).get("point").getAsInt());
        String shown = show(simple.get());
        // The shown text is the assertion's message, so a failure prints what the screen held. The
        // warning must appear as the start of a dialog entry in that text.
        assertTrue(shown, shown.contains("| dialog: [" + simple.get().getString(R.string.myprogress_choose_warn)));
    }

    @Test
    public void mealsTickedOnTwoDays() throws Exception {
        seedTrackerMember(MEMBER, PASSWORD);
        // 86400000 ms is one day, so the start date is 24 hours before now.
        server.setProfile(MEMBER, "firstSimpleStartDate", System.currentTimeMillis() - 86400000L);
        ActivityController<SimpleTabSlideMenuActivity> simple = signInToSimple();
        tab(simple.get(), 2);
        // Called only for its wait. The pager's page count is read once the list is there.
        dayList(simple.get());
        // started yesterday: one page for yesterday and one for today
        assertEquals(2, ((ViewPager) simple.get().findViewById(R.id.viewpager)).getAdapter().getCount());
        EditText why = (EditText) simple.get().findViewById(R.id.edit_text_progress_motivation);
        why.setText("Correr a maratona");
        // Masking imeOptions with IME_MASK_ACTION gives the action id the keyboard key would send,
        // so the field's editor-action handling runs as on a real key press.
        why.onEditorAction(why.getImeOptions() & EditorInfo.IME_MASK_ACTION); // the keyboard's action key
        // The local setting is awaited first; the server profile is checked only after it.
        waitFor(() -> "Correr a maratona".equals(PersonalInfo.getExpressReason(simple.get())));
        assertEquals("Correr a maratona", server.profile(MEMBER, "expressReason").getAsString());
        // Today's date label is kept to prove afterwards that the left arrow moved to a different
        // day.
        String today = ((TextView) simple.get().findViewById(R.id.tv_date)).getText().toString();
        tickBreakfast(simple);
        assertTrue(show(simple.get()).contains("[Pão com ovo e café]"));

        simple.get().findViewById(R.id.iv_date_left).performClick();
        // Gives the pager time to move to the earlier page before its date label is read.
        idle(300);
        assertNotEquals(today, ((TextView) simple.get().findViewById(R.id.tv_date)).getText().toString());
        tickBreakfast(simple);

        List<JsonObject> ticks = server.records(MEMBER, "foodTrackers");
        assertEquals(2, ticks.size());
        // Only the first record's foodId is compared.
        assertEquals(3001, ticks.get(0).get("foodId").getAsLong());
        // An id divided by 86400000 is its whole day since the epoch, so the two ids must fall on
        // different days. For example, 172800000 gives day 2 and 86400000 gives day 1.
        assertNotEquals(ticks.get(0).get("id").getAsLong() / 86400000L, ticks.get(1).get("id").getAsLong() / 86400000L);
    }
}
