/*
 * Shows the terms and conditions by loading an HTML raw resource into a WebView, and handles the
 * action bar home item by going back.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.extutils.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class TermsAndConditionsFragment extends BaseFragment {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this call the fragment would not receive onOptionsItemSelected calls for the
		// home item.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.screen_terms_and_conditions,
				null);

		WebView termsAndConditions = (WebView) content
				.findViewById(R.id.web_view_terms_and_conditions);
		termsAndConditions.getSettings().setDefaultTextEncodingName("UTF-8");
		InputStream is = getResources().openRawResource(
				R.raw.terms_and_conditions);
		// Stays empty if reading fails, so the WebView then loads an empty page and the screen
		// does not crash.
		String rawText = "";
		try {
			rawText = IOUtil.readAsString(is);
		} catch (IOException e) {
		}

		// The encoding passed here matches the default encoding set above, so both treat the raw
		// file as UTF-8.
		termsAndConditions.loadDataWithBaseURL(null, rawText, "text/html",
				"UTF-8", null);

		final Hashtable<String, String> mDataObject = new Hashtable<String, String>();

		return content;
	}

	public static Fragment newInstance() {
		return new TermsAndConditionsFragment();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Back pops the fragment back stack first, so a terms screen that was opened through a
			// back-stack transaction returns to its caller.
			getActivity().onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
