/*
 * Shows a weight-tracking screen with start, current and goal weights, a weight chart, milestone
 * stars, and a button that appears when the current week has no weight. Weekly weight rows live in
 * the food database opened by initDB, and placeholder rows with value "-1" stand for weeks with no
 * entry. On resume the summary and chart are rebuilt from that table. If a sync is due, SyncWeight
 * runs on a worker thread: it uploads rows entered since the last sync, merges the server's rows,
 * fills missing weeks and posts a result code to the main-thread handler, which refreshes the
 * screen. The summary values pass between methods through static fields on Constants, and
 * onInitFragment relies on mainPage and the injected views that the other two setup hooks provide.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseFragment;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.SyncLogs;
import com.belvarex.wwtrackerem.app.models.MizarModel.WeightMilestoneCollection;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.models.View.ActivitesEdit;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.Milestone;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SyncWeightTrackerRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.WeightTracker;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.SyncWeightTrackerResponse;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.ActivitySortListActivity1;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.chartview.ChartView;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.food.FoodSortListActivityNew;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Weight tracker screen: weight summary, weight chart, milestones and weight sync.
 */
public class TrackerFragment extends BaseFragment {

	/**
	 * These three views show Constants.sinceStartW, Constants.currentWeight and
	 * Constants.GOAL_Weight, written in onInitFragment and again in setUIWeightValue.
	 */
	@ViewInject(R.id.currentweight)
	TextView currentweight;// 当前体重
	@ViewInject(R.id.startweight)
	TextView startweight;// 起始体重
	@ViewInject(R.id.goalweight)
	TextView goalweight;// 目标体重

	@ViewInject(R.id.editgoalimg)
	ImageView editgoalimg;

	/**
	 * Receives the lists built by getDataByTimeInterval through upDataChart, including a null list
	 * when a query fails.
	 */
	@ViewInject(R.id.chartview)
	ChartView chartView;// 表格
	/**
	 * Holds one ImageView per distinct milestone id and is emptied before each rebuild in
	 * getAllWeightValue.
	 */
	@ViewInject(R.id.starLayout)
	LineBreakLayout starLayout;

	@ViewInject(R.id.dptTx)
	TextView dptTx;// 积分消费显

	String dptTest = "DPT is %d";

	final boolean flag = false;

	ActionBar actionBar;

	/**
	 * Assigned in onInitFragment and used from the SyncWeight worker thread for the blocking sync
	 * request.
	 */
	WWEMWebservice wwemWebservice;

	@ViewInject(R.id.trackerbutton)
	Button trackerbutton;

	/**
	 * The cast throws ClassCastException if the host activity is not a TrackerMainPage. When the
	 * host's menu already exists, it is cleared and go2weight_table is inflated into it. Both
	 * branches set fragment index 0.
	 */
	@Override
	protected int onInitLoadContentView() {
		mainPage = (TrackerMainPage) getActivity();
		if (mainPage.menu1 == null) {
			mainPage.setFragmentIndex(0);
		} else {
			mainPage.menu1.clear();
			mainPage.setFragmentIndex(0);
			mainPage.getSupportMenuInflater().inflate(R.menu.go2weight_table,
					mainPage.menu1);
		}
		return R.layout.frag_tracker;
	}

	@Override
	protected void onProcessContentView(View v) {
		// Injection must come first because every later step, including setUIWeightValue, writes
		// to injected views. initDB must run before any query on dbUtilsForFood.
		ViewUtils.inject(this, v);
		initDB();
		setUIWeightValue();
		CustomAppUtils.checkAllHistoryWeightDate(dbUtilsForFood);
	}

	/**
	 * Copies the static summary values into the text views. In portrait the points and note panels
	 * and the menu icon are shown. In landscape those panels are hidden and replaced by a custom
	 * bar with four chart-range buttons.
	 */
	@Override
	protected void onInitFragment(Bundle savedInstanceState) {
		float startWeight_f = Constants.sinceStartW;
		float currentWeight_f = Constants.currentWeight;
		float goalWeight_f = Constants.GOAL_Weight;

		startweight.setText("" + startWeight_f);
		goalweight.setText("" + goalWeight_f);
		currentweight.setText("" + currentWeight_f);

		wwemWebservice = WWEMWebservice.getInstance(getActivity());

		// The orientation of the screen is detected，and setting the layout
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			findViewById(R.id.pointslayouts).setVisibility(View.VISIBLE);
			findViewById(R.id.notelayout).setVisibility(View.VISIBLE);

			actionBar = mainPage.getSupportActionBar();

			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar
					.setIcon(getResources().getDrawable(R.drawable.menu_botton));

		} else {

			// Landscape branch: all four range buttons share chartViewActionClickListener, which
			// tells them apart by view id.
			findViewById(R.id.pointslayouts).setVisibility(View.GONE);
			findViewById(R.id.notelayout).setVisibility(View.GONE);

			actionBar = mainPage.getSupportActionBar();
			actionBar.setCustomView(R.layout.weight_tracker_bar);
			actionBar.setDisplayShowCustomEnabled(true);

			actionBar.getCustomView().findViewById(R.id.chart_12weeks)
					.setOnClickListener(chartViewActionClickListener);
			actionBar.getCustomView().findViewById(R.id.chart_24weeks)
					.setOnClickListener(chartViewActionClickListener);
			actionBar.getCustomView().findViewById(R.id.chart_12months)
					.setOnClickListener(chartViewActionClickListener);
			actionBar.getCustomView().findViewById(R.id.chart_all)
					.setOnClickListener(chartViewActionClickListener);

			// The home button, up arrow and logo are turned off so that only the custom range bar
			// acts in landscape.
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setIcon(getResources().getDrawable(R.drawable.header_bg));

		}
	}

	/**
	 * Resets all four range buttons to the default background so the listener can highlight only
	 * the tapped one. It is reached only through those landscape buttons, where the custom bar
	 * view has been set.
	 */
	private void init() {
		actionBar
				.getCustomView()
				.findViewById(R.id.chart_12weeks)
				.setBackgroundResource(R.drawable.chart_actionbar_default);
		actionBar
				.getCustomView()
				.findViewById(R.id.chart_24weeks)
				.setBackgroundResource(R.drawable.chart_actionbar_default);
		actionBar
				.getCustomView()
				.findViewById(R.id.chart_12months)
				.setBackgroundResource(R.drawable.chart_actionbar_default);
		actionBar.getCustomView().findViewById(R.id.chart_all)
				.setBackgroundResource(R.drawable.chart_actionbar_default);
	}

	@OnClick(R.id.editgoalimg)
	public void editgoalimg(View v) {

		// Opens UpdateWeight with request code 17.
		loadNextForResult(UpdateWeight.class, 17);
	}

	/**
	 * Opens EditWeight with request code 13 and passes the id of the latest-dated weight row as
	 * the "id" extra.
	 */
	@OnClick(R.id.trackerbutton)
	public void trackerbutton(View v) {
		try {
			List<Weights> weights = dbUtilsForFood.findAll(Weights.class);
			// In xUtils, orderBy(column, false) sorts ascending, so the last list element is the
			// newest row.
			List<Weights> weightslist = dbUtilsForFood.findAll(Selector.from(
					Weights.class).orderBy("date", false));
			loadNextForResult(
					EditWeight.class,
					13,
					new String[][] { { "id",
							String.valueOf(weightslist
									.get(weightslist.size() - 1).getId()) } });
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Instance used to call the commons-lang date helpers in the week checks and the placeholder
	 * loop in showTrackerBtn.
	 */
	DateUtils dateUtils = new DateUtils();
	/**
	 * Set by getDataByTimeInterval to the date of the last element of the checked list. It is null
	 * when that list is empty or the query fails.
	 */
	public static Date weekendDate = null;
	/**
	 * Range codes: 0 is all history, 1 is 12 weeks, 2 is 24 weeks and 3 is one year. Ranges count
	 * back from the latest stored row, not from today. Every branch passes the rows through
	 * CustomAppUtils.checkWeightList, and the method returns null after a DbException.
	 */
	private List<Weights> getDataByTimeInterval(int timeInterval) {
		// 12--1,24--2,12months--3,All--0 weeks
		weekendDate = null;
		List<Weights> weights = null;
		Date startDate = null;
		DateUtils dateUtils = new DateUtils();
		
		try {

			// orderBy(date, true) is descending, so findFirst returns the row with the latest
			// date.
			Weights lastWeights = dbUtilsForFood.findFirst(Selector
					.from(Weights.class).where("id", "<>", 0)
					.orderBy("date", true));

			if (timeInterval == 0) {

				// All history in ascending date order, logged before and after checkWeightList for
				// diagnosis.
				List<Weights> weight = dbUtilsForFood.findAll(Selector
						.from(Weights.class).orderBy("date", false));
				LogUtils.e("============before check=======");
				for (Weights w : weight) {
					LogUtils.e("[weight date ]  " + w.getDate().toString()
							+"  timestamp:"+w.getDate().getTime()
							+ " weight data :" + w.getTotalValue());
				}
				LogUtils.e("============end =======");
				weights = CustomAppUtils.checkWeightList(weight);
				if(weights.size()>0){
					weekendDate = weights.get(weights.size()-1).getDate();
				}
				
				// Logs only the default time zone's daylight-saving offset; nothing here depends
				// on it.
				Calendar c = Calendar.getInstance();
				TimeZone t = c.getTimeZone();
		        LogUtils.e("[weight date ] day light " + t.getDSTSavings());
				
				LogUtils.e("============after check=======");
				for (Weights w : weights) {
					LogUtils.e("[weight date ]  " + w.getDate().toString()
							+"  timestamp:"+w.getDate().getTime());
				}
				LogUtils.e("============end =======");
				
			} else {

				// Example: if the latest row is dated 7 Jan, code 1 gives a start of 15 Oct (12
				// weeks earlier), code 2 gives 23 Jul and code 3 gives 7 Jan of the previous year.
				switch (timeInterval) {
				case 1:
					//calculate date from last tracked day
					startDate = dateUtils.addWeeks(lastWeights.getDate(), -12);

					break;
				case 2:
					startDate = dateUtils.addWeeks(lastWeights.getDate(), -24);
					break;
				case 3:
					startDate = dateUtils.addYears(lastWeights.getDate(), -1);
					break;
				default:
					break;
				}
				// Both bounds are exclusive: rows must be dated after startDate and before the
				// current moment. A row exactly on startDate, or dated in the future, is left out.
				long starttime = startDate.getTime();
				long endtime = new Date().getTime();
				LogUtils.e("start date : " + startDate.toString());
				LogUtils.e("end date :" + new Date().toString());
				List<Weights> weight = dbUtilsForFood.findAll(Selector
						.from(Weights.class)
						.where("date ", ">", starttime)
						.and("date ", "<",endtime)
						.orderBy("date", false));
				LogUtils.e("before check weights size : " + weight.size());
				weights = CustomAppUtils.checkWeightList(weight);
				LogUtils.e("after check weights size : " + weights.size());
				
		        // If the oldest row in the window is a negative placeholder, its value is replaced
		        // with CustomAppUtils.lastWeightValue for starttime, so the charted list does not
		        // begin on "-1". The change is made only in memory, not saved.
		        if(weights.size()>0){
		        	weekendDate = weights.get(weights.size()-1).getDate();
		        	Weights w = weights.get(0);
					if (Float.parseFloat(w.getTotalValue()) < 0) {
						float weightValue = CustomAppUtils.lastWeightValue(dbUtilsForFood,starttime);
						w.setTotalValue(weightValue + "");
					}
				}
		        
			}

		} catch (DbException e) {
			// On a DbException, null is returned and passed to upDataChart as it is.
			e.printStackTrace();
			weights = null;
		}

		return weights;
	}

	
	/**
	 * Decides whether to show the tracker button, but it also writes to the database. With no
	 * usable history it seeds one row from the profile weight and returns false. Otherwise it
	 * aligns the latest row to midnight, appends a "-1" row for each missing week up to the
	 * current one, runs the CustomAppUtils repair helpers, and returns true when the latest row's
	 * value is 0 or below.
	 */
	private boolean showTrackerBtn() {
		boolean showButton = false;

		try {
			List<Weights> weight = dbUtilsForFood.findAll(Selector.from(
					Weights.class).orderBy("date", false));
			 
			// An empty result after checkWeightList means there is no usable history, so a first
			// row is created instead of showing the button.
			if (CustomAppUtils.checkWeightList(weight).size() == 0) {
				Weights weights = new Weights();
				weights.setTotalValue("-1");

				// Stores TRACKING_DAY minus one as the profile's tracking day.
				CommonSettingProvider.PersonalInfo.setTrackDay(
						getAppContext(), Constants.TRACKING_DAY - 1);

				// The row date is derived from today through getCustomTrackingDay with 1, then
				// getWeekEnd, then setDateHHmmssTo0, so it lands at midnight.
				weights.setDate(CustomAppUtils
						.setDateHHmmssTo0(CustomAppUtils
								.getWeekEnd(CustomAppUtils
										.getCustomTrackingDay(new Date(),1))));
				weights.setDateEntered(CustomAppUtils
						.getCurrentWeekTrackingDay(
								CustomAppUtils.getWeekEnd(weights.getDate()),
								Constants.TRACKING_DAY));
				weights.setDateOfWeekDate((CustomAppUtils
						.setDateHHmmssTo0(CustomAppUtils
								.getCustomTrackingDay(new Date(),
										Constants.TRACKING_DAY))));
				
				// Value and whole part come from the stored profile weight. Float.valueOf throws
				// NumberFormatException if that string is not numeric, and only DbException is
				// caught here.
				weights.setTotalValue(CommonSettingProvider.PersonalInfo
						.getWeight(getAppContext()));
				weights.setWholeValue(Float.valueOf(
						CommonSettingProvider.PersonalInfo.getWeight(
								getAppContext())).intValue());
				// showButton stays false because the seeded row holds a real weight.
				dbUtilsForFood.save(weights);
				showButton = false;
			} else {
				
				// Newest row, because descending order with limit 1 is used.
				weight = dbUtilsForFood.findAll(Selector.from(Weights.class)
						.orderBy("date", true).limit(1));
				Date currentDay = new Date();

				Weights lastWeights = weight.get(0);

				Date lastDate = lastWeights.getDate();

				Calendar saveCalendar  = Calendar.getInstance();
				saveCalendar.setTime(lastDate);
				
				Date dateOfWeek = saveCalendar.getTime();
				
				// move the last record when it is not on a Sunday at midnight
				if(saveCalendar.get(Calendar.DAY_OF_WEEK)!=1
						|| saveCalendar.getTime().getTime()!=CustomAppUtils.setDateHHmmssTo0(saveCalendar.getTime()).getTime()){
					
					// DAY_OF_WEEK 1 is Calendar.SUNDAY. Example: a latest row on Wed 10 Jan at
					// 14:30 is moved to midnight of the date getWeekEndLater returns, but only if
					// that date is not after now. Otherwise the row keeps its date.
					Date weekTrackDay = CustomAppUtils.setDateHHmmssTo0(CustomAppUtils.getWeekEndLater(dateOfWeek));
					
					if(!weekTrackDay.after(currentDay)){
						lastDate = weekTrackDay;
						lastWeights.setDate(lastDate);
						dbUtilsForFood.update(lastWeights);
					}
				}
				
				

				// Tracking day of the latest row's week. The loop below stops once that day's week
				// contains today.
				Date trackDate = CustomAppUtils.getCurrentWeekTrackingDay(
						lastDate, Constants.TRACKING_DAY);
				
				
				Date oldDate = lastDate;
				// new data
				if (!lastDate.after(currentDay)) {
					
					
					// Each pass saves a "-1" row seven days after the previous one at midnight,
					// then recomputes trackDate. Example: if the latest row is three weeks old,
					// weekly placeholders are added until the week of trackDate holds today. If
					// the latest row is already in the future, the outer check skips the loop.
					while (!CustomAppUtils.isDateInThisWeek(trackDate,
							currentDay)) { // add empty value

						Weights weightsEmpty = new Weights();

						// Normalising to midnight keeps placeholder dates comparable with the
						// exact-date lookups made during sync.
						Date newDate = CustomAppUtils.setDateHHmmssTo0(dateUtils.addDays(oldDate, 7));
						weightsEmpty.setTotalValue("-1");
						weightsEmpty.setDate(newDate);
						weightsEmpty.setDateOfWeekDate(newDate);
						LogUtils.d("add empty record:"+CustomAppUtils.getFormatedStandardDate(newDate)+"  timestamp:"+newDate.getTime());
					
						weightsEmpty.setDateEntered(CustomAppUtils
								.getCurrentWeekTrackingDay(
										CustomAppUtils.getWeekEnd(weightsEmpty
												.getDate()),
										Constants.TRACKING_DAY));

						dbUtilsForFood.save(weightsEmpty);

						// Both dates advance together so the next placeholder is another seven
						// days on.
						lastDate = newDate;
						oldDate = newDate;
						
						trackDate = CustomAppUtils.getCurrentWeekTrackingDay(
								lastDate, Constants.TRACKING_DAY);
					}

					// Re-reads the newest row so lastDate reflects the placeholders just inserted.
					weight = dbUtilsForFood.findAll(Selector
							.from(Weights.class).orderBy("date", true)
							.limit(1));
					lastWeights = weight.get(0);
					lastDate = lastWeights.getDate();
				}
				
				// Further repairs run before the final read of the newest row.
				CustomAppUtils.timeZoneWeightRecord(dbUtilsForFood);
				CustomAppUtils.checkFirstWeightRecoder(dbUtilsForFood,getApp());
				weight = dbUtilsForFood.findAll(Selector.from(Weights.class)
						.orderBy("date", true)
						.limit(1));
				
				//check and fix lasy date time
				Weights lw = weight.get(0);
				long lastTimestamp = lw.getDate().getTime();
				long standardTimestamp = CustomAppUtils.setDateHHmmssTo0(lw.getDate()).getTime();
				
				// If the newest row is not at midnight, it is moved to midnight when no row
				// already has that timestamp. Otherwise it is deleted, so two rows never share one
				// week date.
				if(lastTimestamp!=standardTimestamp){
					
					List<Weights> sameDateWeights = dbUtilsForFood.findAll(Selector.from(Weights.class).where("date", "=", standardTimestamp));
					if(sameDateWeights.size()==0){
						lw.setDate(new Date(standardTimestamp));
						dbUtilsForFood.update(lw);
					}else{
						dbUtilsForFood.delete(lw);
					}
					
					
					weight = dbUtilsForFood.findAll(Selector.from(Weights.class)
							.orderBy("date", true)
							.limit(1));
				}
				
				// A "-1" placeholder or a "0" value means the current week has no real weight, so
				// the button is shown.
				if (Float.parseFloat(weight.get(0).getTotalValue()) <= 0) {
					showButton = true;
				} else {
					showButton = false;
				}
				
				// Dumps every row in descending date order to the log for diagnosis only.
				LogUtils.e("=====================list=======================");
				for(Weights w :dbUtilsForFood.findAll(Selector.from(Weights.class)
						.orderBy("date", true))){
					LogUtils.e(w.getDate()+" "+w.getDate().getTime()+"  "+w.getTotalValue());
				}
				
				LogUtils.e("=====================list=======================");

				 
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

		// Returns false if a DbException interrupted the checks.
		return showButton;

	}

    /**
     * Opens food.db and reginrelatedinfo.db and assigns the DbUtils handles used by every query in
     * this fragment. Each configured version is read from the existing file with
     * openOrCreateDatabase, so it equals the version already on disk.
     */
    private void initDB() {



        daoConfigForfood = new DbUtils.DaoConfig(getAppContext());


        daoConfigForfood.setDbVersion(getAppContext().openOrCreateDatabase(
                getAppContext().getDatabasePath("food.db").toString(),
                Context.MODE_PRIVATE, null).getVersion());


        daoConfigForfood.setDbName("food.db");

        dbUtilsForFood = DbUtils.create(daoConfigForfood);
        // Debug mode makes xUtils log the SQL it runs.
        dbUtilsForFood.configDebug(true);

        //RegionRelatedInfo
        daoConfigForReginRelatedInfo = new DbUtils.DaoConfig(getAppContext());


        // Same version-matching setup, repeated for the region database.
        daoConfigForReginRelatedInfo.setDbVersion(getAppContext().openOrCreateDatabase(
                getAppContext().getDatabasePath(
                        "reginrelatedinfo.db").toString(),
                Context.MODE_PRIVATE, null).getVersion());


        daoConfigForReginRelatedInfo.setDbName("reginrelatedinfo.db");

        dbUtilsForReginRelatedInfo = DbUtils.create(daoConfigForReginRelatedInfo);
        dbUtilsForReginRelatedInfo.configDebug(true);




    }
    
	/**
	 * Resets the range buttons, highlights the tapped one and redraws the chart with that range
	 * code (1, 2, 3, or 0 for all).
	 */
	View.OnClickListener chartViewActionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			init();
			v.setBackgroundResource(R.drawable.chart_actionbar_clicked);

			switch (v.getId()) {

			case R.id.chart_12weeks:
				chartView.upDataChart(getDataByTimeInterval(1));
				break;
			case R.id.chart_24weeks:
				chartView.upDataChart(getDataByTimeInterval(2));
				break;
			case R.id.chart_12months:
				chartView.upDataChart(getDataByTimeInterval(3));
				break;
			case R.id.chart_all:
				chartView.upDataChart(getDataByTimeInterval(0));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * True when cd falls on the same calendar day as any of the seven days from wd through wd plus
	 * six. Example: with wd on Sunday 7 Jan, any time from 7 to 13 Jan matches.
	 */
	private boolean isDateInThisWeek_New(Date wd, Date cd) {
		boolean flag = false;

		List<Date> lastWeekDates = new ArrayList<Date>();
		for (int i = 0; i < 7; i++) {
			lastWeekDates.add(dateUtils.addDays(wd, i)
			);
		}

		for (Date date : lastWeekDates) {
			if (dateUtils.isSameDay(date, cd)) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Same seven-day, same-calendar-day test as isDateInThisWeek_New, using the shared dateUtils
	 * instance.
	 */
	private boolean isDateInThisWeek(Date wd, Date cd) {
		boolean flag = false;

		List<Date> lastWeekDates = new ArrayList<Date>();
		for (int i = 0; i < 7; i++) {
			
			lastWeekDates.add(dateUtils.addDays(wd, i));
		}

		for (Date date : lastWeekDates) {
			if (dateUtils.isSameDay(date,cd)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Runs raw SQL for the distinct milestone ids. It returns null when the table is empty, and
	 * also when a DbException occurs before the list is created.
	 */
	private List<Integer> getAllMileStone() {
		List<Integer> mileStones = null;
		String query = "select distinct milestone_id from weight_milestone_collection";

		try {
			Cursor c = dbUtilsForFood.execQuery(query);

			if (c.getCount() == 0) {
				c.close();
				return null;
			}
			mileStones = new ArrayList<Integer>();
			while (c.moveToNext()) {
				mileStones.add(c.getInt(c.getColumnIndex("milestone_id")));
			}
			c.close();
		} catch (DbException e) {
			e.printStackTrace();
		}

		return mileStones;
	}

	/**
	 * Charts the full history and then rebuilds the milestone stars. When no milestone exists, the
	 * milestones text is shown in their place.
	 */
	private void getAllWeightValue() {
		List<Weights> weights = getDataByTimeInterval(0);
		chartView.upDataChart(weights);

		// get mileStones id;
		List<Integer> stars = getAllMileStone();
		starLayout.removeAllViews();

		if (stars != null && stars.size() > 0) {
			findViewById(R.id.milestext).setVisibility(View.GONE);
			for (Integer s : stars) {
				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 2 decodes each star at half width and half height, a quarter of
				// the pixels.
				options.inSampleSize = 2;
				// Constants.milestones maps a milestone id to the drawable resource shown for it.
				Bitmap bmp = BitmapFactory.decodeResource(getContext()
						.getResources(), Constants.milestones.get(s), options);
				imageView.setImageBitmap(bmp);
				starLayout.addView(imageView);
			}

		} else {

			findViewById(R.id.milestext).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Placeholder values "", "0", "-1" and "-2" are excluded. Descending order gives the newest
	 * real weight, which becomes the current weight; ascending order gives the oldest, which
	 * becomes the start weight. Example: with rows 80 on 7 Jan, -1 on 14 Jan and 78.5 on 21 Jan,
	 * start is 80.0 and current is 78.5.
	 */
	private void setUIWeightValue() {
		try {

			Weights w = dbUtilsForFood.findFirst(Selector
					.from(Weights.class).where("totalValue", " <> ", "")
					.and("totalValue", " <> ", "0")  
					.and("totalValue", " <> ", "-1")
					.and("totalValue", " <> ", "-2")
					.orderBy("date", true).limit(1));
			Weights weight = dbUtilsForFood.findFirst(Selector
					.from(Weights.class).where("totalValue", " <> ", "")
					.and("totalValue", " <> ", "0")
					.and("totalValue", " <> ", "-1")
					.and("totalValue", " <> ", "-2")
					.orderBy("date", false).limit(1));
			// With no real weight stored, the start weight falls back to the profile weight, and
			// the current weight then copies it.
			if (weight == null) {
				//if nodata
				
				Constants.sinceStartW = Float
						.parseFloat(CommonSettingProvider.PersonalInfo
								.getWeight(getApp()));
			} else {
				Constants.sinceStartW = Float.parseFloat(weight.getTotalValue());
			}
			if (w != null) {
				Constants.currentWeight = Float.parseFloat(w.getTotalValue());
			} else {
				Constants.currentWeight = Constants.sinceStartW;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		// The views are updated even after a DbException, showing whatever the static fields last
		// held.
		startweight.setText("" + Constants.sinceStartW);
		goalweight.setText("" + Constants.GOAL_Weight);
		currentweight.setText("" + Constants.currentWeight);
	}

	/**
	 * Refreshes the summary, reads the last sync time and draws the chart. If a sync is due, the
	 * tracker-button decision is left to the handler after the worker finishes; otherwise it is
	 * made here on the main thread.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// set the current weight
		
		setUIWeightValue();
		
		// Read on the main thread before the worker starts; SyncWeight reads this field as its
		// cutoff.
		lastSync = CustomAppUtils.getSyncLogs(dbUtilsForFood).getLatestSyncTimestamp();
		this.getAllWeightValue();

		if (CustomAppUtils.isNeedSync(false, getContext())) {
			
		
			// Balanced by endLoading in the handler, which runs for both result codes that
			// SyncWeight sends.
			beginLoading();
			Thread thread = new Thread(new SyncWeight());
			thread.start();
			
		} else {
			if (this.showTrackerBtn()) {
				trackerbutton.setVisibility(View.VISIBLE);
			} else {
				trackerbutton.setVisibility(View.GONE);
			}
		}
	}
	
	
	Long lastSync = null;
	
	/**
	 * Runs off the main thread. It sends every row entered after lastSync with its week's
	 * milestones. On success it stores the server's current date as the new sync point in both
	 * preferences and SyncLogs, merges the returned rows and fills missing weeks. It ends with a
	 * message carrying arg1 1 for success or 2 for failure.
	 */
	class SyncWeight implements Runnable
	{

		@Override
		public void run() {
			SyncWeightTrackerRequest bean = new SyncWeightTrackerRequest();
			bean.setLastSyncDate(lastSync);

			try {
				// Only rows whose dateEntered is after the last sync time are uploaded.
				List<Weights> weights = dbUtilsForFood.findAll(Selector.from(Weights.class)
						.where("dateEntered", " > ", lastSync));
				List<WeightTracker> weightTrackers = new ArrayList<WeightTracker>();
				for (Weights wbean : weights) {

					WeightTracker weightTracker = new WeightTracker();
					weightTracker.setNote(wbean.getNote());
					weightTracker.setMilestonType(Integer.parseInt(wbean
							.getMilestoneType()));
					if (wbean.getDateOfWeekDate() != null) {
						weightTracker.setDateOfWeekDate(CustomAppUtils.setDateHHmmssTo0(wbean.getDateOfWeekDate()).getTime());
					}
					
					weightTracker.setWeight(Float.parseFloat(wbean.getTotalValue()));
					// Week dates are sent as midnight millis, the same value used to look up that
					// week's milestone rows just below.
					weightTracker.setWeekDate(CustomAppUtils.setDateHHmmssTo0(wbean.getDate()).getTime());
					weightTracker.setEnterDate(wbean.getDateEntered().getTime());
					weightTrackers.add(weightTracker);

					/* add list of milestones */
					List<WeightMilestoneCollection> wcolls = dbUtilsForFood.findAll(Selector.from(WeightMilestoneCollection.class)
							.where("week_date", "=", weightTracker.getWeekDate() + ""));
					List<Milestone> listMilestone = new ArrayList<Milestone>();
					if (wcolls != null && wcolls.size() > 0) {
						for (WeightMilestoneCollection wc : wcolls) {
							Milestone ms = new Milestone();
							ms.setGoalWeight(wc.getGoal_weight());
							ms.setMilestoneId(wc.getMilestone_id());
							ms.setWeight(wc.getWeight());
							ms.setWeekDate(wc.getWeek_date());
							listMilestone.add(ms);
						}
					}
					weightTracker.setMilestones(listMilestone);

				}
				// If a query fails, the trackers list is never attached and the request carries
				// only the last sync date.
				bean.setWeightTrackers(weightTrackers);
				LogUtils.d("___________________________");
				LogUtils.d(bean.toString());
				LogUtils.d("___________________________");
			} catch (DbException e) {
				e.printStackTrace();
			}
		
			Message msg = new Message();
			
			// Blocking network call, which is why it runs on this worker thread.
			ResultEntity resultEntity = wwemWebservice.syncWeightTracker(bean);
			if (resultEntity.isSuccess()) {
				try {

					msg.arg1 = 1;
					SyncWeightTrackerResponse response = (SyncWeightTrackerResponse)resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
					// Storing the server's current date means the next sync uploads only rows
					// entered after this one.
					CommonSettingProvider.PersonalInfo.setLastSyncDate(getAppContext(),response.getCurrentDate());

					SyncLogs syncLogs = CustomAppUtils.getSyncLogs(dbUtilsForFood);
					syncLogs.setLatestSyncTimestamp(response.getCurrentDate());
					dbUtilsForFood.update(syncLogs);
					List<WeightTracker> updateWeights = response.getWeightTrackers();
					if (updateWeights != null) {
						// The list is reversed in place, so rows are applied in the opposite order
						// to how the server listed them.
						Collections.reverse(updateWeights);
					}

					if (updateWeights != null && updateWeights.size() > 0) {
						for (WeightTracker weightTrackerbean : updateWeights) {
							LogUtils.d(" find db with timestamp: " + weightTrackerbean.getWeekDate());
							// An existing row is matched by exact date millis and updated in
							// place. If none matches, a new row is created at that week's
							// midnight.
							Weights weights = dbUtilsForFood.findFirst(Selector.from(Weights.class)
									.where("date", " = ", weightTrackerbean.getWeekDate()));
							if (weights == null) {
								weights = new Weights();
								weights.setDate(CustomAppUtils.setDateHHmmssTo0(new Date(
										weightTrackerbean.getWeekDate())));
								LogUtils.d(" find no item with timestamp: " + weightTrackerbean.getWeekDate());
								LogUtils.d("setDateHHmmssTo0 :" + CustomAppUtils.setDateHHmmssTo0(new Date(weightTrackerbean.getWeekDate())).getTime() + " weightTrackerbean.getWeekDate():" + weightTrackerbean.getWeekDate());
							}
							
							
							weights.setTotalValue(weightTrackerbean.getWeight() + "");						
							Date date = new Date(weightTrackerbean.getDateOfWeekDate());
							weights.setDateOfWeekDate(date);
							weights.setMilestoneType(weightTrackerbean.getMilestonType() + "");
							weights.setNote(weightTrackerbean.getNote());
							weights.setDateEntered(new Date(weightTrackerbean.getEnterDate()));

							// Deletes this week's stored milestones before inserting the server's,
							// so repeated syncs do not duplicate them.
							dbUtilsForFood.execNonQuery("delete from weight_milestone_collection where week_date = "
															+ weightTrackerbean.getWeekDate());
				
							// milestoneType becomes the highest milestone id received, or 0 if
							// none, replacing the value set a few lines earlier. Example:
							// milestones 2, 5 and 3 give "5".
							int max = 0;
							List<Milestone> milestones = weightTrackerbean.milestones;
							if (milestones != null && milestones.size() > 0) {
								for (Milestone m : milestones) {
									WeightMilestoneCollection w = new WeightMilestoneCollection();
									w.setGoal_weight(m.getGoalWeight());
									w.setMilestone_id(new Long(m.getMilestoneId()).intValue());
									w.setWeek_date(m.getWeekDate());
									w.setWeight(m.getWeight());
									dbUtilsForFood.save(w);
									if (max < w.getMilestone_id()) {
										max = w.getMilestone_id();
									}
								}
							}
							weights.setMilestoneType(max + "");
							dbUtilsForFood.saveOrUpdate(weights);

						}
						
						
						// The same weekly placeholder fill as in showTrackerBtn, without the
						// Sunday-midnight move of the latest row.
						List<Weights> weight = dbUtilsForFood.findAll(Selector.from(Weights.class)
								.orderBy("date", true).limit(1));
						Date currentDay = new Date();
					
						Weights lastWeights = weight.get(0);

						Date lastDate = lastWeights.getDate();

						Date trackDate = CustomAppUtils
								.getCurrentWeekTrackingDay(lastDate,
										Constants.TRACKING_DAY);
						Date oldDate = lastDate;

						// new data
						if (!lastDate.after(currentDay)) {
							
							while (!CustomAppUtils.isDateInThisWeek(trackDate, currentDay)) { // add
																		// empty
																		// value

								Weights weightsEmpty = new Weights();

								Date newDate = CustomAppUtils.setDateHHmmssTo0(dateUtils.addDays(oldDate, 7));
								
								weightsEmpty.setTotalValue("-1");
								weightsEmpty.setDate(newDate);
								weightsEmpty.setDateOfWeekDate(newDate);
								LogUtils.d("add empty record:" + CustomAppUtils.getFormatedStandardDate(newDate) + "  timestamp:" + newDate.getTime());

								weightsEmpty
										.setDateEntered(CustomAppUtils
												.getCurrentWeekTrackingDay(
														CustomAppUtils
																.getWeekEnd(weightsEmpty
																		.getDate()),
														Constants.TRACKING_DAY));

								dbUtilsForFood.save(weightsEmpty);

								lastDate = newDate;
								oldDate = newDate;
						
									trackDate = CustomAppUtils
										.getCurrentWeekTrackingDay(lastDate,
												Constants.TRACKING_DAY);
								
							}

							
						

							weight = dbUtilsForFood.findAll(Selector
									.from(Weights.class).orderBy("date", true)
									.limit(1));
							lastWeights = weight.get(0);
							lastDate = lastWeights.getDate();
						}
				 
					}

				} catch (DbException e) {
					e.printStackTrace();
				}

			}else {
				// On failure, the error bean travels to the handler in the message bundle under
				// "ERROR_BEAN".
				msg.arg1 = 2;
				ErrorBean errorBean = resultEntity.errorBean;
				Bundle bundle = new Bundle();
				bundle.putSerializable("ERROR_BEAN", errorBean);
				msg.setData(bundle);
			}
			
			// The handler's no-argument constructor binds it to the looper of the thread that
			// created the fragment, so handleMessage runs there rather than on this worker.
			handler.sendMessage(msg);

		}
		
	}
	
	/**
	 * Code 1 refreshes the summary, the tracker button and the chart. Code 2 redraws the chart and
	 * shows the server's error message, leaving the button unchanged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			endLoading();
			super.handleMessage(msg);

			switch (msg.arg1) {

			case 1:
				setUIWeightValue();
				if (showTrackerBtn()) {
					trackerbutton.setVisibility(View.VISIBLE);
				} else {
					trackerbutton.setVisibility(View.GONE);
				}
				getAllWeightValue();
				break;
			case 2:
				getAllWeightValue();
				ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
				UIUtil.alert(getActivity(), errorBean.getMessage());
				break;
			default:
				break;
			}
		}
	};

	// -------------------------------BottomBar
	TrackerMainPage mainPage;

	/**
	 * Opens the host's sliding menu.
	 */
	@OnClick(R.id.bbMenuClick)
	public void bbMenuClick(View view) {

		mainPage.getSlidingMenu().showMenu();
	}

	/**
	 * Records the weight tracker as the last screen, swaps the action bar to the titled layout and
	 * replaces the content with a new TrackerFragment.
	 */
	@OnClick(R.id.bbMyweightClick)
	public void bbMyweightClick(View view) {
		CommonSettingProvider.PersonalInfo.setLastScreen(mainPage,Constants.Last_Screen.Weight_Tracker.getValue());
		actionBar.setCustomView(R.layout.ww_bar);
		TextView textView = (TextView) actionBar.getCustomView().findViewById(R.id.barTitleTx);

		textView.setText(getString(R.string.weight_tracker));
		textView.setTypeface(mainPage.getWWBold2Font());

		// Padding is in pixels: 80 on the left, 0 on the other sides.
		textView.setPadding(80,0,0,0);
		actionBar.show();
		mainPage.setFragmentIndex(0);
		mainPage.switchContent(new TrackerFragment());
	}

	  /**
	   * Meal type follows the hour: 5 to 10 is breakfast, 11 to 14 lunch, 15 to 17 snack, 18 and
	   * later dinner, and 0 to 4 keeps the breakfast default. The ranges do not overlap, so only
	   * one of the separate ifs matches; for example, hour 16 gives SNACK.
	   */
	  @OnClick(R.id.bbPlusButton)
	public void bbPlusButton(View view) {

	        try {
	            Intent intent = new Intent(getContext(), FoodSortListActivityNew.class);
	            // A missing shared date is filled with now before the food list opens.
	            if (Constants.pointHomePageSelectDate == null) {
	                Constants.pointHomePageSelectDate = new Date();
	            }

	            int hourNow = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	            Constants.ContentType contType = Constants.ContentType.BREAKFAST;

	            if (hourNow >= 5 && hourNow < 11) {
	                contType = Constants.ContentType.BREAKFAST;
	            } if (hourNow >= 11 && hourNow < 15) {
	                contType = Constants.ContentType.LUNCH;
	            } if (hourNow >= 15 && hourNow < 18) {
	                contType = Constants.ContentType.SNACK;
	            } if (hourNow >= 18) {
	                contType = Constants.ContentType.DINNER;
	            }

	            FoodItemEdit foodEdit = new FoodItemEdit();
	            foodEdit.trackDate = new Date();
	            foodEdit.contentType = contType;

	            ActivitesEdit avitEdit = new ActivitesEdit();
	            avitEdit.trackerDate = new Date();
	            avitEdit.actionType = Constants.ActionType.ActivityAdd;

	            // Both edit objects travel as extras. Starting through the activity means the
	            // result is delivered to the activity, not to this fragment.
	            intent.putExtra("serial", foodEdit);
	            intent.putExtra("serial_aux", avitEdit);
	            ((Activity) getContext()).startActivityForResult(intent, 13);
	        } catch (NullPointerException npe) {
	            // A NullPointerException inside the try is logged and no screen opens.
	            npe.printStackTrace();
	        }
	  }

	/**
	 * Saves ProPontos as the last screen, then finishes the host and starts a fresh
	 * TrackerMainPage carrying the simple-menu switch extra.
	 */
	@OnClick(R.id.bbMonitorClick)
	public void bbMonitorClick(View view) {
		CommonSettingProvider.PersonalInfo.setLastScreen(
				getAppContext(),
				Constants.Last_Screen.ProPontos_Tracker.getValue());
		Intent intent = new Intent(getActivity(), TrackerMainPage.class);
		intent.putExtra(Constants.SWITCH_FROM_SIMPLE_MENU,
				Constants.SWITCH_FROM_SIMPLE_MENU);
		getActivity().finish();
		startActivity(intent);
	}

	/**
	 * Opens the activity list for adding an activity dated now. The fragment's own
	 * startActivityForResult is used with request code 13.
	 */
	@OnClick(R.id.bbActivitiesClick)
	public void bbActivitiesClick(View view) {

		Intent intent = new Intent(getContext(), ActivitySortListActivity1.class);
		ActivitesEdit avitEdit = new ActivitesEdit();
		avitEdit.trackerDate = new Date();
		avitEdit.actionType = Constants.ActionType.ActivityAdd;
		intent.putExtra("serial", avitEdit);
		startActivityForResult(intent, 13);
	}
 

}
