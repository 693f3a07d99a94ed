/*
 * Abstract support-library fragment that carries the plumbing shared by app screens. In onCreate
 * it captures the activity, application context and application, reads an optional "num" argument
 * and opens food.db and reginrelatedinfo.db. In onCreateView it builds the subclass layout, passes
 * it to onProcessContentView and stores it so that findViewById can search it. onInitFragment then
 * runs from onActivityCreated. Helpers start activities with string extras, show a progress dialog
 * that onPause dismisses, log with the class tag, and store a DPT flag.
 */
package com.belvarex.wwtrackerem.app.components;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.DbUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.SplashActivity;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.extutils.SLog;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.io.Serializable;
import java.util.Date;

public abstract class BaseFragment extends Fragment {

	/**
	 * Static, so every subclass shares one value, which holds the simple class name of the most
	 * recently constructed instance; mSLog keeps the name it was given at construction.
	 */
	protected static String TAG;

	protected ProgressDialog mProgressDlg;

	protected SLog mSLog;

	/**
	 * These contexts stay null until onCreate, so the navigation, dialog and database helpers
	 * cannot be used before then.
	 */
	private Context mApp;

	private Context mContext;

	private View mContentView;

	private Context mAppContext;

	/**
	 * 初始化加载内容
	 * 
	 * @return
	 */
	protected abstract int onInitLoadContentView();

	/**
	 * 初始化界面和数据
	 */
	protected abstract void onProcessContentView(View v);

	protected abstract void onInitFragment(Bundle savedInstanceState);

	protected DbUtils.DaoConfig daoConfigForfood;
	protected DbUtils dbUtilsForFood;
	protected DbUtils.DaoConfig daoConfigForReginRelatedInfo;
	protected DbUtils dbUtilsForReginRelatedInfo;

	public BaseFragment() {
		TAG = getClass().getSimpleName();
		mSLog = new SLog(TAG);
	}

	int mNum;

	/**
	 * When creating, retrieve this instance's number from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mAppContext = getActivity().getApplicationContext();
		mApp = getActivity().getApplication();
		// Defaults to 1 only when there is no arguments bundle; a bundle that lacks "num" yields 0
		// from getInt.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;

		initDB1();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		int layoutid = onInitLoadContentView();
		View v;
		// A layout id of 0 gives an empty LinearLayout, so onProcessContentView always receives a
		// non-null root.
		if (layoutid != 0) {
			v = inflater.inflate(layoutid, container, false);
		} else {
			v = new LinearLayout(mContext);
		}
		v = onEndLoadContentView(v);

		// Must come after onEndLoadContentView, which stores the root that findViewById searches;
		// in express mode, a plus button found in the layout switches to the orange image.
		ImageView bb_image_plusButton = (ImageView) findViewById(R.id.bb_image_plusButton);
		if (Constants.isExpress && bb_image_plusButton != null) {
			bb_image_plusButton.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_plus_button_orange));
		}

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Subclass setup runs before the superclass handling, once the view exists and the host
		// activity has been created.
		onInitFragment(savedInstanceState);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		endLoading();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private View onEndLoadContentView(View v) {
		onProcessContentView(v);
		this.mContentView = v;
		return v;
	}

	public Context getContext() {
		return mContext;
	}

	protected Context getAppContext() {
		return mAppContext;
	}

	protected Context getApp() {
		return mApp;
	}

	protected View findViewById(int resid) {
		return mContentView.findViewById(resid);
	}

	protected void jumpBack() {
		getActivity().finish();
	}

	protected void loadNext(Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		startActivity(intent);
	}

	/**
	 * Each array is a key/value pair, index 0 the name and index 1 the value; for example, new
	 * String[]{"id", "7"} adds extra "id" = "7". An array shorter than two throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected void loadNext(Class<?> cls, String[]... strings) {
		Intent intent = new Intent(mContext, cls);

		for (String[] kvp : strings) {
			intent.putExtra(kvp[0], kvp[1]);
		}

		startActivity(intent);
	}

	protected void loadNextForResult(Class<?> cls, int requestCode) {
		Intent intent = new Intent(mContext, cls);
		startActivityForResult(intent, requestCode);
	}

	protected void loadNextForResult(Class<?> cls, int requestCode, String key,
			Serializable obj) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra(key, obj);
		startActivityForResult(intent, requestCode);
	}

	protected void loadNextForResult(Class<?> cls, int requestCode, String key,
			Serializable obj, String key2, Serializable obj2) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra(key, obj);
		intent.putExtra(key2, obj2);
		startActivityForResult(intent, requestCode);
	}

	protected void loadNextForResult(Class<?> cls, int requestCode,
			String[]... strings) {
		Intent intent = new Intent(mContext, cls);
		for (String[] kvp : strings) {
			intent.putExtra(kvp[0], kvp[1]);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Finishes the host activity after starting the next one, so Back does not return to it.
	 */
	protected void jump2Next(Class<?> cls) {
		loadNext(cls);
		getActivity().finish();
	}

	protected void jump2Next(Class<?> cls, String[]... strings) {
		loadNext(cls, strings);
		getActivity().finish();
	}

	/**
	 * If cls is already in the task, CLEAR_TOP removes the activities above it, and then the host
	 * activity finishes too.
	 */
	protected void jumpBackClearTop(Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().finish();
	}

	protected void beginLoading() {
		if (mProgressDlg == null || !mProgressDlg.isShowing()) {
			mProgressDlg = UIUtil.loadingDialog(mContext);
		}
	}

	protected void beginLoading(String title, String msg) {
		if (mProgressDlg == null || !mProgressDlg.isShowing()) {
			mProgressDlg = UIUtil.loadingDialog(mContext, title, msg);
		}
	}

	protected void endLoading() {
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}

	protected void logv(String msg) {
		mSLog.v(msg);
	}

	protected void logd(String msg) {
		mSLog.d(msg);
	}

	protected void logi(String msg) {
		mSLog.i(msg);
	}

	protected void logw(String msg) {
		mSLog.w(msg);
	}

	protected void loge(String msg) {
		mSLog.e(msg);
	}

	// init database
	protected void initDB1() {
		foodDBinit();
		reginRelatedInfoInit();
	}

	/**
	 * Needs onCreate to have set the context. On SQLiteDiskIOException with an open food handle,
	 * it closes the handle, opens SplashActivity and finishes the host; otherwise the error is
	 * only printed.
	 */
	protected synchronized void foodDBinit() {
		try {
			daoConfigForfood = new DbUtils.DaoConfig(this.getContext());
			daoConfigForfood
					.setDbVersion(this
							.getContext()
							.openOrCreateDatabase(
									this.getContext()
											.getDatabasePath(
													"food.db")
											.toString(), Context.MODE_PRIVATE,
									null).getVersion());
			daoConfigForfood.setDbName("food.db");
			dbUtilsForFood = DbUtils.create(daoConfigForfood);
			dbUtilsForFood.configDebug(true);
		} catch (SQLiteDiskIOException e) {
			e.printStackTrace();
			try {

				if (dbUtilsForFood != null
						&& dbUtilsForFood.getDatabase() != null) {

					dbUtilsForFood.close();

					Intent intent = new Intent(getActivity(),
							SplashActivity.class);

					startActivity(intent);

					getActivity().finish();

				}

			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}

	}

	/**
	 * Has no catch, so a disk error here propagates to onCreate; debug output is off for this
	 * database.
	 */
	protected void reginRelatedInfoInit() {
		daoConfigForReginRelatedInfo = new DbUtils.DaoConfig(this.getContext());
		daoConfigForReginRelatedInfo.setDbVersion(this.getContext()
				.openOrCreateDatabase(
						this.getContext()
								.getDatabasePath(
										"reginrelatedinfo.db")
								.toString(), Context.MODE_PRIVATE, null)
				.getVersion());
		daoConfigForReginRelatedInfo
				.setDbName("reginrelatedinfo.db");
		dbUtilsForReginRelatedInfo = DbUtils
				.create(daoConfigForReginRelatedInfo);
		dbUtilsForReginRelatedInfo.configDebug(false);
	}

	/**
	 * When userBirthday holds for today, the flag is true only if the two values match (30 and 30
	 * gives true, 30 and 28 gives false); on any other date it is true.
	 */
	protected void setIsDPTChanged(int defaultDPT, int currentDPT) {
		if (CustomAppUtils.userBirthday(mContext, new Date())) {
			if (defaultDPT == currentDPT) {
				CommonSettingProvider.PersonalInfo.setBirthdayChangeDPT(mContext, true);
			} else {
				CommonSettingProvider.PersonalInfo.setBirthdayChangeDPT(mContext, false);
			}
		} else {
			CommonSettingProvider.PersonalInfo.setBirthdayChangeDPT(mContext, true);
		}
	}

	/**
	 * Requires dbUtilsForFood to exist. An open transaction is ended without being marked
	 * successful here before initDB1 reopens both databases.
	 */
	protected void checkAndRestartDB() {
		// 重启两个数据库
		if (dbUtilsForFood.getDatabase() != null
				&& dbUtilsForFood.getDatabase().inTransaction()) {
			dbUtilsForFood.getDatabase().endTransaction();
		}
		initDB1();
	}

}
