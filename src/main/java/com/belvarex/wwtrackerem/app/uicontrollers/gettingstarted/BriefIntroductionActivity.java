/*
 * Runs a five-page onboarding slideshow for the points tracker, then registers the user with the
 * server and opens the tracker main page. The start button on page four sets off a chain of steps:
 * the base info from the passed-in GettingStartModel is sent on a worker thread. Its result goes
 * through updateBaseInfoHandler on the main thread, which stores the server settings and fetches
 * the reminder settings. When that fetch succeeds, updateModeOnServer switches the account to
 * tracker mode. Its handler clears local weight data, records the mode and runs
 * TrackerAsyncSettingInfo, which finally broadcasts CLOSE_BRIEF and starts TrackerMainPage. A
 * receiver registered in onCreate and unregistered in onDestroy finishes this screen on that
 * broadcast.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseActivity;
import com.belvarex.wwtrackerem.app.components.ViewFlipperBaseActivity;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
import com.belvarex.wwtrackerem.app.models.MizarModel.WeightMilestoneCollection;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.GettingStartModel;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ModeBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ReminderResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UpdateBaseInfoResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UpdateInfoSetting;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.setting.AsyncSettingInfo;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Page views from all five layouts are injected as fields, so every field below exists only after
 * initFlipper has inflated the pages and initUI has run ViewUtils.inject.
 */
public class BriefIntroductionActivity extends ViewFlipperBaseActivity {

	@ViewInject(R.id.frag_brief_introductioin_1_tvWelcome)
	private TextView tvWelcome;
	@ViewInject(R.id.frag_brief_introductioin_1_llWarning)
	private RelativeLayout llWarning;
	@ViewInject(R.id.frag_brief_introductioin_1_tvHelloName)
	private TextView tvHelloName;
	@ViewInject(R.id.frag_brief_introductioin_1_tvEveryDay)
	private TextView tvEveryDay;
	@ViewInject(R.id.frag_brief_introductioin_1_tvYouGet)
	private TextView tvYouGet;
	@ViewInject(R.id.frag_brief_introductioin_1_tvDailyPoints)
	private TextView tvDailyPoints;
	@ViewInject(R.id.frag_brief_introductioin_1_tvDailyIntroduction)
	private TextView tvDailyIntroduction;
	@ViewInject(R.id.frag_brief_introductioin_1_tvEveryWeek)
	private TextView tvEveryWeek;
	@ViewInject(R.id.frag_brief_introductioin_1_tvYouGetExtra)
	private TextView tvYouGetExtra;
	@ViewInject(R.id.frag_brief_introductioin_1_tvWeeklyPoints)
	private TextView tvWeeklyPoints;
	@ViewInject(R.id.frag_brief_introductioin_1_tvWeeklyIntroduction)
	private TextView tvWeeklyIntroduction;
	@ViewInject(R.id.frag_brief_introductioin_1_tvIntroduction)
	private TextView tvIntroduction;
	@ViewInject(R.id.frag_brief_introductioin_1_tvAndTerm)
	private TextView tvAndTerm;
	
	@ViewInject(R.id.frag_brief_introductioin_2_tvYoulltrack)
	private TextView tvYoulltrack;
	@ViewInject(R.id.frag_brief_introductioin_2_tvTrackerStart)
	private TextView tvTrackerStart;
	@ViewInject(R.id.frag_brief_introductioin_2_tvToInclude)
	private TextView tvToInclude;
	@ViewInject(R.id.frag_brief_introductioin_2_tvConsumed)
	private TextView tvConsumed;
	@ViewInject(R.id.frag_brief_introductioin_2_tvCreateYour)
	private TextView tvCreateYour;
	@ViewInject(R.id.frag_brief_introductioin_2_tvUsingAdd)
	private TextView tvUsingAdd;
	@ViewInject(R.id.frag_brief_introductioin_2_tvUsingCal)
	private TextView tvUsingCal;
	@ViewInject(R.id.frag_brief_introductioin_2_tvUsingScanner)
	private TextView tvUsingScanner;
	@ViewInject(R.id.frag_brief_introductioin_3_tvTitle)
	private TextView tvTitle;
	@ViewInject(R.id.frag_brief_introductioin_3_tvUpdateYour)
	private TextView tvUpdateYour;
	@ViewInject(R.id.frag_brief_introductioin_4_tvTitle)
	private TextView tvTitle4;
	@ViewInject(R.id.frag_brief_introductioin_4_tvYouCan)
	private TextView tvYouCan;
	@ViewInject(R.id.frag_brief_introductioin_4_tvToInclude)
	private TextView tvToInclude4;
	@ViewInject(R.id.frag_brief_introductioin_4_tvToMonitoring)
	private TextView tvToMonitoring;
	@ViewInject(R.id.frag_brief_introductioin_4_tvYourPre)
	private TextView tvYourPre;
	@ViewInject(R.id.frag_brief_introductioin_4_tvSettings)
	private TextView tvSettings;
	@ViewInject(R.id.frag_brief_introductioin_5_tvTitle)
	private TextView tvTitle5;
	@ViewInject(R.id.frag_brief_introductioin_5_tvContent)
	private TextView tvContent;

	/**
	 * Taken from the "gettingStartModel" intent extra; updateBaseInfoOnServer and
	 * updateBaseInfoHandler dereference it without a null check, so a launching intent must always
	 * supply it.
	 */
	private GettingStartModel gettingstart;

	/**
	 * The order matters: the content view must be set before the flipper, dots and scroll view are
	 * looked up by id, and initUI must come after initFlipper so injection can find the page
	 * views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brief_introduction);
		// wwemWebservice is inherited; it is assigned here before any click can start a network
		// call that uses it.
		wwemWebservice = WWEMWebservice.getInstance(BriefIntroductionActivity.this);
		gettingstart = (GettingStartModel) getIntent().getSerializableExtra("gettingStartModel");
		// The extra images for pages three and five are added before initFlipper builds the pages.
		super.dynamicAddImage(R.layout.frag_brief_introduction_3, R.id.frag_brief_introductioin_3_ivTrackYourWeight, R.drawable.ic_track_weight);
		super.dynamicAddImage(R.layout.frag_brief_introduction_5, R.id.frag_brief_introductioin_5_ivCheatSheets,
				R.drawable.ic_cheat_sheet_introduction);
		super.initFlipper(R.id.activity_brief_introduction_flipper);
		super.initDots(R.id.activity_brief_introduction_dotGroup);
		super.setScrollViewID(R.id.frag_scrollview);
		initUI();
		initDB1();
		
		// The receiver must stay registered for the whole life of the screen because onDestroy
		// always unregisters it, and unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("CLOSE_BRIEF");
		registerReceiver(receiveBroadCast, filter);
	}
	
	/**
	 * Finishes this activity whenever any CLOSE_BRIEF broadcast arrives, including the one sent by
	 * this screen's own TrackerAsyncSettingInfo. This also closes any other live instance of this
	 * screen.
	 */
	class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String data = intent.getStringExtra("data");
			finish();
			
		}
		
	}
	private ReceiveBroadCast receiveBroadCast;

	/**
	 * The five page layouts, listed in the order they are given to the flipper.
	 */
	@Override
	protected int[] getLayoutIDs() {

		return new int[]{R.layout.frag_brief_introductioin_1,R.layout.frag_brief_introduction_2,R.layout.frag_brief_introduction_3,R.layout.frag_brief_introduction_4,R.layout.frag_brief_introduction_5};
	}
	/**
	 * Fills the pages from stored personal info: an age warning, a gender-specific welcome, the
	 * greeting with the first name, and the daily points target. Everything else only sets fonts
	 * and colours.
	 */
	@Override
	protected void initUI() {
		ViewUtils.inject(this);
		String birthday = CommonSettingProvider.PersonalInfo.getBirthday(BriefIntroductionActivity.this);
		Date birthdayDate = CustomAppUtils.formatToDate(birthday);
		int age = CustomAppUtils.getAgeByBirthday(birthdayDate);

		// Only an age of exactly 17 shows the warning; for example, 16 and 18 both fall to the
		// default branch and hide it with GONE, so it takes no space.
		switch (age) {
		case 17:
			llWarning.setVisibility(View.VISIBLE);
			break;
		default:
			llWarning.setVisibility(View.GONE);
			break;
		}

		tvWelcome.setTypeface(getWWFont());
		Constants.Gender gender = Constants.Gender.getInstance(CommonSettingProvider.PersonalInfo.getGender(BriefIntroductionActivity.this));
		// Any gender other than Male or Female, such as an unset value, gets the male welcome
		// text.
		switch (gender) {
		case Male:
			tvWelcome.setText(getString(R.string.welcome_to_tracking_male));
			break;
		case Female:
			tvWelcome.setText(getString(R.string.welcome_to_tracking_female));
			break;
		default:
			tvWelcome.setText(getString(R.string.welcome_to_tracking_male));
			break;
		}
		// The greeting string is a format template rendered as HTML; an empty or missing first
		// name is replaced by "Guest", so the placeholder is always filled.
		tvHelloName.setText(Html.fromHtml(String.format(getString(R.string.hello_name_this_is_your_daily_points_target),
		      StringUtils.isEmpty(CommonSettingProvider.PersonalInfo.getFirstName(BriefIntroductionActivity.this)) ? "Guest" : CommonSettingProvider.PersonalInfo
		            .getFirstName(BriefIntroductionActivity.this))));
		tvEveryDay.setTypeface(getBoldWWFont());
		tvYouGet.setTypeface(getWWFont());
		tvDailyPoints.setTextColor(getResources().getColor(R.color.grassGreen));
		// Shows the stored daily points target; tvWeeklyPoints only gets a colour here, and its
		// text stays as the layout gives it.
		tvDailyPoints.setText(String.valueOf(CommonSettingProvider.PersonalInfo.getDPT(BriefIntroductionActivity.this)));
		tvDailyIntroduction.setTypeface(getWWFont());
		tvEveryWeek.setTypeface(getBoldWWFont());
		tvYouGetExtra.setTypeface(getWWFont());
		tvWeeklyPoints.setTextColor(getResources().getColor(R.color.grassGreen));
		tvWeeklyIntroduction.setTypeface(getWWFont());
		tvIntroduction.setTypeface(getWWFont());
		// Set in code to the literal ampersand rather than taken from a string resource.
		tvAndTerm.setText("&");
		tvAndTerm.setTextColor(getResources().getColor(R.color.darkGray));
		tvYoulltrack.setTypeface(getWWFont());
		tvTrackerStart.setTypeface(getWWFont());
		tvToInclude.setTypeface(getWWFont());
		tvConsumed.setTypeface(getWWFont());
		tvCreateYour.setTypeface(getWWFont());
		tvUsingAdd.setTypeface(getWWFont());
		tvUsingCal.setTypeface(getWWFont());
		tvUsingScanner.setTypeface(getWWFont());
		tvTitle.setTypeface(getBoldWWFont());
		tvUpdateYour.setTypeface(getWWFont());
		tvTitle4.setTypeface(getBoldWWFont());
		tvYouCan.setTypeface(getWWFont());
		tvToInclude4.setTypeface(getWWFont());
		tvToMonitoring.setTypeface(getWWFont());
		tvYourPre.setTypeface(getWWFont());
		tvSettings.setTypeface(getWWBold2Font());
		tvTitle5.setTypeface(getBoldWWFont());
		tvContent.setTypeface(getWWFont());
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
	 * Entry point of the whole sign-up chain; if the device is offline, only an alert is shown and
	 * nothing is sent.
	 */
	@OnClick(R.id.frag_brief_introductioin_4_btnStartPropontos)
	public void clickStartPropontosButton(View view){
		updateBaseInfoOnServer();
	}

	/**
	 * The last step of the chain, run from updateModeHandler after the mode change succeeds; its
	 * success hook closes the onboarding screens and opens the tracker.
	 */
	private class TrackerAsyncSettingInfo extends AsyncSettingInfo{

		public TrackerAsyncSettingInfo(BaseActivity mcontext, WWEMWebservice wwemWebservice) {
			super(mcontext,wwemWebservice);
		}

		@Override
		public void handleSuccessLogic(Message msg) {
			// The broadcast makes every registered receiver finish, so other onboarding screens
			// listening for CLOSE_BRIEF close as well as this one.
			Intent intent = new Intent();
			intent.setAction("CLOSE_BRIEF");
			sendBroadcast(intent);
			
			// Clearing the static content field makes TrackerMainPage start without the content it
			// held before.
			TrackerMainPage.mContent = null;
			Intent intent2 = new Intent(BriefIntroductionActivity.this,TrackerMainPage.class);
			intent2.putExtra("needSync", true);
			// The result code 30 and the needSync flag must be set before finish, because a result
			// set after finishing is not delivered.
			setResult(30, intent2);
			finish();
			startActivity(intent2);
		}

	}
	/**
	 * Handles the mode update result on the main thread. arg1 1 means success and arg1 2 means an
	 * error with an ErrorBean under "ERROR_BEAN"; any other value only ends the loading indicator.
	 */
	private Handler updateModeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			endLoading();
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1:
				// Local weights and milestones are wiped before the mode is recorded, both in
				// settings and in the stored EndUser row.
				persistData();
				CommonSettingProvider.PersonalInfo.setSwitchMode(BriefIntroductionActivity.this, Constants.Switcher.TRACKER);
				EndUser endUser = new EndUser();
				endUser.setSingleValue();
				endUser.setTrack_mode(Constants.Switcher.TRACKER.getValue());
				CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
				// Further work moves to TrackerAsyncSettingInfo; this screen is only left from its
				// success hook.
				new TrackerAsyncSettingInfo(BriefIntroductionActivity.this, wwemWebservice).execute();
				break;
			case 2:
				ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
				if (errorBean != null) {
					UIUtil.alert(BriefIntroductionActivity.this, errorBean.getMessage());
				}
				break;
			}

		}

	};

	/**
	 * Sends the tracker mode to the server on a worker thread and reports back through
	 * updateModeHandler; without connectivity it only shows an alert.
	 */
	private void updateModeOnServer() {
		if (NetUtils.hasConnectivity(mContext)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					ModeBean modeBean = new ModeBean();
					modeBean.setMode(Constants.Switcher.TRACKER.getValue());
					ResultEntity resultEntity = wwemWebservice.updateMode(modeBean);
					if (resultEntity.isSuccess()) {
						Message message = new Message();
						message.arg1 = 1;
						updateModeHandler.sendMessage(message);
					} else {
						ErrorBean errorBean = resultEntity.errorBean;
						sendErrorMessage(updateModeHandler, errorBean);
					}
				}
			}).start();
			beginLoading();
		} else {
			UIUtil.alert(BriefIntroductionActivity.this, BriefIntroductionActivity.this.getString(R.string.you_need_an_internet_connection_to_access_the_tracker));
		}
	}

	/**
	 * Handles the base info result on the main thread. On success it stores the server's settings
	 * and then starts the reminder fetch, whose success leads on to updateModeOnServer. On error
	 * it shows the server message, if one was sent.
	 */
	private Handler updateBaseInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			endLoading();
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1:
				// The key "serial" must match the one used by updateBaseInfoOnServer when it
				// bundles the response.
				UpdateBaseInfoResponse baseInfoResponse = (UpdateBaseInfoResponse) msg.getData().get("serial");
				CommonSettingProvider.PersonalInfo.setLastSyncDate(BriefIntroductionActivity.this, baseInfoResponse.getCurrentTime());
				UpdateInfoSetting infoSetting = baseInfoResponse.getSetting();
				CommonSettingProvider.PersonalInfo.setMaintance(BriefIntroductionActivity.this, infoSetting.getMaintance());
				CommonSettingProvider.PersonalInfo.setTrackDay(BriefIntroductionActivity.this,infoSetting.getTrackDay());
				CommonSettingProvider.PersonalInfo.setFirstLostWeight(BriefIntroductionActivity.this,
				      infoSetting.getFirstLoseWeight());
				CommonSettingProvider.PersonalInfo.setFirstLostWeightWeekDate(BriefIntroductionActivity.this,
				      infoSetting.getWeekDate());
				// The global tracking day is one past the server's day; for example, a server
				// trackDay of 3 gives TRACKING_DAY 4.
				Constants.TRACKING_DAY = infoSetting.getTrackDay() + 1;
				CommonSettingProvider.PersonalInfo.setGettingStartFinishDate(BriefIntroductionActivity.this,
				      infoSetting.getGettingStartFinishDate());
				// Stores today with hours, minutes and seconds set to zero, as milliseconds.
				CommonSettingProvider.PersonalInfo.setDateOfWeekDate(BriefIntroductionActivity.this,
						CustomAppUtils.setDateHHmmssTo0(new Date()).getTime());
				CommonSettingProvider.PersonalInfo.setMeetingDay(mContext,
						gettingstart.getBaseInfoBean().getMeetingDayOfWeek());
				// This write replaces the track day stored from the server a few lines above with
				// the meeting weekday. For example, a server trackDay of 2 and a meeting day of 5
				// leave 5 stored, while TRACKING_DAY stays 3.
				CommonSettingProvider.PersonalInfo.setTrackDay(mContext,
						gettingstart.getBaseInfoBean().getMeetingDayOfWeek());
				CommonSettingProvider.PersonalInfo.setWeeklyPoint(mContext,Constants.WEEKLY_POINT_DEFAULT);
				// When offline, both the reminder fetch and the mode update are skipped, but the
				// last-switch-mode write below still runs.
				beginLoading();
				if (NetUtils.hasConnectivity(mContext)) {
					// executeCall fetches the reminder settings, afterSuccess stores them,
					// handlerSuccess moves on to the mode update, and handlerFail only ends the
					// loading indicator.
					new CustomAppUtils.NetWorkHandler(mContext) {

						@Override
						protected void handlerSuccess() {

							updateModeOnServer();
						}

						@Override
						protected void handlerFail() {
							endLoading();

						}

						@Override
						protected ResultEntity executeCall() {

							ResultEntity resultEntityReminder = wwemWebservice.getReminderSetting();

							return resultEntityReminder;
						}

						@Override
						protected void afterSuccess(ResultEntity resultEntity) {

							// Copies each reminder time, sound and enabled flag into settings. The
							// server's end-of-day values are stored under the snacks keys.
							ReminderResponse reminderBean = (ReminderResponse) resultEntity
							      .getResponseObject("GET_RESPONSE_OBJ_KEY");

							CommonSettingProvider.PersonalInfo.setFavoritePrompt(mContext, reminderBean.getReminder()
							      .getFavoritePrompt());

							CommonSettingProvider.PersonalInfo.setWeightInDay(mContext, reminderBean.getReminder()
							      .getWeightInDay());
							CommonSettingProvider.PersonalInfo.setWeightHour(mContext, reminderBean.getReminder()
							      .getWeightHour());
							CommonSettingProvider.PersonalInfo.setWeightMinute(mContext, reminderBean.getReminder()
							      .getWeightMinute());
							CommonSettingProvider.PersonalInfo.setWeightSound(mContext, reminderBean.getReminder()
							      .getWeightSound());
							CommonSettingProvider.PersonalInfo.setWeightEnabled(mContext, reminderBean.getReminder()
							      .getWeightEnabled());

							CommonSettingProvider.PersonalInfo.setBreakfastHour(mContext, reminderBean.getReminder()
							      .getBreakfastHour());
							CommonSettingProvider.PersonalInfo.setBreakfastMinute(mContext, reminderBean.getReminder()
							      .getBreakfastMinute());
							CommonSettingProvider.PersonalInfo.setBreakfastSound(mContext, reminderBean.getReminder()
							      .getBreakfastSound());
							CommonSettingProvider.PersonalInfo.setBreakfastEnabled(mContext, reminderBean.getReminder()
							      .getBreakfastEnabled());

							CommonSettingProvider.PersonalInfo.setLunchHour(mContext, reminderBean.getReminder()
							      .getLunchHour());
							CommonSettingProvider.PersonalInfo.setLunchMinute(mContext, reminderBean.getReminder()
							      .getLunchMinute());
							CommonSettingProvider.PersonalInfo.setLunchSound(mContext, reminderBean.getReminder()
							      .getLunchSound());
							CommonSettingProvider.PersonalInfo.setLunchEnabled(mContext, reminderBean.getReminder()
							      .getLunchEnabled());

							CommonSettingProvider.PersonalInfo.setDinnerHour(mContext, reminderBean.getReminder()
							      .getDinnerHour());
							CommonSettingProvider.PersonalInfo.setDinnerMinute(mContext, reminderBean.getReminder()
							      .getDinnerMinute());
							CommonSettingProvider.PersonalInfo.setDinnerSound(mContext, reminderBean.getReminder()
							      .getDinnerSound());
							CommonSettingProvider.PersonalInfo.setDinnerEnabled(mContext, reminderBean.getReminder()
							      .getDinnerEnabled());

							CommonSettingProvider.PersonalInfo.setSnacksHour(mContext, reminderBean.getReminder()
							      .getEndOfDayHour());
							CommonSettingProvider.PersonalInfo.setSnacksMinute(mContext, reminderBean.getReminder()
							      .getEndOfDayMinute());
							CommonSettingProvider.PersonalInfo.setSnacksSound(mContext, reminderBean.getReminder()
							      .getEndOfDaySound());
							CommonSettingProvider.PersonalInfo.setSnacksEnabled(mContext, reminderBean.getReminder()
							      .getEndOfDayEnabled());

							CommonSettingProvider.PersonalInfo.setMeetingHour(mContext, reminderBean.getReminder()
							      .getMeetingHour());
							CommonSettingProvider.PersonalInfo.setMeetingMinute(mContext, reminderBean.getReminder()
							      .getMeetingMinute());
							CommonSettingProvider.PersonalInfo.setMeetingSound(mContext, reminderBean.getReminder()
							      .getMeetingSound());
							CommonSettingProvider.PersonalInfo.setMeetingEnabled(mContext, reminderBean.getReminder()
							      .getMeetingEnabled());

							// Called only after every reminder value has been written.
							CustomAppUtils.startAlarm(mContext);

						}

						@Override
						protected void afterFail() {

						}

					}.begin();
				}
				// remember tracker as the last selected mode
				CommonSettingProvider.PersonalInfo.setLastSwitchMode(mContext, Constants.Switcher.TRACKER.getValue());

				break;
			// The ErrorBean may be absent, in which case no alert is shown and only the loading
			// indicator ends.
			case 2:
				ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
				if (errorBean != null) {
					UIUtil.alert(BriefIntroductionActivity.this, errorBean.getMessage());
				}
				break;
			}

		}

	};

	/**
	 * Sends the base info on a worker thread and returns its result to updateBaseInfoHandler. This
	 * runs from a click on the main thread, and that handler uses the main thread too, so its
	 * endLoading cannot run before the beginLoading that follows start().
	 */
	private void updateBaseInfoOnServer() {
		if (NetUtils.hasConnectivity(mContext)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					ResultEntity entity = wwemWebservice.updateBaseInfo(gettingstart.getBaseInfoBean());
					if (entity.isSuccess()) {
						Message message = new Message();
						message.arg1 = 1;
						// The response object is read under "GET_RESPONSE_OBJ_KEY" and passed on
						// in a one-entry Bundle, so the handler receives it as a Serializable.
						UpdateBaseInfoResponse baseInfoResponse = (UpdateBaseInfoResponse) entity
						      .getResponseObject("GET_RESPONSE_OBJ_KEY");
						Bundle bundle = new Bundle(1);
						bundle.putSerializable("serial", baseInfoResponse);
						message.setData(bundle);
						updateBaseInfoHandler.sendMessage(message);
					} else {
						ErrorBean errorBean = entity.errorBean;
						sendErrorMessage(updateBaseInfoHandler, errorBean);
					}
				}
			}).start();
			beginLoading();
		} else {
			UIUtil.alert(BriefIntroductionActivity.this, BriefIntroductionActivity.this.getString(R.string.you_need_an_internet_connection_to_access_the_tracker));
		}
	}


	/**
	 * Switches to the shorter introduction, handing on the same model under the same extra key,
	 * and then finishes this screen.
	 */
	@OnClick(R.id.frag_brief_introductioin_3_btnLearn)
	public void clickLearnMoreExpressButton(View view){
		Intent intent = new Intent(BriefIntroductionActivity.this, SimpleBriefIntroductionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		intent.putExtra("gettingStartModel", gettingstart);
		startActivityForResult(intent, 13);
		finish();
		System.gc();
	}

	/**
	 * Deletes every stored Weights and WeightMilestoneCollection row. A database failure is only
	 * printed, and the mode switch goes on regardless.
	 */
	private void persistData(){
		try {
			dbUtilsForFood.deleteAll(Weights.class);
			dbUtilsForFood.deleteAll(WeightMilestoneCollection.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters the receiver added in onCreate before the base teardown. After super.onDestroy,
	 * the content is replaced with the view_null layout.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiveBroadCast);
		super.onDestroy();
		super.setContentView(R.layout.view_null);
		LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
		LogUtils.d(this.getClass().getName() + " destoryed!!!!");
		LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
	}

	
}
