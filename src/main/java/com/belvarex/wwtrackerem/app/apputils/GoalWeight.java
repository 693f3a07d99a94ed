package com.belvarex.wwtrackerem.app.apputils;

/**
 * A goal weight.
 */
public class GoalWeight extends Weight {
}
