/*
 * Lets the user edit the meeting-day reminder: whether it is on, whether it plays a sound, and at
 * what time. initUI loads the stored values from CommonSettingProvider into the switches and
 * labels, initUIAction keeps isEnabled and isSound in step with the switches, and clickWhen
 * updates mHour and mMinute. The save button sends these fields to the web service. Only after
 * that call succeeds are they written back to preferences, the alarm started or stopped through
 * AlarmTool, and the activity finished with a result.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.reminder;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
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

public class ReminderMeetingDayActivity extends TitleBarActivity {



    //region variables
    @ViewInject(R.id.wsEnabled)
    private WiperSwitch wsEnabled;

    @ViewInject(R.id.wsSound)
    private WiperSwitch wsSound;

    @ViewInject(R.id.tvMeetingDay)
    private TextView tvMeetingDay;

    @ViewInject(R.id.tvWhen)
    private TextView tvWhen;

    /**
     * Holds the day the alarm is scheduled on, not the stored meeting day itself: initUI replaces
     * the stored value with Meeting_Day.getPreviousDayValue of it, and afterSuccess passes this
     * replaced value to getDateFromWeekDay.
     */
    private int meetingDay;

    //** pick when
    private int mHour;
    /**
     * Together with mHour, holds the time in the form clickWhen stores, where hours set through
     * the picker run from 1 to 24. These fields are what save sends, and nothing reaches
     * preferences until the server call succeeds.
     */
    private int mMinute;

    /**
     * Save sends and stores these flags, not the switch states read back. initUI seeds them, and
     * after that only the switch listeners change them.
     */
    private boolean isEnabled = false;
    private boolean isSound = false;

    /**
     * Starts or cancels the meeting-day alarm, and only from afterSuccess, once the server has
     * accepted a save.
     */
    private AlarmTool alarmTool;


    //endregion


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_meeting_day);

        alarmTool  = new AlarmTool(ReminderMeetingDayActivity.this);

        // set titlebar
        super.setBackButtonImage(R.drawable.ic_back_button);
        super.setTitleBarDisplay(true);
        super.setBarBackBtn(true);

        super.setTitleBarText(getResources().getString(R.string.reminder_title_meeting_day));
        super.setBarSaveBtn(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //** validate network connection
                if(NetUtils.hasConnectivity(v.getContext())){

                    // With no connectivity the request is never attempted and only an alert is
                    // shown. Otherwise loading starts here and is ended by handlerSuccess or
                    // handlerFail, whichever the handler calls.
                    beginLoading();

                    new CustomAppUtils.NetWorkHandler(v.getContext()){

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
                            // Builds the request from the current fields, mapping each boolean to
                            // the Reminder_Switch Enabled or Disabled value. mHour and mMinute go
                            // in the converted form that clickWhen stores, not as raw picker
                            // hours.
                            ReminderRequest reminder = new ReminderRequest();
                            reminder.setMeetingSound(isSound ? Constants.Reminder_Switch.Enabled.getValue() : Constants.Reminder_Switch.Disabled.getValue());
                            reminder.setMeetingEnabled(isEnabled ? Constants.Reminder_Switch.Enabled.getValue() : Constants.Reminder_Switch.Disabled.getValue());
                            reminder.setMeetingHour(mHour);
                            reminder.setMeetingMinute(mMinute);

                            return wwemWebservice.updateReminderSetting(reminder);
                        }

                        @Override
                        protected void afterSuccess(ResultEntity resultEntity) {
                            // save to share preferance
                            CommonSettingProvider.PersonalInfo.setMeetingSound(ReminderMeetingDayActivity.this.mContext, isSound ? Constants.Reminder_Switch.Enabled.getValue() : Constants.Reminder_Switch.Disabled.getValue());
                            CommonSettingProvider.PersonalInfo.setMeetingEnabled(ReminderMeetingDayActivity.this.mContext, isEnabled ? Constants.Reminder_Switch.Enabled.getValue() : Constants.Reminder_Switch.Disabled.getValue());
                            CommonSettingProvider.PersonalInfo.setMeetingHour(ReminderMeetingDayActivity.this.mContext, mHour);
                            CommonSettingProvider.PersonalInfo.setMeetingMinute(ReminderMeetingDayActivity.this.mContext, mMinute);
                            // Runs after the four preference writes so that the constants it
                            // reloads already include the values just saved.
                            CustomAppUtils.initConstantsDataFromSharePrefrence(ReminderMeetingDayActivity.this);

                            // The same MeetingDay type value is passed to stopAlarm as to
                            // startAlarm's first argument, so disabling addresses the alarm that
                            // enabling set. The start date is built from the day-before value held
                            // in meetingDay.
                            if(isEnabled){
                                alarmTool.startAlarm(Constants.Reminder_Type.MeetingDay.getValue(),
                                        CustomAppUtils.getDateFromWeekDay(meetingDay, mHour, mMinute), mHour, mMinute, Constants.Reminder_Type.MeetingDay.getValue(), isSound);
                            }else{
                                alarmTool.stopAlarm(Constants.Reminder_Type.MeetingDay.getValue());
                            }

                            // Result code 20 and the enabled extra carry the new on/off state back
                            // to the caller. The screen closes only on this success path.
                            Intent intent = new Intent(v.getContext(), ReminderActivity.class);
                            intent.putExtra("enabled", isEnabled);
                            setResult(20,intent);
                            finish();
                        }

                        // On failure nothing is written to preferences and the alarm is left as it
                        // was. The screen stays open with the edits still in the fields, so the
                        // user can try saving again.
                        @Override
                        protected void afterFail() {

                        }
                    }.begin();

                }else{
                    UIUtil.alert(v.getContext(), ReminderMeetingDayActivity.this.getString(R.string.There_is_no_network));
                }

            }
        });

        // initUI must run first. It injects the views that initUIAction attaches listeners to, and
        // the same ViewUtils.inject call also wires clickWhen through its @OnClick annotation.
        initUI();
        initUIAction();
    }

    @Override
    protected void initUI() {
        ViewUtils.inject(ReminderMeetingDayActivity.this);

        //** day
        meetingDay = CommonSettingProvider.PersonalInfo.getMeetingDay(mContext);
        meetingDay = Constants.Meeting_Day.getPreviousDayValue(meetingDay);
        tvMeetingDay.setText(Constants.Meeting_Day.getPreviousDayName(mContext, meetingDay));

        //** time
        mHour =  CommonSettingProvider.PersonalInfo.getMeetingHour(mContext);
        mMinute =  CommonSettingProvider.PersonalInfo.getMeetingMinute(mContext);
        tvWhen.setText(CustomAppUtils.getTwelveHourFormat(mHour, mMinute));

        int sournd = CommonSettingProvider.PersonalInfo.getMeetingSound(mContext);
        // A stored value that matches neither case falls to default and leaves the switch off.
        switch (Constants.Reminder_Switch.getInstance(sournd)){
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

        int enabled = CommonSettingProvider.PersonalInfo.getMeetingEnabled(mContext);
        switch(Constants.Reminder_Switch.getInstance(enabled)){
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


        // Set directly because the change listeners are only attached later, in initUIAction. They
        // come from the stored ints through getBooleanValue, separately from the switch cases
        // above.
        isSound = Constants.Reminder_Switch.getBooleanValue(sournd);
        isEnabled = Constants.Reminder_Switch.getBooleanValue(enabled);

    }

    @Override
    protected void initUIData() {

    }

    @Override
    protected void initUIAction() {
        wsSound.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                isSound = checkState;
            }
        });

        wsEnabled.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                isEnabled = checkState;
            }
        });

    }

    @Override
    protected void initEnd() {

    }


    @OnClick(R.id.rlWhen)
    public void clickWhen(View v){
        // Converts the stored hour to the picker's 0–23 hour before the dialog opens. For example,
        // stored 12 opens the picker at 0 (12 AM) and stored 24 opens it at 12 (12 PM), while
        // hours such as 9 or 15 pass through unchanged.
        int showHour = mHour;
        int showMinute = mMinute;

        // stored hours 12 and 24 stand for picker hours 0 and 12
        if(12 == showHour || 24 == showHour){
            showHour -= 12;
        }
        // The false argument opens the picker in 12-hour mode with an AM/PM choice.
        TimePickerDialog timeDialog = new TimePickerDialog(mContext,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mHour = hourOfDay;
                        mMinute = minute;

                        // Reverses the mapping in clickWhen: picking 12:30 AM gives hourOfDay 0,
                        // which is stored as 12, and picking 12:30 PM gives 12, which is stored as
                        // 24. The new time stays only in these fields and the label until a save
                        // succeeds.
                        if(mHour ==0 || 12 == mHour){
                            mHour = mHour + 12;
                        }

                        LogUtils.d("[Meeting Day : mHour, mMinute = ][" + mHour + ", " + mMinute + "]");
                        tvWhen.setText(CustomAppUtils.getTwelveHourFormat(mHour,mMinute));
                    }
                }, showHour
                , showMinute
                , false);
        timeDialog.show();
    }

}
