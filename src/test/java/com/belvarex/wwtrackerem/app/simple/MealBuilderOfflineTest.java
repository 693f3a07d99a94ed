/*
 * Checks two rules of the meal builder. First, picking from a category again updates that
 * category's items instead of doubling them. Second, a meal saved with no network is kept on the
 * device and listed in My meals while nothing reaches the server. pick opens the first category,
 * clicks the given rows and saves. The ticks stay from one visit to the next, so each call toggles
 * rows on top of the earlier picks.
 */
package com.belvarex.wwtrackerem.app.simple;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.IngredientBuilderActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.MealBuilderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Meal builder rules: a category picked again replaces its picks; offline the meal is kept locally. */
@RunWith(RobolectricTestRunner.class)
public class MealBuilderOfflineTest extends SimpleRun {

    private void pick(ActivityController<MealBuilderActivity> builder, int... rows) throws Exception {
        ((ViewGroup) builder.get().findViewById(R.id.ingredientsGrid)).getChildAt(0).findViewById(R.id.btnIngredient).performClick();
        IngredientBuilderActivity pick = follow(builder.get());
        ListView items = (ListView) pick.findViewById(R.id.lstIngredients);
        // getChildAt(r) is the on-screen row r, and clicking chkAdd flips that item's tick.
        for (int r : rows) items.getChildAt(r).findViewById(R.id.chkAdd).performClick();
        pick.getSaveBtn().performClick();
        finished(builder, pick);
    }

    @Test
    public void categoryPickedAgainAndSavedOffline() throws Exception {
        SimpleTabSlideMenuActivity simple = toSimple();
        tab(simple, 1);
        simple.findViewById(R.id.btnBreakfast).performClick();
        ActivityController<MealBuilderActivity> builder = open(simple);
        pick(builder, 0, 1);
        pick(builder, 2); // a third item: the two picked before are not doubled
        ListView chosen = (ListView) builder.get().findViewById(R.id.lstIngredients);
        assertTrue(chosen.getAdapter().getCount() == 1 + 3); // header + three items
        pick(builder, 0); // the first item unticked: removed from the meal
        // Clicking row 0 again unticks it, leaving rows 1 and 2: 1 + 2 = 3.
        assertTrue(chosen.getAdapter().getCount() == 1 + 2);

        // no network: the meal is saved on the device
        for (Context c : new Context[]{builder.get(), simple}) {
            // Both the builder and the home are given no active network, so the save sees it
            // offline from either context.
            shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        builder.get().getSaveBtn().performClick();
        idle(300);
        // The save button asks for a name in a dialog, and its negative button confirms the save.
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.edtMealName)).setText("Lanche da manhã");
        save.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(300);
        // The builder finishes as it does after an online save, yet memberMeals on the server
        // stays empty.
        assertTrue(builder.get().isFinishing());
        assertTrue(server.records(MEMBER, "memberMeals").isEmpty());
        // Switching to tab 0 and back reloads My meals, where the saved name must now appear.
        tab(simple, 0);
        tab(simple, 1);
        waitFor(() -> show(simple).contains("[Lanche da manhã]"));
    }
}
