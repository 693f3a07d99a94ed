/*
 * Shows one day of tracked foods and activities as a five-group expandable list, derives daily and
 * weekly point totals for the arc charts, and stores them in a per-day PointTrackerContext row
 * keyed by that day's midnight timestamp. Arrows and a date picker move displayDate within limits
 * set by today, a 60-day window and the getting-started date. Each move loads the day's context
 * and rebuilds the shared list in flushListByDate; dptFlagShow and updateDash then redraw, persist
 * and recascade the rest of the week. Sync runs on a worker thread and reports through two
 * main-thread Handlers by msg.arg1 code. dealResponse merges a server response in one transaction.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.pointtracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfoBuilder;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.SplashActivity;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseFragment;
import com.belvarex.wwtrackerem.app.components.WeightAndPointSync;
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
import com.belvarex.wwtrackerem.app.models.View.TrackBean;
import com.belvarex.wwtrackerem.app.models.View.TrackerItem;
import com.belvarex.wwtrackerem.app.models.View.TrakerList;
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
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.ActivitySortListActivity1;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.WWActivityAddActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.FoodDetailsActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.MealDetailsActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.RecipesDatailActivityNew;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.food.DBHandler;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.food.FoodSortListActivityNew;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.quickadd.QuickAddActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.setting.SettingActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.uiadapter.DPTExpandableListAdapter;
import com.belvarex.wwtrackerem.app.uiviews.ExpandListviewTouch;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

public class PointTrackerFragment extends BaseFragment {
    ActionBar actionBar;
    @ViewInject(R.id.leftArrowDeash)
    TextView leftArrowDeash;
    /**
     * Footer label for the day's history note. It is not injected: it is found in footerView,
     * first in onProcessContentView and again on every updateDash. Every date change re-reads the
     * note from the newly loaded context.
     */
    TextView myHistoryText;
    /**
     * parent and mainPage both end up holding the host TrackerMainPage: parent is set in onAttach
     * and mainPage in onInitLoadContentView. Menu, font and last-screen calls go through mainPage;
     * the sliding menu and most content switching go through parent.
     */
    TrackerMainPage parent;
    TrackerMainPage mainPage;
    @ViewInject(R.id.dailyExpandable)
    ExpandListviewTouch dailyExpandable;
    @ViewInject(R.id.pointTrackDateTx)
    TextView pointTrackDateTx;
    @ViewInject(R.id.pointTrackDateTxDeash)
    TextView pointTrackDateTxDeash;
    @ViewInject(R.id.weeklyRemainingArcView)
    DecoView weeklyRemainingArcView;
    @ViewInject(R.id.layout_top_header)
    LinearLayout layout_header;
    @ViewInject(R.id.layout_top_header_express)
    LinearLayout layout_header_express;

    @ViewInject(R.id.rightArrow)
    ImageView rightArrow;
    @ViewInject(R.id.leftArrow)
    ImageView leftArrow;

    @ViewInject(R.id.dailyRemainingArcView)
    DecoView dailyRemainingArcView;
    @ViewInject(R.id.dailyUsedArcView)
    DecoView dailyUsedArcView;
    @ViewInject(R.id.fitPointsArcView)
    DecoView fitPointsArcView;

    @ViewInject(R.id.weeklyRemainingTx)
    TextView weeklyRemainingTx;

    @ViewInject(R.id.dailyRemainingTx)
    TextView dailyRemainingTx;
    @ViewInject(R.id.dailyUsedTx)
    TextView dailyUsedTx;

    @ViewInject(R.id.fitPointUsedTx)
    TextView fitPointsUsedTx;
    @ViewInject(R.id.fitPointTotalTx)
    TextView fitPointTotalTx;

    @ViewInject(R.id.btn_edit)
    TextView btn_edit;
    @ViewInject(R.id.btn_ok)
    TextView btn_ok;

    @ViewInject(R.id.bb_menu)
    LinearLayout bbmenu;

    @ViewInject(R.id.bb_image_plusButton)
    ImageView bb_image_plusButton;
    @ViewInject(R.id.relative_layout_text_pontos_fit)
    RelativeLayout relative_layout_text_pontos_fit;

    @ViewInject(R.id.relative_daily_remain_arc_view)
    RelativeLayout relative_daily_remain_arc_view;
    @ViewInject(R.id.relative_daily_used_arc_view)
    RelativeLayout relative_daily_used_arc_view;
    /**
     * Context row of the day most recently loaded for displayDate. updateDash reloads it by date
     * before writing the computed totals, so after a redraw the history dialog edits the row of
     * the day on screen.
     */
    PointTrackerContext pointTrackerContext;
    protected DBHandler dbHandler;

    /**
     * Day whose entries are listed. It keeps the time of day of whatever Date it came from, while
     * every lookup strips that time with setDateHHmmssTo0 or with the day-range conversion.
     */
    Date displayDate;
    @ViewInject(R.id.weeklyRemainRel)
    RelativeLayout weeklyRemainRel;
    @ViewInject(R.id.rightArrowDeash)
    TextView rightArrowDeash;
    /**
     * Earliest day the user may navigate to, read in onInitLoadContentView from the stored
     * getting-started finish time in milliseconds. The left arrows hide once displayDate reaches
     * it, and the date picker clamps to it.
     */
    private Date gettingStartDate = null;
    /**
     * When true, viewing today on the birthday recomputes the daily target by age. It is set back
     * to true on any non-birthday visit to today.
     */
    private boolean birthdayChangeDPT = true;
    WWEMWebservice wwemWebservice;
    /**
     * Point-priority code handed to calculateTrackBean. getPointTrackerContextByDate,
     * getPrevPointTrackerContext and flushListByDate all overwrite it as a side effect, so its
     * value depends on which of them ran last.
     */
    private int calcuateModeCode;
    private Long lastSync = null;

    /**
     * Set when the host intent carries a needSync extra. onResume consumes it once, syncing if
     * online or loading locally if not, and clears it either way.
     */
    private boolean fromGettingStart = false;
    /**
     * Receives the outcome of syncNew's worker thread. arg1 beforeFlush reloads the whole day,
     * afterFlush only redraws the dash, and 2 reloads from local data and then shows a fixed
     * alert.
     */
    private Handler newSyncHandler;
    /**
     * Guards the child-click handler against re-entry. It is set on entry and cleared when the
     * handler returns, and onInitLoadContentView resets it.
     */
    private boolean lock = false;
    final boolean flag = false;
    /**
     * Value written to the username column of most rows merged in dealResponse. Member meals and
     * their express ingredients use Constants.USERNAME instead.
     */
    private final String username = "username";
    /**
     * Message codes carried in msg.arg1. syncNew sends beforeFlush and afterFlush, beginFlush asks
     * the handler to start a sync, and the literal 2 marks a failed sync.
     */
    private final int beforeFlush = 11;
    private final int afterFlush = 33;
    protected final int beginFlush = 99;
    protected final int endFlush = 199;
    /**
     * Second handler. Besides the sync codes it accepts beginFlush, posted after a drag-and-drop
     * move. It also accepts a code-2 message whose Bundle must hold an ErrorBean under ERROR_BEAN,
     * because that message is shown without a null check.
     */
    private Handler handler;

    /**
     * Opens the settings screen. It records Settings as the last screen and swaps the action bar
     * to the visitor title layout with an empty options menu. It then replaces this fragment's
     * content through the host activity.
     */
    @OnClick(R.id.weeklyRemainRel)
    public void weeklyRemainRel(View view){

        CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Settings.getValue());

        actionBar.setCustomView(R.layout.visitor_menu_title_bar);
        mainPage.menu1.clear();
        actionBar.setDisplayShowCustomEnabled(true);


        ((TrackerMainPage) getActivity()).switchContent(new SettingActivity(), getString(R.string.title_settings), false);


    }
    /**
     * Runs before the view exists. It resets the click lock, binds mainPage, and rebuilds the
     * options menu only if the menu was already created. It also loads the getting-started date,
     * the birthday flag and the shared constants that later lifecycle steps read. The returned
     * layout id is what BaseFragment inflates.
     */
    @Override
    protected int onInitLoadContentView() {
        lock = false;
        mainPage = (TrackerMainPage) getActivity();
        // menu1 is null until the host has built its options menu; in that case only the fragment
        // index is recorded.
        if (mainPage.menu1 == null) {
            mainPage.setFragmentIndex(1);
        } else {
            mainPage.menu1.clear();
            mainPage.setFragmentIndex(1);
            mainPage.getSupportMenuInflater().inflate(R.menu.point_track_edit_table, mainPage.menu1);
        }
        dateUtils = new DateUtils();
        wwemWebservice = WWEMWebservice.getInstance(getApp());
        gettingStartDate = new Date(CommonSettingProvider.PersonalInfo.getGettingStartFinishDate(getApp()));
        birthdayChangeDPT = CommonSettingProvider.PersonalInfo.getBirthdayChangeDPT(getApp());
        CustomAppUtils.initConstantsDataFromSharePrefrence(getApp());
        dbHandler = new DBHandler(getApp(), dbUtilsForFood);

        // Express mode is a static flag read by convertToTrakerLists, returnRecipeTrackedPoint and
        // updateDash. Here it starts from the stored setting, and each date change overwrites it
        // for that day.
        Constants.isExpress = CommonSettingProvider.PersonalInfo.isSimple(getApp());

        return R.layout.point_tracker_frag_main;
    }

    @Override
    protected void onInitFragment(Bundle savedInstanceState) {

    }

    /**
     * Opens food.db and reginrelatedinfo.db through xUtils DbUtils. Each DaoConfig gets the
     * version already stored in the database file, read by opening the file first with
     * openOrCreateDatabase, so the configured version matches the file's own. This must run before
     * any dbUtilsForFood query, which is why onProcessContentView calls it right after view
     * injection.
     */
    private void initDB() {
        daoConfigForfood = new DbUtils.DaoConfig(getAppContext());
        daoConfigForfood.setDbVersion(getAppContext().openOrCreateDatabase(getAppContext().getDatabasePath("food.db").toString(), Context.MODE_PRIVATE, null).getVersion());
        daoConfigForfood.setDbName("food.db");
        dbUtilsForFood = DbUtils.create(daoConfigForfood);
        dbUtilsForFood.configDebug(true);
        daoConfigForReginRelatedInfo = new DbUtils.DaoConfig(getAppContext());
        daoConfigForReginRelatedInfo.setDbVersion(getAppContext().openOrCreateDatabase(getAppContext().getDatabasePath("reginrelatedinfo.db").toString(), Context.MODE_PRIVATE, null).getVersion());
        daoConfigForReginRelatedInfo.setDbName("reginrelatedinfo.db");
        dbUtilsForReginRelatedInfo = DbUtils.create(daoConfigForReginRelatedInfo);
        dbUtilsForReginRelatedInfo.configDebug(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the listener for both left-arrow views. It steps displayDate back one day and
     * publishes it as the shared selected date. It reloads the day's context for the history
     * footer and express mode, rebuilds the list, then recomputes arrow visibility. Each call
     * returns a new listener, but all of them act on the same fragment fields.
     */
    private View.OnClickListener getLeftClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDate = dateUtils.addDays(displayDate, -1);
                Constants.pointHomePageSelectDate = displayDate;
                titleDate(displayDate);
                PointTrackerContext pointContext = getPointTrackerContextByDate(Constants.pointHomePageSelectDate);
                if (pointContext.getMySuccessHistory() != null && !pointContext.getMySuccessHistory().isEmpty()) {
                    myHistoryText.setText(pointContext.getMySuccessHistory());
                    myHistoryText.setVisibility(View.VISIBLE);
                } else {
                    myHistoryText.setText("");
                    myHistoryText.setVisibility(View.GONE);
                }

                // Today follows the current mode setting. A past day uses the mode stored in its
                // own context, so a day tracked in simple mode is later shown in the express
                // layout.
                if (DateUtils.isSameDay(displayDate, new Date())) {
                    Constants.isExpress = CommonSettingProvider.PersonalInfo.isSimple(getApp());
                } else {
                    // A context still in NONE mode has its mode inferred from the day's food
                    // trackers and saved before the express flag is derived.
                    if (pointContext.getMode() == Constants.Switcher.NONE.getValue()) { // 往前兼容.
                        configureModeOnLegacyContext(pointContext);
                    }
                    Constants.isExpress = pointContext.getMode() == Constants.Switcher.SIMPLE.getValue();
                }
                flushListByDate(displayDate, CustomAppUtils.isNeedSync(false, getContext()));
                dptExpandableListAdapter.notifyDataSetChanged();
                // right arrow disable!!
                Date today = new Date();
                // daysBetween(a, b) is positive when b lies after a, as the date picker's
                // future-date check shows. So result >= 0 means the shown day is today or later,
                // and the right arrow is hidden. Example: one day back gives -1 and keeps the
                // arrow visible.
                int result = CustomAppUtils.daysBetween(today, displayDate);
                if (result >= 0) {
                    rightArrow.setVisibility(View.INVISIBLE);
                    rightArrowDeash.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                    rightArrowDeash.setVisibility(View.VISIBLE);
                }

                // Two limits hide the left arrow: being 59 or more days before today, or not being
                // after the getting-started date. Example: stepping from 58 to 59 days back gives
                // gsResult 59 and hides it, so the arrows go no further. If the start date is 3
                // days back and the view reaches it, gsResult2 is 0 and the arrow hides.
                int gsResult = CustomAppUtils.daysBetween(displayDate, today);
                if (gsResult >= 59) {
                    leftArrow.setVisibility(View.INVISIBLE);
                    leftArrowDeash.setVisibility(View.INVISIBLE);
                } else {
                    int gsResult2 = CustomAppUtils.daysBetween(displayDate, gettingStartDate);
                    if (gsResult2 < 0) {
                        leftArrow.setVisibility(View.VISIBLE);
                        leftArrowDeash.setVisibility(View.VISIBLE);
                    } else {
                        leftArrow.setVisibility(View.INVISIBLE);
                        leftArrowDeash.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
    }

    /**
     * Mirror of getLeftClick, one day forward. Here the adapter is notified first and the list is
     * reloaded last, after the arrow states are set.
     */
    private View.OnClickListener getRightClick() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                displayDate = dateUtils.addDays(displayDate, 1);
                Constants.pointHomePageSelectDate = displayDate;
                titleDate(displayDate);
                PointTrackerContext pointContext = getPointTrackerContextByDate(Constants.pointHomePageSelectDate);
                if (pointContext.getMySuccessHistory() != null && !pointContext.getMySuccessHistory().isEmpty()) {
                    myHistoryText.setText(pointContext.getMySuccessHistory());
                    myHistoryText.setVisibility(View.VISIBLE);
                } else {
                    myHistoryText.setText("");
                    myHistoryText.setVisibility(View.GONE);
                }
                // Same mode rule as the left arrow: the live setting for today, the day's stored
                // mode otherwise.
                if (DateUtils.isSameDay(displayDate, new Date())) {
                    Constants.isExpress = CommonSettingProvider.PersonalInfo.isSimple(getApp());
                } else {
                    if (pointContext.getMode() == Constants.Switcher.NONE.getValue()) { // 往前兼容.
                        configureModeOnLegacyContext(pointContext);
                    }
                    Constants.isExpress = (pointContext.getMode() == Constants.Switcher.SIMPLE.getValue());
                }
                dptExpandableListAdapter.notifyDataSetChanged();

                // right arrow disable!!
                Date today = new Date();
                // Reaching today yields 0 and hides the right arrow, which keeps future days out
                // of reach by arrows.
                int result = CustomAppUtils.daysBetween(today, displayDate);
                if (result >= 0) {
                    rightArrow.setVisibility(View.INVISIBLE);
                    rightArrowDeash.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                    rightArrowDeash.setVisibility(View.VISIBLE);
                }

                int gsResult = CustomAppUtils.daysBetween(displayDate, today);
                if (gsResult >= 59) {
                    leftArrow.setVisibility(View.INVISIBLE);
                    leftArrowDeash.setVisibility(View.INVISIBLE);
                } else {
                    int gsResult1 = CustomAppUtils.daysBetween(displayDate, gettingStartDate);
                    if (gsResult1 < 0) {
                        leftArrow.setVisibility(View.VISIBLE);
                        leftArrowDeash.setVisibility(View.VISIBLE);
                    } else {
                        leftArrow.setVisibility(View.INVISIBLE);
                        leftArrowDeash.setVisibility(View.INVISIBLE);
                    }
                }
                flushListByDate(displayDate, CustomAppUtils.isNeedSync(false, getContext()));
            }
        };
    }

    /**
     * Builds the listener for both date labels. It opens a date picker preset to displayDate. Once
     * a day is chosen, it clamps that day into the allowed range, sets the arrows, and reloads the
     * day's context and mode. It then either reloads the list at once or first shows a warning
     * dialog whose OK button does the reload.
     */
    private View.OnClickListener getPointTrackDateTx() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                CustomAppUtils.DatePickerDialogManager.updateCalendar(displayDate);
                CustomAppUtils.DatePickerDialogManager
                        .buildDatePickerDialog(getContext())
                        .setDefault().createDialog(new CustomAppUtils.DatePickerDialogManager.ValueSetHandler() {

                    @Override
                    public void handler(int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day are replaced, so the picked date keeps the
                        // current time of day.
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        displayDate = c.getTime();
                        Date today = new Date();
                        // 0: no warning, 1: future date, 2: more than 60 days back, 3: before the start date
                        int switchInt = 0;
                        // Future pick: result > 0 snaps displayDate to now and selects warning 1.
                        // Example: picking three days ahead gives 3, so today is shown with the
                        // future-date alert.
                        int result = CustomAppUtils.daysBetween(today, displayDate);
                        if (result > 0) {
                            displayDate = today;
                            rightArrow.setVisibility(View.INVISIBLE);
                            rightArrowDeash.setVisibility(View.INVISIBLE);
                            switchInt = 1;
                        } else if (result < 0) {
                            rightArrow.setVisibility(View.VISIBLE);
                            rightArrowDeash.setVisibility(View.VISIBLE);
                        } else {
                            rightArrow.setVisibility(View.INVISIBLE);
                            rightArrowDeash.setVisibility(View.INVISIBLE);
                        }

                        // gsResult is the start date minus the picked day. A positive value means
                        // the pick lies before the getting-started date, so the pick is clamped to
                        // that date and warning 3 is chosen. Example: a start date 10 days back
                        // and a pick 12 days back give 2.
                        int gsResult = CustomAppUtils.daysBetween(displayDate, gettingStartDate);
                        if (gsResult < 0) {
                            leftArrow.setVisibility(View.VISIBLE);
                            leftArrowDeash.setVisibility(View.VISIBLE);
                        } else if (gsResult > 0) {
                            displayDate = gettingStartDate;
                            leftArrow.setVisibility(View.INVISIBLE);
                            leftArrowDeash.setVisibility(View.INVISIBLE);
                            switchInt = 3;
                        }
                        // Both halves compare the same two counts. They hold when the count from
                        // today to the pick cancels the count from the pick to the start date,
                        // that is when the start date is today. In that case no arrow is shown.
                        if (result == gsResult * -1 && gsResult == result * -1) {
                            rightArrow.setVisibility(View.INVISIBLE);
                            rightArrowDeash.setVisibility(View.INVISIBLE);
                            leftArrow.setVisibility(View.INVISIBLE);
                            leftArrowDeash.setVisibility(View.INVISIBLE);
                        }
                        // More than 59 days back: the pick is replaced by exactly 60 days before
                        // now and warning 2 is chosen. Example: picking 75 days back gives 75,
                        // lands on day -60, and the dialog names that date.
                        int result1 = CustomAppUtils.daysBetween(displayDate, today);
                        if (result1 > 59) {
                            leftArrow.setVisibility(View.INVISIBLE);
                            leftArrowDeash.setVisibility(View.INVISIBLE);
                            displayDate = dateUtils.addDays(new Date(), -60); //回上60天
                            switchInt = 2;
                        } else {
                            // Second future guard, applied to the clamped date. If it still lies
                            // more than one day ahead, it is reset to now, and the warning depends
                            // on whether now is after the start date.
                            int diff = CustomAppUtils.daysBetween(today, displayDate);
                            if (diff > 1) {
                                displayDate = new Date();
                                rightArrow.setVisibility(View.INVISIBLE);
                                rightArrowDeash.setVisibility(View.INVISIBLE);
                                int gsResult1 = CustomAppUtils.daysBetween(displayDate, gettingStartDate);
                                if (gsResult1 < 0) {
                                    leftArrow.setVisibility(View.VISIBLE);
                                    leftArrowDeash.setVisibility(View.VISIBLE);
                                    switchInt = 1;
                                } else {
                                    leftArrow.setVisibility(View.INVISIBLE);
                                    leftArrowDeash.setVisibility(View.INVISIBLE);
                                    switchInt = 3;
                                }
                            }
                        }

                        // On the start date itself nothing earlier is allowed, so the left arrows
                        // are hidden whatever the checks above set.
                        if (DateUtils.isSameDay(displayDate, gettingStartDate)) {
                            leftArrow.setVisibility(View.INVISIBLE);
                            leftArrowDeash.setVisibility(View.INVISIBLE);
                        }
                        Constants.pointHomePageSelectDate = displayDate;
                        titleDate(displayDate);
                        PointTrackerContext pointContext = getPointTrackerContextByDate(Constants.pointHomePageSelectDate);
                        if (DateUtils.isSameDay(displayDate, new Date())) {
                            Constants.isExpress = CommonSettingProvider.PersonalInfo.isSimple(getApp());
                        } else {
                            if (pointContext.getMode() == Constants.Switcher.NONE.getValue()) { // 往前兼容.
                                configureModeOnLegacyContext(pointContext);
                            }
                            Constants.isExpress = pointContext.getMode().intValue() == Constants.Switcher.SIMPLE.getValue();
                        }
                        // For warnings, the reload waits until the user taps OK. Warnings 2 and 3
                        // both use the 60-day string formatted with the clamped date, and warning
                        // 1 uses the future-date string. With no warning the list reloads at once.
                        if (switchInt == 2) {
                            UIUtil.confirm(getActivity(), null, String.format(getContext().getResources().getString(R.string.can_not_go_back_60), CustomAppUtils.getFormatedDateString(displayDate)),
                                    getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            flushListByDate(displayDate, CustomAppUtils.isNeedSync(false, getContext()));
                                        }
                                    });
                        } else if (switchInt == 1) {
                            UIUtil.confirm(getActivity(), null, getContext().getResources().getString(R.string.can_not_go_to_this_date_in_the_future),
                                    getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            flushListByDate(displayDate, CustomAppUtils.isNeedSync(false, getContext()));
                                        }
                                    });
                        } else if (switchInt == 3) {
                            UIUtil.confirm(getActivity(), null, String.format(getContext().getResources().getString(R.string.can_not_go_back_60), CustomAppUtils.getFormatedDateString(displayDate)),
                                    getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            flushListByDate(displayDate, CustomAppUtils.isNeedSync(false, getContext()));
                                        }
                                    });
                        } else {
                            flushListByDate(displayDate, CustomAppUtils.isNeedSync(false, getContext()));
                        }
                    }
                });
            }
        };
    }

    /**
     * Writes the long-format date into the action-bar label and its dash twin. Only the action-bar
     * label gets the bold font.
     */
    private void titleDate(Date date) {
        pointTrackDateTx.setText(CustomAppUtils.getLongDateFormatString(date));
        pointTrackDateTx.setTypeface(mainPage.getWWBold2Font());
        pointTrackDateTxDeash.setText(CustomAppUtils.getLongDateFormatString(date));
    }

    /**
     * Both handlers use the no-argument Handler constructor, so they deliver on the thread that
     * constructs the fragment, which must have a Looper. Results from syncNew's worker thread
     * therefore run their UI work on that thread. Each handler first calls checkAndRestartDB from
     * the base class before acting on the code.
     */
    public PointTrackerFragment() {
        super();

        newSyncHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                checkAndRestartDB();
                switch (msg.arg1){
                    // Sync succeeded and a full reload was requested: the day's context and list
                    // are reloaded from the freshly merged data.
                    case beforeFlush:
                        endLoading();
                        titleDate(displayDate);
                        pointTrackerContext = getPointTrackerContextByDate(displayDate);
                        flushListByDate(displayDate, CustomAppUtils.isNeedSync(false, getContext()));
                        break;
                    // Sync succeeded without a reload request: only the totals and arcs are
                    // recomputed from the list already on screen.
                    case afterFlush:
                        dptFlagShow();
                        endLoading();
                        break;
                    // Sync failed: the day is still reloaded from local data, without a further
                    // sync, before the fixed alert is shown.
                    case 2:
                        titleDate(displayDate);
                        pointTrackerContext = getPointTrackerContextByDate(displayDate);
                        flushListByDate(displayDate, false);
                        endLoading();
                        UIUtil.alert(getActivity(), "A rede n\u00e3o est\u00e1 dispon\u00edvel");
                        break;
                    default:
                        break;
                }
            }
        };

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                checkAndRestartDB();
                switch (msg.arg1){
                    case 2:
                        titleDate(displayDate);
                        pointTrackerContext = getPointTrackerContextByDate(displayDate);
                        flushListByDate(displayDate, false);
                        endLoading();
                        // The ErrorBean is read without a null check, so any code-2 message sent
                        // to this handler must carry one.
                        ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
                        UIUtil.alert(getActivity(), errorBean.getMessage());
                        break;
                    case beforeFlush:
                        endLoading();
                        titleDate(displayDate);
                        pointTrackerContext = getPointTrackerContextByDate(displayDate);
                        flushListByDate(displayDate, CustomAppUtils.isNeedSync(false, getContext()));
                        break;
                    case afterFlush:
                        dptFlagShow();
                        endLoading();
                        break;
                    // Posted after a drag-and-drop move: starts a sync that only redraws the dash
                    // afterwards.
                    case beginFlush:
                        syncNew(false);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Apache Commons Lang DateUtils has only static methods. This instance just serves as a
     * receiver for addDays and holds no state.
     */
    DateUtils dateUtils;

    /**
     * Casts the host to TrackerMainPage, so this fragment can only be attached to that activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parent = (TrackerMainPage) activity;
    }

    /**
     * Wires the view after inflation, and the order matters. Injection must precede any view use,
     * and initDB must precede the first query, the SyncLogs read just below. The method then picks
     * the starting day from the intent or uses today, and loads that day's context. It creates the
     * adapter over the shared list, installs the drag, click and date listeners, and adds the
     * history footer.
     */
    @Override
    protected void onProcessContentView(View v) {
        ViewUtils.inject(this, v);
        initDB();
        lastSync = CustomAppUtils.getSyncLogs(dbUtilsForFood).getLatestSyncTimestamp();
        Constants.pointHomePageSelectDate = new Date(); //每次需要当天日期初始化
        this.actionBar = mainPage.getSupportActionBar();
        actionBar.setCustomView(R.layout.point_tracker_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        // These three lookups replace the injected views with the ones inside the action bar's
        // custom layout. Clicks and text on those fields therefore go to the bar, which is hidden
        // further down.
        pointTrackDateTx = (TextView) actionBar.getCustomView().findViewById(R.id.pointTrackDateTx);
        leftArrow = (ImageView) actionBar.getCustomView().findViewById(R.id.leftArrow);
        rightArrow = (ImageView) actionBar.getCustomView().findViewById(R.id.rightArrow);

        if (getActivity().getIntent().hasExtra("needSync")) {
            fromGettingStart = true;
        }

        // Opening on a passed date. The extra is at once replaced with the current time, so
        // re-creating the view from the same intent starts on today instead.
        if (getActivity().getIntent().hasExtra("trackDate")) {
            displayDate = (Date) getActivity().getIntent().getSerializableExtra("trackDate");
            getActivity().getIntent().putExtra("trackDate", new Date());
            Constants.pointHomePageSelectDate = displayDate;
            try {
                pointTrackerContext = getPointTrackerContextByDate(Constants.pointHomePageSelectDate);

                if (pointTrackerContext.getMode() == Constants.Switcher.NONE.getValue()) { // 往前兼容.
                    configureModeOnLegacyContext(pointTrackerContext);
                }
                Constants.isExpress = pointTrackerContext.getMode() == Constants.Switcher.SIMPLE.getValue();

                // limit(2) only tests whether at least two context rows exist. With two, the right
                // arrow shows unless the passed date is today; with fewer it stays hidden.
                List<PointTrackerContext> pointTrackerContextList = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class).limit(2));
                // needRecalc on a past day recomputes the following days of the current tracking
                // week from this day's values.
                if (getActivity().getIntent().hasExtra("needRecalc") && !DateUtils.isSameDay(new Date(), displayDate)) {
                    updateThisWeekWeeklyRemain(pointTrackerContext);
                }
                if (pointTrackerContextList != null && pointTrackerContextList.size() == 2) {
                    rightArrow.setVisibility(View.VISIBLE);
                    rightArrowDeash.setVisibility(View.VISIBLE);
                    if (DateUtils.isSameDay(new Date(), displayDate)) {
                        rightArrow.setVisibility(View.INVISIBLE);
                        rightArrowDeash.setVisibility(View.INVISIBLE);
                    }
                } else {
                    rightArrow.setVisibility(View.INVISIBLE);
                    rightArrowDeash.setVisibility(View.INVISIBLE);
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            // Default path: show today in the mode from settings, and write that mode into today's
            // context row.
            displayDate = new Date();
            Constants.isExpress = CommonSettingProvider.PersonalInfo.isSimple(getApp());
            displayDate.getHours();
            rightArrow.setVisibility(View.INVISIBLE);
            rightArrowDeash.setVisibility(View.INVISIBLE);

            pointTrackerContext = getPointTrackerContextByDate(displayDate);
            try {
                pointTrackerContext.setMode(CommonSettingProvider.PersonalInfo.getSwitchMode(getApp()).getValue());
                dbUtilsForFood.saveOrUpdate(pointTrackerContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        titleDate(displayDate);
        if (DateUtils.isSameDay(displayDate, gettingStartDate)) {
            leftArrow.setVisibility(View.INVISIBLE);
            leftArrowDeash.setVisibility(View.INVISIBLE);
        }

        // The adapter holds this same list object. flushListByDate clears and refills it in place
        // and then notifies, so this field must never be reassigned, or the adapter would keep
        // showing the old list.
        list = new ArrayList<TrakerList>();
        dptExpandableListAdapter = new DPTExpandableListAdapter(getActivity(), list);

        // Group 0 (activities, the first group) is excluded from dragging, and drops onto it are
        // ignored below too; meal groups 1-4 hold meal_time_id 0-3.
        dailyExpandable.setUnDragGroups(0);
        dailyExpandable.setAdapter(dptExpandableListAdapter);

        // Returning false leaves expand and collapse to the default behaviour.
        dailyExpandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return false;
            }
        });
        //为了处理拖动时的滑动监听
        dailyExpandable.setTouchDropDownListener(new ExpandListviewTouch.OnTouchDropDownListener() {

            // from and to are group positions. Group 0 is activities and groups 1 to 4 map to
            // meal_time_id 0 to 3, hence to - 1. Example: dragging a lunch entry (group 2) onto
            // dinner (group 3) writes meal_time_id 2. The row also gets the current time as
            // last_modify_date, then the list reloads.
            @Override
            public void onDown(Integer childPosition, int from, int to) {
                if (from == 0 || from == to || to == 0) {
                    return;
                }

                TrakerList trakerListFrom = list.get(from);
                LogUtils.e("trakerListFrom size : " + trakerListFrom.getList().size());
                TrackerItem items = trakerListFrom.getList().get(childPosition);
                try {
                    dbUtilsForFood.execNonQuery("update food_tracker set meal_time_id = " + (to - 1) + ","
                            + "last_modify_date=" + new Date().getTime() + " where id = " + items.id);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                flushListByDate(displayDate, false);
                // A sync is requested only with connectivity. Offline, the move stays local with
                // its new modification time.
                if (CustomAppUtils.hasConnectivity(getApp())) {
                    Message message = new Message();
                    message.arg1 = beginFlush;
                    handler.sendMessage(message);
                }
            }
        });

        // Opens the editor for the tapped entry. A childPosition of -1 means the group header was
        // tapped, and nothing happens.
        dailyExpandable.setOnListChildClickListener(new ExpandListviewTouch.OnListChildClickListener() {
            @Override
            public void onClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                long id) {
                if (lock)
                    // 当正进入另一个页面时，快速的连续点击不处理
                    return;
                lock = true;
                if (childPosition != -1) {
                    // Activity entries of type 101 open the activity editor. Types 102 and 103
                    // only show a cannot-edit alert, and any other type does nothing.
                    if (list.get(groupPosition).iconId == Constants.ContentType.ACTIVITIES) {
                        ActivitesEdit activitesEdit = new ActivitesEdit();
                        activitesEdit.trackId = list.get(groupPosition).getList().get(childPosition).id;
                        activitesEdit.id = list.get(groupPosition).getList().get(childPosition).foodId;
                        activitesEdit.trackerDate = displayDate;
                        activitesEdit.actionType = Constants.ActionType.ActivityEdit;
                        int type = list.get(groupPosition).getList().get(childPosition).type;
                        if (type == 101)
                            loadNextForResult(WWActivityAddActivity.class, 13, "serial", activitesEdit);
                        else if (type == 102) {
                            UIUtil.alert(PointTrackerFragment.this.getActivity(), getContext().getResources().getString(R.string.this_activity_cannot_be_edited));
                        } else if (type == 103) {
                            UIUtil.alert(PointTrackerFragment.this.getActivity(), getContext().getResources().getString(R.string.this_activity_cannot_be_edited));
                        }
                    } else {
                        // Food entries copy id, food id, date, group, type, name, points and
                        // obsolete flag into a FoodItemEdit, and getFoodTypeAndLoadNext picks the
                        // screen. A NullPointerException while reading the child is logged and the
                        // tap is ignored.
                        try {
                        FoodItemEdit foodItemEdit = new FoodItemEdit();
                        if (childPosition != -1) {
                            foodItemEdit.trackId = list.get(groupPosition).getList().get(childPosition).id;
                            foodItemEdit.id = list.get(groupPosition).getList().get(childPosition).foodId;
                            foodItemEdit.trackDate = displayDate;
                            foodItemEdit.contentType = list.get(groupPosition).iconId;
                            foodItemEdit.type = list.get(groupPosition).getList().get(childPosition).type;
                            foodItemEdit.foodName = list.get(groupPosition).getList().get(childPosition).foodName;
                            foodItemEdit.point = list.get(groupPosition).getList().get(childPosition).foodPoints;
                            foodItemEdit.obsolete = list.get(groupPosition).getList().get(childPosition).obsolete;

                            getFoodTypeAndLoadNext(foodItemEdit);
                        } else {
                            LogUtils.e("选择的是group");
                        }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                }
                lock = false;
            }
        });

        // The action bar is hidden. Its date label and arrows are still wired below, next to their
        // dash twins.
        actionBar.hide();

        // Each arrow and date label gets its own listener instance from the factories. All of them
        // act on the same fragment fields, so the bar and dash controls behave identically.
        leftArrow.setOnClickListener(getLeftClick());
        leftArrowDeash.setOnClickListener(getLeftClick());
        rightArrow.setOnClickListener(getRightClick());
        rightArrowDeash.setOnClickListener(getRightClick());
        pointTrackDateTx.setOnClickListener(getPointTrackDateTx());
        pointTrackDateTxDeash.setOnClickListener(getPointTrackDateTx());

        // Footer inflated without a parent and added below the groups. Its label shows the day's
        // history text when that text is non-empty, and is hidden otherwise.
        footerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.my_history_group_item, null);
        myHistoryText = (TextView) footerView.findViewById(R.id.my_history_tx);
        myHistoryText.setVisibility(View.GONE);
        if (pointTrackerContext.getMySuccessHistory() != null && !pointTrackerContext.getMySuccessHistory().isEmpty()) {
            myHistoryText.setText(pointTrackerContext.getMySuccessHistory());
            myHistoryText.setVisibility(View.VISIBLE);
        } else {
            myHistoryText.setText("");
            myHistoryText.setVisibility(View.GONE);
        }

        // Tapping the footer opens an edit dialog seeded with the current text. Save writes the
        // text to pointTrackerContext with a new modification time and updates the row. When
        // online, it also runs a sync that reloads the list. Any failure is logged, and the dialog
        // still closes.
        footerView.findViewById(R.id.my_history_rel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myHistoryText.setVisibility(View.VISIBLE);

                View view = LayoutInflater.from(v.getContext()).inflate(R.layout.dialog_change_my_success_history, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(getContext().getResources().getString(R.string.my_history_ttl));
                builder.setView(view);
                builder.create();
                final AlertDialog dialog = builder.show();
                final Button cancelButton = (Button) view.findViewById(R.id.btnCancel);
                Button saveButton = (Button) view.findViewById(R.id.btnSave);
                final EditText historyEdit = (EditText) view.findViewById(R.id.my_history_edit);
                historyEdit.setText(myHistoryText.getText());
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String txt = historyEdit.getText().toString();
                            myHistoryText.setText(txt);
                            pointTrackerContext.setMySuccessHistory(txt);
                            pointTrackerContext.setLastModifiedDate(new Date());
                            dbUtilsForFood.update(pointTrackerContext);
                            if (CustomAppUtils.hasConnectivity(getActivity())) {
                                syncNew(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        // Added last, after the adapter was set, as a non-selectable footer with no data object.
        dailyExpandable.addFooterView(footerView, null, false);
    }

    /**
     * Deletes one tracked entry by its tracker id. The entry is first removed from the matching
     * group in memory, with its points taken off the group sum. The database row is then
     * soft-deleted by setting archived to 1 with a new modification time, which the day queries
     * filter out. Finally the list is rebuilt from the database.
     */
    public void deleteTrackerItem(Constants.ContentType type, Long id) {

        try {
            TrakerList listItem;
            for (int i = 0; i < list.size(); i++) {
                listItem = list.get(i);
                if (listItem.iconId == type) {
                    List<TrackerItem> trackerItems = listItem.getList();
                    for (int j = 0; j < trackerItems.size(); j++) {
                        TrackerItem trackerItem = trackerItems.get(j);
                        // Ids are compared as long values, because comparing the Long objects with
                        // == would only match small cached values.
                        if (trackerItem.id.longValue() == id.longValue()) {
                            listItem.pointSum -= trackerItem.foodPoints;
                            trackerItems.remove(trackerItem);
                            break;
                        }
                    }
                }
            }

            // Activities are archived in activity_tracker; every other group is archived in
            // food_tracker.
            if (type == Constants.ContentType.ACTIVITIES) {
                try {
                    ActivityTracker activityTracker = dbUtilsForFood.findFirst(Selector.from(ActivityTracker.class).where("id", " = ", id));
                    activityTracker.setArchived(1);
                    activityTracker.setLastModifiedDate(new Date());
                    dbUtilsForFood.update(activityTracker);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Date now = new Date();
                    FoodTracker foodTracker = dbUtilsForFood.findFirst(Selector.from(FoodTracker.class).where("id", " = ", id));
                    foodTracker.setArchived(1);
                    foodTracker.setLastModifiedDate(now);
                    dbUtilsForFood.update(foodTracker);
                    LogUtils.e(now.getTime() + "  " + foodTracker.toString());
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            dptExpandableListAdapter.notifyDataSetChanged();
            flushListByDate(displayDate, CustomAppUtils.isNeedSync(false, getContext()));
        } catch (NullPointerException e) {
            e.printStackTrace();
            dptExpandableListAdapter.notifyDataSetChanged();
            flushListByDate(displayDate, CustomAppUtils.isNeedSync(false, getContext()));
        }
    }

    /**
     * Rebuilds the day's list in place. It clears the list, loads the non-archived food and
     * activity trackers for the date, and groups them through convertToTrakerLists. It then
     * refreshes the adapter and the dash. A database error is logged, and the dash is still
     * redrawn.
     */
    private void flushListByDate(Date date, boolean needSync) {
        list.clear();
        try {

            convertToTrakerLists(getFoodTracker(date), getActivityTracker(date));
            // The adapter normally exists from onProcessContentView; this branch creates it and
            // its listeners only if it is still null.
            if (dptExpandableListAdapter == null) {
                dptExpandableListAdapter = new DPTExpandableListAdapter(getActivity(), list);
                dailyExpandable.setAdapter(dptExpandableListAdapter);

                dailyExpandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        return false;
                    }
                });

                dailyExpandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {
                        if (list.get(groupPosition).iconId == Constants.ContentType.ACTIVITIES) {
                            ActivitesEdit activitesEdit = new ActivitesEdit();
                            activitesEdit.trackId = list.get(groupPosition).getList().get(childPosition).id;
                            activitesEdit.id = list.get(groupPosition).getList().get(childPosition).foodId;
                            activitesEdit.trackerDate = displayDate;
                            activitesEdit.actionType = Constants.ActionType.ActivityEdit;
                            loadNextForResult(WWActivityAddActivity.class, 13, "serial", activitesEdit);
                        } else {
                            FoodItemEdit foodItemEdit = new FoodItemEdit();
                            foodItemEdit.trackId = list.get(groupPosition).getList().get(childPosition).id;
                            foodItemEdit.id = list.get(groupPosition).getList().get(childPosition).foodId;
                            foodItemEdit.trackDate = displayDate;
                            foodItemEdit.contentType = list.get(groupPosition).iconId;
                            foodItemEdit.type = list.get(groupPosition).getList().get(childPosition).type;
                        }

                        return false;
                    }
                });
            } else {
                dptExpandableListAdapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // For a day in the current tracking period, the point priority comes from the settings
        // rather than from a stored context.
        if (CustomAppUtils.inCurrentTrackingDay(displayDate, new Date(), Constants.TRACKING_DAY)) {
            calcuateModeCode = CommonSettingProvider.PersonalInfo.getPointPriority(getApp()); // 获取设置priority的值

        }
        dptFlagShow();
    }

    /**
     * Recomputes the totals from the list on screen and redraws the dash. Any exception escaping
     * updateDash is logged.
     */
    private void dptFlagShow() {        //更新dpt
        try {
            TrackBean trackBean = calculateTrackBean(list, calcuateModeCode);
            updateDash(trackBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Groups in display order: activities, breakfast, lunch, dinner, snack. Each group ends with
     * an empty placeholder item.
     */
    List<TrakerList> list;

    RelativeLayout footerView;
    DPTExpandableListAdapter dptExpandableListAdapter;

    /**
     * Opens the host's sliding menu.
     */
    @OnClick(R.id.bb_menu)
    public void bbMenuClick(View view) {
        parent.showWWmenu();
    }


    /**
     * Switches to the weight tracker. It records the weight tracker as the last screen, restores
     * and shows a titled action bar (hidden while this fragment is active), sets fragment index 0
     * and swaps in TrackerFragment.
     */
    @OnClick(R.id.bb_myweight)
    public void bbMyweightClick(View view) {

        CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Weight_Tracker.getValue());

        actionBar.setCustomView(R.layout.ww_bar);
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.barTitleTx);
        title.setText(getString(R.string.weight_tracker));
        title.setTypeface(mainPage.getWWBold2Font());
        title.setPadding(80, 0, 0, 0);
        actionBar.show();
        parent.setFragmentIndex(0);
        parent.switchContent(new TrackerFragment());
    }

    /**
     * Opens the food list with a meal slot guessed from the hour: 5-10 breakfast, 11-14 lunch,
     * 15-17 snack, 18 or later dinner; 0-4 keeps the breakfast default. Example: at 16:30 the hour
     * is 16, so snack is preset. Both editor objects carry today's date, not the selected day. The
     * request goes through the host activity with code 13.
     */
    @OnClick(R.id.bb_image_plusButton)
    public void bbPlusButton(View view) {
        try {
            Intent intent = new Intent(getContext(), FoodSortListActivityNew.class);
            if (Constants.pointHomePageSelectDate == null) {
                Constants.pointHomePageSelectDate = new Date();
            }
            int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            Constants.ContentType contType = Constants.ContentType.BREAKFAST;
            if (now >= 5 && now < 11) {
                contType = Constants.ContentType.BREAKFAST;
            }
            if (now >= 11 && now < 15) {
                contType = Constants.ContentType.LUNCH;
            }
            if (now >= 15 && now < 18) {
                contType = Constants.ContentType.SNACK;
            }
            if (now >= 18) {
                contType = Constants.ContentType.DINNER;
            }

            FoodItemEdit foodItemEdit = new FoodItemEdit();
            foodItemEdit.trackDate = new Date();
            foodItemEdit.contentType = contType;
            ActivitesEdit activitesEdit = new ActivitesEdit();
            activitesEdit.trackerDate = new Date();
            activitesEdit.actionType = Constants.ActionType.ActivityAdd;

            intent.putExtra("serial", foodItemEdit);
            intent.putExtra("serial_aux", activitesEdit);
            ((Activity) getContext()).startActivityForResult(intent, 13);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.bb_synclogo202)
    public void bbMonitorClick(View view) {
    }

    /**
     * Starts the activity list for today with request code 13, from the fragment itself rather
     * than from the host activity as the plus button does.
     */
    @OnClick(R.id.bb_activities)
    public void bbActivitiesClick(View view) {
        Intent intent = new Intent(getContext(), ActivitySortListActivity1.class);
        ActivitesEdit activitesEdit = new ActivitesEdit();
        activitesEdit.trackerDate = new Date();
        activitesEdit.actionType = Constants.ActionType.ActivityAdd;
        intent.putExtra("serial", activitesEdit);
        startActivityForResult(intent, 13);
    }

    /**
     * Loads the day's non-archived food trackers between the two bounds returned by
     * convertDateToLongRangeArray, skipping type 503 rows. Both bounds are inclusive. On a
     * database error an empty list is returned.
     */
    private List<FoodTracker> getFoodTracker(Date date) {
        List<FoodTracker> trackerList = new ArrayList<FoodTracker>();
        long[] longs = CustomAppUtils.convertDateToLongRangeArray(date);
        try {
            trackerList = dbUtilsForFood.findAll(Selector.from(FoodTracker.class)
                    .where("record_date", " >= ", "" + longs[0]).and(" record_date ", " <= ", "" + longs[1])
                    .and(" archived ", " = ", "0").and("type", "<>", "503"));

        } catch (DbException e) {
            e.printStackTrace();
        }
        return trackerList;
    }

    /**
     * Same inclusive day range and archive filter, applied to activity trackers; each loaded name
     * is logged.
     */
    private List<ActivityTracker> getActivityTracker(Date date) {
        List<ActivityTracker> trackerList = new ArrayList<ActivityTracker>();
        long[] longs = CustomAppUtils.convertDateToLongRangeArray(date);
        try {
            trackerList = dbUtilsForFood.findAll(Selector.from(ActivityTracker.class).where("record_date", " >= ", "" + longs[0]).and(" record_date ", " <= ", "" + longs[1]).and(" archived ", " = ", "0"));
            if (trackerList != null && !trackerList.isEmpty()) {
                for (ActivityTracker activityTracker : trackerList) {
                    LogUtils.e(activityTracker.getActivityName());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return trackerList;
    }

    /**
     * Redraws the dash from a computed TrackBean and saves it. Each DecoView gets a grey
     * background series from 0 to 1 and a coloured data series. Charts are drawn only while the
     * fragment is attached, but the totals are written to the day's context in every case. After
     * that, the later days of the week are recalculated.
     */
    private void updateDash(TrackBean trackBean) {

        // The edit, done and fit-points listeners are reinstalled on every redraw. A fit-points
        // tap adds an activity on the selected day, defaulting to today when none is set.
        btn_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                expandList();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unExpandList();
            }
        });

        relative_layout_text_pontos_fit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ActivitySortListActivity1.class);
                if (Constants.pointHomePageSelectDate == null) {
                    Constants.pointHomePageSelectDate = new Date();
                }
                ActivitesEdit activitesEdit = new ActivitesEdit();
                activitesEdit.trackerDate = Constants.pointHomePageSelectDate;
                activitesEdit.actionType = Constants.ActionType.ActivityAdd;
                intent.putExtra("serial", activitesEdit);
                ((Activity) getContext()).startActivityForResult(intent, 13);
            }
        });

        weeklyRemainingTx.setText("" + trackBean.wpt);
        dailyRemainingTx.setText("" + trackBean.dptRemain);
        dailyUsedTx.setText("" + trackBean.dptUsed);
        // The fit-points goal from settings feeds both the total label and the fit arc's upper
        // bound. The fit-points icon layout is always hidden and its arc layout always shown.
        Integer fitPointsTotal = CommonSettingProvider.PersonalInfo.getFitPointsGoal(getContext());
        RelativeLayout layoutFitPointsIcon = (RelativeLayout) findViewById(R.id.RelativeLayoutFitPointsIcon);
        layoutFitPointsIcon.setVisibility(View.GONE);

        RelativeLayout layoutFitPointsArcView = (RelativeLayout) findViewById(R.id.RelativeLayoutFitPointsArcView);
        layoutFitPointsArcView.setVisibility(View.VISIBLE);


        fitPointsUsedTx.setText("" + trackBean.wap);
        if (isAdded()) {
            fitPointTotalTx.setText(getResources().getString(R.string.of) + " " + fitPointsTotal);


            SeriesItem seriesItem1 = new SeriesItem.Builder(Color.parseColor("#FFE2E2E2"))
                    .setRange(0, 1, 1)
                    .build();

            // The used arc's range grows to the used amount when that amount exceeds the target,
            // so an overrun shows a full arc. Example: dpt 30 with 35 used gives range 0 to 35 at
            // 35.
            SeriesItem seriesItem2 = new SeriesItem.Builder(Color.parseColor("#f8b243"))
                    .setRange(0, trackBean.dpt < trackBean.dptUsed ? trackBean.dptUsed : trackBean.dpt, trackBean.dptUsed)
                    .build();

            dailyUsedArcView.deleteAll();
            dailyUsedArcView.addSeries(seriesItem1);
            dailyUsedArcView.addSeries(seriesItem2);

            SeriesItem seriesItem3 = new SeriesItem.Builder(Color.parseColor("#FFE2E2E2"))
                    .setRange(0, 1, 1)
                    .build();

            // The remaining arc runs from 0 to the daily target, drawn at the remaining value.
            SeriesItem seriesItem4 = new SeriesItem.Builder(Color.parseColor("#22c064"))
                    .setRange(0, trackBean.dpt, trackBean.dptRemain)
                    .build();

            dailyRemainingArcView.deleteAll();
            dailyRemainingArcView.addSeries(seriesItem3);
            dailyRemainingArcView.addSeries(seriesItem4);

            SeriesItem seriesItem5 = new SeriesItem.Builder(Color.parseColor("#FFE2E2E2"))
                    .setRange(0, 1, 1)
                    .build();

            // A negative weekly remainder lowers the range start to that value. Example: wpt -4
            // with globeWpt 42 gives range -4 to 42 at -4; wpt 10 gives 0 to 42 at 10.
            SeriesItem seriesItem6 = new SeriesItem.Builder(Color.parseColor("#fe5500"))
                    .setRange(trackBean.wpt < 0 ? trackBean.wpt : 0, trackBean.globeWpt, trackBean.wpt)
                    .build();

            weeklyRemainingArcView.deleteAll();
            weeklyRemainingArcView.addSeries(seriesItem5);
            weeklyRemainingArcView.addSeries(seriesItem6);

            SeriesItem seriesItem7 = new SeriesItem.Builder(Color.parseColor("#FFE2E2E2"))
                    .setRange(0, 1, 1)
                    .build();

            String colorNumber;
            // Express mode hides both daily arcs, shows the express header, and switches the text
            // colour, the plus icon and the sliding-menu logo. The other branch restores the
            // regular look. colorNumber then also colours the fit-points arc.
            if (Constants.isExpress) {
                relative_daily_remain_arc_view.setVisibility(View.GONE);
                relative_daily_used_arc_view.setVisibility(View.GONE);

                colorNumber = "#e86048";
                fitPointTotalTx.setTextColor(Color.parseColor(colorNumber));
                bb_image_plusButton = (ImageView) findViewById(R.id.bb_image_plusButton);
                bb_image_plusButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus_button_orange));

                layout_header.setVisibility(View.GONE);

                layout_header_express.setVisibility(View.VISIBLE);
                ImageView logoMenu = (ImageView) parent.getSlidingMenu().findViewById(R.id.logoMenu);
                logoMenu.setImageResource(R.drawable.logo_vigilantesdopeso_red);

            } else {
                relative_daily_remain_arc_view.setVisibility(View.VISIBLE);
                relative_daily_used_arc_view.setVisibility(View.VISIBLE);

                colorNumber = "#017bad";
                fitPointTotalTx.setTextColor(Color.parseColor(colorNumber));
                bb_image_plusButton = (ImageView) findViewById(R.id.bb_image_plusButton);
                bb_image_plusButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus_button));

                layout_header.setVisibility(View.VISIBLE);

                layout_header_express.setVisibility(View.GONE);
                ImageView logoMenu = (ImageView) parent.getSlidingMenu().findViewById(R.id.logoMenu);
                logoMenu.setImageResource(R.drawable.logo_nav_vp);
            }

            // Fit-points range: it starts at the remainder when that is negative, and ends at the
            // larger of the goal and the remainder. Example: goal 20 and wap 25 give 0 to 25 at
            // 25.
            SeriesItem seriesItem8 = new SeriesItem.Builder(Color.parseColor(colorNumber))
                    .setRange(trackBean.wap < 0 ? trackBean.wap : 0, fitPointsTotal > trackBean.wap ? (float) fitPointsTotal : trackBean.wap, trackBean.wap)
                    .build();

            fitPointsArcView.deleteAll();
            fitPointsArcView.addSeries(seriesItem7);
            fitPointsArcView.addSeries(seriesItem8);

        }

        // 储存计算的结果到db,以备同步用

        try {
            // The context is reloaded by date before writing, so the saved totals land on the row
            // for displayDate even if the field held another day.
            pointTrackerContext = getPointTrackerContextByDate(displayDate);
            pointTrackerContext.setRecordDate(displayDate);
            pointTrackerContext.setDailyPoint(trackBean.dpt);
            pointTrackerContext.setLastModifiedDate(new Date());
            pointTrackerContext.setWeeklyPoint(trackBean.globeWpt);
            pointTrackerContext.setWeeklyPointRemain(trackBean.wpt);
            pointTrackerContext.setWeeklyActivityPointEnrned(trackBean.dapt);
            pointTrackerContext.setWeeklyActivityPointRemain(trackBean.wap);

            // The footer label is refreshed here from the reloaded context, after every redraw.
            myHistoryText = (TextView) footerView.findViewById(R.id.my_history_tx);
            myHistoryText.setVisibility(View.GONE);
            if (pointTrackerContext.getMySuccessHistory() != null && !pointTrackerContext.getMySuccessHistory().isEmpty()) {
                myHistoryText.setText(pointTrackerContext.getMySuccessHistory());
                myHistoryText.setVisibility(View.VISIBLE);
            } else {
                myHistoryText.setText("");
                myHistoryText.setVisibility(View.GONE);
            }
            dbUtilsForFood.update(pointTrackerContext);
            // Recascades the later days of the current week from the totals just saved.
            updateThisWeekWeeklyRemain(pointTrackerContext);
        } catch (DbException e) {
            e.printStackTrace();
        } catch (NullPointerException e1) {
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            startActivity(intent);
            getActivity().finish();
        }

    }

    // Recalculates the contexts of the later days of the current tracking week, starting from the given one
    private void updateThisWeekWeeklyRemain(PointTrackerContext pointTrackerContext) {
        // Context ids are midnight timestamps, so the id converts directly back to its day.
        Date pointContextDate = new Date(pointTrackerContext.getId());
        Date now = new Date();

        CommonSettingProvider.PersonalInfo.isSimple(getContext());
        // Nothing is recalculated for today, or for a day outside the current tracking week.
        if (!DateUtils.isSameDay(pointContextDate, now)) {
            List<Date> dateListInWeek = CustomAppUtils.getCurrentTrackingDayCircle(now, Constants.TRACKING_DAY);
            if (CustomAppUtils.dateInWeek(pointContextDate, dateListInWeek)) {
                try {
                    // Loads contexts from the given day to the last day of the week (index 6 of
                    // the seven-day list). The second orderBy argument is the descending flag, so
                    // false sorts ascending: element 0 is the given day itself, and the rest are
                    // recalculated in day order.
                    List<PointTrackerContext> pointTrackerContextsBefore = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class).where("id", " >= ", "" + pointTrackerContext.getId()).
                            and("id", " <= ", CustomAppUtils.setDateHHmmssTo0(dateListInWeek.get(6)).getTime()).orderBy("id", false));
                    // Each later day starts from the previous day's daily target, weekly total,
                    // and weekly and activity remainders, then adds its own usage. Example: for
                    // Mon, Tue and Wed, Tue is seeded from Mon's saved values. Wed is seeded from
                    // Tue's freshly recalculated ones, because pointTrackerContext_ moves forward
                    // on each pass.
                    PointTrackerContext pointTrackerContext_ = pointTrackerContextsBefore.get(0);
                    if (pointTrackerContextsBefore.size() > 1) {
                        TrackBean trackBean;
                        for (int i = 1; i < pointTrackerContextsBefore.size(); i++) {
                            pointTrackerContext = pointTrackerContextsBefore.get(i);
                            trackBean = new TrackBean(pointTrackerContext_.dailyPoint, pointTrackerContext_.weeklyPoint);
                            trackBean.wpt = pointTrackerContext_.getWeeklyPointRemain();
                            trackBean.wap = pointTrackerContext_.getWeeklyActivityPointRemain();

                            // Every recalculated day is stored with WAPFRIST priority, and the
                            // bean uses the same model.
                            pointTrackerContext.setPointPriority(Constants.WAPFRIST);
                            trackBean.calculateModel = Constants.CalculateModel.WAPFRIST;

                            // Used points are summed from the stored pv2 points. In simple mode,
                            // items whose food_item_ww row has isPower set are left out.
                            Boolean isExp = pointTrackerContext.getMode() == Constants.Switcher.SIMPLE.getValue();
                            List<FoodTracker> foodTrackerList = getFoodTracker(new Date(pointTrackerContext.getId()));
                            int fingerUsed = 0;
                            for (FoodTracker foodTracker : foodTrackerList) {
                                if (isExp) {
                                    if (!foodPower(foodTracker.getFoodId())) {
                                        fingerUsed += foodTracker.getPv2Points();
                                    }
                                } else {
                                    fingerUsed += foodTracker.getPv2Points();
                                }
                            }
                            // The day's activity points are summed as earned points.
                            int dapt = 0;
                            List<ActivityTracker> actTrackerList = getActivityTracker(new Date(pointTrackerContext.getId()));
                            for (ActivityTracker at : actTrackerList) {
                                dapt += at.getPoints();
                            }
                            trackBean.dptUsed = fingerUsed;
                            trackBean.dapt = dapt;
                            // changeFitPoints is switched on only when the setting equals 1.
                            if (CommonSettingProvider.PersonalInfo.getChangeFitPoints(getContext()) == 1)
                                trackBean.changeFitPoints = true;
                            trackBean = CustomAppUtils.calculateTrackBean(trackBean, isExp);
                            pointTrackerContext.setDailyPoint(trackBean.dpt);
                            pointTrackerContext.setWeeklyPoint(trackBean.globeWpt);
                            pointTrackerContext.setLastModifiedDate(new Date());
                            pointTrackerContext.setWeeklyPointRemain(trackBean.wpt);
                            pointTrackerContext.setArchived(0);
                            pointTrackerContext.setWeeklyActivityPointEnrned(trackBean.dapt);
                            pointTrackerContext.setWeeklyActivityPointRemain(trackBean.wap);
                            dbUtilsForFood.update(pointTrackerContext);
                            pointTrackerContext_ = pointTrackerContext;
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }


            }
        }

    }

    /**
     * Builds today's TrackBean. The previous context supplies the daily target, the weekly total,
     * and the activity and weekly remainders. The list supplies today's usage from the food groups
     * and the earned points from the activity group. CustomAppUtils.calculateTrackBean derives the
     * rest for the current mode. getPrevPointTrackerContext also resets calcuateModeCode.
     */
    private TrackBean calculateTrackBean(List<TrakerList> listData, int pointPriorityCode) {

        PointTrackerContext ptc = getPrevPointTrackerContext(displayDate);
        int dapt = 0;//当天的total
        int dpt = 0;
        for (TrakerList list : listData) {
            if (list.iconId != Constants.ContentType.ACTIVITIES) {
                dpt += list.pointSum;
            } else {
                dapt += list.pointSum;
            }
        }
        TrackBean tb = new TrackBean(ptc.getDailyPoint(), ptc.getWeeklyPoint());
        tb.wap = ptc.getWeeklyActivityPointRemain();
        // The carried weekly remainder is capped at the weekly total. Example: remainder 45 with
        // total 42 starts the day at 42; remainder 30 stays 30.
        if (ptc.weeklyPointRemain > ptc.getWeeklyPoint()) {
            tb.wpt = ptc.getWeeklyPoint();
        } else {
            tb.wpt = ptc.weeklyPointRemain;
        }

        tb.dptUsed = dpt;
        tb.dapt = dapt;
        if (CommonSettingProvider.PersonalInfo.getChangeFitPoints(getContext()) == 1)
            tb.changeFitPoints = true;
        return CustomAppUtils.calculateTrackBean(tb, Constants.isExpress);
    }

    /**
     * Appends five groups to the shared list in the order activities, breakfast, lunch, dinner,
     * snack. The drag listener's to - 1 mapping and its group-0 exclusion rely on this order. Food
     * trackers are routed by meal_time_id 0 to 3; other ids are dropped. The caller must clear the
     * list first.
     */
    private void convertToTrakerLists(List<FoodTracker> foodItems, List<ActivityTracker> listActItem) throws DbException {
        List<TrakerList> trakerLists = list;
        TrakerList activityTrakerList = new TrakerList();
        activityTrakerList.iconId = Constants.ContentType.ACTIVITIES;
        activityTrakerList.name = getContext().getResources().getString(R.string.uppercase_activites);
        ArrayList<TrackerItem> activityFoodItems = new ArrayList<TrackerItem>();

        // Activity rows copy id, points and duration and count fully into the group sum. Their
        // member, favourite and recent flags are looked up by activity id.
        if (listActItem != null && listActItem.size() > 0) {
            for (int i = 0; i < listActItem.size(); i++) {
                ActivityTracker item = listActItem.get(i);
                TrackerItem actItem = new TrackerItem();
                actItem.foodId = item.getActivityId();
                actItem.foodName = item.getActivityName();
                actItem.foodOrActivity = 2;
                actItem.foodPoints = item.getPoints();
                actItem.duration = item.getDuration();
                actItem.id = item.getId();
                actItem.isPower = false;
                actItem.isMember = activityMember(actItem.foodId);
                actItem.favorite = activityFav(actItem.foodId);
                actItem.isRecent = activityRecnt(actItem.foodId);
                actItem.type = item.getType();
                activityTrakerList.pointSum += actItem.foodPoints;
                activityTrakerList.itemsNum += 1;
                activityFoodItems.add(actItem);
            }

        }
        activityTrakerList.setList(activityFoodItems);
        // The placeholder appended after the real items is always the last child. Neither pointSum
        // nor itemsNum counts it.
        activityTrakerList.getList().add(new TrackerItem());
        trakerLists.add(activityTrakerList);

        TrakerList breakfasTrakerList = new TrakerList();
        breakfasTrakerList.iconId = Constants.ContentType.BREAKFAST;
        breakfasTrakerList.backgroundColor = R.drawable.round_border_blue_icon1;
        breakfasTrakerList.backgroundColorExpress = R.drawable.round_border_red_icon1;
        breakfasTrakerList.name = getContext().getResources().getString(R.string.uppercase_breakfast);
        ArrayList<TrackerItem> breakfasItems = new ArrayList<TrackerItem>();

        TrakerList lunchTrakerList = new TrakerList();
        lunchTrakerList.iconId = Constants.ContentType.LUNCH;
        lunchTrakerList.name = getContext().getResources().getString(R.string.uppercase_lunch);
        lunchTrakerList.backgroundColor = R.drawable.round_border_blue_icon2;
        lunchTrakerList.backgroundColorExpress = R.drawable.round_border_red_icon2;
        ArrayList<TrackerItem> lunchItems = new ArrayList<TrackerItem>();

        TrakerList dinnerTrakerList = new TrakerList();
        dinnerTrakerList.iconId = Constants.ContentType.DINNER;
        dinnerTrakerList.name = getContext().getResources().getString(R.string.uppercase_dinner);
        dinnerTrakerList.backgroundColor = R.drawable.round_border_blue_icon3;
        dinnerTrakerList.backgroundColorExpress = R.drawable.round_border_red_icon3;
        ArrayList<TrackerItem> dinnerItems = new ArrayList<TrackerItem>();

        TrakerList snackTrakerList = new com.belvarex.wwtrackerem.app.models.View.TrakerList();
        snackTrakerList.iconId = Constants.ContentType.SNACK;
        snackTrakerList.name = getContext().getResources().getString(R.string.uppercase_snack);
        snackTrakerList.backgroundColor = R.drawable.round_border_blue_icon4;
        snackTrakerList.backgroundColorExpress = R.drawable.round_border_red_icon4;
        ArrayList<TrackerItem> snackItems = new ArrayList<TrackerItem>();

        // The four cases below build the same item; only the target group differs.
        if (foodItems != null && foodItems.size() > 0) {

            for (int i = 0; i < foodItems.size(); i++) {

                FoodTracker item = foodItems.get(i);
                switch ((int) item.getMealTimeId()) {
                    case 0:
                        TrackerItem breakfastFood = new TrackerItem();
                        breakfastFood.foodId = item.getFoodId();
                        breakfastFood.id = item.getId();
                        breakfastFood.type = item.getType();
                        // The obsolete flag and the name are read from the table picked by the
                        // item's type.
                        breakfastFood.obsolete = getObsoleteByIdAndType(breakfastFood.foodId, breakfastFood.type);
                        breakfastFood.foodName = getNameByIdAndType(breakfastFood.foodId, breakfastFood.type);
                        breakfastFood.foodOrActivity = 1;
                        breakfastFood.foodPoints = item.getPv2Points();
                        breakfastFood.foodServing = item.getServings() + " ";
                        breakfastFood.favorite = foodFav(breakfastFood.foodId);
                        breakfastFood.isMember = foodMember(breakfastFood.foodId);
                        // WW_MEAL, INDULGENCE and WW_RECIPE are never treated as power foods. Other types
                        // look up the power flag on the WW food item, and an unknown id yields
                        // false.
                        if (breakfastFood.type == Constants.Food_Type.WW_MEAL.getDBValue() ||
                                breakfastFood.type == Constants.Food_Type.INDULGENCE.getDBValue() ||
                                breakfastFood.type == Constants.Food_Type.WW_RECIPE.getDBValue()) {
                            breakfastFood.isPower = false;
                        } else {
                            breakfastFood.isPower = foodPower(breakfastFood.foodId);
                        }
                        breakfastFood.isRecent = foodRecnt(breakfastFood.foodId);

                        // Recipe points are recomputed from the ingredients instead of taken from
                        // the tracker, and are rounded half up to whole points.
                        if (breakfastFood.type == Constants.Food_Type.WW_RECIPE.getDBValue()) {
                            // 计算食谱的pv2_point
                            breakfastFood.foodPoints = returnRecipeTrackedPoint(item).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        }

                        // 统计单个列表的总点数
                        Integer count = 0;
                        // In express mode, power items add 0 to the group sum but keep their own
                        // point value for display. Example: an item of 3 and a power item of 2
                        // give a sum of 3 in express mode and 5 otherwise.
                        if (Constants.isExpress && breakfastFood.isPower)
                            count = 0;
                        else {
                            count = breakfastFood.foodPoints;
                        }
                        breakfasTrakerList.pointSum += count;
                        breakfasTrakerList.itemsNum++;
                        breakfasItems.add(breakfastFood);
                        break;
                    // Lunch: meal_time_id 1, the second meal group.
                    case 1:

                        TrackerItem lunchFood = new TrackerItem();
                        lunchFood.foodId = item.getFoodId();
                        lunchFood.id = item.getId();
                        lunchFood.type = item.getType();
                        lunchFood.obsolete = getObsoleteByIdAndType(lunchFood.foodId,lunchFood.type);
                        lunchFood.foodName = getNameByIdAndType(lunchFood.foodId, lunchFood.type);
                        lunchFood.foodOrActivity = 1;
                        lunchFood.foodPoints = item.getPv2Points();
                        lunchFood.foodServing = item.getServings() + " ";
                        lunchFood.favorite = foodFav(lunchFood.foodId);
                        lunchFood.isMember = foodMember(lunchFood.foodId);
                        if (lunchFood.type == Constants.Food_Type.WW_MEAL.getDBValue() ||
                                lunchFood.type == Constants.Food_Type.INDULGENCE.getDBValue() ||
                                lunchFood.type == Constants.Food_Type.WW_RECIPE.getDBValue()) {
                            lunchFood.isPower = false;
                        } else {
                            lunchFood.isPower = foodPower(lunchFood.foodId);
                        }
                        lunchFood.isRecent = foodRecnt(lunchFood.foodId);
                        if (lunchFood.type == Constants.Food_Type.WW_RECIPE.getDBValue()) {
                            // 计算食谱的pv2_point
                            lunchFood.foodPoints = returnRecipeTrackedPoint(item).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        }

                        Integer count2;
                        if (Constants.isExpress && lunchFood.isPower)
                            count2 = 0;
                        else {
                            count2 = lunchFood.foodPoints;
                        }
                        lunchTrakerList.pointSum += count2;
                        lunchTrakerList.itemsNum++;
                        lunchItems.add(lunchFood);
                        break;
                    // Dinner: meal_time_id 2, the third meal group.
                    case 2:
                        TrackerItem dinnerFood = new TrackerItem();
                        dinnerFood.foodId = item.getFoodId();
                        dinnerFood.id = item.getId();
                        dinnerFood.type = item.getType();
                        dinnerFood.obsolete = getObsoleteByIdAndType(dinnerFood.foodId,dinnerFood.type);
                        dinnerFood.foodName = getNameByIdAndType(dinnerFood.foodId, dinnerFood.type);
                        dinnerFood.foodOrActivity = 1;
                        dinnerFood.foodPoints = item.getPv2Points();
                        dinnerFood.foodServing = item.getServings() + " ";
                        dinnerFood.favorite = foodFav(dinnerFood.foodId);
                        dinnerFood.isMember = foodMember(dinnerFood.foodId);
                        if (dinnerFood.type == Constants.Food_Type.WW_MEAL.getDBValue() ||
                                dinnerFood.type == Constants.Food_Type.INDULGENCE.getDBValue() ||
                                dinnerFood.type == Constants.Food_Type.WW_RECIPE.getDBValue()) {
                            dinnerFood.isPower = false;
                        } else {
                            dinnerFood.isPower = foodPower(dinnerFood.foodId);
                        }
                        dinnerFood.isRecent = foodRecnt(dinnerFood.foodId);
                        if (dinnerFood.type == Constants.Food_Type.WW_RECIPE.getDBValue()) {
                            // 计算食谱的pv2_point
                            dinnerFood.foodPoints = returnRecipeTrackedPoint(item).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        }

                        Integer count3;
                        if (Constants.isExpress && dinnerFood.isPower)
                            count3 = 0;
                        else {
                            count3 = dinnerFood.foodPoints;
                        }
                        dinnerTrakerList.pointSum += count3;
                        dinnerTrakerList.itemsNum++;
                        dinnerItems.add(dinnerFood);
                        break;
                    // Snack: meal_time_id 3, the last group.
                    case 3:

                        TrackerItem snackFood = new TrackerItem();
                        snackFood.foodId = item.getFoodId();
                        snackFood.id = item.getId();
                        snackFood.type = item.getType();
                        snackFood.obsolete = getObsoleteByIdAndType(snackFood.foodId,snackFood.type);
                        snackFood.foodName = getNameByIdAndType(snackFood.foodId, snackFood.type);
                        snackFood.foodOrActivity = 1;
                        snackFood.foodPoints = item.getPv2Points();
                        snackFood.foodServing = item.getServings() + " ";
                        snackFood.favorite = foodFav(snackFood.foodId);
                        snackFood.isMember = foodMember(snackFood.foodId);
                        if (snackFood.type == Constants.Food_Type.WW_MEAL.getDBValue() ||
                                snackFood.type == Constants.Food_Type.INDULGENCE.getDBValue() ||
                                snackFood.type == Constants.Food_Type.WW_RECIPE.getDBValue()) {
                            snackFood.isPower = false;
                        } else {
                            snackFood.isPower = foodPower(snackFood.foodId);
                        }
                        snackFood.isRecent = foodRecnt(snackFood.foodId);
                        if (snackFood.type == Constants.Food_Type.WW_RECIPE.getDBValue()) {
                            // 计算食谱的pv2_point
                            snackFood.foodPoints = returnRecipeTrackedPoint(item).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        }
                        Integer count4;
                        if (Constants.isExpress && snackFood.isPower)
                            count4 = 0;
                        else {
                            count4 = snackFood.foodPoints;
                        }
                        snackTrakerList.pointSum += count4;
                        snackTrakerList.itemsNum++;

                        snackItems.add(snackFood);
                        break;
                    default:
                        break;
                }
            }
        }

        // The groups are appended in breakfast, lunch, dinner, snack order, not in the order their
        // lists are attached just above.
        breakfasTrakerList.setList(breakfasItems);
        dinnerTrakerList.setList(dinnerItems);
        lunchTrakerList.setList(lunchItems);
        snackTrakerList.setList(snackItems);

        breakfasTrakerList.getList().add(new TrackerItem());
        trakerLists.add(breakfasTrakerList);

        lunchTrakerList.getList().add(new TrackerItem());
        trakerLists.add(lunchTrakerList);

        dinnerTrakerList.getList().add(new TrackerItem());
        trakerLists.add(dinnerTrakerList);

        snackTrakerList.getList().add(new TrackerItem());
        trakerLists.add(snackTrakerList);
    }


    /**
     * Reads an entry's obsolete flag from food_item_ww, recipe_ww or meal_ww, chosen by its type.
     * A query string starting with ss means no table, and the result is 0. A missing row or a
     * query error also gives 0.
     */
    private int getObsoleteByIdAndType(Long id, Integer type) {
        int ob = 0;
        String sql = "select %s  from %s where id = %s";
        switch (type) {
            case 201:
                sql = String.format(sql, "obsolete", "food_item_ww", id + "");
                break;
            case 202:
            case 203:
                sql = "ss";
            case 204:
                sql = String.format(sql, "obsolete", "recipe_ww", id + "");
                break;
            case 205:
                sql = String.format(sql, "obsolete", "meal_ww", id + "");
                break;
            case 206:
            case 207:
            case 501:
                sql = "ss";
                break;
            default:
                ob = 0;
                break;
        }

        if (!StringUtils.startsWith(sql, "ss")) {
            Cursor c;
            try {
                c = dbUtilsForFood.execQuery(sql);
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    ob = c.getInt(0);
                    c.close();
                    c.moveToNext();
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (Exception rtE) {
                rtE.printStackTrace();
            }
        } else {
            ob = 0;
        }
        return ob;
    }

    /**
     * Looks up the portion name for a portion type id. When several rows match, the last one read
     * wins; no match gives an empty string.
     */
    private String portionString(long protionTypeId) {
        String name = "";
        String sql = "select portion_name from food_portion_def where portion_type_id = %s";
        sql = String.format(sql, protionTypeId + "");
        Cursor c = null;
        try {
            c = dbUtilsForFood.execQuery(sql);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                name = c.getString(c.getColumnIndex("portion_name"));
                c.moveToNext();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return name;
    }

    /**
     * Reads an entry's display name by type: 201 from food_item_ww, 202, 203 and 206 from
     * food_member, 204 from recipe_ww, 205 and 207 from meal_ww, and 501 from
     * express_indulgence_food. An error or an empty result falls back to a fixed placeholder name,
     * so callers never get null.
     */
    private String getNameByIdAndType(long id, int type) {
        String name = null;
        String sql = "select %s  from %s where id = %s";
        switch (type) {
            case 201:
                sql = String.format(sql, "food_item_name", "food_item_ww", id + "");
                break;
            case 202:
            case 203:
                sql = "select food_name from food_member where id = %s";
                sql = String.format(sql, id + "");
                break;
            case 204:
                sql = String.format(sql, "recipe_name", "recipe_ww", id + "");
                break;
            case 205:
                sql = String.format(sql, "meal_name", "meal_ww", id + "");
                break;
            case 206:
                sql = "select food_name from food_member where id = %s";
                sql = String.format(sql, id + "");
                break;
            case 207:
                sql = String.format(sql, "meal_name", "meal_ww", id + "");
                break;
            case 501:
                sql = String.format(sql, "name", "express_indulgence_food", id + "");
                break;
            default:
                break;
        }
        try {
            Cursor cursor = dbUtilsForFood.execQuery(sql);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                name = cursor.getString(0);
                cursor.close();
                cursor.moveToNext();
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception re) {
            re.printStackTrace();
        }
        if (StringUtils.isEmpty(name)) {
            name = "server test data, please ignore";
        }
        return name;
    }

    /**
     * Opens the detail screen for a food entry by type, with request code 13: 201 and 202 open
     * food details, 203 and 206 quick add, 204 the recipe, 205 and 207 the meal. Obsolete entries
     * and other types open nothing.
     */
    private void getFoodTypeAndLoadNext(FoodItemEdit foodItemEdit) {
        if (foodItemEdit.obsolete == 0) {
            switch (foodItemEdit.type) {
                case 201:
                    loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                    break;
                case 202:
                    loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                    break;
                case 203:
                    loadNextForResult(QuickAddActivity.class, 13, "serial", foodItemEdit);
                    break;
                case 204:
                    loadNextForResult(RecipesDatailActivityNew.class, 13, "serial", foodItemEdit);
                    break;
                case 205:
                    loadNextForResult(MealDetailsActivity.class, 13, "serial", foodItemEdit);
                    break;
                case 206:
                    loadNextForResult(QuickAddActivity.class, 13, "serial", foodItemEdit);
                    break;
                case 207:
                    loadNextForResult(MealDetailsActivity.class, 13, "serial", foodItemEdit);
                    break;
            }
        }
    }

    /**
     * Returns false only when the date's Calendar.DAY_OF_WEEK equals Constants.TRACKING_DAY. That
     * day starts a tracking week, so there is no earlier day in the week to carry from.
     */
    private boolean canGetPrevPointTracker(Date date) {
        Boolean cnaGet = true;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        if (week == Constants.TRACKING_DAY) {
            cnaGet = false;
        } else {
            cnaGet = true;
        }
        return cnaGet;
    }

    /**
     * Finds the context that seeds today's totals. On a day that does not start a week, it takes
     * the newest context up to yesterday's midnight. If displayDate is in the current week, the
     * search starts at the week's first day; otherwise it covers any earlier day once a sync
     * timestamp exists. With none found, it builds defaults from settings, saving them as
     * yesterday's row only inside the current week and after the start date. On a week's first day
     * it returns fresh, unsaved defaults.
     */
    private PointTrackerContext getPrevPointTrackerContext(Date date) {
        PointTrackerContext prevPointTrackerContext = null;

        Date yesterday = dateUtils.addDays(date, -1);
        long tracking_week_end = CustomAppUtils.setDateHHmmssTo0(yesterday).getTime();
        if (canGetPrevPointTracker(date)) {
            try {
                SyncLogs syncLogs = dbUtilsForFood.findFirst(SyncLogs.class);
                long lastTrackingWeekTimeStamp = syncLogs.getLatestSyncTimestamp();
                List<Date> dateListInWeek = CustomAppUtils.getCurrentTrackingDayCircle(new Date(), Constants.TRACKING_DAY);
                if (CustomAppUtils.dateInWeek(displayDate, dateListInWeek)) {
                    try {
                        // 获取当前日期周期第一天到昨天的context
                        List<PointTrackerContext> pointTrackerContextList = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class).where("id", " >= ",
                                CustomAppUtils.setDateHHmmssTo0(dateListInWeek.get(0)).getTime() + "").
                                and("id", " <= ", tracking_week_end + "").orderBy("id", true));
                        if (pointTrackerContextList != null && pointTrackerContextList.size() > 0) {
                            prevPointTrackerContext = pointTrackerContextList.get(0);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                } else {

                    if (lastTrackingWeekTimeStamp > 0) {
                        List<PointTrackerContext> pointTrackerContextList = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class).where("id", " <= ", tracking_week_end + "").orderBy("id", true));
                        if (pointTrackerContextList != null && pointTrackerContextList.size() > 0)
                            prevPointTrackerContext = pointTrackerContextList.get(0);
                    }
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
            // Defaults: daily target Constants.DPT, weekly total and remainder from settings, no
            // activity points, and priority and mode from settings.
            if (prevPointTrackerContext == null) {
                prevPointTrackerContext = new PointTrackerContext();
                prevPointTrackerContext.dailyPoint = Constants.DPT;
                prevPointTrackerContext.weeklyPointRemain = CommonSettingProvider.PersonalInfo.getWeeklyPoint(getApp());
                prevPointTrackerContext.setWeeklyActivityPointRemain(0);
                prevPointTrackerContext.pointPriority = CommonSettingProvider.PersonalInfo.getPointPriority(getApp());
                prevPointTrackerContext.weeklyActivityPointEnrned = 0;
                prevPointTrackerContext.weeklyPoint = CommonSettingProvider.PersonalInfo.getWeeklyPoint(getApp());
                prevPointTrackerContext.setMode(CommonSettingProvider.PersonalInfo.getSwitchMode(getApp()).getValue());


                List<Date> dateListInWeek = CustomAppUtils.getCurrentTrackingDayCircle(new Date(), Constants.TRACKING_DAY);
                if (CustomAppUtils.dateInWeek(displayDate, dateListInWeek)) {//在周期内
                    // The default is stored only when yesterday lies after the getting-started
                    // date, so no rows are created for days before the user started.
                    if (yesterday.after(gettingStartDate)) {
                        prevPointTrackerContext.setId(tracking_week_end);
                        prevPointTrackerContext.setRecordDate(new Date(tracking_week_end));
                        prevPointTrackerContext.setLastModifiedDate(new Date());
                        prevPointTrackerContext.setUsername(Constants.USERNAME);
                        try {
                            dbUtilsForFood.saveOrUpdate(prevPointTrackerContext);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // First day of the week: the context gets fresh weekly values with its id at the
            // date's midnight, and is not saved. The weekly total comes from settings only while
            // displayDate is in the current tracking period.
            prevPointTrackerContext = new PointTrackerContext();
            prevPointTrackerContext.setArchived(0);
            prevPointTrackerContext.setDailyPoint(Constants.DPT);
            prevPointTrackerContext.setId(CustomAppUtils.setDateHHmmssTo0(date).getTime());
            prevPointTrackerContext.setLastModifiedDate(new Date());
            prevPointTrackerContext.setPointPriority(CommonSettingProvider.PersonalInfo.getPointPriority(getApp()));// 获取设置priority的值
            prevPointTrackerContext.setRecordDate(date);
            if (CustomAppUtils.inCurrentTrackingDay(displayDate, new Date(), Constants.TRACKING_DAY)) {
                prevPointTrackerContext.setWeeklyPoint(CommonSettingProvider.PersonalInfo.getWeeklyPoint(getApp()));
            } else {
                prevPointTrackerContext.setWeeklyPoint(Constants.WEEKLY_POINTS);
            }
            prevPointTrackerContext.setWeeklyActivityPointEnrned(0);
            prevPointTrackerContext.setWeeklyPointRemain(Constants.WEEKLY_POINTS);
            prevPointTrackerContext.setWeeklyActivityPointRemain(0);
        }
        // The seed's priority becomes the calculation mode.
        calcuateModeCode = prevPointTrackerContext.getPointPriority();
        return prevPointTrackerContext;
    }

    /**
     * Returns the context row for a date, creating and saving one when it is missing. Before the
     * lookup, viewing today on the birthday (outside maintenance) recomputes the daily target. A
     * missing row is seeded from the newest earlier row since the last point sync that has a
     * weekly total, or from settings. Finally calcuateModeCode is set.
     */
    private PointTrackerContext getPointTrackerContextByDate(Date date) {
        PointTrackerContext trackerContext = null;

        DateUtils dateUtils = new DateUtils();
        String birthday = CommonSettingProvider.PersonalInfo.getBirthday(getApp());
        Date birthdayDate_ = CustomAppUtils.formatToDate(birthday);

        if (DateUtils.isSameDay(new Date(), displayDate) && !Constants.MAINTANCE) {
            // On the birthday with the flag armed, the age-based target replaces Constants.DPT,
            // falling back to sysDpt when it is 0. The new target is saved to settings and to the
            // EndUser record.
            if (CustomAppUtils.isBirthDay(birthdayDate_) && birthdayChangeDPT) {
                Constants.DPT = dptByAge();
                if (Constants.DPT == 0) Constants.DPT = sysDpt(dbUtilsForFood);
                CommonSettingProvider.PersonalInfo.setDPT(getApp(), Constants.DPT);

                EndUser endUser = new EndUser();
                endUser.setSingleValue();
                endUser.setCommon_DPT(Constants.DPT);
                CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
            } else if (!CustomAppUtils.isBirthDay(birthdayDate_)) {
                CommonSettingProvider.PersonalInfo.setBirthdayChangeDPT(getApp(), true);
                birthdayChangeDPT = true;
            }

        }
        try {
            trackerContext = dbUtilsForFood.findFirst(Selector.from(PointTrackerContext.class).where("id", " = ",
                    CustomAppUtils.setDateHHmmssTo0(date).getTime() + ""));
            if (trackerContext == null) {

                Date today = new Date();
                Date curDate = dateUtils.addDays(date, -1);
                // Seeding looks back only as far as the last point sync timestamp. A value of 0
                // means no sync has happened, so defaults are used.
                long lastTrackingWeekTimeStamp = CustomAppUtils.getPointSyncLogs(dbUtilsForFood).getLatestSyncTimestamp();
                if (lastTrackingWeekTimeStamp > 0) {

                    List<PointTrackerContext> pointTrackerContextList = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class).where("id", " >= ", lastTrackingWeekTimeStamp + "")
                            .and("id", " <= ", CustomAppUtils.setDateHHmmssTo0(curDate).getTime() + "").orderBy("id", true));
                    if (pointTrackerContextList != null && pointTrackerContextList.size() > 0) {
                        // Rows come newest first; the first one with a non-null weekly total is
                        // copied and the loop stops. Priority is normalised to WPAFIRST or
                        // WAPFRIST, or taken from settings when the source has none. The
                        // remainders are carried over, and the mode comes from the current
                        // setting.
                        for (PointTrackerContext tc : pointTrackerContextList) {
                            Integer total = tc.getWeeklyPoint();
                            if (total != null) {
                                trackerContext = new PointTrackerContext();
                                trackerContext.setId(CustomAppUtils.setDateHHmmssTo0(date).getTime());
                                trackerContext.setArchived(0);
                                trackerContext.setDailyPoint(tc.getDailyPoint());
                                // On today's birthday, the carried daily target is replaced by the
                                // freshly computed Constants.DPT.
                                if ((DateUtils.isSameDay(new Date(), displayDate) && CustomAppUtils.isBirthDay(birthdayDate_))) {
                                    trackerContext.setDailyPoint(Constants.DPT);
                                }
                                trackerContext.setLastModifiedDate(new Date());

                                if (tc.getPointPriority() == null) {
                                    trackerContext.setPointPriority(CommonSettingProvider.PersonalInfo.getPointPriority(getApp()));// 获取设置priority的值
                                } else if (tc.getPointPriority() == Constants.WPAFIRST) {
                                    trackerContext.setPointPriority(Constants.WPAFIRST);
                                } else {
                                    trackerContext.setPointPriority(Constants.WAPFRIST);
                                }


                                trackerContext.setRecordDate(date);
                                trackerContext.setWeeklyPoint(tc.getWeeklyPoint());
                                trackerContext.setWeeklyActivityPointEnrned(tc.getWeeklyActivityPointEnrned());
                                trackerContext.setWeeklyPointRemain(tc.getWeeklyPointRemain());
                                trackerContext.setWeeklyActivityPointRemain(tc.getWeeklyActivityPointEnrned());
                                trackerContext.setLastModifiedDate(new Date());
                                trackerContext.setMode(CommonSettingProvider.PersonalInfo.getSwitchMode(getApp()).getValue());
                                dbUtilsForFood.save(trackerContext);
                                break;
                            }
                        }
                    } else {
                        trackerContext = new PointTrackerContext();
                        trackerContext.setId(CustomAppUtils.setDateHHmmssTo0(date).getTime());
                        trackerContext.setArchived(0);
                        trackerContext.setDailyPoint(Constants.DPT);
                        trackerContext.setLastModifiedDate(new Date());
                        trackerContext.setPointPriority(CommonSettingProvider.PersonalInfo.getPointPriority(getApp()));// 获取设置priority的值
                        trackerContext.setRecordDate(date);
                        trackerContext.setWeeklyPoint(CommonSettingProvider.PersonalInfo.getWeeklyPoint(getApp()));
                        trackerContext.setWeeklyActivityPointEnrned(0);
                        trackerContext.setWeeklyPointRemain(CommonSettingProvider.PersonalInfo.getWeeklyPoint(getApp()));
                        trackerContext.setWeeklyActivityPointRemain(0);
                        trackerContext.setMode(CommonSettingProvider.PersonalInfo.getSwitchMode(getApp()).getValue());

                        // The save is skipped if a row with this id already exists, so it never
                        // inserts a second row with the same id.
                        PointTrackerContext point_tc = dbUtilsForFood.findFirst(Selector.from(PointTrackerContext.class).where("id", "=", trackerContext.getId() + ""));
                        if (point_tc == null) {

                            dbUtilsForFood.save(trackerContext);
                        }

                    }
                } else {

                    trackerContext = new PointTrackerContext();
                    trackerContext.setArchived(0);

                    trackerContext.setDailyPoint(Constants.DPT);
                    trackerContext.setId(CustomAppUtils.setDateHHmmssTo0(date).getTime());
                    trackerContext.setLastModifiedDate(new Date());
                    trackerContext.setPointPriority(Constants.POINT_PRIORITY);
                    trackerContext.setRecordDate(date);
                    trackerContext.setWeeklyPoint(CommonSettingProvider.PersonalInfo.getWeeklyPoint(getApp()));
                    trackerContext.setWeeklyActivityPointEnrned(0);
                    trackerContext.setWeeklyPointRemain(CommonSettingProvider.PersonalInfo.getWeeklyPoint(getApp()));
                    trackerContext.setWeeklyActivityPointRemain(0);
                    trackerContext.setMode(CommonSettingProvider.PersonalInfo.getSwitchMode(getApp()).getValue());

                    PointTrackerContext point_tc_ = dbUtilsForFood.findFirst(Selector.from(PointTrackerContext.class).where("id", "=", trackerContext.getId() + ""));
                    if (point_tc_ == null)
                        dbUtilsForFood.save(trackerContext);
                }

                // Only reached when the date's row did not exist yet. When that date is today and
                // starts a tracking week, the new row's weekly values are reset to the full
                // settings amounts, overriding any carried remainder. The day is then stored as
                // the last tracking date.
                if (DateUtils.isSameDay(date, today) && CustomAppUtils.getDayOfWeek(date) == Constants.TRACKING_DAY) {//周期第一天
                    if (trackerContext != null) {
                        trackerContext.setArchived(0);
                        trackerContext.setDailyPoint(Constants.DPT);
                        trackerContext.setId(CustomAppUtils.setDateHHmmssTo0(date).getTime());
                        trackerContext.setLastModifiedDate(new Date());
                        trackerContext.setPointPriority(CommonSettingProvider.PersonalInfo.getPointPriority(getApp()));
                        trackerContext.setRecordDate(date);
                        trackerContext.setWeeklyPoint(CommonSettingProvider.PersonalInfo.getWeeklyPoint(getApp()));
                        trackerContext.setWeeklyActivityPointEnrned(0);
                        trackerContext.setWeeklyPointRemain(CommonSettingProvider.PersonalInfo.getWeeklyPoint(getApp()));
                        trackerContext.setWeeklyActivityPointRemain(0);
                        dbUtilsForFood.update(trackerContext);
                    } else {
                        trackerContext = new PointTrackerContext();
                        trackerContext.setArchived(0);

                        trackerContext.setDailyPoint(Constants.DPT);
                        trackerContext.setId(CustomAppUtils.setDateHHmmssTo0(date).getTime());
                        trackerContext.setLastModifiedDate(new Date());
                        trackerContext.setPointPriority(CommonSettingProvider.PersonalInfo.getPointPriority(getApp()));
                        trackerContext.setRecordDate(date);
                        trackerContext.setWeeklyPoint(CommonSettingProvider.PersonalInfo.getWeeklyPoint(getApp()));
                        trackerContext.setWeeklyActivityPointEnrned(0);
                        trackerContext.setWeeklyPointRemain(CommonSettingProvider.PersonalInfo.getWeeklyPoint(getApp()));
                        trackerContext.setWeeklyActivityPointRemain(0);
                        PointTrackerContext point_tc_ = dbUtilsForFood.findFirst(Selector.from(PointTrackerContext.class).where("id", "=", trackerContext.getId() + ""));
                        if (point_tc_ == null)
                            dbUtilsForFood.save(trackerContext);
                    }
                    CommonSettingProvider.PersonalInfo.setLastTrackingDate(getApp(), trackerContext.getId());
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // In the current tracking period the priority setting wins; otherwise the row's stored
        // priority is used.
        if (CustomAppUtils.inCurrentTrackingDay(displayDate, new Date(), Constants.TRACKING_DAY)) {
            calcuateModeCode = CommonSettingProvider.PersonalInfo.getPointPriority(getApp()); // 获取设置priority的值

        } else {
            calcuateModeCode = trackerContext.getPointPriority();
        }
        return trackerContext;
    }

    /**
     * True when at least one non-archived food_fav row has this food id. A database error counts
     * as false.
     */
    private boolean foodFav(Long id) {
        String sql = "select foodId from food_fav where archived = 0 and food_id = " + id;
        Long num = 0L;
        try {
            num = dbUtilsForFood.count(Selector.from(FoodFav.class).where("archived", " = ", "0").and("food_id", " = ", id));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return num != 0;
    }

    /**
     * Same count test, on food_recent.
     */
    private boolean foodRecnt(Long id) {
        Long num = 0L;
        try {
            num = dbUtilsForFood.count(Selector.from(FoodRecent.class).where("archived", " = ", "0").and("food_id", " = ", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return num != 0;
    }

    /**
     * True when the food_item_ww row for this id has a non-zero isPower. An unknown id or a
     * database error gives false.
     */
    private boolean foodPower(Long id) {
        boolean isPower = false;
        try {
            FoodItemWW fiww = dbUtilsForFood.findFirst(Selector.from(FoodItemWW.class).where("id", " = ", id + ""));
            if (fiww != null)
                isPower = fiww.getIsPower() == 0 ? false : true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return isPower;
    }

    /**
     * Member foods are matched on their own id column, not on a food_id column.
     */
    private boolean foodMember(Long id) {
        Long num = 0L;
        try {
            num = dbUtilsForFood.count(Selector.from(FoodMember.class).where("archived", " = ", "0").and("id", " = ", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return num != 0;
    }

    /**
     * Favourite activities are matched on activity_id.
     */
    private boolean activityFav(Long id) {
        Long num = 0L;
        try {
            num = dbUtilsForFood.count(Selector.from(ActivityFav.class).where("archived", " = ", "0").and("activity_id", " = ", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return num != 0;
    }

    /**
     * Recent activities are matched on activity_id.
     */
    private boolean activityRecnt(Long id) {

        Long num = 0L;
        try {
            num = dbUtilsForFood.count(Selector.from(ActivityRecent.class).where("archived", " = ", "0").and("activity_id", " = ", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return num != 0;
    }

    /**
     * Member activities are matched on their own id.
     */
    private boolean activityMember(Long id) {
        Long num = 0L;
        try {
            num = dbUtilsForFood.count(Selector.from(ActivityMember.class).where("archived", " = ", "0").and("id", " = ", id));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return num != 0;
    }


    /**
     * Runs WeightAndPointSync on a new thread and reports through newSyncHandler: beforeFlush when
     * needFlushList asks for a full reload, afterFlush for a dash-only redraw, and 2 for any
     * exception. beginLoading is called after the thread starts. The result is queued to the
     * handler's thread, so when syncNew runs on that thread, endLoading cannot run before this
     * call returns.
     */
    private void syncNew(final boolean needFlushList) {

        // The sync helper works on the same food database handle as the fragment.
        final WeightAndPointSync sync = new WeightAndPointSync(getApp(), dbUtilsForFood, wwemWebservice);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    sync.doSync();
                    if (needFlushList) {
                        msg.arg1 = beforeFlush;
                    } else {
                        msg.arg1 = afterFlush;
                    }
                    newSyncHandler.sendMessage(msg);
                } catch (DbException e) {
                    msg.arg1 = 2;
                    newSyncHandler.sendMessage(msg);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    msg.arg1 = 2;
                    newSyncHandler.sendMessage(msg);
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    msg.arg1 = 2;
                    newSyncHandler.sendMessage(msg);
                    e.printStackTrace();
                } catch (Exception e) {
                    msg.arg1 = 2;
                    newSyncHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }).start();
        beginLoading();
    }



    /**
     * Merges a sync response into food.db inside one transaction. Favourites are matched by item
     * id and type, then updated or inserted; other sections are written with REPLACE by primary
     * key. Child sets are deleted per parent and rewritten. Dates arrive as millisecond strings.
     * On success, SyncLogs row 1 gets the response's current date and the transaction commits. Any
     * exception is logged and the transaction ends without commit, so nothing is kept.
     */
    public void dealResponse(SyncPointTrackerResponse tracResponse) throws IllegalAccessException, InvocationTargetException {
        try {
            int responseSize = 0;
            dbUtilsForFood.configDebug(true);
            // All writes below go through the same database handle, so they commit or roll back
            // together.
            dbUtilsForFood.getDatabase().beginTransaction();
            long b= System.currentTimeMillis();
            List<SyncFavoriteActivityVO> actFavs = tracResponse.getFavoriteActivities();
            if (actFavs != null && actFavs.size() > 0) {
                responseSize += actFavs.size();
                for (SyncFavoriteActivityVO actFav : actFavs) {
                    // Favourite activities are found by activity id plus type. An existing row
                    // keeps its own id; only its dates, type and archive flag are updated.
                    ActivityFav fav = dbUtilsForFood.findFirst(Selector.from(ActivityFav.class).where("activity_id", " = ", actFav.getActivityId() + "")
                            .and("type", "=", actFav.getType() + ""));
                    if (fav != null) {
                        // Long.parseLong throws NumberFormatException on a malformed date string,
                        // which rolls back the whole merge.
                        fav.setLastModifiedDate(new Date(Long.parseLong(actFav.getLastModifiedDate())));
                        fav.setCreatedDate(new Date(Long.parseLong(actFav.getCreatedDate())));
                        fav.setUsername(username);
                        fav.setType(actFav.getType());
                        fav.setArchived(actFav.getArchived());
                        dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(dbUtilsForFood, fav));
                    } else {
                        fav = new ActivityFav();
                        fav.setId(actFav.getId());
                        fav.setActivityId(actFav.getActivityId());
                        fav.setType(actFav.getType());
                        fav.setUsername(username);
                        fav.setArchived(actFav.getArchived());
                        fav.setLastModifiedDate(new Date(Long.parseLong(actFav.getLastModifiedDate())));
                        fav.setCreatedDate(new Date(Long.parseLong(actFav.getCreatedDate())));
                        dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildInsertSqlInfo(dbUtilsForFood, fav));
                    }
                }
            }
            List<SyncFavoriteFoodVO> foFavos = tracResponse.getFavoriteFoods();
            if (foFavos != null && foFavos.size() > 0) {
                responseSize += foFavos.size();
                FoodFav fav;
                for (SyncFavoriteFoodVO favo : foFavos) {
                    fav = new FoodFav();
                    // Food favourites are likewise matched by food id and type, and the server's
                    // created date goes into the record date.
                    fav = dbUtilsForFood.findFirst(Selector.from(FoodFav.class).where("food_id", " = ", favo.getFoodId() + "")
                            .and("type", "=", "" + favo.getType()));
                    if (fav != null) {
                        fav.setArchived(favo.getArchived());
                        fav.setUsername(username);
                        fav.setLastModifiedDate(new Date(Long.parseLong(favo.getLastModifiedDate())));
                        fav.setRecordDate(new Date(Long.parseLong(favo.getCreatedDate())));
                        dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildUpdateSqlInfo(dbUtilsForFood, fav));
                    } else {
                        fav = new FoodFav();
                        fav.setId(favo.getId());
                        fav.setArchived(favo.getArchived());
                        fav.setFoodId(favo.getFoodId());
                        fav.setUsername(username);
                        fav.setType(favo.getType());
                        fav.setLastModifiedDate(new Date(Long.parseLong(favo.getLastModifiedDate())));
                        fav.setRecordDate(new Date(Long.parseLong(favo.getCreatedDate())));
                        dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildInsertSqlInfo(dbUtilsForFood, fav));
                    }
                }
            }

            List<SyncMemberActivityVO> memberActivityVOs = tracResponse.getMemberActivities();
            if (memberActivityVOs != null && memberActivityVOs.size() > 0) {
                responseSize += memberActivityVOs.size();
                ActivityMember actMember;
                for (SyncMemberActivityVO vo : memberActivityVOs) {
                    actMember = new ActivityMember();
                    actMember.setId(vo.getId());
                    actMember.setDescription(vo.getDescription());
                    actMember.setArchived(vo.getArchived());
                    actMember.setIntensity(vo.getIntensity());
                    actMember.setType(vo.getType());
                    actMember.setName(vo.getName());
                    actMember.setUsername(username);
                    actMember.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    actMember.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    // buildReplaceSqlInfo produces an SQL REPLACE: a row with the same primary key
                    // is overwritten, and a new id is inserted.
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, actMember));

                }
            }
            List<SyncActivityTrackerVO> actTrackers = tracResponse.getActivityTrackers();
            if (actTrackers != null && actTrackers.size() > 0) {
                responseSize += actTrackers.size();
                ActivityTracker actT;
                for (SyncActivityTrackerVO actTracker : actTrackers) {
                    actT = new ActivityTracker();
                    actT.setId(actTracker.getId());
                    actT.setActivityId(actTracker.getActivityId());
                    actT.setActivityName(actTracker.getActivityName());
                    actT.setArchived(actTracker.getArchived());
                    actT.setDuration(actTracker.getDuration());
                    actT.setIntensity(actTracker.getIntensity());
                    actT.setPoints(actTracker.getPoint());
                    actT.setType(actTracker.getType());
                    actT.setWeight(actTracker.getWeight());
                    actT.setUsername(username);
                    actT.setLastModifiedDate(new Date(Long.parseLong(actTracker.getLastModifiedDate())));
                    actT.setRecordDate(new Date(Long.parseLong(actTracker.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, actT));
                }
            }
            List<SyncMemberFoodVO> memberFoodVOs = tracResponse.getMemberFoods();
            if (memberFoodVOs != null && memberFoodVOs.size() > 0) {
                responseSize+=memberFoodVOs.size();
                FoodMember actM;
                for (SyncMemberFoodVO actV : memberFoodVOs) {
                    actM = new FoodMember();
                    actM.setId(actV.getId());
                    actM.setPoints(actV.getPoint());
                    actM.setArchived(actV.getArchived());
                    actM.setCarbs((new Double(actV.getCarbs())).floatValue());
                    actM.setFat((new Double(actV.getFat())).floatValue());
                    actM.setFiber((new Double(actV.getFiber())).floatValue());
                    actM.setProtein((new Double(actV.getProtein())).floatValue());
                    actM.setFoodName(actV.getFoodName());
                    actM.setUsername(username);
                    // A missing member-food type defaults to the QUICK_FOOD database value.
                    actM.setType(actV.getType() == null ? Constants.Food_Type.QUICK_FOOD.getDBValue() : actV.getType().intValue());
                    actM.setLastModifiedDate(new Date(Long.parseLong(actV.getLastModifiedDate())));
                    actM.setRecordDate(new Date(Long.parseLong(actV.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, actM));
                }
            }
            List<SyncRecentFoodVO> recentFoodsVO = tracResponse.getRecentFoods();
            if (recentFoodsVO != null && recentFoodsVO.size() > 0) {
                responseSize += recentFoodsVO.size();
                FoodRecent foodRecent;
                for (SyncRecentFoodVO vo : recentFoodsVO) {
                    foodRecent = new FoodRecent();
                    // Recent foods and activities are always stored unarchived, whatever the
                    // server sent.
                    foodRecent.setArchived(0);
                    foodRecent.setPortionId(vo.getPortionId());
                    foodRecent.setAskedFavorite(vo.getAskedFavorite());
                    foodRecent.setFoodId(vo.getFoodId());
                    foodRecent.setId(vo.getId());
                    foodRecent.setType(vo.getType());
                    foodRecent.setUsername(username);
                    foodRecent.setPoints(vo.getPoint());
                    foodRecent.setServing_fraction_id(vo.getServingsFractionId());
                    foodRecent.setServing_whole(vo.getServingsWhole());
                    foodRecent.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    foodRecent.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, foodRecent));
                }
            }
            List<SyncRecentActivityVO> actVOs = tracResponse.getRecentActivities();
            if (actVOs != null && actVOs.size() > 0) {
                responseSize += actVOs.size();
                ActivityRecent activityRecent;
                for (SyncRecentActivityVO vo : actVOs) {
                    activityRecent = new ActivityRecent();
                    activityRecent.setActivityId(vo.getActivityId());
                    activityRecent.setArchived(0);
                    activityRecent.setId(vo.getId());
                    activityRecent.setType(vo.getType());
                    activityRecent.setUsername(username);
                    activityRecent.setPoints(vo.getPoint());
                    activityRecent.setAskedFavorite(vo.getAskedFavorite());
                    activityRecent.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    activityRecent.setRecordDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, activityRecent));
                }
            }
            List<SyncScannedFoodVO> syncScannedFoodVOs = tracResponse.getScannedFoods();
            if (syncScannedFoodVOs != null && syncScannedFoodVOs.size() > 0) {
                responseSize += syncScannedFoodVOs.size();
                FoodScanned fscan;
                for (SyncScannedFoodVO syncScan : syncScannedFoodVOs) {
                    fscan = new FoodScanned();
                    fscan.setArchived(syncScan.getArchived());
                    fscan.setId(syncScan.getId());
                    fscan.setUsername(username);
                    fscan.setBarcodeId(syncScan.getBarCodeId());
                    fscan.setLastModifiedDate(new Date(Long.parseLong(syncScan.getLastModifiedDate())));
                    fscan.setRecordDate(new Date(Long.parseLong(syncScan.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, fscan));
                }
            }
            List<SyncFoodTrackerVO> foodTrackerVOs = tracResponse.getFoodTrackers();
            if (foodTrackerVOs != null && foodTrackerVOs.size() > 0) {
                responseSize += foodTrackerVOs.size();
                FoodTracker fTrack;
                for (SyncFoodTrackerVO syncFTK : foodTrackerVOs) {
                    fTrack = new FoodTracker();
                    fTrack.setArchived(syncFTK.getArchived());
                    fTrack.setFoodId(syncFTK.getFoodId());
                    fTrack.setId(syncFTK.getId());
                    // meal_time_id comes straight from the server, so values outside 0-3 will not
                    // show in any meal group.
                    fTrack.setMealTimeId(syncFTK.getMealTime());
                    fTrack.setPortionId(syncFTK.getPortionId().longValue());
                    fTrack.setPv2Points(syncFTK.getPoint());
                    fTrack.setServingsFractionId((int) syncFTK.getServingsFractionId());
                    fTrack.setServingsWhole((int) syncFTK.getServingsWhole());
                    fTrack.setType(syncFTK.getType());
                    fTrack.setServings((new Double(syncFTK.getServings())).floatValue());
                    fTrack.setLastModifiedDate(new Date(Long.parseLong(syncFTK.getLastModifiedDate())));
                    // A null tracker mode is stored as 0.
                    fTrack.setTrackerMode(syncFTK.getTrackerMode() == null ? 0 : syncFTK.getTrackerMode());
                    fTrack.setRecordDate(new Date(Long.parseLong(syncFTK.getCreatedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, fTrack));
                }
            }
            List<SyncPointTrackerContextVO> pTrackerVOs = tracResponse.getPointTrackerContexts();
            if (pTrackerVOs != null && pTrackerVOs.size() > 0) {
                responseSize += pTrackerVOs.size();
                PointTrackerContext pTracker;
                for (SyncPointTrackerContextVO vo : pTrackerVOs) {
                    pTracker = new PointTrackerContext();
                    pTracker.setId(vo.getId());
                    // Contexts are stored unarchived and replace any local row with the same id,
                    // including its history text.
                    pTracker.setArchived(0);
                    pTracker.setDailyPoint(vo.getDailyPoint());
                    pTracker.setPointPriority(vo.getPointPriority());
                    pTracker.setUsername(username);
                    pTracker.setWeeklyActivityPointEnrned(vo.getWeeklyActivityPointEarned());
                    pTracker.setWeeklyActivityPointRemain(vo.getWeeklyActivityPointRemain());
                    pTracker.setWeeklyPoint(vo.getWeeklyPoint());
                    pTracker.setWeeklyPointRemain(vo.getWeeklyPointRemain());
                    pTracker.setMode(vo.getMode());
                    pTracker.setMySuccessHistory(vo.getMy_success_history());
                    pTracker.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, pTracker));
                }
            }

            List<SyncFoodVO> foodVOs = tracResponse.getFoods();
            if (foodVOs != null && foodVOs.size() > 0) {
                responseSize += foodVOs.size();
                FoodItemWW itemWW;
                for (SyncFoodVO vo : foodVOs) {
                    //portions
                    List<SyncPortionVO> portions = vo.getPortions();
                    itemWW = new FoodItemWW();
                    // The id goes through intValue before widening to long, so it must fit in an
                    // int.
                    itemWW.setId((long) vo.getId().intValue());
                    itemWW.setArchived(vo.getArchived());
                    itemWW.setBrandId(vo.getBrandId());
                    itemWW.setCategoryId(vo.getCategoryId());
                    itemWW.setSubCategoryId(vo.getSubCategoryId());
                    itemWW.setColor(vo.getColor());
                    itemWW.setCreatedDate(new Date(Long.parseLong(vo.getCreatedDate())));
                    itemWW.setCuisine1Id(vo.getCuisineId());
                    itemWW.setCuisine2Id(vo.getCuisineId());
                    itemWW.setCupboardIngredient(vo.getCupboardIngredient());
                    itemWW.setFoodItemName(vo.getName());
                    itemWW.setLastModifiedDate(new Date(Long.parseLong(vo.getLastModifiedDate())));
                    itemWW.setGenericFlag(vo.getGenericFlag());
                    itemWW.setSuperGeneric(vo.getSuperGeneric());
                    itemWW.setSupplierId(vo.getSupplierId());
                    itemWW.setImageUrl(vo.getImageUrl());
                    itemWW.setIsPower(vo.getIsPower());
                    itemWW.setIsZeroPoint(vo.getIsZeroPoint());
                    itemWW.setObsolete(vo.getObsolete());
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, itemWW));

                    // Portions are replaced only when the server sends at least one; an empty or
                    // absent list keeps the local portions. The same rule holds for each portion's
                    // bar codes.
                    if (portions != null && portions.size() > 0) {
                        dbUtilsForFood.delete(FoodPortion.class, WhereBuilder.b("food_id", "=", itemWW.getId()+""));
                        responseSize += portions.size();
                        FoodPortion portion;
                        for (SyncPortionVO portionVO : portions) {
                            portion = new FoodPortion();
                            portion.setId((long) portionVO.getId().intValue());
                            portion.setAlcohol(portionVO.getAlcohol());
                            portion.setCalories(portionVO.getCalories());
                            portion.setArchived(portionVO.getArchived());
                            portion.setFiber(portionVO.getFiber());
                            portion.setFoodId(portionVO.getFoodId());
                            portion.setCreatedDate(new Date(Long.parseLong(portionVO.getCreatedDate())));
                            portion.setLastModifiedDate(new Date(Long.parseLong(portionVO.getLastModifiedDate())));
                            portion.setMetricType(portionVO.getMetricType());
                            portion.setMetricWt(portionVO.getMetricWt());
                            portion.setNonSearchable(portionVO.getNonSearchable());
                            portion.setPoints(portionVO.getPoint());
                            portion.setProtein(portionVO.getProtein());
                            portion.setUomId(portionVO.getUomId());
                            portion.setIsDefault(portionVO.getIsDefault());
                            portion.setTotalFat(portionVO.getTotalFat());
                            portion.setTotalCarb(portionVO.getTotalCarb());
                            portion.setSugarTotal(portionVO.getSugarTotal());
                            portion.setSugarAlcohol(portionVO.getSugarAlcohol());
                            portion.setSodium(portionVO.getSodium());
                            portion.setPointsPv2(portionVO.getPoint());
                            portion.setSatFat(portionVO.getSatFat());
                            portion.setServingSize(portionVO.getServingSize());
                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, portion));

                            //food bar codes
                            List<SyncBarCodeVO> barCodes = portionVO.getBarCodes();
                            if (barCodes != null && barCodes.size() > 0) {
                                responseSize += barCodes.size();
                                dbUtilsForFood.delete(FoodBarCode.class, WhereBuilder.b("portion_id", "=", portion.getId()+""));
                                FoodBarCode code;
                                for (SyncBarCodeVO barCodeVO : barCodes) {
                                    code = new FoodBarCode();
                                    code.setBarCode(barCodeVO.getBarCode());
                                    code.setFoodId((long) portionVO.getFoodId().intValue());
                                    code.setId(barCodeVO.getId());
                                    code.setLastModifiedDate(new Date(Long.parseLong(barCodeVO.getLastModifiedDate())));
                                    code.setPortionId(portion.getId());
                                    code.setRecordDate(new Date(Long.parseLong(barCodeVO.getCreatedDate())));
                                    code.setServingWhole(barCodeVO.getAmountWhole());
                                    code.setUomId(barCodeVO.getUomId());
                                    code.setServingFractionId(barCodeVO.getAmountFractionId());
                                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, code));
                                }
                            }

                        }
                    }
                }
            }
            List<SyncActivityVO> activityVOs = tracResponse.getActivities();
            if (activityVOs != null && activityVOs.size() > 0) {
                responseSize += activityVOs.size();
                ActivityWW activityWW;
                for (SyncActivityVO vo : activityVOs) {
                    activityWW = new ActivityWW();
                    activityWW.setId((long) vo.getId().intValue());
                    activityWW.setArchived(vo.getArchived());
                    activityWW.setIntensity(vo.getIntensity());
                    // The activity's modification time is set to the local current time, not to a
                    // server value.
                    activityWW.setLastModifiedDate(new Date());
                    activityWW.setName(vo.getName());
                    activityWW.setDescription(vo.getNote());
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, activityWW));
                }
            }
            List<SyncRecipeVO> syncRecipeVOs = tracResponse.getRecipes();
            if (syncRecipeVOs != null && syncRecipeVOs.size() > 0) {
                responseSize += syncRecipeVOs.size();
                RecipeWw recipeWw;
                for (SyncRecipeVO vo : syncRecipeVOs) {
                    recipeWw = new RecipeWw();
                    recipeWw.setId(vo.getId());
                    recipeWw.setNote(vo.getName());
                    recipeWw.setImage_url(vo.getImagePath());
                    recipeWw.setCourse_id(vo.getCourseId());
                    recipeWw.setCreated_date(Long.parseLong(vo.getCreatedDate()));
                    recipeWw.setLast_modify_date(Long.parseLong(vo.getLastModifiedDate()));
                    recipeWw.setCuisine1_id(vo.getCuisineId());
                    recipeWw.setArchived(vo.getArchived());
                    recipeWw.setServing_size(vo.getServingSize());
                    recipeWw.setDietary_pref_id(vo.getDietaryPrefId());
                    recipeWw.setDifficulty_level_id(vo.getDifficultyLevelId());
                    recipeWw.setInstructions(vo.getInstruction());
                    recipeWw.setOccasion_id(vo.getOccasionId());
                    recipeWw.setObsolete(vo.getObsolete());
                    recipeWw.setTotal_time(vo.getTotalTime().intValue());
                    recipeWw.setCook_time(vo.getCookTime().intValue());
                    recipeWw.setPre_time(vo.getPreTime().intValue());
                    recipeWw.setPv2_points(vo.getPoint());
                    recipeWw.setRecipe_name(vo.getName());
                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, recipeWw));
                    // Recipe ingredients are deleted for every recipe in the response, even when
                    // no ingredients are sent, so such a recipe ends up with none.
                    dbUtilsForFood.delete(RecipeIngredient.class,
                            WhereBuilder.b("recipe_id", "=", "" + vo.getId()));

                    List<SyncRecipeIngredientVO> ingredientVOs = vo.getIngredients();
                    if (ingredientVOs != null && ingredientVOs.size() > 0) {
                        responseSize += ingredientVOs.size();
                        RecipeIngredient ingredients;
                        for (SyncRecipeIngredientVO ingredientVO : ingredientVOs) {
                            ingredients = new RecipeIngredient();
                            ingredients.setId((int) ingredientVO.getId());
                            ingredients.setFood_item_id(ingredientVO.getFoodId());
                            ingredients.setPoints(ingredientVO.getPoint());
                            ingredients.setFood_item_portion_id(ingredientVO.getPortionId());
                            ingredients.setFood_item_type(0);
                            ingredients.setRecipe_id((int) ingredientVO.getRecipeId());
                            ingredients.setPreparation(ingredientVO.getPreparation());
                            ingredients.setServings_fraction_id(ingredientVO.getServingsFractionId());
                            ingredients.setServings_whole(ingredientVO.getServingsWhole());
                            ingredients.setIngra_seq(0);
                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, ingredients));
                        }
                    }

                }
            }
            List<SyncMealVO> syncMealVOs = tracResponse.getMeals();
            if (syncMealVOs != null && syncMealVOs.size() > 0) {
                responseSize += syncMealVOs.size();
                MealWW mealWw;
                for (SyncMealVO syncMealVO : syncMealVOs) {
                    mealWw = new MealWW();
                    mealWw.setId((long) syncMealVO.getId().intValue());
                    mealWw.setArchived(syncMealVO.getArchived());
                    mealWw.setCreated_date(Long.parseLong(syncMealVO.getCreatedDate()));
                    mealWw.setLast_modified_date(Long.parseLong(syncMealVO.getLastModifiedDate()));
                    mealWw.setDietary_pref_id(syncMealVO.getDietaryPrefId());
                    mealWw.setImage_url(syncMealVO.getImage());
                    mealWw.setInstructions(syncMealVO.getInstruction());
                    mealWw.setMeal_name(syncMealVO.getName());
                    mealWw.setMeal_time_id(syncMealVO.getMealTimeId());
                    mealWw.setObsolete(syncMealVO.getObsolete());
                    mealWw.setPv2_point(syncMealVO.getPoint());
                    mealWw.setInstructions(syncMealVO.getInstruction());
                    mealWw.setSwaps(syncMealVO.getSwaps());
                    mealWw.setSimple_start(syncMealVO.getSimpleStart());
                    mealWw.setV_flag(syncMealVO.getvFlag());

                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, mealWw));

                    List<SyncMealIngredientVO> syncMealIngredientVOs = syncMealVO.getIngredients();
                    if (syncMealIngredientVOs != null && syncMealIngredientVOs.size() > 0) {
                        // Meal ingredients are replaced only when the meal sends some, unlike
                        // recipe ingredients.
                        dbUtilsForFood.delete(MealIngredient.class, WhereBuilder.b("meal_id", "=", "" + mealWw.getId()));
                        responseSize += syncMealIngredientVOs.size();
                        MealIngredient mealI;
                        for (SyncMealIngredientVO syncMealIngredientVO : syncMealIngredientVOs) {
                            mealI = new MealIngredient();
                            mealI.setId(syncMealIngredientVO.getId());
                            // Null portion or ingredient ids are stored as -1.
                            if (syncMealIngredientVO.getFoodPortionId() == null) {
                                mealI.setFood_item_portion_id(-1);
                            } else {
                                mealI.setFood_item_portion_id(syncMealIngredientVO.getFoodPortionId());
                            }
                            mealI.setIngra_seq(syncMealIngredientVO.getIngraSeq());
                            mealI.setIngredient_id(syncMealIngredientVO.getIngredientId() == null ? -1 : syncMealIngredientVO.getIngredientId().intValue());
                            mealI.setIngredient_type(syncMealIngredientVO.getIngredientType());
                            mealI.setMeal_id(syncMealIngredientVO.getMealId());
                            mealI.setPv1_points(syncMealIngredientVO.getPoint());
                            mealI.setPv2_points(syncMealIngredientVO.getPoint());
                            mealI.setServering_all(syncMealIngredientVO.getServeringAll().floatValue());
                            mealI.setServering_fraction_id(syncMealIngredientVO.getServeringFractionId());
                            mealI.setServering_whole(syncMealIngredientVO.getServeringWhole());
                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, mealI));
                        }
                    }

                    List<FlavorBoostsImage> flavorBoostsImages = syncMealVO.getFlavorBoostsImages();
                    if (flavorBoostsImages != null && flavorBoostsImages.size() > 0) {
                        // A meal's flavour boost images are deleted and rewritten only when the
                        // meal sends some.
                        dbUtilsForFood.delete(MealFavoritesBoosts.class, WhereBuilder.b("meal_id", "=", "" + mealWw.getId()));
                        for (FlavorBoostsImage flavorBoostsImage : flavorBoostsImages) {
                            MealFavoritesBoosts mf = new MealFavoritesBoosts();
                            mf.setId(flavorBoostsImage.getId());
                            mf.setName(flavorBoostsImage.getName());
                            mf.setMeal_id(mealWw.getId());
                            mf.setImage_url(flavorBoostsImage.getImagePath());
                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood, mf));
                        }
                    }
                }
            }
            List<SyncUOM> syncUOMs = tracResponse.getUOMs();
            if (syncUOMs != null && syncUOMs.size() > 0) {
                responseSize += syncUOMs.size();
                UomDef uomDef;
                for (SyncUOM syncUOM : syncUOMs) {
                    uomDef = new UomDef();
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
            List<SyncMemberMeal> syncMemberMeals = tracResponse.getMemberMeals();
            if(syncMemberMeals != null && syncMemberMeals.size() > 0) {
                responseSize += syncMemberMeals.size();
                MealMember mealMember;
                // ingredient ids are generated from the current time
                long temp =  System.currentTimeMillis();
                // temp keeps counting across all meals in this response, so ingredient ids never
                // repeat within it. Example: starting at t, a meal with three ingredients uses t
                // to t+2, and the next meal starts at t+3.
                for (SyncMemberMeal syncMemberMeal : syncMemberMeals) {
                    mealMember = new MealMember();
                    mealMember.setId(syncMemberMeal.getId());
                    mealMember.setMeal_name(syncMemberMeal.getName());
                    mealMember.setLast_modified_date(new Date(syncMemberMeal.getLastModifiedDate().longValue()));
                    mealMember.setType(syncMemberMeal.getType());
                    mealMember.setMeal_time_id(syncMemberMeal.getMealTime());
                    mealMember.setUsername(Constants.USERNAME);
                    mealMember.setArchived(syncMemberMeal.getArchived());
                    mealMember.setCreated_date(new Date(syncMemberMeal.getCreatedDate().longValue()));

                    dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood,mealMember));
                    // Each member meal's express ingredients are always deleted first, so an empty
                    // ingredient list clears them.
                    dbUtilsForFood.delete(ExpressMealMemberIngredient.class,
                            WhereBuilder.b("meal_id", "=", "" + syncMemberMeal.getId()));

                    List<SyncMealIngredient> syncMealIngredients = syncMemberMeal.getIngredient();
                    if(syncMealIngredients != null && syncMealIngredients.size() > 0) {
                        for (SyncMealIngredient mealIngredient : syncMealIngredients) {
                            ExpressMealMemberIngredient ingredient = new ExpressMealMemberIngredient();
                            ingredient.setId(temp);
                            ingredient.setIngredient_id(mealIngredient.getIngredientId());
                            ingredient.setMeal_id(syncMemberMeal.getId());
                            ingredient.setUsername(Constants.USERNAME);
                            ingredient.setIngredient_type(mealIngredient.getType());
                            ingredient.setServering_whole(mealIngredient.getServeringWhole());
                            ingredient.setServering_fraction_id(mealIngredient.getServeringFractionId());
                            dbUtilsForFood.execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(dbUtilsForFood,ingredient));
                            temp++;
                        }
                    }
                }
            }

            // Sync timestamp row 1 must exist. If it is missing, the resulting
            // NullPointerException is caught below and the whole merge is rolled back.
            SyncLogs syncLog = dbUtilsForFood.findFirst(Selector.from(SyncLogs.class).where("id", " = ", "1"));
            syncLog.setLatestSyncTimestamp(tracResponse.getCurrentDate());

            dbUtilsForFood.update(syncLog);
            dbUtilsForFood.getDatabase().setTransactionSuccessful();
            dbUtilsForFood.getDatabase().endTransaction();
            LogUtils.e("dealresponse: "  + (System.currentTimeMillis() - b));
            LogUtils.e("=======总数量是==" + responseSize);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
        } catch (Exception rtE) {
            rtE.printStackTrace();
            LogUtils.e(rtE.getMessage());
        } finally {
            // After a failure, the transaction is still open without setTransactionSuccessful, so
            // ending it here rolls it back. After success it has already ended.
            if (dbUtilsForFood.getDatabase() != null && dbUtilsForFood.getDatabase().inTransaction())
                dbUtilsForFood.getDatabase().endTransaction();
        }
    }

    // 当有少量legacy数据,模式于食物追踪器的模式一致.
    private void configureModeOnLegacyContext(PointTrackerContext ptctx){
        // The mode is taken from the last food tracker of displayDate, not of the context's own
        // date: SIMPLE stays SIMPLE, anything else becomes TRACKER, and the context is saved. With
        // no trackers, the context keeps NONE and is not saved, so the caller treats the day as
        // non-express.
        List<FoodTracker> listFT = getFoodTracker(displayDate);
        if(!listFT.isEmpty()){
            FoodTracker foodTracker = listFT.get(listFT.size() - 1);

            if(foodTracker.getTrackerMode() == Constants.Switcher.SIMPLE.getValue()){
                ptctx.setMode(foodTracker.getTrackerMode());
            }else{
                ptctx.setMode(Constants.Switcher.TRACKER.getValue());
            }
            try {
                dbUtilsForFood.saveOrUpdate(ptctx);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Computes a tracked recipe's points as points per serving times servings eaten. The query
     * returns the sum of all ingredient points, the sum of ingredients with power_food 0, and the
     * recipe's serving size; express mode uses the second sum. Example: total 24, non-power 18,
     * serving size 4, servings whole 1 plus servings 0.5 give 9 regular or 7 express (6.75
     * rounded). A serving size of 0 makes BigDecimal throw, and 0 is returned.
     */
    private BigDecimal returnRecipeTrackedPoint(FoodTracker recipeTracker) {
        BigDecimal pv2Point = BigDecimal.ZERO;
        try {

            String sql = "select sum(i.points) pts," +
                            "\n(select sum(points) from recipe_ingredient where recipe_id = " + recipeTracker.getFoodId() + " and power_food = 0) expts," +
                            "\nr.serving_size serving" +
                            "\nfrom recipe_ingredient i " +
                            "\njoin recipe_ww r on r.id = i.recipe_id" +
                            "\nwhere i.recipe_id = "+recipeTracker.getFoodId();


            Cursor exPointCursor = dbUtilsForFood.execQuery(sql);
            // The aggregate query yields one row, and moveToNext puts the cursor on it.
            if (exPointCursor.getCount() != 0 && exPointCursor.moveToNext()) {
                try {
                    if (Constants.isExpress) {
                        pv2Point = (new BigDecimal(exPointCursor.getLong(1) /
                                exPointCursor.getDouble(2) *
                                (recipeTracker.getServingsWhole() + recipeTracker.getServings()))).setScale(0, BigDecimal.ROUND_HALF_UP);
                    } else {
                        pv2Point = (new BigDecimal(exPointCursor.getLong(0) /
                                exPointCursor.getDouble(2) *
                                (recipeTracker.getServingsWhole() + recipeTracker.getServings()))).setScale(0, BigDecimal.ROUND_HALF_UP);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            exPointCursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return pv2Point;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the day each time the fragment resumes. After the getting-started flow, it syncs
     * when online or loads locally when not, clearing the flag either way. Otherwise it syncs with
     * a full reload only when isNeedSync says so, and loads locally otherwise. It then clears the
     * first-build flag and reapplies the expanded or collapsed edit state.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (fromGettingStart) {
            if (CustomAppUtils.hasConnectivity(getAppContext())) {
                syncNew(true);
                fromGettingStart = false;
            } else {
                fromGettingStart = false;
                titleDate(displayDate);
                pointTrackerContext = getPointTrackerContextByDate(displayDate);
                flushListByDate(displayDate, CustomAppUtils.isNeedSync(false, getContext()));
            }
        } else {
            if (CustomAppUtils.isNeedSync(false, getContext())) {
                syncNew(true);
            } else {
                titleDate(displayDate);
                pointTrackerContext = getPointTrackerContextByDate(displayDate); // 刷新dash
                flushListByDate(displayDate, CustomAppUtils.isNeedSync(false, getContext()));
            }

        }

        if(CommonSettingProvider.PersonalInfo.getIsFirstBuild(mainPage)){
            CommonSettingProvider.PersonalInfo.setIsFirstBuild(getActivity(), false);
        }

        // The edit state is reapplied to the list as it stands now. A sync started above refills
        // the list later, through its handler.
        if (isExpanded)
            expandList();
        else
            unExpandList();
    }

    /**
     * Computes the daily target from the stored gender, birthday and height, the latest weight up
     * to now, and the nursing and full-time flags. The result then passes through constantDPT with
     * gender and birthday. The stored height must parse as a float, or parseFloat throws.
     */
    private int dptByAge() {
        String birthday = CommonSettingProvider.PersonalInfo.getBirthday(getApp());
        Date birthdayDate_ = CustomAppUtils.formatToDate(birthday);
        int gender = CommonSettingProvider.PersonalInfo.getGender(getApp());
        int age = CustomAppUtils.getAgeByBirthday(birthdayDate_);
        float weight = CustomAppUtils.lastWeightValue(dbUtilsForFood, new Date().getTime());
        boolean IS_NURSING = Constants.IS_NURSING;
        boolean IS_FULLTIME = Constants.IS_FULLTIME;
        float height = Float.parseFloat(CommonSettingProvider.PersonalInfo.getHeight(getApp()));
        int preDpt = CustomAppUtils.calculateDPT(gender, age, height, weight, IS_NURSING, IS_FULLTIME);
        return CustomAppUtils.constantDPT(gender, birthdayDate_, preDpt);
    }

    /**
     * Same inputs and calculateDPT call as dptByAge, without the constantDPT step. It is the
     * fallback when dptByAge returns 0.
     */
    private int sysDpt(DbUtils dbUtilsForFood){
        String birthday = CommonSettingProvider.PersonalInfo.getBirthday(getApp());
        Date birthdayDate_ = CustomAppUtils.formatToDate(birthday);
        int gender = CommonSettingProvider.PersonalInfo.getGender(getApp());
        int age = CustomAppUtils.getAgeByBirthday(birthdayDate_);
        float weight = CustomAppUtils.lastWeightValue(dbUtilsForFood, new Date().getTime());
        boolean IS_NURSING = Constants.IS_NURSING;
        boolean IS_FULLTIME = Constants.IS_FULLTIME;
        float height = Float.parseFloat(CommonSettingProvider.PersonalInfo.getHeight(getApp()));
        int preDpt = CustomAppUtils.calculateDPT(gender, age, height, weight, IS_NURSING, IS_FULLTIME);
        return preDpt;
    }

    /**
     * Edit-mode state, reapplied by onResume.
     */
    private boolean isExpanded = false;

    /**
     * Enters edit mode. It marks every item in every group as deletable, placeholder rows
     * included, and expands all groups. It sets the adapter class's static editFlag, which all
     * adapter instances share, and swaps the edit button for done.
     */
    public void expandList() {
        for (int i = 0; i < list.size(); i++) {
            TrakerList tracker_List = list.get(i);
            for (int j = 0; j < tracker_List.getList().size(); j++) {
                TrackerItem item = tracker_List.getList().get(j);
                item.delete = true;
            }

            dailyExpandable.expandGroup(i);
        }

        DPTExpandableListAdapter.editFlag = true;
        dptExpandableListAdapter.notifyDataSetChanged();
        btn_edit.setVisibility(View.GONE);
        btn_ok.setVisibility(View.VISIBLE);
        isExpanded = true;
    }

    /**
     * Leaves edit mode: clears the delete marks, collapses every group, resets the static editFlag
     * and shows the edit button again.
     */
    private void unExpandList() {
        for (int i = 0; i < list.size(); i++) {
            TrakerList tracker_List = list.get(i);
            for (int j = 0; j < tracker_List.getList().size(); j++) {
                TrackerItem item = tracker_List.getList().get(j);
                item.delete = false;
            }

            dailyExpandable.collapseGroup(i);
        }

        DPTExpandableListAdapter.editFlag = false;
        dptExpandableListAdapter.notifyDataSetChanged();
        btn_edit.setVisibility(View.VISIBLE);
        btn_ok.setVisibility(View.GONE);
        isExpanded = false;
    }

}
