/*
 * Package-local base for plain fragments; onStart only calls the Fragment version.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.support.v4.app.Fragment;

abstract class BaseFragment extends Fragment
{
	@Override
	public void onStart() {
		super.onStart();
	}
}
