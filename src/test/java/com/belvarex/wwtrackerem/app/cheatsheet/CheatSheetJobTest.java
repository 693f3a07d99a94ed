/*
 * Builds a pizza plate on a cheat sheet and checks that its points carry through quick add to the
 * dashboard. The plate's galleries animate with a runnable that reposts itself, so frames moves
 * the clock on in steps after every UI action before the total is read.
 */
package com.belvarex.wwtrackerem.app.cheatsheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.food.FoodRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Cheat sheets from the tracker's food-add popup, a plate built, its points in quick add. */
@RunWith(RobolectricTestRunner.class)
public class CheatSheetJobTest extends FoodRun {

    /**
     * Lets the given time pass in 16 ms frames. The galleries scroll by a runnable that posts
     * itself until its scroller ends; a frozen clock would keep it running, so the clock moves on
     * each frame and each frame runs only a bounded number of tasks.
     */
    static void frames(long ms) {
        ShadowLooper l = shadowOf(Looper.getMainLooper());
        // Advances in 16 ms steps: 3000 ms is 188 frames, and the clock moves first so each
        // scroller sees time pass.
        for (long t = 0; t < ms; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // At most 50 tasks per frame, so a runnable that keeps reposting cannot hold the loop.
            for (int i = 0; i < 50 && !l.isIdle(); i++) l.runOneTask();
        }
    }

    @Test
    public void pizzaPlatePointsReachQuickAdd() throws Exception {
        TrackerMainPage main = toTracker();
        Activity sheets = popup(foodList(main), R.id.food_tvCheatsheets);
        ViewGroup list = sheets.findViewById(R.id.listlayout);
        // The popup's list holds four cheat sheets; the first one opens the pizza plate.
        assertEquals(4, list.getChildCount());
        list.getChildAt(0).performClick();
        Activity plate = follow(sheets);
        frames(3000);
        TextView total = plate.findViewById(R.id.pointsText);
        assertEquals("4", total.getText().toString());
        // cheese (3) onto the 4-point base, then the thick crust (6) from the crust choices
        Gallery g = plate.findViewById(R.id.chtshtgallery);
        // A gallery's child index is the adapter position minus the first visible position, so
        // this finds the view for position 0 wherever the gallery has scrolled.
        g.performItemClick(g.getChildAt(0 - g.getFirstVisiblePosition()), 0, 0);
        frames(1000);
        assertEquals("7", total.getText().toString());
        ViewGroup typed = plate.findViewById(R.id.chtshttypedlayout);
        // The last child of the typed layout opens the crust-choice dialog.
        typed.getChildAt(typed.getChildCount() - 1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's content view has the list as its first child; item 1 is the thick crust.
        ListView crusts = (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        crusts.performItemClick(null, 1, 1);
        frames(1000);
        // 4 + 3 + 6 = 13.
        assertEquals("13", total.getText().toString());
        plate.findViewById(R.id.bar_img_right).performClick();
        AlertDialog add = openDialog();
        // After the negative button the plate starts the quick-add screen, which follow then picks
        // up.
        add.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frames(100);
        Activity quick = follow(plate);
        assertEquals("Pizza (guia de pratos)", ((TextView) quick.findViewById(R.id.etFoodName)).getText().toString());
        assertEquals("13", ((TextView) quick.findViewById(R.id.etFoodPoints)).getText().toString());
        quick.findViewById(R.id.btFoodButton).performClick();
        Activity back = backToTracker(quick, main);
        // The dashboard's daily count shows the plate's 13 points.
        assertEquals("13", ((TextView) back.findViewById(R.id.dailyUsedTx)).getText().toString());
    }
}
