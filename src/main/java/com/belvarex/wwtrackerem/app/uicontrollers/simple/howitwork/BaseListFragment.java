/*
 * Package-local base for list fragments; onStart only calls the ListFragment version.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork;

import android.support.v4.app.ListFragment;

abstract class BaseListFragment extends ListFragment
{
	@Override
	public void onStart() {
		super.onStart();
	}
}
