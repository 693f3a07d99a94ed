/*
 * Lets the user pick the SIMPLE or TRACKER mode, records the choice, and moves on to
 * InputBodyInformationActivity with a new GettingStartModel. onCreate builds that model in
 * initUIData, then greets the user by name and gender and shows an alert. Each choice runs its
 * database work on a background thread: it writes the mode to the first EndUser row and timestamps
 * the "mode" EndUserSync row. TRACKER also clears ActivityRecent, copies the initial database and
 * saves a starting Weights entry. The image and the button for each mode share one handler.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.GettingStartModel;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.io.IOException;
import java.util.Date;

public class SwitchActivity extends BaseActivity {



    @ViewInject(R.id.activity_switch_tvHello)
    TextView tvHello;

    @ViewInject(R.id.activity_switch_tvTitle)
    TextView tvTitle;

    @ViewInject(R.id.activity_switch_paragraph_1)
    TextView paragraph_1;

    @ViewInject(R.id.activity_switch_paragraph_2)
    TextView paragraph_2;

    @ViewInject(R.id.activity_switch_btnSimple)
    Button btnSimple;

    @ViewInject(R.id.activity_switch_btnTracker)
    Button btnTracker;

    @ViewInject(R.id.activity_switch_paragraph_3)
    TextView paragraph_3;

    @ViewInject(R.id.activity_switch_paragraph_4)
    TextView paragraph_4;

    @ViewInject(R.id.activity_switch_simple_paragraph_1)
    TextView simple_paragraph_1;

    @ViewInject(R.id.activity_switch_chacker_paragraph_1)
    TextView chacker_paragraph_1;

    private GettingStartModel gettingStartModel;

    private BroadcastReceiver receiveBroadCast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch);
        // The model is created before initUI and before any click can reach a handler that sets
        // its switcher.
        initUIData();
        initUI();
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLOSE_BRIEF");
        // Registered here and unregistered in onDestroy. A "CLOSE_BRIEF" broadcast finishes this
        // screen as well as the introduction screen.
        this.registerReceiver(receiveBroadCast, filter);


        System.gc();

    }

    @Override
    protected void initUI() {
        ViewUtils.inject(this);

        initDB1();
        tvTitle.setTypeface(getBoldWWFont());
        paragraph_3.setTypeface(getWWBold2Font());
        paragraph_1.setTypeface(getWWFont());
        paragraph_2.setTypeface(getWWFont());
        paragraph_4.setTypeface(getWWFont());
        simple_paragraph_1.setTypeface(getWWFont());
        chacker_paragraph_1.setTypeface(getWWFont());

        String firstName = CommonSettingProvider.PersonalInfo.getFirstName(this);
        // With an empty first name the greeting uses "Guest" and the generic string, and gender is
        // ignored. Otherwise Male and Female pick their own strings, and any other value falls
        // back to the male one.
        if (StringUtils.isEmpty(firstName)) {
            tvHello.setText(String.format(getResources().getString(R.string.welcome_to_vigilantes_do_peso), "Guest"));
        } else {
            Constants.Gender gender = Constants.Gender.getInstance(CommonSettingProvider.PersonalInfo.getGender(this));
            switch (gender) {
                case Male:
                    tvHello.setText(String.format(getResources().getString(R.string.welcome_to_vigilantes_do_peso_male), firstName));
                    break;
                case Female:
                    tvHello.setText(String.format(getResources().getString(R.string.welcome_to_vigilantes_do_peso_female), firstName));
                    break;
                default:
                    tvHello.setText(String.format(getResources().getString(R.string.welcome_to_vigilantes_do_peso_male), firstName));
                    break;
            }
        }

        tvHello.setTypeface(getWWFont());
        // The alert is shown each time initUI runs, which is once per onCreate.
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
     * The database steps run off the main thread. endLoading and navigation follow in any case,
     * because DbException is only printed, not rethrown.
     */
    private void onClickSimple() {
        beginLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The switcher is set on the model before the database work, so the next screen
                // gets the chosen mode even if the update fails.
                gettingStartModel.setSwitcher(Constants.Switcher.SIMPLE);

                try {
                    EndUser user = dbUtilsForFood.findFirst(Selector.from(EndUser.class));

                    // If there is no EndUser row, nothing is written, but navigation still
                    // happens.
                    if (user != null) {
                        user.setTrack_mode(Constants.Switcher.SIMPLE.getValue());
                        dbUtilsForFood.update(user);
                        EndUserSync endUserSync = dbUtilsForFood.findFirst(Selector.from(EndUserSync.class).where("key", "=", "mode"));
                        // The current time in milliseconds is stored on the "mode" sync row to
                        // mark when the mode changed.
                        endUserSync.setLast_modified_date(new Date().getTime());
                        dbUtilsForFood.update(endUserSync);
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }

                endLoading();

                loadNextForResult(InputBodyInformationActivity.class, 13, "gettingStartModel", gettingStartModel);
            }
        }).start();

    }

    @OnClick(R.id.activity_switch_imgSimple)
    public void onClickIconSimple(View v) {
        onClickSimple();

    }

    @OnClick(R.id.activity_switch_btnSimple)
    public void onClickBtnSimple(View v) {
        onClickSimple();

    }

    /**
     * Each extra step below has its own try block. A failure in one is printed, and the following
     * steps and the navigation still run.
     */
    private void onClickTracker() {
        beginLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                gettingStartModel.setSwitcher(Constants.Switcher.TRACKER);

                try {
                    EndUser user = dbUtilsForFood.findFirst(Selector.from(EndUser.class));

                    if (user != null) {
                        user.setTrack_mode(Constants.Switcher.TRACKER.getValue());
                        dbUtilsForFood.update(user);
                        EndUserSync endUserSync = dbUtilsForFood.findFirst(Selector.from(EndUserSync.class).where("key", "=", "mode"));
                        endUserSync.setLast_modified_date(new Date().getTime());
                        dbUtilsForFood.update(endUserSync);
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    // Removes every ActivityRecent row before the initial database is copied.
                    dbUtilsForFood.deleteAll(ActivityRecent.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }


                try {
                    // IOException from the copy is only printed. The Weights entry is saved
                    // afterwards either way.
                    WWemDBUtil.copyInitDataBase(SwitchActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Weights weights = new Weights();
                //将date设为本周结束日，时分秒清零

                weights.setDate(CustomAppUtils.setDateHHmmssTo0(CustomAppUtils.getWeekEnd(new Date())));

                weights.setDateEntered(new Date());
                // The stored first lost weight is turned into text by appending an empty string.
                // For example, 2.5 becomes "2.5".
                weights.setTotalValue(CommonSettingProvider.PersonalInfo.getFirstLostWeight(SwitchActivity.this) + "");
                // The stored value is read as epoch milliseconds and wrapped in a Date.
                weights.setDateOfWeekDate(new Date(CommonSettingProvider.PersonalInfo.getDateOfWeekDate(SwitchActivity.this)));
                try {
                    dbUtilsForFood.save(weights);
                } catch (DbException e) {
                    e.printStackTrace();
                }


                endLoading();

                // Same target and request code 13 as the SIMPLE path. Only the switcher value on
                // the model differs.
                loadNextForResult(InputBodyInformationActivity.class, 13, "gettingStartModel", gettingStartModel);
            }
        }).start();

    }

    @OnClick(R.id.activity_switch_imgTracker)
    public void onClickIconTracker(View v) {
        onClickTracker();

    }

    @OnClick(R.id.activity_switch_btnTracker)
    public void onClickBtnTracker(View v) {
        onClickTracker();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 30 is handled, and it is passed up to this screen's caller through
        // finishForResult. Other codes are ignored.
        switch (resultCode) {
            case 30:
                finishForResult(30, null);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // This matches the registration in onCreate. It runs before the base teardown.
        unregisterReceiver(receiveBroadCast);

        super.onDestroy();
        super.setContentView(com.belvarex.wwtrackerem.app.R.layout.view_null);

        LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

        LogUtils.d(this.getClass().getName() + " destoryed!!!!");

        LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

    }

    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "data" extra is read and discarded. Any matching broadcast finishes the
            // activity.
            intent.getStringExtra("data");
            finish();
        }
    }
}
