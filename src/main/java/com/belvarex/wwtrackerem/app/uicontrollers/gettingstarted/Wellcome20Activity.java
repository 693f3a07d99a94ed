/*
 * Runs the last getting-started welcome screen: it greets the user by stored first name and, when
 * the start button is pressed, switches the stored user to tracker mode on a worker thread. It
 * then takes one of two paths. If the profile is incomplete, it rebuilds starting data and opens
 * body-info input. Otherwise it packs stored personal info into the shared GettingStartModel and
 * opens the FitPoints questions. Both screens open with request code 13, and a result of 30 from
 * them is passed back up through finishForResult. A CLOSE_BRIEF broadcast closes this screen, and
 * back press asks before ending the process.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.WWemDBUtil;
import com.belvarex.wwtrackerem.app.components.BaseActivity;
import com.belvarex.wwtrackerem.app.extutils.StringUtils;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUserSync;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.BaseInfoBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.GettingStartModel;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.util.Calendar;
import java.util.Date;

public class Wellcome20Activity extends BaseActivity {
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver receiveBroadCast;



    /**
     * Created in initUIData and filled on the worker thread; the same instance is handed to
     * whichever screen onClickLets opens.
     */
    private GettingStartModel gettingStartModel;

    /**
     * Set only on the complete-profile path, then attached to gettingStartModel before the next
     * screen opens.
     */
    private BaseInfoBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_welcome_20);
        // initUIData runs first so the model exists before initUI binds the start button to
        // onClickLets.
        initUIData();
        initUI();

        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action closes the screen; the receiver ignores the extras.
        filter.addAction("CLOSE_BRIEF");
        registerReceiver(receiveBroadCast, filter);
    }

    @Override
    protected void initUI() {
        // ViewUtils.inject wires the btn_lets click to the annotated onClickLets(View) below.
        ViewUtils.inject(this);
        initDB1();
        String firstName = CommonSettingProvider.PersonalInfo.getFirstName(this);
        TextView tvHello = (TextView) findViewById(R.id.nameTxt);
        // With no stored first name the greeting uses the same welc_name format with "Guest" in
        // place of the name.
        if (StringUtils.isEmpty(firstName)) {
            tvHello.setText(String.format(getResources().getString(R.string.welc_name), "Guest"));
        } else {
            tvHello.setText(String.format(getResources().getString(R.string.welc_name), firstName));
        }

        UIUtil.alert(this, getString(R.string.alert_take_several_minutes));
    }

    @Override
    protected void initUIData() {
        gettingStartModel = new GettingStartModel();
    }

    @Override
    protected void initUIAction() {

    }

    @Override
    protected void initEnd() {

    }

    /**
     * The database work runs on a worker thread. Both paths pass the same gettingStartModel to the
     * next screen with request code 13. An exception is printed and loading ends, and then no next
     * screen opens.
     */
    private void onClickLets() {
        beginLoading();

        new Thread(new Runnable() {
            public void run() {
                // The switcher is set before any database work, so both outgoing screens and
                // infoBean.setMode see TRACKER.
                gettingStartModel.setSwitcher(Constants.Switcher.TRACKER);
                Boolean serverRet = true;

                try {
                    EndUser user = dbUtilsForFood.findFirst(Selector.from(EndUser.class));
                    // A missing user row skips the mode update, and the check below still treats
                    // it as an incomplete profile.
                    if (user != null) {
                        user.setTrack_mode(Constants.Switcher.TRACKER.getValue());

                        dbUtilsForFood.update(user);

                        // The mode change is also stamped on the EndUserSync row keyed "mode",
                        // with the current time in milliseconds.
                        EndUserSync sync2 = dbUtilsForFood.findFirst(Selector.from(EndUserSync.class).where("key", "=", "mode"));
                        sync2.setLast_modified_date(new Date().getTime());
                        dbUtilsForFood.update(sync2);
                    }

                    // The profile counts as incomplete when the user row is missing, the goal
                    // weight is 0, or the stored weight is 0 ("0" or "0.0"). In that case
                    // recent activity is cleared, the initial database is copied, a starting
                    // weight is saved, and body-info input opens. Otherwise the stored personal
                    // info goes on to the FitPoints questions.
                    if (user == null || user.getGoal_weight() == 0 || Float.parseFloat(CommonSettingProvider.PersonalInfo.getWeight(Wellcome20Activity.this)) == 0) {
                        dbUtilsForFood.deleteAll(ActivityRecent.class);
                        // 复制资料库
                        WWemDBUtil.copyInitDataBase(Wellcome20Activity.this);

                        // The starting weight is dated to the end of the current week with its
                        // time of day zeroed, and its value is the stored first lost weight as
                        // text.
                        Weights weights = new Weights();
                        weights.setDate(CustomAppUtils.setDateHHmmssTo0(CustomAppUtils.getWeekEnd(new Date())));
                        weights.setDateEntered(new Date());
                        weights.setTotalValue(""+CommonSettingProvider.PersonalInfo.getFirstLostWeight(Wellcome20Activity.this));
                        weights.setDateOfWeekDate(new Date(CommonSettingProvider.PersonalInfo.getDateOfWeekDate(Wellcome20Activity.this)));
                        dbUtilsForFood.save(weights);

                        // Loading ends before the next screen opens, and the return below keeps
                        // the complete-profile path from also running.
                        endLoading();

                        Wellcome20Activity.this.loadNextForResult(InputBodyInformationActivity.class, 13, "gettingStartModel", gettingStartModel);

                        return;
                    }

                    // Birthday, gender, height, goal weight, weight and the nursing flags come
                    // from stored settings. Daily points come from the user row, which is non-null
                    // here because a null user takes the branch above.
                    infoBean = new BaseInfoBean();
                    infoBean.setBirthday(CommonSettingProvider.PersonalInfo.getBirthday(Wellcome20Activity.this));
                    infoBean.setDailyPoint(user != null ? user.getCommon_DPT() : null);
                    infoBean.setGender(CommonSettingProvider.PersonalInfo.getGender(Wellcome20Activity.this));
                    infoBean.setGoalWeight(Float.valueOf(CommonSettingProvider.PersonalInfo.getGoalWeight(Wellcome20Activity.this)));
                    infoBean.setHeight(Float.parseFloat(CommonSettingProvider.PersonalInfo.getHeight(Wellcome20Activity.this)));
                    infoBean.setMode(gettingStartModel.getSwitcher().getValue());
                    infoBean.setNursing(CommonSettingProvider.PersonalInfo.getIsNursing(Wellcome20Activity.this));
                    infoBean.setOnlyBreastMilk(CommonSettingProvider.PersonalInfo.getIsFullTime(Wellcome20Activity.this));
                    infoBean.setWeeklyPoint(CommonSettingProvider.PersonalInfo.getWeeklyPoint(Wellcome20Activity.this));
                    infoBean.setMeetingDayOfWeek(CommonSettingProvider.PersonalInfo.getMeetingDay(Wellcome20Activity.this));
                    infoBean.setWeight(Float.valueOf(CommonSettingProvider.PersonalInfo.getWeight(Wellcome20Activity.this)));
                    // The device's default time zone ID is sent along with the profile.
                    infoBean.setTimeZoneId(Calendar.getInstance().getTimeZone().getID());
                    gettingStartModel.setBaseInfoBean(infoBean);

                    endLoading();

                    Wellcome20Activity.this.loadNextForResult(FitPointsQuestionsActivity.class, 13, "gettingStartModel", gettingStartModel);
                } catch (DbException e) {
                    e.printStackTrace();
                    endLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    endLoading();
                }

            }
        }).start();
    }

    /**
     * Bound by ViewUtils.inject in initUI; delegates to the private method, which does the work
     * off the UI thread.
     */
    @OnClick(R.id.btn_lets)
    public void onClickLets(View view) {
        onClickLets();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 30 is acted on, and it is forwarded to this screen's own caller; any
        // other result leaves this screen open so the start button can be pressed again.
        switch (resultCode) {
            case 30:
                this.finishForResult(30, null);
                break;
        }
    }

    @Override
    public void onBackPressed() {


        // OK dismisses the dialog, finishes this screen and ends the process with System.exit(0);
        // Cancel only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.do_you_really_want_to_exit)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        Wellcome20Activity.this.finish();
                        finish();
                        System.exit(0);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registerReceiver call in onCreate.
        unregisterReceiver(receiveBroadCast);
        super.onDestroy();
        super.setContentView(R.layout.view_null);

        LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        LogUtils.d(this.getClass().getName() + " destoryed!!!!");
        LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
    }

    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            // Closes the outer activity whatever the broadcast extras hold.
            Wellcome20Activity.this.finish();
        }
    }
}
