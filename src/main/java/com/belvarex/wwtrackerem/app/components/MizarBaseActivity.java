/*
 * Fills TitleBarActivity's four setup hooks with empty bodies and only forwards onResume.
 */
package com.belvarex.wwtrackerem.app.components;

public class MizarBaseActivity extends TitleBarActivity {

	@Override
	protected void initUI() {
		
	}

	@Override
	protected void initUIData() {
		
	}

	@Override
	protected void initEnd() {
	}

	@Override
	protected void initUIAction() {
	}

	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	
}
