/*
 * Checks the weekly FitPoints goal and the minutes worked out for it by calling FitPointsUtils
 * directly, with no app or views. Each line gives a factor, days, minutes and body weight and
 * compares the whole number that comes back.
 */
package com.belvarex.wwtrackerem.app.gettingstarted;

import static org.junit.Assert.assertEquals;

import com.belvarex.wwtrackerem.app.apputils.FitPointsUtils;

import java.math.BigDecimal;

import org.junit.Test;

/** The weekly FitPoints goal of the getting-started questions, and the minutes shown for it. */
public class FitPointsGoalRuleTest {

    @Test
    public void goalHasAFloorOfSevenAndRoundsHalfUp() {
        assertEquals(7, FitPointsUtils.calcGoal(new BigDecimal("0.051"), 0, 0, 80f)); // skipped
        // 0.051 x 2 x 20 x 70 / 46.5 is about 3.07, which is below the floor, so the goal is 7.
        assertEquals(7, FitPointsUtils.calcGoal(new BigDecimal("0.051"), 2, 20, 70f)); // 3.1
        // 0.0711 x 5 x 45 x 93 / 46.5 = 31.995 -> 32
        assertEquals(32, FitPointsUtils.calcGoal(new BigDecimal("0.0711"), 5, 45, 93f));
        // a week of 32 points at 93 kg is about 32 moderate minutes a day
        assertEquals(32, FitPointsUtils.calcModerateMinutes(32, 93f));
    }
}
