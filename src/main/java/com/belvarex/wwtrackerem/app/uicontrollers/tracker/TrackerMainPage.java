/*
 * Runs the tracker section's main screen: one content fragment sits in content_frame, with a
 * TrackerMenuFragment2 sliding menu behind it. onCreate chooses the first screen from a
 * notification extra, the remembered last screen, or a PointTrackerFragment. Every choice goes
 * through switchContent, which records the shown fragment in the static mContent and lets
 * initScreen set the orientation for it. fragmentIndex is set next to each switch and later
 * decides which options menu onCreateOptionsMenu inflates. Touches are also fed to the gesture
 * detector of ViewFlipperBaseFragment content, and pressing back asks before the app exits.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.MizarApp;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.SlideMenuBaseActivity;
import com.belvarex.wwtrackerem.app.components.ViewFlipperBaseFragment;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.pointtracker.PointTrackerFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.helper.HelpActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.reminder.ReminderActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.setting.SettingActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.visitor.VisitorMeetingFinderFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.visitor.VisitorTermsAndConditionsFragment;

/**
 * Passes the title_activity_switch_mode string resource to SlideMenuBaseActivity as this
 * activity's title.
 */
public class TrackerMainPage extends SlideMenuBaseActivity{

	/**
	 * Static, so it outlives this instance and is shared with any later one; onCreate reuses it in
	 * the default branch, and initScreen reads it even before this instance has switched content.
	 */
	public static Fragment mContent;

	private static int flag = 0;
	private SlidingMenu menu;
	private boolean isRememberLastScreen = false;
	private boolean fromExpress = false;
	private boolean lock = false;
	/**
	 * True while the plain edit icon is shown on pointEditMenu, false while the done icon is
	 * shown; each press of the item flips it.
	 */
	private boolean editIcon = true;
	public ActionBar actionBar;
	public Menu menu1;
	/**
	 * Chooses the options menu: 1 inflates the point tracker edit menu, 3 clears the menu, and any
	 * other value, 0 included, inflates the weight table menu.
	 */
	private int fragmentIndex = 0;
	
	public TrackerMainPage() {
		super(R.string.title_activity_switch_mode);
	}
	
	/**
	 * Only a TrackerFragment may rotate with the sensor, and each time one is current the weight
	 * graph UI event is logged; every other fragment, or no fragment, locks the screen to
	 * portrait.
	 */
	private void initScreen(){
		if(mContent!= null && (mContent instanceof TrackerFragment)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			((MizarApp)getApplication()).trackUIEvent("act_weight_home_switch_graph");
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this instance under a fixed key so other code can reach the running page.
		Constants.trackerMainPage.put("trackerMainPage", this);
		lock = false;
		CustomAppUtils.switchLanguage(getApplicationContext());
		// Only a stored value of 1 turns remembering on; any other value means off.
		isRememberLastScreen = (CommonSettingProvider.PersonalInfo.getRememberLastScreen(this) == 1) ? true : false ;
		// Express entry, or a stored SIMPLE mode, forces the last-screen restore below even when
		// remembering is off.
		if(getIntent().hasExtra(Constants.EXPRESS_MENU) || 
		   CommonSettingProvider.PersonalInfo.getSwitchMode(this).getValue() == Constants.Switcher.SIMPLE.getValue())
			fromExpress = true;
        
		boolean isFromSwitchMenu = getIntent().hasExtra(Constants.SWITCH_FROM_SIMPLE_MENU);
		initScreen();

		//Custom title bar
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.ww_bar);
		actionBar.setDisplayShowCustomEnabled(true);
		
		TextView titleTV = (TextView) actionBar.getCustomView().findViewById(R.id.barTitleTx);
		titleTV.setText(getString(R.string.weight_tracker));
		titleTV.setTypeface(getWWBold2Font());
		
		// The content_frame layout must be set before any switchContent call, since the fragment
		// transactions replace into that view.
		setContentView(R.layout.content_frame);
		boolean isFromNotification = getIntent().hasExtra(Constants.SWITCH_FROM_NOTIFICATION);
		// A notification opens the screen it names, builds the sliding menu, and returns early, so
		// the last-screen restore and the one-time notice are both skipped.
		if(isFromNotification){
			handleNotificationIntent(getIntent().getIntExtra(Constants.SWITCH_FROM_NOTIFICATION, 0));
			setBehindContentView(R.layout.menu_frame);
	        getSupportFragmentManager()
	                .beginTransaction()
	                .replace(R.id.menu_frame, new TrackerMenuFragment2() ).commit();
	        setSlidingActionBarEnabled(true);
	        CustomAppUtils.initConstantsDataFromSharePrefrence(this);
			LogUtils.e("TrackMainPage 启动了!!!");
			return;
		}
		// For example, with remembering on and no switch-menu extra, the stored last screen is
		// restored; with remembering off and no express entry, the else branch shows the default
		// screen.
		if((isRememberLastScreen && !isFromSwitchMenu) || fromExpress) {
			switch (Constants.Last_Screen.getInstance(CommonSettingProvider.PersonalInfo.getLastScreen(this))) {
			case Weight_Tracker:
				setFragmentIndex(0);
				switchContent(new TrackerFragment());
				break;
			case ProPontos_Tracker:
				setFragmentIndex(1);
				switchContent(new PointTrackerFragment());
				break;
			case Reminders:
				// Secondary screens first swap in visitor_menu_title_bar, because switchContent
				// with isMain false looks up that layout's title views. fragmentIndex 3 empties
				// the options menu, and toggle is called after the switch.
				actionBar.setCustomView(R.layout.visitor_menu_title_bar);
				actionBar.setDisplayShowCustomEnabled(true);
				fragmentIndex = 3;
				switchContent(new ReminderActivity(),getString(R.string.title_reminders),false);
				toggle();
				break;
			// Saving SIMPLE here makes fromExpress true on the next launch, because the stored
			// switch mode is checked in onCreate.
			case Express_Mode:
				// switch to simple mode and show the points tracker fragment
				CommonSettingProvider.PersonalInfo.setSwitchMode(getApplication(), Constants.Switcher.SIMPLE);
				setFragmentIndex(1);
				switchContent(new PointTrackerFragment());
				break;
			case Settings:
				actionBar.setCustomView(R.layout.visitor_menu_title_bar);
				actionBar.setDisplayShowCustomEnabled(true);
				fragmentIndex = 3;
				switchContent(new SettingActivity(),getString(R.string.title_settings),false);
				toggle();
				break;
			case Help:
				actionBar.setCustomView(R.layout.visitor_menu_title_bar);
				actionBar.setDisplayShowCustomEnabled(true);
				fragmentIndex = 3;
				switchContent(new HelpActivity(),getString(R.string.title_help),false);
				toggle();
				break;
			case Contact_us:
				actionBar.setCustomView(R.layout.visitor_menu_title_bar);
				actionBar.setDisplayShowCustomEnabled(true);
				fragmentIndex = 3;
				// Only starts a mail intent; no fragment is placed in content_frame on this path.
				CustomAppUtils.sendMailByIntent(this);
				toggle();
				break;
			case Terms_Conditions:
				actionBar.setCustomView(R.layout.visitor_menu_title_bar);
				actionBar.setDisplayShowCustomEnabled(true);
				fragmentIndex = 3;
				switchContent(new VisitorTermsAndConditionsFragment(),getString(R.string.terms_and_conditions),false);
				toggle();
				break;
			case Meeting_Finder:
				actionBar.setCustomView(R.layout.visitor_menu_title_bar);
				actionBar.setDisplayShowCustomEnabled(true);
				fragmentIndex = 3;
				switchContent(new VisitorMeetingFinderFragment(),getString(R.string.meeting_finder),false);
				toggle();
				break;
			// An unmatched last screen leaves content_frame empty.
			default:
				break;
			}
		}else {
			// Reuses the static fragment when one exists, but entry from the simple menu always
			// gets a fresh PointTrackerFragment. The extra is then removed, so the same intent
			// does not force that again.
			if (mContent == null || isFromSwitchMenu)
				mContent = new PointTrackerFragment();
			getIntent().removeExtra(Constants.SWITCH_FROM_SIMPLE_MENU);
			switchContent(mContent);
		}
		
        setBehindContentView(R.layout.menu_frame);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, new TrackerMenuFragment2() ).commit();
        setSlidingActionBarEnabled(true);
        CustomAppUtils.initConstantsDataFromSharePrefrence(this);
		LogUtils.e("TrackMainPage 启动了!!!");
		
		// The flag is cleared before the dialog is built, so the notice appears at most once
		// however it is closed.
		Boolean perguntar = CommonSettingProvider.MainSet.getExibeMensagem(this);
		if(perguntar) {
			CommonSettingProvider.MainSet.setExibeMensagem(this, false);
			String msg = CommonSettingProvider.MainSet.getMensagem(this);
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this)
        	.setTitle("AVISO")
            .setMessage(msg);
			alert.setCancelable(false);
	            // Opens the stored URL on a worker thread; join blocks the click handler until
	            // that thread has issued startActivity.
	            alert.setPositiveButton("SAIBA MAIS", new DialogInterface.OnClickListener() {

	            public void onClick(DialogInterface dialog, int which) {
	                try {
	                    dialog.dismiss();
	                    
	    				Thread thread = new Thread(new DepoisExibirMensagem());
	    				thread.start();
	    				thread.join();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
				}
			})
			.setNegativeButton("CONTINUAR", new DialogInterface.OnClickListener() {
				
				// Does nothing further; the dialog closes on the button press by itself.
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
			
	        AlertDialog alertDialog = alert.create();

	        alertDialog.show();
		}
		
	}
	/**
	 * Reads the notice URL from settings and opens it with ACTION_VIEW. NEW_TASK together with
	 * MULTIPLE_TASK starts the viewer in a task of its own rather than this activity's task.
	 */
	class DepoisExibirMensagem implements Runnable {
		public void run() {
			String urlMensagem = CommonSettingProvider.MainSet.getUrlMensagem(TrackerMainPage.this);
			
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlMensagem));
			browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			startActivity(browserIntent);
		}
	}
	
	/**
	 * Uses the same screen mapping as onCreate's restore switch, but shows the action bar first.
	 * The int extra defaults to 0 only when the present extra is not an int.
	 */
	private void handleNotificationIntent(int screenID){
		actionBar.show();
		switch (Constants.Last_Screen.getInstance(screenID)) {
		case Weight_Tracker:
			setFragmentIndex(0);
			switchContent(new TrackerFragment());
			break;
		case ProPontos_Tracker:
			setFragmentIndex(1);
			switchContent(new PointTrackerFragment());
			break;
		case Reminders:
			actionBar.setCustomView(R.layout.visitor_menu_title_bar);
			actionBar.setDisplayShowCustomEnabled(true);
			fragmentIndex = 3;
			switchContent(new ReminderActivity(),getString(R.string.title_reminders),false);
			toggle();
			break;
		case Express_Mode:
			// switch to simple mode and show the points tracker fragment
			CommonSettingProvider.PersonalInfo.setSwitchMode(getApplication(), Constants.Switcher.SIMPLE);
			setFragmentIndex(1);
			switchContent(new PointTrackerFragment());
			break;
		case Settings:
			actionBar.setCustomView(R.layout.visitor_menu_title_bar);
			actionBar.setDisplayShowCustomEnabled(true);
			fragmentIndex = 3;
			switchContent(new SettingActivity(),getString(R.string.title_settings),false);
			toggle();
			break;
		case Help:
			actionBar.setCustomView(R.layout.visitor_menu_title_bar);
			actionBar.setDisplayShowCustomEnabled(true);
			fragmentIndex = 3;
			switchContent(new HelpActivity(),getString(R.string.title_help),false);
			toggle();
			break;
		case Contact_us:
			actionBar.setCustomView(R.layout.visitor_menu_title_bar);
			actionBar.setDisplayShowCustomEnabled(true);
			fragmentIndex = 3;
			CustomAppUtils.sendMailByIntent(this);
			toggle();
			break;
		case Terms_Conditions:
			actionBar.setCustomView(R.layout.visitor_menu_title_bar);
			actionBar.setDisplayShowCustomEnabled(true);
			fragmentIndex = 3;
			switchContent(new VisitorTermsAndConditionsFragment(),getString(R.string.terms_and_conditions),false);
			toggle();
			break;
		case Meeting_Finder:
			actionBar.setCustomView(R.layout.visitor_menu_title_bar);
			actionBar.setDisplayShowCustomEnabled(true);
			fragmentIndex = 3;
			switchContent(new VisitorMeetingFinderFragment(),getString(R.string.meeting_finder),false);
			toggle();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Replaces the content, closes the sliding menu and reapplies the orientation. The title bar
	 * and fragmentIndex are left untouched, so callers set fragmentIndex first for
	 * onCreateOptionsMenu to pick it up.
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, fragment)
				.commit();
		getSlidingMenu().showContent();
		initScreen();
	}
	
	/**
	 * Unlike the single-argument overload, this one does not close the sliding menu. isMain false
	 * shows barTitle as text and hides the image, while true hides the text and shows the image;
	 * barTitle is ignored in that case. Both branches need visitor_menu_title_bar as the action
	 * bar's custom view.
	 */
	public void switchContent(Fragment fragment,String barTitle,boolean isMain) {
		mContent = fragment;
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, fragment)
				.commit();
		
		if(!isMain){
			TextView tvBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.visitor_menu_title_bar_tvBarTitle);
			tvBarTitle.setText(barTitle);
			tvBarTitle.setTypeface(getWWBold2Font());
			ImageView ivBarTitle = (ImageView)actionBar.getCustomView().findViewById(R.id.visitor_menu_title_bar_ivBarTitle);
			ivBarTitle.setVisibility(View.GONE);
		}
		else{
			TextView tvBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.visitor_menu_title_bar_tvBarTitle);
			tvBarTitle.setVisibility(View.GONE);
			ImageView ivBarTitle = (ImageView)actionBar.getCustomView().findViewById(R.id.visitor_menu_title_bar_ivBarTitle);
			ivBarTitle.setVisibility(View.VISIBLE);
		}
		initScreen();
	}

	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		// Home opens or closes the sliding menu and consumes the event; the other handled items
		// still fall through to the superclass call at the end.
		switch(item.getItemId()) {
			case android.R.id.home:
				toggle();
				return true;
			case R.id.go2table: {
				Intent intent = new Intent(this, ReviewWeight.class);
				startActivityForResult(intent, 13);
				break;
			}
			// Acts only when the current content is a PointTrackerFragment. It expands that
			// fragment's list and swaps the icon between edit and done, keeping editIcon in step.
			case R.id.pointEditMenu:
				if(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PointTrackerFragment){
					PointTrackerFragment fragment = (PointTrackerFragment) getSupportFragmentManager()
							.findFragmentById(R.id.content_frame);
					fragment.expandList();
					if(editIcon){
						item.setIcon(R.drawable.edit_button1_done);
						editIcon = false;
					}
					else{
						item.setIcon(R.drawable.edit_button1);
						editIcon = true;
					}
					
				}
				break;
		}
		return super.onMenuItemSelected(featureId,item);
				
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LogUtils.d("Menu created");
		// Depends on fragmentIndex having been set before the menu is created or recreated.
		switch (fragmentIndex) {
		case 1:
			getSupportMenuInflater().inflate(R.menu.point_track_edit_table, menu);
			break;
		case 3:
			menu.clear();
			break;
		default:
			getSupportMenuInflater().inflate(R.menu.go2weight_table, menu);
			break;
		}
		
		// Keeps the built menu so other code can reach its items through menu1.
		menu1 = menu;
		return true;
	}

	public void setFragmentIndex(int fragmentIndex) {
		this.fragmentIndex = fragmentIndex;
	}
	private boolean mIsPrepare2Exit = false;
	@Override
	public void onBackPressed() {
		// Exits only after the user confirms; cancel just closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage(R.string.do_you_really_want_to_exit)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						TrackerMainPage.this.finish();
						TrackerMainPage.this.finish();
						System.exit(0);

					}
				})
				.setNegativeButton(
						R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
							                    int which) {
								dialog.dismiss();
							}
						}).create().show();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
		LogUtils.d(this.getClass().getName() + " destoryed!!!!");
		LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The lock flag stops a nested call from feeding the detector again during the same pass.
		// The current ViewFlipperBaseFragment's detector sees each event before normal dispatch,
		// so swipes are detected even over child views that consume the touch.
		if(lock == false) {
			lock = true;
			if(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ViewFlipperBaseFragment) {
				ViewFlipperBaseFragment fragment = (ViewFlipperBaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
				fragment.detector.onTouchEvent(ev);
			}
			lock = false;
		}
		super.dispatchTouchEvent(ev);
		return false;
	}
	
	/**
	 * Returns true while the plain edit icon, not the done icon, is shown.
	 */
	public boolean isEditIcon() {
		return editIcon;
	}

	/**
	 * Opens the sliding menu from outside the activity, for example from a fragment holding this
	 * page.
	 */
	public void showWWmenu(){
		this.getSlidingMenu().showMenu();
	}
	
}
