/*
 * Drives the cheat-sheet list under Robolectric with a lunch entry for today, opens sheets by
 * their position in the list layout, and checks what they show and log. One test steps the drink
 * gallery to the lower-points drink and follows it into quick add with those points. The other
 * opens the portion overlay from a tapped layout and checks that the back buttons finish both
 * screens.
 */
package com.belvarex.wwtrackerem.app.cheatsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWCheatSheets;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.quickadd.QuickAddActivity;

import static com.belvarex.wwtrackerem.app.cheatsheet.CheatSheetJobTest.frames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the cheat sheets rest on: the lighter drink is logged, the portion overlay, the back buttons. */
@RunWith(RobolectricTestRunner.class)
public class CheatSheetRulesTest extends AppRun {

    /** The cheat-sheet list as the food list opens it: with the meal and day being tracked. */
    Activity sheets() {
        // The entry is passed as the "serial" extra, and contentType and trackDate are set on it
        // so the sheet list has a meal and a day to log against.
        FoodItemEdit edit = new FoodItemEdit();
        edit.contentType = Constants.ContentType.LUNCH;
        edit.trackDate = new java.util.Date();
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WWCheatSheets.class);
        i.putExtra("serial", edit);
        // setup() takes the activity through create, start and resume, so its list rows exist and
        // can be clicked when it is returned.
        return Robolectric.buildActivity(WWCheatSheets.class, i).setup().get();
    }

    /**
     * The list's third row (index 2) is taken as the drinks sheet; the green check must already be
     * showing before any step is made.
     */
    @Test
    public void cocktailsLogTheDrinkWithFewerPoints() throws Exception {
        Activity sheets = sheets();
        ((ViewGroup) sheets.findViewById(R.id.listlayout)).getChildAt(2).performClick();
        Activity drinks = follow(sheets);
        frames(500);
        ViewGroup bottom = drinks.findViewById(R.id.bottomgallerylayout);
        assertEquals(View.VISIBLE, bottom.findViewById(R.id.greencheck_buttom).getVisibility());
        // the lower drink steps left past the upper one's (beer, 5) to wine, 4
        bottom.findViewById(R.id.orangearrowleft_buttom).performClick();
        frames(500);
        assertEquals("4", ((TextView) bottom.findViewById(R.id.pointsText)).getText().toString());
        drinks.findViewById(R.id.bar_img_right).performClick();
        // The negative button of the dialog raised by the right bar button is the one that leads
        // on to quick add.
        openDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frames(100);
        Activity quick = follow(drinks);
        // The screen type and the points are both checked: the "4" in etFoodPoints must match the
        // "4" the gallery showed, so the lighter drink is the one logged.
        assertTrue(quick instanceof QuickAddActivity);
        assertEquals("4", ((TextView) quick.findViewById(R.id.etFoodPoints)).getText().toString());
    }

    /**
     * The list's fourth row (index 3) is taken as the portions sheet, and tapping
     * portionthreelayout must leave the gallery overlay visible.
     */
    @Test
    public void portionOverlayOpensOnTheTappedPortionAndBackCloses() throws Exception {
        Activity sheets = sheets();
        ((ViewGroup) sheets.findViewById(R.id.listlayout)).getChildAt(3).performClick();
        Activity portions = follow(sheets);
        portions.findViewById(R.id.portionthreelayout).performClick();
        frames(500);
        show(portions);
        assertEquals(View.VISIBLE, portions.findViewById(R.id.gallerylayout).getVisibility());
        // layout three opens the fingertip (position 5); the text below is that cell's own
        assertEquals(portions.getString(R.string.portion_estimator_gallery_subtext_4),
                ((TextView) portions.findViewById(R.id.descrtext)).getText().toString());
        portions.findViewById(R.id.backbtnlayout).performClick();
        // The overlay's back finishes the whole portions activity rather than only hiding the
        // gallery.
        assertTrue(portions.isFinishing());
        sheets.findViewById(R.id.btBack).performClick();
        assertTrue(sheets.isFinishing());
    }
}
