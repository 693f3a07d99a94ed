package com.belvarex.wwtrackerem.app.uicontrollers.simple;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;
import com.belvarex.wwtrackerem.app.R;

/**
 * Simple-mode home: SimpleTabFragment (the four tabs) as content and SimpleMenuFragment as the
 * slide menu. The sync on start, the action-bar title, the tracker reminder and the meal look-ups
 * come from SimpleTabActivity; the sliding menu from its base.
 */
public class SimpleTabSlideMenuActivity extends SimpleTabActivity {

	private static final String TAG_TABS = "simpleTabs";

	/**
	 * Set by the slide menu while it sends the host back to the tabs, so that no exit prompt
	 * appears then.
	 */
	private boolean menuClick = false;

	@Override
	protected void setupTabs(final Bundle savedInstanceState) {
		setContentView(R.layout.content_frame);
		// Here the home icon opens the slide menu.
		getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.menu_icon));
		// After a recreation the fragment manager brings both fragments back itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, new SimpleTabFragment(), TAG_TABS)
					.replace(R.id.menu_frame, new SimpleMenuFragment()).commit();
		}
	}

	public void setMenuClick(boolean menuClick) {
		this.menuClick = menuClick;
	}

	/**
	 * Closes an item opened over a tab first, then goes back to the first tab, and only there
	 * asks whether to exit (SimpleTabActivity's prompt).
	 */
	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		SimpleTabFragment tabs = (SimpleTabFragment) fm.findFragmentByTag(TAG_TABS);
		if (fm.getBackStackEntryCount() > 0) {
			// The item opened over a tab hid the tab bar.
			if (fm.getBackStackEntryCount() == 1) {
				findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
			}
			fm.popBackStack();
		} else if (tabs != null && tabs.currentTab != 0) {
			tabs.changeTabTo(SimpleTabFragment.TAB_MEAL_IDEAS);
		} else if (!menuClick) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
