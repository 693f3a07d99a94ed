/*
 * Shows the goal weight modification screen by inflating its layout when created, and defines no
 * other behaviour.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.standard.weighttracker;

import android.app.Activity;
import android.os.Bundle;

import com.belvarex.wwtrackerem.app.R;

public class GoalWeightModificationActivity extends Activity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goal_weight_modification);
	}
}
