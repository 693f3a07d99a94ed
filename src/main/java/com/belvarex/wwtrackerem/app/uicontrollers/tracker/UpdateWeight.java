/*
 * Lets the user choose a new goal weight, checks it against height- and weight-based limits, and
 * stores it locally and, when online, on the server. onCreate injects the views, shows the current
 * goal, and calls initUIData. When started with a "target" extra, initUIData either syncs weights
 * and points in the background or reloads the latest weight from the local database. The picker
 * dialog fills the weight field, and updateBtn validates it, updates EndUser and the daily points
 * (DPT), and rewrites the current tracking week's point rows. Results from background threads
 * reach the UI through two Handlers, and the lock flag blocks a second submit while a request
 * runs.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker;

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
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.TitleBarActivity;
import com.belvarex.wwtrackerem.app.components.WeightAndPointSync;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUserSync;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodItemWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.PointTrackerContext;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.models.View.TrackBean;
import com.belvarex.wwtrackerem.app.models.View.WeightRegard;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.GoalWeight;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SyncUserInfo;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.UpdatePoints;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UseInfoResponse;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uiviews.MultilanguageTextView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class UpdateWeight extends TitleBarActivity {


    @ViewInject(R.id.yourCurrentWeightTx)
    TextView yourCurrentWeightTx;
    @ViewInject(R.id.inputNewWeight)
    MultilanguageTextView inputNewWeight;
    @ViewInject(R.id.updateBtn)
    Button updateBtn;
    /**
     * These fields are copied from the static Constants when the activity is constructed.
     * initVariable copies them again after a sync or a database reload.
     */
    float height = Constants.HEIGHT;
    float current_weight = Constants.currentWeight;
    float minWeight = CustomAppUtils.calucateMinGoalWeight(height);
    float bestWeight = CustomAppUtils.calucateBestWeight(height);
    float current_goal_weight = Constants.GOAL_Weight;
    float start_weight = Constants.sinceStartW;
    /**
     * Built in updateBtn and shown later by the success dialog, so it must be set before the
     * network request starts.
     */
    String newGoalWeightMsg = "";
    /**
     * Holds the parsed goal weight. It is written into Constants.GOAL_Weight and the preferences
     * only when OK is tapped on the confirmation dialog.
     */
    Float weightValue = 0f;
    private WWEMWebservice wwemWebservice;
    /**
     * Read from the "target" intent extra. After an offline save, null or empty means just finish,
     * and "pointTracker" in any case means open TrackerMainPage.
     */
    private String target;
    DateUtils dateUtils = new DateUtils();
    /**
     * Set to true when the goal-weight request thread starts, and cleared in every result branch
     * of both handlers. While it is true, updateBtn does nothing.
     */
    private boolean lock = false;
    private final int goToSync = 111;
    /**
     * This is the arg1 code that pointhandler treats as a finished user-info sync. The name does
     * not clash with the finish() calls, because Java keeps field and method names apart.
     */
    private final int finish = 113;
    /**
     * Holds the latest sync timestamp, read before the background weight sync starts. It stays -1
     * when no sync is started.
     */
    Long lastSync = -1l ;
    /**
     * Created with the activity, so handleMessage runs on the UI thread. It receives SyncWeight
     * results in arg1: 1 for success and 2 for any failure.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch so the loading indicator from beginLoading is cleared on
            // every outcome, including unknown codes.
            endLoading();
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    lock = false;
                    // The sync may have changed stored settings, so the constants are reloaded
                    // from shared preferences before the fields are recomputed.
                    CustomAppUtils.initConstantsDataFromSharePrefrence(UpdateWeight.this);
                    try {
                        // Picks the newest weight entry, skipping rows whose totalValue is empty,
                        // 0, -1 or -2. In xUtils, orderBy("date", true) sorts in descending order,
                        // so limit(1) returns the latest usable entry.
                        Weights currentWeights = dbUtilsForFood.findFirst(Selector.from(Weights.class)
                                .where("totalValue", " <> ", " '' ").and("totalValue", " <> ", " 0 ").and("totalValue", " <> ", " -1 ").and("totalValue", " <> ", " -2 ")
                                .orderBy("date", true).limit(1));
                        if (currentWeights != null) {
                            Constants.currentWeight = Float.parseFloat(currentWeights.getTotalValue());
                        } else {
                            // With no usable weight entry, the current weight falls back to the
                            // starting weight.
                            Constants.currentWeight = Constants.sinceStartW;
                        }
                        // initVariable must run before initUI, or the text would show the values
                        // captured when the activity was built.
                        initVariable();
                        initUI();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    lock = false;
                    UIUtil.alert(UpdateWeight.this, "A rede não está disponível");
                    break;

                default:
            }
        }
    };

    /**
     * Receives results from the goal-weight and point web calls (arg1 1 or 2) and from the
     * user-info sync (arg1 equal to the finish code). It runs on the UI thread.
     */
    private Handler pointhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            endLoading();
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    lock = false;
                    // The new goal is committed only when the user taps OK. Dismissing the dialog
                    // in any other way leaves Constants and the preferences unchanged.
                    UIUtil.confirm(UpdateWeight.this, null, newGoalWeightMsg,
                            getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Constants.GOAL_Weight = weightValue;
                                    CommonSettingProvider.PersonalInfo.setGoalWeight(UpdateWeight.this, Float.toString(Constants.GOAL_Weight));
                                    dialog.dismiss();
                                    Intent intent = new Intent(UpdateWeight.this, TrackerMainPage.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP returns to an existing
                                    // TrackerMainPage on the back stack and drops the activities
                                    // above it. Result code 30 is set before this activity
                                    // finishes.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    setResult(30, intent);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    break;
                case 2:
                    lock = false;
                    // The sender puts the ErrorBean in the message bundle under "ERROR_BEAN".
                    ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
                    UIUtil.alert(UpdateWeight.this, errorBean.getMessage());
                    break;
                case finish:
                    lock = false;
                    Bundle bundle = msg.getData();
                    // The sync response arrives serialised under the "serial" key.
                    UseInfoResponse useInfoResponse = (UseInfoResponse) bundle.get("serial");
                    SyncUserInfo syncUserInfo = useInfoResponse.getUser();
                    try {
                        // All EndUserSync rows are deleted first, then rebuilt from the response,
                        // so the table ends with one row per key in Constants.userInfoSyncKey.
                        dbUtilsForFood.deleteAll(EndUserSync.class);
                        EndUser endUser = dbUtilsForFood.findFirst(Selector.from(EndUser.class));
                        endUser.setAsked_select_weight_mode(syncUserInfo.askedSelectWeightMode);
                        endUser.setCommon_DPT(syncUserInfo.getDpt());
                        endUser.setGoal_weight(syncUserInfo.getGoalWeight());
                        endUser.setIs_maintain(syncUserInfo.getMaintance());
                        endUser.setTrack_mode(syncUserInfo.getMode());
                        dbUtilsForFood.update(endUser);

                        // Maintenance is switched off here whatever the response says, while the
                        // stored preference takes the server's maintenance value.
                        Constants.MAINTANCE = false;
                        CommonSettingProvider.PersonalInfo.setGoalWeight(getApplication(), "" + syncUserInfo.getGoalWeight());
                        CommonSettingProvider.PersonalInfo.setMaintance(getApplication(), syncUserInfo.getMaintance());
                        CommonSettingProvider.PersonalInfo.setSwitchMode(getApplication(), syncUserInfo.getMode());
                        CommonSettingProvider.PersonalInfo.setDPT(getApplication(), syncUserInfo.getDpt());
                        // The key's list position decides which timestamp it gets: 0 maintenance,
                        // 1 DPT, 2 goal weight, 3 asked weight mode, 4 mode. For example, the key
                        // at index 2 gets getGoalWeightLMD(). Any index above 4 gets no
                        // last-modified date.
                        for (int i = 0; i < Constants.userInfoSyncKey.size(); i++) {
                            EndUserSync endUserSync = new EndUserSync();
                            endUserSync.setKey(Constants.userInfoSyncKey.get(i));
                            endUserSync.setUsername(Constants.USERNAME);
                            switch (i) {
                                case 0:
                                    endUserSync.setLast_modified_date(syncUserInfo.getMaintanceLMD());
                                    break;
                                case 1:
                                    endUserSync.setLast_modified_date(syncUserInfo.getDptLMD());
                                    break;
                                case 2:
                                    endUserSync.setLast_modified_date(syncUserInfo.getGoalWeightLMD());
                                    break;
                                case 3:
                                    endUserSync.setLast_modified_date(syncUserInfo.getAskedSelectWeightModeLMD());
                                    break;
                                case 4:
                                    endUserSync.setLast_modified_date(syncUserInfo.getModeLMD());
                                    break;
                            }
                            dbUtilsForFood.save(endUserSync);

                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    // Runs even when the database update above threw, because the exception is
                    // only printed.
                    loadNext(TrackerMainPage.class);
                    break;
                default:
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomAppUtils.switchLanguage(this);
        lock = false;
        setContentView(R.layout.tracker_update_weight);
        // Fills the @ViewInject fields and binds the @OnClick methods. It must come before initUI,
        // which writes to those views.
        ViewUtils.inject(this);
        setTitleBarText(getString(R.string.weight_tracker));
        // Shows the values captured at construction. initUIData may replace them after a sync or a
        // local reload.
        initUI();
        initUIData();
    }

    private void initVariable() {
        height = Constants.HEIGHT;
        current_weight = Constants.currentWeight;
        minWeight = CustomAppUtils.calucateMinGoalWeight(height);
        bestWeight = CustomAppUtils.calucateBestWeight(height);
        current_goal_weight = Constants.GOAL_Weight;
        start_weight = Constants.sinceStartW;
    }

    @Override
    protected void initUI() {
        initDB1();
        // The format receives the current goal and the minimum goal weight, both as floats.
        yourCurrentWeightTx.setText(String.format(getString(R.string.your_current_goal_weight_is_value), current_goal_weight, minWeight));
        // Float.toString gives text such as "72.5 kg" for 72.5f. updateBtn later parses this same
        // text back into a number.
        inputNewWeight.setText(current_goal_weight + " kg");
    }

    @OnClick(R.id.inputNewWeight)
    public void inputNewWeight(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_weight));
        View weightSelectView = LayoutInflater.from(this).inflate(R.layout.weight_picker_dialog, null);


        final NumberPicker weightInt = (NumberPicker) weightSelectView.findViewById(R.id.weightIntPicker);
        final NumberPicker weightDecimal = (NumberPicker) weightSelectView.findViewById(R.id.weightdecimalsPicker);
        EndUser endUser = CustomAppUtils.getEndUser(dbUtilsForFood);
        LogUtils.e("getAsked_select_weight_mode()" + endUser.getAsked_select_weight_mode() + ":endUser.getIs_maintain():" + endUser.getIs_maintain());
        LogUtils.e("start_weight : " + start_weight + "  current_weight: " + current_weight);
        // Sets the picker's upper bound. Mode 0 while not maintaining uses the current weight;
        // every other combination uses the start weight. The cast truncates before subtracting, so
        // a current weight of 80.7 gives (int) 80.7 - 2 = 78.
        if (endUser.getAsked_select_weight_mode() == 0 && endUser.getIs_maintain() == 0) {
            weightInt.setMaxValue((int) current_weight - 2);
        } else if (endUser.getAsked_select_weight_mode() == 1 && endUser.getIs_maintain() == 0) {
            weightInt.setMaxValue((int) start_weight - 2);
        } else if (endUser.getAsked_select_weight_mode() == 1 && endUser.getIs_maintain() == 1) {
            weightInt.setMaxValue((int) start_weight - 2);
        } else {
            weightInt.setMaxValue((int) start_weight - 2);
        }

        // The lower bound is the truncated minimum goal weight, so 55.9 becomes 55. The decimal
        // picker can still produce 55.0, which updateBtn rejects.
        weightInt.setMinValue((int) minWeight);
        weightInt.setFocusable(true);
        weightInt.setFocusableInTouchMode(true);
        weightInt.setValue((int) current_goal_weight);

        // A single decimal digit, 0 to 9, so the picked weight has one decimal place.
        weightDecimal.setMaxValue(9);
        weightDecimal.setMinValue(0);
        weightDecimal.setFocusable(true);
        weightDecimal.setFocusableInTouchMode(true);

        builder.setView(weightSelectView);
        builder.setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Only the text changes here. Nothing is saved until the update button is pressed.
                // For example, 72 and 5 become "72.5 kg".
                inputNewWeight.setText(weightInt.getValue() + "." + weightDecimal.getValue() + " kg");
                arg0.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.show();
    }


    @OnClick(R.id.updateBtn)
    public void updateBtn(View v) {
        if (!lock) {
            // The field text is split into whole and decimal parts, then reassembled. For example,
            // [72, 5] becomes "72.5", which parses to 72.5f.
            Integer[] integers = CustomAppUtils.splitFloat2IntegerArray(inputNewWeight.getText().toString());
            weightValue = Float.parseFloat(integers[0] + "." + integers[1]);
            newGoalWeightMsg = String.format(getString(R.string.your_goal_weight_has_been_successfully_set), weightValue);
            // The check uses a fresh minimum from Constants.HEIGHT, while the error message shows
            // the minWeight field.
            float minFloat = CustomAppUtils.calucateMinGoalWeight(Constants.HEIGHT);
            EndUser endUser = CustomAppUtils.getEndUser(dbUtilsForFood);
            // In mode 0, or when maintaining, the current weight replaces the start weight as the
            // upper limit. This overwrites the field, so later picker dialogs use it too.
            if (endUser.getAsked_select_weight_mode() == 0 || endUser.getIs_maintain() == 1) {
                start_weight = current_weight;
            }
            // The accepted range is minFloat to start_weight - 1, inclusive. With a start of 80,
            // 79.0 passes and 79.5 is rejected; with a minimum of 55.2, 55.1 is rejected.
            if (minFloat > weightValue || weightValue > start_weight - 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.the_weight_entered_is_too_small));
                builder.setMessage(String.format(getString(R.string.it_must_be_between), minWeight, (start_weight - 1)));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).create().show();
            } else {
                // A first goal set in mode 0 that differs from the stored goal switches the user
                // to mode 1 and turns maintenance off. The Float is unboxed for the comparison.
                if (endUser.getAsked_select_weight_mode() == 0 && Constants.GOAL_Weight != weightValue) {
                    Constants.MAINTANCE = false;
                    CommonSettingProvider.PersonalInfo.setMaintance(UpdateWeight.this, 0);
                    endUser.setAsked_select_weight_mode(1);
                    CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
                }
                // The daily points are recomputed from the latest stored weight, the gender and
                // the age from the birthday, before the goal is saved.
                Float lastWeight = CustomAppUtils.lastWeightValue(dbUtilsForFood);
                String birthday = CommonSettingProvider.PersonalInfo.getBirthday(UpdateWeight.this);
                Date birthdayDate = CustomAppUtils.formatToDate(birthday);
                Constants.DPT = CustomAppUtils.constantDPT(Constants.GENDER, birthdayDate, CustomAppUtils.calculateDPT(lastWeight));
                // A goal lower than the current one clears maintenance. A higher or equal goal
                // keeps the maintenance state and only updates the goal and the DPT.
                if (current_goal_weight > weightValue) {


                    endUser.setIs_maintain(0);
                    endUser.setGoal_weight(weightValue);
                    endUser.setCommon_DPT(Constants.DPT);
                    Constants.MAINTANCE = false;
                    CommonSettingProvider.PersonalInfo.setMaintance(UpdateWeight.this, 0);
                } else {
                    endUser.setGoal_weight(weightValue);
                    endUser.setCommon_DPT(Constants.DPT);
                }
                // EndUser is saved before changeDpt, and the new DPT is written to today's
                // tracking week.
                CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
                changeDpt(Constants.DPT, new Date());

                CommonSettingProvider.PersonalInfo.setDPT(this, Constants.DPT);

                // Online, the request runs in the background and its result arrives at
                // pointhandler. Offline, the confirmation dialog commits the goal locally at once.
                if (CustomAppUtils.hasConnectivity(this)) {
                    lock = true;
                    final GoalWeight goalWeight = new GoalWeight();
                    goalWeight.setDailyPoint(Constants.DPT);
                    goalWeight.setGoalWeight(weightValue);
                    goalWeight.setWeeklyPoint(Constants.WEEKLY_POINTS);
                    // User info is synced first on a background thread, and the goal weight
                    // request runs after it on that same thread.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new GoSyncUserInfo().run();
                            new UpdateGoalWeightWebservice(goalWeight).run();
                        }
                    });
                    thread.start();
                    // Started after the thread, and hidden by endLoading in the handler that
                    // receives the result.
                    beginLoading();

                } else {
                    UIUtil.confirm(this, null, newGoalWeightMsg,
                            getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Constants.GOAL_Weight = weightValue;
                                    CommonSettingProvider.PersonalInfo.setGoalWeight(UpdateWeight.this, Float.toString(Constants.GOAL_Weight));
                                    dialog.dismiss();
                                    // An empty target just finishes. "pointTracker", in any case,
                                    // opens the tracker page. Any other value leaves this screen
                                    // open after the dialog closes.
                                    if (StringUtils.isEmpty(target)) {
                                        finish();
                                    } else {
                                        if (StringUtils.equalsIgnoreCase(target, "pointTracker")) {
                                            loadNext(TrackerMainPage.class);
                                            finish();
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }


    /**
     * Finds the tracking cycle that contains currentDay and loads the PointTrackerContext rows
     * whose id (a day timestamp) lies between its first and last day, both at midnight. Each row
     * gets the new daily points and is recalculated in the order findAll returns them.
     */
    private void changeDpt(int dtp, Date currentDay) {
        try {
            List<Date> dates = CustomAppUtils.getCurrentTrackingDayCircle(currentDay, Constants.TRACKING_DAY);
            Date beginDate = CustomAppUtils.setDateHHmmssTo0(dates.get(0));
            Date endDate = CustomAppUtils.setDateHHmmssTo0(dates.get(dates.size() - 1));
            List<PointTrackerContext> pointTrackerContexts = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class).where("id", "<=", endDate.getTime()).and("id", ">=", beginDate.getTime()));
            // The first day is recalculated against itself, and each later day against the day
            // before it. An empty week has nothing to update.
            if (pointTrackerContexts == null || pointTrackerContexts.isEmpty()) {
                return;
            }
            PointTrackerContext prev = pointTrackerContexts.get(0);
            for (PointTrackerContext pointTrackerContext : pointTrackerContexts) {
                // The value is set before updateDayTrackers, which recomputes the daily points
                // through calculateTrackBean and writes the row itself.
                pointTrackerContext.setDailyPoint(dtp);
                pointTrackerContext.setLastModifiedDate(new Date());
                updateDayTrackers(pointTrackerContext, prev);
                // Update current record with the new data
                dbUtilsForFood.update(pointTrackerContext);
                // The row just updated becomes the base for the next day, so the weekly remaining
                // points carry forward through the week.
                prev = pointTrackerContext;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // True if currentDate falls within the seven days starting at the tracking day of trackingDate
    private boolean isDateInThisWeek(Date trackingDate, Date currentDate) {
        boolean isInThisWeek = false;
        Date trackDay = CustomAppUtils.getCustomTrackingDay(trackingDate, Constants.TRACKING_DAY);
        List<Date> trackingWeeks = new ArrayList<>();
        // The window starts at the tracking day, not at trackingDate. isSameDay ignores the time
        // of day. For example, with a Monday tracking day, the following Sunday matches at i = 6,
        // and the next Monday does not match.
        for (int i = 0; i < 7; i++) {
            trackingWeeks.add(DateUtils.addDays(trackDay, i));
        }
        for (Date date : trackingWeeks) {
            if (DateUtils.isSameDay(date, currentDate)) {
                isInThisWeek = true;
                break;
            }
        }
        return isInThisWeek;
    }


    @Override
    protected void initUIData() {
        // Must be set before any web call. Both the sync thread and updateBtn's request use it.
        wwemWebservice = WWEMWebservice.getInstance(this);
        // Without a "target" extra there is no sync and no reload, and target stays null, so an
        // offline save just finishes.
        if (getIntent().hasExtra("target")) {
            target = getIntent().getStringExtra("target");
            if (CustomAppUtils.hasConnectivity(UpdateWeight.this)) {
                lastSync = CustomAppUtils.getSyncLogs(dbUtilsForFood).getLatestSyncTimestamp();
                // SyncWeight runs off the UI thread and reports through handler, which refreshes
                // the fields and the text.
                Thread thread = new Thread(new SyncWeight(UpdateWeight.this, dbUtilsForFood, wwemWebservice));
                thread.start();
                beginLoading();
            } else {
                CustomAppUtils.initConstantsDataFromSharePrefrence(UpdateWeight.this);
                try {
                    // Same query as in handler case 1: the newest weight, skipping empty, 0, -1
                    // and -2 values.
                    Weights currentWeights = dbUtilsForFood.findFirst(Selector.from(Weights.class)
                            .where("totalValue", " <> ", " '' ").and("totalValue", " <> ", " 0 ").and("totalValue", " <> ", " -1 ").and("totalValue", " <> ", " -2 ")
                            .orderBy("date", true).limit(1));
                    if (currentWeights != null) {
                        Constants.currentWeight = Float.parseFloat(currentWeights.getTotalValue());
                    } else {
                        Constants.currentWeight = Constants.sinceStartW;
                    }
                    initVariable();
                    initUI();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void initUIAction() {

    }

    @Override
    protected void initEnd() {

    }

    /**
     * Unlike isDateInThisWeek, the seven-day window starts at the given date itself, with no
     * tracking-day adjustment.
     */
    private boolean isDateInThisWeek_New(Date weekend, Date currentDate) {
        boolean isInThisWeek = false;
        List<Date> trackingWeeks = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            trackingWeeks.add(DateUtils.addDays(weekend, i));
        }
        for (Date date : trackingWeeks) {
            if (DateUtils.isSameDay(date, currentDate)) {
                isInThisWeek = true;
                break;
            }
        }
        return isInThisWeek;
    }

    private void updateDayTrackers(PointTrackerContext context, PointTrackerContext prev) {
        try {
            // The bean starts from the previous day's daily and weekly points and its remaining
            // weekly points. For the first row of the week, prev is the row itself.
            TrackBean trackBean = new TrackBean(prev.dailyPoint, prev.weeklyPoint);
            trackBean.wpt = prev.getWeeklyPointRemain();
            Boolean isSimple = context.getMode() == Constants.Switcher.SIMPLE.getValue();
            // The priority is set to WAPFRIST just before the check, so the check below always
            // picks the WAPFRIST model.
            context.setPointPriority(Constants.WAPFRIST);
            if (context.getPointPriority() == Constants.WAPFRIST) {
                trackBean.calculateModel = Constants.CalculateModel.WAPFRIST;
            } else {
                trackBean.calculateModel = Constants.CalculateModel.WPAFIRST;
            }

            // The row id is a day timestamp in milliseconds, so it becomes the date of that day's
            // food records.
            List<FoodTracker> foodTrackers = getFoodTracker(new Date(context.getId()));
            int dailyUsed = 0;
            for (FoodTracker foodTracker : foodTrackers) {
                // In simple mode, foods flagged as power do not count. For example, items worth 3
                // and 5 points, where the 5-point item is power, give dailyUsed = 3.
                if (isSimple) {
                    if (!foodPower(foodTracker.getFoodId())) {
                        dailyUsed += foodTracker.getPv2Points();
                    }
                } else {
                    dailyUsed += foodTracker.getPv2Points();
                }
            }

            // Activity points start from the previous day's remaining weekly activity points, and
            // each activity recorded today adds its points.
            int dapt = prev.getWeeklyActivityPointRemain();
            List<ActivityTracker> activityTrackers = getActivityTracker(new Date(context.getId()));
            for (ActivityTracker activityTracker : activityTrackers) {
                dapt += activityTracker.getPoints();
            }
            trackBean.dptUsed = dailyUsed;
            trackBean.dapt = dapt;
            trackBean = CustomAppUtils.calculateTrackBean(trackBean, isSimple);
            context.setDailyPoint(trackBean.dpt);
            context.setWeeklyPoint(trackBean.globeWpt);
            context.setLastModifiedDate(new Date());
            context.setWeeklyPointRemain(trackBean.wpt);
            // The recalculated row is marked not archived and saved here. changeDpt saves it again
            // after this returns.
            context.setArchived(0);
            context.setWeeklyActivityPointEnrned(trackBean.dapt);
            context.setWeeklyActivityPointRemain(trackBean.wap);
            dbUtilsForFood.update(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns that day's food records that are not archived and whose type is not 503, within the
     * inclusive range from convertDateToLongRangeArray. If the query throws, it returns an empty
     * list.
     */
    private List<FoodTracker> getFoodTracker(Date date) {
        List<FoodTracker> foodTrackers = new ArrayList<FoodTracker>();
        long[] range = CustomAppUtils.convertDateToLongRangeArray(date);
        try {
            foodTrackers = dbUtilsForFood.findAll(Selector.from(FoodTracker.class).where("record_date", " >= ", "" + range[0]).and(" record_date ", " <= ", "" + range[1]).and(" archived ", " = ", "0").and("type", "<>", "503"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return foodTrackers;
    }

    /**
     * Returns true only when the food item exists and its isPower value is non-zero. A missing
     * item or a database error gives false, so the food's points are counted.
     */
    private boolean foodPower(Long foodId) {
        boolean flag = false;
        try {
            FoodItemWW foodItemWW = dbUtilsForFood.findFirst(Selector.from(FoodItemWW.class).where("id", " = ", "" + foodId));
            if (foodItemWW != null) {
                if (foodItemWW.getIsPower() == 0) {
                    flag = false;
                } else {
                    flag = true;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Same day range and archived filter as getFoodTracker, with no type filter. Each activity
     * name is logged.
     */
    private List<ActivityTracker> getActivityTracker(Date date) {
        List<ActivityTracker> activityTrackers = new ArrayList<ActivityTracker>();
        long[] range = CustomAppUtils.convertDateToLongRangeArray(date);

        try {
            activityTrackers = dbUtilsForFood.findAll(Selector.from(ActivityTracker.class).where("record_date", " >= ", "" + range[0]).and(" record_date ", " <= ", "" + range[1]).and(" archived ", " = ", "0"));

            for (ActivityTracker activityTracker : activityTrackers) {
                LogUtils.e(activityTracker.getActivityName());
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return activityTrackers;
    }


    /**
     * Sends the daily and weekly points to the server and reports to pointhandler: arg1 1 on
     * success, or 2 with the ErrorBean under "ERROR_BEAN".
     */
    class UpdatePointWeb implements Runnable {
        private Integer dpt;
        private WeightRegard weightRegard;

        private UpdatePointWeb(Integer dpt, WeightRegard weightRegard) {
            this.dpt = dpt;
            this.weightRegard = weightRegard;
        }

        @Override
        public void run() {
            UpdatePoints updatePoint = new UpdatePoints();
            updatePoint.setDailyPoint(dpt);
            updatePoint.setWeeklyPoint(Constants.WEEKLY_POINTS);
            ResultEntity resultEntity = wwemWebservice.updatePoint(updatePoint);
            Message msg = new Message();
            if (resultEntity.isSuccess()) {
                msg.arg1 = 1;
                Bundle bundle = new Bundle();
                bundle.putSerializable("ERROR_BEAN", weightRegard);
            } else {
                msg.arg1 = 2;
                ErrorBean errorBean = resultEntity.errorBean;
                Bundle bundle = new Bundle();
                bundle.putSerializable("ERROR_BEAN", errorBean);
                msg.setData(bundle);
            }

            pointhandler.sendMessage(msg);
        }
    }

    /**
     * Sends the goal weight, daily points and weekly points. On success, arg1 = 1 makes
     * pointhandler show the confirmation; on failure, arg1 = 2 carries the ErrorBean for the
     * alert.
     */
    class UpdateGoalWeightWebservice implements Runnable {
        GoalWeight goalWeight;

        public UpdateGoalWeightWebservice(GoalWeight goalWeight) {
            this.goalWeight = goalWeight;
        }

        @Override
        public void run() {
            ResultEntity resultEntity = wwemWebservice.updateGoalWeight(goalWeight);
            Message msg = new Message();
            if (resultEntity.isSuccess()) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = 2;
                ErrorBean errorBean = resultEntity.errorBean;
                Bundle bundle = new Bundle();
                bundle.putSerializable("ERROR_BEAN", errorBean);
                msg.setData(bundle);
            }

            pointhandler.sendMessage(msg);
        }
    }

    /**
     * Holds its own context, database and web service references. Every exception from doSync
     * sends arg1 = 2, so the handler always clears the lock and the loading indicator.
     */
    class SyncWeight implements Runnable {
        Context context;
        DbUtils dbUtilsForFood;
        WWEMWebservice wwemWebservice;

        public SyncWeight(Context context, DbUtils dbUtilsForFood, WWEMWebservice wwemWebservice) {
            this.context = context;
            this.dbUtilsForFood = dbUtilsForFood;
            this.wwemWebservice = wwemWebservice;
        }

        @Override
        public void run() {
            Message msg = new Message();
            WeightAndPointSync weightAndPointSync = new WeightAndPointSync(context, dbUtilsForFood, wwemWebservice);
            try {
                weightAndPointSync.doSync();
                msg.arg1 = 1;
                handler.sendMessage(msg);
            } catch (DbException e) {
                msg.arg1 = 2;
                handler.sendMessage(msg);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                msg.arg1 = 2;
                handler.sendMessage(msg);
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                msg.arg1 = 2;
                handler.sendMessage(msg);
                e.printStackTrace();
            } catch (Exception e) {
                msg.arg1 = 2;
                handler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the local user-info sync payload and sends it. On success it prepares a message with
     * arg1 set to the finish code and the response under "serial", the keys pointhandler reads; on
     * failure it sets arg2 to 2.
     */
    class GoSyncUserInfo implements Runnable{

        @Override
        public void run() {
            SyncUserInfo syncUserInfo = CustomAppUtils.getSyncUserInfo(dbUtilsForFood);
            ResultEntity entity = wwemWebservice.syncUserInfo(syncUserInfo);

            Message msg = new Message();
            if (entity.isSuccess()) {
                msg.arg1 = finish;
                UseInfoResponse useInfoResponse = (UseInfoResponse) entity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                Bundle bundle = new Bundle();
                bundle.putSerializable("serial", useInfoResponse);
                msg.setData(bundle);
            } else {
                msg.arg2 = 2;
            }
        }
    }
}
