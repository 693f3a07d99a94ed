/*
 * Shows a two-entry list of app resources whose entries open the about screen or the terms screen
 * in place of this fragment. newInstance stores the id of the container view in the arguments, and
 * the item listener reads it back, falling back to R.id.tab_4 when no arguments exist. A tapped
 * entry is matched by comparing its text with the same string resources the list was built from,
 * so the list text and those comparisons must stay in step.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AppResourcesFragment extends BaseFragment {

	private static final String CONTAINER = "CONTAINER";

	/**
	 * The host activity must be a SimpleTabActivity; any other host makes this cast throw
	 * ClassCastException.
	 */
	@Override
	public void onStart() {
		super.onStart();
		((SimpleTabActivity) getActivity()).getSupportActionBar()
				.setTitle(R.string.appStructure5);
	}

	public static Fragment newInstance(int container) {
		AppResourcesFragment f = new AppResourcesFragment();
		Bundle args = new Bundle(1);
		args.putInt(CONTAINER, container);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Hashtable<String, String> mDataObject = new Hashtable<String, String>();

		View output = inflater.inflate(R.layout.screen_app_resources,
				container, false);

		Button logout = (Button) output.findViewById(R.id.logout);
		logout.setOnClickListener(logoutListener);

		ListView listView = (ListView) output
				.findViewById(R.id.app_resource_list);
		List<String> adapterData = new ArrayList<String>(2);
		adapterData.add(getResources()
				.getString(R.string.abouttheappTitle));
		adapterData.add(getResources().getString(
				R.string.termsConditionsTitle));

		listView.setAdapter(new ArrayAdapter(getActivity(),
				R.layout.program_list_item, R.id.list_item_text, adapterData));
		listView.setOnItemClickListener(appResourcesListener);

		return output;
	}

	View.OnClickListener logoutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	AdapterView.OnItemClickListener appResourcesListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// No header views are added to this list, so position maps directly to adapterData: 0
			// is the about title and 1 is the terms title.
			String selection = (String) parent.getItemAtPosition(position);
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			int container;
			if (getArguments() != null) {
				container = getArguments().getInt(CONTAINER);
			} else {
				container = R.id.tab_4;
			}

			if (selection.equals(getResources().getString(
					R.string.abouttheappTitle))) {
				// replace removes whatever fragment currently occupies the container, this list
				// included, and puts the chosen screen there.
				fragmentTransaction.replace(container,
						AboutApplicationFragment.newInstance());
			} else if (selection.equals(getResources().getString(
					R.string.termsConditionsTitle))) {
				fragmentTransaction.replace(container,
						TermsAndConditionsFragment.newInstance());
			}
			// Adding to the back stack lets Back undo the replace and show this list again; if
			// neither title matched, an empty transaction is still recorded and committed.
			fragmentTransaction.addToBackStack("AppResources");
			fragmentTransaction.commit();
		}
	};
}
