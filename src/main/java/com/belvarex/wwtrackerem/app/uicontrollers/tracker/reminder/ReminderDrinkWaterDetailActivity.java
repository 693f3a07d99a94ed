/*
 * Lets the user edit one reminder slot and save it to the server and to local settings. The slot
 * is one of six copo drink-water slots, or the breakfast settings for any other
 * Reminder_Drink_Water constant. initUI reads the slot from the launching intent's "serial" extra
 * and loads its stored hour, minute, sound and enabled values into the fields and switches. The
 * switch listeners and the time picker change only those fields. The save button sends them to
 * wwemWebservice.updateReminderSetting when the device has connectivity. Only after a successful
 * call does it write them to CommonSettingProvider, start or stop the slot's alarm through
 * AlarmTool, return the new state to the caller and finish.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.reminder;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.TitleBarActivity;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ReminderRequest;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uiviews.WiperSwitch;

/**
 * Holds editable copies of one slot's settings in fields. Nothing reaches local storage or the
 * alarm until the server accepts a save, so backing out discards every edit made here.
 */
public class ReminderDrinkWaterDetailActivity extends TitleBarActivity {

    @ViewInject(R.id.wsEnabled)
    private WiperSwitch wsEnabled;

    @ViewInject(R.id.wsSound)
    private WiperSwitch wsSound;

    @ViewInject(R.id.tvQuestion)
    private TextView tvQuestion;

    @ViewInject(R.id.tvWhen)
    private TextView tvWhen;

    /**
     * Current switch states. initUI seeds them from the stored settings and the change listeners
     * update them. The save path reads them twice: once to build the request and again to store
     * locally and decide between starting and stopping the alarm.
     */
    private boolean isEnabled = false;
    private boolean isSound = false;
    private boolean isEnabledLast = false;


    /**
     * Reminder time in a shifted hour encoding. Picker hours pass through unchanged, except that
     * picker hour 0 is held as 12 and picker hour 12 is held as 24, so mHour ranges from 1 to 24.
     * For example, a time picked as 12:30 is held as 24 and 30, and 0:05 as 12 and 5.
     */
    private int mHour;
    private int mMinute;

    /**
     * Created in onCreate before the save listener is registered, so it already exists whenever
     * afterSuccess uses it.
     */
    private AlarmTool alarmTool;
    /**
     * Decides which stored keys, request fields, alarm id and result code every switch statement
     * here uses. The launching intent must supply it under "serial", because each of those
     * switches dereferences it.
     */
    private Constants.Reminder_Drink_Water drinkWaterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initUI runs, because ViewUtils.inject binds the annotated
        // fields to views found in this layout.
        setContentView(R.layout.activity_reminder_drink_water_detail);
        alarmTool = new AlarmTool(this);


        super.setBackButtonImage(R.drawable.ic_back_button);
        super.setTitleBarDisplay(true);
        super.setBarBackBtn(true);
        // The save button registered next carries the whole save flow. The other title bar calls
        // only configure its look and back button.
        super.setTitleBarText(getResources().getString(R.string.drink_water));
        super.setBarSaveBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connectivity nothing is sent, stored or scheduled. Only the alert in the
                // else branch is shown, and the user's edits stay on screen.
                if (NetUtils.hasConnectivity(v.getContext())) {
                    // Both handlerSuccess and handlerFail call endLoading, which balances this
                    // call whichever way the request ends.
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
                            // Only the selected slot's fields are filled in, and the other slots'
                            // fields keep the request's defaults. For a constant outside copo1 to
                            // copo6, the request is sent with no slot fields set at all.
                            ReminderRequest reminder = new ReminderRequest();
                            switch (drinkWaterType) {
                                case copo1:
                                    // Booleans travel as Reminder_Switch Enabled or Disabled int
                                    // values rather than true or false. The same conversion is
                                    // used when storing locally below.
                                    reminder.setDrinkingOneSound(isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    reminder.setDrinkingOneEnabled(isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    // The hour is sent in the shifted encoding described at mHour.
                                    // For example, a time picked as 12:15 goes out as hour 24.
                                    reminder.setDrinkingOneHour(mHour);
                                    reminder.setDrinkingOneMinute(mMinute);
                                    break;
                                case copo2:
                                    reminder.setDrinkingTwoSound(isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    reminder.setDrinkingTwoEnabled(isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    reminder.setDrinkingTwoHour(mHour);
                                    reminder.setDrinkingTwoMinute(mMinute);
                                    break;
                                case copo3:
                                    reminder.setDrinkingThreeSound(isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    reminder.setDrinkingThreeEnabled(isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    reminder.setDrinkingThreeHour(mHour);
                                    reminder.setDrinkingThreeMinute(mMinute);
                                    break;
                                case copo4:
                                    reminder.setDrinkingFourSound(isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    reminder.setDrinkingFourEnabled(isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    reminder.setDrinkingFourHour(mHour);
                                    reminder.setDrinkingFourMinute(mMinute);
                                    break;
                                case copo5:
                                    reminder.setDrinkingFiveSound(isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    reminder.setDrinkingFiveEnabled(isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    reminder.setDrinkingFiveHour(mHour);
                                    reminder.setDrinkingFiveMinute(mMinute);
                                    break;
                                case copo6:
                                    reminder.setDrinkingSixSound(isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    reminder.setDrinkingSixEnabled(isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    reminder.setDrinkingSixHour(mHour);
                                    reminder.setDrinkingSixMinute(mMinute);
                                    break;
                                default:
                                    break;
                            }
                            // The ResultEntity returned here is passed to afterSuccess when the
                            // handler reports success.
                            return wwemWebservice.updateReminderSetting(reminder);
                        }

                        @Override
                        protected void afterSuccess(ResultEntity resultEntity) {

                            //save to local and configue reminder
                            isEnabledLast = isEnabled;

                            // Local settings change only here, after the server accepted the
                            // update. afterFail is empty, so a failed save leaves the stored
                            // values and any scheduled alarm exactly as they were. Each branch
                            // writes the slot's four stored values first and then starts or
                            // cancels its alarm.
                            switch (drinkWaterType) {
                                case copo1:
                                    CommonSettingProvider.PersonalInfo.setCopo1Enabled(ReminderDrinkWaterDetailActivity.this.mContext, isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setCopo1Sound(ReminderDrinkWaterDetailActivity.this.mContext, isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    // Stores the shifted hour, which initUI reads back unchanged
                                    // the next time the screen opens.
                                    CommonSettingProvider.PersonalInfo.setCopo1Hour(ReminderDrinkWaterDetailActivity.this.mContext, mHour);
                                    CommonSettingProvider.PersonalInfo.setCopo1Minute(ReminderDrinkWaterDetailActivity.this.mContext, mMinute);

                                    // configure enabled reminder
                                    if (isEnabled) {
                                        // The slot's Reminder_Type value is passed as both the
                                        // first and the fourth argument. The else branch passes
                                        // that same value to stopAlarm, so turning a slot off uses
                                        // the identifier its alarm was started with.
                                        alarmTool.startAlarm(Constants.Reminder_Type.Drinking_1.getValue(), mHour, mMinute, Constants.Reminder_Type.Drinking_1.getValue(), isSound);
                                    }
                                    else {
                                        alarmTool.stopAlarm(Constants.Reminder_Type.Drinking_1.getValue());
                                    }
                                    break;
                                case copo2:
                                    CommonSettingProvider.PersonalInfo.setCopo2Enabled(ReminderDrinkWaterDetailActivity.this.mContext, isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setCopo2Sound(ReminderDrinkWaterDetailActivity.this.mContext, isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setCopo2Hour(ReminderDrinkWaterDetailActivity.this.mContext, mHour);
                                    CommonSettingProvider.PersonalInfo.setCopo2Minute(ReminderDrinkWaterDetailActivity.this.mContext, mMinute);

                                    // configure enabled reminder
                                    if (isEnabled) {
                                        alarmTool.startAlarm(Constants.Reminder_Type.Drinking_2.getValue(), mHour, mMinute, Constants.Reminder_Type.Drinking_2.getValue(), isSound);
                                    }
                                    else {
                                        alarmTool.stopAlarm(Constants.Reminder_Type.Drinking_2.getValue());
                                    }
                                    break;
                                case copo3:
                                    CommonSettingProvider.PersonalInfo.setCopo3Enabled(ReminderDrinkWaterDetailActivity.this.mContext, isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setCopo3Sound(ReminderDrinkWaterDetailActivity.this.mContext, isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setCopo3Hour(ReminderDrinkWaterDetailActivity.this.mContext, mHour);
                                    CommonSettingProvider.PersonalInfo.setCopo3Minute(ReminderDrinkWaterDetailActivity.this.mContext, mMinute);

                                    // configure enabled reminder
                                    if (isEnabled) {
                                        alarmTool.startAlarm(Constants.Reminder_Type.Drinking_3.getValue(), mHour, mMinute, Constants.Reminder_Type.Drinking_3.getValue(), isSound);
                                    }
                                    else {
                                        alarmTool.stopAlarm(Constants.Reminder_Type.Drinking_3.getValue());
                                    }
                                    break;
                                case copo4:
                                    CommonSettingProvider.PersonalInfo.setCopo4Enabled(ReminderDrinkWaterDetailActivity.this.mContext, isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setCopo4Sound(ReminderDrinkWaterDetailActivity.this.mContext, isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setCopo4Hour(ReminderDrinkWaterDetailActivity.this.mContext, mHour);
                                    CommonSettingProvider.PersonalInfo.setCopo4Minute(ReminderDrinkWaterDetailActivity.this.mContext, mMinute);

                                    // configure enabled reminder
                                    if (isEnabled) {
                                        alarmTool.startAlarm(Constants.Reminder_Type.Drinking_4.getValue(), mHour, mMinute, Constants.Reminder_Type.Drinking_4.getValue(), isSound);
                                    }
                                    else {
                                        alarmTool.stopAlarm(Constants.Reminder_Type.Drinking_4.getValue());
                                    }
                                    break;
                                case copo5:
                                    CommonSettingProvider.PersonalInfo.setCopo5Enabled(ReminderDrinkWaterDetailActivity.this.mContext, isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setCopo5Sound(ReminderDrinkWaterDetailActivity.this.mContext, isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setCopo5Hour(ReminderDrinkWaterDetailActivity.this.mContext, mHour);
                                    CommonSettingProvider.PersonalInfo.setCopo5Minute(ReminderDrinkWaterDetailActivity.this.mContext, mMinute);

                                    // configure enabled reminder
                                    if (isEnabled) {
                                        alarmTool.startAlarm(Constants.Reminder_Type.Drinking_5.getValue(), mHour, mMinute, Constants.Reminder_Type.Drinking_5.getValue(), isSound);
                                    }
                                    else {
                                        alarmTool.stopAlarm(Constants.Reminder_Type.Drinking_5.getValue());
                                    }
                                    break;
                                case copo6:
                                    CommonSettingProvider.PersonalInfo.setCopo6Enabled(ReminderDrinkWaterDetailActivity.this.mContext, isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setCopo6Sound(ReminderDrinkWaterDetailActivity.this.mContext, isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setCopo6Hour(ReminderDrinkWaterDetailActivity.this.mContext, mHour);
                                    CommonSettingProvider.PersonalInfo.setCopo6Minute(ReminderDrinkWaterDetailActivity.this.mContext, mMinute);

                                    // configure enabled reminder
                                    if (isEnabled) {
                                        alarmTool.startAlarm(Constants.Reminder_Type.Drinking_6.getValue(), mHour, mMinute, Constants.Reminder_Type.Drinking_6.getValue(), isSound);
                                    }
                                    else {
                                        alarmTool.stopAlarm(Constants.Reminder_Type.Drinking_6.getValue());
                                    }
                                    break;
                                default:
                                    // Any constant outside copo1 to copo6 lands on the breakfast
                                    // keys and the MealTracking_Breakfast alarm. This mirrors
                                    // initUI's default branch, which loaded those same breakfast
                                    // values.
                                    CommonSettingProvider.PersonalInfo.setBreakfastEnabled(ReminderDrinkWaterDetailActivity.this.mContext, isEnabled == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setBreakfastSound(ReminderDrinkWaterDetailActivity.this.mContext, isSound == true
                                            ? Constants.Reminder_Switch.Enabled.getValue()
                                            : Constants.Reminder_Switch.Disabled.getValue());
                                    CommonSettingProvider.PersonalInfo.setBreakfastHour(ReminderDrinkWaterDetailActivity.this.mContext, mHour);
                                    CommonSettingProvider.PersonalInfo.setBreakfastMinute(ReminderDrinkWaterDetailActivity.this.mContext, mMinute);

                                    // configure enabled reminder
                                    if (isEnabled) {
                                        alarmTool.startAlarm(Constants.Reminder_Type.MealTracking_Breakfast.getValue(), mHour, mMinute, Constants.Reminder_Type.MealTracking_Breakfast.getValue(), isSound);
                                    }
                                    else {
                                        alarmTool.stopAlarm(Constants.Reminder_Type.MealTracking_Breakfast.getValue());
                                    }
                                    break;
                            }

                            // Runs after all the writes above, so whatever it reloads from shared
                            // preferences already includes this save.
                            CustomAppUtils.initConstantsDataFromSharePrefrence(ReminderDrinkWaterDetailActivity.this);

                            // The caller gets the saved state back as extras. The hour extra is in
                            // the shifted encoding, for example 24 for a time picked with hour 12.
                            Intent intent = new Intent(v.getContext(), ReminderActivity.class);
                            intent.putExtra("enabled", isEnabled);
                            intent.putExtra("hour", mHour);
                            intent.putExtra("minute", mMinute);
                            // Result codes 21 to 26 follow copo1 to copo6 in order, so the caller
                            // can tell which slot changed. For any other constant no result is
                            // set, and the caller receives Android's default RESULT_CANCELED even
                            // though the save succeeded.
                            switch (drinkWaterType) {
                                case copo1:
                                    setResult(21, intent);
                                    break;
                                case copo2:
                                    setResult(22, intent);
                                    break;
                                case copo3:
                                    setResult(23, intent);
                                    break;
                                case copo4:
                                    setResult(24, intent);
                                    break;
                                case copo5:
                                    setResult(25, intent);
                                    break;
                                case copo6:
                                    setResult(26, intent);
                                    break;
                                default:
                                    break;
                            }
                            // finish is reached only on success. After a failed call the screen
                            // stays open with the user's edits, so the save can be tried again.
                            finish();
                        }

                        @Override
                        protected void afterFail() {

                        }
                    }.begin();
                }
                else {
                    // Shown instead of sending; nothing is stored and no alarm changes.
                    UIUtil.alert(v.getContext(), getString(R.string.There_is_no_network));
                }
            }
        });
        // initUI must run before initUIAction, because the listeners are attached to switches that
        // only exist once ViewUtils.inject has filled the fields in initUI.
        initUI();
        initUIAction();
    }

    @Override
    protected void initUI() {
        // Binds the @ViewInject fields and registers clickWhen for its @OnClick view. Until this
        // call, every annotated field is null.
        ViewUtils.inject(this);

        // If the extra is absent this yields null, and the switch below would then throw a
        // NullPointerException when it unboxes the enum.
        drinkWaterType = (Constants.Reminder_Drink_Water) getIntent().getSerializableExtra("serial");

        // Every branch of the switch, including the default, overwrites these two values. The 0
        // start values are therefore never what gets used.
        int startSound = 0;
        int startEnabled = 0;

        // The six copo branches show the same question. They differ only in which stored keys they
        // read.
        switch (drinkWaterType) {
            case copo1:
                tvQuestion.setText(getString(R.string.drinkWaterQuestion));

                // Hour and minute come back in the shifted encoding they were saved in, so no
                // conversion is needed before display.
                mHour = CommonSettingProvider.PersonalInfo.getCopo1Hour(mContext);
                mMinute = CommonSettingProvider.PersonalInfo.getCopo1Minute(mContext);
                startSound = CommonSettingProvider.PersonalInfo.getCopo1Sound(mContext);
                startEnabled = CommonSettingProvider.PersonalInfo.getCopo1Enabled(mContext);
                break;
            case copo2:
                tvQuestion.setText(getString(R.string.drinkWaterQuestion));

                mHour = CommonSettingProvider.PersonalInfo.getCopo2Hour(mContext);
                mMinute = CommonSettingProvider.PersonalInfo.getCopo2Minute(mContext);
                startSound = CommonSettingProvider.PersonalInfo.getCopo2Sound(mContext);
                startEnabled = CommonSettingProvider.PersonalInfo.getCopo2Enabled(mContext);
                break;
            case copo3:
                tvQuestion.setText(getString(R.string.drinkWaterQuestion));

                mHour = CommonSettingProvider.PersonalInfo.getCopo3Hour(mContext);
                mMinute = CommonSettingProvider.PersonalInfo.getCopo3Minute(mContext);
                startSound = CommonSettingProvider.PersonalInfo.getCopo3Sound(mContext);
                startEnabled = CommonSettingProvider.PersonalInfo.getCopo3Enabled(mContext);
                break;
            case copo4:
                tvQuestion.setText(getString(R.string.drinkWaterQuestion));

                mHour = CommonSettingProvider.PersonalInfo.getCopo4Hour(mContext);
                mMinute = CommonSettingProvider.PersonalInfo.getCopo4Minute(mContext);
                startSound = CommonSettingProvider.PersonalInfo.getCopo4Sound(mContext);
                startEnabled = CommonSettingProvider.PersonalInfo.getCopo4Enabled(mContext);
                break;
            case copo5:
                tvQuestion.setText(getString(R.string.drinkWaterQuestion));

                mHour = CommonSettingProvider.PersonalInfo.getCopo5Hour(mContext);
                mMinute = CommonSettingProvider.PersonalInfo.getCopo5Minute(mContext);
                startSound = CommonSettingProvider.PersonalInfo.getCopo5Sound(mContext);
                startEnabled = CommonSettingProvider.PersonalInfo.getCopo5Enabled(mContext);
                break;
            case copo6:
                tvQuestion.setText(getString(R.string.drinkWaterQuestion));

                mHour = CommonSettingProvider.PersonalInfo.getCopo6Hour(mContext);
                mMinute = CommonSettingProvider.PersonalInfo.getCopo6Minute(mContext);
                startSound = CommonSettingProvider.PersonalInfo.getCopo6Sound(mContext);
                startEnabled = CommonSettingProvider.PersonalInfo.getCopo6Enabled(mContext);
                break;
            default:
                // Any other constant shows a breakfast question and loads the breakfast settings,
                // matching the save path's default branch.
                tvQuestion.setText(String.format(getString(R.string.have_you_tracked_your_s), getString(R.string.reminder_breakfast)));

                mHour = CommonSettingProvider.PersonalInfo.getBreakfastHour(mContext);
                mMinute = CommonSettingProvider.PersonalInfo.getBreakfastMinute(mContext);
                startSound = CommonSettingProvider.PersonalInfo.getBreakfastSound(mContext);
                startEnabled = CommonSettingProvider.PersonalInfo.getBreakfastEnabled(mContext);
                break;
        }

        // Both here and after a new time is picked, getTwelveHourFormat receives the shifted hour.
        tvWhen.setText(CustomAppUtils.getTwelveHourFormat(mHour, mMinute));

        // Any stored value that maps to neither Disabled nor Enabled leaves the switch off. The
        // enabled switch below follows the same rule.
        switch (Constants.Reminder_Switch.getInstance(startSound)) {
            case Disabled:
                wsSound.setChecked(false);
                break;
            case Enabled:
                wsSound.setChecked(true);
                break;
            default:
                wsSound.setChecked(false);
                break;
        }

        switch (Constants.Reminder_Switch.getInstance(startEnabled)) {
            case Disabled:
                wsEnabled.setChecked(false);
                break;
            case Enabled:
                wsEnabled.setChecked(true);
                break;
            default:
                wsEnabled.setChecked(false);
                break;
        }

        // The flags are set directly from the stored values rather than through the switches. The
        // change listeners are attached only later, in initUIAction, so the setChecked calls above
        // cannot update these flags.
        isSound = Constants.Reminder_Switch.getBooleanValue(startSound);
        isEnabled = Constants.Reminder_Switch.getBooleanValue(startEnabled);
    }

    @Override
    protected void initUIData() {

    }

    @Override
    protected void initUIAction() {
        // The listeners only update the flags. Nothing is stored or scheduled until a save
        // succeeds.
        wsSound.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                // Read by the save path both for the request and for the local sound setting
                // passed to startAlarm.
                isSound = checkState;
            }
        });

        wsEnabled.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                // Also decides in afterSuccess whether the alarm is started or stopped.
                isEnabled = checkState;
            }
        });
    }

    @Override
    protected void initEnd() {

    }

    @OnClick(R.id.tvWhen)
    public void clickWhen(View v) {
        // Converts the shifted hour back to the picker's 0 to 23 form. For example, 12 becomes 0,
        // 24 becomes 12, and 15 passes through unchanged.
        int showHour = mHour;
        int showMinute = mMinute;

        if (12 == showHour || 24 == showHour)
            showHour -= 12;

        // The final false requests a 12-hour picker. The dialog opens at the converted time so it
        // shows what is currently stored.
        TimePickerDialog timeDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                                                      @Override
                                                      public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                          // Applies the forward shift. For example, picked
                                                          // 0:45 is held as hour 12 and minute 45, and 12:10
                                                          // as 24 and 10, while hours 1 to 11 and 13 to 23 are
                                                          // kept as picked.
                                                          mHour = hourOfDay;
                                                          mMinute = minute;

                                                          if (mHour == 0 || 12 == mHour) {
                                                              mHour = mHour + 12;
                                                          }

                                                          // Only the label and the fields change here. The new
                                                          // time is persisted only when a later save succeeds.
                                                          tvWhen.setText(CustomAppUtils.getTwelveHourFormat(mHour, mMinute));
                                                      }
                                                  }

                , showHour, showMinute, false);
        timeDialog.show();
    }
}
