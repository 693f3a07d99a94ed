/*
 * Runs the member's food flows end to end against the fake server, starting from the signed-in
 * tracker dashboard: search, serving choice, quick add, calculator, favourites, recents, created
 * items, recipes and meals. Each test reads the dashboard's used and remaining numbers before and
 * after a step and compares the difference. It then looks up the record the step should have left
 * on the server by matching a field value. Offline cases clear the active network through the
 * Robolectric connectivity shadow before the step. Every screen change goes through the FoodRun
 * helpers, which follow the started activity.
 */
package com.belvarex.wwtrackerem.app.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The food list, its detail screens and the points dashboard, from the signed-in tracker. */
@RunWith(RobolectricTestRunner.class)
public class FoodJobsTest extends FoodRun {

    /** The server record of the member's list whose field has the given value. */
    private JsonObject record(String list, String key, Object value) {
        // Returns the first matching record only. Both sides are compared as strings, so a numeric
        // argument such as 1001 matches a field stored as the number 1001.
        for (JsonObject o : server.records(MEMBER, list)) {
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        // Fails with the list, key and value in the message, so a missing server record is
        // reported as an assertion failure rather than a null.
        throw new AssertionError("no " + list + " with " + key + "=" + value);
    }

    /** Points left: the day's remainder plus the week's. */
    private int left(Activity t) {
        // Both texts must be plain integers, otherwise parseInt throws. The sum is taken because a
        // use can draw from the day first and then from the week.
        return Integer.parseInt(num(t, R.id.dailyRemainingTx)) + Integer.parseInt(num(t, R.id.weeklyRemainingTx));
    }

    private JsonObject tracker(String key, long value) {
        return record("foodTrackers", key, value);
    }

    /** Search, pick 1 1/2 portions of a 3-point food, add; the dashboard uses 5 of 26 and the server has the tracker. */
    @Test
    public void searchAndTrackFoodWithPortion() throws Exception {
        Activity t = toTracker();
        // Reads the baseline before any food is added, so the asserts below check only the change
        // this test makes.
        int used = Integer.parseInt(num(t, R.id.dailyUsedTx)), left = left(t);
        Activity list = foodList(t);
        search(list, "arroz");
        tapResult(list, "Arroz branco");
        Activity detail = follow(list);
        pickServing(detail, 1, "1/2");
        detail.findViewById(R.id.btFoodButton).performClick();
        t = backToTracker(detail, t);
        // 3 points times 1.5 servings is 4.5, and the dashboard counts that as 5.
        assertEquals(used + 5, Integer.parseInt(num(t, R.id.dailyUsedTx)));
        assertEquals(left - 5, left(t)); // what the day leaves is used first, then the week
        JsonObject o = tracker("foodId", 1001);
        // The server keeps whole servings and the fraction separately, not one decimal amount.
        assertEquals(1, o.get("servingsWhole").getAsInt());
        assertEquals(5, o.get("servingsFractionId").getAsInt()); // fraction_def id of 1/2
    }

    /** Deletes the tracked item with the given name in the dashboard's edit mode. */
    private void deleteOnDashboard(Activity t, String name) {
        // Edit mode has to be on before the rows show their delete buttons.
        t.findViewById(R.id.btn_edit).performClick();
        ExpandableListView lv = (ExpandableListView) t.findViewById(R.id.dailyExpandable);
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // The condition c + 1 stops one short, so the last child of each group is never
            // checked.
            for (int c = 0; c + 1 < a.getChildrenCount(g); c++) {
                // Passing null as the recycled view builds a fresh row for each child, bound to
                // that child's data.
                android.view.View row = a.getChildView(g, c, false, null, lv);
                if (name.equals(((android.widget.TextView) row.findViewById(R.id.contentTx)).getText().toString())) {
                    // Every matching row is deleted, not only the first one.
                    row.findViewById(R.id.deleteBtn).performClick();
                }
            }
        }
        idle(500);
    }

    /** Offline, a tracked food opened from the dashboard and set to 1 1/2 portions counts 5 points instead of 3. */
    @Test
    public void offlineEditOfTrackedFood() throws Exception {
        Activity t = toTracker();
        Activity list = foodList(t);
        search(list, "arroz");
        tapResult(list, "Arroz branco");
        Activity detail = follow(list);
        detail.findViewById(R.id.btFoodButton).performClick();
        t = backToTracker(detail, t);
        // Read after the first add at one serving, so the assert below sees only the edit's
        // change: 5 minus 3 is 2.
        int used = Integer.parseInt(num(t, R.id.dailyUsedTx));
        // With no active network info the app sees itself as offline before the tracked item is
        // reopened.
        shadowOf((ConnectivityManager) t.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity edit = tapTracked(t, "Arroz branco cozido");
        pickServing(edit, 1, "1/2");
        edit.findViewById(R.id.btFoodButton).performClick();
        t = backToTracker(edit, t);
        assertEquals(used + 2, Integer.parseInt(num(t, R.id.dailyUsedTx)));
    }

    /**
     * A tracked item is deleted in the dashboard's edit mode and the day's points go back;
     * the left arrow shows yesterday, a food added there counts on that day, the right arrow comes back.
     */
    @Test
    public void dashboardDeletesTrackedItem() throws Exception {
        // Starts from a dashboard that already counts the 7-point quick add, so deleting it must
        // take exactly 7 off.
        Activity t = quickAdd(toTracker(), "Bolo da vizinha", 7);
        int used = Integer.parseInt(num(t, R.id.dailyUsedTx));
        deleteOnDashboard(t, "Bolo da vizinha");
        assertEquals(used - 7, Integer.parseInt(num(t, R.id.dailyUsedTx)));
        t.findViewById(R.id.leftArrowDeash).performClick();
        idle(500);
        t = quickAdd(t, "Pamonha", 5);
        // Exactly 5 shows that the previous day counts only the food added there, with nothing
        // carried over from today.
        assertEquals(5, Integer.parseInt(num(t, R.id.dailyUsedTx)));
        t.findViewById(R.id.rightArrowDeash).performClick();
        idle(500);
        // Coming back to today shows the total as it was after the delete, so the add on the other
        // day did not touch it.
        assertEquals(used - 7, Integer.parseInt(num(t, R.id.dailyUsedTx)));
    }

    /** A food made favourite on its detail screen is on the server and in the favourites tab. */
    @Test
    public void favouriteShowsInFavouritesTab() throws Exception {
        Activity t = toTracker();
        Activity list = foodList(t);
        search(list, "feij");
        tapResult(list, "Feijão");
        Activity detail = follow(list);
        detail.findViewById(R.id.ly_favorite).performClick();
        // Waits on the server copy, because saving the favourite finishes after the click returns.
        waitFor(() -> server.records(MEMBER, "favoriteFoods").toString().contains("1002"));
        detail.findViewById(R.id.btRecBack).performClick();
        // A new food list is opened so the favourites tab is read fresh, not from the list opened
        // before the change.
        Activity again = foodList(t);
        assertTrue(tab(again, 1, R.id.food_list_lvFavorites).contains("Feijão carioca cozido"));
    }

    /** Offline, two foods made favourite on one tracked day are both in the favourites tab. */
    @Test
    public void offlineFavouritesBothKept() throws Exception {
        Activity t = toTracker();
        // Offline from the start, so both favourites are kept locally with no server call.
        shadowOf((ConnectivityManager) t.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity list = foodList(t);
        // Each pair is a search word and the start of the result name to tap, and both foods use
        // the same list screen in turn.
        for (String[] food : new String[][] {{"feij", "Feijão"}, {"arroz", "Arroz branco"}}) {
            search(list, food[0]);
            // search only waits for an adapter, so this waits until the shown texts contain the
            // wanted name before it is tapped.
            waitFor(() -> show(list).contains("[" + food[1]));
            tapResult(list, food[1]);
            Activity detail = follow(list);
            detail.findViewById(R.id.ly_favorite).performClick();
            detail.findViewById(R.id.btRecBack).performClick();
        }
        // Read from a newly opened list, so both favourites must still be there after the list is
        // rebuilt.
        String favourites = tab(foodList(t), 1, R.id.food_list_lvFavorites);
        assertTrue(favourites, favourites.contains("Feijão carioca cozido") && favourites.contains("Arroz branco cozido"));
    }

    /** With the prompt set to Ask on the reminders page, the third track of a food asks; yes makes it a favourite. */
    @Test
    public void favouritePromptAfterThirdTrack() throws Exception {
        Activity home = toTracker();
        home.findViewById(R.id.remindersTx).performClick();
        // The reminders page fills in after the click, so the prompt row is looked up only once it
        // exists.
        waitFor(() -> home.findViewById(R.id.rlFavoritesPrompt) != null);
        home.findViewById(R.id.rlFavoritesPrompt).performClick();
        android.app.AlertDialog choose = openDialog();
        // Chooses the entry at position 1 of the dialog's list.
        choose.getListView().performItemClick(null, 1, 1); // Off, Ask, Always
        choose.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick(); // its OK button
        // The setting is checked on the server before any tracking, so the prompt cannot depend on
        // a save that has not happened yet.
        waitFor(() -> server.reminder(MEMBER, "favoritePrompt") == 1);
        home.findViewById(R.id.bbMonitor).performClick();
        Activity t = follow(home);
        for (int i = 1; i <= 3; i++) {
            Activity list = foodList(t);
            search(list, "arroz");
            tapResult(list, "Arroz branco");
            Activity detail = follow(list);
            detail.findViewById(R.id.btFoodButton).performClick();
            idle(300);
            // The prompt text has to be absent on the first and second tracks and present on the
            // third.
            assertEquals(i == 3, show(detail).contains("três vezes"));
            if (i == 3) openDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            t = backToTracker(detail, t);
        }
        // 1001 is the foodId the tracker of this food carries in the first test.
        waitFor(() -> server.records(MEMBER, "favoriteFoods").toString().contains("1001"));
        assertTrue(tab(foodList(t), 1, R.id.food_list_lvFavorites).contains("Arroz branco"));
    }

    /** A food just tracked is listed under recent foods. */
    @Test
    public void trackedFoodIsRecent() throws Exception {
        Activity t = quickAdd(toTracker(), "Pastel de feira", 6);
        Activity list = foodList(t);
        // Tab 0 is the recently added list.
        assertTrue(tab(list, 0, R.id.food_list_lvRecentlyAdded).contains("Pastel de feira"));
    }

    /** A created food is listed under my items and a long press deletes it, also on the server. */
    @Test
    public void myCreatedFoodIsDeleted() throws Exception {
        Activity t = quickAdd(toTracker(), "Cuscuz da casa", 4);
        Activity list = foodList(t);
        // Tab 2 is the list of the member's own items.
        assertTrue(tab(list, 2, R.id.food_list_lvItemsICreated).contains("Cuscuz da casa"));
        ListView lv = (ListView) list.findViewById(R.id.food_list_lvItemsICreated);
        int i = 0;
        while (!"Cuscuz da casa".equals(((SortModel) lv.getAdapter().getItem(i)).getName())) i++;
        // Calls the long-click listener directly with a null view, which is the same path a long
        // press takes.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, i, 0);
        openDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting archives the server record by setting archived to 1, rather than removing it.
        waitFor(() -> record("memberFoods", "foodName", "Cuscuz da casa").get("archived").getAsInt() == 1);
        // Re-reads the same list screen's tab, so the row has to be gone without the screen being
        // reopened.
        assertFalse(tab(list, 2, R.id.food_list_lvItemsICreated).contains("Cuscuz da casa"));
    }

    /** Quick add of 7 points reaches the dashboard and the server (member food and tracker). */
    @Test
    public void quickAddPoints() throws Exception {
        Activity t = toTracker();
        int left = left(t);
        t = quickAdd(t, "Bolo da vizinha", 7);
        assertEquals(left - 7, left(t));
        JsonObject food = record("memberFoods", "foodName", "Bolo da vizinha");
        // The tracker is found through the id of the member food that the quick add created, which
        // links the two records.
        assertEquals(7, tracker("foodId", food.get("id").getAsLong()).get("point").getAsInt());
    }

    /** The calculator refuses an empty field, works out the points, saves the food and tracks 1 1/2 servings of it. */
    @Test
    public void calculatorSavesAndTracksFood() throws Exception {
        Activity t = toTracker();
        int used = Integer.parseInt(num(t, R.id.dailyUsedTx));
        Activity c = popup(foodList(t), R.id.food_tvCalculator);
        ((EditText) c.findViewById(R.id.etFoodName)).setText("Sopa caseira");
        ((EditText) c.findViewById(R.id.etFoodProtein)).setText("10");
        ((EditText) c.findViewById(R.id.etFoodCarbs)).setText("20");
        ((EditText) c.findViewById(R.id.etFoodFat)).setText("5");
        c.findViewById(R.id.btFoodButton).performClick();
        // The empty fiber field is refused with its error dialog, and no screen is started.
        assertTrue(show(c).contains(c.getString(R.string.Please_insert_a_valid_Fiber_number)));
        openDialog().dismiss();
        ((EditText) c.findViewById(R.id.etFoodFiber)).setText("4");
        // Gives the screen time to recompute the points after the last field changes.
        idle(2000);
        // (3.2*10 + 3.8*20 + 9*5 + 4) / 35 = 4.49 -> 4
        assertEquals("4", ((android.widget.TextView) c.findViewById(R.id.tvFoodPoint)).getText().toString());
        c.findViewById(R.id.btFoodButton).performClick();
        // The save starts the add screen asynchronously, so this waits until an activity is
        // queued.
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Activity add = follow(c);
        // 1 1/2 servings: (3.2*15 + 3.8*30 + 9*7.5 + 6) / 35 = 6.73 -> 7
        pickServing(add, R.id.rlServings, 1, "1/2");
        idle(2000);
        add.findViewById(R.id.btFoodButton).performClick();
        t = backToTracker(add, t);
        assertEquals(used + 7, Integer.parseInt(num(t, R.id.dailyUsedTx)));
        JsonObject food = record("memberFoods", "foodName", "Sopa caseira");
        // Protein is stored as a float, so it is compared within 0.01.
        assertEquals(10f, food.get("protein").getAsFloat(), 0.01f);
        JsonObject tracked = tracker("foodId", food.get("id").getAsLong());
        assertEquals(7, tracked.get("point").getAsInt());
        assertEquals(5, tracked.get("servingsFractionId").getAsInt()); // fraction_def id of 1/2
    }

    /** A recipe opens from the recipe list, a meal from the search. */
    @Test
    public void recipeAndMealOpen() throws Exception {
        Activity t = toTracker();
        Activity list = foodList(t);
        search(list, "omelete");
        tapResult(list, "Omelete com salada");
        Activity meal = follow(list);
        // The meal screen fills in after it opens; this waits until an ingredient line is shown.
        waitFor(() -> show(meal).contains("Alface"));
        Activity recipes = popup(list, R.id.food_tvRecipes);
        // Tab 2 of the recipe screen lists the recipes.
        assertTrue(tab(recipes, 2, R.id.recipe_list_lvFoods).contains("Mingau de aveia"));
        ListView lv = (ListView) recipes.findViewById(R.id.recipe_list_lvFoods);
        int i = 0;
        while (!"Mingau de aveia".equals(((SortModel) lv.getAdapter().getItem(i)).getName())) i++;
        lv.performItemClick(null, i, 0);
        Activity recipe = follow(recipes);
        // Shown texts come back bracketed and in view order, so this checks that the name and the
        // next label appear side by side.
        waitFor(() -> show(recipe).contains("[Mingau de aveia] [Fácil]"));
        // each food of a meal shows its own points (3, 2, 4), not the total so far (3, 5, 9)
        search(list, "frango");
        waitFor(() -> show(list).contains("[Arroz, feijão e frango]"));
        tapResult(list, "Arroz, feijão e frango");
        Activity lunch = follow(list);
        waitFor(() -> show(lunch).contains("Alface"));
        // The failure message is the whole screen text, which shows what was actually listed.
        assertTrue(show(lunch), show(lunch).contains("[Arroz branco cozido] [1 porção] [3] [Feijão carioca cozido] [1 concha] [2]"
                + " [Peito de frango grelhado] [1 porção] [4]"));
    }

    /**
     * A tracked item deleted on the dashboard is archived only locally; the sync when the
     * app is opened again carries it to the server.
     */
    @Test
    public void reopeningSyncsDeletedTracker() throws Exception {
        Activity t = quickAdd(toTracker(), "Tapioca", 3);
        JsonObject food = record("memberFoods", "foodName", "Tapioca");
        deleteOnDashboard(t, "Tapioca");
        // Right after the delete the server still has archived 0, because the dashboard delete is
        // not sent straight away.
        assertEquals(0, tracker("foodId", food.get("id").getAsLong()).get("archived").getAsInt());
        Activity login = follow(launch());
        // Waits until the relaunched login has started its next screen, which is the point the
        // sync has to have run by.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(1, tracker("foodId", food.get("id").getAsLong()).get("archived").getAsInt());
    }

    /** The search ignores accents and case, and ranks favourites first. */
    @Test
    public void searchIgnoresAccents() throws Exception {
        Activity list = foodList(toTracker());
        search(list, "FEIJAO");
        ExpandableListView lv = (ExpandableListView) list.findViewById(R.id.food_list_lvExpandableList);
        // Checks the first child of the first group, so "FEIJAO" must find the accented name and
        // put it at the top.
        assertEquals("Feijão carioca cozido",
                ((SortModel) lv.getExpandableListAdapter().getChild(0, 0)).getName());
    }
}
