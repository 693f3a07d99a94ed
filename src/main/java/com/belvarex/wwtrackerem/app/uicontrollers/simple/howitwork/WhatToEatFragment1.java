package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork.adapter.WhatToEatAdapter;

import java.util.Hashtable;

/**
 * List version of What to Eat: a header with title and subtitle above the WhatToEatAdapter rows.
 */
public class WhatToEatFragment1 extends BaseListFragment {

	@Override
	public void onStart() {

        final Hashtable<String, String> mDataObject = new Hashtable<String, String>();

		// Add "What to Eat" header
		if (getListView().getHeaderViewsCount() == 0) {
			View header = getActivity().getLayoutInflater().inflate(
					R.layout.program_title_bar, null);

			// Text intro at top of What to Eat adapter
			((TextView) header.findViewById(R.id.text_program_title_bar))
					.setText(R.string.whattoeatTitle);
			((TextView) header.findViewById(R.id.text_program_subtitle))
					.setText(R.string.whattoeatSubtitle1);

			// Add a header to be the intro text.
			getListView().addHeaderView(header);
		}

		// This list uses no dividers.
		getListView().setDividerHeight(0);

		// Set after the header, since older ListView versions reject addHeaderView once an adapter
		// is set.
		setListAdapter(new WhatToEatAdapter(getActivity()));

		super.onStart();
	}

	public static Fragment newInstance() {
		return new WhatToEatFragment();
	}

}
