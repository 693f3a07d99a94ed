/*
 * Shows the on/off state and set time of six drink-water reminder slots, read from
 * CommonSettingProvider, and lets the user open a detail screen for each. After view injection,
 * onCreate calls initUI, which reads each slot's stored switch and, when it is on, the slot's
 * stored hour and minute. initUI runs again on every onResume. Tapping a row starts
 * ReminderDrinkWaterDetailActivity for a result, and onActivityResult updates the matching row and
 * flag. Six boolean flags are shared by initUI, onActivityResult and both back paths, which count
 * them and return the total as "enabledCount".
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
import com.belvarex.wwtrackerem.app.shareddataset.Constants.Reminder_Drink_Water;
import com.belvarex.wwtrackerem.app.shareddataset.Constants.Reminder_Switch;

public class ReminderDrinkWaterActivity extends TitleBarActivity {
	/**
	 * Each slot has a row label (tvBreakfast and so on), which shows the formatted time, and a
	 * tvValue label, which shows the enabled or disabled text.
	 */
	@ViewInject(R.id.tvBreakfast)
	private TextView tvBreakfast;
	
	@ViewInject(R.id.tvLunch)
	private TextView tvLunch;
	
	@ViewInject(R.id.tvDinner)
	private TextView tvDinner;
	
	@ViewInject(R.id.tv5copo)
	private TextView tv5copo;
	
	@ViewInject(R.id.tv6copo)
	private TextView tv6copo;
	
	@ViewInject(R.id.tvEndOfDay)
	private TextView tvEndOfDay;
	
	@ViewInject(R.id.tvValueBreakfast)
	private TextView tvValueBreakfast;
	
	@ViewInject(R.id.tvValueLunch)
	private TextView tvValueLunch;
	
	@ViewInject(R.id.tvValueDinner)
	private TextView tvValueDinner;
	
	@ViewInject(R.id.tvValue5copo)
	private TextView tvValue5copo;
	@ViewInject(R.id.tvValue6copo)
	private TextView tvValue6copo;
	
	@ViewInject(R.id.tvValueEndOfDay)
	private TextView tvValueEndOfDay;
	
	/**
	 * These flags mirror each slot's switch and are written by initUI and onActivityResult. Only
	 * backButtonAction and onKeyDown read them, to count enabled slots. The breakfast, lunch,
	 * dinner and end-of-day flags belong to the copo1 to copo4 settings.
	 */
	private boolean isBreakfastEnabled = false;
	private boolean isLunchEnabled = false;
	private boolean isDinnerEnabled = false;
	private boolean isEndofdayEnabled = false;
	private boolean is5copoEnabled = false;
	private boolean is6copoEnabled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reminder_drink_water);

		super.setBackButtonImage(R.drawable.ic_back_button);
		super.setTitleBarDisplay(true);
		super.setBarBackBtn(true);
		super.setTitleBarText(this.getResources().getString(R.string.drink_water));

		// Injection must come before initUI, because the @ViewInject fields stay null until then
		// and initUI writes to every one of them.
		ViewUtils.inject(this);

		initUI();
	}
	
	/**
	 * Disabling shows the disabled text and hides the time line with INVISIBLE, which keeps its
	 * space in the layout. The other five disable helpers do the same for their own rows.
	 */
	private void disableBreakfast()
	{
		tvValueBreakfast.setText(this.getString(R.string.reminder_disabled));
		tvBreakfast.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The time line is built from the reminder_set_to_s format and
	 * CustomAppUtils.getTwelveHourFormat(hour, minute). The other five enable helpers follow the
	 * same pattern for their own rows.
	 */
	private void enableBreakfast(int hour,int minute)
	{
		tvValueBreakfast.setText(this.getString(R.string.reminder_enabled));
		tvBreakfast.setVisibility(View.VISIBLE);
		tvBreakfast.setText(String.format(this.getString(R.string.reminder_set_to_s),CustomAppUtils.getTwelveHourFormat(hour,minute)));
	}
	
	private void disableLunch()
	{
		tvValueLunch.setText(this.getString(R.string.reminder_disabled));
		tvLunch.setVisibility(View.INVISIBLE);
	}
	
	private void enableLunch(int hour,int minute)
	{
		tvValueLunch.setText(this.getString(R.string.reminder_enabled));
		tvLunch.setVisibility(View.VISIBLE);
		tvLunch.setText(String.format(this.getString(R.string.reminder_set_to_s), CustomAppUtils.getTwelveHourFormat(hour, minute)));
	}
	
	private void disableDinner()
	{
		tvValueDinner.setText(this.getString(R.string.reminder_disabled));
		tvDinner.setVisibility(View.INVISIBLE);
	}
	
	private void enableDinner(int hour,int minute)
	{
		tvValueDinner.setText(this.getString(R.string.reminder_enabled));
		tvDinner.setVisibility(View.VISIBLE);
		tvDinner.setText(String.format(this.getString(R.string.reminder_set_to_s),CustomAppUtils.getTwelveHourFormat(hour,minute)));
	}
	
	private void disableEndofday()
	{
		tvValueEndOfDay.setText(this.getString(R.string.reminder_disabled));
		tvEndOfDay.setVisibility(View.INVISIBLE);
	}
	
	private void enableEndofday(int hour,int minute)
	{
		tvValueEndOfDay.setText(this.getString(R.string.reminder_enabled));
		tvEndOfDay.setVisibility(View.VISIBLE);
		tvEndOfDay.setText(String.format(this.getString(R.string.reminder_set_to_s),CustomAppUtils.getTwelveHourFormat(hour,minute)));
	}
	
	private void disable5copo()
	{
		tvValue5copo.setText(this.getString(R.string.reminder_disabled));
		tv5copo.setVisibility(View.INVISIBLE);
	}
	
	private void enable5copo(int hour,int minute)
	{
		tvValue5copo.setText(this.getString(R.string.reminder_enabled));
		tv5copo.setVisibility(View.VISIBLE);
		tv5copo.setText(String.format(this.getString(R.string.reminder_set_to_s),CustomAppUtils.getTwelveHourFormat(hour,minute)));
	}
	
	private void disable6copo()
	{
		tvValue6copo.setText(this.getString(R.string.reminder_disabled));
		tv6copo.setVisibility(View.INVISIBLE);
	}
	private void enable6copo(int hour,int minute)
	{
		tvValue6copo.setText(this.getString(R.string.reminder_enabled));
		tv6copo.setVisibility(View.VISIBLE);
		tv6copo.setText(String.format(this.getString(R.string.reminder_set_to_s),CustomAppUtils.getTwelveHourFormat(hour,minute)));
	}
	
	/**
	 * Each slot is handled the same way. The stored switch int is turned into a flag by
	 * getBooleanValue and into a case by getInstance. The hour and minute are read only in the
	 * Enabled case, and any other instance falls through to the disable helper.
	 */
	@Override
	protected void initUI() {
		
		//breakfast reminder
		int breakfastType = CommonSettingProvider.PersonalInfo.getCopo1Enabled(mContext);
		// The flag comes from getBooleanValue, separately from the getInstance switch below, which
		// alone picks what the row shows.
		isBreakfastEnabled = Reminder_Switch.getBooleanValue(breakfastType);
		switch (Reminder_Switch.getInstance(breakfastType)) {
		case Disabled:
			disableBreakfast();
			break;
		case Enabled:
			// These locals are scoped to this case. The later switches reuse the names hour and
			// minute because each switch has its own block.
			int breakfastHour = CommonSettingProvider.PersonalInfo.getCopo1Hour(mContext);
			int breakfastMinute = CommonSettingProvider.PersonalInfo.getCopo1Minute(mContext);
			enableBreakfast(breakfastHour,breakfastMinute);
			break;
		default:
			disableBreakfast();
			break;
		}
		
		//lunch reminder
		int lunchType = CommonSettingProvider.PersonalInfo.getCopo2Enabled(mContext);
		isLunchEnabled = Reminder_Switch.getBooleanValue(lunchType);
		switch (Reminder_Switch.getInstance(lunchType)) {
		case Disabled:
			disableLunch();
			break;
		case Enabled:
			int hour = CommonSettingProvider.PersonalInfo.getCopo2Hour(mContext);
			int minute = CommonSettingProvider.PersonalInfo.getCopo2Minute(mContext);
			enableLunch(hour,minute);
			break;
		default:
			disableLunch();
			break;
		}
		
		//dinner reminder
		int dinnerType = CommonSettingProvider.PersonalInfo.getCopo3Enabled(mContext);
		isDinnerEnabled = Reminder_Switch.getBooleanValue(dinnerType);
		switch (Reminder_Switch.getInstance(dinnerType)) {
		case Disabled:
			disableDinner();
			break;
		case Enabled:
			int hour = CommonSettingProvider.PersonalInfo.getCopo3Hour(mContext);
			int minute = CommonSettingProvider.PersonalInfo.getCopo3Minute(mContext);
			enableDinner(hour, minute);
			break;
		default:
			disableDinner();
			break;
		}
		
		//snacks reminder
		int snacksType = CommonSettingProvider.PersonalInfo.getCopo4Enabled(mContext);
		isEndofdayEnabled = Reminder_Switch.getBooleanValue(snacksType);
		switch (Reminder_Switch.getInstance(snacksType)) {
		case Disabled:
			disableEndofday();
			break;
		case Enabled:
			int hour = CommonSettingProvider.PersonalInfo.getCopo4Hour(mContext);
			int minute = CommonSettingProvider.PersonalInfo.getCopo4Minute(mContext);
			enableEndofday(hour, minute);
			break;
		default:
			disableEndofday();
			break;
		}
		
		//copo5 reminder
		int soonerType = CommonSettingProvider.PersonalInfo.getCopo5Enabled(mContext);
		is5copoEnabled = Reminder_Switch.getBooleanValue(soonerType);
		switch (Reminder_Switch.getInstance(soonerType)) {
		case Disabled:
			disable5copo();
			break;
		case Enabled:
			int hour = CommonSettingProvider.PersonalInfo.getCopo5Hour(mContext);
			int minute = CommonSettingProvider.PersonalInfo.getCopo5Minute(mContext);
			enable5copo(hour,minute);
			break;
		default:
			disable5copo();
			break;
		}
		//copo6 reminder
		int copo6Type = CommonSettingProvider.PersonalInfo.getCopo6Enabled(mContext);
		is6copoEnabled = Reminder_Switch.getBooleanValue(copo6Type);
		switch (Reminder_Switch.getInstance(copo6Type)) {
		case Disabled:
			disable6copo();
			break;
		case Enabled:
			int hour = CommonSettingProvider.PersonalInfo.getCopo6Hour(mContext);
			int minute = CommonSettingProvider.PersonalInfo.getCopo6Minute(mContext);
			enable6copo(hour, minute);
			break;
		default:
			disable6copo();
			break;
		}
	}
	
	/**
	 * Left empty; all screen setup happens in initUI.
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

	/**
	 * Android delivers onActivityResult before onResume. So this reload from storage runs after a
	 * result has updated a row, and it replaces that row with whatever is now saved.
	 */
	@Override
	public void onResume() {
		initUI();
		super.onResume();
	}
	
	@OnClick(R.id.rlBreakfast)
	public void clickBreakfast(View v)
	{
		// All six rows share request code 13. The returning slot is identified by the result code
		// instead, and onActivityResult never checks requestCode. The Reminder_Drink_Water value
		// passed under "serial" tells the detail screen which slot to edit.
		loadNextForResult(ReminderDrinkWaterDetailActivity.class, 13, "serial", Reminder_Drink_Water.copo1);
	}
	
	@OnClick(R.id.rlLunch)
	public void clickLunch(View v)
	{
		loadNextForResult(ReminderDrinkWaterDetailActivity.class, 13, "serial", Reminder_Drink_Water.copo2);
	}
	
	@OnClick(R.id.rlDinner)
	public void clickDinner(View v)
	{
		loadNextForResult(ReminderDrinkWaterDetailActivity.class, 13, "serial", Reminder_Drink_Water.copo3);
	}
	
	@OnClick(R.id.rlEndOfDay)
	public void clickEndOfDay(View v)
	{
		loadNextForResult(ReminderDrinkWaterDetailActivity.class, 13, "serial", Reminder_Drink_Water.copo4);
	}
	@OnClick(R.id.rl5copo)
	public void click5copo(View v)
	{
		loadNextForResult(ReminderDrinkWaterDetailActivity.class, 13, "serial", Reminder_Drink_Water.copo5);
	}
	@OnClick(R.id.rl6copo)
	public void click6copo(View v)
	{
		loadNextForResult(ReminderDrinkWaterDetailActivity.class, 13, "serial", Reminder_Drink_Water.copo6);
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		// Result codes 21 to 26 map to copo1 to copo6, in the order breakfast, lunch, dinner, end
		// of day, copo5, copo6. Any other code, such as a cancelled result, falls to the default
		// case and leaves the screen unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		// This initial false is overwritten in every case that uses it.
		boolean enabled = false;
		int hour,minute;
		
		switch (resultCode) {
		case 21:
			enabled = data.getBooleanExtra("enabled", false);
			isBreakfastEnabled = enabled;
			// If an extra is missing, the defaults are hour 10 for breakfast, 14 for lunch, 21 for
			// dinner and 18 for the last three, with minute 0. For example, result 22 with
			// "enabled" true and no "hour" shows lunch at 14:00 in twelve-hour form.
			hour = data.getIntExtra("hour", 10);
			minute = data.getIntExtra("minute", 0);
			
			if(enabled)
			{
				enableBreakfast(hour,minute);
			}
			else
			{
				disableBreakfast();
			}
			break;
		case 22:
			enabled = data.getBooleanExtra("enabled", false);
			isLunchEnabled = enabled;
			hour = data.getIntExtra("hour", 14);
			minute = data.getIntExtra("minute", 0);
			
			if(enabled)
			{
				enableLunch(hour, minute);
			}
			else
			{
				disableLunch();
			}
			break;
		case 23:
			enabled = data.getBooleanExtra("enabled", false);
			isDinnerEnabled = enabled;
			hour = data.getIntExtra("hour", 21);
			minute = data.getIntExtra("minute", 0);
			
			if(enabled)
			{
				enableDinner(hour, minute);
			}else
			{
				disableDinner();
			}
			break;
		case 24:
			enabled = data.getBooleanExtra("enabled", false);
			isEndofdayEnabled = enabled;
			hour = data.getIntExtra("hour", 18);
			minute = data.getIntExtra("minute", 0);
			
			if(enabled)
			{
				enableEndofday(hour, minute);
			}else
			{
				disableEndofday();
			}
			break;
		case 25:
			enabled = data.getBooleanExtra("enabled", false);
			is5copoEnabled = enabled;
			hour = data.getIntExtra("hour", 18);
			minute = data.getIntExtra("minute", 0);
			
			// Testing the field here gives the same result as testing enabled, since it was just
			// assigned from it.
			if(is5copoEnabled)
			{
				enable5copo(hour, minute);
			}else
			{
				disable5copo();
			}
			break;
		case 26:
			enabled = data.getBooleanExtra("enabled", false);
			is6copoEnabled = enabled;
			hour = data.getIntExtra("hour", 18);
			minute = data.getIntExtra("minute", 0);
			
			if(is6copoEnabled)
			{
				enable6copo(hour, minute);
			}else
			{
				disable6copo();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Counts the six flags into a value from 0 to 6 and returns it as "enabledCount" with result
	 * code 19. For example, if only breakfast and dinner are enabled, the count is 2.
	 */
	@Override
	protected void backButtonAction(View v)
	{
		int enabledCount = 0;
		if(isBreakfastEnabled)enabledCount++;
		if(isLunchEnabled)enabledCount++;
		if(isDinnerEnabled)enabledCount++;
		if(isEndofdayEnabled)enabledCount++;
		if(is5copoEnabled)enabledCount++;
		if(is6copoEnabled)enabledCount++;
		

		// The explicit ReminderActivity component only carries the extra to setResult and does not
		// start that activity.
		Intent data = new Intent(this,ReminderActivity.class);
		data.putExtra("enabledCount",enabledCount);
		setResult(19, data);
	}
	
	/**
	 * The hardware back key builds the same count but returns it with result code 40, so the
	 * caller can tell this path from the title-bar back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	int enabledCount = 0;
			if(isBreakfastEnabled)enabledCount++;
			if(isLunchEnabled)enabledCount++;
			if(isDinnerEnabled)enabledCount++;
			if(isEndofdayEnabled)enabledCount++;
			if(is5copoEnabled)enabledCount++;
			if(is6copoEnabled)enabledCount++;
			

			Intent data = new Intent(this,ReminderActivity.class);
			data.putExtra("enabledCount",enabledCount);
			// The result is set before the key goes to super, so it is already in place if that
			// call closes the activity.
			setResult(40, data);
	    }
	    // Every key, back included, still goes to the default handling.
	    return super.onKeyDown(keyCode, event);
	}
}
