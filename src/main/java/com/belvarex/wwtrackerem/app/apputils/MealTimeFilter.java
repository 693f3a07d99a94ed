/*
 * Meal time categories whose names are also the strings MealTimeUtil matches.
 */
package com.belvarex.wwtrackerem.app.apputils;

public enum MealTimeFilter {   
    Breakfast, 
    Lunch, 
    Dinner, 
    Snack, 
    Indulgences,
    TIME_OF_DAY
}
