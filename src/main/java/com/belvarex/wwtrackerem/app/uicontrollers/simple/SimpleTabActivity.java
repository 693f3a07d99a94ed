/*
 * Runs the four-tab home screen and a two-way sync of tracking data with the server. setupTabs
 * builds the tabs, updateTab creates each tab's fragment the first time it is chosen and refreshes
 * it on later visits, and currentTab holds the selected index across recreation. onStart calls
 * sync, which collects local rows changed since the stored sync timestamp into one
 * SyncPointTracker and hands it to SyncRequestThread. That thread calls the web service off the
 * main thread and posts a Message to handler, which runs dealResponse on the main thread to write
 * the server's records and advance the timestamp. A loading dialog covers the round trip.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.DayRules;
import com.belvarex.wwtrackerem.app.apputils.OldApiHelper;
import com.belvarex.wwtrackerem.app.apputils.TrackerInfo;
import com.belvarex.wwtrackerem.app.components.BaseActionBarActivity;
import com.belvarex.wwtrackerem.app.components.BaseActionBarForSimpleActivity;
import com.belvarex.wwtrackerem.app.components.QueueableDialogFragment;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIndulgenceFood;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressMealMemberIngredient;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodBarCode;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodItemWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodPortion;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodScanned;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealFavoritesBoosts;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealIngredient;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.PointTrackerContext;
import com.belvarex.wwtrackerem.app.models.MizarModel.RecipeIngredient;
import com.belvarex.wwtrackerem.app.models.MizarModel.RecipeWw;
import com.belvarex.wwtrackerem.app.models.MizarModel.SyncLogs;
import com.belvarex.wwtrackerem.app.models.MizarModel.UomDef;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncActivityTrackerVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncBarCodeVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFavoriteActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFavoriteFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFoodTrackerVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMealIngredient;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMealIngredientVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMealVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMemberActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMemberFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncMemberMeal;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncPointTracker;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncPointTrackerContextVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncPortionVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecentActivityVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecentFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecipeIngredientVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncRecipeVO;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync.SyncScannedFoodVO;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.FlavorBoostsImage;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.SyncPointTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.SyncUOM;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.howitwork.TheProgramFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.MyMealsFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress.MyProgressFragment;
import com.belvarex.wwtrackerem.app.uiviews.WWDialog;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SimpleTabActivity extends BaseActionBarForSimpleActivity implements
		TabHost.OnTabChangeListener {
	/**
	 * Bundle key under which onSaveInstanceState stores currentTab and setupTabs reads it back.
	 */
	private static final String TAB_STATE = "tab";
	/**
	 * Index of the selected tab, 0 to 3, in the order the tabs are added in setupTabs.
	 * onTabChanged, changeTabTo and the back and up handlers keep it in step with the TabHost.
	 */
	private int currentTab = 0;
	private TabHost tabHost;
	public static final String TAG = "SimpleTabActivity";
	/**
	 * Tab tags, also used as the fragment tags in updateTab, so findFragmentByTag with one of
	 * these finds that tab's fragment.
	 */
	public static final String TAB_MEAL_IDEAS = "mealIdeas";
	public static final String TAB_MY_MEALS = "myMeals";
	public static final String TAB_MY_PROGRESS = "myProgress";
	public static final String TAB_THE_PROGRAM = "theProgram";
	/**
	 * Index of the My Progress tab, matching the third addTab call in setupTabs.
	 */
	public static final int TAB_PROGRESS_INDEX = 2;
	/**
	 * Request code checked in onActivityResult to recheck the tracking reminder after the launched
	 * screen returns.
	 */
	public static final int MY_PROGRESS_REQ_CODE = 101;

	public ActionBar actionBar;
	private TextView actionBarTextView;
	protected ProgressDialog mProgressDlg;
	/**
	 * The literal text "username" is what dealResponse writes into the username column of most
	 * synced rows. Member meals and their ingredients use Constants.USERNAME instead.
	 */
	private final String username = "username";
	/**
	 * Message.arg1 codes from SyncRequestThread to handler: beforeFlush when the flush flag was
	 * true, afterFlush when it was false. Both are initialised with constants, which is what lets
	 * them serve as case labels in handleMessage, and they differ from the error code 2.
	 */
	private final int beforeFlush = 11;
	private final int afterFlush = 33;

	@SuppressWarnings("unused")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initialize db
		initDB1();
		// Shared web service client. SyncRequestThread uses it from its worker thread.
		wwemWebservice = WWEMWebservice.getInstance(this);
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.simple_bar);
		actionBar.setIcon(null);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.simple_bar_bg));
		actionBar.setDisplayUseLogoEnabled(false);
		actionBarTextView = (TextView) actionBar.getCustomView().findViewById(
				R.id.barTitleTx);
		setActionBarTitle(R.string.meal_ideas);
		setupTabs(savedInstanceState);
	}

	/**
	 * Builds the four tabs in this activity's own layout. SimpleTabSlideMenuActivity overrides it
	 * to show them through SimpleTabFragment instead.
	 */
	protected void setupTabs(final Bundle savedInstanceState) {
		int tabsize = (OldApiHelper.getScreenWidth(getWindowManager()) / 4);
		// setup tab
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.addTab(newTab(tabHost, TAB_MEAL_IDEAS, R.string.appStructure2,
				R.id.tab_1, R.drawable.selector_nav_meal_ideas, tabsize, 0));
		tabHost.addTab(newTab(tabHost, TAB_MY_MEALS, R.string.appStructure3,
				R.id.tab_2, R.drawable.selector_nav_my_meals, tabsize, 1));
		tabHost.addTab(newTab(tabHost, TAB_MY_PROGRESS, R.string.appStructure4,
				R.id.tab_3, R.drawable.selector_nav_progress, tabsize, 2));
		tabHost.addTab(newTab(tabHost, TAB_THE_PROGRAM, R.string.appStructure5,
				R.id.tab_4, R.drawable.selector_nav_program, tabsize, 3));

		// getInt returns 0 when the key is absent, so a restored state that lacks the key opens
		// the first tab, like a fresh start.
		if (savedInstanceState != null) {
			currentTab = savedInstanceState.getInt(TAB_STATE);
		}
		// The change listener is registered only further down, so selecting the tab here does not
		// reach onTabChanged. The switch below calls updateTab directly so the restored tab gets
		// its fragment.
		tabHost.setCurrentTab(currentTab);
		switch (currentTab) {
		case 0:
			updateTab(TAB_MEAL_IDEAS, R.id.tab_1);
			break;
		case 1:
			updateTab(TAB_MY_MEALS, R.id.tab_2);
			break;
		case 2:
			updateTab(TAB_MY_PROGRESS, R.id.tab_3);
			break;
		case 3:
			updateTab(TAB_THE_PROGRAM, R.id.tab_4);
			break;
		default:
			break;
		}
		// Registered after the initial selection, so later user taps go through onTabChanged.
		tabHost.setOnTabChangedListener(this);
		// remove Dividors
		OldApiHelper.hideTabDividors(tabHost.getTabWidget());
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	/**
	 * Works only after onCreate has found actionBarTextView.
	 */
	public void setActionBarTitle(int StringResId) {
		actionBarTextView.setText(StringResId);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored so that setupTabs can reopen the same tab after the activity is recreated.
		outState.putInt(TAB_STATE, currentTab);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (DayRules.showRateMessage(getSettingsManager())) {
		}

		// When the reminder conditions hold, showTrackerReminderDialog records the time and
		// returns true, and the day-message check is skipped for this resume.
		if (!showTrackerReminderDialog()) {
			if (DayRules.showDayMessage(getSettingsManager())) {
				DayRules.currentDay(getSettingsManager());
			}
		}

		LogUtils.d("======================================================");
		// Looks up the My Meals fragment by its tab tag. This block only writes log lines.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				"myMeals");
		if (fragment instanceof MyMealsFragment) {
			MyMealsFragment mealsFragment = (MyMealsFragment) fragment;
			if (mealsFragment.isResumed()) {
				LogUtils.d("=========mealsFragment.isResumed()============================================");
			}
		}
		LogUtils.d("======================================================");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from a screen started with MY_PROGRESS_REQ_CODE rechecks the reminder whatever
		// the result code was.
		if (requestCode == MY_PROGRESS_REQ_CODE) {
			showTrackerReminderDialog();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds one tab: a custom indicator holding label and icon, a fixed width of size pixels, and
	 * the view with id tabContentId as its content. The position argument is not read.
	 */
	private TabHost.TabSpec newTab(TabHost tabHost, String tag, int labelId,
			int tabContentId, int imageId, int size, int position) {
		// The tabs container is passed only so the inflated view gets matching layout params.
		// attachToRoot is false because TabHost adds the indicator itself.
		View indicator = getLayoutInflater().inflate(R.layout.tab,
				(ViewGroup) findViewById(android.R.id.tabs), false);
		((TextView) indicator.findViewById(R.id.text)).setText(labelId);
		ImageView tabImage = (ImageView) indicator.findViewById(R.id.image);
		// The label text doubles as the icon's content description.
		tabImage.setContentDescription(getText(labelId));
		tabImage.setImageResource(imageId);
		LinearLayout tab = (LinearLayout) indicator.findViewById(R.id.tab);
		// Fixing the width to size makes the four tabs fill the screen width evenly.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		tab.setLayoutParams(lp);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		tabSpec.setIndicator(indicator);
		tabSpec.setContent(tabContentId);
		return tabSpec;
	}

	@Override
	public void onBackPressed() {
		// With exactly one entry on the back stack, this back press pops the last pushed screen,
		// so the tab bar hidden behind it is shown again.
		getSupportActionBar().setTitle(R.string.simple_start);
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
		}
		// With an empty back stack on any tab but the first, back returns to the first tab.
		// A non-empty back stack is popped. Otherwise an exit prompt appears, and only OK
		// finishes the activity.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0
				&& currentTab != 0) {
			currentTab = 0;
			tabHost.setCurrentTab(currentTab);
			// Switching the tab alone may not show the first tab's fragment, so updateTab is
			// called as well.
			updateTab(TAB_MEAL_IDEAS, R.id.tab_1);
		} else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
		} else {
			new AlertDialog.Builder(this)
					.setMessage(R.string.do_you_really_want_to_exit)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									finish();
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		if (currentTab == TAB_PROGRESS_INDEX) {
			MyProgressFragment frag = (MyProgressFragment) getSupportFragmentManager()
					.findFragmentByTag(TAB_MY_PROGRESS);
		}
		// Maps the tag of the tab just chosen to its content container and index. A tag outside
		// the four leaves currentTab unchanged.
		if (TAB_MEAL_IDEAS.equals(tabId)) {
			updateTab(tabId, R.id.tab_1);
			currentTab = 0;
		} else if (TAB_MY_MEALS.equals(tabId)) {
			updateTab(tabId, R.id.tab_2);
			currentTab = 1;
		} else if (TAB_MY_PROGRESS.equals(tabId)) {
			updateTab(tabId, R.id.tab_3);
			currentTab = 2;
		} else if (TAB_THE_PROGRAM.equals(tabId)) {
			updateTab(tabId, R.id.tab_4);
			currentTab = 3;
		}
	}

	/**
	 * Collects the records modified since the last sync and sends them to the
	 * server on a background thread.
	 * 
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws DbException
	 * */
	private void sync(boolean flushFlag) throws DbException,
			IllegalAccessException, InvocationTargetException {
		// Reads the single sync log row with id 1. Its timestamp divides rows already sent from
		// those that still need sending. The row must exist, because its field is read right away.
		SyncLogs syncLogs = dbUtilsForFood.findFirst(Selector.from(
				SyncLogs.class).where("id", "=", "1"));
		long lastSyncTime = syncLogs.latestSyncTimestamp;
		SyncPointTracker syncPointTracker = new SyncPointTracker();
		syncPointTracker.setLastSyncDate(lastSyncTime);
		// Each block below follows one pattern: select the rows whose last_modify_date is after
		// lastSyncTime, copy them into value objects, and attach the list, possibly empty, to the
		// request.
		List<SyncFavoriteActivityVO> favoriteActivities = new ArrayList<SyncFavoriteActivityVO>();
		List<ActivityFav> activityFavs = dbUtilsForFood.findAll(Selector.from(
				ActivityFav.class).where("last_modify_date", ">", lastSyncTime));
		if (activityFavs != null && activityFavs.size() > 0) {
			for (ActivityFav activityFav : activityFavs) {
				SyncFavoriteActivityVO favoriteActivityVO = new SyncFavoriteActivityVO();
				favoriteActivityVO.setId(activityFav.getId());
				favoriteActivityVO.setActivityId(activityFav.getActivityId());
				favoriteActivityVO.setType(activityFav.getType());
				// Dates travel as millisecond counts in string form. A Date of 1500 ms since the
				// epoch is sent as "1500". dealResponse parses them back with Long.parseLong.
				favoriteActivityVO.setLastModifiedDate(activityFav
						.getLastModifiedDate().getTime() + "");
				favoriteActivityVO.setCreatedDate(activityFav.getCreatedDate()
						.getTime() + "");
				favoriteActivityVO.setArchived(activityFav.getArchived());
				favoriteActivities.add(favoriteActivityVO);
			}
		}
		syncPointTracker.setFavoriteActivities(favoriteActivities);
		List<SyncFavoriteFoodVO> favoriteFoods = new ArrayList<SyncFavoriteFoodVO>();
		List<FoodFav> foodFavs = dbUtilsForFood.findAll(Selector.from(
				FoodFav.class).where("last_modify_date", ">", lastSyncTime));
		if (foodFavs != null && foodFavs.size() > 0) {
			for (FoodFav foodFav : foodFavs) {
				SyncFavoriteFoodVO favoriteFoodVO = new SyncFavoriteFoodVO();
				favoriteFoodVO.setArchived(foodFav.getArchived());
				favoriteFoodVO.setFoodId(foodFav.getFoodId());
				favoriteFoodVO.setId(foodFav.getId());
				favoriteFoodVO.setType(foodFav.getType());
				favoriteFoodVO.setLastModifiedDate(foodFav.getLastModifiedDate()
						.getTime() + "");
				favoriteFoodVO.setCreatedDate(foodFav.getRecordDate().getTime()
						+ "");
				favoriteFoods.add(favoriteFoodVO);
			}
		}
		syncPointTracker.setFavoriteFoods(favoriteFoods);
		List<SyncMemberActivityVO> memberActivities = new ArrayList<SyncMemberActivityVO>();
		List<ActivityMember> activityMembers = dbUtilsForFood.findAll(Selector
				.from(ActivityMember.class).where("last_modify_date", ">",
						lastSyncTime));
		if (activityMembers != null && activityMembers.size() > 0) {
			for (ActivityMember activityMember : activityMembers) {
				SyncMemberActivityVO memberActivityVO = new SyncMemberActivityVO();
				memberActivityVO.setArchived(activityMember.getArchived());
				memberActivityVO.setDescription(activityMember.getDescription());
				memberActivityVO.setId(activityMember.getId());
				// A null intensity is sent as -1 rather than left out.
				memberActivityVO.setIntensity(null == activityMember
						.getIntensity() ? -1 : activityMember.getIntensity().intValue());
				memberActivityVO.setName(activityMember.getName());
				memberActivityVO.setType(activityMember.getType());
				memberActivityVO.setLastModifiedDate(activityMember
						.getLastModifiedDate().getTime() + "");
				memberActivityVO.setCreatedDate(activityMember.getRecordDate()
						.getTime() + "");
				memberActivities.add(memberActivityVO);
			}
		}
		syncPointTracker.setMemberActivities(memberActivities);
		List<SyncActivityTrackerVO> activityTrackers = new ArrayList<SyncActivityTrackerVO>();
		List<ActivityTracker> activityTrackerEntities = dbUtilsForFood.findAll(Selector
				.from(ActivityTracker.class).where("last_modify_date", ">",
						lastSyncTime));
		if (activityTrackerEntities != null && activityTrackerEntities.size() > 0) {
			for (ActivityTracker activityTracker : activityTrackerEntities) {
				SyncActivityTrackerVO activityTrackerVO = new SyncActivityTrackerVO();
				activityTrackerVO.setActivityId(activityTracker.getActivityId());
				activityTrackerVO.setActivityName(activityTracker.getActivityName());
				activityTrackerVO.setArchived(activityTracker.getArchived());
				activityTrackerVO.setDuration(activityTracker.getDuration());
				activityTrackerVO.setId(activityTracker.getId());
				activityTrackerVO.setIntensity(activityTracker.getIntensity());
				activityTrackerVO.setPoint(activityTracker.getPoints());
				activityTrackerVO.setType(activityTracker.getType());
				activityTrackerVO.setWeight(activityTracker.getWeight());
				activityTrackerVO.setLastModifiedDate(""+ activityTracker.getLastModifiedDate().getTime());
				activityTrackerVO.setCreatedDate(""+activityTracker.getRecordDate().getTime());
				activityTrackers.add(activityTrackerVO);
			}
		}
		syncPointTracker.setActivityTrackers(activityTrackers);
		List<SyncMemberFoodVO> memberFoods = new ArrayList<SyncMemberFoodVO>();
		List<FoodMember> foodMembers = dbUtilsForFood.findAll(Selector.from(
				FoodMember.class).where("last_modify_date", ">", lastSyncTime));
		if (foodMembers != null && foodMembers.size() > 0) {
			for (FoodMember foodMember : foodMembers) {
				SyncMemberFoodVO memberFoodVO = new SyncMemberFoodVO();
				memberFoodVO.setArchived(foodMember.getArchived());
				// Missing nutrient values are sent as 0.0. The non-null Float values are widened
				// to double here.
				memberFoodVO.setCarbs(null == foodMember.getCarbs()
						? 0.0 : foodMember.getCarbs().floatValue());
				memberFoodVO.setFat(null == foodMember.getFat() ? 0.0
						: foodMember.getFat().floatValue());
				memberFoodVO.setFoodName(foodMember.getFoodName());
				memberFoodVO.setFiber(null == foodMember.getFiber() ? 0.0
						: foodMember.getFiber().floatValue());
				memberFoodVO.setId(foodMember.getId());
				memberFoodVO.setPoint(foodMember.getPoints());
				memberFoodVO
						.setProtein(null == foodMember.getProtein() ? 0.0
								: foodMember.getProtein().floatValue());
				memberFoodVO.setLastModifiedDate(foodMember
						.getLastModifiedDate().getTime() + "");
				memberFoodVO.setCreatedDate(foodMember.getRecordDate().getTime()
						+ "");
				memberFoods.add(memberFoodVO);
			}
		}
		syncPointTracker.setMemberFoods(memberFoods);
		List<SyncRecentFoodVO> recentFoods = new ArrayList<SyncRecentFoodVO>();
		List<FoodRecent> foodRecents = dbUtilsForFood.findAll(Selector.from(
				FoodRecent.class).where("last_modify_date", ">", lastSyncTime));
		if (foodRecents != null && foodRecents.size() > 0) {
			for (FoodRecent foodRecent : foodRecents) {
				SyncRecentFoodVO recentFoodVO = new SyncRecentFoodVO();
				recentFoodVO.setAskedFavorite(foodRecent.getAskedFavorite());
				recentFoodVO.setFoodId(foodRecent.getFoodId());
				recentFoodVO.setId(foodRecent.getId());
				recentFoodVO.setType(foodRecent.getType());
				recentFoodVO.setLastModifiedDate(foodRecent
						.getLastModifiedDate().getTime() + "");
				recentFoodVO.setCreatedDate(foodRecent.getRecordDate().getTime()
						+ "");
				// Besides the food reference, a recent food carries its points and serving amount
				// as whole and fraction parts.
				recentFoodVO.setPoint(foodRecent.getPoints());
				recentFoodVO.setServingsWhole(foodRecent.getServing_whole());
				recentFoodVO.setServingsFractionId(foodRecent
						.getServing_fraction_id());
				recentFoods.add(recentFoodVO);
			}
		}
		syncPointTracker.setRecentFoods(recentFoods);
		List<SyncRecentActivityVO> recentActivities = new ArrayList<SyncRecentActivityVO>();
		List<ActivityRecent> activityRecents = dbUtilsForFood.findAll(Selector.from(
				ActivityRecent.class).where("last_modify_date", ">", lastSyncTime));
		if (activityRecents != null && activityRecents.size() > 0) {
			for (ActivityRecent activityRecent : activityRecents) {
				SyncRecentActivityVO recentActivityVO = new SyncRecentActivityVO();
				System.out.println(recentActivityVO.toString());
				System.out.println(activityRecent.toString());
				recentActivityVO.setActivityId(activityRecent.getActivityId());
				recentActivityVO.setAskedFavorite(activityRecent.getAskedFavorite());
				recentActivityVO.setId(activityRecent.getId());
				recentActivityVO.setType(activityRecent.getType());
				recentActivityVO.setPoint(activityRecent.getPoints());
				recentActivityVO.setLastModifiedDate(""+activityRecent.getLastModifiedDate().getTime());
				recentActivityVO.setCreatedDate(""+activityRecent.getRecordDate().getTime());
				recentActivities.add(recentActivityVO);
			}
		}
		syncPointTracker.setRecentActivities(recentActivities);
		List<SyncScannedFoodVO> scannedFoods = new ArrayList<SyncScannedFoodVO>();
		List<FoodScanned> foodScanneds = dbUtilsForFood.findAll(Selector.from(
				FoodScanned.class).where("last_modify_date", ">", lastSyncTime));
		if (foodScanneds != null && foodScanneds.size() > 0) {
			for (FoodScanned foodScanned : foodScanneds) {
				SyncScannedFoodVO scannedFoodVO = new SyncScannedFoodVO();
				scannedFoodVO.setBarCodeId(foodScanned.getBarcodeId());
				scannedFoodVO.setId(foodScanned.getId());
				scannedFoodVO.setLastModifiedDate(foodScanned
						.getLastModifiedDate().getTime() + "");
				scannedFoodVO.setCreatedDate(foodScanned.getRecordDate()
						.getTime() + "");
				scannedFoods.add(scannedFoodVO);
			}
		}
		syncPointTracker.setScannedFoods(scannedFoods);
		List<SyncFoodTrackerVO> foodTrackers = new ArrayList<SyncFoodTrackerVO>();
		List<FoodTracker> foodTrackerEntities = dbUtilsForFood.findAll(Selector.from(
				FoodTracker.class).where("last_modify_date", ">", lastSyncTime));
		if (foodTrackerEntities != null && foodTrackerEntities.size() > 0) {
			for (FoodTracker foodTracker : foodTrackerEntities) {
				// Servings defaults to 0.0 when null. The fraction id and whole servings are
				// unboxed without a null check, so those two columns must be set on every
				// FoodTracker row.
				SyncFoodTrackerVO foodTrackerVO = new SyncFoodTrackerVO();
				//set last modified date
				foodTrackerVO.setLastModifiedDate(foodTracker.getLastModifiedDate().getTime()+"");
				foodTrackerVO.setArchived(foodTracker.getArchived());
				foodTrackerVO.setFoodId(foodTracker.getFoodId());
				foodTrackerVO.setType(foodTracker.getType());
				foodTrackerVO.setId(foodTracker.getId());
				foodTrackerVO.setLastModifiedDate(foodTracker
						.getLastModifiedDate().getTime() + "");
				foodTrackerVO.setMealTime(foodTracker.getMealTimeId());
				foodTrackerVO.setPoint(foodTracker.getPv2Points());
				foodTrackerVO.setPortionId(foodTracker.getPortionId());
				foodTrackerVO.setServings(null == foodTracker.getServings() ? 0.0 : foodTracker.getServings().floatValue());
				foodTrackerVO.setServingsFractionId(foodTracker.getServingsFractionId().intValue());
				foodTrackerVO.setServingsWhole(foodTracker.getServingsWhole().intValue());
				foodTrackerVO.setTrackerMode(foodTracker.getTrackerMode());
				if (foodTracker.getServings() == null) {
					foodTrackerVO.setServings(0.0);
				}else{
					foodTrackerVO.setServings(foodTracker.getServings().floatValue());
				}
				foodTrackerVO.setCreatedDate(foodTracker.getRecordDate()
						.getTime() + "");
				foodTrackerVO.setServingsFractionId((int) foodTracker
						.getServingsFractionId());
				foodTrackerVO.setServingsWhole((int) foodTracker
						.getServingsWhole());
				foodTrackers.add(foodTrackerVO);
			}
		}
		syncPointTracker.setFoodTrackers(foodTrackers);
		List<SyncPointTrackerContextVO> pointTrackerContextVOs = new ArrayList<SyncPointTrackerContextVO>();
		// The point context rows carry the daily and weekly totals. No created date is sent for
		// them.
		List<PointTrackerContext> pointTrackerContexts = dbUtilsForFood.findAll(Selector
				.from(PointTrackerContext.class).where("last_modify_date", ">",
						lastSyncTime));
		if (pointTrackerContexts != null && pointTrackerContexts.size() > 0) {
			for (PointTrackerContext pointTrackerContext : pointTrackerContexts) {
				SyncPointTrackerContextVO pointTrackerContextVO = new SyncPointTrackerContextVO();
				pointTrackerContextVO.setDailyPoint(pointTrackerContext.getDailyPoint());
				pointTrackerContextVO.setId(pointTrackerContext.getId());
				pointTrackerContextVO.setPointPriority(pointTrackerContext.getPointPriority());
				pointTrackerContextVO.setWeeklyActivityPointEarned(pointTrackerContext.getWeeklyActivityPointEnrned());
				pointTrackerContextVO.setWeeklyActivityPointRemain(pointTrackerContext.getWeeklyActivityPointRemain());
				pointTrackerContextVO.setWeeklyPoint(pointTrackerContext.getWeeklyPoint());
				pointTrackerContextVO.setWeeklyPointRemain(pointTrackerContext.getWeeklyPointRemain());
				pointTrackerContextVO.setLastModifiedDate(pointTrackerContext
						.getLastModifiedDate().getTime() + "");
				pointTrackerContextVOs.add(pointTrackerContextVO);
			}
		}
		syncPointTracker.setPointTrackerContexts(pointTrackerContextVOs);

		List<SyncMemberMeal> memberMeals = new ArrayList<SyncMemberMeal>();
		// Member meals use a different column name, last_modified_date, and put raw long
		// timestamps rather than strings into the request.
		List<MealMember> mealMembers = dbUtilsForFood.findAll(Selector.from(
				MealMember.class).where("last_modified_date", ">", lastSyncTime));
		if (mealMembers != null && mealMembers.size() > 0) {
			for (MealMember mealMember : mealMembers) {
				SyncMemberMeal syncMemberMeal = new SyncMemberMeal();
				syncMemberMeal.setId(mealMember.getId());
				syncMemberMeal.setCreatedDate(mealMember.getCreated_date()
						.getTime());
				syncMemberMeal.setMealTime(mealMember.getMeal_time_id());
				syncMemberMeal.setUserId(null);
				syncMemberMeal.setName(mealMember.getMeal_name());
				syncMemberMeal.setType(mealMember.getType());
				syncMemberMeal.setArchived(mealMember.getArchived());
				syncMemberMeal.setCreatedDate(mealMember.getCreated_date()
						.getTime());
				syncMemberMeal.setLastModifiedDate(mealMember
						.getLast_modified_date().getTime());
				List<SyncMealIngredient> syncMealIngredients = new ArrayList<SyncMealIngredient>();
				// All ingredients of a changed meal are sent, matched by meal_id whether or not
				// the ingredients themselves changed. The server receives each meal together with
				// its complete ingredient list.
				List<ExpressMealMemberIngredient> expressMealMemberIngredients = dbUtilsForFood
						.findAll(Selector.from(ExpressMealMemberIngredient.class)
								.where("meal_id", "=", mealMember.getId() + ""));
				if (expressMealMemberIngredients != null
						&& expressMealMemberIngredients.size() > 0) {
					for (ExpressMealMemberIngredient expressMealMemberIngredient : expressMealMemberIngredients) {
						SyncMealIngredient syncMealIngredient = new SyncMealIngredient();
						syncMealIngredient.setMealId(mealMember.getId());
						syncMealIngredient.setIngredientId(expressMealMemberIngredient
										.getIngredient_id());
						// The ingredient name is sent as null; only ids, type and serving amounts
						// are sent.
						syncMealIngredient.setName(null);
						syncMealIngredient.setServeringFractionId(expressMealMemberIngredient
										.getServering_fraction_id());
						syncMealIngredient.setServeringWhole(expressMealMemberIngredient
										.getServering_whole());
						syncMealIngredient.setType(expressMealMemberIngredient
								.getIngredient_type());
						syncMealIngredients.add(syncMealIngredient);
					}
				}
				syncMemberMeal.setIngredient(syncMealIngredients);
				memberMeals.add(syncMemberMeal);
			}
		}
		syncPointTracker.setMemberMeals(memberMeals);
		// The network call runs on a worker thread. beginLoading runs after the start, but still
		// before the reply is handled: handler runs its messages on this same main thread, and
		// only after sync has returned. So endLoading can never come before beginLoading.
		new Thread(new SyncRequestThread(syncPointTracker, flushFlag)).start();
		beginLoading();
	}

	/**
	 * Stores the records returned by the server and updates the sync timestamp.
	 * @throws InvocationTargetException 
	 * @throws IllegalAccessException 
	 * @throws DbException 
	 */
	private void dealResponse(SyncPointTrackerResponse pointTrackerResponse)
			throws DbException, IllegalAccessException, InvocationTargetException {
		// Favorites are matched by their referenced id plus type, not by their own id. A match is
		// updated in place, keeping its local id; otherwise a new row is saved with the server's
		// id.
		List<SyncFavoriteActivityVO> favoriteActivities = pointTrackerResponse
				.getFavoriteActivities();
		if (favoriteActivities != null && favoriteActivities.size() > 0) {
			for (SyncFavoriteActivityVO favoriteActivityVO : favoriteActivities) {
				ActivityFav existingActivityFav = dbUtilsForFood
						.findFirst(Selector
								.from(ActivityFav.class)
								.where("activity_id", " = ",
										favoriteActivityVO.getActivityId() + "")
								.and("type", "=",
										favoriteActivityVO.getType() + ""));
				if (existingActivityFav != null) {
					// Every date string in the response must be a decimal millisecond count.
					// Long.parseLong throws NumberFormatException on anything else, and that
					// exception is not one of those declared here.
					existingActivityFav.setLastModifiedDate(new Date(Long
							.parseLong(favoriteActivityVO.getLastModifiedDate())));
					existingActivityFav.setCreatedDate(new Date(Long
							.parseLong(favoriteActivityVO.getCreatedDate())));
					existingActivityFav.setUsername(username);
					existingActivityFav.setType(favoriteActivityVO.getType());
					existingActivityFav.setArchived(favoriteActivityVO.getArchived());
					dbUtilsForFood.update(existingActivityFav);
				} else {
					ActivityFav newActivityFav = new ActivityFav();
					newActivityFav.setId(favoriteActivityVO.getId());
					newActivityFav.setActivityId(favoriteActivityVO
							.getActivityId());
					newActivityFav.setType(favoriteActivityVO.getType());
					newActivityFav.setUsername(username);
					newActivityFav.setArchived(favoriteActivityVO.getArchived());
					newActivityFav.setLastModifiedDate(new Date(Long
							.parseLong(favoriteActivityVO.getLastModifiedDate())));
					newActivityFav.setCreatedDate(new Date(Long
							.parseLong(favoriteActivityVO.getCreatedDate())));
					dbUtilsForFood.save(newActivityFav);
				}
			}
		}
		List<SyncFavoriteFoodVO> favoriteFoods = pointTrackerResponse
				.getFavoriteFoods();
		if (favoriteFoods != null && favoriteFoods.size() > 0) {
			for (SyncFavoriteFoodVO syncFavoriteFoodVO : favoriteFoods) {
				// Same matching as for favorite activities, but on food_id and type. The server's
				// created date goes into the record date.
				FoodFav newFoodFav = null;
				FoodFav existingFoodFav = dbUtilsForFood.findFirst(Selector
					.from(FoodFav.class)
					.where("food_id", " = ",
										syncFavoriteFoodVO.getFoodId() + "")
					.and("type", "=", syncFavoriteFoodVO.getType() + ""));
			if (existingFoodFav != null) {
				existingFoodFav.setArchived(syncFavoriteFoodVO.getArchived());
				existingFoodFav.setUsername(username);
				existingFoodFav.setLastModifiedDate(new Date(Long
						.parseLong(syncFavoriteFoodVO.getLastModifiedDate())));
				existingFoodFav.setRecordDate(new Date(Long
						.parseLong(syncFavoriteFoodVO.getCreatedDate())));
				dbUtilsForFood.update(existingFoodFav);
			}else{
				newFoodFav = new FoodFav();
				newFoodFav.setId(syncFavoriteFoodVO.getId());
				newFoodFav.setArchived(syncFavoriteFoodVO.getArchived());
				newFoodFav.setFoodId(syncFavoriteFoodVO.getFoodId());
				newFoodFav.setUsername(username);
				newFoodFav.setType(syncFavoriteFoodVO.getType());
				newFoodFav.setLastModifiedDate(new Date(Long
						.parseLong(syncFavoriteFoodVO.getLastModifiedDate())));
				newFoodFav.setRecordDate(new Date(Long
						.parseLong(syncFavoriteFoodVO.getCreatedDate())));
				dbUtilsForFood.save(newFoodFav);
			}
			
			}
		}
		// From here on, records are keyed by the server's id. saveOrUpdate replaces the row with
		// that id or inserts it, so the server's copy wins over local changes.
		List<SyncMemberActivityVO> memberActivities = pointTrackerResponse
				.getMemberActivities();
		if (memberActivities != null && memberActivities.size() > 0) {
			for (SyncMemberActivityVO memberActivityVO : memberActivities) {
				ActivityMember activityMember = new ActivityMember();
				activityMember.setId(memberActivityVO.getId());
				activityMember.setDescription(memberActivityVO.getDescription());
				activityMember.setArchived(memberActivityVO.getArchived());
				activityMember.setIntensity(memberActivityVO.getIntensity());
				activityMember.setType(memberActivityVO.getType());
				activityMember.setName(memberActivityVO.getName());
				activityMember.setUsername(username);
				activityMember.setLastModifiedDate(new Date(Long
						.parseLong(memberActivityVO.getLastModifiedDate())));
				activityMember.setRecordDate(new Date(Long
						.parseLong(memberActivityVO.getCreatedDate())));
				dbUtilsForFood.saveOrUpdate(activityMember);
			}
		}
		List<SyncActivityTrackerVO> activityTrackers = pointTrackerResponse
				.getActivityTrackers();
		if (activityTrackers != null && activityTrackers.size() > 0) {
			for (SyncActivityTrackerVO activityTrackerVO : activityTrackers) {
				ActivityTracker activityTracker = new ActivityTracker();
				activityTracker.setId(activityTrackerVO.getId());
				activityTracker.setActivityId(activityTrackerVO.getActivityId());
				activityTracker.setActivityName(activityTrackerVO.getActivityName());
				activityTracker.setArchived(activityTrackerVO.getArchived());
				activityTracker.setDuration(activityTrackerVO.getDuration());
				activityTracker.setIntensity(activityTrackerVO.getIntensity());
				activityTracker.setPoints(activityTrackerVO.getPoint());
				activityTracker.setType(activityTrackerVO.getType());
				activityTracker.setWeight(activityTrackerVO.getWeight());
				activityTracker.setUsername(username);
				activityTracker.setLastModifiedDate(new Date(Long
						.parseLong(activityTrackerVO.getLastModifiedDate())));
				activityTracker.setRecordDate(new Date(Long
						.parseLong(activityTrackerVO.getCreatedDate())));
				dbUtilsForFood.saveOrUpdate(activityTracker);
			}
		}
		List<SyncMemberFoodVO> memberFoods = pointTrackerResponse
				.getMemberFoods();
		if (memberFoods != null && memberFoods.size() > 0) {
			for (SyncMemberFoodVO memberFoodVO : memberFoods) {
				FoodMember foodMember = new FoodMember();
				foodMember.setId(memberFoodVO.getId());
				foodMember.setPoints(memberFoodVO.getPoint());
				foodMember.setArchived(memberFoodVO.getArchived());
				foodMember.setCarbs(new Double(memberFoodVO.getCarbs())
						.floatValue());
				foodMember.setFat(new Double(memberFoodVO.getFat()).floatValue());
				foodMember.setFiber(new Double(memberFoodVO.getFiber())
						.floatValue());
				foodMember.setProtein(new Double(memberFoodVO.getProtein())
						.floatValue());
				foodMember.setFoodName(memberFoodVO.getFoodName());
				foodMember.setUsername(username);
				foodMember.setType(memberFoodVO.getType());
				foodMember.setLastModifiedDate(new Date(Long
						.parseLong(memberFoodVO.getLastModifiedDate())));
				foodMember.setRecordDate(new Date(Long
						.parseLong(memberFoodVO.getCreatedDate())));
				dbUtilsForFood.saveOrUpdate(foodMember);
			}
		}
		List<SyncRecentFoodVO> recentFoods = pointTrackerResponse
				.getRecentFoods();
		if (recentFoods != null && recentFoods.size() > 0) {
			for (SyncRecentFoodVO recentFoodVO : recentFoods) {
				FoodRecent foodRecent = new FoodRecent();
				// Recent foods, recent activities, scanned foods and point contexts are always
				// stored with archived set to 0, whatever the server sent.
				foodRecent.setArchived(0);
				foodRecent.setAskedFavorite(recentFoodVO.getAskedFavorite());
				foodRecent.setFoodId(recentFoodVO.getFoodId());
				foodRecent.setId(recentFoodVO.getId());
				foodRecent.setType(recentFoodVO.getType());
				foodRecent.setUsername(username);
				foodRecent.setPoints(recentFoodVO.getPoint());
				foodRecent.setServing_fraction_id(recentFoodVO.getServingsFractionId());
				foodRecent.setServing_whole(recentFoodVO.getServingsWhole());
				foodRecent.setLastModifiedDate(new Date(Long
						.parseLong(recentFoodVO.getLastModifiedDate())));
				foodRecent.setRecordDate(new Date(Long
						.parseLong(recentFoodVO.getCreatedDate())));
				dbUtilsForFood.saveOrUpdate(foodRecent);
			}
		}
		List<SyncRecentActivityVO> recentActivities = pointTrackerResponse
				.getRecentActivities();
		if (recentActivities != null && recentActivities.size() > 0) {
			for (SyncRecentActivityVO recentActivityVO : recentActivities) {
				ActivityRecent activityRecent = new ActivityRecent();
				activityRecent.setActivityId(recentActivityVO.getActivityId());
				activityRecent.setArchived(0);
				activityRecent.setId(recentActivityVO.getId());
				activityRecent.setType(recentActivityVO.getType());
				activityRecent.setUsername(username);
				activityRecent.setPoints(recentActivityVO.getPoint());
				activityRecent.setAskedFavorite(recentActivityVO.getAskedFavorite());
				activityRecent.setLastModifiedDate(new Date(Long
						.parseLong(recentActivityVO.getLastModifiedDate())));
				activityRecent.setRecordDate(new Date(Long
						.parseLong(recentActivityVO.getCreatedDate())));
				dbUtilsForFood.saveOrUpdate(activityRecent);
			}
		}
		List<SyncScannedFoodVO> scannedFoods = pointTrackerResponse
				.getScannedFoods();
		if (scannedFoods != null && scannedFoods.size() > 0) {
			for (SyncScannedFoodVO scannedFoodVO : scannedFoods) {
				FoodScanned foodScanned = new FoodScanned();
				foodScanned.setBarcodeId(scannedFoodVO.getBarCodeId());
				foodScanned.setArchived(0);
				foodScanned.setId(scannedFoodVO.getId());
				foodScanned.setUsername(username);
				foodScanned.setLastModifiedDate(new Date(Long
						.parseLong(scannedFoodVO.getLastModifiedDate())));
				foodScanned.setRecordDate(new Date(Long
						.parseLong(scannedFoodVO.getCreatedDate())));
				dbUtilsForFood.saveOrUpdate(foodScanned);
			}
		}
		List<SyncFoodTrackerVO> foodTrackers = pointTrackerResponse
				.getFoodTrackers();
		if (foodTrackers != null && foodTrackers.size() > 0) {
			for (SyncFoodTrackerVO foodTrackerVO : foodTrackers) { 
				FoodTracker foodTracker = new FoodTracker();
				foodTracker.setArchived(foodTrackerVO.getArchived());
				foodTracker.setFoodId(foodTrackerVO.getFoodId());
				foodTracker.setId(foodTrackerVO.getId());
				foodTracker.setMealTimeId(foodTrackerVO.getMealTime());
				// getPortionId and getTrackerMode are boxed. The portion id is unboxed directly,
				// so it must be present, while a null tracker mode is stored as 0.
				foodTracker.setPortionId(foodTrackerVO.getPortionId().longValue());
				foodTracker.setPv2Points(foodTrackerVO.getPoint());
				
				foodTracker.setServingsFractionId((int)foodTrackerVO.getServingsFractionId());
				foodTracker.setServingsWhole((int)foodTrackerVO.getServingsWhole());
				foodTracker.setType(foodTrackerVO.getType());
				foodTracker.setServings(new Double(foodTrackerVO.getServings()).floatValue());
				//update the lastModifiedDate
				foodTracker.setLastModifiedDate(new Date(Long.parseLong(foodTrackerVO.getLastModifiedDate())));
				foodTracker.setTrackerMode(null == foodTrackerVO.getTrackerMode() ? 0 : foodTrackerVO.getTrackerMode().intValue());
				foodTracker.setRecordDate(new Date(Long
						.parseLong(foodTrackerVO.getCreatedDate())));
				dbUtilsForFood.saveOrUpdate(foodTracker);
				LogUtils.d(foodTracker.toString());
			}
		}
		List<SyncPointTrackerContextVO> pointTrackerContexts = pointTrackerResponse
				.getPointTrackerContexts();
		if (pointTrackerContexts != null && pointTrackerContexts.size() > 0) {
			for (SyncPointTrackerContextVO pointTrackerContextVO : pointTrackerContexts) {
				PointTrackerContext pointTrackerContext = new PointTrackerContext();
				pointTrackerContext.setId(pointTrackerContextVO.getId());
				pointTrackerContext.setArchived(0);
				pointTrackerContext.setDailyPoint(pointTrackerContextVO.getDailyPoint());
				pointTrackerContext.setPointPriority(pointTrackerContextVO.getPointPriority());
				pointTrackerContext.setUsername(username);
				pointTrackerContext.setWeeklyActivityPointEnrned(pointTrackerContextVO.getWeeklyActivityPointEarned());
				pointTrackerContext.setWeeklyActivityPointRemain(pointTrackerContextVO.getWeeklyActivityPointRemain());
				pointTrackerContext.setWeeklyPoint(pointTrackerContextVO.getWeeklyPoint());
				pointTrackerContext.setWeeklyPointRemain(pointTrackerContextVO.getWeeklyPointRemain());
				pointTrackerContext.setLastModifiedDate(new Date(Long
						.parseLong(pointTrackerContextVO.getLastModifiedDate())));
				dbUtilsForFood.saveOrUpdate(pointTrackerContext);
			}
		}
		// Catalogue foods: each food row is saved first, then its portions, then each portion's
		// barcodes. A barcode takes its foodId from the portion and its portionId from the
		// FoodPortion just built.
		List<SyncFoodVO> foods = pointTrackerResponse.getFoods();
		if (foods != null && foods.size() > 0) {
			for (SyncFoodVO syncFoodVO : foods) {
				List<SyncPortionVO> portionVOs = syncFoodVO.getPortions();
				FoodItemWW foodItemWW = new FoodItemWW();
				// The server id is narrowed to int and widened back to long, so only ids that fit
				// in an int survive unchanged.
				foodItemWW.setId((long) syncFoodVO.getId().intValue());
				foodItemWW.setArchived(syncFoodVO.getArchived());
				foodItemWW.setBrandId(syncFoodVO.getBrandId());
				foodItemWW.setCategoryId(syncFoodVO.getCategoryId());
				foodItemWW.setSubCategoryId(syncFoodVO.getSubCategoryId());
				foodItemWW.setColor(syncFoodVO.getColor());
				foodItemWW.setCreatedDate(new Date(Long
						.parseLong(syncFoodVO.getCreatedDate())));
				// Both cuisine slots receive the same single cuisine id from the response.
				foodItemWW.setCuisine1Id(syncFoodVO.getCuisineId());
				foodItemWW.setCuisine2Id(syncFoodVO.getCuisineId());
				foodItemWW.setCupboardIngredient(syncFoodVO
						.getCupboardIngredient());
				foodItemWW.setFoodItemName(syncFoodVO.getName());
				foodItemWW.setLastModifiedDate(new Date(Long
						.parseLong(syncFoodVO.getLastModifiedDate())));
				foodItemWW.setGenericFlag(syncFoodVO.getSuperGeneric());
				foodItemWW.setSupplierId(syncFoodVO.getSupplierId());
				foodItemWW.setImageUrl(syncFoodVO.getImageUrl());
				foodItemWW.setIsPower(syncFoodVO.getIsPower());
				foodItemWW.setIsZeroPoint(syncFoodVO.getIsZeroPoint());
				foodItemWW.setObsolete(syncFoodVO.getObsolete());
				dbUtilsForFood.saveOrUpdate(foodItemWW);
				if (portionVOs != null && portionVOs.size() > 0) {
					for (SyncPortionVO syncPortionVO : portionVOs) {
						FoodPortion foodPortion = new FoodPortion();
						foodPortion.setId((long) syncPortionVO.getId().intValue());
						foodPortion.setAlcohol(syncPortionVO.getAlcohol());
						foodPortion.setCalories(syncPortionVO.getCalories());
						foodPortion.setArchived(syncPortionVO.getArchived());
						foodPortion.setFiber(syncPortionVO.getFiber());
						foodPortion.setFoodId(syncPortionVO.getFoodId());
						foodPortion.setCreatedDate(new Date(Long
								.parseLong(syncPortionVO.getCreatedDate())));
						foodPortion.setLastModifiedDate(new Date(Long
								.parseLong(syncPortionVO
										.getLastModifiedDate())));
						foodPortion.setMetricType(syncPortionVO.getMetricType());
						foodPortion.setMetricWt(syncPortionVO.getMetricWt());
						foodPortion.setNonSearchable(syncPortionVO
								.getNonSearchable());
						foodPortion.setPoints(syncPortionVO.getPoint());
						foodPortion.setProtein(syncPortionVO.getProtein());
						foodPortion.setUomId(syncPortionVO.getUomId());
						foodPortion.setIsDefault(syncPortionVO.getIsDefault());
						foodPortion.setTotalFat(syncPortionVO.getTotalFat());
						foodPortion.setTotalCarb(syncPortionVO.getTotalCarb());
						foodPortion.setSugarTotal(syncPortionVO
								.getSugarTotal());
						foodPortion.setSugarAlcohol(syncPortionVO
								.getSugarAlcohol());
						foodPortion.setSodium(syncPortionVO.getSodium());
						// The same server point value is stored in both points and pointsPv2.
						foodPortion.setPointsPv2(syncPortionVO.getPoint());
						foodPortion.setSatFat(syncPortionVO.getSatFat());
						foodPortion.setServingSize(syncPortionVO
								.getServingSize());
						dbUtilsForFood.saveOrUpdate(foodPortion);
						List<SyncBarCodeVO> barCodeVOs = syncPortionVO.getBarCodes();
						if (barCodeVOs != null && barCodeVOs.size() > 0) {
							FoodBarCode barCode = null;
							for (SyncBarCodeVO syncBarCodeVO : barCodeVOs) {
								barCode = new FoodBarCode();
								barCode.setBarCode(syncBarCodeVO.getBarCode());
								barCode.setFoodId((long) syncPortionVO.getFoodId().intValue());
								barCode.setId(syncBarCodeVO.getId());
								barCode.setLastModifiedDate(new Date(Long
										.parseLong(syncBarCodeVO
												.getLastModifiedDate())));
								barCode.setPortionId(foodPortion.getId());
								barCode.setRecordDate(new Date(Long
										.parseLong(syncBarCodeVO
												.getCreatedDate())));
								barCode.setServingWhole(syncBarCodeVO
										.getAmountWhole());
								barCode.setUomId(syncBarCodeVO.getUomId());
								barCode.setServingFractionId(syncBarCodeVO
										.getAmountFractionId());
								dbUtilsForFood.saveOrUpdate(barCode);
							}
						}
					}
				}
			}
		}
		List<SyncActivityVO> activities = pointTrackerResponse.getActivities();
		if (activities != null && activities.size() > 0) {
			for (SyncActivityVO syncActivityVO : activities) {
				ActivityWW activityWW = new ActivityWW();
				activityWW.setId((long) syncActivityVO.getId().intValue());
				activityWW.setArchived(syncActivityVO.getArchived());
				activityWW.setIntensity(syncActivityVO.getIntensity());
				// Activities are stamped with the local time of this sync, not with a date from
				// the server.
				activityWW.setLastModifiedDate(new Date());
				activityWW.setName(syncActivityVO.getName());
				activityWW.setDescription(syncActivityVO.getNote());
				dbUtilsForFood.saveOrUpdate(activityWW);
			}
		}
		List<SyncRecipeVO> recipes = pointTrackerResponse.getRecipes();
		if (recipes != null && recipes.size() > 0) {
			for (SyncRecipeVO syncRecipeVO : recipes) {
				RecipeWw recipeWw = new RecipeWw();
				recipeWw.setId(syncRecipeVO.getId());
				// The recipe name is written into both note and recipe_name. Every ingredient's
				// ingra_seq is set to 0.
				recipeWw.setNote(syncRecipeVO.getName());
				recipeWw.setImage_url(syncRecipeVO.getImagePath());
				recipeWw.setCourse_id(syncRecipeVO.getCourseId());
				recipeWw.setCreated_date(Long.parseLong(syncRecipeVO.getCreatedDate()));
				recipeWw.setLast_modify_date(Long.parseLong(syncRecipeVO.getLastModifiedDate()));
				recipeWw.setCuisine1_id(syncRecipeVO.getCuisineId());
				recipeWw.setArchived(syncRecipeVO.getArchived());
				recipeWw.setDietary_pref_id(syncRecipeVO.getDietaryPrefId());
				recipeWw.setDifficulty_level_id(syncRecipeVO
						.getDifficultyLevelId());
				recipeWw.setInstructions(syncRecipeVO.getInstruction());
				recipeWw.setOccasion_id(syncRecipeVO.getOccasionId());
				recipeWw.setObsolete(syncRecipeVO.getObsolete());
				// The three times are unboxed, so each synced recipe must carry all three.
				recipeWw.setTotal_time(syncRecipeVO.getTotalTime().intValue());
				recipeWw.setCook_time(syncRecipeVO.getCookTime().intValue());
				recipeWw.setPre_time(syncRecipeVO.getPreTime().intValue());
				recipeWw.setPv2_points(syncRecipeVO.getPoint());
				recipeWw.setRecipe_name(syncRecipeVO.getName());
				dbUtilsForFood.saveOrUpdate(recipeWw);

				List<SyncRecipeIngredientVO> ingredientVOs = syncRecipeVO
						.getIngredients();
				if (ingredientVOs != null && ingredientVOs.size() > 0) {
					for (SyncRecipeIngredientVO recipeIngredientVO : ingredientVOs) {
						RecipeIngredient recipeIngredient = new RecipeIngredient();
						recipeIngredient.setId((int) recipeIngredientVO.getId());
						recipeIngredient.setFood_item_id(recipeIngredientVO
								.getFoodId());
						recipeIngredient.setPoints(recipeIngredientVO
								.getPoint());
						recipeIngredient
								.setFood_item_portion_id(recipeIngredientVO
										.getPortionId());
						recipeIngredient.setRecipe_id((int) recipeIngredientVO
								.getRecipeId());
						recipeIngredient.setPreparation(recipeIngredientVO
								.getPreparation());
						recipeIngredient
								.setServings_fraction_id(recipeIngredientVO
										.getServingsFractionId());
						recipeIngredient
								.setServings_whole(recipeIngredientVO
										.getServingsWhole());
						recipeIngredient.setIngra_seq(0);
						dbUtilsForFood.saveOrUpdate(recipeIngredient);
						LogUtils.d("+++++++++++++++++++++++++++++++++++++++++++++++++++");
						LogUtils.d(recipeIngredient.toString());
						LogUtils.d("+++++++++++++++++++++++++++++++++++++++++++++++++++");
					}
				}
			}
		}
		List<SyncMealVO> meals = pointTrackerResponse.getMeals();
		if (meals != null && meals.size() > 0) {
			for (SyncMealVO syncMealVO : meals) {
				MealWW mealWW = new MealWW();
				mealWW.setId((long) syncMealVO.getId().intValue());
				mealWW.setArchived(syncMealVO.getArchived());
				mealWW.setCreated_date(Long.parseLong(syncMealVO
						.getCreatedDate()));
				mealWW.setLast_modified_date(Long.parseLong(syncMealVO
						.getLastModifiedDate()));
				mealWW.setDietary_pref_id(syncMealVO.getDietaryPrefId());
				mealWW.setImage_url(syncMealVO.getImage());
				mealWW.setInstructions(syncMealVO.getInstruction());
				mealWW.setMeal_name(syncMealVO.getName());
				mealWW.setMeal_time_id(syncMealVO.getMealTimeId());
				mealWW.setObsolete(syncMealVO.getObsolete());
				mealWW.setPv2_point(syncMealVO.getPoint());
				mealWW.setInstructions(syncMealVO.getInstruction());
				mealWW.setSwaps(syncMealVO.getSwaps());
				mealWW.setSimple_start(syncMealVO.getSimpleStart());
				mealWW.setV_flag(syncMealVO.getvFlag());
				dbUtilsForFood.saveOrUpdate(mealWW);
				List<SyncMealIngredientVO> mealIngredientVOs = syncMealVO
						.getIngredients();
				if (mealIngredientVOs != null && mealIngredientVOs.size() > 0) {
					for (SyncMealIngredientVO syncMealIngredientVO : mealIngredientVOs) {
						MealIngredient mealIngredient = new MealIngredient();
						mealIngredient.setId(syncMealIngredientVO.getId());
						// The ingredient id follows the same rule as the portion id just above:
						// null becomes -1. getServeringAll is unboxed and must be present.
						if (null == syncMealIngredientVO.getFoodPortionId()) {
							// a missing portion id is stored as -1
							mealIngredient.setFood_item_portion_id(-1);
						}else{
							mealIngredient.setFood_item_portion_id(syncMealIngredientVO.getFoodPortionId());
						}
						mealIngredient.setIngra_seq(syncMealIngredientVO.getIngraSeq());
						mealIngredient.setIngredient_id(null == syncMealIngredientVO.getIngredientId() ? -1 : syncMealIngredientVO.getIngredientId().intValue());
						mealIngredient.setIngredient_type(syncMealIngredientVO.getIngredientType());
						mealIngredient.setMeal_id(syncMealIngredientVO.getMealId());
						mealIngredient.setPv1_points(syncMealIngredientVO.getPoint());
						mealIngredient.setServering_all(syncMealIngredientVO.getServeringAll().floatValue());
						mealIngredient.setServering_fraction_id(syncMealIngredientVO.getServeringFractionId());
						mealIngredient.setServering_whole(syncMealIngredientVO.getServeringWhole());
						dbUtilsForFood.saveOrUpdate(mealIngredient);
					}
				}
				List<FlavorBoostsImage> flavorBoostsImages = syncMealVO.getFlavorBoostsImages();
				// When a meal comes with flavor boosts, its stored boosts are deleted and the new
				// list inserted, so the server's list replaces the old one. When the list is null
				// or empty, the stored boosts stay as they were.
				if (flavorBoostsImages != null && flavorBoostsImages.size() > 0) {
					dbUtilsForFood.delete(MealFavoritesBoosts.class, WhereBuilder.b("meal_id", "=", "" + mealWW.getId()));
					for (FlavorBoostsImage flavorBoostsImage : flavorBoostsImages) {
						MealFavoritesBoosts mealFavoritesBoost = new MealFavoritesBoosts();
						mealFavoritesBoost.setId(flavorBoostsImage.getId());
						mealFavoritesBoost.setName(flavorBoostsImage.getName());
						mealFavoritesBoost.setMeal_id(mealWW.getId());
						mealFavoritesBoost.setImage_url(flavorBoostsImage
								.getImagePath());
						dbUtilsForFood.save(mealFavoritesBoost);
					}
				}
			}
		}
		// Units of measure take both created_date and last_modify_date from the single
		// last-modified value in the response.
		List<SyncUOM> umos = pointTrackerResponse.getUOMs();
		if (umos != null && umos.size() > 0) {
			for (SyncUOM syncUOM : umos) {
				UomDef uomDef = new UomDef();
				uomDef.setId(syncUOM.getId().longValue());
				uomDef.setArchived(syncUOM.getArchived());
				uomDef.setLast_modify_date(syncUOM.getLastModifyDate());
				uomDef.setFull_name(syncUOM.getFullName());
				uomDef.setName(syncUOM.getName());
				uomDef.setNote(syncUOM.getNote());
				uomDef.setObsolete(syncUOM.getObsolete());
				uomDef.setCreated_date(syncUOM.getLastModifyDate());
				dbUtilsForFood.saveOrUpdate(uomDef);
			}
		}
		List<SyncMemberMeal> memberMeals = pointTrackerResponse.getMemberMeals();
		if (memberMeals != null && memberMeals.size() > 0) {
			// Seed for new ingredient ids. It only grows during this loop, so the ids are unique
			// within one call. For example, if it starts at 5000 and meal A has three ingredients,
			// they get 5000, 5001 and 5002, leaving 5003. If the clock then reads 5001 for meal B,
			// max keeps 5003.
			long timeId = System.currentTimeMillis();
			for (SyncMemberMeal syncMemberMeal : memberMeals) {
				MealMember mealMember = new MealMember();
				mealMember.setId(syncMemberMeal.getId());
				mealMember.setMeal_name(syncMemberMeal.getName());
				mealMember.setLast_modified_date(new Date(syncMemberMeal.getLastModifiedDate()));
				mealMember.setType(syncMemberMeal.getType());
				mealMember.setMeal_time_id(syncMemberMeal.getMealTime());
				// Member meals and their ingredients use Constants.USERNAME rather than the
				// username field used above.
				mealMember.setUsername(Constants.USERNAME);
				mealMember.setArchived(syncMemberMeal.getArchived());
				mealMember.setCreated_date(new Date(syncMemberMeal.getCreatedDate()));
				dbUtilsForFood.saveOrUpdate(mealMember);
				// replace the stored ingredients of this meal
				dbUtilsForFood.delete(ExpressMealMemberIngredient.class, WhereBuilder.b("meal_id", "=", syncMemberMeal.getId()+""));
				List<SyncMealIngredient> ingredients = syncMemberMeal.getIngredient();
				if (ingredients != null && ingredients.size() > 0) {
					timeId = Math.max(timeId, System.currentTimeMillis());
					for (SyncMealIngredient syncMealIngredient : ingredients) {
						ExpressMealMemberIngredient expressMealMemberIngredient = new ExpressMealMemberIngredient();
						expressMealMemberIngredient.setId(timeId);
						expressMealMemberIngredient.setIngredient_id(syncMealIngredient.getIngredientId());
						expressMealMemberIngredient.setMeal_id(syncMemberMeal.getId());
						expressMealMemberIngredient.setUsername(Constants.USERNAME);
						expressMealMemberIngredient.setIngredient_type(syncMealIngredient.getType());
						expressMealMemberIngredient.setServering_whole(syncMealIngredient.getServeringWhole());
						expressMealMemberIngredient.setServering_fraction_id(syncMealIngredient.getServeringFractionId());
						dbUtilsForFood.saveOrUpdate(expressMealMemberIngredient);
						timeId++;
					}
				}
			}
		}
		// The timestamp advances only after every list has been written. If a step throws, the old
		// timestamp stays and the next sync sends the same local changes again. The server's
		// currentDate becomes the lower bound for the next sync's queries.
		SyncLogs syncLogs = dbUtilsForFood.findFirst(Selector.from(SyncLogs.class).where("id", " = ", "1"));
		syncLogs.setLatestSyncTimestamp(pointTrackerResponse.getCurrentDate());
		dbUtilsForFood.update(syncLogs);
	}

	/**
	 * Worker that performs the blocking service call and reports back through handler, since only
	 * the main thread may touch the database work and the dialogs that follow.
	 */
	class SyncRequestThread implements Runnable {
		SyncPointTracker syncPointTracker;
		/**
		 * Chooses the success code: true posts beforeFlush, false posts afterFlush. onStart passes
		 * false.
		 */
		boolean beforeflushList = true;

		public SyncRequestThread(SyncPointTracker syncPointTracker,
				boolean flushFlag) {
			this.syncPointTracker = syncPointTracker;
			this.beforeflushList = flushFlag;
		}

		@Override
		public void run() {
			Message msg = new Message();
			ResultEntity resultEntity = wwemWebservice
					.syncPointTrackerData(syncPointTracker);
			// On success the response object goes into the Bundle under "serial". It has to be
			// Serializable, or the cast fails. On failure, arg1 is 2 and the ErrorBean goes under
			// "ERROR_BEAN".
			if (resultEntity.isSuccess()) {
				if (beforeflushList) {
					msg.arg1 = beforeFlush;
				} else {
					msg.arg1 = afterFlush;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable(
						"serial",
						(Serializable) resultEntity
								.getResponseObject("GET_RESPONSE_OBJ_KEY"));
				msg.setData(bundle);
			}else{
				msg.arg1 =  2;
				ErrorBean errorBean = resultEntity.errorBean;
				Bundle bundle=new Bundle();
				bundle.putSerializable("ERROR_BEAN", errorBean);
				msg.setData(bundle);
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Created without a Looper argument while the activity is built, so it runs its messages on
	 * the main thread. That is where dealResponse and the dialog calls take place.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			// In this branch endLoading runs only when dealResponse completes without throwing.
			// The afterFlush branch below dismisses the dialog in finally, whatever the outcome.
			case beforeFlush:
				SyncPointTrackerResponse pointTrackerResponse = (SyncPointTrackerResponse) msg
						.getData().get("serial");
				try {
					dealResponse(pointTrackerResponse);
					endLoading();
				} catch (DbException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				break;
			case afterFlush:
				SyncPointTrackerResponse pointTrackerResponse2 = (SyncPointTrackerResponse) msg
						.getData().get("serial");
				try {
					dealResponse(pointTrackerResponse2);
				} catch (DbException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} finally {
					endLoading();
				}
				break;
			// On failure, the dialog is dismissed first and the server's error message is then
			// shown in an alert.
			case 2:
				endLoading();
				ErrorBean errorBean=(ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
				UIUtil.alert(SimpleTabActivity.this,errorBean.getMessage());
				break;
			}
		}; 
	};

	@Override
	public void beginLoading() {
		// A new dialog is created only when none is showing, so calls that overlap do not stack
		// dialogs.
		if (mProgressDlg == null || !mProgressDlg.isShowing()) {
			mProgressDlg = UIUtil.loadingDialog(this);
		}
	}

	@Override
	public void beginLoading(String title, String msg) {
		if (mProgressDlg == null || !mProgressDlg.isShowing())
			mProgressDlg = UIUtil.loadingDialog(this, title, msg);
	}

	@Override
	public void endLoading() {
		// Safe to call with no dialog or with one already dismissed.
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, but only with network connectivity.
		// Database errors while building the request are printed, and the screen carries on
		// without syncing.
		if (CustomAppUtils.hasConnectivity(this)) {
			try {
				// false selects the afterFlush path, whose handler branch always dismisses the
				// loading dialog.
				sync(false);
			} catch (DbException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	public void changeTabTo(String tab) {
		// Selects the tab programmatically. updateTab is called explicitly so the tab gets its
		// fragment or refresh even when setCurrentTab reports no change.
		currentTab = getTabPosition(tab);
		tabHost.setCurrentTab(currentTab);
		switch (currentTab) {
		case 0:
			updateTab(TAB_MEAL_IDEAS, R.id.tab_1);
			break;
		case 1:
			updateTab(TAB_MY_MEALS, R.id.tab_2);
			break;
		case 2:
			updateTab(TAB_MY_PROGRESS, R.id.tab_3);
			break;
		case 3:
			updateTab(TAB_THE_PROGRAM, R.id.tab_4);
			break;
		default:
			break;
		}
	}

	/**
	 * Any tag other than the first three maps to 3, the program tab. A null tag throws.
	 */
	private int getTabPosition(String tab) {
		return tab.equals(TAB_MEAL_IDEAS) ? 0 : tab.equals(TAB_MY_MEALS) ? 1
				: tab.equals(TAB_MY_PROGRESS) ? 2 : 3;
	}

	/**
	 * On the first visit to a tab, creates its fragment and puts it into that tab's container
	 * under the tab tag. Later lookups find it there, and on return visits the fragment is
	 * refreshed instead of rebuilt.
	 */
	private void updateTab(String tabId, int placeholder) {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentByTag(tabId) == null) {
			Fragment frag = null;
			if (TAB_MEAL_IDEAS.equals(tabId)) {
				frag = HeroMealIdeaFragment.newInstance(R.id.tab_1,SimpleBaseFragment.MealTimeFilter.TIME_OF_DAY);
				// The action bar title changes only when the meal ideas fragment is first created.
				setActionBarTitle(R.string.meal_ideas);
			} else if (TAB_MY_MEALS.equals(tabId)) {
				frag = new MyMealsFragment();
			} else if (TAB_MY_PROGRESS.equals(tabId)) {
				frag = new MyProgressFragment();
			} else if (TAB_THE_PROGRAM.equals(tabId)) {
				frag = TheProgramFragment.newInstance(R.id.tab_4);
			}
			// frag stays null only for an unknown tabId, in which case nothing is committed.
			if (frag != null) {
				fm.beginTransaction().replace(placeholder, frag, tabId)
						.commit();
			}
		} else if (fm.findFragmentByTag(TAB_MY_MEALS) != null
				&& tabId.equals(TAB_MY_MEALS)) {
			MyMealsFragment myMeals = (MyMealsFragment) fm.findFragmentByTag(TAB_MY_MEALS);
			if (myMeals.isVisible()) {
				LogUtils.e("myMeals.isVisible()");
				myMeals.setEditingfalse();
			} else {
				LogUtils.e("myMeals.isVisible()  not ");
			}
			myMeals.onShow();
		} else if (fm.findFragmentByTag(TAB_MEAL_IDEAS) != null && tabId.equals(TAB_MEAL_IDEAS)) {
			HeroMealIdeaFragment mealIdeas = (HeroMealIdeaFragment) fm.findFragmentByTag(TAB_MEAL_IDEAS);
			mealIdeas.onShow();
		} else if (fm.findFragmentByTag(TAB_THE_PROGRAM) != null && tabId.equals(TAB_THE_PROGRAM)) {
			TheProgramFragment theProgram = (TheProgramFragment) fm.findFragmentByTag(TAB_THE_PROGRAM);
			theProgram.onShow();
		}
	}

	/**
	 * All three must hold: reminders are enabled, no reminder has been recorded today, and
	 * DayRules.currentDay is non-zero.
	 */
	public boolean checkTrackingReminderContraints() {
		return getSettingsManager().getTrackReminder()
				&& !DayRules.isToday(getSettingsManager()
						.getLastTrackReminderShown())
				&& DayRules.currentDay(getSettingsManager()) != 0;
	}
	/**
	 * When the conditions hold, this records the current time as the last reminder and returns
	 * true, which blocks a second reminder the same day. Nothing here displays a dialog; onResume
	 * uses the return value to skip the day message.
	 */
	public boolean showTrackerReminderDialog() {
		boolean shown = false;
		if (checkTrackingReminderContraints()) {
			getSettingsManager().edit()
					.putLastTrackReminderShown(System.currentTimeMillis())
					.commit();
			shown = true;
		}
		return shown;
	}
	/**
	 * Dialog asking the user to rate the app. A button either opens the store page or closes the
	 * dialog.
	 */
	public static class RateTheAppDialogFragment extends QueueableDialogFragment {
		public static RateTheAppDialogFragment newInstance() {
			RateTheAppDialogFragment fragment = new RateTheAppDialogFragment();
			return fragment;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			WWDialog builder = new WWDialog(getActivity());

			// A ScrollView wraps the content so a long message can still be scrolled on small
			// screens.
			LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			ScrollView scrollView = new ScrollView(getActivity());
			scrollView.setLayoutParams(scrollLp);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			Resources resources = getActivity().getResources();
			// A 10 dp side margin converted to pixels for this screen's density. At density 2.0 it
			// comes to 20 px.
			int sideMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, resources
							.getDisplayMetrics());
			lp.setMargins(sideMargin, 0, sideMargin, 0);
			LinearLayout customView = new LinearLayout(getActivity());
			customView.setOrientation(LinearLayout.VERTICAL);
			customView.setLayoutParams(lp);
			scrollView.addView(customView);

			LinearLayout.LayoutParams messageLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 20 dp above and below the message, converted the same way.
			int toppx = (int) (TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 20, resources
							.getDisplayMetrics()));
			int bottompx = (int) (TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 20, resources
							.getDisplayMetrics()));
			messageLp.setMargins(0, toppx, 0, bottompx);
			TextView message = new TextView(getActivity());
			message.setLayoutParams(messageLp);
			message.setText(R.string.rateThisAppText);
			message.setTextAppearance(getActivity(), R.style.Message_Text);
			message.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			customView.addView(message);

			builder.setView(scrollView);
			builder.setPositiveButton(R.string.rateThisAppText1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							 Intent i = new Intent(Intent.ACTION_VIEW);
							 // Opens the store link with ACTION_VIEW, leaving the system to pick
							 // an app that handles it.
							 i.setData(Uri.parse(TrackerInfo.getAppPlaystoreLink(getActivity())));
							 startActivity(i);
						}
					});
			builder.setTitle(R.string.rateThisAppTitle);
			builder.setNegativeButton(R.string.rateThisAppText2,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismiss();
						}
					});
			return builder.create();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean b = true;
		switch (item.getItemId()) {
		// Up navigation mirrors onBackPressed, but when the back stack is empty on the first tab
		// it calls the superclass's onBackPressed directly. This class's override, and with it the
		// exit prompt, is skipped.
		case android.R.id.home:
			getSupportActionBar().setTitle(R.string.simple_start);
			if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
				findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
			}
			if (getSupportFragmentManager().getBackStackEntryCount() == 0
					&& currentTab != 0) {
				currentTab = 0;
				tabHost.setCurrentTab(currentTab);
				updateTab(TAB_MEAL_IDEAS, R.id.tab_1);
			}else{
				super.onBackPressed();
			}
			break;
		default:
			b = super.onOptionsItemSelected(item);
			break;
		}
		// true for the home item, otherwise whatever the superclass returns.
		return b;
	}
	
	// looks up a MealWW by id
	public MealWW getMealWWById(long id){
		MealWW mealWW = null;
		try {
			mealWW = dbUtilsForFood.findFirst(Selector.from(MealWW.class).where("id", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return mealWW;
	}
	// looks up an ExpressIndulgenceFood by id
	public ExpressIndulgenceFood getIndulgenceFood(long id){
		ExpressIndulgenceFood expressIndulgenceFood = null;
		try {
			expressIndulgenceFood = dbUtilsForFood.findFirst(Selector.from(ExpressIndulgenceFood.class).where("id", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return expressIndulgenceFood;
	}
	// looks up a MealMember by id
	public MealMember getMealMember(long id){
		MealMember mealMember = null;
		try {
			mealMember = dbUtilsForFood.findFirst(Selector.from(MealMember.class).where("id", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return mealMember;
	}
	// tells whether the food is a favorite
	public boolean isFavorite(long id,int type){
		return CustomAppUtils.isFoodFav(dbUtilsForFood, id, type);
	}
}
