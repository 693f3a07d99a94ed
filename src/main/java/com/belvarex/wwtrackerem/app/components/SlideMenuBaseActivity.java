/*
 * Subclasses pass a string resource id to the constructor. onCreate runs the parent's setup first
 * and then sets that resource as the activity title.
 */
package com.belvarex.wwtrackerem.app.components;

import android.os.Bundle;

/**
 * Sliding-menu base of the tracker main page: the same menu, action bar and fonts as the simple
 * mode's base, plus the activity title given by the subclass.
 */
public class SlideMenuBaseActivity extends SlideMenuBaseForSimpleActivity {

	private int mTitleRes;

	public SlideMenuBaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
	}
}
