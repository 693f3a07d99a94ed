/*
 * Holds one process-wide static map from integer keys to food item wrappers, which clearCache
 * empties for every user of it.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals;

import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.util.BasicsCustomFooditemsWrapper;

import java.util.HashMap;

public class MyMealCache {
   public static HashMap<Integer, BasicsCustomFooditemsWrapper> cache = new HashMap<Integer, BasicsCustomFooditemsWrapper>();
  
   public static void clearCache(){
	   cache.clear();
   }
}
