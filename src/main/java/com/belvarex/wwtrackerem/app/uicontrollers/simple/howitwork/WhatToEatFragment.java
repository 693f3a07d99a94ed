/*
 * Fills the hooks of the app's components BaseFragment: the content layout is
 * simple_start_food_list, and for the content view it injects annotated views through ViewUtils
 * and has CustomAppUtils load the hwfoodlist raw resource into frag_vfContent.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;

public class WhatToEatFragment extends com.belvarex.wwtrackerem.app.components.BaseFragment {

	@Override
	protected int onInitLoadContentView() {
		return R.layout.simple_start_food_list;
	}

	@Override
	protected void onProcessContentView(View content) {
		ViewUtils.inject(this, content);
		CustomAppUtils.loadWebView(content, R.id.frag_vfContent, R.raw.hwfoodlist);
	}

	@Override
	protected void onInitFragment(final Bundle savedInstanceState) {
	}

	public static Fragment newInstance() {
		return new WhatToEatFragment();
	}
}
