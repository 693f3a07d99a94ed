/*
 * Lists the more-to-explore content from MoreToExploreAdapter beneath a title-and-subtitle header,
 * with row dividers hidden.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork.adapter.MoreToExploreAdapter;

import java.util.Hashtable;

public class MoreToExploreFragment extends BaseListFragment {

	@Override
	public void onStart() {
		final Hashtable<String, String> mDataObject = new Hashtable<String, String>();

		// This check keeps repeated onStart calls from adding the header again; the divider height
		// is set once, together with the header.
		if (getListView().getHeaderViewsCount() == 0) {
			// Add "Food is just the beginning" header
			View mobileHeader = getActivity().getLayoutInflater().inflate(
					R.layout.program_title_bar, null);

			((TextView) mobileHeader.findViewById(R.id.text_program_title_bar))
					.setText(R.string.foodisjustthebeginningTitle);
			((TextView) mobileHeader.findViewById(R.id.text_program_subtitle))
					.setText(R.string.foodisjustthebeginningSubtitle2);

			// The header is non-selectable, so clicks on it are not delivered as item clicks.
			getListView().addHeaderView(mobileHeader, null, false);
			getListView().setDividerHeight(0);
		}

		// A fresh adapter is installed on every start and replaces the previous one.
		setListAdapter(new MoreToExploreAdapter(getActivity()));

		super.onStart();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	public static Fragment newInstance() {

		return new MoreToExploreFragment();
	}
}
