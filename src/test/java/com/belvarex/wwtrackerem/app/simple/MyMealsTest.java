/*
 * Tests the simple-mode My meals tab against the test server. The first test builds a breakfast
 * from ingredient picks, refuses it without a name, saves it under a name, finds it in the list
 * and the detail, and archives it. The second checks that meals built from every item keep all
 * their ingredients after logging out and in again. Activities run through ActivityControllers
 * from SimpleRun, and server.records reads back what the app sent for the member.
 */
package com.belvarex.wwtrackerem.app.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.account.LoginFirst;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.IngredientBuilderActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.MealBuilderActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Build a breakfast from two ingredients, save it, see it in My meals, delete it. */
@RunWith(RobolectricTestRunner.class)
public class MyMealsTest extends SimpleRun {

    /**
     * Returns the latest dialog only while it is still showing, else null, so a dialog dismissed
     * in an earlier step is not taken for the current one. Callers use the result directly, so a
     * missing dialog fails the test with a NullPointerException.
     */
    private static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? (AlertDialog) d : null;
    }

    @Test
    public void buildSaveListDelete() throws Exception {
        ActivityController<SimpleTabSlideMenuActivity> home = toSimpleHome();
        SimpleTabSlideMenuActivity simple = home.get();
        tab(simple, 1);
        simple.findViewById(R.id.btnBreakfast).performClick();
        ActivityController<MealBuilderActivity> builder = open(simple);
        MealBuilderActivity b = builder.get();
        // the first category of breakfast (dairy): tick two items
        ((ViewGroup) b.findViewById(R.id.ingredientsGrid)).getChildAt(0).findViewById(R.id.btnIngredient).performClick();
        IngredientBuilderActivity pick = follow(b);
        ListView items = (ListView) pick.findViewById(R.id.lstIngredients);
        items.getChildAt(0).findViewById(R.id.chkAdd).performClick();
        // Only the first two rows are ticked, which the later checks expect to be the two skimmed
        // dairy items.
        items.getChildAt(1).findViewById(R.id.chkAdd).performClick();
        pick.getSaveBtn().performClick();
        assertTrue(pick.isFinishing());
        finished(builder, pick);
        String shown = show(b);
        assertTrue(shown, shown.contains("[Leite desnatado]") && shown.contains("[Iogurte natural desnatado]"));

        // a meal with no name is refused
        b.getSaveBtn().performClick();
        idle(300);
        AlertDialog save = dialog();
        // The negative button is the one that confirms the save; with the name empty it must send
        // no meal and raise another dialog, dismissed through its positive button.
        save.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(300);
        assertTrue(server.records(MEMBER, "memberMeals").isEmpty());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        b.getSaveBtn().performClick();
        idle(300);
        save = dialog();
        ((EditText) save.findViewById(R.id.edtMealName)).setText("Meu café");
        // The same confirm with a name must save and close the builder.
        save.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(b::isFinishing);
        List<JsonObject> meals = server.records(MEMBER, "memberMeals");
        assertEquals(1, meals.size());
        assertEquals("Meu café", meals.get(0).get("name").getAsString());
        // The saved record must carry exactly the two ticked ingredients.
        assertEquals(2, meals.get(0).getAsJsonArray("ingredient").size());

        // back on My meals (shown again), the meal is listed; edit, minus, delete
        tab(simple, 0);
        // Switching away and back makes My meals show again, which reloads its list.
        tab(simple, 1);
        waitFor(() -> show(simple).contains("[Meu café]")); // the list loads on a worker thread
        // the home syncs each time it starts again; the meal keeps both its ingredients
        home.pause().stop().restart().start().resume();
        waitFor(() -> server.records(MEMBER, "memberMeals").size() == 1 && !simple.isFinishing());
        idle(1000);
        rowOf(simple, "Meu café").performClick();
        String detail = show(follow(simple));
        assertTrue(detail, detail.contains("[Leite desnatado]") && detail.contains("[Iogurte natural desnatado]"));
        simple.findViewById(R.id.editBtn).performClick();
        idle(300);
        View row = rowOf(simple, "Meu café");
        // Minus and delete are pressed on the same row found in edit mode.
        row.findViewById(R.id.btnMinus).performClick();
        idle(1000);
        row.findViewById(R.id.btnDelete).performClick();
        // Deleting marks the server record as archived = 1 rather than removing it; after the tab
        // is shown again, the list must no longer include it.
        waitFor(() -> server.records(MEMBER, "memberMeals").get(0).get("archived").getAsInt() == 1);
        tab(simple, 0);
        tab(simple, 1);
        assertFalse(show(simple).contains("[Meu café]"));
    }

    /** Builds a breakfast from every item of every category and saves it under {@code name}. */
    private void saveBreakfast(SimpleTabSlideMenuActivity simple, String name) throws Exception {
        simple.findViewById(R.id.btnBreakfast).performClick();
        ActivityController<MealBuilderActivity> builder = open(simple);
        ViewGroup grid = (ViewGroup) builder.get().findViewById(R.id.ingredientsGrid);
        // Each grid child is one category: each one opens its own picker, and every row of that
        // picker is ticked.
        for (int c = 0; c < grid.getChildCount(); c++) {
            grid.getChildAt(c).findViewById(R.id.btnIngredient).performClick();
            IngredientBuilderActivity pick = follow(builder.get());
            ListView items = (ListView) pick.findViewById(R.id.lstIngredients);
            // getChildCount covers only rows that are laid out, which is why the test using this
            // runs on a tall screen.
            for (int i = 0; i < items.getChildCount(); i++) items.getChildAt(i).findViewById(R.id.chkAdd).performClick();
            pick.getSaveBtn().performClick();
            finished(builder, pick);
        }
        builder.get().getSaveBtn().performClick();
        idle(300);
        ((EditText) dialog().findViewById(R.id.edtMealName)).setText(name);
        // The negative button confirms the save, as in the first test.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(builder.get()::isFinishing);
    }

    /** Two meals, then log out and in: the login sync stores both meals' ingredients (a tall screen shows all rows). */
    @Test
    @Config(qualifiers = "h1000dp")
    public void twoMealsKeepIngredientsAfterLoginAgain() throws Exception {
        SimpleTabSlideMenuActivity simple = toSimple();
        tab(simple, 1);
        saveBreakfast(simple, "Café um");
        saveBreakfast(simple, "Café dois");
        // Both meals are built the same way, so the first meal's ingredient count n is expected
        // for each of them after logging in again.
        int n = server.records(MEMBER, "memberMeals").get(0).getAsJsonArray("ingredient").size();
        simple.findViewById(R.id.clickReturnLogin).performClick();
        LoginFirst login = follow(simple);
        ((EditText) login.findViewById(R.id.inputMail)).setText(MEMBER);
        ((EditText) login.findViewById(R.id.inputPass)).setText(PASSWORD);
        login.findViewById(R.id.loginBtn).performClick();
        proceed(login);
        TrackerMainPage tracker = follow(login);
        tracker.findViewById(R.id.expressRel).performClick();
        // The explicit type argument tells the generic open which activity class the express entry
        // starts.
        SimpleTabSlideMenuActivity again = this.<SimpleTabSlideMenuActivity>open(tracker).get();
        idle(1000);
        tab(again, 1);
        for (String meal : new String[]{"Café um", "Café dois"}) {
            rowOf(again, meal).performClick();
            ListView ingredients = (ListView) follow(again).findViewById(R.id.lstIngredients);
            // The detail list holds one header row followed by one row per ingredient, hence 1 +
            // n.
            assertEquals(meal, 1 + n, ingredients.getAdapter().getCount()); // header + every ingredient
        }
    }

    /**
     * Searches the visible rows of lstMeals for a txtMealName whose text equals the name; rows
     * without that view are skipped. A missing meal throws an AssertionError naming it, so the
     * test fails at that step.
     */
    private static View rowOf(SimpleTabSlideMenuActivity a, String name) {
        ViewGroup list = (ViewGroup) a.findViewById(R.id.lstMeals);
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(R.id.txtMealName);
            if (t != null && name.contentEquals(((android.widget.TextView) t).getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }
}
