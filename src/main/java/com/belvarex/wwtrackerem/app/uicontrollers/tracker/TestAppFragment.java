/*
 * Fragment that only supplies R.layout.frag_test as its content view; its processing and init
 * hooks and the static main method are empty.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker;

import android.os.Bundle;
import android.view.View;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.components.BaseFragment;

public class TestAppFragment extends BaseFragment{

	@Override
	protected int onInitLoadContentView() {
		
		return R.layout.frag_test;
	}

	@Override
	protected void onProcessContentView(View fragmentRoot) {
		
	}

	@Override
	protected void onInitFragment(Bundle savedInstance) {
		
	}
	
	public static void main(String[] args){
		
	}

}
