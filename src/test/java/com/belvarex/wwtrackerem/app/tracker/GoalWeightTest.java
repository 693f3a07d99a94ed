/*
 * Sets a goal weight on UpdateWeight, reached from the main page's edit-goal icon. The member is
 * seeded as maintaining. A 78.0 kg goal is refused with a dialog while the server keeps 70.0. Then
 * 72.5 kg is accepted, the screen finishes and the server holds the new goal.
 */
package com.belvarex.wwtrackerem.app.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.UpdateWeight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A goal outside the allowed range is refused; an allowed one is set and reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class GoalWeightTest extends WeightRun {

    /** A member maintaining her weight: a new goal must stay at least 1 kg under the current weight. */
    @Override
    protected void seedTrackerMember(String email, String password) {
        super.seedTrackerMember(email, password);
        // Runs after super, so the maintance value 1 replaces whatever the base seeding gave.
        server.setProfile(email, "maintance", 1);
    }

    @Test
    public void setsGoalWeightWithinRange() throws Exception {
        TrackerMainPage page = toWeightTracker();
        page.findViewById(R.id.editgoalimg).performClick();
        UpdateWeight goal = follow(page);

        // With WeightRun's last weigh-in of 78.4, a 78.0 goal is only 0.4 kg under it, so the
        // class comment's 1 kg rule refuses it. 72.5 is 5.9 kg under and is accepted.
        pickWeight(goal, R.id.inputNewWeight, 78, 0);
        goal.findViewById(R.id.updateBtn).performClick();
        AlertDialog refused = openDialog();
        show(goal);
        // The seeded goal of 70.0 must be unchanged on the server after the refusal.
        assertEquals(70.0, server.profile(MEMBER, "goalWeight").getAsDouble(), 0.01);
        // The refusal is dismissed before the second pick, so settle only meets dialogs from the
        // second save.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        pickWeight(goal, R.id.inputNewWeight, 72, 5);
        goal.findViewById(R.id.updateBtn).performClick();
        // settle presses OK on any dialog until the screen finishes, which the next line asserts.
        settle(goal);
        assertTrue(goal.isFinishing());
        assertEquals(72.5, server.profile(MEMBER, "goalWeight").getAsDouble(), 0.01);
    }
}
