/*
 * Base fragment that gives subclasses xUtils DbUtils handles for food.db and reginrelatedinfo.db,
 * the web service singleton, a settings lookup and a loading dialog. onCreate records the activity
 * as the dialog context and switches the app language. The database and web service fields stay
 * null until a subclass calls initDB1.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.DbUtils;
import com.belvarex.wwtrackerem.app.MizarApp;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.DatabaseHelper;
import com.belvarex.wwtrackerem.app.apputils.SettingsManager;
import com.belvarex.wwtrackerem.app.components.BaseActionBarActivity;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;

public class SimpleBaseFragment extends Fragment {
	protected DbUtils.DaoConfig daoConfigForfood;
	protected DbUtils.DaoConfig daoConfigForReginRelatedInfo;
	protected DbUtils dbUtilsForFood;
	protected DbUtils dbUtilsForReginRelatedInfo;

	protected WWEMWebservice wwemWebservice;
	/**
	 * Set in onCreate, and used by beginLoading to build its dialog.
	 */
	private Context mContext;
	protected ProgressDialog mProgressDlg; 
	private DatabaseHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		CustomAppUtils.switchLanguage(getApp());
	}

	/*
	 * Get SettingsManager Object
	 */
	protected SettingsManager getSettingsManager() {
		SettingsManager sm = null;
		// Returns null when the fragment has no activity or the activity is not a
		// BaseActionBarActivity.
		if (getActivity() != null) {
			if (getActivity() instanceof BaseActionBarActivity) {
				BaseActionBarActivity h = (BaseActionBarActivity) getActivity();
				sm = h.getSettingsManager();
			}
		}

		return sm;
	}


	/*
	 * Get Common Application Object
	 */
	protected MizarApp getApp() {
		// Valid only while attached, because getActivity() is dereferenced without a check.
		return (MizarApp) getActivity().getApplication();
	}

	



	@Override
	public void onDestroy() {
		super.onDestroy();

	}



	/**
	 * init db for XUtils
	 */
	protected void initDB1() {
		foodDBinit();
		reginRelatedInfoInit();
		wwemWebservice =WWEMWebservice.getInstance(getActivity());

	}

	protected void foodDBinit() {
		daoConfigForfood = new DbUtils.DaoConfig(getActivity());
		// Opens the file, creating it if missing, and copies its SQLite version into the config,
		// so DbUtils uses the version already on disk.
		daoConfigForfood.setDbVersion(getActivity().openOrCreateDatabase(
				getActivity().getDatabasePath("food.db").toString(),
				android.content.Context.MODE_PRIVATE, null).getVersion());
		daoConfigForfood.setDbName("food.db");
		dbUtilsForFood = DbUtils.create(daoConfigForfood);
		dbUtilsForFood.configDebug(true);
	}

	protected void reginRelatedInfoInit() {
		daoConfigForReginRelatedInfo = new DbUtils.DaoConfig(getActivity());
		daoConfigForReginRelatedInfo.setDbVersion(getActivity()
				.openOrCreateDatabase(
						getActivity().getDatabasePath("reginrelatedinfo.db")
								.toString(),
						android.content.Context.MODE_PRIVATE, null)
				.getVersion());
		daoConfigForReginRelatedInfo.setDbName("reginrelatedinfo.db");
		dbUtilsForReginRelatedInfo = DbUtils
				.create(daoConfigForReginRelatedInfo);
		// Debug is on for the food database and off for this one.
		dbUtilsForReginRelatedInfo.configDebug(false);
	}



	public static enum MealTimeFilter {
		/**
		 * Each value's number is what setAdapter compares with meal_time_id in queries.
		 */
		Breakfast(0), Lunch(1), Dinner(2), Snack(3), Indulgences(4), TIME_OF_DAY(
				5);
		private int value;

		private MealTimeFilter(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * TIME_OF_DAY (5) maps to an empty name.
		 */
		public String getName() {
			String name = "";
			switch (value) {
			case 0:
				name = "Breakfast";
				break;
			case 1:
				name = "Lunch";
				break;
			case 2:
				name = "Dinner";
				break;
			case 3:
				name = "Snack";
				break;
			case 4:
				name = "Indulgences";
				break;
			case 5:
				name = "";
				break;
			}
			return name;
		}

	}
	protected void beginLoading() {
		// A new dialog is created only when none is showing, so repeated calls do not stack
		// dialogs.
		if (mProgressDlg == null || !mProgressDlg.isShowing()) {
			mProgressDlg = UIUtil.loadingDialog(mContext);
		}
	}

	protected void beginLoading(String title, String message) {
		if (mProgressDlg == null || !mProgressDlg.isShowing()) {
			mProgressDlg = UIUtil.loadingDialog(mContext, title, message);

		}
	}

	protected void endLoading() {
		// Does nothing when no dialog is showing, so it can be called on both the success and
		// failure paths.
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	
	}
	
}
