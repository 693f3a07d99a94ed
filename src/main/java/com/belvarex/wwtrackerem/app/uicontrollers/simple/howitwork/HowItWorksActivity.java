/*
 * Hosts a single how-it-works fragment, named by the className intent extra, under a custom action
 * bar whose left arrow closes the activity. onCreate loads that class by reflection, calls its
 * no-argument newInstance, and adds the result to android.R.id.content tagged with the class name.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HowItWorksActivity extends BaseActionBarActivity {

	public static final String MEAL = "MEAL";

	private static final String INDULGENCE = "INDULGENCE";

	private ImageView leftArrow;

	private TextView actionBarTextView;

	private boolean isMeal;

	private long id;

	private ExpressIndulgenceFood expressIndulgenceFood;

	public ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.simple_bar);
		actionBar.setDisplayHomeAsUpEnabled(false);

		// The second setCustomView replaces the first, so barTitleTx and leftArrow are looked up
		// in simple_bar_meal_details.
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.simple_bar_meal_details);
		actionBar.setIcon(null);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.simple_bar_bg));
		actionBar.setDisplayUseLogoEnabled(false);

		actionBarTextView = (TextView) actionBar.getCustomView().findViewById(
				R.id.barTitleTx);
		String className = getIntent().getStringExtra("className");
		leftArrow = (ImageView) actionBar.getCustomView().findViewById(
				R.id.leftArrow);
		leftArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				HowItWorksActivity.this.finish();

			}
		});

		// Must follow the barTitleTx lookup above, since setActionBarTitle writes into that view.
		setActionBarTitle(getString(R.string.how_it_works));

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		Class<?> cls;
		try {
			cls = Class.forName(className);

			LogUtils.e(className);
			Fragment detail = getSupportFragmentManager()
					.findFragmentByTag(className);
			// After recreation the fragment manager restores the fragment under its tag, so it is
			// found here and reattached rather than added a second time.
			if (detail == null) {
				// Build the fragment through its static newInstance() factory
				Method method = cls.getMethod("newInstance");
				// For the static newInstance methods in this package, the receiver passed to
				// invoke is ignored; creating it still needs a public no-argument constructor.
				Object cl = cls.newInstance();
				Object fg = method.invoke(cl);
				detail = (Fragment) fg;
				fragmentTransaction.add(android.R.id.content, detail, className);
			} else {
				fragmentTransaction.attach(detail);
			}
		} catch (ClassNotFoundException e) {
			// Each reflection failure is only printed, which leaves the transaction empty.
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Committed in every case, so after a failed lookup an empty transaction is committed.
		fragmentTransaction.commit();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item also finishes the activity, just as the left arrow does.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void setActionBarTitle(String title) {
		actionBarTextView.setText(title);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
