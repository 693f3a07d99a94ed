/*
 * Hosts the meal details screen. It sets up a custom action bar whose left arrow closes the
 * activity, then adds MyMealsDetailFragment built from the "mealId" and "mealName" extras.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.components.BaseActionBarActivity;

public class MyMealsDetailActivity extends BaseActionBarActivity {

	public ActionBar actionBar;
	private TextView actionBarTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getSupportActionBar();
		// The custom view replaces the standard title and icon, so the title is set through
		// barTitleTx.
		actionBar.setCustomView(R.layout.simple_bar_meal_details);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setIcon(null);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.simple_bar_bg));
		actionBar.setDisplayUseLogoEnabled(false);
		actionBarTextView = (TextView) actionBar.getCustomView().findViewById(R.id.barTitleTx);
		ImageView leftArrow = (ImageView) actionBar.getCustomView().findViewById(R.id.leftArrow);
		leftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyMealsDetailActivity.this.finish();
			}
		}); 
		setActionBarTitle(getString(R.string.mealDetailsToggle));

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		String mealName = getIntent().getStringExtra("mealName");
		// mealId is 0 when the intent carries no extra.
		long mealId = getIntent().getLongExtra("mealId", 0l);
		Fragment mealBuilder = MyMealsDetailFragment.newInstance(mealId, mealName);
		// The fragment fills the activity's content view and is tagged "MealBuilderFragment".
		fragmentTransaction.add(android.R.id.content, mealBuilder,"MealBuilderFragment");
		fragmentTransaction.commit();
	}

	private void setActionBarTitle(String title) {
		actionBarTextView.setText(title);
	}

	@Override
	public void onBackPressed() {
		// Back simply finishes the activity instead of popping any fragment back stack.
		finish();
	}

}
