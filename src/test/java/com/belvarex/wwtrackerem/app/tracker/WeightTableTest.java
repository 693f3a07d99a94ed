/*
 * Opens the weight table through the main page's go2table menu item. Rows are listed newest first,
 * so row n for n of 1 or more is week(n), and the last row is the start weight. openRow clicks a
 * row and follows to the EditWeight it starts. An edit and a delete are then checked against the
 * server's weights for the matching week keys.
 */
package com.belvarex.wwtrackerem.app.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.EditWeight;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.ReviewWeight;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weight table lists the weeks; a past week is edited and another deleted, reaching the server. */
@RunWith(RobolectricTestRunner.class)
public class WeightTableTest extends WeightRun {

    private EditWeight openRow(ReviewWeight table, int row) throws Exception {
        ListView list = (ListView) table.findViewById(R.id.weightDataTableLv);
        // populateItems lays out the list's children; without it getChildAt gives null.
        shadowOf(list).populateItems();
        // The row index is passed as both position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        return follow(table);
    }

    @Test
    public void editsAndDeletesPastWeeks() throws Exception {
        TrackerMainPage page = toWeightTracker();
        shadowOf(page).clickMenuItem(R.id.go2table);
        ReviewWeight table = follow(page);
        // Newest first: this week (empty), 78.4, 79.0 and the start weight 80.0.
        assertEquals(4, ((ListView) table.findViewById(R.id.weightDataTableLv)).getAdapter().getCount());

        // Row 1 is last week, 78.4, stored under week(1), which changes to 78.0.
        EditWeight edit = openRow(table, 1);
        pickWeight(edit, R.id.weightInputTx, 78, 0);
        edit.findViewById(R.id.saveWeightBtn).performClick();
        settle(edit);
        assertTrue(edit.isFinishing());
        assertEquals(78.0f, server.weights(MEMBER).get(week(1)), 0.01f);

        // Row 2 is two weeks ago, 79.0, stored under week(2).
        edit = openRow(table, 2);
        edit.findViewById(R.id.deteleWeightBtn).performClick();
        // In this dialog the negative button goes ahead with the delete, after which EditWeight
        // finishes.
        openDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // edit is reassigned above, so a final copy is needed for the lambda.
        EditWeight deleting = edit;
        waitFor(() -> deleting.isFinishing());
        // The delete counts as reaching the server once week(2) reads -2f.
        waitFor(() -> server.weights(MEMBER).get(week(2)) == -2f);
    }

    @Test
    public void startWeightRowOnlyTellsIt() throws Exception {
        TrackerMainPage page = toWeightTracker();
        shadowOf(page).clickMenuItem(R.id.go2table);
        ReviewWeight table = follow(page);
        ListView list = (ListView) table.findViewById(R.id.weightDataTableLv);
        shadowOf(list).populateItems();
        // The last row is the oldest, the start weight 80.0.
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(null, last, last);
        assertEquals("Seu peso inicial é 80.0 kg.",
                ((TextView) openDialog().findViewById(android.R.id.message)).getText().toString());
        // The start weight row only shows the dialog and starts no screen.
        assertNull(shadowOf(table).getNextStartedActivity());
    }
}
