/*
 * Shows the want-more-choices screen, a static layout with its title set from resources and no
 * subtitle.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;

import java.util.Hashtable;

public class NeedMoreChoicesFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final Hashtable<String, String> mDataObject = new Hashtable<String, String>();

		View rootView = inflater.inflate(R.layout.screen_need_more_choices,
				null);

		((TextView) rootView.findViewById(R.id.text_program_title_bar))
				.setText(R.string.wantmorechoicesTitle);

		TextView subtitle = ((TextView) rootView
				.findViewById(R.id.text_program_subtitle));
		subtitle.setText(null);
		// GONE rather than an empty visible view, so the empty subtitle takes up no layout space
		// at all.
		subtitle.setVisibility(View.GONE);

		return rootView;
	}

	public static Fragment newInstance() {
		return new NeedMoreChoicesFragment();
	}
}
