package com.belvarex.wwtrackerem.app.apputils;

import java.math.BigDecimal;

/**
 * This class is to determine the number of fitpoints for this user when given their preferences
 */
public class FitPointsUtils {
	
	/**
	 * Shared by both calculations below; changing it shifts goals and minutes together.
	 */
	private static final Double divider = Double.valueOf("46.5");

    // The activityIntensity is multiplied against the params set in prefs (days, minutes, weight).
    // There is a min set which is hardcoded at 7. So if the input amount is small enough that it's below 7 points,
    // the goal is set to 7.
	public static int calcGoal(BigDecimal activityIntensity, int daysPerWeek, int minutes, Float weight){
	
		BigDecimal minimum = new BigDecimal("7");
		
		// Example: intensity 0.1, 3 days, 30 minutes, weight 155 gives 1395 / 46.5 = 30. Goals
		// below 7 are raised to 7.
		BigDecimal calcGoal = new BigDecimal(activityIntensity.doubleValue() * daysPerWeek * minutes * weight.floatValue()
							/ divider.doubleValue());
		
		if (calcGoal != null) {
			if (calcGoal.compareTo(minimum)==-1) {
				calcGoal = minimum;
			}
			
		}else{
			calcGoal = minimum;
		}
		
		// Rounded half-up to a whole number, e.g. 7.5 becomes 8.
		return calcGoal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	}

    // Converts a points goal into moderate activity minutes for the given weight.
    public static int calcModerateMinutes(int points, Float weight){
        // Example: 30 points at weight 155 gives 1395 / 11.0205 / 7 ≈ 18.08, and intValue
        // truncates this to 18. A zero weight gives Infinity, and new BigDecimal then throws
        // NumberFormatException.
        BigDecimal minutes = new BigDecimal(divider.doubleValue() * points
                / (weight.floatValue() * 1.0F * new BigDecimal("0.0711").doubleValue()) / 7.0);

        return minutes.intValue();
    }
}
