/*
 * Shows the feedback screen that follows a weight entry. It reads a WeightRegard from the intent,
 * picks a message code (which milestone and near-goal checks can override) and fills the texts and
 * the milestone image from that code. When the goal is reached, the OK button is swapped for "set
 * new goal" and "maintain" buttons. Choosing maintain recalculates the daily points, stores them
 * and, when online, posts goToSync to syncEndUserHandler. That starts GoSyncUserInfo on a worker
 * thread, which posts back finish or 2. The finish branch writes the server's user data locally,
 * runs the weight and point sync and closes the screen with result 10.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.belvarex.wwtrackerem.app.components.WeightAndPointSync;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUserSync;
import com.belvarex.wwtrackerem.app.models.MizarModel.PointTrackerContext;
import com.belvarex.wwtrackerem.app.models.View.WeightRegard;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SyncUserInfo;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UseInfoResponse;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uiviews.MultilanguageTextView;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;

/**
 * 关于体重的显示界面
 */
public class RegardingWeightChange extends TitleBarActivity {
    @ViewInject(R.id.reachGoalImg)
    ImageView reachGoalImg;
    @ViewInject(R.id.youGainTx)
    TextView youGainTx;
    @ViewInject(R.id.youGainMsgTx)
    TextView youGainMsgTx;
    @ViewInject(R.id.weightTx)
    MultilanguageTextView weightTx;
    @ViewInject(R.id.msgTx)
    TextView msgTx;
    @ViewInject(R.id.okBtn)
    Button okBtn;
    @ViewInject(R.id.setNewGoalBtn)
    Button setNewGoalBtn;
    @ViewInject(R.id.maintainBtn)
    Button maintainBtn;
    @ViewInject(R.id.initWeightTx)
    TextView initWeightTx;
    /**
     * Message code taken from WeightRegard.flag and possibly replaced in initUIData; it selects
     * which case of the display switch fills the texts.
     */
    private Integer flag;
    /**
     * Value of Message.arg1 that starts the background user-info sync; it is posted only by the
     * maintain dialog when the device has connectivity.
     */
    private final int goToSync = 111;
    /**
     * Value of Message.arg1 that GoSyncUserInfo posts on success. As a field it lives apart from
     * the Activity method finish(), so the finish() calls below still close the screen.
     */
    private final int finish = 113;


    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper and handleMessage runs there. The worker thread hands its result back
     * through this handler. Dispatch uses arg1, not what.
     */
    private Handler syncEndUserHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                case goToSync:
                    // The loading indicator started here is ended only in the closing block below,
                    // which both the success and the failure messages reach.
                    beginLoading();
                    Thread startUpdateEndUser = new Thread(new GoSyncUserInfo());
                    startUpdateEndUser.start();
                    break;
                case finish:
                    // The response is stored under the key "serial" by GoSyncUserInfo; only the
                    // finish message carries this bundle.
                    UseInfoResponse userResponse = (UseInfoResponse) msg.getData().get("serial");
                    SyncUserInfo info = userResponse.getUser();
                    try {

                        // All sync-key rows are cleared first so that the loop below leaves
                        // exactly one freshly dated row per key.
                        dbUtilsForFood.deleteAll(EndUserSync.class);
                        // The first EndUser row is taken as the local user and overwritten with
                        // the values the server returned.
                        EndUser endUser = dbUtilsForFood.findFirst(Selector.from(EndUser.class));
                        endUser.setAsked_select_weight_mode(info.askedSelectWeightMode);
                        endUser.setCommon_DPT(info.getDpt());
                        endUser.setGoal_weight(info.getGoalWeight());
                        endUser.setIs_maintain(info.getMaintance());
                        endUser.setTrack_mode(info.getMode());
                        LogUtils.e("================================");
                        LogUtils.e(info.toString());
                        LogUtils.e("================================");
                        dbUtilsForFood.update(endUser);
                        // The same server values are mirrored into shared settings so that readers
                        // of CommonSettingProvider see them without a database query.
                        CommonSettingProvider.PersonalInfo.setGoalWeight(getApplication(), info.getGoalWeight() + "");
                        CommonSettingProvider.PersonalInfo.setMaintance(getApplication(), info.getMaintance());
                        CommonSettingProvider.PersonalInfo.setSwitchMode(getApplication(), info.getMode());
                        CommonSettingProvider.PersonalInfo.setDPT(getApplication(), info.getDpt());
                        CommonSettingProvider.PersonalInfo.setMaintance(RegardingWeightChange.this, 1);
                        // The loop index picks which last-modified date goes with each key: 0
                        // maintenance, 1 DPT, 2 goal weight, 3 asked-select-weight-mode, 4 mode.
                        // The order of Constants.userInfoSyncKey must therefore match this
                        // mapping, and any key past index 4 is saved without a date.
                        for (int i = 0; i < Constants.userInfoSyncKey.size(); i++) {
                            EndUserSync sync = new EndUserSync();
                            sync.setKey(Constants.userInfoSyncKey.get(i));
                            sync.setUsername(Constants.USERNAME);
                            switch (i) {
                                case 0:
                                    sync.setLast_modified_date(info.getMaintanceLMD());
                                    break;
                                case 1:
                                    sync.setLast_modified_date(info.getDptLMD());
                                    break;
                                case 2:
                                    sync.setLast_modified_date(info.getGoalWeightLMD());
                                    break;
                                case 3:
                                    sync.setLast_modified_date(info.getAskedSelectWeightModeLMD());
                                    break;
                                case 4:
                                    sync.setLast_modified_date(info.getModeLMD());
                                    break;

                            }

                            dbUtilsForFood.save(sync);
                        }
                    } catch (DbException e) {
                        // A database failure is only printed; control still goes on to the weight
                        // and point sync and then closes the screen.
                        e.printStackTrace();
                    }

                    // The weight and point sync runs on the handler's thread after the user info
                    // has been stored, so it sees the updated local user.
                    WeightAndPointSync weightAndPointSync = new WeightAndPointSync(RegardingWeightChange.this, dbUtilsForFood, wwemWebservice);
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
                        // Runs whether doSync succeeds or throws any of the caught exceptions.
                        checkAndRestartDB();
                    }

                    // falls through to close the screen
                case 2:


                    endLoading();
                    setResult(10);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject so that the annotated views exist, and
        // injection must come before initUIData, which uses those fields. wwemWebservice is first
        // needed by the handler and the runnable, so assigning it last is enough.
        setContentView(R.layout.tracker_regarding_weight_change);
        setTitleBarText(getString(R.string.weight_tracker));
        ViewUtils.inject(this);
        initDB1();
        initUI();
        initUIData();
        wwemWebservice = WWEMWebservice.getInstance(RegardingWeightChange.this);

    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void initUIData() {
        Intent intent = getIntent();
        // The "serial" extra is required; without it wr is null and reading wr.flag throws.
        WeightRegard wr = ((WeightRegard) intent.getSerializableExtra("serial"));
        flag = wr.flag;
        initWeightTx.setVisibility(View.GONE);
        reachGoalImg.setVisibility(View.GONE);


        // dValue is made non-negative because the direction is expressed by the choice of the
        // "gained" or "lost" string, not by a sign.
        wr.dValue = Math.abs(wr.dValue);


        // A milestone id of 0 means none. Every other id makes the image visible.
        int milestoneId = wr.milestoneId;
        if (milestoneId != 0)
            reachGoalImg.setVisibility(View.VISIBLE);


        // Id 100 means the goal was reached. It forces code 405 and stores
        // asked_select_weight_mode 0, which onBackPressed checks to keep the user on this screen
        // until a choice is made.
        if (milestoneId == 100) {

            reachGoalImg.setVisibility(View.VISIBLE);
            reachGoalImg.setImageResource(R.drawable.icon_star_goal);

            flag = 405;

            EndUser endUser = new EndUser();
            endUser.setSingleValue();
            endUser.setAsked_select_weight_mode(0);
            CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
        }

        if (milestoneId == 11) {
            reachGoalImg.setVisibility(View.VISIBLE);
            reachGoalImg.setImageResource(CustomAppUtils.milestoneResouceId(milestoneId));
        }

        if (milestoneId == 12) {
            reachGoalImg.setVisibility(View.VISIBLE);
            reachGoalImg.setImageResource(CustomAppUtils.milestoneResouceId(milestoneId));

        }

        // For milestone 1, any code below 401 becomes 103. For example, code 202 (a second-week
        // gain) would show the first-week "lost" texts with the image.
        if (milestoneId == 1) {
            reachGoalImg.setVisibility(View.VISIBLE);
            reachGoalImg.setImageResource(CustomAppUtils.milestoneResouceId(milestoneId));

            if (flag < 401) {
                flag = 103;
            }

        }

        // Runs after the specific id checks, so for 1, 11 and 12 the image finally shown is the
        // one from Constants.milestones, not from milestoneResouceId.
        if (milestoneId != 0 && milestoneId != 100) {
            reachGoalImg.setVisibility(View.VISIBLE);
            reachGoalImg.setImageResource(Constants.milestones.get(milestoneId));


        }


        LogUtils.e("===============================");
        LogUtils.e("Constants.MAINTANCE :" + Constants.MAINTANCE);
        LogUtils.e("Constants.GOAL_Weight - weightRegard.currentWeight <2 :" + (Constants.GOAL_Weight - wr.currentWeight));
        LogUtils.e("Constants.GOAL_Weight - weightRegard.currentWeight >0:" + (Constants.GOAL_Weight - wr.currentWeight));
        LogUtils.e("weightRegard.currentWeight - (CustomAppUtils.lastWeightValue(dbUtilsForFood)) >0f  :" + (wr.currentWeight - wr.lastWeightValue));
        LogUtils.e("===============================");

        // Near-goal check outside maintenance: the current weight is above the goal by more than 0
        // and less than 2, and lower than the last weight. Example: goal 70, current 71.5, last
        // 72.4 gives 1.5 and 0.9, so code 701 and no image. Because it runs last, it also replaces
        // a 405 set above.
        if (!Constants.MAINTANCE) {
            if (wr.currentWeight - Constants.GOAL_Weight < 2 && wr.currentWeight - Constants.GOAL_Weight > 0 && wr.lastWeightValue - wr.currentWeight > 0) {
                reachGoalImg.setVisibility(View.GONE);
                flag = 701;
            }

        }

        // Both choice buttons start hidden; only case 405 shows them, and it also hides okBtn.
        setNewGoalBtn.setVisibility(View.GONE);
        maintainBtn.setVisibility(View.GONE);


        weightTx.setText(String.format(getString(R.string.weight_come_in), wr.currentWeight));
        // Codes without a case leave the three texts as the layout defines them.
        switch (flag) {

            case 101:
                youGainTx.setText(R.string.thanks_for_tracking_weight);
                // The "no change" cases pass 0f to the "you lost" format instead of dValue.
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), 0f));
                msgTx.setText(getString(R.string.comments_first_week_no_changes));
                break;
            case 102:
                youGainTx.setText(R.string.thanks_for_tracking_weight);
                youGainMsgTx.setText(String.format(getString(R.string.you_gained), wr.dValue));


                msgTx.setText(getString(R.string.comments_first_week_gained_weight));
                break;
            case 103:
                youGainTx.setText(R.string.thanks_for_tracking_weight);

                youGainMsgTx.setText(String.format(getString(R.string.you_lost), wr.dValue));
                msgTx.setText(getString(R.string.comments_first_week_lost_weight));

                reachGoalImg.setVisibility(View.VISIBLE);
                break;
            case 201:
                youGainTx.setText(R.string.thanks_for_tracking_weight);
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), 0f));
                msgTx.setText(getString(R.string.comments_second_week_no_changes));
                break;
            case 202:
                youGainTx.setText(R.string.thanks_for_tracking_weight);
                youGainMsgTx.setText(String.format(getString(R.string.you_gained), wr.dValue));
                msgTx.setText(getString(R.string.comments_second_week_gained_weight));
                break;
            case 203:
                // In the second week, a 5 % or 10 % milestone (ids 11 and 12) replaces the
                // headline and body; otherwise the second-week loss texts are used.
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), wr.dValue));
                if (milestoneId == 11) {
                    youGainTx.setText(R.string.comments_5_percent);
                    msgTx.setText(getString(R.string.comments_5_percent_body));
                } else if (milestoneId == 12) {
                    youGainTx.setText(R.string.comments_10_percent);
                    msgTx.setText(getString(R.string.comments_10_percent_body));
                } else {

                    youGainTx.setText(R.string.thanks_for_tracking_weight);
                    msgTx.setText(getString(R.string.comments_second_week_lost_weight));
                }
                break;
            case 301:
                youGainTx.setText(R.string.thanks_for_tracking_weight);
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), 0f));
                msgTx.setText(getString(R.string.comments_third_week_no_changes));
                break;
            case 302:
                youGainTx.setText(R.string.thanks_for_tracking_weight);
                youGainMsgTx.setText(String.format(getString(R.string.you_gained), wr.dValue));
                msgTx.setText(getString(R.string.comments_third_week_gained_weight));
                break;
            case 303:
                // In this case only the headline depends on the milestone; the body is always the
                // third-week loss text.
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), wr.dValue));

                if (milestoneId == 11) {
                    youGainTx.setText(R.string.comments_5_percent);
                } else if (milestoneId == 12) {
                    youGainTx.setText(R.string.comments_10_percent);
                    getString(R.string.comments_third_week_lost_weight);
                } else {
                    youGainTx.setText(R.string.thanks_for_tracking_weight);

                }
                msgTx.setText(getString(R.string.comments_third_week_lost_weight));
                break;
            case 304:
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), wr.dValue));

                // For milestones 11 and 12 the thanks text and the "too fast" warning are joined
                // with a newline in the body, under the milestone headline.
                if (milestoneId == 11) {
                    youGainTx.setText(R.string.comments_5_percent);
                    msgTx.setText(getString(R.string.thanks_for_tracking_weight) + "\n" + getString(R.string.comments_third_week_lost_too_fast_weight));
                } else if (milestoneId == 12) {
                    youGainTx.setText(R.string.comments_10_percent);
                    msgTx.setText(getString(R.string.thanks_for_tracking_weight) + "\n" + getString(R.string.comments_third_week_lost_too_fast_weight));
                } else {
                    youGainTx.setText(R.string.thanks_for_tracking_weight);
                    msgTx.setText(getString(R.string.comments_third_week_lost_too_fast_weight));

                }
                break;

            case 401:
                youGainTx.setText(R.string.thanks_for_tracking_weight);
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), wr.dValue));
                msgTx.setText(getString(R.string.comments_after_third_week_lost_weight_first_time));
                reachGoalImg.setVisibility(View.VISIBLE);

                break;
            case 402:
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), Math.abs(wr.dValue)));

                if (milestoneId == 11) {
                    youGainTx.setText(R.string.comments_5_percent);

                    msgTx.setText(getString(R.string.comments_5_percent_body));
                } else if (milestoneId == 12) {
                    youGainTx.setText(R.string.comments_10_percent);

                    msgTx.setText(getString(R.string.comments_10_percent_body));
                } else {
                    youGainTx.setText(R.string.you_lost_again_this_work);
                    msgTx.setText(getString(R.string.comments_after_third_week_lost_weight));


                }
                break;
            case 403:
                youGainTx.setText(R.string.you_get_a_bit_this_week);



                youGainMsgTx.setText(String.format(getString(R.string.you_gained), Math.abs(wr.dValue)));
                msgTx.setText(getString(R.string.comments_after_third_week_gained_weight));
                break;
            case 404:
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), wr.dValue));

                if (milestoneId == 11) {
                    youGainTx.setText(R.string.comments_5_percent);
                    msgTx.setText(getString(R.string.comments_5_percent_body));
                } else if (milestoneId == 12) {
                    youGainTx.setText(R.string.comments_10_percent);

                    msgTx.setText(getString(R.string.comments_10_percent_body));
                } else {
                    youGainTx.setText(R.string.attention_you_loosing_more);
                    msgTx.setText(getString(R.string.comments_after_third_week_lost_too_fast_weight));
                }
                break;
            case 405:

                youGainTx.setText(R.string.you_reached_your_weight_goal);
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), wr.dValue));
                // The first two elements of the range computed from Constants.HEIGHT fill the two
                // placeholders of the goal-reached message.
                float[] bestWeight = CustomAppUtils.calucateBestWeightRange(Constants.HEIGHT);
                msgTx.setText(String.format(getString(R.string.comments_after_third_week_member_reached_his_goal), bestWeight[0], bestWeight[1]));
                // With OK hidden and the back key blocked by asked_select_weight_mode 0, the user
                // can leave only through setNewGoalBtn or maintainBtn.
                okBtn.setVisibility(View.GONE);
                setNewGoalBtn.setVisibility(View.VISIBLE);
                maintainBtn.setVisibility(View.VISIBLE);
                break;
            case 501:
                youGainTx.setText(R.string.thanks_for_tracking_weight);
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), wr.dValue));
                msgTx.setText(getString(R.string.comments_maintenance_no_changes));
                break;
            case 502:
                youGainTx.setText(R.string.you_lost_again_this_work);
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), wr.dValue));
                msgTx.setText(getString(R.string.comments_maintenance_lost_more));
                break;
            case 503:
                youGainTx.setText(R.string.you_get_a_bit_this_week);
                youGainMsgTx.setText(String.format(getString(R.string.you_gained), wr.dValue));
                msgTx.setText(getString(R.string.comments_maintenance_gained_weight));
                break;
            case 601:
                youGainTx.setText(R.string.comments_5_percent);
                msgTx.setText(getString(R.string.congratulations_and_keep_doing_what_you_are_doing));
                break;
            case 602:
                youGainTx.setText(R.string.comments_10_percent);
                msgTx.setText(getString(R.string.congratulations_and_keep_doing_what_you_are_doing));
                break;
            case 701:
                youGainTx.setText(R.string.comments_2kg_far);
                msgTx.setText(getString(R.string.congratulations_and_keep_doing_what_you_are_doing));
                youGainMsgTx.setText(String.format(getString(R.string.you_lost), wr.dValue));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initUIAction() {

    }

    @Override
    protected void initEnd() {

    }

    @OnClick(R.id.okBtn)
    public void okBtn(View view) {
        // Uses result code 30, while the other exits of this screen use 10.
        finishForResult(30);
    }

    @OnClick(R.id.setNewGoalBtn)
    public void setNewGoalBtn(View view) {
        // Opens UpdateWeight to set a new goal and closes this screen with result 10; it stores no
        // user values here.
        Intent intent = new Intent(RegardingWeightChange.this, UpdateWeight.class);
        startActivity(intent);
        setResult(10);
        finish();

    }

    @OnClick(R.id.maintainBtn)
    public void maintainBtn(View view) {
        // This DPT is only shown in the confirmation text; it is calculated again on confirmation,
        // so the stored value reflects the state at that moment.
        int Dpt = CustomAppUtils.calculateMaintainanceDPT(dbUtilsForFood, this);
        UIUtil.confirm(this, getString(R.string.maintance_weight_title), Html.fromHtml(String.format(getString(R.string.maintance_weight_message), Dpt)), getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Constants.DPT = CustomAppUtils.calculateMaintainanceDPT(dbUtilsForFood, RegardingWeightChange.this);
                // The points of the current tracking cycle are rewritten before the new DPT is
                // stored in settings and in the EndUser row.
                changeDpt(Constants.DPT, Constants.currentDate);
                CommonSettingProvider.PersonalInfo.setDPT(RegardingWeightChange.this, Constants.DPT);
                CommonSettingProvider.PersonalInfo.setMaintance(RegardingWeightChange.this, 1);
                // asked_select_weight_mode 1 records that a choice was made, which lets
                // onBackPressed close the screen afterwards.
                EndUser endUser = new EndUser();
                endUser.setSingleValue();
                endUser.setAsked_select_weight_mode(1);
                endUser.setIs_maintain(1);
                endUser.setCommon_DPT(Constants.DPT);
                Constants.MAINTANCE = true;
                CustomAppUtils.setEndUser(dbUtilsForFood, endUser);
                // Online, the dialog is dismissed and the sync starts through the handler, which
                // closes the screen when it is done. Offline, the screen closes at once with the
                // same result code 10.
                if (CustomAppUtils.hasConnectivity(RegardingWeightChange.this)) {
                    dialog.dismiss();
                    Message msg = new Message();
                    msg.arg1 = goToSync;
                    syncEndUserHandler.sendMessage(msg);
                } else {
                    dialog.dismiss();
                    setResult(10);
                    finish();
                }
            }
        });
    }

    /**
     * Sets the daily point value of every PointTrackerContext in the tracking cycle that contains
     * currentDay. The first and last dates of the cycle are moved to midnight and used as
     * inclusive bounds on the id, which is compared with epoch milliseconds. A row whose id equals
     * the last day's midnight is therefore included. An empty result updates nothing. A
     * DbException stops the loop and is only printed, so rows not yet reached keep their old
     * values.
     */
    private void changeDpt(int dtp, Date currentDay) {
        try {
            List<Date> dates = CustomAppUtils.getCurrentTrackingDayCircle(currentDay, Constants.TRACKING_DAY);

            Date beginDate = CustomAppUtils.setDateHHmmssTo0(dates.get(0));

            Date endDate = CustomAppUtils.setDateHHmmssTo0(dates.get(dates.size() - 1));

            List<PointTrackerContext> pointTrackerContexts = dbUtilsForFood.findAll(Selector.from(PointTrackerContext.class).where("id", "<=", endDate.getTime()).and("id", ">=", beginDate.getTime()));
            for (PointTrackerContext pointTrackerContext : pointTrackerContexts) {
                pointTrackerContext.setDailyPoint(dtp);
                pointTrackerContext.setLastModifiedDate(new Date());
                dbUtilsForFood.update(pointTrackerContext);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on its own thread because the web service call is blocking. It builds the request from
     * the local database, sends it and posts exactly one message to syncEndUserHandler: finish
     * with the response in the bundle on success, otherwise arg1 2.
     */
    class GoSyncUserInfo implements Runnable {
        @Override
        public void run() {
            SyncUserInfo interV = CustomAppUtils.getSyncUserInfo(dbUtilsForFood);

            ResultEntity resultEntity = wwemWebservice.syncUserInfo(interV);

            Message msg = new Message();

            if (resultEntity.isSuccess()) {
                msg.arg1 = finish;
                Bundle bundle = new Bundle();
                // The response object is cast to UseInfoResponse and stored under "serial", the
                // key the finish branch reads.
                bundle.putSerializable("serial", (UseInfoResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY"));
                msg.setData(bundle);


            } else {

                msg.arg1 = 2;
            }
            syncEndUserHandler.sendMessage(msg);


        }
    }

    /**
     * The superclass method is not called. Back closes the screen only once
     * asked_select_weight_mode is nonzero; while it is 0 (set when milestone 100 is reached), an
     * alert tells the user to choose maintenance or a new goal.
     */
    @Override
    public void onBackPressed() {
        EndUser endUser = CustomAppUtils.getEndUser(dbUtilsForFood);
        if (endUser.getAsked_select_weight_mode() == 0) {
            UIUtil.alert(this, getString(R.string.you_must_choose_maintance_or_new_goal_weight));
        } else {
            finish();

        }


    }
}
