/*
 * Sliding-menu activity base. It installs menu_frame as the behind view, fills it with an
 * EmptyFragment, styles the menu and turns the action-bar home button into a menu toggle. It also
 * caches three asset typefaces and can finish with string extras as its result.
 */
package com.belvarex.wwtrackerem.app.components;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.belvarex.wwtrackerem.app.R;

public class SlideMenuBaseForSimpleActivity extends SlidingFragmentActivity {

	protected Fragment mFrag;
	public Typeface wwFont;
	public Typeface wwBoldFont;
	public Typeface wwBold2Font;

	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		setBehindContentView(R.layout.menu_frame);
		// Only a fresh start adds the fragment; after recreation the fragment manager has already
		// restored it into menu_frame, so it is looked up instead of being added twice.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mFrag = new EmptyFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(0);

		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setIcon(
				getResources().getDrawable(R.drawable.menu_icon));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Tapping the home button, which shows menu_icon, opens or closes the sliding menu and
			// consumes the event.
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Each typeface is loaded from assets on the first request and reused afterwards.
	 */
	public Typeface getWWFont() {
		if (wwFont == null) {
			wwFont = Typeface
					.createFromAsset(this.getAssets(), "fonts/arial.ttf");
		}
		return wwFont;
	}

	public Typeface getWWBold2Font() {
		if (wwBold2Font == null) {
			wwBold2Font = Typeface.createFromAsset(this.getAssets(),
					"fonts/arialbd.ttf");
		}
		return wwBold2Font;
	}

	public Typeface getBoldWWFont() {
		if (wwBoldFont == null) {
			wwBoldFont = Typeface.createFromAsset(this.getAssets(),
					"fonts/ariblk.ttf");
		}
		return wwBoldFont;
	}

	/**
	 * Extras use the same key/value array pairs as BaseFragment's loadNext. A null array sets a
	 * result with no extras, and setResult comes before finish so the caller receives it.
	 */
	protected void finishForResult(int resultCode, String[]... strings) {
		Intent intent = new Intent();

		if (strings != null) {
			for (String[] kvp : strings) {
				intent.putExtra(kvp[0], kvp[1]);
			}
		}
		this.setResult(resultCode, intent);
		this.finish();
	}

}
