/*
 * Finishes getting started in express mode with a chain of server calls. Next uploads the model's
 * base info. On success the returned settings are saved locally, reminder settings are fetched,
 * then the mode is switched to SIMPLE and the express reason is sent. A final settings sync then
 * opens the simple tab screen. Each network call runs on its own thread, and results return to the
 * main thread through two Handlers that treat arg1 1 as success and 2 as an error carrying an
 * ErrorBean. Each stage starts only after the previous one succeeds, and the loading spinner is
 * begun before a stage and ended in its handler.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseActivity;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.GettingStartModel;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ModeBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.UpdateUserSettings;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ReminderResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UpdateBaseInfoResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.UpdateInfoSetting;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.setting.AsyncSettingInfo;

import java.util.Date;

public class MotivationExpressModeActivity extends BaseActivity {

    @ViewInject(R.id.etMotivation)
    private EditText etMotivation;
    /**
     * Model from the previous screen. Its base-info bean is what gets uploaded, and its meeting
     * day is copied into preferences after success.
     */
    private GettingStartModel gettingstart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivation_express_mode);

        gettingstart = (GettingStartModel) getIntent().getSerializableExtra("gettingStartModel");
        // Assigned before any click can start a request; every network step below uses this
        // instance.
        wwemWebservice = WWEMWebservice.getInstance(mContext);

        initUI();
    }

    @Override
    protected void initUI() {
        ViewUtils.inject(this);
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

    @OnClick(R.id.next)
    public void clickGetStarted(View v) {
        // Only the first link of the chain. The mode update starts later, after base info and
        // reminders have succeeded.
        updateBaseInfoOnServer();
    }

    /**
     * Sends the mode change to SIMPLE and then the express reason, one after the other on a worker
     * thread; both requests go out whatever the first returns. Success needs both to succeed.
     * Otherwise the error of the mode request is reported if it failed, and if not, that of the
     * reason request.
     */
    private void updateModeOnServer() {
        if (NetUtils.hasConnectivity(mContext)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ModeBean bean = new ModeBean();
                    bean.setMode(Constants.Switcher.SIMPLE.getValue());
                    ResultEntity result = wwemWebservice.updateMode(bean);
                    UpdateUserSettings updateUserSettings = new UpdateUserSettings();
                    String reason = etMotivation.getText().toString();
                    updateUserSettings.setExpressReason(reason == null ? "" : reason);
                    ResultEntity resultReason = wwemWebservice.updateUserSettings(updateUserSettings);
                    if (result.isSuccess() && resultReason.isSuccess()) {
                        Message msg = new Message();
                        msg.arg1 = 1;
                        updateModeHandler.sendMessage(msg);
                        // The reason is saved locally only when both requests succeeded, after the
                        // success message has been posted.
                        CommonSettingProvider.PersonalInfo.setExpressReason(MotivationExpressModeActivity.this, reason);
                    } else if (!result.isSuccess()) {
                        ErrorBean errorBean = result.errorBean;
                        sendErrorMessage(updateModeHandler, errorBean);
                    } else if (!resultReason.isSuccess()) {
                        ErrorBean errorBean = resultReason.errorBean;
                        sendErrorMessage(updateModeHandler, errorBean);
                    }
                }
            }

            ).start();
//需要转圈圈

            beginLoading();
        } else

        {
            UIUtil.alert(this, getString(R.string.you_need_an_internet_connection_to_access_the_tracker));
        }

    }

    /**
     * 网络操作
     */
    private void updateBaseInfoOnServer() {
//如果网络连接 和 网络操作
        if (NetUtils.hasConnectivity(mContext)) {


            // Runs the blocking updateBaseInfo call on a worker thread; the main thread only shows
            // the spinner.
            new Thread(new Runnable() {
                @Override
                public void run() {
// 请求网络接口
                    LogUtils.d("[@@@@@@@@@@@@@@ wwemWebservice]" + wwemWebservice);
                    LogUtils.d("[@@@@@@@@@@@@@@ gettingstart]" + gettingstart);

//更新基本信息
                    ResultEntity result = wwemWebservice.updateBaseInfo(gettingstart.getBaseInfoBean());
                    if (result.isSuccess()) {
                        Message message = new Message();
                        message.arg1 = 1;
                        // The response is taken out under "GET_RESPONSE_OBJ_KEY" and repacked
                        // under "serial", the key the handler reads back.
                        UpdateBaseInfoResponse baseInfoResponse = (UpdateBaseInfoResponse) result.getResponseObject("GET_RESPONSE_OBJ_KEY");

                        Bundle bundle = new Bundle(1);
                        bundle.putSerializable("serial", baseInfoResponse);
                        message.setData(bundle);
                        updateBaseInfoHandler.sendMessage(message);
                    } else {
//出错则发送错误消息
                        ErrorBean errorBean = result.errorBean;
                        // Failure goes to the same handler, which handles it in its error case.
                        sendErrorMessage(updateBaseInfoHandler, errorBean);
                    }
                }
            }).

                    start();
//需要转圈圈

            beginLoading();
        } else

        {
            // With no connectivity nothing is sent; the spinner is cleared and an alert shown.
            endLoading();
//非网络链接，弹网络错误
            UIUtil.alert(this, getString(R.string.you_need_an_internet_connection_to_access_the_tracker));
        }
    }

    //更新基本信息成功后的Handler
    private Handler updateBaseInfoHandler = new Handler() {
        // Created on the main thread as a field initializer, so these callbacks run on the main
        // thread and may touch views.
        public void handleMessage(Message msg) {
            endLoading();
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    UpdateBaseInfoResponse baseInfoResponse = (UpdateBaseInfoResponse) msg.getData().get("serial");
                    //设置上次同步时间
                    CommonSettingProvider.PersonalInfo.setLastSyncDate(MotivationExpressModeActivity.this, baseInfoResponse.getCurrentTime());
                    UpdateInfoSetting infoSetting = baseInfoResponse.getSetting();
                    //设置基本信息
                    CommonSettingProvider.PersonalInfo.setMaintance(MotivationExpressModeActivity.this, infoSetting.getMaintance());
                    // This track day from the server is overwritten a few lines below with the
                    // model's meeting day; the later write wins.
                    CommonSettingProvider.PersonalInfo.setTrackDay(MotivationExpressModeActivity.this, infoSetting.getTrackDay());
                    CommonSettingProvider.PersonalInfo.setFirstLostWeight(MotivationExpressModeActivity.this, infoSetting.getFirstLoseWeight());
                    CommonSettingProvider.PersonalInfo.setFirstLostWeightWeekDate(MotivationExpressModeActivity.this, infoSetting.getWeekDate());
                    // Shared static value set one past the server track day, for example 3 becomes
                    // 4.
                    Constants.TRACKING_DAY = infoSetting.getTrackDay() + 1;
                    CommonSettingProvider.PersonalInfo.setGettingStartFinishDate(MotivationExpressModeActivity.this, infoSetting.getGettingStartFinishDate());
                    //下面开始记录工作周开始的日期
                    Date dateToday = new Date();
                    // Today with its time of day cleared to midnight; its millisecond value is
                    // stored as the week-start date.
                    Date dateOfWeekDate = CustomAppUtils.setDateHHmmssTo0(dateToday);
                    CommonSettingProvider.PersonalInfo.setDateOfWeekDate(MotivationExpressModeActivity.this, dateOfWeekDate.getTime());
                    //预存会议日，从基本信息中取得
                    CommonSettingProvider.PersonalInfo.setMeetingDay(mContext, gettingstart.getBaseInfoBean().getMeetingDayOfWeek());
                    //追踪日设为会议日
                    CommonSettingProvider.PersonalInfo.setTrackDay(mContext, gettingstart.getBaseInfoBean().getMeetingDayOfWeek());
                    //每周点数设为 Constants.WEEKLY_POINT_DEFAULT
                    CommonSettingProvider.PersonalInfo.setWeeklyPoint(mContext, Constants.WEEKLY_POINT_DEFAULT);
                    //获取reminder设置，成功后再更新模式
                    beginLoading();
                    // Reminder fetch. handlerSuccess starts the mode update, and handlerFail only
                    // ends loading, so the mode is not switched if the fetch fails.
                    if (NetUtils.hasConnectivity(mContext)) {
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
                                // The single request this handler makes; its ResultEntity decides
                                // whether the success or the fail hooks run.
                                ResultEntity resultEntityReminder = wwemWebservice.getReminderSetting();
                                return resultEntityReminder;
                            }

                            @Override
                            protected void afterSuccess(ResultEntity resultEntity) {
                                //将服务器的reminder设置保存到本地
                                ReminderResponse reminderBean = (ReminderResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                                // Each reminder field is copied into preferences one by one. The
                                // server's end-of-day values are stored under the snacks keys.
                                CommonSettingProvider.PersonalInfo.setFavoritePrompt(mContext, reminderBean.getReminder().getFavoritePrompt());
                                CommonSettingProvider.PersonalInfo.setWeightInDay(mContext, reminderBean.getReminder().getWeightInDay());
                                CommonSettingProvider.PersonalInfo.setWeightHour(mContext, reminderBean.getReminder().getWeightHour());
                                CommonSettingProvider.PersonalInfo.setWeightMinute(mContext, reminderBean.getReminder().getWeightMinute());
                                CommonSettingProvider.PersonalInfo.setWeightSound(mContext, reminderBean.getReminder().getWeightSound());
                                CommonSettingProvider.PersonalInfo.setWeightEnabled(mContext, reminderBean.getReminder().getWeightEnabled());

                                CommonSettingProvider.PersonalInfo.setBreakfastHour(mContext, reminderBean.getReminder().getBreakfastHour());
                                CommonSettingProvider.PersonalInfo.setBreakfastMinute(mContext, reminderBean.getReminder().getBreakfastMinute());
                                CommonSettingProvider.PersonalInfo.setBreakfastSound(mContext, reminderBean.getReminder().getBreakfastSound());
                                CommonSettingProvider.PersonalInfo.setBreakfastEnabled(mContext, reminderBean.getReminder().getBreakfastEnabled());

                                CommonSettingProvider.PersonalInfo.setLunchHour(mContext, reminderBean.getReminder().getLunchHour());
                                CommonSettingProvider.PersonalInfo.setLunchMinute(mContext, reminderBean.getReminder().getLunchMinute());
                                CommonSettingProvider.PersonalInfo.setLunchSound(mContext, reminderBean.getReminder().getLunchSound());
                                CommonSettingProvider.PersonalInfo.setLunchEnabled(mContext, reminderBean.getReminder().getLunchEnabled());
                                CommonSettingProvider.PersonalInfo.setDinnerHour(mContext, reminderBean.getReminder().getDinnerHour());
                                CommonSettingProvider.PersonalInfo.setDinnerMinute(mContext, reminderBean.getReminder().getDinnerMinute());

                                CommonSettingProvider.PersonalInfo.setDinnerSound(mContext, reminderBean.getReminder().getDinnerSound());
                                CommonSettingProvider.PersonalInfo.setDinnerEnabled(mContext, reminderBean.getReminder().getDinnerEnabled());
                                CommonSettingProvider.PersonalInfo.setSnacksHour(mContext, reminderBean.getReminder().getEndOfDayHour());
                                CommonSettingProvider.PersonalInfo.setSnacksMinute(mContext, reminderBean.getReminder().getEndOfDayMinute());
                                CommonSettingProvider.PersonalInfo.setSnacksSound(mContext, reminderBean.getReminder().getEndOfDaySound());

                                CommonSettingProvider.PersonalInfo.setSnacksEnabled(mContext, reminderBean.getReminder().getEndOfDayEnabled());
                                CommonSettingProvider.PersonalInfo.setMeetingHour(mContext, reminderBean.getReminder().getMeetingHour());
                                CommonSettingProvider.PersonalInfo.setMeetingMinute(mContext, reminderBean.getReminder().getMeetingMinute());
                                CommonSettingProvider.PersonalInfo.setMeetingSound(mContext, reminderBean.getReminder().getMeetingSound());
                                CommonSettingProvider.PersonalInfo.setMeetingEnabled(mContext, reminderBean.getReminder().getMeetingEnabled());
                                // Alarms start only after every reminder value has been written,
                                // so they use the values just fetched.
                                CustomAppUtils.startAlarm(mContext);

                            }

                            @Override
                            protected void afterFail() {
                                //nothing to do
                            }
                        }.begin();
                    } else {
                        endLoading();
                    }
                    // Saved as soon as base info succeeds, before the mode request runs and
                    // whatever the reminder fetch returns.
                    CommonSettingProvider.PersonalInfo.setLastSwitchMode(MotivationExpressModeActivity.this.mContext, Constants.Switcher.SIMPLE.getValue());
                    break;
                case 2:
                    endLoading();
                    ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
                    // A null ErrorBean only dismisses the spinner, with no alert.
                    if (errorBean != null) {
                        UIUtil.alert(MotivationExpressModeActivity.this, errorBean.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //修改成功后的处理
    private Handler updateModeHandler = new Handler() {
        // Receives the result of updateModeOnServer; success updates local state and starts the
        // final settings sync.
        public void handleMessage(Message msg) {
            endLoading();
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    // The SIMPLE mode is recorded both in preferences and in the food database's
                    // EndUser row.
                    CommonSettingProvider.PersonalInfo.setSwitchMode(MotivationExpressModeActivity.this, Constants.Switcher.SIMPLE);
                    EndUser endUser = new EndUser();
                    endUser.setSingleValue();
                    endUser.setTrack_mode(Constants.Switcher.SIMPLE.getValue());
                    CustomAppUtils.setEndUser(dbUtilsForFood, endUser);

                    // The sync's success hook in SimpleAsyncSettingInfo performs the navigation,
                    // so the screen stays open until it completes.
                    new SimpleAsyncSettingInfo(MotivationExpressModeActivity.this, wwemWebservice).execute();
                    break;
                case 2:
                    ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
                    if (errorBean != null) {
                        UIUtil.alert(MotivationExpressModeActivity.this, errorBean.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reuses AsyncSettingInfo and overrides only what happens after a successful sync.
     */
    private class SimpleAsyncSettingInfo extends AsyncSettingInfo {

        public SimpleAsyncSettingInfo(BaseActivity baseActivity, WWEMWebservice service) {
            super(baseActivity, service);
        }

        public void handleSuccessLogic(Message msg) {
//更新结束后发一个广播
            Intent intent = new Intent();
            // The "CLOSE_BRIEF" broadcast goes out before the next screen opens, so any receiver
            // registered for that action can react first.
            intent.setAction("CLOSE_BRIEF");
            sendBroadcast(intent);
            // Opens the tab screen with "needSync" set to 1, then returns result 30 and finishes
            // this activity.
            MotivationExpressModeActivity.this.loadNextForResult(SimpleTabSlideMenuActivity.class, 13, "needSync", new Integer(1));
            finishForResult(30, null);
            MotivationExpressModeActivity.this.finish();
        }
    }

    @OnClick(R.id.btnBackToFitPoint)
    public void clickBack(View v) {
        // Closes this screen without sending anything to the server.
        finish();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.e("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        LogUtils.e(this.getClass().getName() + " onLowMemory!!!!");
        LogUtils.e("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        super.setContentView(R.layout.view_null);
        LogUtils.e("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        LogUtils.e(this.getClass().getName() + " destoryed!!!!");
        LogUtils.e("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
    }
}
