/*
 * Shows the on/off state and set time of four meal reminders (breakfast, lunch, dinner and end of
 * day), reading them from stored settings when the screen opens. Tapping a row opens the detail
 * screen for that meal, and the result code it returns (21 to 24) picks which row to redraw from
 * the returned extras. The four enabled flags are the shared state: initUI seeds them from
 * settings, onActivityResult overwrites them, and both back paths count them and return the count
 * to the caller with result code 19. Every label is filled by annotation injection, so
 * ViewUtils.inject must run before any row is drawn.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.TitleBarActivity;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

public class ReminderMealTrackingActivity extends TitleBarActivity {

    /**
     * The tv* labels show each reminder's time and are hidden when it is off, while the tvValue*
     * labels show the enabled or disabled text.
     */
    @ViewInject(R.id.tvBreakfast)
    private TextView tvBreakfast;
    @ViewInject(R.id.tvLunch)
    private TextView tvLunch;
    @ViewInject(R.id.tvDinner)
    private TextView tvDinner;
    @ViewInject(R.id.tvEndOfDay)
    private TextView tvEndOfDay;
    @ViewInject(R.id.tvValueBreakfast)
    private TextView tvValueBreakfast;

    @ViewInject(R.id.tvValueLunch)
    private TextView tvValueLunch;

    @ViewInject(R.id.tvValueDinner)
    private TextView tvValueDinner;

    @ViewInject(R.id.tvValueEndOfDay)
    private TextView tvValueEndOfDay;

    /**
     * These mirror what each row currently shows. This class reads them only to count enabled
     * reminders when leaving, and never writes them back to settings.
     */
    private boolean isBreakfastEnabled = false;
    private boolean isLunchEnabled = false;
    private boolean isDinnerEnabled = false;
    private boolean isEndofdayEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_meal_tracking);
        super.setBackButtonImage(R.drawable.ic_back_button);
        super.setTitleBarDisplay(true);
        super.setBarBackBtn(true);
        super.setTitleBarText(getResources().getString(R.string.reminder_title_meal_tracking));
        initUI();
    }

    /**
     * INVISIBLE rather than GONE keeps the time label's layout space, so the row does not shift.
     * The old time text stays in the hidden view.
     */
    private void disableBreakfast(){
        tvValueBreakfast.setText(getString(R.string.reminder_disabled));
        tvBreakfast.setVisibility(View.INVISIBLE);
    }
    /**
     * The hour and minute go unchanged to CustomAppUtils.getTwelveHourFormat, and its text fills
     * the reminder_set_to_s pattern. The other three enable methods follow the same steps for
     * their own rows.
     */
    private void enableBreakfast(int breakfastHour, int breakfastMinute){
        tvValueBreakfast.setText(getString(R.string.reminder_enabled));
        tvBreakfast.setVisibility(View.VISIBLE);
        tvBreakfast.setText(String.format(getString(R.string.reminder_set_to_s), CustomAppUtils
                .getTwelveHourFormat(breakfastHour, breakfastMinute)));
    }

    private void disableLunch(){
        tvValueLunch.setText(getString(R.string.reminder_disabled));
        tvLunch.setVisibility(View.INVISIBLE);
    }
    private void enableLunch(int hour, int minute){
        tvValueLunch.setText(getString(R.string.reminder_enabled));
        tvLunch.setVisibility(View.VISIBLE);
        tvLunch.setText(String.format(getString(R.string.reminder_set_to_s), CustomAppUtils
                .getTwelveHourFormat(hour, minute)));
    }

    private void disableDinner(){
        tvValueDinner.setText(getString(R.string.reminder_disabled));
        tvDinner.setVisibility(View.INVISIBLE);
    }
    private void enableDinner(int hour, int minute){
        tvValueDinner.setText(getString(R.string.reminder_enabled));
        tvDinner.setVisibility(View.VISIBLE);
        tvDinner.setText(String.format(getString(R.string.reminder_set_to_s), CustomAppUtils
                .getTwelveHourFormat(hour, minute)));
    }

    private void disableEndofday(){
        tvValueEndOfDay.setText(getString(R.string.reminder_disabled));
        tvEndOfDay.setVisibility(View.INVISIBLE);
    }
    private void enableEndofday(int hour, int minute){
        tvValueEndOfDay.setText(getString(R.string.reminder_enabled));
        tvEndOfDay.setVisibility(View.VISIBLE);
        tvEndOfDay.setText(String.format(getString(R.string.reminder_set_to_s), CustomAppUtils
                .getTwelveHourFormat(hour, minute)));
    }

    @Override
    protected void initUI() {
        // This must come first: until injection runs, every @ViewInject field is null and the
        // enable and disable calls below would fail.
        ViewUtils.inject(this);
        //Breakfast notification
        int breakfastValue = CommonSettingProvider.PersonalInfo.getBreakfastEnabled(mContext);
        // The boolean flag and the displayed state come from the same stored int, through
        // getBooleanValue and getInstance respectively. Any instance other than Enabled or
        // Disabled falls to default and is shown as disabled.
        isBreakfastEnabled = Constants.Reminder_Switch.getBooleanValue(breakfastValue);
        switch (Constants.Reminder_Switch.getInstance(breakfastValue)){
            case Enabled:
                // The hour and minute are read from settings only when the reminder is on, since a
                // disabled row shows no time.
                int breakfastHour = CommonSettingProvider.PersonalInfo.getBreakfastHour(mContext);
                int breakfastMinute = CommonSettingProvider.PersonalInfo.getBreakfastMinute(mContext);
                enableBreakfast(breakfastHour, breakfastMinute);
                break;
            case Disabled:
                disableBreakfast();
                break;
            default:
                disableBreakfast();
                break;
        }

        //Lunch notification
        int lunchValue = CommonSettingProvider.PersonalInfo.getLunchEnabled(mContext);
        isLunchEnabled = Constants.Reminder_Switch.getBooleanValue(lunchValue);
        switch (Constants.Reminder_Switch.getInstance(lunchValue)){
            case Enabled:
                int lunchHour = CommonSettingProvider.PersonalInfo.getLunchHour(mContext);
                int lunchMinute = CommonSettingProvider.PersonalInfo.getLunchMinute(mContext);
                enableLunch(lunchHour, lunchMinute);
                break;
            case Disabled:
                disableLunch();
                break;
            default:
                disableLunch();
                break;
        }

        //Dinner notification
        int dinnerValue = CommonSettingProvider.PersonalInfo.getDinnerEnabled(mContext);
        isDinnerEnabled = Constants.Reminder_Switch.getBooleanValue(dinnerValue);
        switch (Constants.Reminder_Switch.getInstance(dinnerValue)){
            case Enabled:
                int dinnerHour = CommonSettingProvider.PersonalInfo.getDinnerHour(mContext);
                int dinnerMinute = CommonSettingProvider.PersonalInfo.getDinnerMinute(mContext);
                enableDinner(dinnerHour, dinnerMinute);
                break;
            case Disabled:
                disableDinner();
                break;
            default:
                disableDinner();
                break;
        }

        //Snacks notification
        int snackValue = CommonSettingProvider.PersonalInfo.getSnacksEnabled(mContext);
        // The end-of-day row is backed by the snacks settings keys, not by a separate end-of-day
        // setting.
        isEndofdayEnabled = Constants.Reminder_Switch.getBooleanValue(snackValue);
        switch (Constants.Reminder_Switch.getInstance(snackValue)){
            case Enabled:
                int snackHour = CommonSettingProvider.PersonalInfo.getSnacksHour(mContext);
                int snackMinute = CommonSettingProvider.PersonalInfo.getSnacksMinute(mContext);
                enableEndofday(snackHour, snackMinute);
                break;
            case Disabled:
                disableEndofday();
                break;
            default:
                disableEndofday();
                break;
        }
    }

    /**
     * These hooks are left empty, because all setup and data loading happens in initUI.
     */
    @Override
    protected void initUIData() {

    }

    @Override
    protected void initUIAction() {

    }

    @Override
    protected void initEnd() {

    }

    @OnClick(R.id.rlBreakfast)
    public void clickBreakfast(View vClick){
        // All four rows use the same request code 13 and send the meal under the key "serial". On
        // return the meal is told apart by the result code, not the request code.
        loadNextForResult(ReminderMealTrackingDetailActivity.class, 13, "serial", Constants.Reminder_Meal.Breakfast);
    }

    @OnClick(R.id.rlLunch)
    public void clickLunch(View vClick){
        loadNextForResult(ReminderMealTrackingDetailActivity.class, 13, "serial", Constants.Reminder_Meal.Lunch);
    }

    @OnClick(R.id.rlDinner)
    public void clickDinner(View vClick){
        loadNextForResult(ReminderMealTrackingDetailActivity.class, 13, "serial", Constants.Reminder_Meal.Dinner);
    }

    @OnClick(R.id.rlEndOfDay)
    public void clickEndOfDay(View vClick){
        loadNextForResult(ReminderMealTrackingDetailActivity.class, 13, "serial", Constants.Reminder_Meal.EndOfDay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The result code selects the row: 21 is breakfast, 22 lunch, 23 dinner and 24 end of day.
        // Any other code, such as RESULT_CANCELED (0) when the user backs out, changes nothing,
        // and data is read only inside these cases, so a null intent is harmless there.
        switch (resultCode){
            case 21:
                isBreakfastEnabled = data.getBooleanExtra("enabled", false);
                // If an extra is missing, the fallbacks are 10:00 for breakfast, 14:00 for lunch,
                // 21:00 for dinner and 18:00 for end of day. A missing "enabled" extra counts as
                // disabled.
                int breakfastHour = data.getIntExtra("hour", 10);
                int breakfastMinute = data.getIntExtra("minute", 0);
                if(isBreakfastEnabled)
                    enableBreakfast(breakfastHour, breakfastMinute);
                else
                    disableBreakfast();
                break;
            case 22:
                // Each case first updates its flag, so the count made on leaving matches what the
                // row now shows.
                isLunchEnabled = data.getBooleanExtra("enabled", false);
                int lunchHour = data.getIntExtra("hour", 14);
                int lunchMinute = data.getIntExtra("minute", 0);
                if (isLunchEnabled)
                    enableLunch(lunchHour, lunchMinute);
                else
                    disableLunch();
                break;
            case 23:
                isDinnerEnabled = data.getBooleanExtra("enabled", false);
                int dinnerHour = data.getIntExtra("hour", 21);
                int dinnerMinute = data.getIntExtra("minute", 0);
                if (isDinnerEnabled)
                    enableDinner(dinnerHour, dinnerMinute);
                else
                    disableDinner();
                break;
            case 24:
                isEndofdayEnabled = data.getBooleanExtra("enabled", false);
                int endofdayHour = data.getIntExtra("hour", 18);
                int endofdayMinute = data.getIntExtra("minute", 0);
                if (isEndofdayEnabled)
                    enableEndofday(endofdayHour, endofdayMinute);
                else
                    disableEndofday();
                break;
        }
    }

    @Override
    protected void backButtonAction(View vclick) {
        // This counts reminders that are on. For example, with breakfast and dinner on and the
        // others off, the count is 2.
        int enabledCount = 0;
        if(isBreakfastEnabled)
            enabledCount++;
        if(isLunchEnabled)
            enabledCount++;
        if(isDinnerEnabled)
            enabledCount++;
        if(isEndofdayEnabled)
            enabledCount++;

        // Result code 19 carries the count back under "enabledCount" so the calling reminder
        // screen can update its summary. The intent's target class is not used by setResult.
        Intent myInten = new Intent(this, ReminderActivity.class);
        myInten.putExtra("enabledCount", enabledCount);
        setResult(19, myInten);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key gets the same count and result as the title-bar back button. The
        // result has to be set before the activity finishes, so it is set before the key is passed
        // on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int enabledCount = 0;
            if(isBreakfastEnabled)
                enabledCount++;
            if(isLunchEnabled)
                enabledCount++;
            if(isDinnerEnabled)
                enabledCount++;
            if(isEndofdayEnabled)
                enabledCount++;

            Intent myInten = new Intent(this, ReminderActivity.class);
            myInten.putExtra("enabledCount", enabledCount);
            setResult(19, myInten);
        }
        // Every key, including back, still reaches the default handling, so back closes the screen
        // as usual.
        return super.onKeyDown(keyCode, event);
    }
}
