/*
 * Shows the FAQ screen as an expandable list whose groups and children come from
 * FaqExpandableListAdapter. Group rows use faq_list_group_item and child rows use faq_list_item,
 * and both write their text into android.R.id.text1.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork.adapter.FaqExpandableListAdapter;

import java.util.Hashtable;

public class FaqFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Hashtable<String, String> mDataObject = new Hashtable<String, String>();

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View output = inflater.inflate(R.layout.screen_program_faq, container,
				false);

		ExpandableListView listView = (ExpandableListView) output
				.findViewById(R.id.list);

		FaqExpandableListAdapter adapter = new FaqExpandableListAdapter(
				getActivity(), R.layout.faq_list_group_item, android.R.id.text1,
				R.layout.faq_list_item, android.R.id.text1);

		listView.setAdapter(adapter);
		return output;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	public static Fragment newInstance() {
		FaqFragment f = new FaqFragment();

		return f;
	}
}
