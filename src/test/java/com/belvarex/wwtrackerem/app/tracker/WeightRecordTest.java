/*
 * record drives the whole weigh-in. It goes from the weight tracker's tracker button to
 * EditWeight, picks and saves a weight, and lets settle press OK through any dialogs. Then it
 * follows the screen EditWeight started to RegardingWeightChange. Tests that change history do so
 * before calling record, since the seeded weeks come from it. Assertions read the feedback texts
 * and the server's weight for week(0), this week.
 */
package com.belvarex.wwtrackerem.app.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.EditWeight;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.RegardingWeightChange;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member records this week's weight, sees the feedback (and at the goal chooses to maintain); the server gets it. */
@RunWith(RobolectricTestRunner.class)
public class WeightRecordTest extends WeightRun {

    private RegardingWeightChange record(int whole, int tenth) throws Exception {
        TrackerMainPage page = toWeightTracker();
        page.findViewById(R.id.trackerbutton).performClick();
        EditWeight edit = follow(page);
        pickWeight(edit, R.id.weightInputTx, whole, tenth);
        edit.findViewById(R.id.saveWeightBtn).performClick();
        // settle returns once EditWeight starts another screen, so follow can pick up the feedback
        // screen.
        settle(edit);
        return follow(edit);
    }

    @Test
    public void recordsThisWeeksWeight() throws Exception {
        RegardingWeightChange feedback = record(76, 0);
        // 80.0 -> 76.0 is the 5% milestone; 2.4 kg less than last week's 78.4.
        assertEquals("Você perdeu 5% do seu peso inicial!", text(feedback, R.id.youGainTx));
        assertEquals("Você perdeu 2.4 kg", text(feedback, R.id.youGainMsgTx));
        assertEquals("76.0 kg", text(feedback, R.id.weightTx));
        // week(0) is this week's date, the key the server's weights map uses for this week.
        assertEquals(76.0f, server.weights(MEMBER).get(week(0)), 0.01f);
    }

    @Test
    public void aGainIsReportedAsGained() throws Exception {
        history = new float[] {80.0f, 80.6f, 81.0f};
        // With last week at 81.0, recording 81.5 is a 0.5 kg gain.
        RegardingWeightChange feedback = record(81, 5);
        assertEquals("Você ganhou 0.5 kg", text(feedback, R.id.youGainMsgTx));
        assertEquals(81.5f, server.weights(MEMBER).get(week(0)), 0.01f);
    }

    @Test
    public void reachingGoalOffersMaintainOrNewGoal() throws Exception {
        history = new float[] {80.0f, 75.0f, 71.0f};
        // 69.5 is under the 70.0 goal that WeightSummaryTest shows, so the goal branch of the
        // feedback screen is taken.
        RegardingWeightChange feedback = record(69, 5);
        assertEquals(View.GONE, feedback.findViewById(R.id.okBtn).getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.setNewGoalBtn).getVisibility());
        feedback.findViewById(R.id.maintainBtn).performClick();
        // The positive button of the confirmation dialog chooses to maintain.
        openDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> feedback.isFinishing());
        // Only the result code 10 is asserted; how the caller uses it is not checked here.
        assertEquals(10, shadowOf(feedback).getResultCode());
        assertEquals(1, server.profile(MEMBER, "maintance").getAsInt());
    }
}
