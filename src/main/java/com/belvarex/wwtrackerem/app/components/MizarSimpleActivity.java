/*
 * Abstract activity that fixes the order of screen setup. onCreate sets the layout from
 * loadContentViewRes unless that value is 0, then runs initAll, which calls the hooks from
 * initUIBegin through initEnd in a fixed order. Redeclaring initUIData, initUIAction and initEnd
 * as abstract makes subclasses implement them even though MizarBaseActivity gives them empty
 * bodies.
 */
package com.belvarex.wwtrackerem.app.components;

import android.os.Bundle;

public abstract class MizarSimpleActivity extends MizarBaseActivity {
	
	protected static final String DIRECTION_UP = "up";
	protected static final String DIRECTION_DOWN = "down";
	
	protected static final int DATA_PAGE_SIZE = 20;
	protected static final int DATA_PAGE_MODE_ALL = 101;
	protected static final int DATA_PAGE_MODE_ADD = 102;
	
	protected static final int DATA_PAGE_SIZE_ALL_DEFAULT = 50;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		int resid = loadContentViewRes();
		if(resid != 0){
			setContentView(loadContentViewRes());
		}
		initAll();
	}
	
	protected abstract int loadContentViewRes();
	protected abstract void initUIBegin();
	protected abstract void initUIState();
	protected abstract void initUIData();
	protected abstract void loadData();
	protected abstract void initUIEnd();
	protected abstract void initUIAction();
	protected abstract void initEnd();
	
	protected void initAll(){
		initUIBegin();
		initUIState();
		initUIData();
		initUIEnd();
		initUIAction();
		initEnd();
	}
	
}
