/*
 * Shows the user's weekly fit-points goal on an arc chart, together with the moderate activity
 * minutes it equals. When the user taps the start button, it switches the account to tracker mode
 * through a chain of server calls. updateBaseInfoOnServer posts the getting-started base info on a
 * worker thread, and updateBaseInfoHandler handles the result on the main thread. On success that
 * handler stores the returned settings, fetches reminder settings and then calls
 * updateModeOnServer, whose handler clears local weights, writes tracker mode to the stored end
 * user and runs TrackerAsyncSettingInfo. That final step broadcasts CLOSE_BRIEF and opens
 * TrackerMainPage in a fresh task.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils.NetWorkHandler;
import com.belvarex.wwtrackerem.app.apputils.FitPointsUtils;
import com.belvarex.wwtrackerem.app.components.BaseActivity;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
import com.belvarex.wwtrackerem.app.models.MizarModel.PointTrackerContext;
import com.belvarex.wwtrackerem.app.models.MizarModel.WeightMilestoneCollection;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.GettingStartModel;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ModeBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.UpdateUserSettings;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ReminderResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UpdateBaseInfoResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UpdateInfoSetting;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider.PersonalInfo;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.shareddataset.Constants.Switcher;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.setting.AsyncSettingInfo;

import java.util.Date;
import java.util.List;

public class FitPointsGoalActivity extends BaseActivity {

	/**
	 * Getting-started data taken from the "gettingStartModel" intent extra; its base info is the
	 * body of the update request, and its meeting day is later saved as both the meeting day and
	 * the track day.
	 */
	private GettingStartModel gettingstart;

	@ViewInject(R.id.pf_perweek_desc2)
	TextView desc2;
	@ViewInject(R.id.pf_perweek_desc3)
	TextView desc3;

	@ViewInject(R.id.textPercentage)
	TextView textPercentage;
	
	/**
	 * Finishes this activity whenever a broadcast reaches it; the "data" extra plays no part in
	 * that decision.
	 */
	class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getStringExtra("data");
			FitPointsGoalActivity.this.finish();
		}
	}

	/**
	 * Created during field initialisation, so it handles messages on the main thread. arg1 1 means
	 * success with an UpdateBaseInfoResponse under "serial", and arg1 2 means failure with an
	 * ErrorBean under "ERROR_BEAN". endLoading runs first so that the spinner started in
	 * updateBaseInfoOnServer closes in either case.
	 */
	private Handler updateBaseInfoHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			endLoading();
			super.handleMessage(msg);
			Bundle bundle = null;
			switch (msg.arg1) {
			case 1:
				bundle = msg.getData();
				UpdateBaseInfoResponse response = (UpdateBaseInfoResponse) bundle.get("serial");
				PersonalInfo.setLastSyncDate(FitPointsGoalActivity.this, response.getCurrentTime());
				UpdateInfoSetting settings = response.getSetting();
				PersonalInfo.setMaintance(FitPointsGoalActivity.this, settings.getMaintance());
				PersonalInfo.setTrackDay(FitPointsGoalActivity.this, settings.getTrackDay());
				PersonalInfo.setFirstLostWeight(FitPointsGoalActivity.this, settings.getFirstLoseWeight());
				PersonalInfo.setFirstLostWeightWeekDate(FitPointsGoalActivity.this, settings.getWeekDate());
				// The shared tracking day is one more than the server's track day; for example, a
				// track day of 2 gives TRACKING_DAY 3, which updatePointPriority2DB later uses to
				// find the current cycle.
				Constants.TRACKING_DAY = settings.getTrackDay() + 1;
				PersonalInfo.setGettingStartFinishDate(FitPointsGoalActivity.this, settings.getGettingStartFinishDate());
				PersonalInfo.setDateOfWeekDate(FitPointsGoalActivity.this, CustomAppUtils.setDateHHmmssTo0(new Date()).getTime());
				PersonalInfo.setMeetingDay(mContext, gettingstart.getBaseInfoBean().getMeetingDayOfWeek());
				// This overwrites the track day stored a few lines above from the server with the
				// local meeting day, while TRACKING_DAY keeps the server-based value.
				PersonalInfo.setTrackDay(mContext, gettingstart.getBaseInfoBean().getMeetingDayOfWeek());
				PersonalInfo.setWeeklyPoint(mContext, Constants.WEEKLY_POINT_DEFAULT);

				// The spinner is shown again for the reminder fetch; handlerFail closes it, and on
				// success updateModeOnServer reopens it before its own request.
				beginLoading();
				if (NetUtils.hasConnectivity(mContext)) {
					new NetWorkHandler(mContext) {
	
						@Override
						protected ResultEntity executeCall() {
							ResultEntity resultEntity1 = wwemWebservice.getReminderSetting();
							UpdateUserSettings settings = new UpdateUserSettings();
							settings.setPointPriority(0);
							wwemWebservice.updateUserSettings(settings);
							return resultEntity1;
						}
	
						@Override
						protected void handlerSuccess() {
							// flow: updateMode --> tracker main page
							updateModeOnServer();
						}
	
						@Override
						protected void handlerFail() {
							endLoading();
							return;
						}
	
						@Override
						protected void afterSuccess(ResultEntity result) {
							ReminderResponse reminder = (ReminderResponse) result.getResponseObject("GET_RESPONSE_OBJ_KEY");
							PersonalInfo.setFavoritePrompt(FitPointsGoalActivity.this.mContext, reminder.getReminder().getFavoritePrompt());
							PersonalInfo.setWeightInDay(FitPointsGoalActivity.this.mContext, reminder.getReminder().getWeightInDay());
							PersonalInfo.setWeightHour(FitPointsGoalActivity.this.mContext, reminder.getReminder().getWeightHour());
							PersonalInfo.setWeightMinute(FitPointsGoalActivity.this.mContext, reminder.getReminder().getWeightMinute());
							PersonalInfo.setWeightSound(FitPointsGoalActivity.this.mContext, reminder.getReminder().getWeightSound());
							PersonalInfo.setWeightEnabled(FitPointsGoalActivity.this.mContext, reminder.getReminder().getWeightEnabled());

							PersonalInfo.setBreakfastHour(FitPointsGoalActivity.this.mContext, reminder.getReminder().getBreakfastHour());
							PersonalInfo.setBreakfastMinute(FitPointsGoalActivity.this.mContext, reminder.getReminder().getBreakfastMinute());
							PersonalInfo.setBreakfastSound(FitPointsGoalActivity.this.mContext, reminder.getReminder().getBreakfastSound());
							PersonalInfo.setBreakfastEnabled(FitPointsGoalActivity.this.mContext, reminder.getReminder().getBreakfastEnabled());

							PersonalInfo.setLunchHour(FitPointsGoalActivity.this.mContext, reminder.getReminder().getLunchHour());
							PersonalInfo.setLunchMinute(FitPointsGoalActivity.this.mContext, reminder.getReminder().getLunchMinute());
							PersonalInfo.setLunchSound(FitPointsGoalActivity.this.mContext, reminder.getReminder().getLunchSound());
							PersonalInfo.setLunchEnabled(FitPointsGoalActivity.this.mContext, reminder.getReminder().getLunchEnabled());

							PersonalInfo.setDinnerHour(FitPointsGoalActivity.this.mContext, reminder.getReminder().getDinnerHour());
							PersonalInfo.setDinnerMinute(FitPointsGoalActivity.this.mContext, reminder.getReminder().getDinnerMinute());
							PersonalInfo.setDinnerSound(FitPointsGoalActivity.this.mContext, reminder.getReminder().getDinnerSound());
							PersonalInfo.setDinnerEnabled(FitPointsGoalActivity.this.mContext, reminder.getReminder().getDinnerEnabled());

							// The server's end-of-day reminder is stored under the snacks keys.
							PersonalInfo.setSnacksHour(FitPointsGoalActivity.this.mContext, reminder.getReminder().getEndOfDayHour());
							PersonalInfo.setSnacksMinute(FitPointsGoalActivity.this.mContext, reminder.getReminder().getEndOfDayMinute());
							PersonalInfo.setSnacksSound(FitPointsGoalActivity.this.mContext, reminder.getReminder().getEndOfDaySound());
							PersonalInfo.setSnacksEnabled(FitPointsGoalActivity.this.mContext, reminder.getReminder().getEndOfDayEnabled());

							PersonalInfo.setMeetingHour(FitPointsGoalActivity.this.mContext, reminder.getReminder().getMeetingHour());
							PersonalInfo.setMeetingMinute(FitPointsGoalActivity.this.mContext, reminder.getReminder().getMeetingMinute());
							PersonalInfo.setMeetingSound(FitPointsGoalActivity.this.mContext, reminder.getReminder().getMeetingSound());
							PersonalInfo.setMeetingEnabled(FitPointsGoalActivity.this.mContext, reminder.getReminder().getMeetingEnabled());
							CustomAppUtils.startAlarm(FitPointsGoalActivity.this.mContext);
							PersonalInfo.setPointPriority(FitPointsGoalActivity.this.mContext, 0);
							CustomAppUtils.initConstantsDataFromSharePrefrence(FitPointsGoalActivity.this.mContext);
							
							updatePointPriority2DB();
						}
	
						@Override
						protected void afterFail() {
						}
					}.begin();
				}
				
				// The last switch mode is recorded as tracker as soon as the base info succeeds,
				// even when there is no connectivity for the reminder step.
				PersonalInfo.setLastSwitchMode(mContext, Switcher.TRACKER.getValue());
				break;
			case 2:
				bundle = msg.getData();
				ErrorBean error = (ErrorBean) bundle.getSerializable("ERROR_BEAN");
				if (error != null) {
					UIUtil.alert(FitPointsGoalActivity.this, error.getMessage());
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The whole body sits in a try block: any exception, such as a DbException from the end-user
	 * lookup, is printed, and the switch then stops without starting TrackerAsyncSettingInfo.
	 */
	private Handler updateModeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				endLoading();
				super.handleMessage(msg);
				switch (msg.arg1) {
				case 1:
					// clear local weights and milestones when switching to tracker mode
					persistData();
					PersonalInfo.setSwitchMode(FitPointsGoalActivity.this, Switcher.TRACKER);
					EndUser endUser = dbUtilsForFood.findFirst(Selector.from(EndUser.class));
					endUser.setSingleValue();
					endUser.setTrack_mode(Switcher.TRACKER.getValue());
					// The end user's goal is copied from preferences, the same value that initUI
					// shows on the chart.
					endUser.setFit_points_goal(PersonalInfo.getFitPointsGoal(getApplicationContext()));
					CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
					
					// Runs only after the local data and end user are updated; its success handler
					// completes the move to the tracker page.
					new TrackerAsyncSettingInfo(FitPointsGoalActivity.this, wwemWebservice).execute();
					break;
				case 2:
					// when a webservice access failed, show error message
					ErrorBean error = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
					if (error != null) {
						UIUtil.alert(FitPointsGoalActivity.this, error.getMessage());
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fit_points_goal);

		initUI();
		initUIData();
		initDB1();
		
		// This is read after initUI, which does not need it; the start button handler and the
		// success handler do.
		gettingstart = (GettingStartModel) getIntent().getSerializableExtra("gettingStartModel");

		wwemWebservice = WWEMWebservice.getInstance(this);
	}

	@Override
	protected void initUI() {
		ViewUtils.inject(this);
		
		// Both series use min goal-1, max goal and initial goal, so each arc starts full. For a
		// goal of 30, the range is 29 to 30, starting at 30. The grey track sits under the blue
		// series, which spins clockwise for six seconds.
		DecoView arcView = (DecoView)findViewById(R.id.dynamicArcView);
		Integer goal = PersonalInfo.getFitPointsGoal(this);

        int colors[] = {
                Color.parseColor("#FFE2E2E2"),
                Color.parseColor("#1895C1") };
        
		SeriesItem initSeriesItem = new SeriesItem.Builder(colors[0])
        .setRange(goal - 1, goal, goal)
        .build();

		SeriesItem currSeriesItem = new SeriesItem.Builder(colors[1])
        .setRange(goal - 1, goal, goal)
        .setSpinClockwise(true)
        .setSpinDuration(6000)
        .build();
	
		arcView.addSeries(initSeriesItem);
		arcView.addSeries(currSeriesItem);
			
		textPercentage.setText(""+goal);
		
		// The stored weight string is parsed as a float, so a non-numeric value throws
		// NumberFormatException here during onCreate.
		int mins = FitPointsUtils.calcModerateMinutes(goal,Float.parseFloat(PersonalInfo.getWeight(getApplicationContext())));

		desc2.setText(String.format(getResources().getString(R.string.pf_perweek_desc2), mins));
	}

	@Override
	protected void initUIData() {

	}

	@Override
	protected void initUIAction() {

	}

	@Override
	protected void initEnd() {

	}

	/**
	 * Bound to the button by the OnClick annotation, which only takes effect after
	 * ViewUtils.inject has run in initUI.
	 */
	@OnClick(R.id.start_access_tracker)
	public void startAccess(View view) {
		updateBaseInfoOnServer();
	}

	/**
	 * The network call runs on a new thread so the main thread stays free, and the result comes
	 * back through updateBaseInfoHandler. Without connectivity, only an alert is shown and no
	 * loading starts.
	 */
	private void updateBaseInfoOnServer() {
		if (NetUtils.hasConnectivity(mContext)) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					ResultEntity result = wwemWebservice.updateBaseInfo(gettingstart.getBaseInfoBean());
					if (result.isSuccess()) {
						Message msg = new Message();
						msg.arg1 = 1;
						UpdateBaseInfoResponse response = (UpdateBaseInfoResponse) result.getResponseObject("GET_RESPONSE_OBJ_KEY");
						Bundle bundle = new Bundle(1);
						bundle.putSerializable("serial", response);
						msg.setData(bundle);
						updateBaseInfoHandler.sendMessage(msg);
					} else {
						ErrorBean errorBean = result.errorBean;
						sendErrorMessage(updateBaseInfoHandler, errorBean);
					}
				}
			});
			thread.start();
			beginLoading();
		} else {
			UIUtil.alert(this, getString(R.string.you_need_an_internet_connection_to_access_the_tracker));
		}

	}

	/**
	 * Same thread-and-handler pattern as updateBaseInfoOnServer, sending a ModeBean set to the
	 * tracker value; the result goes to updateModeHandler as arg1 1 or through sendErrorMessage.
	 */
	private void updateModeOnServer() {
		if (NetUtils.hasConnectivity(mContext)) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					ModeBean mode = new ModeBean();
					mode.setMode(Switcher.TRACKER.getValue());
					ResultEntity result = wwemWebservice.updateMode(mode);
					if (result.isSuccess()) {
						Message msg = new Message();
						msg.arg1 = 1;
						updateModeHandler.sendMessage(msg);
					} else {
						ErrorBean errorBean = result.errorBean;
						sendErrorMessage(updateModeHandler, errorBean);
					}
				}
			});
			thread.start();
			beginLoading();
		} else {
			UIUtil.alert(this, getString(R.string.you_need_an_internet_connection_to_access_the_tracker));
		}
	}

	/**
	 * Reuses the shared settings sync and replaces only the success step, which leaves
	 * getting-started and opens the tracker.
	 */
	private class TrackerAsyncSettingInfo extends AsyncSettingInfo {

		public TrackerAsyncSettingInfo(BaseActivity baseActivity, WWEMWebservice wwemWebservice) {
			super(baseActivity, wwemWebservice);
		}

		@Override
		public void handleSuccessLogic(Message message) {
			// complete the switching to tracker mode
			final Intent intent = new Intent();
			// Tells other screens listening for CLOSE_BRIEF to close before the tracker opens.
			intent.setAction("CLOSE_BRIEF");
			sendBroadcast(intent);

			TrackerMainPage.mContent = null;

			Intent trackerPage = new Intent(FitPointsGoalActivity.this, TrackerMainPage.class);
			trackerPage.putExtra("needSync", true);
			// NEW_TASK with CLEAR_TASK clears the existing task, so the tracker page becomes its
			// root; result code 30 is set before finish so the caller receives it.
			trackerPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			setResult(30, trackerPage);
			FitPointsGoalActivity.this.finish();
			startActivity(trackerPage);
		}
	}

	/**
	 * Removes every stored Weights and WeightMilestoneCollection row; a database error is only
	 * printed, so the mode switch carries on regardless.
	 */
	private void persistData() {
		try {
			dbUtilsForFood.deleteAll(Weights.class);
			dbUtilsForFood.deleteAll(WeightMilestoneCollection.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the first and last dates of the current tracking cycle from TRACKING_DAY, sets both to
	 * midnight and selects PointTrackerContext rows whose id, compared as a millisecond time, lies
	 * in that inclusive range. For a cycle from Monday to Sunday, ids from Monday midnight through
	 * Sunday midnight match. Each match gets priority 0 and a modified date of now. A DbException
	 * stops the remaining updates.
	 */
	private void updatePointPriority2DB(){
		try {
			List<Date> dates = CustomAppUtils.getCurrentTrackingDayCircle(new Date(), Constants.TRACKING_DAY);
			Date start = CustomAppUtils.setDateHHmmssTo0(dates.get(0));
			Date end = CustomAppUtils.setDateHHmmssTo0(dates.get(dates.size() - 1));
			List<PointTrackerContext> ptc = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class).where("id", "<=", end.getTime()).and("id", ">=", start.getTime()));
			for(PointTrackerContext pt :ptc){
				pt.setPointPriority(0);
				pt.setLastModifiedDate(new Date());
				dbUtilsForFood.update(pt);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
