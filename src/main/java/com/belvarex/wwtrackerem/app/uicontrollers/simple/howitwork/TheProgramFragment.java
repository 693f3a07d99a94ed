/*
 * Builds the top-level how-it-works menu: four program titles beneath a fixed header, styled with
 * a white background and thin grey dividers. Tapping an entry starts HowItWorksActivity with the
 * class name of the matching fragment in the className extra, and that activity builds the
 * fragment from the name. The host must be a SimpleTabSlideMenuActivity, because onCreateView,
 * onStart and the click handler all cast to it.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;

import java.util.ArrayList;
import java.util.List;

public class TheProgramFragment extends ListFragment {

	private static final String CONTAINER = "CONTAINER";

	private static final String NAME = "PROGRAM_FRAGMENT";

	public static TheProgramFragment newInstance(int container) {
		TheProgramFragment f = new TheProgramFragment();
		Bundle args = new Bundle(1);
		args.putInt(CONTAINER, container);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The default ListFragment view is kept; onShow runs here, before onStart, to put the
		// how-it-works title on the activity.
		View v = super.onCreateView(inflater, container, savedInstanceState);

		onShow();
		return v;
	}

	public void onShow() {
		((SimpleTabSlideMenuActivity) getActivity())
				.setActionBarTitle(R.string.how_it_works);
	}

	@Override
	public void onStart() {

		((SimpleTabSlideMenuActivity) getActivity()).getSupportActionBar()
				.setDisplayHomeAsUpEnabled(false);

		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Dropping the adapter first lets the header be added on ListView versions that refuse
		// headers once an adapter is set.
		setListAdapter(null);

		if (getListView().getHeaderViewsCount() == 0) {
			// Add the non-selectable list header
			getListView().addHeaderView(
					inflater.inflate(R.layout.program_list_header, null), null,
					false);
		}

		// Rebuilt on every start, and the order fixes positions: after the header at position 0,
		// the basics title is at 1 and the FAQ title is at 4.
		List<CharSequence> adapterData = new ArrayList<CharSequence>();
		adapterData.add(getText(R.string.thebasicsTitle));
		adapterData.add(getText(R.string.whattoeatTitle));
		adapterData.add(getText(R.string.wantmorechoicesTitle));
		adapterData.add(getText(R.string.faqs));
		setListAdapter(new ArrayAdapter<CharSequence>(getActivity(),
				R.layout.program_list_item, R.id.list_item_text, adapterData));

		getListView().setOnItemClickListener(menuListener);
		// Fill the overscroll areas with white
		Drawable white = new ColorDrawable(getResources().getColor(
				R.color.backgrounds_white));
		getListView().setOverscrollFooter(white);
		getListView().setOverscrollHeader(white);
		// Set the dividers to a light gray color and 1 dp tall.
		getListView().setDivider(
				new ColorDrawable(getResources().getColor(
						R.color.illustrations_lightgrey)));
		// Converts 1 dp to pixels for the current density; for example, a density of 1.5 gives
		// 1.5, which the cast truncates to 1 pixel.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		getListView().setDividerHeight((int) px);
		getListView().setBackgroundColor(
				getResources().getColor(android.R.color.white));

		((SimpleTabSlideMenuActivity) getActivity()).getSupportActionBar()
				.setTitle(R.string.simple_start);

		super.onStart();
	}

	private AdapterView.OnItemClickListener menuListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The header was added as non-selectable, so clicks on it never arrive here, and
			// getItemAtPosition maps position past the header into adapterData.
			CharSequence selection = (CharSequence) parent
					.getItemAtPosition(position);

			// getText may return styled text whose equals never matches a String, so converting it
			// to a String lets the getString comparisons below succeed.
			selection = selection.toString();

			Intent intent = new Intent(getActivity(),
					HowItWorksActivity.class);
			if (selection.equals(getString(R.string.thebasicsTitle))) {
				intent.putExtra("className", HowItWorksFragmenta.class
						.getName());
			} else if (selection.equals(getString(R.string.whattoeatTitle))) {

				intent.putExtra("className", WhatToEatFragment.class.getName());
			} else if (selection.equals(getString(R.string.wantmorechoicesTitle))) {

				intent.putExtra("className", NeedMoreChoicesFragment.class
						.getName());
			} else if (selection.equals(getString(R.string.foodisjustthebeginningTitle))) {

				intent.putExtra("className", MoreToExploreFragment.class
						.getName());
			} else if (selection.equals(getString(R.string.faqs))) {

				intent.putExtra("className", FaqFragment.class.getName());
			}
			startActivity(intent);
			((SimpleTabSlideMenuActivity) getActivity()).getSupportActionBar()
					.setDisplayHomeAsUpEnabled(false);
		}
	};
}
