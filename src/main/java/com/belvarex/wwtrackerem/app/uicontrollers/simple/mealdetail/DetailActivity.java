/*
 * Shows the detail screen for one meal or one indulgence item, which it reads from the Intent as a
 * Serializable extra. onCreate sets up a custom action bar whose left arrow finishes the activity.
 * It then picks one fragment to place over android.R.id.content. A MealWW picks
 * SnackDetailFragment or MealDetailFragment by its meal time; an ExpressIndulgenceFood picks
 * HeroFragmentForIndulgence. A fragment already restored under the same tag is re-attached instead
 * of added again.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mealdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.components.BaseActionBarActivity;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIndulgenceFood;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealWW;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleBaseFragment;

public class DetailActivity extends BaseActionBarActivity {

	public static final String MEAL = "MEAL";
	public static final String INDULGENCE = "INDULGENCE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.simple_bar);
		actionBar.setDisplayHomeAsUpEnabled(false);
		// The second setCustomView replaces the simple_bar view, so the title and arrow lookups
		// below read from simple_bar_meal_details.
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.simple_bar_meal_details);
		actionBar.setIcon(null);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.simple_bar_bg));
		actionBar.setDisplayUseLogoEnabled(false);
		// These lookups must come after setCustomView, because getCustomView() returns whichever
		// layout was set last.
		actionBarTextView = (TextView) actionBar.getCustomView().findViewById(
				R.id.barTitleTx);
		leftArrow = (ImageView) actionBar.getCustomView().findViewById(
				R.id.leftArrow);
		leftArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// setActionBarTitle depends on actionBarTextView, which is assigned just above.
		setActionBarTitle(getString(R.string.mealDetailsToggle));
		MealWW bundleObj = null;
		if (getIntent().hasExtra(MEAL)) {
			bundleObj = (MealWW) getIntent().getExtras().getSerializable(MEAL);
		}
		// Both extras may be read, but the branch below checks MEAL first, so a meal wins when
		// both are present.
		if (getIntent().hasExtra(INDULGENCE)) {
			expressIndulgenceFood = (ExpressIndulgenceFood) getIntent()
					.getExtras().getSerializable(INDULGENCE);
		}

		Fragment ftr = null;

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if (bundleObj != null && bundleObj instanceof MealWW) {
			MealWW meal = bundleObj;
			id = meal.getId();
			isMeal = Boolean.TRUE;
			// Meal times equal to the Snack filter value get the snack layout; every other meal
			// time uses MEAL_DETAIL.
			if (meal.getMeal_time_id().intValue() == SimpleBaseFragment.MealTimeFilter.Snack.getValue()) {
				// After recreation the FragmentManager restores fragments by tag, so reusing one
				// avoids stacking a second copy on top of it.
				ftr = getSupportFragmentManager().findFragmentByTag("SnackDetailFragment");
				if (ftr == null) {
					ftr = SnackDetailFragment.newInstance(meal);
					ft.add(android.R.id.content, ftr, "SnackDetailFragment");
				} else {
					ft.attach(ftr);
				}
			} else {
				ftr = getSupportFragmentManager().findFragmentByTag("MEAL_DETAIL");
				if (ftr == null) {
					ftr = MealDetailFragment.newInstance(meal);
					ft.add(android.R.id.content, ftr, "MEAL_DETAIL");
				} else {
					ft.attach(ftr);
				}
			}
		} else if (expressIndulgenceFood != null
				&& expressIndulgenceFood instanceof ExpressIndulgenceFood) {
			ExpressIndulgenceFood indulgence = expressIndulgenceFood;
			id = indulgence.getId();
			isMeal = Boolean.FALSE;
			ftr = getSupportFragmentManager().findFragmentByTag("INDULGENCE");

			if (ftr == null) {
				ftr = HeroFragmentForIndulgence.newInstance(expressIndulgenceFood);
				ft.add(android.R.id.content, ftr, "INDULGENCE");
			} else {
				ft.attach(ftr);
			}
		}
		// With neither extra present, this commits an empty transaction and the screen shows only
		// the action bar.
		ft.commit();
		LogUtils.e("======================meal detail==========================");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Handles the home item by closing the screen, the same action as the custom left arrow.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public ActionBar actionBar;
	private TextView actionBarTextView;
	private ImageView leftArrow;
	private long id;
	private boolean isMeal;
	/**
	 * Stays null unless the INDULGENCE extra was supplied.
	 */
	private ExpressIndulgenceFood expressIndulgenceFood;

	private void setActionBarTitle(String name) {
		actionBarTextView.setText(name);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

}
