/*
 * Shared steps for the food tests, each done through the app's own views, with clicks, typed text
 * and dialog buttons. Screen changes go through follow from AppRun, and every step that starts
 * async work then idles or waits on a condition, so that the next lookup sees finished views. The
 * helpers build on one another: quickAdd opens the food list through foodList and returns through
 * backToTracker, and tab, search and tapResult work on the list screen that foodList returns.
 */
package com.belvarex.wwtrackerem.app.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import net.simonvt.numberpicker.NumberPicker;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import net.quavovik.arraypicker.ArraysPicker;

/** Steps of the food tests, done through the app's own views. */
public abstract class FoodRun extends AppRun {

    /** Opens the food list from the dashboard's plus button. */
    protected Activity foodList(Activity tracker) throws Exception {
        // The plus button starts the food list, and follow returns that new activity.
        tracker.findViewById(R.id.bb_image_plusButton).performClick();
        Activity list = follow(tracker);
        // Gives the list time to load its tabs before callers look inside them.
        idle(500);
        return list;
    }

    /** The text a dashboard number shows (e.g. R.id.dailyUsedTx). */
    protected String num(Activity tracker, int id) {
        // Callers that parse the result need a plain integer in this text.
        return ((android.widget.TextView) tracker.findViewById(id)).getText().toString();
    }

    /** Quick-adds a food with the given points from the food list and returns the new tracker page. */
    protected Activity quickAdd(Activity tracker, String name, int points) throws Exception {
        // Opens the quick-add screen from the list through its quick-add entry.
        Activity q = popup(foodList(tracker), R.id.food_tvQuickAdd);
        ((EditText) q.findViewById(R.id.etFoodName)).setText(name);
        ((EditText) q.findViewById(R.id.etFoodPoints)).setText("" + points);
        q.findViewById(R.id.btFoodButton).performClick();
        // Returns the tracker page that backToTracker hands back, which callers should use from
        // then on in place of the page they passed in.
        return backToTracker(q, tracker);
    }

    /** Switches the list screen to the tab at index and returns the names its list view shows. */
    protected String tab(Activity list, int index, int listViewId) throws Exception {
        ((android.widget.TabHost) list.findViewById(R.id.food_tabHost)).setCurrentTab(index);
        // The tab's list view and its adapter appear only after the switch, hence the idle before
        // and the wait after.
        idle(300);
        android.widget.ListView lv = (android.widget.ListView) list.findViewById(listViewId);
        waitFor(() -> lv.getAdapter() != null);
        // Waits once more after the adapter exists so that its rows are filled.
        idle(300);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Every name is followed by ';', so the result reads like "A;B;". A contains check on
            // it also matches a name that is part of a longer one.
            b.append(((SortModel) lv.getAdapter().getItem(i)).getName()).append(';');
        }
        return b.toString();
    }

    /** Types a word into the food list's search box and sends the keyboard's search action. */
    protected void search(Activity list, String word) throws Exception {
        EditText box = (EditText) list.findViewById(R.id.filter_edit);
        box.setText(word);
        // Text alone does not run the search; the editor action with IME_ACTION_SEARCH does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ExpandableListView lv = (ExpandableListView) list.findViewById(R.id.food_list_lvExpandableList);
        // Waits until the results list has an adapter and is visible; it does not wait for any
        // given row.
        waitFor(() -> lv.getExpandableListAdapter() != null && lv.getVisibility() == android.view.View.VISIBLE);
        show(list);
    }

    /** Taps the search result whose name starts with the given text. */
    protected void tapResult(Activity list, String name) throws Exception {
        ExpandableListView lv = (ExpandableListView) list.findViewById(R.id.food_list_lvExpandableList);
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                // Matches by prefix, and the first match in group and child order wins.
                if (((SortModel) a.getChild(g, c)).getName().startsWith(name)) {
                    // performItemClick takes a flat position that counts group headers and
                    // children together, so the group and child indexes are packed and converted
                    // first.
                    int flat = lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    lv.performItemClick(null, flat, a.getChildId(g, c));
                    return;
                }
            }
        }
        throw new AssertionError("no result " + name);
    }

    /** Opens the serving dialog of a detail screen, picks whole + fraction and presses its set button. */
    protected void pickServing(Activity detail, int whole, String fraction) throws Exception {
        // Most detail screens open their serving dialog from rlTvServings.
        pickServing(detail, R.id.rlTvServings, whole, fraction);
    }

    protected void pickServing(Activity detail, int button, int whole, String fraction) throws Exception {
        detail.findViewById(button).performClick();
        AlertDialog d = openDialog();
        ((NumberPicker) d.findViewById(R.id.numPicker)).setValue(whole);
        // The fraction wheel is set by index, not by text, so it is matched through its shown
        // value.
        ArraysPicker p = (ArraysPicker) d.findViewById(R.id.portionPicker);
        // Tries index 0 to 19 in order and stops at the first whose value equals the fraction
        // text. If the current value already matches, nothing is set.
        for (int i = 0; i < 20 && !fraction.equals(p.getValue()); i++) p.setValue(i);
        // The positive button applies the picked serving to the detail screen.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

}
