/*
 * Builds on the sliding-menu activity: after SlideMenuBaseForSimpleActivity sets up the menu, it
 * applies the light theme, swaps the action-bar icon, binds WWEMWebservice to the application
 * context and opens food.db and reginrelatedinfo.db. Unlike BaseActionBarActivity, database setup
 * here has no catch, so an SQLiteDiskIOException propagates out of onCreate. The SettingsManager
 * getter and the progress dialog helpers behave the same as in BaseActionBarActivity.
 */
package com.belvarex.wwtrackerem.app.components;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.lidroid.xutils.DbUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.SettingsManager;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;

public class BaseActionBarForSimpleActivity extends
		SlideMenuBaseForSimpleActivity {

	protected DbUtils.DaoConfig daoConfigForfood;
	protected DbUtils dbUtilsForFood;
	protected DbUtils.DaoConfig daoConfigForReginRelatedInfo;
	protected DbUtils dbUtilsForReginRelatedInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(R.style.Sherlock___Theme_Light);

		// Runs after super.onCreate, so this launcher icon replaces the menu icon that the
		// sliding-menu base has just set on the action bar.
		getSupportActionBar().setIcon(
				getResources().getDrawable(R.drawable.simple_launcher));

		// WWEMWebservice is a singleton class, it has implemented appContext
		// need to check whether appcontex has been initially
		if (WWEMWebservice.G_AppContext == null) {
			WWEMWebservice.G_AppContext = this.getApplicationContext();
		}
		wwemWebservice = WWEMWebservice.getInstance(this
				.getApplicationContext());

		initDB1();
	}

	protected void initDB1() {

		foodDBinit();

		reginRelatedInfoInit();

	}

	/**
	 * Reads the version stored in food.db on disk before naming the config; a freshly created file
	 * reports 0.
	 */
	protected void foodDBinit() {

		daoConfigForfood = new DbUtils.DaoConfig(this.getApplicationContext());

		daoConfigForfood.setDbVersion(this
				.openOrCreateDatabase(
						this.getDatabasePath("food.db")
								.toString(), Context.MODE_PRIVATE, null)
				.getVersion());

		daoConfigForfood.setDbName("food.db");

		dbUtilsForFood = DbUtils.create(daoConfigForfood);

		dbUtilsForFood.configDebug(true);

	}

	/**
	 * Same steps as foodDBinit, applied to reginrelatedinfo.db.
	 */
	protected void reginRelatedInfoInit() {

		daoConfigForReginRelatedInfo = new DbUtils.DaoConfig(
				this.getApplicationContext());

		daoConfigForReginRelatedInfo
				.setDbVersion(this
						.openOrCreateDatabase(
								this.getDatabasePath(
										"reginrelatedinfo.db")
										.toString(), Context.MODE_PRIVATE, null)
						.getVersion());

		daoConfigForReginRelatedInfo
				.setDbName("reginrelatedinfo.db");

		dbUtilsForReginRelatedInfo = DbUtils
				.create(daoConfigForReginRelatedInfo);

		dbUtilsForReginRelatedInfo.configDebug(true);

	}

	private void closeDB() {
		if (dbUtilsForFood != null)
			dbUtilsForFood.getDatabase().close();
		if (dbUtilsForReginRelatedInfo != null)
			dbUtilsForReginRelatedInfo.getDatabase().close();
	}

	private SettingsManager sm;

	public SettingsManager getSettingsManager() {
		if (sm == null)
			sm = new SettingsManager(this);
		return sm;
	}

	/**
	 * Bound in onCreate to the instance obtained with the application context.
	 */
	protected WWEMWebservice wwemWebservice;

	protected ProgressDialog mProgressDlg;

	/**
	 * The same loading dialog as BaseActionBarActivity's: a new one only when none is showing.
	 */
	public void beginLoading() {
		if (mProgressDlg == null || !mProgressDlg.isShowing()) {
			mProgressDlg = UIUtil.loadingDialog(this);
		}
	}

	public void beginLoading(String title, String msg) {
		if (mProgressDlg == null || !mProgressDlg.isShowing()) {
			mProgressDlg = UIUtil.loadingDialog(this, title, msg);
		}
	}

	public void endLoading() {
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

}
