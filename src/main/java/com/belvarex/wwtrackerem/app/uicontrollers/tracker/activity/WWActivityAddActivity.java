/*
 * Android screen for adding a tracked activity entry, or for editing or deleting one that is
 * already tracked. The points shown come from the user's weight, the activity intensity and the
 * typed duration. onCreate reads an ActivitesEdit from the intent and, when it carries no
 * activity, rebuilds one from the local database. After that, initUI and initUIAction wire the
 * views. Each duration edit trims the text and recomputes the points string held in mCurPotint.
 * Add, Save and Delete write the local tables first, or instead, and call the web service through
 * NetWorkHandler when a network is available. The lock flag guards Save and Delete while a request
 * is pending. Favorite changes follow the same online or local split. After an add,
 * checkActivityTracked3Times may offer to favorite the activity before gotoNextPage opens
 * TrackerMainPage.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.TitleBarActivity;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.db.CommonDBHandler;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityWW;
import com.belvarex.wwtrackerem.app.models.View.ActivitesEdit;
import com.belvarex.wwtrackerem.app.models.View.ActivityFavEntity;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityTrackerBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityTrackerBeanId;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityWWBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ReminderRequest;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ActivityTrackerRes;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ActivityTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import java.util.Date;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class WWActivityAddActivity extends TitleBarActivity {
	/**
	 * Intent payload that selects add or edit mode through actionType. It also supplies the
	 * activity id, the tracker row id (trackId), the list position and the tracker date.
	 */
	private ActivitesEdit activitesEdit;
	/**
	 * Activity id copied from activitesEdit.id. It keys favorite rows, new tracker rows and every
	 * request body built here.
	 */
	private long activityID;
	/**
	 * Activity name, type, intensity, stored points and duration. When the intent carries none,
	 * onCreate fills a new bean from the local tables.
	 */
	private ActivityWWBean activityWW;
	/**
	 * Only used by the offline add path, to derive a new tracker id from the track date.
	 */
	private CommonDBHandler dbHandler;

	private Date trackDate;

	/**
	 * Intensity passed to the points formula. onCreate replaces a stored 0 with 1.
	 */
	private int intensity;
	private double weight;

	/**
	 * Favorite state shown by the star icon. setFavorite flips it before any server answer
	 * arrives.
	 */
	boolean mIsFav;
	/**
	 * Last computed points, as text. The add and save paths parse it with Integer.valueOf or
	 * Integer.parseInt, so it must hold a whole number when they run.
	 */
	String mCurPotint;

	@ViewInject(R.id.layout_top_header)
	LinearLayout layout_header;

	@ViewInject(R.id.layout_top_header_express)
	LinearLayout layout_header_express;

	@ViewInject(R.id.rlActivityPoints)
	private RelativeLayout rlActivityPoints;

	@ViewInject(R.id.rlLeftTopPanel_Desc)
	private TextView mActivityName;

	@ViewInject(R.id.etActivityDuration)
	private EditText mDurationEdit;

	@ViewInject(R.id.imgActivityFav)
	private ImageView mFavImg;

	@ViewInject(R.id.btAddButton)
	private Button mAddBtn;
	@ViewInject(R.id.btSaveButton)
	private Button btSaveButton;
	@ViewInject(R.id.btDeleteButton)
	private Button btDeleteButton;

	@ViewInject(R.id.tvActivityPoint)
	private TextView activityPointTxt;

	private Random random;

	/**
	 * Set to true only while a server save or delete is pending, and only when connected. Save and
	 * Delete return at once while it is set, and their network callbacks reset it.
	 */
	private boolean lock = false;
	/**
	 * These values match the case labels 17 and 19 in dialogHandler.
	 */
	private final int deleteSingle_success = 17;
	private final int saveSingle_success = 19;

	// Shows the delete/save success dialog selected by msg.arg1
	private Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
				// Both cases show their message, and pressing OK finishes the screen.
				case 17:
					new AlertDialog.Builder(WWActivityAddActivity.this)
							.setMessage(getString(R.string.activity_delete_success))
							.setPositiveButton(getString(R.string.alert_ok),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
									dialog.dismiss();
								}
							}).create().show();
					break;
				case 19:
					new AlertDialog.Builder(WWActivityAddActivity.this)
							.setMessage(getString(R.string.activity_save_success))
							.setPositiveButton(getString(R.string.alert_ok),new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
									dialog.dismiss();
								}
							}).create().show();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wwactivity_add);

		// Looked up directly because ViewUtils.inject only runs later, in initUI, and the express
		// check below already needs these views.
		layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
		layout_header = (LinearLayout) findViewById(R.id.layout_top_header);

		ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
		ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);

		// In express mode the express header and its back image replace the regular header and
		// back image.
		if (Constants.isExpress) {
			layout_header_express.setVisibility(View.VISIBLE);
			layout_header.setVisibility(View.GONE);
			trckr_bck.setVisibility(View.GONE);
			smpl_bck.setVisibility(View.VISIBLE);
		}

		this.dbHandler = new CommonDBHandler(this, dbUtilsForFood);

		initDB1();
		// The extra "serial" must hold an ActivitesEdit; if it is absent, the next line throws a
		// NullPointerException.
		activitesEdit = (ActivitesEdit) getIntent().getSerializableExtra("serial");
		activityID = activitesEdit.id;
		activityWW = activitesEdit.activityWW;
		trackDate = activitesEdit.trackerDate;

		lock = false;
		// This local variable shadows the dbHandler field, so the isFavorite call further down
		// runs on this ActivityDBHandler, not on the CommonDBHandler.
		ActivityDBHandler dbHandler = new ActivityDBHandler(this, dbUtilsForFood);

		// No activity in the intent means the screen was opened from an existing tracker row. The
		// details are rebuilt from that row (trackId) and from the activity tables sharing its
		// activity id.
		if(activityWW == null){
			activityWW = new ActivityWWBean();
			try {
				// The tracker row must exist and be unarchived; the lookups below use its activity
				// id for both the member table and the WW table.
				ActivityTracker activityTracker =dbUtilsForFood.findFirst(Selector.from(ActivityTracker.class).where("id ", " = ", activitesEdit.trackId+"").and("archived", " = ", "0"));
				long activity_id = activityTracker.getActivityId();
				ActivityMember activityMember = dbUtilsForFood.findFirst(Selector.from(ActivityMember.class).where("id ", " = ", activity_id+"").and("archived", " = ", "0"));
				ActivityWW activityWWItem = dbUtilsForFood.findFirst(Selector.from(ActivityWW.class).where("id ", " = ", activity_id+"").and("archived", " = ", "0"));
				ActivityFav activityFav = dbUtilsForFood.findFirst(Selector.from(ActivityFav.class).where("activity_id", " = ", activity_id + ""));

				activityWW.setDuration(activityTracker.getDuration());
				activityWW.setPoints(activityTracker.getPoints());

				// A member activity takes precedence over a WW activity with the same id, and it
				// marks the bean as QUICK_ADD.
				if(activityMember != null){
					activityWW.setArchived(activityMember.getArchived());
					activityWW.setDescription(activityMember.getDescription());
					activityWW.setId(activityMember.getId());
					activityWW.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());
					activityWW.setIntensity(activityMember.getIntensity());
					activityWW.setName(activityMember.getName());
				} else if(activityWWItem != null){
					activityWW.setArchived(activityWWItem.getArchived());
					activityWW.setDescription(activityWWItem.getDescription());
					activityWW.setId(activityWWItem.getId());
					activityWW.setType(Constants.Activity_Type.WW.getDBValue());
					activityWW.setIntensity(activityWWItem.getIntensity());
					activityWW.setName(activityWWItem.getName());
				} else if(activityWWItem == null){
					activityWW.setIntensity(activityTracker.getIntensity());
				}

				// Any ActivityFav row with this activity id counts as a favorite, whatever its
				// archived value or type.
				if(activityFav != null){
					activityWW.setFavorite(true);
				} else {
					activityWW.setFavorite(false);
				}

			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		mIsFav = dbHandler.isFavorite(activityID, activityWW.getType());

		// The stored weight must parse as a number, or parseDouble throws and onCreate stops here.
		this.weight = Double.parseDouble(CommonSettingProvider.PersonalInfo.getWeight(this));
		// For example, a stored intensity of 0 gives 1, while 3 stays 3, so the points formula
		// never receives 0.
		this.intensity = activityWW.getIntensity() == 0 ? 1 : activityWW.getIntensity();
		super.setTitleBarDisplay(true);
		super.setBarBackBtn(false);
		super.setTitleBarText(CustomAppUtils.getActionBarCurrentDate(activitesEdit.trackerDate));
		wwemWebservice = WWEMWebservice.getInstance(this);

		// initUI injects the views that initUIAction then attaches listeners to, so this order is
		// required.
		initUI();

		initUIAction();
		random = new Random(86400000);
	}

	@Override
	protected void initUI()
	{
		// Binds the @ViewInject fields and the @OnClick methods; none of these views may be used
		// before this call.
		ViewUtils.inject(this);
		mActivityName.setText(activityWW.getName());
		// Shows the points stored with the activity until the first recalculation replaces them.
		activityPointTxt.setText(activityWW.getPoints()+"");

		// In add mode the Add button starts disabled until a duration is typed. In edit mode only
		// Save and Delete are shown and the saved duration is prefilled.
		if(activitesEdit.actionType == Constants.ActionType.ActivityAdd){
			mAddBtn.setBackgroundResource(R.drawable.wide_btn_bkr_grey);
			mAddBtn.setEnabled(false);
			btSaveButton.setVisibility(View.GONE);
			btDeleteButton.setVisibility(View.GONE);
		} else {
			mAddBtn.setVisibility(View.GONE);
			btSaveButton.setVisibility(View.VISIBLE);
			btDeleteButton.setVisibility(View.VISIBLE);
			mDurationEdit.setText(activityWW.getDuration() + "");
		}

		// mIsFav was read from the database in onCreate, so the icon starts in the saved state.
		if (mIsFav) {
			mFavImg.setImageResource(R.drawable.ac_fav_checked);
		} else {
			mFavImg.setImageResource(R.drawable.ac_fav_unchecked);
		}
	}
	@Override
	protected void initUIData()
	{
	}
	@Override
	protected void initUIAction()
	{
		// Each tap inverts the current state and passes it to setFavorite.
		mFavImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setFavorite(!mIsFav);
			}
		});
		// The listener is attached after initUI has prefilled the duration in edit mode, so that
		// prefill does not recompute points; the stored points stay visible until the user types.
		mDurationEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Deleting characters from the Editable makes Android call afterTextChanged again,
				// so trimming repeats until the text passes contractNumberInt unchanged. The
				// trimmed text is read only after that.
				contractNumberInt(s);
				String duration = mDurationEdit.getText().toString().trim();

				// An empty field disables Add and resets mCurPotint to "0"; in edit mode the Add
				// button is hidden, so only the points display changes.
				if (TextUtils.isEmpty(duration)) {
					WWActivityAddActivity.this.mAddBtn.setBackgroundResource(R.drawable.wide_btn_bkr_grey);
					WWActivityAddActivity.this.mAddBtn.setEnabled(false);
					mCurPotint = "0";
				} else {
					WWActivityAddActivity.this.mAddBtn.setBackgroundResource(R.drawable.wide_btn_bkr);
					WWActivityAddActivity.this.mAddBtn.setEnabled(true);
				}
				// Runs on every change, including an emptied field, where getDuration returns 0.
				setPoints();
			}
		});
	}
	@Override
	protected void initEnd()
	{

	}

	/**
	 * Trims the duration text in place. Without a dot, text longer than 3 characters loses its
	 * second-to-last character: "1234" becomes "124". With a dot, the character before the dot
	 * is removed while more than 3 characters precede it, so "1234.5" becomes "123.5".
	 */
	private void contractNumberInt(Editable edt)
	{
		String temp = edt.toString();
		int posDot = temp.indexOf(".");
		// A dot at index 0 takes this branch as well, so only the total length is limited for text
		// such as ".1234".
		if (posDot <= 0)
		{
			if (temp.length() > 3)
			{
				edt.delete(temp.length() - 2, temp.length() - 1);
				return;
			}
		}
		else if (posDot > 3)
		{
			edt.delete(posDot - 1, posDot);
		}
	}

	/**
	 * Plays the thin coin animation, and the new points value replaces the old one only when that
	 * animation ends. The recalculation therefore always lags the keystroke by the length of the
	 * animation.
	 */
	private void setPoints() {
		Animation coinFlip = AnimationUtils.loadAnimation(this, R.anim.cointhin);
		coinFlip.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				WWActivityAddActivity.this.calculatorActivityPoints();
				// The fat animation restores the coin after the value has been swapped.
				rlActivityPoints.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.coinfat));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		rlActivityPoints.startAnimation(coinFlip);
	}

	private float getDuration(){
		String strDuration = mDurationEdit.getText().toString().trim();
		// Empty text gives 0. Any other text must parse as a float, so a lone "." throws
		// NumberFormatException.
		return "".equals(strDuration) ? 0 : Float.parseFloat(strDuration);
	}

	private void calculatorActivityPoints() {
		// Stores the formula result both in mCurPotint and in the label; the Save path reads the
		// label back.
		mCurPotint = CustomAppUtils.activityPointsV2(intensity, weight, getDuration());
		activityPointTxt.setText(mCurPotint);
	}

	private void setFavorite(boolean b) {
		this.mIsFav = b;
		if (mIsFav) {
			mFavImg.setImageResource(R.drawable.ac_fav_checked);
		} else {
			mFavImg.setImageResource(R.drawable.ac_fav_unchecked);
		}
		// The icon and mIsFav already show the new state here. Only the storage path depends on
		// connectivity.
		if (CustomAppUtils.hasConnectivity(this)) {
			changeFavoriteOnServer();
		}
		else {
			changeFavoriteOnLocal();
		}
	}

	private void tellPrePageAboutFavorite(ActivityFav activityFav)
	{
		boolean isFavorite = true;
		// Archived 1 marks a removed favorite, so the caller receives isFavorite false.
		if (activityFav.getArchived() == 1) {
			isFavorite = false;
		}
		Intent intent = new Intent();
		intent.putExtra("position", activitesEdit.curPosition);
		intent.putExtra("isFavorite", isFavorite);
		// Result code 38 carries the list position and the new state back to the calling screen.
		WWActivityAddActivity.this.setResult(38, intent);
	}

	// favorite;
	private void changeFavoriteOnLocal() {
		ActivityFav activityFav = new ActivityFav();
		activityFav.setActivityId(activityID);
		// The created date is the tracker date of this screen, not the current time.
		activityFav.setCreatedDate(activitesEdit.trackerDate);
		activityFav.setLastModifiedDate(new Date());
		activityFav.setType(activityWW.getType());
		// An existing favorite row of this activity keeps its id, so toggling again updates that
		// row through saveOrUpdate. A new row takes the current time in milliseconds.
		activityFav.setId(new Date().getTime());

		// Archived 0 means an active favorite and 1 means a removed one; the row is kept either
		// way.
		if (mIsFav) {
			activityFav.setArchived(0);
		}
		else {
			activityFav.setArchived(1);
		}
		try {
			// The existing row is matched on both activity id and type, so the same id under
			// another type gets its own row.
			ActivityFav existingFav = dbUtilsForFood.findFirst(Selector.from(ActivityFav.class).where("activity_id", " = ", activityID + "").and("type", " = ", activityWW.getType()));
			if (existingFav != null) {
				activityFav.setId(existingFav.getId());
			}
			dbUtilsForFood.saveOrUpdate(activityFav);
		} catch (DbException e) {
			e.printStackTrace();
		}

		// The result is reported even when the database write failed.
		tellPrePageAboutFavorite(activityFav);
	}
	// favorite;
	private void changeFavoriteOnServer() {
		beginLoading();

		new CustomAppUtils.NetWorkHandler(this) {
			@Override
			protected void handlerSuccess() {
				endLoading();
			}

			@Override
			protected void handlerFail() {
				endLoading();
			}

			@Override
			protected ResultEntity executeCall() {
				ResultEntity resultEntity;

				// mIsFav has already been flipped, so true means add and false means delete on the
				// server.
				if (mIsFav) {
					FavoriteBean favoriteBean = new FavoriteBean();
					favoriteBean.setItemId(String.valueOf(activityID));
					favoriteBean.setItemType(activityWW.getType().toString());
					resultEntity = wwemWebservice.addFavorite(favoriteBean);
				} else {
					resultEntity = wwemWebservice.deleteFavorite(activityWW.getType().toString(),
							String.valueOf(activityID));
				}
				return resultEntity;
			}

			@Override
			protected void afterSuccess(ResultEntity resultEntity) {
				// The response object is read under the key "GET_RESPONSE_OBJ_KEY". When it holds
				// no Favorite, neither the local table nor the caller's result changes.
				Favorite favorite = (Favorite) resultEntity
						.getResponseObject("GET_RESPONSE_OBJ_KEY");
				if (favorite != null) {
					ActivityFav activityFav = new ActivityFav();
					activityFav.setActivityId(Long.valueOf(favorite.getFavorite().getItemId()));
					activityFav.setCreatedDate(new Date(favorite.getFavorite().getCreatedDate()));
					activityFav.setLastModifiedDate(new Date());
					activityFav.setType(activityWW.getType());

					if (mIsFav) {
						activityFav.setArchived(0);
					} else {
						activityFav.setArchived(1);
					}
					// The row takes the server's favorite id, so later saveOrUpdate calls with
					// that id update it rather than insert a new row.
					Long id = Long.valueOf(favorite.getFavorite().getId());
					activityFav.setId(id);
					try {
						WWActivityAddActivity.this.dbUtilsForFood
								.saveOrUpdate(activityFav);
					} catch (DbException e) {
						e.printStackTrace();
					}
                    tellPrePageAboutFavorite(activityFav);
			 	}
			}

			@Override
			protected void afterFail() {

			}
		}.begin();
	}

	@OnClick(R.id.btDeleteButton)
	public void btDeleteButton(View v)
	{
		// Ignored while a previous save or delete is still waiting for the server.
		if(lock)
			return;
		try
		{
			ActivityTracker activityTracker = dbUtilsForFood.findFirst(Selector.from(ActivityTracker.class).where("id", " = ", activitesEdit.trackId + ""));
			// The local row is archived before any network call, so it stays archived even if the
			// server delete later fails.
			activityTracker.setArchived(1);
			dbUtilsForFood.update(activityTracker);
			// The lock is taken only on the online path; offline, the success dialog appears at
			// once.
			if(CustomAppUtils.hasConnectivity(this))
			{
				lock = true;
				deleteTrackerOnServer(activitesEdit.trackId);
			}
			else
			{
				new AlertDialog.Builder(this)
						.setMessage(getString(R.string.activity_delete_success))
						.setPositiveButton(getString(R.string.alert_ok),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
								dialog.dismiss();
							}
						}).create().show();
			}
		}
		catch(DbException dbe)
		{
			dbe.printStackTrace();
		}
	}

	@OnClick(R.id.btSaveButton)
	public void btSaveButton(View v)
	{
		LogUtils.e("111111111111111111111111111111111111111111");
		if(lock)
			return;
		try
		{
			ActivityTracker activityTracker = dbUtilsForFood.findFirst(Selector.from(ActivityTracker.class).where("id", " = ", activitesEdit.trackId + ""));
			// Math.round stores a typed 12.6 as 13 minutes in the local row.
			activityTracker.setDuration(Math.round(getDuration()));
			// Recomputed synchronously, because the animated recalculation may not have finished,
			// and mCurPotint must match the current duration before it is saved.
			calculatorActivityPoints();
			mCurPotint = activityPointTxt.getText().toString();
			// The label must hold a whole number here, or parseInt throws.
			activityTracker.setPoints(Integer.parseInt(mCurPotint));
			dbUtilsForFood.update(activityTracker);
			if(CustomAppUtils.hasConnectivity(this))
			{
				lock = true;
				beginLoading();
				// updateToTrackerOnServer sends activitesEdit.trackId as the tracker id in its
				// request body.
				updateToTrackerOnServer(activitesEdit.id);
			}
			else
			{
				// Offline, the local update is the only change and the screen closes at once.
				finish();
			}
		}
		catch(DbException dbe)
		{
			dbe.printStackTrace();
		}
	}


	@OnClick(R.id.btAddButton)
	public void btnAddButton(View v)
	{
		// Points are computed synchronously so that mCurPotint matches the duration even if the
		// coin animation is still running.
		calculatorActivityPoints();
		mAddBtn.setBackgroundResource(R.drawable.wide_btn_bkr_grey);
		// Disabled at once so a second tap cannot add the entry twice; only a server failure
		// enables it again.
		mAddBtn.setEnabled(false);
		if(CustomAppUtils.hasConnectivity(this))
		{
			beginLoading();
			addToTrackerOnServer();
		}
		else
		{
			LogUtils.e("!!!!!!!!!!!!!!!!!!!!!trackDate" + trackDate);
			// The tracker id comes from the track date, and it doubles as the record date of the
			// new row and as the id of its recent entry.
			long trackID = dbHandler.getMaxActivityTrackerIdByDate(trackDate.getTime());
			LogUtils.e("!!!!!!!!!!!!!!!!!!!!!trackID" + new Date(trackID));

			addToTrackerInLocalDB(trackID);
			insertMemberActivityToRecentDB(trackID);
			// gotoNextPage runs here only when the overload taking an activity id returns true.
			if (checkActivityTracked3Times(activityID, Constants.Activity_Type.getInstance(activityWW.getType()), activitesEdit.trackerDate)) gotoNextPage();
		}
	}
	private void insertMemberActivityToRecentDB(long trackID) {
		ActivityRecent activityRecent = new ActivityRecent();
		activityRecent.setActivityId(activityID);
		activityRecent.setArchived(0);

		activityRecent.setAskedFavorite(0);
		// The recent entry shares the tracker row's id, which links the two rows.
		activityRecent.setId(trackID);
		activityRecent.setLastModifiedDate(new Date());
		activityRecent.setPoints(Integer.valueOf(mCurPotint));
		activityRecent.setRecordDate(new Date());
		activityRecent.setType(activityWW.getType());
		try {
			dbUtilsForFood.save(activityRecent);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void addToTrackerInLocalDB(long trackID) {
		ActivityTracker activityTracker = new ActivityTracker();

		activityTracker.setId(trackID);
		activityTracker.setActivityId(activityID);
		activityTracker.setActivityName(activityWW.getName());
		activityTracker.setArchived(0);
		// The cast truncates the duration, so 12.6 is stored as 12.
		activityTracker.setDuration((int) getDuration());
		activityTracker.setIntensity(intensity);

		activityTracker.setLastModifiedDate(new Date());
		activityTracker.setPoints(Integer.valueOf(mCurPotint));

		// The record date is rebuilt from the tracker id, which was derived from the track date.
		activityTracker.setRecordDate(new Date(trackID));
		activityTracker.setType(activityWW.getType());
		activityTracker.setWeight((float) weight);

		try {
			dbUtilsForFood.save(activityTracker);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void addToTrackerOnServer() {

		new CustomAppUtils.NetWorkHandler(this) {
			// Loading is ended in afterSuccess on the UI thread, after the local rows are saved.
			@Override
			protected void handlerSuccess() {



			}

			@Override
			protected void handlerFail() {
				// On failure the loading indicator closes and Add becomes usable again, so the
				// user can retry.
				endLoading();
				mAddBtn.setEnabled(true);
				mAddBtn.setBackgroundResource(R.drawable.wide_btn_bkr);
			}

			@Override
			protected ResultEntity executeCall() {

				ActivityTrackerBean activityTrackerBean = new ActivityTrackerBean();
				activityTrackerBean.setActivityId(activityID);
				activityTrackerBean.setActivityName(activityWW.getName());
				activityTrackerBean.setActivityType(activityWW.getType());
				activityTrackerBean.setDuration((int) getDuration());
				activityTrackerBean.setIntensity(intensity);
				activityTrackerBean.setPoint(Integer.valueOf(mCurPotint));
				// The entry is dated with the screen's track date, not the current time.
				activityTrackerBean.setCreatedDate(trackDate.getTime());

				LogUtils.d("[Activity - trackDate.getTime()]" + trackDate.getTime());

				ResultEntity result = wwemWebservice.addActivityTracker(activityTrackerBean);

				CustomAppUtils.testCallAPIFailCase(result);

				return result;
			}

			@Override
			protected void afterSuccess(ResultEntity resultEntity) {

				// The server row supplies the id, activity id, name and dates. Duration,
				// intensity, points and weight come from this screen.
				ActivityTrackerResponse activityTrackerResponse = (ActivityTrackerResponse) resultEntity
						.getResponseObject("GET_RESPONSE_OBJ_KEY");

				final ActivityTrackerRes activityTrackerRes = activityTrackerResponse
						.getActivityTracker();

				if (activityTrackerRes != null) {

					ActivityTracker activityTracker = new ActivityTracker();

					activityTracker.setId(activityTrackerRes.getId());
					LogUtils.d("[Activity - activityTrackerRes.getId()]" + activityTrackerRes.getId());
					activityTracker.setActivityId(activityTrackerRes.getActivityId());
					activityTracker.setActivityName(activityTrackerRes.getActivityName());
					// The archived flag is copied from the activity, not from the server response.
					activityTracker.setArchived(activityWW.getArchived());
					activityTracker.setDuration((int) getDuration());
					activityTracker.setIntensity(intensity);

					activityTracker.setLastModifiedDate(new Date(activityTrackerRes
							.getLastModifiedDate()));
					activityTracker.setPoints(Integer.valueOf(mCurPotint));

					activityTracker.setRecordDate(new Date(activityTrackerRes.getCreatedDate()));
					activityTracker.setType(activityWW.getType());
					activityTracker.setWeight((float) weight);

					try {
						dbUtilsForFood.save(activityTracker);
					} catch (DbException e) {
						e.printStackTrace();
					}

					ActivityRecent activityRecent = new ActivityRecent();
					activityRecent.setActivityId(activityTrackerRes.getActivityId());
					activityRecent.setArchived(0);

					activityRecent.setAskedFavorite(0);
					activityRecent.setPoints(Integer.valueOf(mCurPotint));

					// As in the offline path, the recent entry takes the tracker id.
					activityRecent.setId(activityTrackerRes.getId());
					activityRecent.setLastModifiedDate(new Date(activityTrackerRes
							.getLastModifiedDate()));
					activityRecent.setRecordDate(new Date(activityTrackerRes.getCreatedDate()));
					activityRecent.setType(activityWW.getType());
					try {
						dbUtilsForFood.save(activityRecent);
					} catch (DbException e) {
						e.printStackTrace();
					}
					// The favorite check may show a dialog or navigate, so it is posted to the UI
					// thread after both rows are saved.
					WWActivityAddActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							endLoading();
							checkActivityTracked3Times(activityTrackerRes,
									Constants.Activity_Type.getInstance(activityWW.getType()), activitesEdit.trackerDate);
						}
					});
				}
			}

			@Override
			protected void afterFail() {

			}
		}.begin();
	}

	private void gotoNextPage()
	{
		Intent intent = new Intent(this, TrackerMainPage.class);
		intent.putExtra("trackDate", trackDate);
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing TrackerMainPage in the
		// task, including this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 设置关闭页面标识
		this.setResult(30, intent);
		startActivity(intent);
	}

	// 检查是否满三次
	protected boolean checkActivityTracked3Times(final ActivityTrackerRes activity, final Constants.Activity_Type type, final Date trackDay) {
		// isPass becomes true only when the prompt setting is Off. In the other cases this method
		// navigates itself or leaves navigation to a dialog button or to the favorite request.
		boolean isPass = false;
		int favoritePrompt = CommonSettingProvider.PersonalInfo.getFavoritePrompt(this);
		LogUtils.d("[checkActivityTracked3Times - favoritePrompt = ]" + favoritePrompt);
		// Read once before the switch; an activity that is already a favorite never triggers the
		// prompt or the automatic favorite.
		final boolean isFav = isActivityFavorite(
				activity.getActivityId(), type);
		switch (Constants.Favorites_Prompt.getInstance(favoritePrompt)) {
			// Off: the screen navigates without checking the count.
			case Off:
				isPass = true;
				gotoNextPage();
				break;
			case Ask:

				isPass = false;
				// Ask: the dialog appears only when the activity reached three tracks and is not
				// yet a favorite; otherwise the screen navigates at once.
				if (isActivityTracked3Times(activityID, type) && !isFav) {
					// The three buttons are Yes, Always and No. Yes favorites this activity,
					// Always also switches the prompt setting to Always, and No only navigates.
					UIUtil.confirm3Buttons(
							this,
							"",
							getString(R.string.you_have_tracked_activity_3_times,
									activity.getActivityName()),
							getString(R.string.alert_yes),
							getString(R.string.dialog_always),
							getString(R.string.alert_no),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// Navigation then happens in the favorite request's success
									// handler, or right away on the offline path.
									setActivityFavoriteOnServer(true, activity.getActivityId(), type, trackDay);
								}
							},
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// Always needs the server to store the new prompt setting;
									// without a network only an alert is shown and nothing
									// changes.
									if (CustomAppUtils.hasConnectivity(WWActivityAddActivity.this)) {
										beginLoading();
										new CustomAppUtils.NetWorkHandler(WWActivityAddActivity.this) {

											@Override
											protected void handlerSuccess() {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														setActivityFavoriteOnServer(true, activity.getActivityId(), type, trackDay);
													}
												});
											}

											@Override
											protected void handlerFail() {
												endLoading();
											}

											@Override
											protected ResultEntity executeCall() {
												ReminderRequest reminder = new ReminderRequest();
												// The new setting goes to the server first;
												// afterSuccess then copies it into local preferences
												// and reloads the constants derived from them.
												reminder.setFavoritePrompt(Constants.Favorites_Prompt.Always
														.getValue());
												return wwemWebservice
														.updateReminderSetting(reminder);
											}

											@Override
											protected void afterSuccess(ResultEntity resultEntity) {
												CommonSettingProvider.PersonalInfo
														.setFavoritePrompt(
																WWActivityAddActivity.this,
																Constants.Favorites_Prompt.Always
																		.getValue());
												CustomAppUtils
														.initConstantsDataFromSharePrefrence(WWActivityAddActivity.this);

											}

											@Override
											protected void afterFail() {

											}

										}.begin();
									} else {
										UIUtil.alert(
												WWActivityAddActivity.this,
												getString(R.string.There_is_no_network));
									}
								}
							}, new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									gotoNextPage();
								}
							});
				}
				else {
					gotoNextPage();
				}
				break;
			// Always: the activity is favorited without asking once it reaches three tracks,
			// provided the screen is not already finishing.
			case Always:
				isPass = false;
				if (isActivityTracked3Times(activity.getActivityId(), type) && !isFav) {
					if (!isFinishing()) {
						beginLoading();
						setActivityFavoriteOnServer(true, activity.getActivityId(), type, trackDay);
					}
				}
				else {
					gotoNextPage();
				}
				break;

			default:
				break;
		}

		return isPass;
	}

	/**
	 * Sends the edited duration and points for the existing tracker row; success closes the
	 * screen, and the local row is updated again with the server's dates.
	 */
	private void updateToTrackerOnServer(long id)
	{

		new CustomAppUtils.NetWorkHandler(this) {
			@Override
			protected void handlerSuccess() {
				// The screen closes in the success handler, after the loading indicator ends and
				// the lock is released.
				endLoading();
				lock = false;
				finish();
			}

			@Override
			protected void handlerFail() {
				lock = false;
				endLoading();
			}

			@Override
			protected ResultEntity executeCall() {

				ActivityTrackerBeanId activityTrackerBean = new ActivityTrackerBeanId();
				activityTrackerBean.setActivityId(activityID);
				// An empty name is sent as "" and a missing type as QUICK_ADD, so neither request
				// field is null.
				activityTrackerBean.setActivityName((StringUtils.isEmpty(activityWW.getName()))?"":activityWW.getName());
				activityTrackerBean.setActivityType((activityWW.getType()==null)?Constants.Activity_Type.QUICK_ADD.getDBValue(): activityWW.getType());
				// The cast truncates here, while the Save path rounded the local value; a typed
				// 12.6 is sent as 12.
				activityTrackerBean.setDuration((int) getDuration());
				activityTrackerBean.setIntensity(intensity);
				activityTrackerBean.setPoint(Integer.valueOf(mCurPotint));
				// The tracker row is identified by activitesEdit.trackId.
				activityTrackerBean.setId(activitesEdit.trackId);
				// The created date sent is the moment of the request.
				activityTrackerBean.setCreatedDate(System.currentTimeMillis());
				ResultEntity result = wwemWebservice.updateActivityTracker(activityTrackerBean);

				return result;
			}

			@Override
			protected void afterSuccess(ResultEntity resultEntity) {
				ActivityTrackerResponse activityTrackerResponse = (ActivityTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");

				ActivityTrackerRes activityTrackerRes = activityTrackerResponse.getActivityTracker();
				// A response without a tracker object leaves the local row as btSaveButton wrote
				// it.
				if (activityTrackerRes != null) {

					ActivityTracker activityTracker = new ActivityTracker();
					activityTracker.setId(activitesEdit.trackId);
					activityTracker.setActivityId(activityID);
					activityTracker.setActivityName(activityWW.getName());
					activityTracker.setArchived(activityWW.getArchived());

					activityTracker.setDuration((int) getDuration());
					activityTracker.setIntensity(intensity);

					activityTracker.setLastModifiedDate(new Date(activityTrackerRes.getLastModifiedDate()));
					activityTracker.setPoints(Integer.valueOf(mCurPotint));

					activityTracker.setRecordDate(new Date(activityTrackerRes.getCreatedDate()));
					activityTracker.setType(activityWW.getType());
					activityTracker.setWeight((float) weight);

					try {
						dbUtilsForFood.update(activityTracker);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				// Released in every afterSuccess outcome, as well as in both fail handlers.
				lock = false;
			}

			@Override
			protected void afterFail() {
				lock = false;
			}
		}.begin();
	}

	/**
	 * The local row was already archived by the caller; this only asks the server to delete it and
	 * confirms the result.
	 */
	private void deleteTrackerOnServer(long id)
	{
		new CustomAppUtils.NetWorkHandler(this) {
			@Override
			protected void handlerSuccess() {
				// The dialog is posted to the UI thread, and the lock stays held until the user
				// presses OK.
				WWActivityAddActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						new AlertDialog.Builder(WWActivityAddActivity.this)
								.setMessage(getString(R.string.activity_delete_success))
								.setPositiveButton(getString(R.string.alert_ok),new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										lock = false;
										finish();
										dialog.dismiss();
									}
								}).create().show();
					}
				});
			}

			@Override
			protected void handlerFail()
			{
				// On failure the lock is released without any message, so Delete can be pressed
				// again.
				lock = false;
			}

			@Override
			protected ResultEntity executeCall() {
				ResultEntity result = wwemWebservice.deleteActivityTracker(id);
				return result;
			}

			@Override
			protected void afterSuccess(ResultEntity resultEntity) {
			}

			@Override
			protected void afterFail() {
				lock = false;
			}
		}.begin();
	}
	/**
	 * 点击返回按钮的响应事件
	 * @param view
	 */
	@OnClick(R.id.rbRightTopPanel_Back)
	public void btRecBackClick(View view) {
		// Leaves through the default back handling; any result set earlier by the favorite code
		// stays in place.
		super.onBackPressed();
	}
	/**
	 * Overrides the parent's method, and its parameters shadow the mIsFav and activityID fields,
	 * so the calls inside use the values passed in. Both the online and offline paths end by
	 * navigating to the tracker page; online, that happens only after the request succeeds.
	 */
	@Override
	protected void setActivityFavoriteOnServer(final boolean mIsFav, final long activityID, final Constants.Activity_Type type, final Date trackDay) {
		if (CustomAppUtils.hasConnectivity(this)) {
			new CustomAppUtils.NetWorkHandler(this) {

				@Override
				protected void handlerSuccess() {
					endLoading();
					gotoNextPage();
				}

				@Override
				protected void handlerFail() {
					endLoading();
				}

				@Override
				protected ResultEntity executeCall() {
					ResultEntity resultEntity;
					if (mIsFav) {
						FavoriteBean favoriteBean = new FavoriteBean();
						favoriteBean.setItemId(String.valueOf(activityID));
						// The item type is sent through getDBValueStr here, whereas
						// changeFavoriteOnServer uses toString.
						favoriteBean.setItemType(type.getDBValueStr());
						resultEntity = wwemWebservice
								.addFavorite(favoriteBean);
					} else {
						resultEntity = wwemWebservice.deleteFavorite(
								type.getDBValueStr(),
								String.valueOf(activityID));
					}
					CustomAppUtils.testCallAPIFailCase(resultEntity);

					return resultEntity;
				}

				@Override
				protected void afterSuccess(ResultEntity resultEntity) {
					Favorite favorite = (Favorite) resultEntity
							.getResponseObject("GET_RESPONSE_OBJ_KEY");
					// As in changeFavoriteOnServer, the local row takes the server's id, and
					// nothing is saved when the response has no Favorite.
					if (favorite != null) {
						ActivityFav activityFav = new ActivityFav();
						activityFav
								.setActivityId(Long.valueOf(favorite.getFavorite().getItemId()));
						activityFav.setCreatedDate(new Date(favorite.getFavorite().getCreatedDate()));
						activityFav.setLastModifiedDate(new Date());
						// The stored type comes from the enum argument, not from activityWW.
						activityFav.setType(type.getDBValue());
						if (mIsFav) {
							activityFav.setArchived(0);
						} else {
							activityFav.setArchived(1);
						}
						Long id = Long.valueOf(favorite.getFavorite().getId());
						activityFav.setId(id);
						try {
							WWActivityAddActivity.this.dbUtilsForFood
									.saveOrUpdate(activityFav);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				protected void afterFail() {

				}
			}.begin();
		} else {// offline
			ActivityFav activityFav = new ActivityFav();
			activityFav.setActivityId(activityID);
			// Offline favorites are dated now rather than with the tracker date.
			activityFav.setCreatedDate(new Date());
			activityFav.setLastModifiedDate(new Date());
			activityFav.setType(type.getDBValue());
			if (mIsFav) {
				activityFav.setArchived(0);
			} else {
				activityFav.setArchived(1);
			}
			// An active favorite keeps its id, so saveOrUpdate updates it. Otherwise the id is the
			// current time in milliseconds.
			ActivityFavEntity activityFavEntity = getActivityFavorite(activityID, type);
			if (activityFavEntity != null && activityFavEntity.getArchived() != 1) {
				activityFav.setId(activityFavEntity.getId());
			} else {
				activityFav.setId(new Date().getTime());
			}
			try {
				dbUtilsForFood.saveOrUpdate(activityFav);
			} catch (DbException e) {
				e.printStackTrace();
			}
			// The loading indicator started by the Always branch ends here, before navigation.
			endLoading();
			gotoNextPage();
		}
	}
}
