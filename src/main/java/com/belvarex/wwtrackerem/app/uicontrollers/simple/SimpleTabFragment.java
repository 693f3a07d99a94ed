/*
 * Hosts a four-tab TabHost: meal ideas, my meals, my progress and the program. Each tab's content
 * is a placeholder view that updateTab fills lazily. On a tab's first show, updateTab creates its
 * fragment and adds it with the tab id as its tag. On later shows it finds that tagged fragment
 * and calls its onShow. currentTab holds the selected index from 0 to 3, is saved in the instance
 * state and is restored on recreation. onInitFragment relies on tabHost having been built by
 * onProcessContentView.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.OldApiHelper;
import com.belvarex.wwtrackerem.app.components.BaseFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork.TheProgramFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.MyMealsFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress.MyProgressFragment;

public class SimpleTabFragment extends BaseFragment implements TabHost.OnTabChangeListener {
	
	/**
	 * Bundle key under which currentTab is saved and restored.
	 */
	private static final String TAB_STATE = "tab";
	
	public static final String TAB_MEAL_IDEAS = "mealIdeas";
	
	public static final String TAB_MY_MEALS = "myMeals";
	
	public static final String TAB_MY_PROGRESS = "myProgress";
	
	public static final String TAB_THE_PROGRAM = "theProgram";
	
	public static final int MY_PROGRESS_REQ_CODE = 101;

	/**
	 * Must match the position at which the my-progress tab is added, which is the third addTab
	 * call (index 2).
	 */
	public static final int TAB_PROGRESS_INDEX = 2;
	
	/**
	 * Index order follows the addTab calls: 0 meal ideas, 1 my meals, 2 my progress, 3 the
	 * program.
	 */
	public int currentTab = 0;
	
	public TabHost tabHost;
	
	private View layout;
	
	@Override
	protected int onInitLoadContentView() {
		return R.layout.activity_main;
	}

	@Override
	protected void onProcessContentView(View v) {
		initDB1();
		
		// calculate the width for the tabs
		int tabsize = OldApiHelper.getScreenWidth(getActivity().getWindowManager()) / 4;
		
		// The root view is stored before the tabs are built, because newTab looks up the
		// android.R.id.tabs parent through it.
		layout = v;
		
		// initiate the tabhost
		tabHost = (TabHost) v.findViewById(android.R.id.tabhost);
        // A TabHost obtained with findViewById must be set up before addTab is called.
        tabHost.setup();
        
        // add tabs to tabhost
        tabHost.addTab(newTab(tabHost, TAB_MEAL_IDEAS, R.string.appStructure2, R.id.tab_1, R.drawable.selector_nav_meal_ideas, tabsize, 0));
		// With tabsize computed as screen width / 4 using integer division, a 1082-pixel-wide
		// screen gives 270 pixels per tab and leaves the 2-pixel remainder unused.
		tabHost.addTab(newTab(tabHost, TAB_MY_MEALS, R.string.appStructure3, R.id.tab_2, R.drawable.selector_nav_my_meals, tabsize, 1));
		tabHost.addTab(newTab(tabHost, TAB_MY_PROGRESS, R.string.appStructure4, R.id.tab_3, R.drawable.selector_nav_progress, tabsize, 2));
		tabHost.addTab(newTab(tabHost, TAB_THE_PROGRAM, R.string.appStructure5, R.id.tab_4, R.drawable.selector_nav_program, tabsize, 3));
	}

	@Override
	protected void onInitFragment(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
            // Restores the index that onSaveInstanceState wrote; with no saved state the field
            // keeps its value, 0 by default.
            currentTab = savedInstanceState.getInt(TAB_STATE);
        }
		// The initial tab is selected before the change listener is attached below, so updateTab
		// is called directly here instead of through onTabChanged.
		tabHost.setCurrentTab(currentTab);
		switch (currentTab) {
	        case 0:
	        	updateTab(TAB_MEAL_IDEAS, R.id.tab_1);
	
	            break;
	        case 1:
	        	updateTab(TAB_MY_MEALS, R.id.tab_2);
	
	            break;
	        case TAB_PROGRESS_INDEX:
	        	updateTab(TAB_MY_PROGRESS, R.id.tab_3);
	
	            break;
            case 3:
            	updateTab(TAB_THE_PROGRAM, R.id.tab_4);
        	
        	   break;
	    }
		
		tabHost.setOnTabChangedListener(this);
		OldApiHelper.hideTabDividors(tabHost.getTabWidget());
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(TAB_STATE, currentTab);
	}
	
	@Override
	public void onTabChanged(String tabId) {
		if (currentTab == TAB_PROGRESS_INDEX) {
			MyProgressFragment frag = (MyProgressFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAB_MY_PROGRESS);
		}
		// Each known tab id refreshes its placeholder and sets currentTab to that tab's index; an
		// unknown id leaves currentTab unchanged.
		if (TAB_MEAL_IDEAS.equals(tabId)) {
			updateTab(tabId, R.id.tab_1);
			currentTab = 0;

			LogUtils.e("TAB_MEAL_IDEAS");
		}else if (TAB_MY_MEALS.equals(tabId)) {
			updateTab(tabId, R.id.tab_2);
			currentTab = 1;

			LogUtils.e("TAB_MEAL_IDEAS");
		}else if (TAB_MY_PROGRESS.equals(tabId)) {
			updateTab(tabId, R.id.tab_3);
			currentTab = 2;

			LogUtils.e("TAB_MY_PROGRESS");
		}else if (TAB_THE_PROGRAM.equals(tabId)) {
			updateTab(tabId, R.id.tab_4);
			currentTab = 3;

			LogUtils.e("TAB_THE_PROGRAM");
		}
	}
	
	/**
	 * Builds the indicator view for one tab. The label text and the image content description both
	 * come from labelId. The tab's width is fixed to size and its height wraps its content.
	 */
	private TabHost.TabSpec newTab(TabHost tabHost, String tag, int labelId, int tabContentId, int imageId, int size, int position) {
        // Passing the tabs container as parent with attach set to false lets the inflated layout's
        // parameters resolve without adding the view twice; TabHost adds the indicator itself.
        View indicator = getLayoutInflater(getArguments()).inflate(R.layout.tab, (ViewGroup) layout.findViewById(android.R.id.tabs), false);
        ((TextView) indicator.findViewById(R.id.text)).setText(labelId);
        ImageView tab_image = (ImageView) indicator.findViewById(R.id.image);
        tab_image.setContentDescription(this.getText(labelId));
        tab_image.setImageResource(imageId);
        
        // set layout params so each tab occupies equal width
        LinearLayout tab = (LinearLayout) indicator.findViewById(R.id.tab);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT);
        tab.setLayoutParams(lp);
        
        final TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(indicator);
        tabSpec.setContent(tabContentId);
        
        return tabSpec;
    }
	
	@SuppressWarnings("incomplete-switch")
	public void changeTabTo(String tab) {
		// The name maps through getTabPosition, so any unrecognised name lands on index 3, and a
		// null name throws NullPointerException at tab.equals.
		currentTab = getTabPosition(tab);
		tabHost.setCurrentTab(currentTab);
		switch (currentTab) {
	        case 0:
	        	updateTab(TAB_MEAL_IDEAS, R.id.tab_1);
	
	            break;
	        case 1:
	        	updateTab(TAB_MY_MEALS, R.id.tab_2);
	
	            break;
	        case TAB_PROGRESS_INDEX:
	        	updateTab(TAB_MY_PROGRESS, R.id.tab_3);
	
	            break;
            case 3:
            	updateTab(TAB_THE_PROGRAM, R.id.tab_4);
        	
        	   break;
	    }
	}
	
	/**
	 * For example, "myProgress" gives 2, and "foo" falls through every test to 3, the program tab.
	 */
	private int getTabPosition(String tab) {
		return tab.equals(TAB_MEAL_IDEAS) ? 0 :
			   tab.equals(TAB_MY_MEALS) ? 1 : 
			   tab.equals(TAB_MY_PROGRESS) ? 2 : 3;
	}
	
	/**
	 * placeholder is the container id the new fragment replaces. The activity's fragment manager
	 * is used, so fragment tags must be unique across the whole activity.
	 */
	public void updateTab(String tabId, int placeholder) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		if (fm.findFragmentByTag(tabId) == null) {
			Fragment frag = null;
			if (TAB_MEAL_IDEAS.equals(tabId)) {
				// Only the meal-ideas and my-progress branches set the action bar title, and only
				// when their fragment is first created.
				frag = HeroMealIdeaFragment.newInstance(R.id.tab_1, SimpleBaseFragment.MealTimeFilter.TIME_OF_DAY);
				((SimpleTabSlideMenuActivity)getActivity()).setActionBarTitle(R.string.meal_ideas);

				LogUtils.e("TAB_MEAL_IDEAS.equals(tabId)");

			} else if (TAB_MY_MEALS.equals(tabId)) {
				frag = new MyMealsFragment();				
			} else if (TAB_MY_PROGRESS.equals(tabId)) {
				frag = new MyProgressFragment();
				((SimpleTabSlideMenuActivity) getActivity()).setActionBarTitle(R.string.my_progress);
			} else if (TAB_THE_PROGRAM.equals(tabId)) { 
				frag = TheProgramFragment.newInstance(R.id.tab_4);
			}

			// frag stays null only for an unrecognised tabId, in which case no transaction is
			// made.
			if(frag != null){
				fm.beginTransaction()
				.replace(placeholder, frag, tabId)
				.commit();
			}
		} else {
			// Editing mode is turned off only when the my-meals fragment is already visible;
			// onShow runs either way.
			if (fm.findFragmentByTag(TAB_MY_MEALS) !=  null && tabId.equals(TAB_MY_MEALS)) {
				MyMealsFragment myMeals = (MyMealsFragment) fm.findFragmentByTag(TAB_MY_MEALS);
				if(myMeals.isVisible()){
					myMeals.setEditingfalse();
				}
				
				myMeals.onShow();
				
			} else if (fm.findFragmentByTag(TAB_MEAL_IDEAS) != null && tabId.equals(TAB_MEAL_IDEAS)) {
				HeroMealIdeaFragment mealIdeas = (HeroMealIdeaFragment) fm.findFragmentByTag(TAB_MEAL_IDEAS);
				mealIdeas.onShow();
				// The meal-ideas adapter is refreshed after onShow each time that tab is shown
				// again.
				mealIdeas.updateAdapter();
			} else if (fm.findFragmentByTag(TAB_THE_PROGRAM) != null && tabId.equals(TAB_THE_PROGRAM)) {
                TheProgramFragment theProgram = (TheProgramFragment) fm.findFragmentByTag(TAB_THE_PROGRAM);
				theProgram.onShow();
			} else if (fm.findFragmentByTag(TAB_MY_PROGRESS) != null && tabId.equals(TAB_MY_PROGRESS)) {
				MyProgressFragment myProgressFragment = (MyProgressFragment)fm.findFragmentByTag(TAB_MY_PROGRESS);
				myProgressFragment.onShow();
			}
		}
	}
}
