package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;

/**
 * "About the app" entry of AppResourcesFragment: the title and the installed version.
 */
public class AboutApplicationFragment extends BaseFragment {

	public static Fragment newInstance() {
		return new AboutApplicationFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		String version = "";
		try {
			version = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The running package is always installed.
		}
		text.setText(getString(R.string.abouttheappTitle) + "\n" + version);
		return text;
	}
}
