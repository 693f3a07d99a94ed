/*
 * A BaseFragment that inflates frag_empty and does no view setup or initialization; the
 * sliding-menu base places it in its menu frame.
 */
package com.belvarex.wwtrackerem.app.components;

import android.os.Bundle;
import android.view.View;

import com.belvarex.wwtrackerem.app.R;

public class EmptyFragment extends BaseFragment {

	@Override
	protected int onInitLoadContentView() {
		return R.layout.frag_empty;
	}

	@Override
	protected void onProcessContentView(View v) {
		
	}

	@Override
	protected void onInitFragment(Bundle savedInstanceState) {
		
	}

}
