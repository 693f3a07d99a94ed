/*
 * Lists the basics content under a title header and rebuilds the adapter each time the fragment
 * starts.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork.adapter.HowItWorksAdapter;

import java.util.Hashtable;

public class HowItWorksFragmenta extends BaseListFragment {
	@Override
	public void onStart() {
		final Hashtable<String, String> mDataObject = new Hashtable<String, String>();

		// Clearing the adapter before addHeaderView stops older ListView versions, which reject a
		// header once an adapter is set, from throwing.
		setListAdapter(null);

		// onStart runs every time the fragment becomes visible, so this count check stops a second
		// header from being stacked.
		if (getListView().getHeaderViewsCount() == 0) {
			// Add the title header, with a debug long-click listener.
			View header = getActivity().getLayoutInflater().inflate(
					R.layout.program_title_bar, null);
			header.setOnLongClickListener(new DumpDBListener());
			((TextView) header.findViewById(R.id.text_program_title_bar))
					.setText(R.string.thebasicsTitle);
			((TextView) header.findViewById(R.id.text_program_subtitle))
					.setText(R.string.theBasicsSub);

			// Passing false for isSelectable keeps clicks on the header out of item-click
			// handling.
			getListView().addHeaderView(header, null, false);
		}

		setListAdapter(new HowItWorksAdapter(getActivity()));

		super.onStart();
	}

	public static Fragment newInstance() {
		return new HowItWorksFragmenta();
	}

	/**
	 * Shows a Copying toast and then a Done toast, and returns true so the long press is consumed.
	 */
	private class DumpDBListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
			Toast.makeText(HowItWorksFragmenta.this.getActivity(), "Copying",
					Toast.LENGTH_SHORT).show();

			Toast.makeText(HowItWorksFragmenta.this.getActivity(), "Done",
					Toast.LENGTH_SHORT).show();
			return true;
		}
	}

}
