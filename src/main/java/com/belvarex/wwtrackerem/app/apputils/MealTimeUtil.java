package com.belvarex.wwtrackerem.app.apputils;

import com.belvarex.wwtrackerem.app.MizarApp;
import com.belvarex.wwtrackerem.app.R;

public class MealTimeUtil {
  /**
   * Built once and cached; labels keep the locale active at first use, and later locale changes do
   * not refresh them.
   */
  private static String[] mealTimeList = null;
  
  public static final String[] getMealTimeList() {
  	if (mealTimeList == null) {
  		mealTimeList = new String[5];
  		mealTimeList[0] = MizarApp.getInstance().getString(R.string.mealsNavigating1);
  		mealTimeList[1] = MizarApp.getInstance().getString(R.string.mealsNavigating2);
  		mealTimeList[2] = MizarApp.getInstance().getString(R.string.mealsNavigating3);
  		// Slot 3 is Snack and slot 4 is the fallback; indices must line up with
  		// getMealOrderPosition.
  		mealTimeList[3] = MizarApp.getInstance().getString(R.string.mealsNavigating5);
  		mealTimeList[4] = MizarApp.getInstance().getString(R.string.mealsNavigating6);
  	}
  	return mealTimeList;
  }
  
	/**
	 * Indulgences and TIME_OF_DAY both map to the fifth label.
	 */
	public static String getLocalMealTime(final MealTimeFilter mealTime) {
		// Return the localized name of the provided enum mealTime
		return getLocalMealTime(mealTime.toString());
	}
  /**
   * Return a number between 0-4 for the order of the meal time:
   * 		0	= Breakfast
   * 		1	= Lunch
   * 		2	= Dinner
   * 		3	= Snack
   * 		4	= anything else
   * @param mealTime
   * 
   * @return position       return the number position associated with the mealtype
   */
  public static int getMealOrderPosition(final String mealTime) {
  	// Case-sensitive exact match; any other string maps to 4, and null throws
  	// NullPointerException.
  	return mealTime.equals(MealTimeFilter.Breakfast.toString()) ? 0 :
  					mealTime.equals(MealTimeFilter.Lunch.toString()) ? 1 :
  					mealTime.equals(MealTimeFilter.Dinner.toString()) ? 2 :
  					mealTime.equals(MealTimeFilter.Snack.toString()) ? 3 : 4;
  }

	
  public static String getLocalMealTime(final String mealTime) {
  	return getMealTimeList()[getMealOrderPosition(mealTime)];
  }
}
