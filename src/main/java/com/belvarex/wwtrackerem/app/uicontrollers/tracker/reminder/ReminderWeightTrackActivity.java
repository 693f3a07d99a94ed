/*
 * Lets the user edit the weight-tracking reminder: whether it is on, whether it plays a sound, and
 * at what time. It also shows a notes row only on the stored tracking weekday. initUI loads the
 * stored settings into the views, initUIAction keeps isEnabled and isSound in step with the
 * switches, and clickWhen sets mHour and mMinute. Saving sends these fields to the web service.
 * Only after success are they written to preferences, the WeightTrack alarm started or stopped,
 * and the screen closed with a result.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.reminder;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

import java.util.Calendar;

public class ReminderWeightTrackActivity extends TitleBarActivity {



    //** pick notes
    @ViewInject(R.id.rlNotes)
    private LinearLayout rlNotes;

    @ViewInject(R.id.wsEnabled)
    private WiperSwitch wsEnabled;

    @ViewInject(R.id.wsSound)
    private WiperSwitch wsSound;

    @ViewInject(R.id.tvWeightInDay)
    private TextView tvWeightInDay;

    @ViewInject(R.id.tvWhen)
    private TextView tvWhen;

    /**
     * Stored track day, read once in initUI. It decides whether the notes row is visible and is
     * passed as the weekday to getDateFromWeekDay. Unlike the meeting-day screen, no previous-day
     * shift is applied.
     */
    private int weightInDay;

    //** pick when
    private int mHour;
    /**
     * Together with mHour, holds the reminder time as clickWhen stores it, where hours set through
     * the picker run from 1 to 24. Nothing is persisted until the server call succeeds.
     */
    private int mMinute;

    /**
     * The values save sends and stores. initUI seeds them from preferences, and after that only
     * the switch listeners change them.
     */
    private boolean isEnabled = false;
    private boolean isSound = false;

    /**
     * Starts or cancels the weight-track alarm, and only from afterSuccess.
     */
    private AlarmTool alarmTool;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_weight_track);

        alarmTool  = new AlarmTool(ReminderWeightTrackActivity.this);

        super.setBackButtonImage(R.drawable.ic_back_button);
        super.setTitleBarDisplay(true);
        super.setBarBackBtn(true);
        super.setBackButtonImage(R.drawable.icon_back);

        super.setTitleBarText(getResources().getString(R.string.reminder_title_weight_track));
        super.setBarSaveBtn(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //** validate network connection
                if(NetUtils.hasConnectivity(v.getContext())){

                    // Without connectivity only an alert appears and nothing is sent. Otherwise
                    // loading starts here and handlerSuccess or handlerFail ends it.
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
                            // Each boolean is mapped to the Reminder_Switch Enabled or Disabled
                            // value. The hour goes in the converted 1–24 form set by clickWhen.
                            ReminderRequest reminder = new ReminderRequest();
                            reminder.setWeightSound(isSound ? Constants.Reminder_Switch.Enabled.getValue() : Constants.Reminder_Switch.Disabled.getValue());
                            reminder.setWeightEnabled(isEnabled ? Constants.Reminder_Switch.Enabled.getValue() : Constants.Reminder_Switch.Disabled.getValue());
                            reminder.setWeightHour(mHour);
                            reminder.setWeightMinute(mMinute);

                            return wwemWebservice.updateReminderSetting(reminder);
                        }

                        @Override
                        protected void afterSuccess(ResultEntity resultEntity) {
                            // save to share preferance
                            CommonSettingProvider.PersonalInfo.setWeightSound(ReminderWeightTrackActivity.this.mContext, isSound ? Constants.Reminder_Switch.Enabled.getValue() : Constants.Reminder_Switch.Disabled.getValue());
                            CommonSettingProvider.PersonalInfo.setWeightEnabled(ReminderWeightTrackActivity.this.mContext, isEnabled ? Constants.Reminder_Switch.Enabled.getValue() : Constants.Reminder_Switch.Disabled.getValue());
                            CommonSettingProvider.PersonalInfo.setWeightHour(ReminderWeightTrackActivity.this.mContext, mHour);
                            CommonSettingProvider.PersonalInfo.setWeightMinute(ReminderWeightTrackActivity.this.mContext, mMinute);
                            // Comes after the preference writes so the constants it reloads
                            // reflect this save.
                            CustomAppUtils.initConstantsDataFromSharePrefrence(ReminderWeightTrackActivity.this);

                            // stopAlarm receives the same WeightTrack type value as startAlarm's
                            // first argument, so turning the reminder off addresses the alarm set
                            // here. The date comes from the unshifted track day.
                            if(isEnabled){
                                alarmTool.startAlarm(Constants.Reminder_Type.WeightTrack.getValue(),
                                        CustomAppUtils.getDateFromWeekDay(weightInDay, mHour, mMinute), mHour, mMinute, Constants.Reminder_Type.WeightTrack.getValue(), isSound);
                            }else{
                                alarmTool.stopAlarm(Constants.Reminder_Type.WeightTrack.getValue());
                            }

                            // Result code 18 and the enabled extra report the new on/off state to
                            // the caller. The screen closes only after a successful save.
                            Intent intent = new Intent(v.getContext(), ReminderActivity.class);
                            intent.putExtra("enabled", isEnabled);

                            setResult(18,intent);
                            finish();
                        }

                        // On failure preferences and the alarm are untouched, and the screen stays
                        // open with the edits kept for another attempt.
                        @Override
                        protected void afterFail() {

                        }
                    }.begin();

                }else{
                    UIUtil.alert(v.getContext(), ReminderWeightTrackActivity.this.getString(R.string.There_is_no_network));
                }

            }
        });

        // Order matters: initUI runs ViewUtils.inject, which fills the view fields that
        // initUIAction adds listeners to and wires clickWhen through @OnClick.
        initUI();
        initUIAction();
    }

    @Override
    protected void initUI() {
        ViewUtils.inject(ReminderWeightTrackActivity.this);

        //** weightInDay
        weightInDay = CommonSettingProvider.PersonalInfo.getTrackDay(mContext);
        tvWeightInDay.setText(Constants.Meeting_Day.getName(mContext, weightInDay));
        // Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives 0 for
        // Sunday through 6 for Saturday. For example, on a Wednesday it yields 3, and the notes
        // row shows only if the stored track day is 3. This is checked once here, so the row does
        // not update while the screen stays open.
        if((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1) == weightInDay){
            rlNotes.setVisibility(View.VISIBLE);
        }else{
            rlNotes.setVisibility(View.GONE);
        }

        //** time
        mHour =  CommonSettingProvider.PersonalInfo.getWeightHour(mContext);
        mMinute =  CommonSettingProvider.PersonalInfo.getWeightMinute(mContext);
        tvWhen.setText(CustomAppUtils.getTwelveHourFormat(mHour, mMinute));

        int sournd = CommonSettingProvider.PersonalInfo.getWeightSound(mContext);
        // A stored value matching neither case reaches default and leaves the sound switch off.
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

        int enabled = CommonSettingProvider.PersonalInfo.getWeightEnabled(mContext);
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

        // Assigned directly because the listeners are not attached until initUIAction.
        // getBooleanValue derives them from the stored ints independently of the switch cases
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
    public void  clickWhen(View v){
        // Maps the stored hour back to the picker's 0–23 range before opening. For example, stored
        // 12 opens at 0 (12 AM) and stored 24 opens at 12 (12 PM), while 7 or 19 are shown as they
        // are.
        int showHour = mHour;
        int showMinute = mMinute;

        // stored hours 12 and 24 stand for picker hours 0 and 12
        if(12 == showHour || 24 == showHour){
            showHour -= 12;
        }

        // The final false makes the dialog a 12-hour picker with AM/PM.
        TimePickerDialog timeDialog = new TimePickerDialog(mContext,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mHour = hourOfDay;

                        // Undoes the clickWhen mapping: picker hour 0 (12 AM) is stored as 12 and
                        // picker hour 12 (12 PM) as 24, and every other hour is kept as given. The
                        // label updates at once, but the value is only saved through the save
                        // button.
                        if(mHour ==0 || 12 == mHour){
                            mHour = mHour + 12;
                        }

                        mMinute = minute;
                        LogUtils.d("[Weight Tracking : mHour, mMinute = ][" + mHour + ", " + mMinute + "]");
                        tvWhen.setText(CustomAppUtils.getTwelveHourFormat(mHour,mMinute));
                    }
                }, showHour
                , showMinute
                , false);
        timeDialog.show();
    }


}
