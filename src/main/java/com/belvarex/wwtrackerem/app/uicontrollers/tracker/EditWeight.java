/*
 * Edits one stored weekly weight record. It loads the row named by the "id" intent extra, lets the
 * user pick a day and a weight in dialogs, and on save writes the new value and rates the change
 * against earlier rows as a WeightRegard flag. When today falls within the seven days starting at
 * currentDate, saving or deleting also recomputes the daily points target in Constants.DPT and
 * rewrites that week's point rows. Network work runs on plain threads that report to three
 * main-thread Handlers; these end the loading indicator, show the new-target dialog and open
 * RegardingWeightChange. The lock field blocks repeat taps on save and delete until a dialog,
 * handler or onActivityResult clears it.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.MizarApp;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.TitleBarActivity;
import com.belvarex.wwtrackerem.app.components.WeightAndPointSync;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
import com.belvarex.wwtrackerem.app.models.MizarModel.PointTrackerContext;
import com.belvarex.wwtrackerem.app.models.MizarModel.SyncLogs;
import com.belvarex.wwtrackerem.app.models.MizarModel.WeightMilestoneCollection;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.models.View.WeightRegard;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.DailyPoint;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.Milestone;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SyncUserInfo;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SyncWeightTrackerRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.UpdatePoints;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.WeightTracker;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.WeightTrackerEdit;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.SyncWeightTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UseInfoResponse;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uiviews.MultilanguageTextView;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * dbUtilsForFood, beginLoading, endLoading, loadNextForResult, finishForResult and
 * checkAndRestartDB are not declared here, so they come from TitleBarActivity or its parents;
 * every database call below goes through dbUtilsForFood.
 */
public class EditWeight extends TitleBarActivity {
    @ViewInject(R.id.saveWeightBtn)
    Button saveWeightBtn;

    @ViewInject(R.id.deteleWeightBtn)
    Button deteleWeightBtn;

    @ViewInject(R.id.weekOfTrackingTx)
    TextView weekOfTrackingTx;

    @ViewInject(R.id.dayInputTx)
    TextView dayInputTx;

    /**
     * Holds the weight as text, such as "72.4 kg" from the picker; saveWeight and
     * checkAndSaveWeight parse the number back out of this text rather than keeping it in a field.
     */
    @ViewInject(R.id.weightInputTx)
     MultilanguageTextView weightInputTx;

    @ViewInject(R.id.notesEd)
    EditText notesEd;
    /**
     * Primary key of the Weights row being edited, taken from the "id" extra; deteleWeight and
     * checkAndSaveWeight look the row up again by this key.
     */
    private String weightId;
    /**
     * Loaded in initUIData; checkAndSaveWeight changes and stores this same instance, and
     * UpdateWeight is handed it too.
     */
    private Weights weightsModel;

    private WWEMWebservice wwemWebservice;

    /**
     * Index of the day last chosen in the day dialog, shown as the checked item when the dialog
     * opens again; it starts at 0, the first day of the list.
     */
    private int dateIndex = 0;

    /**
     * Day within the tracked week on which the weight counts; checkAndSaveWeight stores it as the
     * row's dateOfWeekDate.
     */
    private Date enterDate;
    /**
     * Start of the seven-day window that isDayInCurrentWeek tests against today; that test decides
     * whether save and delete recompute the points target.
     */
    private Date currentDate;

     /**
      * Read in onCreate after initUIData; SyncWeight sends it to the server and uploads every row
      * whose dateEntered is later than it.
      */
     private Long lastSync = null;

    /**
     * addDays and isSameDay are static methods of commons-lang DateUtils, so calls made through
     * this field do not depend on it having been assigned yet.
     */
    private DateUtils dateUtils;
    /**
     * Message arg1 code that makes handler end the loading indicator and close the screen.
     */
    private final int finish= 111;
    /**
     * Carries the WeightRegard under "serial" from saveWeight to the go2RegardingWeightChange case
     * of handler, which reads it and then clears the map.
     */
    private HashMap<String, Object> map = new HashMap<>();

    private double setWeight = 0;
     /**
      * Added to Constants.sinceStartW to get the highest integer value the weight picker offers.
      */
     private int up_range = 90;

    /**
     * Set when save or delete starts and cleared by dialog buttons, handlers or onActivityResult;
     * while it is true, further taps on save or delete do nothing.
     */
    private boolean lock = false;

    private boolean firstArrive = false;

    /**
     * The order matters: views are injected before initUI, and initUI opens the database before
     * initUIData reads the record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traker_edit_weight);
        ViewUtils.inject(this);
        lock= false;
        initUI();
        initUIData();
        wwemWebservice = WWEMWebservice.getInstance(this);
        dateUtils = new DateUtils();
        // The last sync time is kept so SyncWeight can send only the rows entered after it.
        lastSync = CustomAppUtils.getSyncLogs(dbUtilsForFood).getLatestSyncTimestamp();
    }

    /**
     * Lists the days that CustomAppUtils.getDayListFromCurrentDay returns for currentDate and lets
     * the user pick the day the weight belongs to.
     */
    @OnClick(R.id.dayInputTx)
    public void popUpDaySeletor(View view) {
        final List<Date> dates = CustomAppUtils.getDayListFromCurrentDay(currentDate);
        String[] dateStr = new String[dates.size()];
        for (int i = 0; i < dates.size(); i++) {
            dateStr[i] = CustomAppUtils.getPTDate(dates.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_day));
        // A tap on a row takes effect at once: it updates the text, enterDate and dateIndex. The
        // OK button only closes the dialog, so there is no step that undoes a choice.
        builder.setSingleChoiceItems(dateStr, dateIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dayInputTx.setText(CustomAppUtils.getPTDate(dates.get(whichButton)));
                enterDate = dates.get(whichButton);
                dateIndex = whichButton;
            }
        }).setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create();
        builder.show();
    }

    /**
     * Shows two pickers, one for the integer part and one for the tenth, and writes the picked
     * value into weightInputTx only when Set is pressed.
     */
    @OnClick(R.id.weightInputTx)
    public void popUpWeightSeletor(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_weight));
        View weightSelectView = LayoutInflater.from(this).inflate(R.layout.weight_picker_dialog, null);

        final NumberPicker weightInt = (NumberPicker) weightSelectView.findViewById(R.id.weightIntPicker);
        final NumberPicker weightDecimal = (NumberPicker) weightSelectView.findViewById(R.id.weightdecimalsPicker);

        // Range of the integer picker: from 20 up to the start weight plus up_range; with
        // sinceStartW at 85 the highest choice is 175.
        weightInt.setMaxValue((int) Constants.sinceStartW + up_range);
        weightInt.setMinValue(20);
        weightInt.setFocusable(true);
        weightInt.setFocusableInTouchMode(true);

        // Preselects the integer part of the newest real weight. Rows whose totalValue is empty,
        // 0, -1 or -2 are skipped, and date is sorted newest first. A stored "72.4" preselects 72.
        // With no such row, or on a database error, the start weight is used.
        try {
            Weights beanWeights = dbUtilsForFood.findFirst(Selector.from(Weights.class)
                    .where("totalValue", " <> ", " '' ")
                    .and("totalValue", " <> ", " 0 ")
                    .and("totalValue", " <> ", " -1 ")
                    .and("totalValue", " <> ", " -2 ")
                    .orderBy("date", true).limit(1));

            if (beanWeights != null) {
                Float pp = Float.parseFloat(beanWeights.getTotalValue());
                weightInt.setValue(pp.intValue());
            } else {
                 weightInt.setValue((int) Constants.sinceStartW);
            }
        } catch (DbException e) {
            weightInt.setValue((int) Constants.sinceStartW);
            e.printStackTrace();
        }

        // The tenths picker runs from 0 to 9, so the picker offers one decimal place only.
        weightDecimal.setMaxValue(9);
        weightDecimal.setMinValue(0);
        weightDecimal.setFocusable(true);
        weightDecimal.setFocusableInTouchMode(true);

        builder.setView(weightSelectView);
        builder.setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                weightInt.invalidate();
                // The text is built as "<integer>.<tenth> kg", for example "72.4 kg", which the
                // save path parses back.
                weightInputTx.setText(weightInt.getValue() + "." + weightDecimal.getValue() + " kg");
                dialog.dismiss();
             }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Set to true by checkAndSaveWeight when the new weight is heavier than its reference weight.
     * The maintenance branch of saveWeight sets it both ways from the last-weight comparison.
     * Being a field, its value lasts from one save to the next.
     */
    private boolean negative = false;
    /**
     * Saves the weight and, when today is in the edited week, recomputes the points target and
     * syncs. It then either shows the new target or opens RegardingWeightChange (request code 13)
     * with the WeightRegard.
     */
    @OnClick(R.id.saveWeightBtn)
    public void saveWeight(View view) {
        if(!lock) {
            lock = true;
            // Rebuilds the weight from the two integer parts of the text, so "72.4 kg" gives 72.4.
            Integer[] integers = CustomAppUtils.splitFloat2IntegerArray(weightInputTx.getText().toString());

            Float weightValue = Float.parseFloat(integers[0] + "." + integers[1]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // A weight of zero or less, as with the "0 kg" shown for empty rows, only releases the
            // lock; nothing is saved.
            if (weightValue <= 0) {
                lock = false;
            } else {
               ((MizarApp)getApplication()).trackUIEvent("act_enter_weight");

                // For the current week, the row's total and milestone type are first set to "0"
                // and the week's milestone rows deleted, so checkAndSaveWeight rebuilds milestones
                // from a cleared state.
                if(isDayInCurrentWeek(currentDate)){
                    try {
                         Weights weightTemp = dbUtilsForFood.findById(Weights.class, weightsModel.getId());
                         WeightMilestoneCollection weightMilestoneCollection = dbUtilsForFood.findFirst(Selector.from(WeightMilestoneCollection.class)
                                 .where("week_date", "=", weightTemp.getDate().getTime())
                                 .and("milestone_id", "=", 100));
                         // In maintenance mode, if this week held a milestone-100 row, the user
                         // record gets asked_select_weight_mode 1 before that row is removed
                         // below.
                         if(Constants.MAINTANCE && weightMilestoneCollection != null){
                             EndUser endUser = CustomAppUtils.getEndUser(dbUtilsForFood);
                             endUser.setAsked_select_weight_mode(1);
                             CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
                         }

                         weightTemp.setTotalValue("0");
                         weightTemp.setMilestoneType("0");
                         dbUtilsForFood.update(weightTemp);

                         dbUtilsForFood.delete(WeightMilestoneCollection.class,
                                 WhereBuilder.b("week_date", "=", weightTemp.getDate().getTime()));

                     } catch (DbException e) {
                         e.printStackTrace();
                     }
                 }

                // Stores the new weight and rates it. checkAndSaveWeight sets flag to 0 before
                // rating, so 0 is left only when the rating is not reached, and that case shows
                // the input prompt.
                final WeightRegard weightRegard = checkAndSaveWeight();
                // If CustomAppUtils.userBirthday is true for today, the stored birthday-change
                // setting is reset to false after this save.
                if(CustomAppUtils.userBirthday(this, new Date())){
                    CommonSettingProvider.PersonalInfo.setBirthdayChangeDPT(this, false);
                }

                switch (weightRegard.flag) {
                    case 0:
                        UIUtil.alert(this, getString(R.string.please_input_your_weight));
                        break;
                    default:
                        // Only a week that contains today changes the target; for an older week
                        // the else branch just syncs and closes the screen.
                        if(isDayInCurrentWeek(currentDate)) {
                              // Target for the new weight from the user's profile; in
                              // non-maintenance mode it is compared with the current
                              // Constants.DPT.
                              int reCalcuateDPT = calculateDPT(weightValue);
                             if(!Constants.MAINTANCE){
                                 if (reCalcuateDPT != Constants.DPT) {
                                         // Full-time users take the computed value as is; the rest
                                         // go through CustomAppUtils.limitDPT.
                                         if (Constants.IS_FULLTIME)
                                             Constants.DPT = reCalcuateDPT;
                                         else
                                             Constants.DPT = CustomAppUtils.limitDPT(reCalcuateDPT);
                                     // The new target is saved to preferences, Constants, this
                                     // week's point rows and the EndUser record, in that order,
                                     // before any network call.
                                     String newDptStr = String.format(getString(R.string.your_new_dpt_targer_is), Constants.DPT);
                                     CommonSettingProvider.PersonalInfo.setDPT(this, Constants.DPT);
                                     Constants.currentWeight = weightValue;
                                     changeDpt(Constants.DPT, currentDate);

                                     /** update user info after calculate points.*/
                                     EndUser endUser = new EndUser();
                                     endUser.setSingleValue();
                                     endUser.setCommon_DPT(Constants.DPT);
                                     CustomAppUtils.setEndUser(dbUtilsForFood, endUser);

                                     // The user-info sync and then the weight and point sync run
                                     // in order on one worker thread. The new-target dialog then
                                     // comes from pointhandler once UpdatePointWeb answers.
                                     if (CustomAppUtils.hasConnectivity(this)) {
                                     // The lock stays set while the worker runs; pointhandler
                                     // clears it when the points update answers or its dialog is
                                     // confirmed.
                                     lock = true;
                                     beginLoading();
                                     new Thread(new Runnable() {
                                         @Override
                                         public void run() {
                                         new GoSyncUserInfo().run();

                                         WeightAndPointSync weightAndPointSync = new WeightAndPointSync(EditWeight.this, dbUtilsForFood, wwemWebservice);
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
                                         }finally {
                                             // checkAndRestartDB runs whether or not doSync threw,
                                             // and before the points update is sent.
                                             checkAndRestartDB();
                                         }
                                         // Called with run(), not on a new thread, so the points
                                         // update starts only after the sync on this worker has
                                         // finished; its reply goes to pointhandler.
                                         new UpdatePointWeb(Constants.DPT, weightRegard).run();
                                         }
                                     }).start();
                                 } else {
                                     // Offline, the new target is shown at once. OK opens
                                     // RegardingWeightChange and releases the lock; the server is
                                     // not contacted.
                                     builder.setMessage(newDptStr).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialog, int id) {
                                             loadNextForResult(RegardingWeightChange.class, 13, "serial", weightRegard);
                                             dialog.dismiss();
                                             lock = false;
                                         }
                                     }).create().show();
                                 }
                             } else {
                                 // The target is unchanged. Online, the app syncs first and then
                                 // handler opens RegardingWeightChange; offline, it opens at once.
                                 // In both cases onActivityResult releases the lock.
                                 if (CustomAppUtils.hasConnectivity(this)) {
                                     beginLoading();
                                     map.put("serial", weightRegard);
                                     new Thread(new Runnable() {
                                         @Override
                                         public void run() {
                                             // The message is built before the sync and sent in
                                             // finally, so the next screen opens even if doSync
                                             // throws.
                                             Message msg = new Message();
                                             msg.arg1 = go2RegardingWeightChange;
                                             WeightAndPointSync weightAndPointSync = new WeightAndPointSync(EditWeight.this, dbUtilsForFood, wwemWebservice);
                                             try {
                                                 weightAndPointSync.doSync();
                                             } catch (DbException e) {
                                                 e.printStackTrace();
                                             } catch (IllegalAccessException e) {
                                             } catch (InvocationTargetException e) {
                                             } catch (Exception e) {
                                             } finally {
                                                 checkAndRestartDB();
                                                 handler.sendMessage(msg);
                                             }
                                         }
                                     }).start();
                                 } else {
                                     loadNextForResult(RegardingWeightChange.class, 13, "serial", weightRegard);
                                 }
                             }
                             } else {

                                 // Maintenance mode: the milestone is cleared and the flag depends
                                 // only on the direction of change. A gain over the last weight
                                 // gives 503, otherwise 502, and a change of exactly 0 gives 501.
                                 // For example, last 70.0 and new 70.5 gives 503.
                                 weightRegard.milestoneId = 0;
                                 float last = CustomAppUtils.lastWeightValue(dbUtilsForFood,
                                         weightsModel.getDate().getTime());
                                 if(last - weightRegard.currentWeight < 0f){
                                      negative = true;
                                 }else{
                                      negative = false;
                                 }
                                 if (negative) {
                                      weightRegard.flag = 503;
                                 } else {
                                      weightRegard.flag = 502;
                                 }

                                 if(weightRegard.dValue == 0f) {
                                      weightRegard.flag = 501;
                                 }

                                 // The current target is saved first. If the weight stays within
                                 // half a kilo of the goal weight, this is the target that
                                 // remains.
                                 CommonSettingProvider.PersonalInfo.setDPT(this, Constants.DPT);
                                 /** update user info after calculate points.*/
                                 EndUser endUser = new EndUser();
                                 endUser.setSingleValue();
                                 endUser.setCommon_DPT(Constants.DPT);
                                 CustomAppUtils.setEndUser(dbUtilsForFood, endUser);

                                 // Maintenance target: the base is CustomAppUtils.calculateDPT at
                                 // the reach-goal weight plus 6. Every full 0.5 kg above the goal
                                 // takes 3 off, and every full 0.5 kg below adds 3. With a base of
                                 // 30, goal 65.0 and new 66.2, delta is 1.2, (int)(1.2/0.5) is 2,
                                 // and the target is 24.
                                 float fisrtMaintanceWeight = CustomAppUtils.getReachGoalWeight(dbUtilsForFood);
                                 float deltaWeightValue = weightValue - fisrtMaintanceWeight;
                                 int MaintanceWeightDPT = CustomAppUtils.calculateDPT(fisrtMaintanceWeight) + 6;
                                 Constants.currentWeight = weightValue;

                                 if (deltaWeightValue >= 0.5f) {
                                     Constants.DPT = MaintanceWeightDPT - ((int) (Math.abs(deltaWeightValue) / 0.5f)) * 3;

                                     // For full-time users the value computed just above is
                                     // replaced by the profile-based value from calculateDPT.
                                     if (Constants.IS_FULLTIME)
                                         Constants.DPT = reCalcuateDPT;
                                     else
                                         Constants.DPT = CustomAppUtils.limitDPT(Constants.DPT);

                                     String newDptStr = String.format(getString(R.string.your_new_dpt_targer_is), Constants.DPT);
                                     CommonSettingProvider.PersonalInfo.setDPT(this, Constants.DPT);
                                     changeDpt(Constants.DPT, currentDate);

                                     /** update user info after calculate points.*/
                                     EndUser endUser2 = new EndUser();
                                     endUser2.setSingleValue();
                                     endUser2.setCommon_DPT(Constants.DPT);
                                     CustomAppUtils.setEndUser(dbUtilsForFood, endUser2);

                                     // Same online flow as the non-maintenance path: user info
                                     // sync, weight and point sync, then UpdatePointWeb, whose
                                     // reply reaches pointhandler.
                                     if (CustomAppUtils.hasConnectivity(this)) {
                                         lock=true;
                                         beginLoading();
                                         new Thread(new Runnable() {
                                             @Override
                                             public void run() {
                                         new GoSyncUserInfo().run();
                                         WeightAndPointSync weightAndPointSync = new WeightAndPointSync(EditWeight.this, dbUtilsForFood, wwemWebservice);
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
                                         new UpdatePointWeb(Constants.DPT, weightRegard).run();
                                             }
                                         }).start();
                                     } else { // no internet connection.
                                         // Offline, OK opens RegardingWeightChange; this dialog
                                         // does not clear lock, so onActivityResult releases it.
                                         builder.setMessage(newDptStr).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                             public void onClick(DialogInterface dialog, int id) {
                                                 loadNextForResult(RegardingWeightChange.class, 13, "serial", weightRegard);
                                                 dialog.dismiss();
                                             }
                                         }).create().show();
                                     }

                                 } else if (deltaWeightValue <= -0.5f) {
                                     // Weight below the goal: with a base of 30, goal 65.0 and new
                                     // 63.9, delta is -1.1, which counts as 2 half-kilos, so the
                                     // target becomes 36 before limiting.
                                     Constants.DPT = MaintanceWeightDPT + ((int) (Math.abs(deltaWeightValue) / 0.5f)) * 3;

                                     if (Constants.IS_FULLTIME)
                                         Constants.DPT = reCalcuateDPT;
                                     else
                                         Constants.DPT = CustomAppUtils.limitDPT(Constants.DPT);

                                     String newDptStr = String.format(getString(R.string.your_new_dpt_targer_is), Constants.DPT);

                                     changeDpt(Constants.DPT, currentDate);
                                     CommonSettingProvider.PersonalInfo.setDPT(this, Constants.DPT);
                                     EndUser endUserTemp = new EndUser();
                                     endUserTemp.setSingleValue();
                                     endUserTemp.setCommon_DPT(Constants.DPT);
                                     CustomAppUtils.setEndUser(dbUtilsForFood, endUserTemp);

                                     if (CustomAppUtils.hasConnectivity(this)) {
                                         lock=true;
                                         beginLoading();
                                         new Thread(new Runnable() {
                                             @Override
                                             public void run() {
                                         new GoSyncUserInfo().run();
                                         WeightAndPointSync weightAndPointSync = new WeightAndPointSync(EditWeight.this, dbUtilsForFood, wwemWebservice);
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
                                         } finally {
                                             checkAndRestartDB();
                                         }
                                         new UpdatePointWeb(Constants.DPT, weightRegard).run();
                                             }
                                         }).start();
                                     } else { // no internet connection.
                                         builder.setMessage(newDptStr).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                             public void onClick(DialogInterface dialog, int id) {
                                                 loadNextForResult(RegardingWeightChange.class, 13, "serial", weightRegard);
                                                 dialog.dismiss();
                                             }
                                         }).create().show();
                                     }

                                 } else if (deltaWeightValue == 0) {
                                     weightRegard.flag = 501;
                                     loadNextForResult(RegardingWeightChange.class, 13, "serial", weightRegard);
                                 } else {
                                     loadNextForResult(RegardingWeightChange.class, 13, "serial", weightRegard);
                                 }
                             }
                        } else{
                            // For an older week, only the weight and point sync runs. Then
                            // handler's finish code, or an immediate finish when offline, closes
                            // the screen with lock still set.
                            if (CustomAppUtils.hasConnectivity(this)) {
                                beginLoading();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message msg = new Message();
                                        msg.arg1 = finish;
                                        WeightAndPointSync weightAndPointSync = new WeightAndPointSync(EditWeight.this, dbUtilsForFood, wwemWebservice);
                                        try {
                                            weightAndPointSync.doSync();
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        } catch (IllegalAccessException e) {
                                        } catch (InvocationTargetException e) {
                                        } catch (Exception e) {
                                        } finally {
                                            checkAndRestartDB();
                                            handler.sendMessage(msg);
                                        }
                                    }
                                }).start();
                            }else{
                                finish();
                            }
                        }

                        break;

                }
            }
        }
    }
    /**
     * After a confirm dialog, marks the record deleted, recomputes the target if today is in the
     * week, syncs, and closes. The positive button is labelled cancel and only releases the lock;
     * the negative button, labelled delete, does the work.
     */
    @OnClick(R.id.deteleWeightBtn)
    public void deteleWeight(View view) {
        if(!lock) {
            lock = true;
            new AlertDialog.Builder(this).setMessage(R.string.are_you_sure_you_want_to_delete_this_weight).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lock = false;
                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     try {
                         // A deleted row keeps its week date with totalValue "-2" and its detail
                         // fields cleared. dateEntered is set to now so that SyncWeight, which
                         // selects rows entered after lastSync, uploads it.
                         Weights weights = dbUtilsForFood.findById(Weights.class, weightId);
                         weights.setTotalValue("-2");
                         weights.setWholeValue(null);
                         weights.setFractionalValue(null);
                         weights.setDirty(null);
                         weights.setNote(null);
                         weights.setDateEntered(new Date());

                         // A row with milestone type "0" is only updated. A milestone-100 row in
                         // the current week is reset to "0", and the user is flagged with
                         // asked_select_weight_mode 1.
                         if (StringUtils.equalsIgnoreCase(weights.getMilestoneType(), "0")) {
                             weights.setMilestoneType("0");
                             dbUtilsForFood.update(weights);
                         } else {
                             if (StringUtils.equalsIgnoreCase(weights.getMilestoneType(), "100") && isDayInCurrentWeek(currentDate)) {
                                 weights.setMilestoneType("0");
                                 EndUser endUser = CustomAppUtils.getEndUser(dbUtilsForFood);
                                 endUser.setAsked_select_weight_mode(1);
                                 CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
                             }

                             dbUtilsForFood.update(weights);
                             if (isDayInCurrentWeek(currentDate)) {
                                 if(Constants.MAINTANCE) {
                                     float get_goal_weight = CustomAppUtils.getReachGoalWeight(dbUtilsForFood);
                                     int get_goal_weight_dpt = CustomAppUtils.calculateDPT(get_goal_weight);
                                     float get_last_weight = CustomAppUtils.lastWeightValue(dbUtilsForFood, weights.getDate().getTime());
                                     float dvalue = get_goal_weight - get_last_weight;
                                     if (dvalue > 0.5f) {
                                         get_goal_weight_dpt += ((int) (dvalue / 0.5f)) * 3;
                                     } else if (dvalue < -0.5f) {
                                         get_goal_weight_dpt -= ((int) (dvalue / 0.5f)) * 3;
                                     }
                                     get_goal_weight_dpt += 6;
                                 } else {
                                     // Outside maintenance mode, this week's milestone rows are
                                     // removed by raw SQL on the week date's millisecond value.
                                     dbUtilsForFood.execNonQuery("delete from weight_milestone_collection where week_date =  " + weights.getDate().getTime());
                                     CustomAppUtils.lastWeightValue(dbUtilsForFood, weights.getDate().getTime());
                                 }
                             }

                         }
                         // For the current week, the target is rebuilt: in maintenance mode from
                         // CustomAppUtils.calculateMaintainanceDPT, otherwise from the weight that
                         // lastWeightValue gives for this week's date. It is then stored in
                         // preferences, EndUser and this week's point rows.
                         if (isDayInCurrentWeek(currentDate)) {
                             float lastWeekWeight = CustomAppUtils.lastWeightValue(dbUtilsForFood, weights.getDate().getTime());
                             if(Constants.MAINTANCE){
                                 Constants.DPT= CustomAppUtils.calculateMaintainanceDPT(dbUtilsForFood, EditWeight.this);
                             } else{
                                 Constants.DPT = calculateDPT(lastWeekWeight);
                             }
                             CommonSettingProvider.PersonalInfo.setDPT(EditWeight.this, Constants.DPT);
                             EndUser endUser = new EndUser();
                             endUser.setSingleValue();
                             endUser.setCommon_DPT(Constants.DPT);

                             CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
                             changeDpt(Constants.DPT, currentDate);
                         }

                     } catch (DbException e) {
                         e.printStackTrace();
                     }

                     dialog.dismiss();

                     // Online, SyncWeight runs on its own thread with deleteSyncFlag set; on
                     // success synchandler then sends UpdateDailyPoint. The weight and point sync
                     // below runs in this click callback before the screen closes.
                     if (CustomAppUtils.hasConnectivity(EditWeight.this)) {
                         lock = true;
                         deleteSyncFlag = true;
                         Thread thread = new Thread(new SyncWeight());
                         thread.start();

                         beginLoading();
                         WeightAndPointSync weightAndPointSync = new WeightAndPointSync(EditWeight.this, dbUtilsForFood, wwemWebservice);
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
                         } finally {
                             checkAndRestartDB();
                         }
                         setUIWeightValue();
                         endLoading();
                         finish();
                     }else{
                         finish();
                     }
                 }
             }).create().show();
        }
     }

    @Override
    protected void initUI() {
        initDB1();
        setTitleBarText(getString(R.string.weight_tracker));

        // Default week and day texts come from today, lowercased and then capitalised so only the
        // first letter is upper case; initUIData replaces them with the record's own dates.
        String weekStr = CustomAppUtils.getPTWeekOfDate(new Date());
        weekStr = StringUtils.capitalize(StringUtils.lowerCase(weekStr));
        weekOfTrackingTx.setText(weekStr);

        String dayStr = CustomAppUtils.getPTDate(new Date());
        dayStr = StringUtils.capitalize(StringUtils.lowerCase(dayStr));
        dayInputTx.setText(dayStr);

        notesEd = (EditText) findViewById(R.id.notesEd);
    }

    @Override
    protected void initUIData() {
        weightId = getIntent().getStringExtra("id");
        try {
            weightsModel = dbUtilsForFood.findById(Weights.class, weightId);


             // A "trackday" extra gives currentDate directly; if it fails to parse, currentDate
             // stays unset.
             if(getIntent().hasExtra("trackday")){
                 String trackerDay = getIntent().getStringExtra("trackday");
                 try {
                     currentDate = CustomAppUtils.getFormatedDateString(trackerDay);
                 } catch (ParseException e) {
                     e.printStackTrace();
                 }
             }else{
                 // adddays stays 0, so currentDate is the tracking day that
                 // CustomAppUtils.getTrackingDayFromWeekEnd computes for the record's date and
                 // Constants.TRACKING_DAY.
                 Date currentTrackDate = CustomAppUtils.getTrackingDayFromWeekEnd(weightsModel.getDate(), Constants.TRACKING_DAY);
                 Date nowDate = new Date();

                int adddays =0;
                 if (nowDate.before(currentTrackDate)) {
                 }
                 currentDate = dateUtils.addDays(currentTrackDate, adddays);
             }


            enterDate =weightsModel.getDateOfWeekDate();

            String weekStr = CustomAppUtils.getPTWeekOfDate(currentDate);
            weekStr = StringUtils.capitalize(StringUtils.lowerCase(weekStr));
            weekOfTrackingTx.setText(weekStr);

            /** When the entered day equals the week date, use the tracking day instead.*/
            DateUtils dateUtils = new DateUtils();
            // If the stored entry day is the same calendar day as the week date,
            // CustomAppUtils.getTrackDayNewLogic supplies the day instead.
            if(dateUtils.isSameDay((weightsModel.getDate()), (enterDate))){
                enterDate = CustomAppUtils.getTrackDayNewLogic(dbUtilsForFood, weightsModel.getDate());
            }

            // Entry days at or before this fixed millisecond value are replaced with today.
            if(enterDate.getTime() <= 1009923007000l){
                enterDate = new Date();
            }

            String dayStr = CustomAppUtils.getPTDate(enterDate);
            dayStr = StringUtils.capitalize(StringUtils.lowerCase(dayStr));
            dayInputTx.setText(dayStr);
            // Only the integer part is tested, so placeholder totals "0", "-1" and "-2" and values
            // under 1 such as "0.5" all show "0 kg". Saving that text does nothing.
            int weightNegtive = (int)Float.parseFloat(weightsModel.getTotalValue());
            if(weightNegtive <= 0){
                weightInputTx.setText("0 kg");
            } else{
                // Stored totals are shown with "kg" and no space, such as "72.4kg";
                // splitFloat2IntegerArray parses this form on save as well as the picker's "72.4
                // kg".
                weightInputTx.setText(weightsModel.getTotalValue() + "kg");
            }
            notesEd.setText(weightsModel.getNote());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initUIAction() {

    }

    @Override
    protected void initEnd() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, finishForResult is called with result code 17 and no
        // extras.
        finishForResult(17, (String[][]) null);
    }

    /**
     * Saves the new weight into weightsModel and rebuilds milestones for the current week. It
     * returns a WeightRegard holding the new weight, the last weight, the change dValue and a
     * flag. The flag is picked from the number of rows up to this week and the direction and size
     * of the change.
     */
    private WeightRegard checkAndSaveWeight() {
        WeightRegard regard = new WeightRegard();

        // Parses the same text as saveWeight, so the saved value equals the one saveWeight
        // checked.
        Integer[] integers = CustomAppUtils.splitFloat2IntegerArray(weightInputTx.getText().toString());

        Float weightValue = Float.parseFloat(integers[0] + "." + integers[1]);

        regard.currentWeight = weightValue;
        // Reference weight for the three-row and larger cases, as CustomAppUtils.lastWeightValue
        // returns it for this week's date.
        float lastWeightValue =CustomAppUtils.lastWeightValue(dbUtilsForFood, weightsModel.getDate().getTime());

        regard.lastWeightValue = lastWeightValue;

        try {
            List<Weights> weights = new ArrayList();

            // Reads the latest MAX_WEIGHT_RECORDS rows dated on or before this week, then puts them oldest first.
            // The count includes this record and the "-1" and "-2" placeholder rows, and the count
            // alone picks the comparison case below.
            weights = dbUtilsForFood.findAll(Selector.from(Weights.class)
                    .where("date", " <= ", weightsModel.getDate().getTime()).orderBy("date", true)
                    .limit(Constants.MAX_WEIGHT_RECORDS));
            // The list is reversed so index 0 is the oldest of the rows read and the last index is
            // this week's row.
            Collections.reverse(weights);
            int size = weights.size();

            // The row is written before the milestone work, so flushMilestone and the re-read
            // below see the new total.
            weightsModel.setDateEntered(new Date());
            weightsModel.setDateOfWeekDate(enterDate);
            weightsModel.setTotalValue(String.valueOf(weightValue));
            weightsModel.setWholeValue(weightValue.intValue());
            weightsModel.setNote(UIUtil.getEditTextSafe(notesEd));
            dbUtilsForFood.update(weightsModel);

            if(isDayInCurrentWeek(currentDate)){
                // Reaching or passing the goal weight clears every milestone-100 mark, in both
                // tables, before flushMilestone recomputes milestones for this week.
                if(Constants.GOAL_Weight >= weightValue){
                    try {
                        dbUtilsForFood.execNonQuery("update weights set milestoneType = 0 where milestoneType = 100");
                        dbUtilsForFood.execNonQuery("delete from weight_milestone_collection where milestone_id = 100");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                CustomAppUtils.flushMilestone(dbUtilsForFood, weightsModel.getDate().getTime());
            }

            // Reads the row again so milestoneType reflects what flushMilestone left.
            // Integer.parseInt needs that column to hold a number.
            Weights tempWeight = dbUtilsForFood.findFirst(Selector.from(Weights.class)
                    .where("id", " = ", weightId));

            regard.milestoneId = Integer.parseInt(tempWeight.getMilestoneType());

            weightsModel.milestoneType = "" + regard.milestoneId;

            List<WeightMilestoneCollection> weightMilestoneCollectionTemp = new ArrayList<>();
            boolean firstLoseWeight = false;

            // firstLoseWeight is set when this week holds a milestone-collection row with id 1;
            // the loss branches of the five- and six-row cases then force flag 401.
            if(regard.milestoneId >= 1){
                weightMilestoneCollectionTemp = dbUtilsForFood.findAll(Selector.from(WeightMilestoneCollection.class)
                        .where("week_date", "=", weightsModel.getDate().getTime()+ ""));
                for (WeightMilestoneCollection collection : weightMilestoneCollectionTemp){
                    if(collection.getMilestone_id() == 1){
                        firstLoseWeight = true;
                        break;
                    }
                }
            }

            // Online, UpdateWeight gets the model; in maintenance mode the model's milestoneType
            // is first set to "0" in memory.
            if (CustomAppUtils.hasConnectivity(this)) {
                  if(Constants.MAINTANCE){
                     weightsModel.milestoneType = "0";
                }
                new Thread(new UpdateWeight(weightsModel)).start();
            }

            regard.flag = 0;
            // Milestone 1 starts the flag at 401, which the small-loss branches keep instead of
            // writing 402.
            if(regard.milestoneId == 1){
                regard.flag = 401;
            }

            // Milestone 100 in the current week, outside maintenance mode, returns early with flag
            // 405, dValue = last minus new, and asked_select_weight_mode 0. In maintenance mode,
            // all milestone-100 marks and this week's milestone rows are cleared and rating goes
            // on.
            if(regard.milestoneId == 100 ){
                if(isDayInCurrentWeek(currentDate)) {
                      if (!Constants.MAINTANCE) {
                          regard.dValue = lastWeightValue - weightValue;
                          regard.flag = 405;
                          Constants.MAINTANCE = false;

                          EndUser endUser = new EndUser();
                          endUser.setSingleValue();
                          endUser.setAsked_select_weight_mode(0);
                          CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
                          return regard;
                     } else {
                         dbUtilsForFood.execNonQuery("update weights set milestoneType = 0 where milestoneType = 100");
                         dbUtilsForFood.delete(WeightMilestoneCollection.class,
                                 WhereBuilder.b("week_date", "=", weightsModel.getDate().getTime()));
                      }

                 }
           }

            // The number of rows read picks the case. Two rows compare with the start weight
            // sinceStartW: with start 80, a new 78.5 gives dValue 1.5 and flag 103, and a new 81
            // gives dValue 1 and flag 102 and sets negative.
            switch (size) {
                case 2:
                    if (Constants.sinceStartW - weightValue > 0) {
                        regard.dValue = Constants.sinceStartW - weightValue;
                        regard.flag = 103;
                    } else if (Constants.sinceStartW - weightValue < 0) {
                        regard.dValue = Constants.sinceStartW - weightValue;
                        regard.dValue = Math.abs(regard.dValue);
                        negative = true;
                        regard.flag = 102;
                    } else {
                        regard.dValue = 0f;
                        regard.flag = 101;
                    }
                    break;
                // Three rows compare with lastWeightValue: 75.0 down to 74.2 gives dValue 0.8 and
                // flag 203; a gain gives 202 with a positive dValue.
                case 3:
                    if (lastWeightValue - weightValue > 0) {
                        regard.dValue = lastWeightValue - weightValue;
                        regard.flag = 203;
                    } else if (lastWeightValue - weightValue < 0) {
                        regard.dValue = weightValue - lastWeightValue;
                        regard.flag = 202;
                        negative = true;
                    } else {
                        regard.dValue = 0f;
                        regard.flag = 201;
                    }
                    break;
                // Four rows: a loss over 1 kg gives 304 (75.0 to 73.5 gives 304), a smaller loss
                // 303, a gain 302 and no change 301.
                case 4: {
                    Weights previousWeight = weights.get(1);
                    Weights olderWeight = weights.get(2);
                    float weight2ndValue = lastWeightValue;
                    if (weight2ndValue - weightValue > 0) {
                        if ((weight2ndValue - weightValue) > 1) {
                            regard.flag = 304;
                         } else {
                            regard.flag = 303;
                        }
                        regard.dValue = weight2ndValue - weightValue;
                    } else if (weight2ndValue - weightValue < 0) {
                        regard.flag = 302;
                        regard.dValue = weightValue - weight2ndValue;
                        negative = true;
                    } else {
                        regard.flag = 301;
                        regard.dValue = 0f;
                    }
                    break;
                }
                // Five rows: a loss over 1 kg gives 404, a smaller loss 402 unless the flag is
                // already 401, and firstLoseWeight forces 401. A gain or no change gives 403. A
                // new weight exactly equal to Constants.GOAL_Weight overrides everything with 405.
                case 5: {
                    Weights olderWeight = weights.get(3);
                    float weight3rdValue = lastWeightValue;
                    if (weight3rdValue - weightValue> 0) {
                        if ((weight3rdValue - weightValue) > 1) {
                            regard.flag = 404;
                        } else {
                            if(regard.flag != 401)
                            {
                                regard.flag = 402;
                            }
                        }
                        regard.dValue = weight3rdValue - weightValue;

                        if (firstLoseWeight) {
                            regard.flag = 401;
                        }

                    } else if (weight3rdValue - weightValue < 0) {
                        regard.flag = 403;
                        regard.dValue = weightValue - weight3rdValue;
                        negative = true;
                    }else{
                        regard.flag = 403;
                        regard.dValue = 0f;
                    }

                    if (weightValue == Constants.GOAL_Weight) {
                        regard.flag = 405;
                    }
                    break;
                }
                // Six rows compare with the weight lastWeightValue gives one millisecond after the
                // fourth-oldest row's date. The loss is halved before the test, so over 2 kg gives
                // 404: reference 78.0 and new 75.5 gives 2.5/2 = 1.25, so 404; new 76.5 gives 402.
                case 6: {
                    Weights fourthWeight = weights.get(3);
                    Weights weight4th = fourthWeight;
                    float weight4thValue = CustomAppUtils.lastWeightValue(dbUtilsForFood, weight4th.getDate().getTime() + 1);
                    if (weight4thValue - weightValue > 0) {
                        if ((weight4thValue - weightValue)/2 > 1) {
                            regard.flag = 404;
                        } else {
                            if(regard.flag != 401){
                                regard.flag = 402;
                            }
                        }
                        regard.dValue = weight4thValue - weightValue;
                        if (firstLoseWeight) {
                            regard.flag = 401;
                        }
                    } else if (weight4thValue - weightValue < 0) {
                        regard.flag = 403;
                        regard.dValue = weightValue - weight4thValue;
                        negative = true;
                    } else {
                        regard.flag = 403;
                        regard.dValue = 0f;
                    }

                    if (weightValue == Constants.GOAL_Weight) {
                        regard.flag = 405;
                    }

                    break;
                }
                // Used for seven or more rows, and for a single row since the query always
                // includes this record. The 404 test takes the row four from the end (index 0 at
                // most) and divides the loss by 3, so more than 3 kg gives 404; with eight rows it
                // uses index 4.
                default: {
                    float weight5th6th = CustomAppUtils.lastWeightValue(dbUtilsForFood, weights.get(Math.max(weights.size() - 4, 0)).getDate().getTime() + 1);
                    if ((weight5th6th - weightValue) / 3 > 1) {
                        regard.flag = 404;
                    } else {
                        if (regard.flag != 401){
                            regard.flag = 402;
                        }
                    }

                    // dValue is taken against the weight lastWeightValue gives for the newest
                    // row's date, and its sign picks 403, 402 or 301 unless 404 was chosen.
                    float prev = CustomAppUtils.lastWeightValue(dbUtilsForFood, weights.get(weights.size() - 1).getDate().getTime());
                    regard.dValue = prev - weightValue;

                    if (regard.dValue < 0) {
                        negative = true;
                    }

                    if (regard.flag != 404) {
                        if (regard.dValue < 0) {
                            regard.flag = 403;
                        } else if (regard.dValue > 0) {
                            if (regard.flag != 401) {
                                regard.flag = 402;
                            }
                        } else {
                            regard.dValue = 0f;
                            regard.flag = 301;
                        }
                    }

                    // negative is a field, so whenever it is true at this point, whether set in
                    // this call or an earlier one, the flag ends as 403.
                    if (negative) {
                        regard.flag = 403;
                    }
                    break;
                }
            }

            // In maintenance mode, this week's milestone type is reset to 0 in the table and its
            // milestone rows deleted, so the returned regard never carries a milestone.
            if(isDayInCurrentWeek(currentDate)){
                 if(Constants.MAINTANCE){
                        dbUtilsForFood.execNonQuery("update weights set milestoneType = 0 where date = " + weightsModel.getDate().getTime());
                        dbUtilsForFood.delete(WeightMilestoneCollection.class,
                                 WhereBuilder.b("week_date", "=", weightsModel.getDate().getTime()));
                        regard.milestoneId = 0;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return regard;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lock= false;
        switch (resultCode) {
            case 10:
                finish();
                break;
            case 30:
                finishForResult(17, (String[][]) null);
                break;
        }
    }

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(notesEd.getWindowToken(), 2);
        }
    }


      /**
       * True when today is the same calendar day as date or any of the six days after it. For
       * example, a date on a Monday matches today from that Monday through Sunday.
       */
      public boolean isDayInCurrentWeek(Date date) {
        DateUtils dateUtils = new DateUtils();
        boolean flag = false;
        List<Date> trackingWeeks = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            trackingWeeks.add(dateUtils.addDays(date, i));
        }

        Date curTimeDate = new Date();
        for (Date date2 : trackingWeeks) {
            if (dateUtils.isSameDay(date2, curTimeDate)) {
                flag = true;
                break;
            }
        }

        return flag;
    }


    private boolean isDateInThisWeek(Date trackingDate, Date currentDate) {
        boolean isInThisWeek = false;
        Date trackDay = CustomAppUtils.getCustomTrackingDay(trackingDate, Constants.TRACKING_DAY);

        List<Date> trackingWeeks = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            trackingWeeks.add(dateUtils.addDays(trackDay, i));
        }

        for (Date date : trackingWeeks) {
            if (dateUtils.isSameDay(date, currentDate)) {
                isInThisWeek = true;
                break;
            }
        }
        return isInThisWeek;
    }

    /**
     * Sets Constants.currentWeight from the real weight with the highest id, skipping totals that
     * are empty, 0, -1 or -2; with no such row it falls back to sinceStartW. On a database error
     * the value is left as it was.
     */
    private void setUIWeightValue() {
        Weights currentWeights=null;
        try {
            currentWeights = dbUtilsForFood.findFirst(Selector.from(Weights.class)
                    .where("totalValue", " <> ", " '' ")
                    .and("totalValue", " <> ", " 0 ")
                    .and("totalValue", " <> ", " -1 ")
                    .and("totalValue", " <> ", " -2 ")
                    .orderBy("id", true).limit(1));
            if( currentWeights!=null ) {
                Constants.currentWeight=Float.parseFloat(currentWeights.getTotalValue());
            } else {
                Constants.currentWeight=Constants.sinceStartW;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes dtp as the daily target into every PointTrackerContext whose id lies between the
     * first and last days of the tracking cycle containing currentDay. Both ends are at midnight
     * and included, and each changed row gets a new lastModifiedDate.
     */
    private void changeDpt(int dtp, Date currentDay){
          try{
                   List<Date> dates = CustomAppUtils.getCurrentTrackingDayCircle(currentDay, Constants.TRACKING_DAY);
                   Date beginDate = CustomAppUtils.setDateHHmmssTo0(dates.get(0));
                   Date endDate = CustomAppUtils.setDateHHmmssTo0(dates.get(dates.size() - 1));
                   List<PointTrackerContext> pointTrackerContexts = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class)
                  .where("id", "<=", endDate.getTime())
                  .and("id", ">=", beginDate.getTime()));
                 for (PointTrackerContext pointTrackerContext : pointTrackerContexts) {
                     pointTrackerContext.setDailyPoint(dtp);
                     pointTrackerContext.setLastModifiedDate(new Date());
                     dbUtilsForFood.update(pointTrackerContext);
                  }
         }catch (DbException e) {
             e.printStackTrace();
         }
    }

    private boolean isDateInThisWeek_New(Date weekend, Date currentDate) {
        boolean isInThisWeek = false;
        List<Date> trackingWeeks = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            trackingWeeks.add(dateUtils.addDays(weekend, i));
        }
        for (Date date : trackingWeeks) {
            if (dateUtils.isSameDay(date, currentDate)) {
                isInThisWeek = true;
                break;
            }
        }
        return isInThisWeek;
    }


    /**
     * Calculates the daily points target for the given weight.
     * @param weight weight in kg
     */
    private int calculateDPT(float weight){
        // An empty birthday leaves formattedBirth null, which is still passed to the age
        // calculation and to CustomAppUtils.constantDPT.
        String birthday= CommonSettingProvider.PersonalInfo.getBirthday(this);
        String formattedBirth = null;
        if(!StringUtils.isEmpty(birthday)) {
            formattedBirth = CustomAppUtils.formatToEnglishDateStr(birthday);
        }
        int age = CustomAppUtils.calculateAgeFromEnFormat(formattedBirth);
          int dpt = CustomAppUtils.calculateDPT(
                Constants.GENDER, age, Constants.HEIGHT, weight,
                Constants.IS_NURSING, Constants.IS_FULLTIME);

         return CustomAppUtils.constantDPT(Constants.GENDER,age, formattedBirth, dpt);
    }

    /**
     * Pushes the local user info to the web service. saveWeight runs it on a worker thread before
     * the weight and point sync.
     */
    class GoSyncUserInfo implements Runnable {

        @Override
        public void run() {
            // Calls the web service on the caller's thread and blocks it until the answer comes,
            // which is how the weight sync started after it in saveWeight waits for it.
            SyncUserInfo syncUserInfo = CustomAppUtils.getSyncUserInfo(dbUtilsForFood);
            ResultEntity entity = wwemWebservice.syncUserInfo(syncUserInfo);

            Message msg = new Message();
            if (entity.isSuccess()) {
                msg.arg1 = 1;
                UseInfoResponse useInfoResponse = (UseInfoResponse) entity.getResponseObject("GET_RESPONSE_OBJ_KEY");

                Bundle bundle = new Bundle();
                bundle.putSerializable("serial", useInfoResponse);
                msg.setData(bundle);

            } else {
                msg.arg2 = 2;
            }
        }
    }



    /**
     * Message arg1 code that makes handler open RegardingWeightChange with the WeightRegard kept
     * in map.
     */
    private final int go2RegardingWeightChange = 977;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case -1:
                    break;
                case 1:
                    break;
                case 2:
                    ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");

                    break;
                 case finish:
                    endLoading();
                    finish();
                    break;
                case go2RegardingWeightChange:
                    endLoading();
                    loadNextForResult(RegardingWeightChange.class, 13, "serial", (WeightRegard) map.get("serial"));
                    map.clear();

                    break;
            }
        }
    };


    /**
     * Set by the delete path so that a successful SyncWeight reply makes synchandler go on to
     * UpdateDailyPoint instead of just ending the loading indicator.
     */
    private boolean deleteSyncFlag = false;

    /**
     * Uploads every row entered after lastSync with its milestone rows, then applies the server's
     * reply. It records the new sync time, inserts or updates the returned weeks with their
     * milestones, and adds "-1" placeholder rows for any weeks missing up to the current week.
     */
    class SyncWeight implements Runnable {

        @Override
        public void run() {
            SyncWeightTrackerRequest bean = new SyncWeightTrackerRequest();

            bean.setLastSyncDate(lastSync);
            try {
                List<Weights> list = dbUtilsForFood.findAll(Selector.from(Weights.class).where("dateEntered", " > ", lastSync));
                List<WeightTracker> weightStack = new ArrayList<WeightTracker>();
                for (Weights w : list) {
                    WeightTracker bean1 = new WeightTracker();
                    bean1.setNote(w.getNote());
                    // Integer.parseInt needs milestoneType to hold a number; a null or non-numeric
                    // value throws here.
                    bean1.setMilestonType(Integer.parseInt(w.getMilestoneType()));
                    /** The day of week may be missing. */
                    if (w.getDateOfWeekDate() != null)
                        bean1.setDateOfWeekDate(CustomAppUtils.setDateHHmmssTo0(w.getDateOfWeekDate()).getTime());
                    bean1.setWeight(Float.parseFloat(w.getTotalValue()));
                    // Week dates go out at midnight, so the server and the lookup by date below
                    // work with the same millisecond keys.
                    bean1.setWeekDate(CustomAppUtils.setDateHHmmssTo0(w.getDate()).getTime());
                    bean1.setEnterDate(w.getDateEntered().getTime());

                    weightStack.add(bean1);
                    List<WeightMilestoneCollection> milestoneCollections = dbUtilsForFood.findAll(Selector.from(WeightMilestoneCollection.class).where("week_date", "=", bean1.getWeekDate() + ""));
                    List<Milestone> milestones = new ArrayList<>();
                    if (milestoneCollections != null && milestoneCollections.size() > 0) {
                        for (WeightMilestoneCollection milestoneCollection : milestoneCollections) {
                            Milestone milestone = new Milestone();
                            milestone.setGoalWeight(milestoneCollection.getGoal_weight());
                            milestone.setMilestoneId(milestoneCollection.getMilestone_id());
                            milestone.setWeight(milestoneCollection.getWeight());
                            milestone.setWeekDate(milestoneCollection.getWeek_date());
                            milestones.add(milestone);
                        }
                    }
                    bean1.setMilestones(milestones);
                }
                bean.setWeightTrackers(weightStack);
            } catch (DbException e) {
                e.printStackTrace();
            }

            Message msg = new Message();

            // The request is sent even if the database read failed; the bean then has no tracker
            // list.
            ResultEntity r = wwemWebservice.syncWeightTracker(bean);
            if (r.isSuccess()) {
                try {
                    msg.arg1 = 1;
                    SyncWeightTrackerResponse webResponse = (SyncWeightTrackerResponse) r.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    // The server's current date becomes the new last-sync time in both preferences
                    // and the SyncLogs row.
                    CommonSettingProvider.PersonalInfo.setLastSyncDate(EditWeight.this, webResponse.getCurrentDate());

                    SyncLogs syncLogs = CustomAppUtils.getSyncLogs(dbUtilsForFood);
                    syncLogs.setLatestSyncTimestamp(webResponse.getCurrentDate());
                    dbUtilsForFood.update(syncLogs);

                    List<WeightTracker> updateWeights = webResponse.getWeightTrackers();

                    if (updateWeights != null && updateWeights.size() > 0) {
                        // The returned list is applied in reverse order. Rows are matched on exact
                        // week-date millis, and a week with no match gets a new row dated at
                        // midnight.
                        Collections.reverse(updateWeights);
                        for (WeightTracker bean2 : updateWeights) {
                            Weights w = null;
                            LogUtils.d(" find db with timestamp: " + bean2.getWeekDate());
                            w = dbUtilsForFood.findFirst(Selector.from(Weights.class)
                                    .where("date", " = ", bean2.getWeekDate()));
                            if (w == null) {
                                w = new Weights();

                                w.setDate(CustomAppUtils.setDateHHmmssTo0(new Date(bean2.getWeekDate())));
                                LogUtils.d(" find no item with timestamp: " + bean2.getWeekDate());
                                LogUtils.d("setDateHHmmssTo0 :" + CustomAppUtils.setDateHHmmssTo0(new Date(bean2.getWeekDate())).getTime() + " weightTrackerbean.getWeekDate():" + bean2.getWeekDate());
                            }
                            w.setTotalValue("" + bean2.getWeight());

                            Date date = new Date(bean2.getDateOfWeekDate());
                            w.setDateOfWeekDate(date);

                            // This value from the server is replaced further down by the highest
                            // milestone id received for the week.
                            w.setMilestoneType("" + bean2.getMilestonType());
                            w.setNote(bean2.getNote());
                            w.setDateEntered(new Date(bean2.getEnterDate()));

                            // The week's local milestone rows are deleted and rebuilt from the
                            // server's list, so the server's set replaces them fully.
                            dbUtilsForFood.execNonQuery("delete from weight_milestone_collection where week_date = " + bean2.getWeekDate());

                            List<Milestone> milestones = bean2.milestones;
                            int milestoneProperty = 0;
                            if (milestones != null && milestones.size() > 0) {
                                for (Milestone milestone : milestones) {
                                    WeightMilestoneCollection localMilestone = new WeightMilestoneCollection();
                                    localMilestone.setGoal_weight(milestone.getGoalWeight());
                                    localMilestone.setMilestone_id(new Long(milestone.getMilestoneId()).intValue());
                                    localMilestone.setWeek_date(milestone.getWeekDate());
                                    localMilestone.setWeight(milestone.getWeight());
                                    dbUtilsForFood.save(localMilestone);
                                    // The row's milestone type becomes the largest id received:
                                    // ids 1 and 100 give "100", and an empty list gives "0".
                                    if (milestoneProperty < localMilestone.getMilestone_id()) {
                                        milestoneProperty = localMilestone.getMilestone_id();
                                    }
                                }
                            }
                            w.setMilestoneType(milestoneProperty + "");

                            dbUtilsForFood.saveOrUpdate(w);
                        }

                        // Newest row by date, used as the start point for filling missing weeks.
                        List<Weights> weightslist = dbUtilsForFood.findAll(Selector.from(Weights.class).orderBy("date", true).limit(1));

                        Date currentDay = new Date();
                        Weights lastWeights = weightslist.get(0);
                        Date lastDate = lastWeights.getDate();
                        Date oldDate = lastDate;
                        Date trackDate = CustomAppUtils.getCurrentWeekTrackingDay(lastDate, Constants.TRACKING_DAY);

                        // If the newest row lies in the future, no placeholders are added.
                        if (lastDate.after(currentDay)) {
                        } else {
                            // Fill the missing weeks up to the current one with empty records.
                            while (!CustomAppUtils.isDateInThisWeek(trackDate, currentDay)) {
                                Weights weights = new Weights();

                                // Each added row is dated seven days after the previous one at
                                // midnight, has total "-1", and its entry date is the tracking day
                                // of that week. The loop stops once
                                // CustomAppUtils.isDateInThisWeek reports the current week.
                                Date newDate = CustomAppUtils.setDateHHmmssTo0(dateUtils.addDays(oldDate, 7));
                                weights.setTotalValue("-1");
                                weights.setDate(newDate);
                                weights.setDateOfWeekDate(newDate);
                                LogUtils.d("add empty record:" + CustomAppUtils.getFormatedStandardDate(newDate) + "  timestamp:" + newDate.getTime());
                                weights.setDateEntered(CustomAppUtils.getCurrentWeekTrackingDay(CustomAppUtils.getWeekEnd(weights.getDate()), Constants.TRACKING_DAY));
                                dbUtilsForFood.save(weights);
                                oldDate = newDate;
                                lastDate = newDate;
                                trackDate = CustomAppUtils.getCurrentWeekTrackingDay(lastDate, Constants.TRACKING_DAY);
                            }

                             Weights lastRecord = dbUtilsForFood.findAll(Selector.from(Weights.class)
                                        .orderBy("date", true).limit(1)).get(0);
                        }
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                msg.arg1 = 2;
                ErrorBean errorBean = r.errorBean;

                Bundle bundle = new Bundle();
                bundle.putSerializable("ERROR_BEAN", errorBean);
                msg.setData(bundle);
            }

            // The message goes out in every outcome. After a successful reply, arg1 stays 1 even
            // if applying the data threw a DbException.
            synchandler.sendMessage(msg);
        }
    }

    private final int endLoadingFlag = 333;
    /**
     * Handles replies from SyncWeight and UpdateDailyPoint. Code 1 refreshes the current weight
     * and releases the lock; on the delete path it then sends the daily target, otherwise it ends
     * the indicator. Code 333 closes the screen, and code 2 ends the indicator and clears the
     * delete flag.
     */
    private Handler synchandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    setUIWeightValue();
                    lock = false;

                    if(deleteSyncFlag == true){
                        Thread thread = new Thread(new UpdateDailyPoint(Constants.DPT));
                        thread.start();
                        deleteSyncFlag = false;
                    }else {
                        endLoading();
                    }

                    break;
                case endLoadingFlag:
                    lock = false;
                    endLoading();
                    finish();
                    LogUtils.e("endLoadingFlag");
                    break;
                case 2:
                    lock = false;
                    endLoading();
                    deleteSyncFlag = false;
                    break;
            }
        }
    };

    class UpdateDailyPoint implements Runnable {
        /**
         * The target is passed in when the object is built, so later changes to Constants.DPT do
         * not affect the value sent.
         */
        private int dpt = 0;

        public UpdateDailyPoint(int dpt){
            this.dpt = dpt;
        }

        @Override
        public void run() {
            DailyPoint dailyPoint = new DailyPoint();
            dailyPoint.dailyPoint = this.dpt;
            // A successful update posts endLoadingFlag, which closes the screen; a failure posts
            // 2, which keeps it open.
            ResultEntity resultEntity = wwemWebservice.updateDailyPoint(dailyPoint);
            Message message = new Message();
            if(resultEntity.isSuccess()) {
                message.arg1 = endLoadingFlag;
            } else {
                message.arg1 = 2;
            }
            synchandler.sendMessage(message);
        }
    }

    /**
     * Built from weightsModel by checkAndSaveWeight and started only when there is a connection.
     */
    class UpdateWeight implements Runnable {
        private Weights weightsModel;

        private UpdateWeight(Weights weightsModel) {
            this.weightsModel = weightsModel;
        }

        @Override
        public void run() {
            WeightTrackerEdit w = new WeightTrackerEdit();
            // Every field read here must be set: dateOfWeekDate must be non-null, and
            // milestoneType and totalValue must parse as numbers.
            w.setDateOfWeekDate(weightsModel.getDateOfWeekDate().getTime());
            w.setMilestonType(Integer.parseInt(weightsModel.getMilestoneType()));
            w.setNote(weightsModel.getNote());
            w.setWeight(Float.parseFloat(weightsModel.getTotalValue()));
            w.setWeekDate(weightsModel.getDate().getTime());
            w.setSource(1);

            Message msg = new Message();
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Sends the given daily target with Constants.WEEKLY_POINTS and hands the outcome to
     * pointhandler. On success the WeightRegard goes with it so the next screen can be opened.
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
                bundle.putSerializable("serial", weightRegard);
                msg.setData(bundle);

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
     * Every message first ends the loading indicator. On success a dialog that cannot be cancelled
     * shows the new target, and OK opens RegardingWeightChange and releases the lock. On failure
     * the lock is released and the server's error message is shown.
     */
    private Handler pointhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            endLoading();
            super.handleMessage(msg);
            switch (msg.arg1) {
                case -1:
                    break;
                case 1:
                    final WeightRegard weightRegard = (WeightRegard) msg.getData().get("serial");

                    String newDptStr = String.format(getString(R.string.your_new_dpt_targer_is), Constants.DPT);

                    AlertDialog.Builder builder = new AlertDialog.Builder(EditWeight.this);
                    builder.setCancelable(false);
                    builder.setMessage(newDptStr).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            loadNextForResult(RegardingWeightChange.class, 13, "serial", weightRegard);
                            dialog.dismiss();
                            lock = false;
                        }
                    }).create().show();

                   break;
                case 2:
                    lock = false;
                    ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
                    UIUtil.alert(EditWeight.this, errorBean.getMessage());
                    break;
            }
        }
    };

    private int dpt = Constants.DPT;
}
