/*
 * A settings screen, hosted as a fragment inside TrackerMainPage, shows the user's account,
 * tracking and meeting days, weights, point targets and preference switches, and lets the user
 * change them. On open, initData fetches the user record from the web service when a network is
 * available and then fills every view in initUI; offline it fills them from the stored
 * preferences. Each edit follows one path: a CustomAppUtils.NetWorkHandler sends an
 * UpdateUserSettings request, and only its afterSuccess writes the shared preferences, the local
 * database rows and the Constants cache, then refreshes the view through post. A manual refresh
 * runs WeightAndPointSync on a worker thread. sync, SyncRequestThread and dealResponse form a
 * second path that uploads locally changed rows and writes the server's reply inside one database
 * transaction. Worker threads report through Handler fields, with arg1 set to 1 for success and 2
 * for failure.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfoBuilder;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseFragment;
import com.belvarex.wwtrackerem.app.components.PointTrackerCalucator;
import com.belvarex.wwtrackerem.app.components.WeightAndPointSync;
import com.belvarex.wwtrackerem.app.extutils.EnvUtils;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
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
import com.belvarex.wwtrackerem.app.models.View.ActivitesEdit;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ModeBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.UpdateUserSettings;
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
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UserLoginBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.FlavorBoostsImage;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.SyncPointTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync.SyncUOM;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.shareddataset.Constants.ActionType;
import com.belvarex.wwtrackerem.app.shareddataset.Constants.ContentType;
import com.belvarex.wwtrackerem.app.shareddataset.Constants.Last_Screen;
import com.belvarex.wwtrackerem.app.shareddataset.Constants.Meeting_Day;
import com.belvarex.wwtrackerem.app.shareddataset.Constants.Switcher;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.UpdateWeight;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.ActivitySortListActivity1;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.food.FoodSortListActivityNew;
import com.belvarex.wwtrackerem.app.uiviews.WiperSwitch;
import com.belvarex.wwtrackerem.app.uiviews.WiperSwitch.OnChangedListener;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Fields below are shared by initUI, the dialogs, the switch listeners and the NetWorkHandler
 * callbacks. A field is often overwritten with the user's new choice before the server call, and
 * the callbacks read that same field later, so each field holds the latest choice rather than a
 * value the server has confirmed.
 */
public class SettingActivity extends BaseFragment {

    /**
     * The host's support action bar, taken in onInitLoadContentView. onProcessContentView hides it
     * for this screen, and bbMyweightClick shows it again with a custom title view when the user
     * leaves for the weight tracker.
     */
    ActionBar actionBar;
    /**
     * The host activity, or, when getActivity returns null, the TrackerMainPage stored under the
     * key trackerMainPage in Constants.trackerMainPage. Every preference read, string lookup and
     * alert in this class goes through it, so it must be set before any of them run.
     */
    private Context context;
    /**
     * Lower and upper bounds for the daily points wheel. initData builds them from the maintenance
     * flag, so they follow the user's maintenance state as it was when the screen opened, and they
     * must exist before the daily dialog opens its wheel.
     */
    private CustomAppUtils.DPTRange dptRange;
    /**
     * Web service client, created in onProcessContentView before initData. initData's worker
     * thread, every executeCall, updateMode, the meeting day sync and SyncRequestThread all use
     * this one instance.
     */
    private WWEMWebservice wwemWebservice;
    @ViewInject(R.id.ivWeeklyProPontosAllowanceFlag)
    private ImageView ivWeeklyProPontosAllowanceFlag;
    @ViewInject(R.id.ivDailyProPontosTargetFlag)
    private ImageView ivDailyProPontosTargetFlag;
    @ViewInject(R.id.tvEmail)
    private TextView tvEmail;
    @ViewInject(R.id.tvTrackingDay)
    private TextView tvTrackingDay;
    @ViewInject(R.id.llTrackingDay)
    private RelativeLayout llTrackingDay;
    @ViewInject(R.id.tvMeetingDay)
    private TextView tvMeetingDay;
    @ViewInject(R.id.tvStartingWeight)
    private TextView tvStartingWeight;
    @ViewInject(R.id.tvGoalWeight)
    private TextView tvGoalWeight;
    @ViewInject(R.id.tvDailyProPontosTarget)
    private TextView tvDailyProPontosTarget;
    @ViewInject(R.id.tvWeeklyProPontosAllowance)
    private TextView tvWeeklyProPontosAllowance;
    @ViewInject(R.id.tvGoalFitAllowance)
    private TextView tvGoalFitAllowance;
    @ViewInject(R.id.wsShowOnlyPowerFoods)
    private WiperSwitch wsShowOnlyPowerFoods;
    @ViewInject(R.id.wsChangeToExpress)
    private WiperSwitch wsChangeToExpress;
    @ViewInject(R.id.wsChangeFitPoints)
    private WiperSwitch wsChangeFitPoints;
    @ViewInject(R.id.wsRememberEmailAddress)
    private WiperSwitch wsRememberEmailAddress;
    @ViewInject(R.id.wsRememberLastScreen)
    private WiperSwitch wsRememberLastScreen;
    @ViewInject(R.id.llSwitchLanguages)
    private RelativeLayout llSwitchLanguages;
    @ViewInject(R.id.tvSwitchLanguages)
    private TextView tvSwitchLanguages;
    @ViewInject(R.id.tvSiteLink)
    private TextView tvSiteLink;
    @ViewInject(R.id.tvVersion)
    private TextView tvVersion;
    /**
     * Writes the user info fetched in initData into the preferences, so that the following initUI
     * reads fresh values back from them.
     */
    private SettingUtils utils;
    private float minWeight;

    /**
     * 维护, 非维护时每日point
     */
    private int beginDPT;

    /**
     * Daily points shown on screen and sent on save. initUI reads it from preferences and raises
     * it to at least 26. The daily wheel dialog then replaces it with the picked value before the
     * save request reads it.
     */
    private int dpt;

    /**
     * Reference value shown in the weekly dialog's default text. initUI sets it to 49, the same
     * number as the upper bound of the weekly wheel.
     */
    private int firstWpt;

    /**
     * Reference value shown in the daily dialog's default text. initUI copies the computed
     * beginDPT into it, so it reflects the formula and not the stored target.
     */
    private int firstDpt;
    /**
     * Weekly allowance, read from preferences in initUI and replaced by the weekly wheel before
     * saving. Any value other than Constants.WEEKLY_POINT_DEFAULT makes the weekly flag icon
     * visible.
     */
    private int wpt;
    /**
     * Taken from Constants.HEIGHT and used only for minWeight. The DPT formula in initUI uses a
     * local height parsed from the preferences, which shadows this field.
     */
    private float height;
    private String startWeight;
    private String goalWeight;
    /**
     * This field and the next four hold 1 for a checked switch and 0 otherwise. Each listener sets
     * its field before the request. afterSuccess writes the same number to the preferences or the
     * EndUser row and sets the switch from it again.
     */
    private int isShowOnlyPowerFoods;
    private int toExpress;
    private int changeFitPoints;
    private int isRememberEmailAddress;
    private int isRememberLastScreen;
    private int languageIndex;
    /**
     * Fixed owner value written into the username column of every favorite, member, tracker,
     * recent, scanned and context row that dealResponse stores. Member meals and their ingredients
     * use Constants.USERNAME instead.
     */
    private final String username = "username";
    /**
     * True only when the stored maintenance value equals 1. It selects both the DPT range in
     * initData and the formula that initUI uses for beginDPT.
     */
    private boolean isMaintance;
    /**
     * Stored language code. Constants.Language_Switch maps it to the language label shown in
     * tvSwitchLanguages.
     */
    private String language;
    /**
     * Read in initUI. updatePointPriority2DB writes it into every point tracker context of the
     * current tracking cycle.
     */
    private int pointPriority;
    /**
     * Kept as an Integer so that the plus and minus handlers can compare it with equals against
     * the stored goal. It is reloaded from preferences each time the fit points dialog opens.
     */
    private Integer fitPointsGoal;

    public SettingActivity() {
    }

    /**
     * Host activity cast in onInitLoadContentView. getActivity must be a TrackerMainPage there, or
     * the cast throws ClassCastException. bbMenuClick opens its sliding menu through this field.
     */
    TrackerMainPage mainPage;

    /**
     * Captures the context and the action bar, and returns the layout to inflate.
     * onProcessContentView reads both context and actionBar, so this must run first. When
     * getActivity is null the context falls back to the stored TrackerMainPage, but mainPage is
     * still cast from getActivity.
     */
    @Override
    protected int onInitLoadContentView() {
        context = getActivity();
        if (context == null) {
            context = Constants.trackerMainPage.get("trackerMainPage");
        }

        mainPage = (TrackerMainPage) getActivity();
        actionBar = mainPage.getSupportActionBar();

        return R.layout.activity_setting;
    }

    /**
     * Sets the maintenance flag and DPT range, then fills the screen. Online, a worker thread
     * fetches the user info, stores it through SettingUtils and reports to handlerGetData, whose
     * case 1 calls initUI. Offline, initUI runs at once with whatever the preferences already
     * hold.
     */
    private void initData() {
        isMaintance = CommonSettingProvider.PersonalInfo.getMaintance(context) == 1;
        dptRange = new CustomAppUtils.DPTRange(isMaintance, context);

        if (NetUtils.hasConnectivity(context)) {
            // The loading indicator started here is ended by handlerGetData in both the success
            // and the failure case.
            beginLoading();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // getUserInfo is a blocking network call, so it runs on this worker thread and
                    // never on the UI thread.
                    ResultEntity resultEntity = wwemWebservice.getUserInfo();
                    if (resultEntity.isSuccess()) {
                        // The response object is read under the key GET_RESPONSE_OBJ_KEY. Its user
                        // info is stored in the preferences here, before the handler runs initUI,
                        // which reads the settings back from them.
                        UserLoginBean userBean = (UserLoginBean) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                        utils.sharedPreferencesSettingInfo(userBean.getUserInfo());

                        Message message = new Message();
                        message.arg1 = 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("serial", resultEntity);
                        message.setData(bundle);
                        // The success message is passed to handleMessage directly rather than
                        // queued, so case 1, including initUI, runs on this worker thread. That is
                        // why initUI moves all of its view work into runOnUiThread.
                        handlerGetData.handleMessage(message);
                    } else {
                        ErrorBean errorBean = resultEntity.errorBean;
                        Message message = new Message();
                        message.arg1 = 2;
                        Bundle bundle = new Bundle();

                        bundle.putSerializable("ERROR_BEAN", errorBean);

                        message.setData(bundle);
                        // The failure message is queued with sendMessage, so case 2 runs on the
                        // handler's thread and shows the message of the server's ErrorBean.
                        handlerGetData.sendMessage(message);
                    }

                }
            };
            new Thread(runnable).start();
        } else {
            // Without a network nothing is fetched, and the screen shows the last values held in
            // the preferences and the local database.
            initUI(context);
        }

    }


    /**
     * Gathers every value the screen shows from preferences, Constants and the database, computes
     * the default daily points beginDPT, and then sets all views inside one runOnUiThread block.
     * It is called by initData when offline and by handlerGetData after a successful fetch, which
     * may happen on a worker thread.
     */
    private void initUI(Context context) {

        height = Constants.HEIGHT;

        minWeight = CustomAppUtils.calucateMinGoalWeight(height);
        startWeight = CommonSettingProvider.PersonalInfo.getWeight(context);
        // The goal weight comes from the food database rather than the preferences. It is turned
        // into a String so that the unit_kg format can embed it the same way as the stored start
        // weight.
        goalWeight = CustomAppUtils.getReachGoalWeight(dbUtilsForFood) + "";
        dpt = CommonSettingProvider.PersonalInfo.getDPT(context);
        // Stored daily values below 26 are raised to 26 before display and before the flag
        // comparison. For example, a stored 20 is shown as 26, and if beginDPT is also 26 the
        // daily flag stays hidden.
        if (dpt < 26) {
            dpt = 26;
        }
        LogUtils.e("**************Setting - Get daily point from PersonalInfo = " + CommonSettingProvider.PersonalInfo.getDPT(context));
        wpt = CommonSettingProvider.PersonalInfo.getWeeklyPoint(context);
        pointPriority = CommonSettingProvider.PersonalInfo.getPointPriority(context);
        isShowOnlyPowerFoods = CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(context);
        LogUtils.d("[In SettingActivity, isShowOnlyPowerFoods = ]" + isShowOnlyPowerFoods);
        isRememberEmailAddress = CommonSettingProvider.PersonalInfo.getRememberEmail(context);
        isRememberLastScreen = CommonSettingProvider.PersonalInfo.getRememberLastScreen(context);
        language = CommonSettingProvider.PersonalInfo.getLanguage(context);
        int gender = CommonSettingProvider.PersonalInfo.getGender(context);
        int age = Constants.AGE;
        float height = Float.valueOf(CommonSettingProvider.PersonalInfo.getHeight(context));
        // Latest recorded weight as of this moment. It is cached in Constants.currentWeight and
        // then fed into the DPT formula below.
        Constants.currentWeight = CustomAppUtils.lastWeightValue(dbUtilsForFood, new Date().getTime());
        float weight = Constants.currentWeight;
        boolean isNursing = CommonSettingProvider.PersonalInfo.getIsNursing(context);
        boolean isFullTime = CommonSettingProvider.PersonalInfo.getIsFullTime(context);
        String formattedBirth = CommonSettingProvider.PersonalInfo.getBirthday(context);

        // Maintenance users get their default from calculateMaintainanceDPT. Everyone else gets
        // calculateDPT from gender, age, height, current weight and the nursing and full-time
        // flags, and constantDPT then adjusts that result using gender, age and the stored
        // birthday.
        if (isMaintance) {
            LogUtils.e("isMaintance= " + isMaintance);
            beginDPT = CustomAppUtils.calculateMaintainanceDPT(dbUtilsForFood, context);
        } else {
            LogUtils.e("gender = " + gender + " age=" + age + " height=" + height + " weight=" + weight + " isNursing=" + isNursing + " isFullTime=" + isFullTime);
            beginDPT = CustomAppUtils.calculateDPT(gender, age, height, weight, isNursing, isFullTime);
            beginDPT = CustomAppUtils.constantDPT(gender, age, formattedBirth, beginDPT);
        }

        LogUtils.d("[In SettingActivity, beginDPT = ]" + beginDPT);

        //dialog的初始值
        firstDpt = beginDPT;
        firstWpt = 49;

        // runOnUiThread needs an Activity. When this fragment is detached, getActivity returns
        // null and the stored TrackerMainPage is used instead, so the call from handlerGetData's
        // worker-thread path can still reach the UI thread.
        Activity activity2 = this.getActivity();
        if (this.getActivity() == null) {
            activity2 = Constants.trackerMainPage.get("trackerMainPage");
        }

        // Every view change sits inside this block because initUI may be running on the initData
        // worker thread.
        activity2.runOnUiThread(new Runnable() {
            public void run() {
                tvEmail.setText(CommonSettingProvider.PersonalInfo.getEmail(context));
                // The stored days are Calendar.DAY_OF_WEEK numbers, as saved by the day dialogs,
                // and Meeting_Day.getName turns them into names.
                tvTrackingDay.setText(Meeting_Day.getName(context, CommonSettingProvider.PersonalInfo.getTrackDay(context)));
                tvMeetingDay.setText(Meeting_Day.getName(context, CommonSettingProvider.PersonalInfo.getMeetingDay(context)));

                tvStartingWeight.setText(String.format(context.getResources().getString(R.string.unit_kg), startWeight));
                tvGoalWeight.setText(String.format(context.getResources().getString(R.string.unit_kg), goalWeight));
                //这里需要判断初始值是否与光谱给予的一样，如果一样，不显示叹号，如果不一样，显示叹号
                tvDailyProPontosTarget.setText(dpt + "");
                tvWeeklyProPontosAllowance.setText(wpt + "");

                // The fit points goal label is read straight from the preferences and is not
                // cached in fitPointsGoal until its dialog opens.
                tvGoalFitAllowance.setText(CommonSettingProvider.PersonalInfo.getFitPointsGoal(context) + "");
                // The express and fit points switches below are decided by the EndUser database
                // row, not by the preferences.
                EndUser user = CustomAppUtils.getEndUser(dbUtilsForFood);

                // The weekly flag shows whenever the allowance differs from
                // Constants.WEEKLY_POINT_DEFAULT. The daily flag below shows whenever the clamped
                // dpt differs from the computed beginDPT, so a user who keeps the formula's value
                // sees no flag.
                if (wpt != Constants.WEEKLY_POINT_DEFAULT) {
                    ivWeeklyProPontosAllowanceFlag.setVisibility(View.VISIBLE);
                } else {
                    ivWeeklyProPontosAllowanceFlag.setVisibility(View.GONE);
                }
                if (dpt != beginDPT) {
                    ivDailyProPontosTargetFlag.setVisibility(View.VISIBLE);
                } else {
                    ivDailyProPontosTargetFlag.setVisibility(View.GONE);
                }

                wsShowOnlyPowerFoods.setChecked(isShowOnlyPowerFoods == 1 ? true : false);
                // Express is checked when the user's track mode equals the value of
                // Switcher.SIMPLE. The express listener stores the same values, so the two stay
                // consistent.
                wsChangeToExpress.setChecked(user.getTrack_mode() == Switcher.SIMPLE.getValue());
                wsChangeFitPoints.setChecked(user.getChange_fit_points() == 1 ? true : false);
                wsRememberEmailAddress.setChecked(isRememberEmailAddress == 1 ? true : false);
                wsRememberLastScreen.setChecked(isRememberLastScreen == 1 ? true : false);


                tvVersion.setText(EnvUtils.getAppVersionName(context));
                // Only ENGLISH and BRAZIL set a label. Any other language value leaves
                // tvSwitchLanguages with the text it already has.
                switch (Constants.Language_Switch.getInstance(language)) {
                    case ENGLISH:
                        tvSwitchLanguages.setText(context.getResources().getString(R.string.language_english));
                        break;
                    case BRAZIL:
                        tvSwitchLanguages.setText(context.getResources().getString(R.string.language_brazil));
                        break;
                }

                // Constants flags decide whether the language switch row and the tracking day row
                // appear at all. A hidden row also hides its click target.
                if (Constants.isShowLanguageSwitch) {
                    llSwitchLanguages.setVisibility(View.VISIBLE);
                } else {
                    llSwitchLanguages.setVisibility(View.GONE);
                }

                if (Constants.isShowTrackDaySetting) {
                    llTrackingDay.setVisibility(View.VISIBLE);
                } else {
                    llTrackingDay.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Binds the views, applies the language, creates the web service and SettingUtils, hides the
     * action bar, starts initData and attaches the five switch listeners. The web service and
     * utils must exist before initData, because its worker thread uses both.
     */
    @Override
    protected void onProcessContentView(View mainView) {
        // ViewUtils.inject fills the @ViewInject fields and wires the @OnClick methods from
        // mainView. Every view access below depends on this call running first.
        ViewUtils.inject(this, mainView);

        CustomAppUtils.switchLanguage(mainView.getContext());

        // Both objects are built from the context captured in onInitLoadContentView, so that
        // method must already have run.
        wwemWebservice = WWEMWebservice.getInstance(context);
        utils = new SettingUtils(context);


        // The action bar stays hidden while settings are shown. bbMyweightClick brings it back
        // with its own custom view.
        actionBar.hide();
        initData();


        // Each switch listener follows the same pattern: record the new state as 1 or 0, check
        // connectivity, show loading, send only that setting, and on success store it locally and
        // set the switch from the stored field. Without a network the field already holds the new
        // value, but nothing is sent or stored and an alert appears.
        wsShowOnlyPowerFoods.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                if (checkState) {
                    isShowOnlyPowerFoods = 1;
                } else {
                    isShowOnlyPowerFoods = 0;
                }

                if (NetUtils.hasConnectivity(context)) {
                    beginLoading();
                    new CustomAppUtils.NetWorkHandler(context) {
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
                            UpdateUserSettings updateUserSettings = new UpdateUserSettings();
                            // Only the power foods field of the request is set, so the server
                            // receives just this one setting.
                            updateUserSettings.setShowOnlyPowerFood(isShowOnlyPowerFoods);
                            return wwemWebservice.updateUserSettings(updateUserSettings);
                        }

                        @Override
                        protected void afterSuccess(ResultEntity resultEntity) {
                            // The preference is written first and then reloaded into Constants
                            // through initConstantsDataFromSharePrefrence, so code that reads
                            // Constants sees the new value.
                            CommonSettingProvider.PersonalInfo.setShowOnlyPowerFood(context, isShowOnlyPowerFoods);
                            CustomAppUtils.initConstantsDataFromSharePrefrence(context);
                            // post runs setChecked on the switch's UI thread, whichever thread
                            // afterSuccess is called on.
                            wsShowOnlyPowerFoods.post(new Runnable() {
                                @Override
                                public void run() {
                                    wsShowOnlyPowerFoods.setChecked(isShowOnlyPowerFoods == 1 ? true : false);
                                }
                            });
                        }

                        @Override
                        protected void afterFail() {

                        }
                    }.begin();
                } else {
                    UIUtil.alert(context, context.getResources().getString(R.string.There_is_no_network));
                }
            }
        });

        // Switching the tracking mode restarts the main page. Unlike the other switches, its
        // success path makes a second server call through updateMode and replaces the current
        // screen.
        wsChangeToExpress.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                if (checkState) {
                    toExpress = 1;
                } else {
                    toExpress = 0;
                }
                if (NetUtils.hasConnectivity(context)) {
                    beginLoading();
                    new CustomAppUtils.NetWorkHandler(context) {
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
                            // This settings request carries no field. The mode itself reaches the
                            // server through updateMode in afterSuccess.
                            UpdateUserSettings updateUserSettings = new UpdateUserSettings();
                            return wwemWebservice.updateUserSettings(updateUserSettings);
                        }

                        @Override
                        protected void afterSuccess(ResultEntity resultEntity) {
                            // The mode is saved in the EndUser row as either the SIMPLE or the
                            // TRACKER value. initUI reads it from there to set this switch.
                            EndUser endUser = CustomAppUtils.getEndUser(dbUtilsForFood);
                            endUser.setTrack_mode(toExpress == 1 ? Switcher.SIMPLE.getValue() : Switcher.TRACKER.getValue());
                            CustomAppUtils.setEndUser(dbUtilsForFood, endUser);

                            wsChangeToExpress.post(new Runnable() {
                                @Override
                                public void run() {
                                    wsChangeToExpress.setChecked(toExpress == 1 ? true : false);
                                }
                            });
                            // restart
                            CommonSettingProvider.PersonalInfo.setLastScreen(context, Last_Screen.ProPontos_Tracker.getValue());
                            // The last screen is set to the ProPontos tracker and the switch mode
                            // is stored before the restart, so the new TrackerMainPage reads the
                            // chosen mode.
                            CommonSettingProvider.PersonalInfo.setSwitchMode(context, toExpress == 1 ? Switcher.SIMPLE : Switcher.TRACKER);
                            ModeBean modeBean = new ModeBean();
                            modeBean.setMode(toExpress == 1 ? Switcher.SIMPLE.getValue() : Switcher.TRACKER.getValue());
                            // updateMode is called inline and its result is not checked. The
                            // restart below happens whether or not it succeeds.
                            wwemWebservice.updateMode(modeBean);

                            CommonSettingProvider.PersonalInfo.setLastScreen(context, Last_Screen.ProPontos_Tracker.getValue());
                            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                            // TrackerMainPage in the task. The EXPRESS_MENU extra is added only
                            // when switching to the simple mode, and SWITCH_FROM_SIMPLE_MENU is
                            // always added.
                            Intent intent = new Intent(getActivity(), TrackerMainPage.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra(Constants.SWITCH_FROM_SIMPLE_MENU, Constants.SWITCH_FROM_SIMPLE_MENU);
                            if (toExpress == 1) {
                                intent.putExtra(Constants.EXPRESS_MENU, true);
                            }
                            startActivity(intent);
                        }

                        @Override
                        protected void afterFail() {

                        }
                    }.begin();
                } else {
                    UIUtil.alert(context, context.getResources().getString(R.string.There_is_no_network));
                }
            }
        });

        // Stores the change fit points choice in the EndUser row and in the preferences once the
        // server accepts it.
        wsChangeFitPoints.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                if (checkState) {
                    changeFitPoints = 1;
                } else {
                    changeFitPoints = 0;
                }
                if (NetUtils.hasConnectivity(context)) {
                    beginLoading();
                    new CustomAppUtils.NetWorkHandler(context) {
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
                            UpdateUserSettings updateUserSettings = new UpdateUserSettings();
                            updateUserSettings.setChangeFitPoints(changeFitPoints);
                            return wwemWebservice.updateUserSettings(updateUserSettings);
                        }

                        @Override
                        protected void afterSuccess(ResultEntity resultEntity) {
                            // A database failure here is only printed. The switch and the
                            // preference below are still updated, so the preference can differ
                            // from the row.
                            try {
                                EndUser endUser = CustomAppUtils.getEndUser(dbUtilsForFood);
                                endUser.setChange_fit_points(changeFitPoints);
                                dbUtilsForFood.update(endUser);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            wsChangeFitPoints.post(new Runnable() {
                                @Override
                                public void run() {
                                    wsChangeFitPoints.setChecked(changeFitPoints == 1 ? true : false);
                                }
                            });
                            CommonSettingProvider.PersonalInfo.setChangeFitPoints(context, changeFitPoints);
                        }

                        @Override
                        protected void afterFail() {

                        }
                    }.begin();
                } else {
                    UIUtil.alert(context, context.getResources().getString(R.string.There_is_no_network));
                }
            }
        });

        // Same flow as the power foods switch, applied to the remember email setting.
        wsRememberEmailAddress.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                if (checkState) {
                    isRememberEmailAddress = 1;
                } else {
                    isRememberEmailAddress = 0;
                }
                if (NetUtils.hasConnectivity(context)) {
                    beginLoading();
                    new CustomAppUtils.NetWorkHandler(context) {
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
                            UpdateUserSettings updateUserSettings = new UpdateUserSettings();
                            updateUserSettings.setRememberEmail(isRememberEmailAddress);
                            return wwemWebservice.updateUserSettings(updateUserSettings);
                        }

                        @Override
                        protected void afterSuccess(ResultEntity resultEntity) {
                            CommonSettingProvider.PersonalInfo.setRememberEmail(context, isRememberEmailAddress);
                            CustomAppUtils.initConstantsDataFromSharePrefrence(context);
                            wsRememberEmailAddress.post(new Runnable() {
                                @Override
                                public void run() {
                                    wsRememberEmailAddress.setChecked(isRememberEmailAddress == 1 ? true : false);
                                }
                            });
                        }

                        @Override
                        protected void afterFail() {

                        }
                    }.begin();
                } else {
                    UIUtil.alert(context, context.getResources().getString(R.string.There_is_no_network));
                }
            }
        });

        // Same flow again, for the remember last screen setting.
        wsRememberLastScreen.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                if (checkState) {
                    isRememberLastScreen = 1;
                } else {
                    isRememberLastScreen = 0;
                }
                if (NetUtils.hasConnectivity(context)) {
                    beginLoading();
                    new CustomAppUtils.NetWorkHandler(context) {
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
                            UpdateUserSettings updateUserSettings = new UpdateUserSettings();
                            updateUserSettings.setRememberLastScreen(isRememberLastScreen);
                            return wwemWebservice.updateUserSettings(updateUserSettings);
                        }

                        @Override
                        protected void afterSuccess(ResultEntity resultEntity) {
                            CommonSettingProvider.PersonalInfo.setRememberLastScreen(context, isRememberLastScreen);
                            CustomAppUtils.initConstantsDataFromSharePrefrence(context);
                            wsRememberLastScreen.post(new Runnable() {
                                @Override
                                public void run() {
                                    wsRememberLastScreen.setChecked(isRememberLastScreen == 1 ? true : false);
                                }
                            });
                        }

                        @Override
                        protected void afterFail() {

                        }
                    }.begin();
                } else {
                    UIUtil.alert(context, context.getResources().getString(R.string.There_is_no_network));
                }
            }
        });
    }

    /**
     * Applies a saved daily target locally. It writes the target to the EndUser row and to
     * Constants.DPT, then changeDPT writes it into every point tracker context of the tracking
     * cycle that contains today.
     */
    private void updateDPT2DB() {
        // A new EndUser is built, setSingleValue is called on it, and common_DPT is set before
        // CustomAppUtils.setEndUser writes it.
        EndUser endUser = new EndUser();
        endUser.setSingleValue();
        endUser.setCommon_DPT(dpt);
        CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
        Constants.DPT = dpt;

        changeDPT(dpt, new Date());
    }

    /**
     * Weekly counterpart of updateDPT2DB: it rewrites the current cycle's contexts first, then
     * Constants.WEEKLY_POINTS and the weekly preference.
     */
    private void updateWPT2DB() {
        changeWPT(wpt, new Date());
        Constants.WEEKLY_POINTS = wpt;
        CommonSettingProvider.PersonalInfo.setWeeklyPoint(context, wpt);
    }

    /**
     * Finds the point tracker contexts of the tracking cycle containing currentDay and sets their
     * daily points. Ids are compared with the cycle's first and last day at midnight, inclusive at
     * both ends: for a cycle starting at millisecond A and ending on a day starting at millisecond
     * G, rows with ids from A to G match. Each row also gets a new last modified date, the value
     * sync compares with its watermark.
     */
    private void changeDPT(int dpt, Date currentDay) {
        try {
            List<Date> dates = CustomAppUtils.getCurrentTrackingDayCircle(currentDay, Constants.TRACKING_DAY);
            Date beginDate = CustomAppUtils.setDateHHmmssTo0(dates.get(0));
            Date endDate = CustomAppUtils.setDateHHmmssTo0(dates.get(dates.size() - 1));
            List<PointTrackerContext> pointTrackerContexts = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class)
                    .where("id", "<=", endDate.getTime()).and("id", ">=", beginDate.getTime()));

            for (PointTrackerContext pointTrackerContext : pointTrackerContexts) {
                pointTrackerContext.setDailyPoint(dpt);
                pointTrackerContext.setLastModifiedDate(new Date());
                dbUtilsForFood.update(pointTrackerContext);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cycle query as changeDPT, but each matching context gets the weekly points instead.
     */
    private void changeWPT(int wpt, Date currentDay) {
        try {
            List<Date> dates = CustomAppUtils.getCurrentTrackingDayCircle(currentDay, Constants.TRACKING_DAY);
            Date beginDate = CustomAppUtils.setDateHHmmssTo0(dates.get(0));
            Date endDate = CustomAppUtils.setDateHHmmssTo0(dates.get(dates.size() - 1));
            List<PointTrackerContext> pointTrackerContexts = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class)
                    .where("id", "<=", endDate.getTime()).and("id", ">=", beginDate.getTime()));

            for (PointTrackerContext pointTrackerContext : pointTrackerContexts) {
                pointTrackerContext.setWeeklyPoint(wpt);
                pointTrackerContext.setLastModifiedDate(new Date());
                dbUtilsForFood.update(pointTrackerContext);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cycle query again, always for today's cycle, writing the pointPriority field into each
     * context.
     */
    private void updatePointPriority2DB() {
        try {
            List<Date> dates = CustomAppUtils.getCurrentTrackingDayCircle(new Date(), Constants.TRACKING_DAY);
            Date beginDate = CustomAppUtils.setDateHHmmssTo0(dates.get(0));
            Date endDate = CustomAppUtils.setDateHHmmssTo0(dates.get(dates.size() - 1));
            List<PointTrackerContext> pointTrackerContexts = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class)
                    .where("id", "<=", endDate.getTime()).and("id", ">=", beginDate.getTime()));

            for (PointTrackerContext pointTrackerContext : pointTrackerContexts) {
                pointTrackerContext.setPointPriority(pointPriority);
                pointTrackerContext.setLastModifiedDate(new Date());
                dbUtilsForFood.update(pointTrackerContext);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onInitFragment(Bundle arg0) {
    }

    /**
     * Opens a single-choice weekday list and saves the chosen day as the tracking day. Labels come
     * from entries 1 onward of getWeekDayList, so eight dates give seven labels, while a tapped
     * row selects the date at the tapped index. On success the day is stored, Constants are
     * reloaded, the label is updated, the alarm is restarted and the dialog is closed.
     */
    @OnClick(R.id.llTrackingDay)
    public void clickTrackingDay(View view) {
        // The preselected row is the stored day's Meeting_Day index. afterFail resets
        // trackDateIndex to it.
        int defaultIndex = Meeting_Day.getInstance(CommonSettingProvider.PersonalInfo.getTrackDay(context)).getIndex();
        trackDateIndex = defaultIndex;
        final List<Date> dates = CustomAppUtils.getWeekDayList(new Date());
        String[] dateStr = new String[dates.size() - 1];
        for (int i = 1; i < dates.size(); i++) {
            dateStr[i - 1] = CustomAppUtils.getWeekOnlyFormatString(dates.get(i), view.getContext());
        }
        final Calendar calendar = Calendar.getInstance();
        // calendar starts at the preselected date, so saving without tapping any row still sends a
        // weekday.
        calendar.setTime(dates.get(trackDateIndex));

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(context.getResources().getString(R.string.select_day));
        // Tapping a row only moves calendar and trackDateIndex. Nothing is sent until the save
        // button is pressed.
        builder.setSingleChoiceItems(dateStr, trackDateIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        calendar.setTime(dates.get(whichButton));
                        trackDateIndex = whichButton;
                    }
                }).setNegativeButton(R.string.save,
                new DialogInterface.OnClickListener() {
                    // The save action is the builder's negative button. AlertDialog closes itself
                    // on any button press, so the list is already gone while the request runs.
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {

                        if (NetUtils.hasConnectivity(view.getContext())) {
                            beginLoading();
                            new CustomAppUtils.NetWorkHandler(view.getContext()) {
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
                                    UpdateUserSettings updateUserSettings = new UpdateUserSettings();
                                    // Calendar.DAY_OF_WEEK gives 1 for Sunday through 7 for
                                    // Saturday. That number is sent to the server and later
                                    // stored.
                                    updateUserSettings.setTrackDay(calendar.get(Calendar.DAY_OF_WEEK));
                                    return wwemWebservice.updateUserSettings(updateUserSettings);
                                }

                                @Override
                                protected void afterSuccess(ResultEntity resultEntity) {
                                    // The preference writes here use the application context,
                                    // while startAlarm uses context. The alarm starts only after
                                    // Constants have been reloaded with the new day.
                                    CommonSettingProvider.PersonalInfo.setTrackDay(getAppContext(), calendar.get(Calendar.DAY_OF_WEEK));
                                    CustomAppUtils.initConstantsDataFromSharePrefrence(getAppContext());
                                    setTrackingDay(calendar);
                                    CustomAppUtils.startAlarm(context);
                                    dialog.dismiss();
                                }

                                @Override
                                protected void afterFail() {
                                    trackDateIndex = defaultIndex;
                                }
                            }.begin();
                        } else {
                            UIUtil.alert(view.getContext(), context.getResources().getString(R.string.There_is_no_network));
                        }
                    }
                }).create();
        builder.show();
    }

    /**
     * Uses post so that the label changes on the view's UI thread, whatever thread the
     * NetWorkHandler callback calls it from.
     */
    private void setTrackingDay(final Calendar calendar) {
        tvTrackingDay.post(new Runnable() {
            @Override
            public void run() {
                tvTrackingDay.setText(Meeting_Day.getName(context, calendar.get(Calendar.DAY_OF_WEEK)));
            }
        });
    }

    /**
     * Rows last chosen in the meeting day and tracking day dialogs. Each dialog sets its index to
     * the stored day when it opens and again when a save fails.
     */
    private int meetingDateIndex = 0;
    private int trackDateIndex = 0;

    /**
     * Like clickTrackingDay, but the chosen weekday becomes both the meeting day and the tracking
     * day, and the current point tracker week is recalculated. Online, the server gets both days,
     * and on success the week is recalculated and a full WeightAndPointSync runs. Offline, only
     * the local recalculation happens.
     */
    @OnClick(R.id.llMeetingDay)
    public void clickMeetingDay(View view) {
        // The preselected row here is the stored day's Meeting_Day value minus 1, whereas the
        // tracking day dialog uses getIndex.
        int defaultIndex = Meeting_Day.getInstance(CommonSettingProvider.PersonalInfo.getMeetingDay(context)).getValue() - 1;
        meetingDateIndex = defaultIndex;
        final List<Date> dates = CustomAppUtils.getWeekDayList(new Date());
        String[] dateStr = new String[dates.size() - 1];
        for (int i = 1; i < dates.size(); i++) {
            dateStr[i - 1] = CustomAppUtils.getWeekOnlyFormatString(dates.get(i), view.getContext());
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(dates.get(meetingDateIndex));

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(context.getResources().getString(R.string.select_day));
        builder.setSingleChoiceItems(dateStr, meetingDateIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        calendar.setTime(dates.get(whichButton));
                        meetingDateIndex = whichButton;
                    }
                }).setNegativeButton(R.string.save,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,
                                        int whichButton) {
                        if (NetUtils.hasConnectivity(view.getContext())) {
                            beginLoading();
                            new CustomAppUtils.NetWorkHandler(view.getContext()) {
                                @Override
                                protected void handlerSuccess() {
                                    // handlerSuccess first recalculates the week and then runs the
                                    // whole WeightAndPointSync inline, so loading ends only after
                                    // that sync returns. Every exception from the sync is printed,
                                    // and endLoading is still reached.
                                    changeCurrentPointTrackerWeek(calendar);

                                    WeightAndPointSync weightAndPointSync = new WeightAndPointSync(context, dbUtilsForFood, wwemWebservice);
                                    try {
                                        weightAndPointSync.doSync();
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    endLoading();
                                }

                                @Override
                                protected void handlerFail() {
                                    endLoading();
                                }

                                @Override
                                protected ResultEntity executeCall() {
                                    UpdateUserSettings updateUserSettings = new UpdateUserSettings();
                                    // Both days are set to the same weekday, so the meeting day
                                    // and the tracking day always move together from this dialog.
                                    updateUserSettings.setMeetingDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
                                    updateUserSettings.setTrackDay(calendar.get(Calendar.DAY_OF_WEEK));
                                    return wwemWebservice.updateUserSettings(updateUserSettings);
                                }

                                @Override
                                protected void afterSuccess(ResultEntity resultEntity) {

                                    // changeCurrentPointTrackerWeek in handlerSuccess makes the
                                    // same preference writes, so the stored days end up the same
                                    // whichever callback runs first.
                                    CommonSettingProvider.PersonalInfo.setMeetingDay(getAppContext(), calendar.get(Calendar.DAY_OF_WEEK));
                                    CommonSettingProvider.PersonalInfo.setTrackDay(getAppContext(), calendar.get(Calendar.DAY_OF_WEEK));
                                    CustomAppUtils.initConstantsDataFromSharePrefrence(getAppContext());
                                    setMeetingDay(calendar);
                                    CustomAppUtils.startAlarm(context);
                                    dialog.dismiss();
                                }

                                @Override
                                protected void afterFail() {
                                    meetingDateIndex = defaultIndex;
                                }
                            }.begin();
                        } else {
                            // Offline, the days are stored and the week is recalculated locally,
                            // but nothing is sent to the server.
                            changeCurrentPointTrackerWeek(calendar);
                        }
                    }
                }).create();
        builder.show();
    }

    /**
     * Stores the weekday as both meeting and tracking day, reloads Constants from the new
     * preferences, updates the label, then runs PointTrackerCalucator with Constants.TRACKING_DAY.
     * The reload comes before the calculator call, so the calculator receives the Constants value
     * after the new preferences are loaded.
     */
    private void changeCurrentPointTrackerWeek(Calendar calendar) {
        LogUtils.e(" !!!!!changeCurrentPointTrackerWeek !!!!!");
        CommonSettingProvider.PersonalInfo.setMeetingDay(getAppContext(), calendar.get(Calendar.DAY_OF_WEEK));
        CommonSettingProvider.PersonalInfo.setTrackDay(getAppContext(), calendar.get(Calendar.DAY_OF_WEEK));
        CustomAppUtils.initConstantsDataFromSharePrefrence(getAppContext());
        setMeetingDay(calendar);
        PointTrackerCalucator calucator = new PointTrackerCalucator(dbUtilsForFood, getActivity());
        try {
            // Calculation errors from the database are printed, and the stored days stay changed.
            calucator.calculator(Constants.TRACKING_DAY);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same posting pattern as setTrackingDay, for the meeting day label.
     */
    private void setMeetingDay(final Calendar calendar) {
        tvMeetingDay.post(new Runnable() {
            @Override
            public void run() {
                tvMeetingDay.setText(Meeting_Day.getName(context, calendar.get(Calendar.DAY_OF_WEEK)));
            }
        });
    }

    /**
     * Goal weight is edited in the UpdateWeight activity. This screen only shows it, reading it
     * again in initUI.
     */
    @OnClick(R.id.llGoalWeight)
    public void clickGoalWeight(View view) {
        Intent intent = new Intent(getActivity(), UpdateWeight.class);
        startActivity(intent);
    }

    /**
     * Opens the daily target dialog. It shows the computed default firstDpt, lets the user pick a
     * value in a second wheel dialog, and sends it only after a pick has enabled saving. A
     * successful save updates the server, the EndUser row, the current cycle's contexts, the
     * preferences, Constants, the label and the flag.
     */
    @OnClick(R.id.llDailyProPontosTarget)
    public void clickDailyProPontosTarget(View view) {

        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View dialogView = inflater.inflate(R.layout.dialog_change_propontos_daily, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

        builder.setTitle(context.getResources().getString(R.string.Daily_ProPontos_Target));
        builder.setView(dialogView);
        // The result of create is not kept. show builds and displays the dialog stored in
        // alertDialog, which the buttons below dismiss.
        builder.create();

        final AlertDialog alertDialog = builder.show();

        final TextView tvBelvaRexDefault = (TextView) dialogView.findViewById(R.id.tvBelvaRexDefault);
        // The default text formats firstDpt, the value that initUI computed, not the target that
        // is currently stored.
        tvBelvaRexDefault.setText(String.format(context.getResources().getString(R.string.Weight_Watchers_Default_colon_word), firstDpt));
        final Button cancelButton = (Button) dialogView.findViewById(R.id.btnCancel);
        final Button saveButton = (Button) dialogView.findViewById(R.id.btnSave);
        final TextView tvAdjustedAmount = (TextView) dialogView.findViewById(R.id.tvAdjustedAmount);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSaveEnable is a fragment field set by the wheel dialog. Once a value has been
                // picked, it stays true for later openings of this dialog as well.
                if (isSaveEnable) {
                    if (NetUtils.hasConnectivity(v.getContext())) {
                        beginLoading();
                        new CustomAppUtils.NetWorkHandler(v.getContext()) {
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
                                UpdateUserSettings updateUserSettings = new UpdateUserSettings();
                                // dpt already holds the picked value, because the wheel's Set
                                // button wrote it before saving was enabled.
                                updateUserSettings.setDailyPoint(dpt);
                                return wwemWebservice.updateUserSettings(updateUserSettings);
                            }

                            @Override
                            protected void afterSuccess(ResultEntity resultEntity) {
                                // updateDPT2DB writes the EndUser row, Constants.DPT and the
                                // cycle's contexts before the preference is stored and Constants
                                // are reloaded.
                                updateDPT2DB();
                                CommonSettingProvider.PersonalInfo.setDPT(context, dpt);
                                CustomAppUtils.initConstantsDataFromSharePrefrence(context);
                                setIsDPTChanged(beginDPT, dpt);
                                tvDailyProPontosTarget.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvDailyProPontosTarget.setText(dpt + "");

                                        //这里需要判断初始值是否与光谱给予的一样，如果一样，不显示叹号，如果不一样，显示叹号
                                        if (dpt != beginDPT) {
                                            ivDailyProPontosTargetFlag.setVisibility(View.VISIBLE);
                                        } else {
                                            ivDailyProPontosTargetFlag.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                alertDialog.dismiss();
                            }

                            @Override
                            protected void afterFail() {

                            }
                        }.begin();
                    } else {
                        UIUtil.alert(v.getContext(), context.getResources().getString(R.string.There_is_no_network));
                    }

                }
            }
        });

        // The second dialog's number wheel is bounded by dptRange and starts at the current dpt.
        // Set writes the field dpt at once, before any save request.
        tvAdjustedAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(context.getResources().getString(R.string.Daily_ProPontos_Target));
                View weightSelectView = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_dpt_wpt_wheel, null);

                final NumberPicker weightInt = (NumberPicker) weightSelectView.findViewById(R.id.weightIntPicker);

                weightInt.setMaxValue(dptRange.getMaxValue());
                weightInt.setMinValue(dptRange.getMinValue());
                weightInt.setFocusable(true);
                weightInt.setFocusableInTouchMode(true);

                weightInt.setValue(dpt);

                builder.setView(weightSelectView);
                builder.setPositiveButton(context.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dpt = weightInt.getValue();
                        // The range check uses the same bounds as the wheel. In range, the value
                        // becomes the adjusted amount, the save button gets the active background
                        // and saving is enabled. Out of range, the alert shows the allowed span as
                        // min-max.
                        if (dpt > dptRange.getMaxValue() || dpt < dptRange.getMinValue()) {
                            UIUtil.alert(context, String.format(context.getResources().getString(R.string.activate_code_not_empty), dptRange.getMinValue() + "-" + dptRange.getMaxValue()));
                        } else {
                            tvAdjustedAmount.setText(dpt + "");
                            // cancel_icon is the background these dialogs use for an enabled save
                            // button. The fit points dialog switches back to submit_save_icon_gray
                            // when saving is disabled again.
                            saveButton.setBackgroundResource(R.drawable.cancel_icon);
                            isSaveEnable = true;
                            dialog.dismiss();
                        }
                    }
                });
                builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                builder.show();
            }
        });

        // Both Learn More buttons open SettingLearnMoreActivity through loadNext, and nothing here
        // dismisses the settings dialog.
        Button learnMore = (Button) dialogView.findViewById(R.id.btnLearnMore);
        learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNext(SettingLearnMoreActivity.class);
            }
        });
    }

    /**
     * Weekly counterpart of the daily dialog. The default text shows firstWpt, the wheel runs from
     * 0 to 49 with no further check, and saving calls updateWPT2DB.
     */
    @OnClick(R.id.llWeeklyProPontosAllowance)
    public void clickWeeklyProPontosAllowance(View view) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View dialogView = inflater.inflate(R.layout.dialog_change_propontos_weekly, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

        builder.setTitle(context.getResources().getString(R.string.Weekly_ProPontos_Allowance));
        builder.setView(dialogView);
        builder.create();
        final AlertDialog alertDialog = builder.show();
        final TextView tvBelvaRexDefault = (TextView) dialogView.findViewById(R.id.tvBelvaRexDefault);
        tvBelvaRexDefault.setText(String.format(context.getResources().getString(R.string.Weight_Watchers_Default_colon_word), firstWpt));
        final Button cancelButton = (Button) dialogView.findViewById(R.id.btnCancel);
        final Button saveButton = (Button) dialogView.findViewById(R.id.btnSave);
        final TextView tvAdjustedAmount = (TextView) dialogView.findViewById(R.id.tvAdjustedAmount);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isWeeklySaveEnable behaves like isSaveEnable: it is set once by the wheel and
                // kept for later openings.
                if (isWeeklySaveEnable) {
                    if (NetUtils.hasConnectivity(v.getContext())) {
                        beginLoading();
                        new CustomAppUtils.NetWorkHandler(v.getContext()) {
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
                                UpdateUserSettings updateUserSettings = new UpdateUserSettings();
                                updateUserSettings.setWeeklyPoint(wpt);
                                return wwemWebservice.updateUserSettings(updateUserSettings);
                            }

                            @Override
                            protected void afterSuccess(ResultEntity resultEntity) {
                                // updateWPT2DB already stores the weekly preference. The next line
                                // writes the same value again, before Constants are reloaded from
                                // the preferences.
                                updateWPT2DB();
                                CommonSettingProvider.PersonalInfo.setWeeklyPoint(context, wpt);
                                CustomAppUtils.initConstantsDataFromSharePrefrence(context);
                                tvWeeklyProPontosAllowance.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvWeeklyProPontosAllowance.setText(wpt + "");
                                        if (wpt != Constants.WEEKLY_POINT_DEFAULT) {
                                            ivWeeklyProPontosAllowanceFlag.setVisibility(View.VISIBLE);
                                        } else {
                                            ivWeeklyProPontosAllowanceFlag.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                alertDialog.dismiss();
                            }

                            @Override
                            protected void afterFail() {

                            }
                        }.begin();
                    } else {
                        UIUtil.alert(v.getContext(), context.getResources().getString(R.string.There_is_no_network));
                    }
                }
            }
        });

        tvAdjustedAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(context.getResources().getString(R.string.Weekly_ProPontos_Allowance));
                View weightSelectView = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_dpt_wpt_wheel, null);

                final NumberPicker weightInt = (NumberPicker) weightSelectView.findViewById(R.id.weightIntPicker);

                // The bounds 0 to 49 are fixed here, unlike the daily wheel's dptRange. 49 is also
                // the value shown as firstWpt.
                weightInt.setMaxValue(49);
                weightInt.setMinValue(0);
                weightInt.setFocusable(true);
                weightInt.setFocusableInTouchMode(true);

                weightInt.setValue(wpt);

                builder.setView(weightSelectView);
                builder.setPositiveButton(context.getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // wpt changes as soon as Set is pressed, even if the weekly dialog is
                        // cancelled afterwards.
                        wpt = weightInt.getValue();
                        tvAdjustedAmount.setText(wpt + "");
                        saveButton.setBackgroundResource(R.drawable.cancel_icon);
                        isWeeklySaveEnable = true;
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
                builder.show();
            }
        });

        Button learnMore = (Button) dialogView.findViewById(R.id.btnLearnMore);
        learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNext(SettingLearnMoreActivity.class);
            }
        });

    }

    private boolean isSubmitEnable = false;
    /**
     * Save gates for the daily, weekly and fit points dialogs. Only the fit points gate is ever
     * set back to false, when its value returns to the stored goal.
     */
    private boolean isSaveEnable = false;
    private boolean isWeeklySaveEnable = false;
    private boolean isFitPointsSaveEnable = false;

    /**
     * Opens the weekly fit points goal dialog with plus and minus buttons. Each press reads the
     * number from the label, clamps it to 7 through 999, and enables saving only while it differs
     * from the stored goal. A save writes the server, the first EndUser row, the preferences,
     * Constants and the label.
     */
    @OnClick(R.id.llFitPointGoalAllowance)
    public void clickFitPointGoalAllowance(View view) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        View dialogView = inflater.inflate(R.layout.dialog_change_fitpoints_goal, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

        builder.setTitle(context.getResources().getString(R.string.Weekly_FitPoints_Target));
        builder.setView(dialogView);
        builder.create();
        final AlertDialog alertDialog = builder.show();

        final Button cancelButton = (Button) dialogView.findViewById(R.id.btnCancel);
        final Button saveButton = (Button) dialogView.findViewById(R.id.btnSave);
        // The goal is reloaded from preferences each time the dialog opens, so an unsaved change
        // from an earlier opening is dropped.
        fitPointsGoal = CommonSettingProvider.PersonalInfo.getFitPointsGoal(view.getContext());

        final TextView inc = (TextView) dialogView.findViewById(R.id.increase_fitPoints);
        final TextView dec = (TextView) dialogView.findViewById(R.id.decrease_fitPoints);
        final TextView val = (TextView) dialogView.findViewById(R.id.fitPointsVal);

        val.setText((fitPointsGoal) + "");

        inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parsing the label keeps the shown number as the single source of truth. At 999,
                // a press leaves it at 999.
                Integer value = Integer.parseInt(val.getText().toString());
                value++;
                if (value > 999) {
                    value = 999;
                }
                fitPointsGoal = value;
                val.setText(value + "");

                // Example: with a stored goal of 10, plus gives 11 and enables saving, and minus
                // back to 10 matches the stored goal and disables saving again.
                if (!fitPointsGoal.equals(CommonSettingProvider.PersonalInfo.getFitPointsGoal(view.getContext()))) {
                    saveButton.setBackgroundResource(R.drawable.cancel_icon);
                    isFitPointsSaveEnable = true;
                } else {
                    saveButton.setBackgroundResource(R.drawable.submit_save_icon_gray);
                    isFitPointsSaveEnable = false;
                }
            }
        });

        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer value = Integer.parseInt(val.getText().toString());
                value--;
                // The lower bound is 7, so a press at 7 stays at 7.
                if (value < 7) {
                    value = 7;
                }
                fitPointsGoal = value;
                val.setText(value + "");

                if (!fitPointsGoal.equals(CommonSettingProvider.PersonalInfo.getFitPointsGoal(view.getContext()))) {
                    saveButton.setBackgroundResource(R.drawable.cancel_icon);
                    isFitPointsSaveEnable = true;
                } else {
                    saveButton.setBackgroundResource(R.drawable.submit_save_icon_gray);
                    isFitPointsSaveEnable = false;
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFitPointsSaveEnable) {
                    if (NetUtils.hasConnectivity(v.getContext())) {
                        beginLoading();
                        new CustomAppUtils.NetWorkHandler(v.getContext()) {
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
                                UpdateUserSettings updateUserSettings = new UpdateUserSettings();
                                updateUserSettings.setFitPointsGoal(fitPointsGoal);
                                return wwemWebservice.updateUserSettings(updateUserSettings);
                            }

                            @Override
                            protected void afterSuccess(ResultEntity resultEntity) {
                                try {
                                    // Any exception in this block is printed and skipped, and the
                                    // dialog below still closes even if the database write or the
                                    // preference update fails.
                                    EndUser user = dbUtilsForFood.findFirst(Selector.from(EndUser.class));
                                    user.setFit_points_goal(fitPointsGoal);
                                    dbUtilsForFood.update(user);
                                    CommonSettingProvider.PersonalInfo.setFitPointsGoal(context, fitPointsGoal);
                                    CustomAppUtils.initConstantsDataFromSharePrefrence(context);

                                    tvGoalFitAllowance.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvGoalFitAllowance.setText(String.valueOf(fitPointsGoal));
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                alertDialog.dismiss();
                            }

                            @Override
                            protected void afterFail() {

                            }
                        }.begin();
                    } else {
                        UIUtil.alert(v.getContext(), context.getResources().getString(R.string.There_is_no_network));
                    }
                }
            }
        });
    }

    /**
     * Manual refresh. It runs syncNew when CustomAppUtils reports connectivity for the
     * application, and otherwise shows the no-network alert.
     */
    @OnClick(R.id.llRefresh)
    public void clickRefresh(View view) {
        if (CustomAppUtils.hasConnectivity(getApp())) {
            syncNew();
        } else {
            UIUtil.alert(view.getContext(), context.getResources().getString(R.string.There_is_no_network));
        }

    }

    /**
     * Runs WeightAndPointSync.doSync on a new thread and reports through newSyncHandler, with arg1
     * set to 1 after a completed sync and 2 for any exception.
     */
    private void syncNew() {

        final WeightAndPointSync weightAndPointSync = new WeightAndPointSync(getApp(), dbUtilsForFood, wwemWebservice);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    weightAndPointSync.doSync();
                    message.arg1 = 1;
                    // The message is sent only after doSync returns, so arg1 equal to 1 means the
                    // sync finished without throwing.
                    newSyncHandler.sendMessage(message);
                } catch (DbException e) {
                    // Every catch branch does the same thing: any failure becomes arg1 2, and its
                    // stack trace is printed.
                    message.arg1 = 2;
                    newSyncHandler.sendMessage(message);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    message.arg1 = 2;
                    newSyncHandler.sendMessage(message);
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    message.arg1 = 2;
                    newSyncHandler.sendMessage(message);
                    e.printStackTrace();
                } catch (Exception e) {
                    message.arg1 = 2;
                    newSyncHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }).start();
        // beginLoading runs after the thread starts. As long as newSyncHandler belongs to the same
        // thread as this click, the result message cannot be handled before this line, so
        // endLoading always follows it.
        beginLoading();
    }

    /**
     * Handles the refresh outcome on the looper of the thread that constructed the fragment.
     * checkAndRestartDB runs first for both outcomes. Loading then ends, and a failure shows a
     * fixed alert text written in the code rather than a string resource.
     */
    private Handler newSyncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            checkAndRestartDB();
            switch (msg.arg1) {
                case 1:
                    endLoading();
                    break;
                case 2:
                    endLoading();
                    UIUtil.alert(getActivity(), "A rede não está disponível");
                    break;
            }
        }
    };

    /**
     * Builds an upload of the local rows changed since the last sync and sends it on a background
     * thread. The watermark comes from the SyncLogs row named PointTracker. Each of the eleven
     * date queries takes rows strictly newer than it, using last_modify_date, or
     * last_modified_date for member meals. Dates are sent as millisecond strings, except for
     * member meals, which carry longs.
     */
    private void sync() throws DbException, IllegalAccessException, InvocationTargetException {
        SyncLogs syncLogs = dbUtilsForFood.findFirst(Selector.from(SyncLogs.class).where("sync_name", "=", "PointTracker"));
        // The SyncLogs row must exist, because its field is read directly.
        long lastSyncTime = syncLogs.latestSyncTimestamp;
        SyncPointTracker syncPointTracker = new SyncPointTracker();
        syncPointTracker.setLastSyncDate(lastSyncTime);

        List<SyncFavoriteActivityVO> favoriteActivityVOs = new ArrayList<SyncFavoriteActivityVO>();
        List<ActivityFav> activityFavs = dbUtilsForFood.findAll(Selector.from(ActivityFav.class).where("last_modify_date", ">", lastSyncTime));
        if (activityFavs != null && activityFavs.size() > 0) {
            for (ActivityFav activityFav : activityFavs) {
                SyncFavoriteActivityVO favoriteActivityVO = new SyncFavoriteActivityVO();
                favoriteActivityVO.setId(activityFav.getId());
                favoriteActivityVO.setActivityId(activityFav.getActivityId());
                favoriteActivityVO.setType(activityFav.getType());
                // Dates become decimal millisecond strings; for example, a Date at epoch
                // millisecond 1000 is sent as "1000".
                favoriteActivityVO.setLastModifiedDate(activityFav.getLastModifiedDate().getTime() + "");
                favoriteActivityVO.setCreatedDate(activityFav.getCreatedDate().getTime() + "");
                favoriteActivityVO.setArchived(activityFav.getArchived());
                favoriteActivityVOs.add(favoriteActivityVO);
            }
        }
        syncPointTracker.setFavoriteActivities(favoriteActivityVOs);

        List<SyncFavoriteFoodVO> favoriteFoodVOs = new ArrayList<SyncFavoriteFoodVO>();
        List<FoodFav> foodFavs = dbUtilsForFood.findAll(Selector.from(FoodFav.class).where("last_modify_date", ">", lastSyncTime));
        if (foodFavs != null && foodFavs.size() > 0) {
            for (FoodFav foodFav : foodFavs) {
                SyncFavoriteFoodVO favoriteFoodVO = new SyncFavoriteFoodVO();
                favoriteFoodVO.setArchived(foodFav.getArchived());
                favoriteFoodVO.setFoodId(foodFav.getFoodId());
                favoriteFoodVO.setId(foodFav.getId());
                favoriteFoodVO.setType(foodFav.getType());
                favoriteFoodVO.setLastModifiedDate(foodFav.getLastModifiedDate().getTime() + "");
                // For food favorites, the created date sent is the row's record date.
                favoriteFoodVO.setCreatedDate(foodFav.getRecordDate().getTime() + "");
                favoriteFoodVOs.add(favoriteFoodVO);
            }
        }
        syncPointTracker.setFavoriteFoods(favoriteFoodVOs);

        List<SyncMemberActivityVO> memberActivityVOs = new ArrayList<SyncMemberActivityVO>();
        List<ActivityMember> activityMembers = dbUtilsForFood.findAll(Selector.from(ActivityMember.class).where("last_modify_date", ">", lastSyncTime));
        if (activityMembers != null && activityMembers.size() > 0) {
            for (ActivityMember activityMember : activityMembers) {
                SyncMemberActivityVO memberActivityVO = new SyncMemberActivityVO();
                memberActivityVO.setArchived(activityMember.getArchived());
                memberActivityVO.setDescription(activityMember.getDescription());
                memberActivityVO.setId(activityMember.getId());
                // A null intensity is sent as -1.
                memberActivityVO.setIntensity(activityMember.getIntensity() == null ? -1 : activityMember.getIntensity());
                memberActivityVO.setName(activityMember.getName());
                memberActivityVO.setType(activityMember.getType());
                memberActivityVO.setLastModifiedDate(activityMember.getLastModifiedDate().getTime() + "");
                memberActivityVO.setCreatedDate(activityMember.getRecordDate().getTime() + "");
                memberActivityVOs.add(memberActivityVO);
            }
        }
        syncPointTracker.setMemberActivities(memberActivityVOs);

        List<SyncActivityTrackerVO> activityTrackerVOs = new ArrayList<SyncActivityTrackerVO>();
        List<ActivityTracker> activityTrackers = dbUtilsForFood.findAll(Selector.from(ActivityTracker.class).where("last_modify_date", ">", lastSyncTime));
        if (activityTrackers != null && activityTrackers.size() > 0) {
            for (ActivityTracker activityTracker : activityTrackers) {
                LogUtils.e(activityTracker.toString());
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
                activityTrackerVO.setLastModifiedDate(activityTracker.getLastModifiedDate().getTime() + "");
                activityTrackerVO.setCreatedDate(activityTracker.getRecordDate().getTime() + "");
                activityTrackerVOs.add(activityTrackerVO);
            }
        }
        syncPointTracker.setActivityTrackers(activityTrackerVOs);

        List<SyncMemberFoodVO> memberFoodVOs = new ArrayList<SyncMemberFoodVO>();
        List<FoodMember> foodMembers = dbUtilsForFood.findAll(Selector.from(FoodMember.class).where("last_modify_date", ">", lastSyncTime));
        if (foodMembers != null && foodMembers.size() > 0) {
            for (FoodMember foodMember : foodMembers) {
                SyncMemberFoodVO memberFoodVO = new SyncMemberFoodVO();
                memberFoodVO.setArchived(foodMember.getArchived());
                // Null carbs, fat, fiber and protein are each sent as 0.0.
                memberFoodVO.setCarbs(foodMember.getCarbs() == null ? 0.0 : foodMember.getCarbs());
                memberFoodVO.setFat(foodMember.getFat() == null ? 0.0 : foodMember.getFat());
                memberFoodVO.setFoodName(foodMember.getFoodName());
                memberFoodVO.setFiber(foodMember.getFiber() == null ? 0.0 : foodMember.getFiber());
                memberFoodVO.setId(foodMember.getId());
                memberFoodVO.setPoint(foodMember.getPoints());
                memberFoodVO.setType(foodMember.getType());
                memberFoodVO.setProtein(foodMember.getProtein() == null ? 0.0 : foodMember.getProtein());
                memberFoodVO.setLastModifiedDate(foodMember.getLastModifiedDate().getTime() + "");
                memberFoodVO.setCreatedDate(foodMember.getRecordDate().getTime() + "");
                memberFoodVOs.add(memberFoodVO);
            }
        }
        syncPointTracker.setMemberFoods(memberFoodVOs);


        List<SyncRecentFoodVO> recentFoodVOs = new ArrayList<SyncRecentFoodVO>();
        List<FoodRecent> foodRecents = dbUtilsForFood.findAll(Selector.from(FoodRecent.class).where("last_modify_date", ">", lastSyncTime));
        if (foodRecents != null && foodRecents.size() > 0) {
            for (FoodRecent foodRecent : foodRecents) {
                SyncRecentFoodVO recentFoodVO = new SyncRecentFoodVO();
                recentFoodVO.setAskedFavorite(foodRecent.getAskedFavorite());
                recentFoodVO.setFoodId(foodRecent.getFoodId());
                recentFoodVO.setId(foodRecent.getId());
                recentFoodVO.setPortionId(foodRecent.getPortionId());
                recentFoodVO.setType(foodRecent.getType());
                recentFoodVO.setLastModifiedDate(foodRecent.getLastModifiedDate().getTime() + "");
                recentFoodVO.setCreatedDate(foodRecent.getRecordDate().getTime() + "");
                recentFoodVO.setPoint(foodRecent.getPoints());
                recentFoodVO.setServingsWhole(foodRecent.getServing_whole());
                recentFoodVO.setServingsFractionId(foodRecent.getServing_fraction_id());
                recentFoodVOs.add(recentFoodVO);
            }
        }
        syncPointTracker.setRecentFoods(recentFoodVOs);


        List<SyncRecentActivityVO> recentActivityVOs = new ArrayList<SyncRecentActivityVO>();
        List<ActivityRecent> activityRecents = dbUtilsForFood.findAll(Selector.from(ActivityRecent.class).where("last_modify_date", ">", lastSyncTime));
        if (activityRecents != null && activityRecents.size() > 0) {
            for (ActivityRecent activityRecent : activityRecents) {
                SyncRecentActivityVO recentActivityVO = new SyncRecentActivityVO();
                recentActivityVO.setActivityId(activityRecent.getActivityId());
                recentActivityVO.setAskedFavorite(activityRecent.getAskedFavorite());
                recentActivityVO.setId(activityRecent.getId());
                recentActivityVO.setType(activityRecent.getType());
                recentActivityVO.setPoint(activityRecent.getPoints());
                recentActivityVO.setLastModifiedDate(activityRecent.getLastModifiedDate().getTime() + "");
                recentActivityVO.setCreatedDate(activityRecent.getRecordDate().getTime() + "");
                recentActivityVOs.add(recentActivityVO);
            }
        }
        syncPointTracker.setRecentActivities(recentActivityVOs);


        List<SyncScannedFoodVO> scannedFoodVOs = new ArrayList<SyncScannedFoodVO>();

        dbUtilsForFood.configDebug(true);
        List<FoodScanned> foodScanneds = dbUtilsForFood.findAll(Selector.from(FoodScanned.class).where("last_modify_date", ">", lastSyncTime));
        dbUtilsForFood.configDebug(true);
        if (foodScanneds != null && foodScanneds.size() > 0) {
            for (FoodScanned foodScanned : foodScanneds) {
                LogUtils.e("foodScanned:" + foodScanned.toString());
                SyncScannedFoodVO scannedFoodVO = new SyncScannedFoodVO();
                scannedFoodVO.setBarCodeId(foodScanned.getBarcodeId());
                scannedFoodVO.setId(foodScanned.getId());
                scannedFoodVO.setArchived(foodScanned.getArchived());
                scannedFoodVO.setLastModifiedDate(foodScanned.getLastModifiedDate().getTime() + "");
                scannedFoodVO.setCreatedDate(foodScanned.getRecordDate().getTime() + "");
                scannedFoodVOs.add(scannedFoodVO);
            }
            LogUtils.e("============FoodScanned=======================================");
        }
        syncPointTracker.setScannedFoods(scannedFoodVOs);


        List<SyncFoodTrackerVO> foodTrackerVOs = new ArrayList<SyncFoodTrackerVO>();
        List<FoodTracker> foodTrackers = dbUtilsForFood.findAll(Selector.from(FoodTracker.class).where("last_modify_date", ">", lastSyncTime));
        LogUtils.e("List<FoodTracker> size : " + foodTrackers.size());
        if (foodTrackers != null && foodTrackers.size() > 0) {
            for (FoodTracker foodTracker : foodTrackers) {
                SyncFoodTrackerVO foodTrackerVO = new SyncFoodTrackerVO();
                foodTrackerVO.setLastModifiedDate(foodTracker.getLastModifiedDate().getTime() + "");
                foodTrackerVO.setArchived(foodTracker.getArchived());
                foodTrackerVO.setFoodId(foodTracker.getFoodId());
                foodTrackerVO.setType(foodTracker.getType());
                foodTrackerVO.setId(foodTracker.getId());
                foodTrackerVO.setLastModifiedDate(foodTracker.getLastModifiedDate().getTime() + "");
                foodTrackerVO.setMealTime(foodTracker.getMealTimeId());
                // The point sent for a food tracker entry is its Pv2 points value.
                foodTrackerVO.setPoint(foodTracker.getPv2Points());
                foodTrackerVO.setPortionId(foodTracker.getPortionId());
                // A null serving count is sent as 0.0.
                foodTrackerVO.setServings(foodTracker.getServings() == null ? 0.0 : foodTracker.getServings());
                foodTrackerVO.setServingsFractionId(foodTracker.getServingsFractionId());
                foodTrackerVO.setServingsWhole(foodTracker.getServingsWhole());
                foodTrackerVO.setTrackerMode(foodTracker.getTrackerMode());
                foodTrackerVO.setServings(foodTracker.getServings() == null ? 0.0 : foodTracker.getServings());

                foodTrackerVO.setCreatedDate(foodTracker.getRecordDate().getTime() + "");
                LogUtils.e(foodTrackerVO.toString());
                foodTrackerVOs.add(foodTrackerVO);

            }
        }
        syncPointTracker.setFoodTrackers(foodTrackerVOs);


        List<SyncPointTrackerContextVO> pointTrackerContextVOs = new ArrayList<SyncPointTrackerContextVO>();
        // Point tracker contexts send only their point fields, priority, id and last modified
        // date, with no created date.
        List<PointTrackerContext> pointTrackerContexts = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class).where("last_modify_date", ">", lastSyncTime));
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
                pointTrackerContextVO.setLastModifiedDate(pointTrackerContext.getLastModifiedDate().getTime() + "");
                pointTrackerContextVOs.add(pointTrackerContextVO);
            }
        }
        syncPointTracker.setPointTrackerContexts(pointTrackerContextVOs);

        List<SyncMemberMeal> syncMemberMeals = new ArrayList<SyncMemberMeal>();
        // Member meals carry numeric dates, and the user id is sent as null.
        List<MealMember> mealMembers = dbUtilsForFood.findAll(Selector.from(MealMember.class).where("last_modified_date", ">", lastSyncTime));
        if (mealMembers != null && mealMembers.size() > 0) {
            for (MealMember mealMember : mealMembers) {
                SyncMemberMeal syncMemberMeal = new SyncMemberMeal();
                syncMemberMeal.setId(mealMember.getId());
                syncMemberMeal.setCreatedDate(mealMember.getCreated_date().getTime());
                syncMemberMeal.setMealTime(mealMember.getMeal_time_id());
                syncMemberMeal.setUserId(null);
                syncMemberMeal.setName(mealMember.getMeal_name());
                syncMemberMeal.setType(mealMember.getType());
                syncMemberMeal.setArchived(mealMember.getArchived());
                syncMemberMeal.setCreatedDate(mealMember.getCreated_date().getTime());
                syncMemberMeal.setLastModifiedDate(mealMember.getLast_modified_date().getTime());

                List<SyncMealIngredient> syncMealIngredients = new ArrayList<SyncMealIngredient>();
                // Each changed meal carries all of its express ingredients, matched by meal_id,
                // whatever their own modification time.
                List<ExpressMealMemberIngredient> expressMealMemberIngredients = dbUtilsForFood
                        .findAll(Selector.from(ExpressMealMemberIngredient.class).where("meal_id", "=", "" + mealMember.getId()));
                if (expressMealMemberIngredients != null && expressMealMemberIngredients.size() > 0) {
                    LogUtils.e("====================== request ExpressMealMemberIngredient========================");
                    for (ExpressMealMemberIngredient expressMealMemberIngredient : expressMealMemberIngredients) {
                        SyncMealIngredient syncMealIngredient = new SyncMealIngredient();
                        syncMealIngredient.setMealId(mealMember.getId());
                        syncMealIngredient.setIngredientId(expressMealMemberIngredient.getIngredient_id());
                        // Ingredient names are sent as null, so the server identifies each
                        // ingredient only by its id, type and serving fields.
                        syncMealIngredient.setName(null);
                        syncMealIngredient.setServeringFractionId(expressMealMemberIngredient.getServering_fraction_id());
                        syncMealIngredient.setServeringWhole(expressMealMemberIngredient.getServering_whole());
                        syncMealIngredient.setType(expressMealMemberIngredient.getIngredient_type());
                        syncMealIngredients.add(syncMealIngredient);
                        LogUtils.e(expressMealMemberIngredient.toString());
                    }

                    LogUtils.e("================================================================");
                }
                syncMemberMeal.setIngredient(syncMealIngredients);
                syncMemberMeals.add(syncMemberMeal);

            }
        }
        syncPointTracker.setMemberMeals(syncMemberMeals);

        // The request runs on a new thread. SyncRequestThread applies the response and passes the
        // result to handler, which ends the loading started on the next line.
        new Thread(new SyncRequestThread(syncPointTracker)).start();
        beginLoading();
    }

    /**
     * Finishes initData. Case 1 updates the first weight record, runs initUI and ends loading.
     * Case 2 ends loading and shows the server error. Case 1 arrives through a direct call from
     * the worker thread, case 2 through the message queue.
     */
    private Handler handlerGetData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    // A null context is replaced by the stored TrackerMainPage before initUI uses
                    // it.
                    if (context == null) {
                        context = Constants.trackerMainPage.get("trackerMainPage");
                    }
                    CustomAppUtils.updateFirstWeightRecord(dbUtilsForFood, getApp());
                    initUI(context);
                    endLoading();
                    break;
                case 2:
                    endLoading();
                    Bundle data = msg.getData();
                    ErrorBean errorBean = (ErrorBean) data.getSerializable("ERROR_BEAN");
                    UIUtil.alert(getActivity(), errorBean.getMessage());
                    break;
            }

        }
    };

    /**
     * Worker that sends the prepared upload, writes the server's reply to the database through
     * dealResponse on this same thread, and then sends the outcome to handler.
     */
    class SyncRequestThread implements Runnable {
        boolean beforeflushList = true;
        SyncPointTracker syncPointTracker;

        public SyncRequestThread(SyncPointTracker syncPointTracker) {
            this.syncPointTracker = syncPointTracker;
        }

        @Override
        public void run() {

            Message message = new Message();

            // A blocking network call; together with the database writes in dealResponse, it keeps
            // this work off the UI thread.
            ResultEntity resultEntity = wwemWebservice.syncPointTrackerData(syncPointTracker);
            if (resultEntity.isSuccess()) {
                message.arg1 = 1;
                SyncPointTrackerResponse syncPointTrackerResponse = (SyncPointTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                try {
                    // dealResponse handles its own parse and database errors internally. The two
                    // reflection exceptions caught here are only printed, and arg1 stays 1 because
                    // it was set before dealResponse ran.
                    dealResponse(syncPointTrackerResponse);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

                Bundle bundle = new Bundle();
                // The response is also put in the bundle under serial, although handler's case 1
                // only ends loading.
                bundle.putSerializable("serial", (Serializable) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY"));
                message.setData(bundle);

            } else {
                message.arg1 = 2;
                ErrorBean errorBean = resultEntity.errorBean;
                Bundle bundle = new Bundle();
                bundle.putSerializable("ERROR_BEAN", errorBean);
                message.setData(bundle);
            }
            handler.sendMessage(message);
        }

    }

    /**
     * Outcome of SyncRequestThread. Case 1 ends loading. Case 2 ends loading and alerts with the
     * ErrorBean message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    endLoading();

                    break;
                case 2:
                    endLoading();
                    Bundle data = msg.getData();
                    ErrorBean errorBean = (ErrorBean) data.getSerializable("ERROR_BEAN");
                    UIUtil.alert(getActivity(), errorBean.getMessage());

                    break;
            }

        }
    };

    /**
     * Writes a sync response into the local database inside one transaction, section by section,
     * and finally stores the server's current date as the new sync watermark.
     * setTransactionSuccessful is reached only after the watermark update, and endTransaction in
     * finally commits or rolls back. Any error therefore rolls back every section and leaves the
     * old watermark for the next upload.
     */
    public void dealResponse(SyncPointTrackerResponse syncPointTrackerResponse) throws IllegalAccessException, InvocationTargetException {
        try {
            // total counts the written items, including nested portions, barcodes and ingredients,
            // and is only logged.
            int total = 0;
            dbUtilsForFood.configDebug(true);
            // The transaction starts before any write, and every exit passes the finally block
            // that ends it.
            dbUtilsForFood.getDatabase().beginTransaction();
            long starttime = System.currentTimeMillis();
            List<SyncFavoriteActivityVO> favoriteActivityVOs = syncPointTrackerResponse.getFavoriteActivities();
            if (favoriteActivityVOs != null && favoriteActivityVOs.size() > 0) {
                total += favoriteActivityVOs.size();
                for (SyncFavoriteActivityVO favoriteActivityVO : favoriteActivityVOs) {

                    // Favorites are matched by activity id and type rather than by row id. An
                    // existing local favorite for the same pair is updated in place and keeps its
                    // local id; only a new pair is inserted, with the server's id.
                    ActivityFav activityFav = dbUtilsForFood.findFirst(Selector.from(ActivityFav.class)
                            .where("activity_id", " = ", "" + favoriteActivityVO.getActivityId())
                            .and("type", "=", "" + favoriteActivityVO.getType()));

                    if (activityFav == null) {
                        ActivityFav activityFav1 = new ActivityFav();
                        activityFav1.setId(favoriteActivityVO.getId());
                        activityFav1.setActivityId(favoriteActivityVO.getActivityId());
                        activityFav1.setType(favoriteActivityVO.getType());
                        activityFav1.setUsername(username);
                        activityFav1.setArchived(favoriteActivityVO.getArchived());
                        activityFav1.setLastModifiedDate(new Date(Long.parseLong(favoriteActivityVO.getLastModifiedDate())));
                        activityFav1.setCreatedDate(new Date(Long.parseLong(favoriteActivityVO.getCreatedDate())));
                        // Insert and update statements are built by SqlInfoBuilder and executed on
                        // the same database, so they are part of the open transaction.
                        dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildInsertSqlInfo(dbUtilsForFood, activityFav1));
                    } else {
                        activityFav.setLastModifiedDate(new Date(Long.parseLong(favoriteActivityVO.getLastModifiedDate())));
                        activityFav.setCreatedDate(new Date(Long.parseLong(favoriteActivityVO.getCreatedDate())));
                        activityFav.setUsername(username);
                        activityFav.setType(favoriteActivityVO.getType());
                        activityFav.setArchived(favoriteActivityVO.getArchived());
                        dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(dbUtilsForFood, activityFav));
                    }
                }
            }
            List<SyncFavoriteFoodVO> favoriteFoodVOs = syncPointTrackerResponse.getFavoriteFoods();
            if (favoriteFoodVOs != null && favoriteFoodVOs.size() > 0) {
                total += favoriteFoodVOs.size();
                for (SyncFavoriteFoodVO favoriteFoodVO : favoriteFoodVOs) {

                    // The new FoodFav is replaced at once by the findFirst result. Food favorites
                    // are matched by food id and type, like activity favorites.
                    FoodFav foodFav = new FoodFav();
                    foodFav = dbUtilsForFood.findFirst(Selector.from(FoodFav.class)
                            .where("food_id", " = ", "" + favoriteFoodVO.getFoodId())
                            .and("type", "=", "" + favoriteFoodVO.getType()));
                    if (foodFav == null) {
                        FoodFav foodFav1 = new FoodFav();
                        foodFav1.setId(favoriteFoodVO.getId());
                        foodFav1.setArchived(favoriteFoodVO.getArchived());
                        foodFav1.setFoodId(favoriteFoodVO.getFoodId());
                        foodFav1.setUsername(username);
                        foodFav1.setType(favoriteFoodVO.getType());
                        foodFav1.setLastModifiedDate(new Date(Long.parseLong(favoriteFoodVO.getLastModifiedDate())));
                        foodFav1.setRecordDate(new Date(Long.parseLong(favoriteFoodVO.getCreatedDate())));
                        dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildInsertSqlInfo(dbUtilsForFood, foodFav1));
                    } else {
                        // An existing food favorite gets the archived flag, the owner and both
                        // dates, and its stored type is kept.
                        foodFav.setArchived(favoriteFoodVO.getArchived());
                        foodFav.setUsername(username);
                        foodFav.setLastModifiedDate(new Date(Long.parseLong(favoriteFoodVO.getLastModifiedDate())));
                        foodFav.setRecordDate(new Date(Long.parseLong(favoriteFoodVO.getCreatedDate())));
                        dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(dbUtilsForFood, foodFav));
                    }
                }
            }
            // From here on, most sections build a fresh entity with the server's id and write it
            // with a replace statement, so a row with the same key is overwritten and an unknown
            // key is added.
            List<SyncMemberActivityVO> memberActivityVOs = syncPointTrackerResponse.getMemberActivities();
            if (memberActivityVOs != null && memberActivityVOs.size() > 0) {
                total += memberActivityVOs.size();
                for (SyncMemberActivityVO memberActivityVO : memberActivityVOs) {
                    ActivityMember activityMember = new ActivityMember();
                    activityMember.setId(memberActivityVO.getId());
                    activityMember.setDescription(memberActivityVO.getDescription());
                    activityMember.setArchived(memberActivityVO.getArchived());
                    activityMember.setIntensity(memberActivityVO.getIntensity());
                    activityMember.setType(memberActivityVO.getType());
                    activityMember.setName(memberActivityVO.getName());
                    activityMember.setUsername(username);
                    activityMember.setLastModifiedDate(new Date(Long.parseLong(memberActivityVO.getLastModifiedDate())));
                    activityMember.setRecordDate(new Date(Long.parseLong(memberActivityVO.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, activityMember));
                }
            }
            List<SyncActivityTrackerVO> activityTrackerVOs = syncPointTrackerResponse.getActivityTrackers();
            if (activityTrackerVOs != null && activityTrackerVOs.size() > 0) {
                total += activityTrackerVOs.size();
                for (SyncActivityTrackerVO activityTrackerVO : activityTrackerVOs) {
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
                    activityTracker.setLastModifiedDate(new Date(Long.parseLong(activityTrackerVO.getLastModifiedDate())));
                    activityTracker.setRecordDate(new Date(Long.parseLong(activityTrackerVO.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, activityTracker));
                }
            }
            List<SyncMemberFoodVO> memberFoodVOs = syncPointTrackerResponse.getMemberFoods();
            if (memberFoodVOs != null && memberFoodVOs.size() > 0) {
                total += memberFoodVOs.size();
                for (SyncMemberFoodVO memberFoodVO : memberFoodVOs) {
                    FoodMember foodMember = new FoodMember();
                    foodMember.setId(memberFoodVO.getId());
                    foodMember.setPoints(memberFoodVO.getPoint());
                    foodMember.setArchived(memberFoodVO.getArchived());
                    foodMember.setCarbs(new Double(memberFoodVO.getCarbs()).floatValue());
                    foodMember.setFat(new Double(memberFoodVO.getFat()).floatValue());
                    foodMember.setFiber(new Double(memberFoodVO.getFiber()).floatValue());
                    foodMember.setProtein(new Double(memberFoodVO.getProtein()).floatValue());
                    foodMember.setFoodName(memberFoodVO.getFoodName());
                    foodMember.setUsername(username);
                    // A missing type falls back to the QUICK_FOOD database value.
                    foodMember.setType(memberFoodVO.getType() == null ? Constants.Food_Type.QUICK_FOOD.getDBValue() : memberFoodVO.getType());
                    foodMember.setLastModifiedDate(new Date(Long.parseLong(memberFoodVO.getLastModifiedDate())));
                    foodMember.setRecordDate(new Date(Long.parseLong(memberFoodVO.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, foodMember));
                }
            }
            List<SyncRecentFoodVO> recentFoodVOs = syncPointTrackerResponse.getRecentFoods();
            if (recentFoodVOs != null && recentFoodVOs.size() > 0) {
                total += recentFoodVOs.size();
                for (SyncRecentFoodVO recentFoodVO : recentFoodVOs) {
                    FoodRecent foodRecent = new FoodRecent();
                    // Recent foods and recent activities are always stored as not archived,
                    // whatever the server sent.
                    foodRecent.setArchived(0);
                    foodRecent.setPortionId(recentFoodVO.getPortionId());
                    foodRecent.setAskedFavorite(recentFoodVO.getAskedFavorite());
                    foodRecent.setFoodId(recentFoodVO.getFoodId());
                    foodRecent.setId(recentFoodVO.getId());
                    foodRecent.setType(recentFoodVO.getType());
                    foodRecent.setUsername(username);
                    foodRecent.setPoints(recentFoodVO.getPoint());

                    foodRecent.setServing_fraction_id(recentFoodVO.getServingsFractionId());
                    foodRecent.setServing_whole(recentFoodVO.getServingsWhole());
                    foodRecent.setLastModifiedDate(new Date(Long.parseLong(recentFoodVO.getLastModifiedDate())));
                    foodRecent.setRecordDate(new Date(Long.parseLong(recentFoodVO.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, foodRecent));
                }
            }
            List<SyncRecentActivityVO> recentActivityVOs = syncPointTrackerResponse.getRecentActivities();
            if (recentActivityVOs != null && recentActivityVOs.size() > 0) {
                total += recentActivityVOs.size();
                for (SyncRecentActivityVO recentActivityVO : recentActivityVOs) {
                    ActivityRecent activityRecent = new ActivityRecent();
                    activityRecent.setActivityId(recentActivityVO.getActivityId());
                    activityRecent.setArchived(0);
                    activityRecent.setId(recentActivityVO.getId());
                    activityRecent.setType(recentActivityVO.getType());
                    activityRecent.setUsername(username);
                    activityRecent.setPoints(recentActivityVO.getPoint());
                    activityRecent.setAskedFavorite(recentActivityVO.getAskedFavorite());
                    activityRecent.setLastModifiedDate(new Date(Long.parseLong(recentActivityVO.getLastModifiedDate())));
                    activityRecent.setRecordDate(new Date(Long.parseLong(recentActivityVO.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, activityRecent));
                }
            }
            List<SyncScannedFoodVO> scannedFoodVOs = syncPointTrackerResponse.getScannedFoods();
            if (scannedFoodVOs != null && scannedFoodVOs.size() > 0) {
                total += scannedFoodVOs.size();
                for (SyncScannedFoodVO scannedFoodVO : scannedFoodVOs) {
                    FoodScanned foodScanned = new FoodScanned();
                    foodScanned.setArchived(scannedFoodVO.getArchived());
                    foodScanned.setId(scannedFoodVO.getId());
                    foodScanned.setUsername(username);
                    foodScanned.setBarcodeId(scannedFoodVO.getBarCodeId());
                    foodScanned.setLastModifiedDate(new Date(Long.parseLong(scannedFoodVO.getLastModifiedDate())));
                    foodScanned.setRecordDate(new Date(Long.parseLong(scannedFoodVO.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, foodScanned));
                }
            }
            List<SyncFoodTrackerVO> foodTrackerVOs = syncPointTrackerResponse.getFoodTrackers();
            if (foodTrackerVOs != null && foodTrackerVOs.size() > 0) {
                total += foodTrackerVOs.size();
                for (SyncFoodTrackerVO foodTrackerVO : foodTrackerVOs) {
                    FoodTracker foodTracker = new FoodTracker();
                    foodTracker.setArchived(foodTrackerVO.getArchived());
                    foodTracker.setFoodId(foodTrackerVO.getFoodId());
                    foodTracker.setId(foodTrackerVO.getId());
                    foodTracker.setMealTimeId(foodTrackerVO.getMealTime());
                    foodTracker.setPortionId(foodTrackerVO.getPortionId().longValue());
                    foodTracker.setPv2Points(foodTrackerVO.getPoint());
                    foodTracker.setServingsFractionId((int) foodTrackerVO.getServingsFractionId());
                    foodTracker.setServingsWhole((int) foodTrackerVO.getServingsWhole());
                    foodTracker.setType(foodTrackerVO.getType());
                    foodTracker.setServings(new Double(foodTrackerVO.getServings()).floatValue());
                    foodTracker.setLastModifiedDate(new Date(Long.parseLong(foodTrackerVO.getLastModifiedDate())));
                    // A null tracker mode is stored as 0.
                    foodTracker.setTrackerMode(foodTrackerVO.getTrackerMode() == null ? 0 : foodTrackerVO.getTrackerMode());
                    foodTracker.setRecordDate(new Date(Long.parseLong(foodTrackerVO.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, foodTracker));
                }
            }
            List<SyncPointTrackerContextVO> pointTrackerContextVOs = syncPointTrackerResponse.getPointTrackerContexts();
            if (pointTrackerContextVOs != null && pointTrackerContextVOs.size() > 0) {
                total += pointTrackerContextVOs.size();
                for (SyncPointTrackerContextVO pointTrackerContextVO : pointTrackerContextVOs) {
                    PointTrackerContext pointTrackerContext = new PointTrackerContext();
                    pointTrackerContext.setId(pointTrackerContextVO.getId());
                    // Contexts are stored as not archived and also take the mode and success
                    // history, fields that the upload does not send.
                    pointTrackerContext.setArchived(0);
                    pointTrackerContext.setDailyPoint(pointTrackerContextVO.getDailyPoint());
                    pointTrackerContext.setPointPriority(pointTrackerContextVO.getPointPriority());
                    pointTrackerContext.setUsername(username);
                    pointTrackerContext.setWeeklyActivityPointEnrned(pointTrackerContextVO.getWeeklyActivityPointEarned());
                    pointTrackerContext.setWeeklyActivityPointRemain(pointTrackerContextVO.getWeeklyActivityPointRemain());
                    pointTrackerContext.setWeeklyPoint(pointTrackerContextVO.getWeeklyPoint());
                    pointTrackerContext.setWeeklyPointRemain(pointTrackerContextVO.getWeeklyPointRemain());
                    pointTrackerContext.setLastModifiedDate(new Date(Long.parseLong(pointTrackerContextVO.getLastModifiedDate())));
                    pointTrackerContext.setMode(pointTrackerContextVO.getMode());
                    pointTrackerContext.setMySuccessHistory(pointTrackerContextVO.getMy_success_history());
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, pointTrackerContext));
                }
            }

            // Catalog foods replace their row first. Portions are rebuilt only when the response
            // lists some: all portions of that food are deleted and the new ones inserted, so an
            // empty portion list leaves the stored portions in place.
            List<SyncFoodVO> syncFoodVOs = syncPointTrackerResponse.getFoods();
            if (syncFoodVOs != null && syncFoodVOs.size() > 0) {
                total += syncFoodVOs.size();
                for (SyncFoodVO syncFoodVO : syncFoodVOs) {

                    List<SyncPortionVO> syncPortionVOs = syncFoodVO.getPortions();

                    FoodItemWW foodItemWW = new FoodItemWW();
                    foodItemWW.setId(syncFoodVO.getId());
                    foodItemWW.setArchived(syncFoodVO.getArchived());
                    foodItemWW.setBrandId(syncFoodVO.getBrandId());
                    foodItemWW.setCategoryId(syncFoodVO.getCategoryId());
                    foodItemWW.setSubCategoryId(syncFoodVO.getSubCategoryId());
                    foodItemWW.setColor(syncFoodVO.getColor());
                    foodItemWW.setCreatedDate(new Date(Long.parseLong(syncFoodVO.getCreatedDate())));
                    // Both cuisine columns receive the single cuisine id from the response.
                    foodItemWW.setCuisine1Id(syncFoodVO.getCuisineId());
                    foodItemWW.setCuisine2Id(syncFoodVO.getCuisineId());
                    foodItemWW.setCupboardIngredient(syncFoodVO.getCupboardIngredient());
                    foodItemWW.setFoodItemName(syncFoodVO.getName());
                    foodItemWW.setLastModifiedDate(new Date(Long.parseLong(syncFoodVO.getLastModifiedDate())));
                    foodItemWW.setGenericFlag(syncFoodVO.getGenericFlag());
                    foodItemWW.setSuperGeneric(syncFoodVO.getSuperGeneric());
                    foodItemWW.setSupplierId(syncFoodVO.getSupplierId());
                    foodItemWW.setImageUrl(syncFoodVO.getImageUrl());
                    foodItemWW.setIsPower(syncFoodVO.getIsPower());
                    foodItemWW.setIsZeroPoint(syncFoodVO.getIsZeroPoint());
                    foodItemWW.setObsolete(syncFoodVO.getObsolete());

                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, foodItemWW));

                    if (syncPortionVOs != null && syncPortionVOs.size() > 0) {
                        dbUtilsForFood.delete(FoodPortion.class, WhereBuilder.b("food_id", "=", "" + foodItemWW.getId()));
                        total += syncPortionVOs.size();
                        for (SyncPortionVO syncPortionVO : syncPortionVOs) {
                            FoodPortion foodPortion = new FoodPortion();
                            // The portion id passes through intValue before it becomes a long.
                            foodPortion.setId((long) syncPortionVO.getId().intValue());
                            foodPortion.setAlcohol(syncPortionVO.getAlcohol());
                            foodPortion.setCalories(syncPortionVO.getCalories());
                            foodPortion.setArchived(syncPortionVO.getArchived());
                            foodPortion.setFiber(syncPortionVO.getFiber());
                            foodPortion.setFoodId(syncPortionVO.getFoodId());
                            foodPortion.setCreatedDate(new Date(Long.parseLong(syncPortionVO.getCreatedDate())));
                            foodPortion.setLastModifiedDate(new Date(Long.parseLong(syncPortionVO.getLastModifiedDate())));
                            foodPortion.setMetricType(syncPortionVO.getMetricType());
                            foodPortion.setMetricWt(syncPortionVO.getMetricWt());
                            foodPortion.setNonSearchable(syncPortionVO.getNonSearchable());
                            foodPortion.setPoints(syncPortionVO.getPoint());
                            foodPortion.setProtein(syncPortionVO.getProtein());
                            foodPortion.setUomId(syncPortionVO.getUomId());
                            foodPortion.setIsDefault(syncPortionVO.getIsDefault());
                            foodPortion.setTotalFat(syncPortionVO.getTotalFat());
                            foodPortion.setTotalCarb(syncPortionVO.getTotalCarb());
                            foodPortion.setSugarTotal(syncPortionVO.getSugarTotal());
                            foodPortion.setSugarAlcohol(syncPortionVO.getSugarAlcohol());
                            foodPortion.setSodium(syncPortionVO.getSodium());
                            // The same server point value fills both points and PointsPv2.
                            foodPortion.setPointsPv2(syncPortionVO.getPoint());
                            foodPortion.setSatFat(syncPortionVO.getSatFat());
                            foodPortion.setServingSize(syncPortionVO.getServingSize());

                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, foodPortion));

                            List<SyncBarCodeVO> syncBarCodeVOs = syncPortionVO.getBarCodes();
                            if (syncBarCodeVOs != null && syncBarCodeVOs.size() > 0) {
                                total += syncBarCodeVOs.size();
                                // Barcodes are likewise replaced for each portion only when the
                                // portion lists some. Their food id comes from the portion, not
                                // from the barcode entry.
                                dbUtilsForFood.delete(FoodBarCode.class, WhereBuilder.b("portion_id", "=", "" + foodPortion.getId()));
                                for (SyncBarCodeVO syncBarCodeVO : syncBarCodeVOs) {
                                    FoodBarCode foodBarCode = new FoodBarCode();
                                    foodBarCode.setBarCode(syncBarCodeVO.getBarCode());
                                    foodBarCode.setFoodId((long) syncPortionVO.getFoodId().intValue());
                                    foodBarCode.setId(syncBarCodeVO.getId());
                                    foodBarCode.setLastModifiedDate(new Date(Long.parseLong(syncBarCodeVO.getLastModifiedDate())));
                                    foodBarCode.setPortionId(foodPortion.getId());
                                    foodBarCode.setRecordDate(new Date(Long.parseLong(syncBarCodeVO.getCreatedDate())));
                                    foodBarCode.setServingWhole(syncBarCodeVO.getAmountWhole());
                                    foodBarCode.setUomId(syncBarCodeVO.getUomId());
                                    foodBarCode.setServingFractionId(syncBarCodeVO.getAmountFractionId());
                                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, foodBarCode));
                                }
                            }
                        }
                    }
                }
            }

            List<SyncActivityVO> syncActivityVOs = syncPointTrackerResponse.getActivities();
            if (syncActivityVOs != null && syncActivityVOs.size() > 0) {
                total += syncActivityVOs.size();
                for (SyncActivityVO syncActivityVO : syncActivityVOs) {
                    ActivityWW activityWW = new ActivityWW();
                    activityWW.setId(syncActivityVO.getId());
                    activityWW.setArchived(syncActivityVO.getArchived());
                    activityWW.setIntensity(syncActivityVO.getIntensity());
                    // Activities get the device's current time as their last modified date, not a
                    // server value.
                    activityWW.setLastModifiedDate(new Date());
                    activityWW.setName(syncActivityVO.getName());
                    activityWW.setDescription(syncActivityVO.getNote());

                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, activityWW));
                }
            }

            // Each recipe replaces its row and then always loses its ingredient rows, even when
            // the response lists none. Listed ingredients are inserted with food type 0 and
            // sequence 0.
            List<SyncRecipeVO> syncRecipeVOs = syncPointTrackerResponse.getRecipes();
            if (syncRecipeVOs != null && syncRecipeVOs.size() > 0) {
                total += syncRecipeVOs.size();
                for (SyncRecipeVO syncRecipeVO : syncRecipeVOs) {
                    RecipeWw ww = new RecipeWw();
                    ww.setId(syncRecipeVO.getId());
                    // The recipe name fills both note and recipe_name.
                    ww.setNote(syncRecipeVO.getName());
                    ww.setImage_url(syncRecipeVO.getImagePath());
                    ww.setCourse_id(syncRecipeVO.getCourseId());
                    ww.setCreated_date(Long.parseLong(syncRecipeVO.getCreatedDate()));
                    ww.setLast_modify_date(Long.parseLong(syncRecipeVO.getLastModifiedDate()));
                    ww.setCuisine1_id(syncRecipeVO.getCuisineId());
                    ww.setArchived(syncRecipeVO.getArchived());
                    ww.setServing_size(syncRecipeVO.getServingSize());
                    ww.setDietary_pref_id(syncRecipeVO.getDietaryPrefId());
                    ww.setDifficulty_level_id(syncRecipeVO.getDifficultyLevelId());
                    ww.setInstructions(syncRecipeVO.getInstruction());
                    ww.setOccasion_id(syncRecipeVO.getOccasionId());
                    ww.setObsolete(syncRecipeVO.getObsolete());
                    // The three time values are unboxed with intValue, so each of them must be
                    // present in the response.
                    ww.setTotal_time(syncRecipeVO.getTotalTime().intValue());
                    ww.setCook_time(syncRecipeVO.getCookTime().intValue());
                    ww.setPre_time(syncRecipeVO.getPreTime().intValue());
                    ww.setPv2_points(syncRecipeVO.getPoint());
                    ww.setRecipe_name(syncRecipeVO.getName());

                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, ww));

                    dbUtilsForFood.delete(RecipeIngredient.class,
                            WhereBuilder.b("recipe_id", "=", "" + syncRecipeVO.getId()));
                    List<SyncRecipeIngredientVO> recipeIngredientVOs = syncRecipeVO.getIngredients();
                    if (recipeIngredientVOs != null && recipeIngredientVOs.size() > 0) {
                        total += recipeIngredientVOs.size();
                        for (SyncRecipeIngredientVO ingredientVO : recipeIngredientVOs) {
                            RecipeIngredient recipeIngredient = new RecipeIngredient();
                            recipeIngredient.setId((int) ingredientVO.getId());
                            recipeIngredient.setFood_item_id(ingredientVO.getFoodId());
                            recipeIngredient.setPoints((ingredientVO.getPoint()));
                            recipeIngredient.setFood_item_portion_id((ingredientVO.getPortionId()));
                            recipeIngredient.setFood_item_type(0);
                            recipeIngredient.setRecipe_id((int) ingredientVO.getRecipeId());
                            recipeIngredient.setPreparation(ingredientVO.getPreparation());
                            recipeIngredient.setServings_fraction_id(ingredientVO.getServingsFractionId());
                            recipeIngredient.setServings_whole(ingredientVO.getServingsWhole());
                            recipeIngredient.setIngra_seq(0);

                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, recipeIngredient));
                        }
                    }


                }
            }


            // Meals replace their row. Ingredients and flavor boost images are each replaced as a
            // set only when the response lists some for that meal, so an empty list keeps the
            // stored ones.
            List<SyncMealVO> syncMealVOs = syncPointTrackerResponse.getMeals();
            if (syncMealVOs != null && syncMealVOs.size() > 0) {
                total += syncMealVOs.size();
                for (SyncMealVO syncMealVO : syncMealVOs) {
                    MealWW mealWW = new MealWW();

                    mealWW.setId((long) syncMealVO.getId().intValue());
                    mealWW.setArchived(syncMealVO.getArchived());
                    mealWW.setCreated_date(Long.parseLong(syncMealVO.getCreatedDate()));
                    mealWW.setLast_modified_date(Long.parseLong(syncMealVO.getLastModifiedDate()));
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

                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, mealWW));


                    List<SyncMealIngredientVO> mealIngredientVOs = syncMealVO.getIngredients();
                    if (mealIngredientVOs != null && mealIngredientVOs.size() > 0) {
                        // 先删除所有该meal的ingre
                        dbUtilsForFood.delete(MealIngredient.class, WhereBuilder.b("meal_id", "=", "" + mealWW.getId()));

                        total += mealIngredientVOs.size();
                        for (SyncMealIngredientVO mealIngredientVO : mealIngredientVOs) {
                            MealIngredient mealIngredient = new MealIngredient();
                            mealIngredient.setId(mealIngredientVO.getId());
                            // Missing portion or ingredient ids are stored as -1, and both point
                            // versions get the same server value.
                            if (mealIngredientVO.getFoodPortionId() == null) {
                                mealIngredient.setFood_item_portion_id(-1);
                            } else {
                                mealIngredient.setFood_item_portion_id(mealIngredientVO.getFoodPortionId());
                            }
                            mealIngredient.setIngra_seq(mealIngredientVO.getIngraSeq());

                            mealIngredient.setIngredient_id(mealIngredientVO.getIngredientId() == null ? -1 : mealIngredientVO.getIngredientId());
                            mealIngredient.setIngredient_type(mealIngredientVO.getIngredientType());
                            mealIngredient.setMeal_id(mealIngredientVO.getMealId());
                            mealIngredient.setPv1_points(mealIngredientVO.getPoint());
                            mealIngredient.setPv2_points(mealIngredientVO.getPoint());
                            mealIngredient.setServering_all(mealIngredientVO.getServeringAll().floatValue());
                            mealIngredient.setServering_fraction_id(mealIngredientVO.getServeringFractionId());
                            mealIngredient.setServering_whole(mealIngredientVO.getServeringWhole());
                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, mealIngredient));
                        }
                    }

                    // meal & boost
                    List<FlavorBoostsImage> flavorBoostsImages = syncMealVO.getFlavorBoostsImages();
                    if (flavorBoostsImages != null && flavorBoostsImages.size() > 0) {
                        dbUtilsForFood.delete(MealFavoritesBoosts.class, WhereBuilder.b("meal_id", "=", "" + mealWW.getId()));
                        for (FlavorBoostsImage mealFavoritesBoost : flavorBoostsImages) {
                            MealFavoritesBoosts mealFavoritesBoosts = new MealFavoritesBoosts();
                            mealFavoritesBoosts.setId(mealFavoritesBoost.getId());
                            mealFavoritesBoosts.setName(mealFavoritesBoost.getName());
                            mealFavoritesBoosts.setMeal_id(mealWW.getId());
                            mealFavoritesBoosts.setImage_url(mealFavoritesBoost.getImagePath());
                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, mealFavoritesBoosts));
                        }
                    }

                }
            }


            // Units store the response's last modify value as both their last modify date and
            // their created date.
            List<SyncUOM> syncUOMs = syncPointTrackerResponse.getUOMs();
            if (syncUOMs != null && syncUOMs.size() > 0) {
                total += syncUOMs.size();
                for (SyncUOM syncUOM : syncUOMs) {
                    UomDef uomDef = new UomDef();
                    uomDef.setId(syncUOM.getId().longValue());
                    uomDef.setArchived(syncUOM.getArchived());
                    uomDef.setLast_modify_date(syncUOM.getLastModifyDate());
                    uomDef.setFull_name(syncUOM.getFullName());
                    uomDef.setName(syncUOM.getName());
                    uomDef.setNote(syncUOM.getNote());
                    uomDef.setObsolete(syncUOM.getObsolete());
                    uomDef.setCreated_date(syncUOM.getLastModifyDate());
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, uomDef));
                }
            }

            // Member meals are stored under Constants.USERNAME rather than the username field, and
            // their express ingredients are always deleted and then recreated.
            List<SyncMemberMeal> syncMemberMeals = syncPointTrackerResponse.getMemberMeals();
            if (syncMemberMeals != null && syncMemberMeals.size() > 0) {
                total += syncMemberMeals.size();
                long id = System.currentTimeMillis();
                for (SyncMemberMeal syncMemberMeal : syncMemberMeals) {
                    MealMember mealMember = new MealMember();
                    mealMember.setId(syncMemberMeal.getId());
                    mealMember.setMeal_name(syncMemberMeal.getName());
                    mealMember.setLast_modified_date(new Date(syncMemberMeal.getLastModifiedDate()));
                    mealMember.setType(syncMemberMeal.getType());
                    mealMember.setMeal_time_id(syncMemberMeal.getMealTime());
                    mealMember.setUsername(Constants.USERNAME);
                    mealMember.setArchived(syncMemberMeal.getArchived());
                    mealMember.setCreated_date(new Date(syncMemberMeal.getCreatedDate()));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, mealMember));

                    // The delete runs even when no ingredients came back, which leaves such a meal
                    // with no express ingredients.
                    dbUtilsForFood.delete(ExpressMealMemberIngredient.class,
                            WhereBuilder.b("meal_id", "=", "" + syncMemberMeal.getId()));
                    List<SyncMealIngredient> syncMealIngredients = syncMemberMeal.getIngredient();
                    LogUtils.e("====================response ExpressMealMemberIngredient ===============================");
                    if (syncMealIngredients != null && syncMealIngredients.size() > 0) {
                        // Ingredient ids are taken from the device clock once per response and
                        // counted up per ingredient across all member meals. Three ingredients
                        // handled from time T get ids T, T+1 and T+2.
                        for (SyncMealIngredient syncMealIngredient : syncMealIngredients) {

                            ExpressMealMemberIngredient expressMealMemberIngredient = new ExpressMealMemberIngredient();
                            expressMealMemberIngredient.setId(id);
                            expressMealMemberIngredient.setIngredient_id(syncMealIngredient.getIngredientId());
                            expressMealMemberIngredient.setMeal_id(syncMemberMeal.getId());
                            expressMealMemberIngredient.setUsername(Constants.USERNAME);
                            expressMealMemberIngredient.setIngredient_type(syncMealIngredient.getType());
                            expressMealMemberIngredient.setServering_whole(syncMealIngredient.getServeringWhole());
                            expressMealMemberIngredient.setServering_fraction_id(syncMealIngredient.getServeringFractionId());
                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, expressMealMemberIngredient));
                            id++;
                        }
                    }

                    LogUtils.e("=========================================================================================");
                }

            }

            // The new watermark goes to the SyncLogs row whose id is 1, while sync reads the row
            // whose sync_name is PointTracker. The next upload selects rows changed after this
            // server date.
            SyncLogs syncLogs = dbUtilsForFood.findFirst(Selector.from(SyncLogs.class).where("id", " = ", "1"));
            syncLogs.setLatestSyncTimestamp(syncPointTrackerResponse.getCurrentDate());
            dbUtilsForFood.update(syncLogs);

            // The transaction is marked for commit only after the watermark is stored, so the data
            // and the watermark are committed together.
            dbUtilsForFood.getDatabase().setTransactionSuccessful();
            LogUtils.e("dealresponse: " + (System.currentTimeMillis() - starttime));

            LogUtils.e("=======总数量是==" + total);
        } catch (NumberFormatException e) {
            // Parse and database errors are logged and swallowed, so the caller sees a normal
            // return while the finally block rolls the transaction back.
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        } finally {
            dbUtilsForFood.getDatabase().endTransaction();
        }
    }


    /**
     * Opens the host's sliding menu from the bottom bar.
     */
    @OnClick(R.id.bbMenuId)
    public void bbMenuClick(View view) {
        mainPage.getSlidingMenu().showMenu();
    }

    /**
     * Switches the host to the weight tracker. It records that as the last screen, sets fragment
     * index 0, replaces the content with a TrackerFragment, and brings back the action bar that
     * onProcessContentView hid, with the weight tracker title in the host's bold font and 80
     * pixels of left padding.
     */
    @OnClick(R.id.bbMyweightId)
    public void bbMyweightClick(View view) {
        TrackerMainPage mainPage = (TrackerMainPage) getActivity();
        CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Last_Screen.Weight_Tracker.getValue());
        mainPage.setFragmentIndex(0);
        mainPage.switchContent(new TrackerFragment());

        actionBar.setCustomView(R.layout.ww_bar);
        actionBar.show();

        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.barTitleTx);
        title.setText(getString(R.string.weight_tracker));
        title.setTypeface(mainPage.getWWBold2Font());
        title.setPadding(80, 0, 0, 0);
    }

    /**
     * Opens the food list to add an entry for now, with the meal chosen from the current hour: 5
     * to 10 gives breakfast, 11 to 14 lunch, 15 to 17 snack, and 18 to 23 dinner, while 0 to 4
     * keeps the breakfast default. At 16:30, for example, hourNow is 16 and the list opens for a
     * snack.
     */
    @OnClick(R.id.bbPlusButtonId)
    public void bbPlusButton(View view) {
        try {
            Intent intent = new Intent(getContext(), FoodSortListActivityNew.class);
            //initContentType
            if (Constants.pointHomePageSelectDate == null) {
                // pointHomePageSelectDate is shared through Constants and is set to now only when
                // nothing has been selected yet.
                Constants.pointHomePageSelectDate = new Date();
            }

            int hourNow = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            Constants.ContentType contType = Constants.ContentType.BREAKFAST;
            if (hourNow >= 5 && hourNow < 11) {
                contType = ContentType.BREAKFAST;
            }
            if (hourNow >= 11 && hourNow < 15) {
                contType = ContentType.LUNCH;
            }
            if (hourNow >= 15 && hourNow < 18) {
                contType = ContentType.SNACK;
            }
            if (hourNow >= 18) {
                contType = ContentType.DINNER;
            }

            FoodItemEdit itemEdit = new FoodItemEdit();
            itemEdit.trackDate = new Date();
            itemEdit.contentType = contType;
            ActivitesEdit activitesEdit = new ActivitesEdit();
            activitesEdit.trackerDate = new Date();
            activitesEdit.actionType = ActionType.ActivityAdd;
            // The food edit goes under serial and an activity edit under serial_aux, both dated
            // now. The list is started from the host activity, so its result with code 13 goes to
            // the activity. A NullPointerException anywhere in this block is printed, and the tap
            // then does nothing.
            intent.putExtra("serial", itemEdit);
            intent.putExtra("serial_aux", activitesEdit);

            ((Activity) getContext()).startActivityForResult(intent, 13);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns to the ProPontos tracker. It records that as the last screen, finishes the current
     * activity and starts a new TrackerMainPage with the SWITCH_FROM_SIMPLE_MENU extra.
     */
    @OnClick(R.id.bbMonitorId)
    public void bbMonitorClick(View view) {
        CommonSettingProvider.PersonalInfo.setLastScreen(context, Last_Screen.ProPontos_Tracker.getValue());
        Intent intent = new Intent(getActivity(), TrackerMainPage.class);
        intent.putExtra(Constants.SWITCH_FROM_SIMPLE_MENU, Constants.SWITCH_FROM_SIMPLE_MENU);
        getActivity().finish();
        startActivity(intent);
    }

    /**
     * Opens the activity list to add an activity dated now. Unlike bbPlusButton, it starts through
     * the fragment, so the result with code 13 comes back through the fragment.
     */
    @OnClick(R.id.bbActivitiesId)
    public void bbActivitiesClick(View view) {
        Intent intent = new Intent(getContext(), ActivitySortListActivity1.class);

        ActivitesEdit activitesEdit = new ActivitesEdit();
        activitesEdit.trackerDate = new Date();
        activitesEdit.actionType = ActionType.ActivityAdd;

        intent.putExtra("serial", activitesEdit);

        startActivityForResult(intent, 13);
    }
}
