/*
 * Shows and edits one meal-tracking reminder, chosen by the Constants.Reminder_Meal passed in the
 * launching intent, and saves it both remotely and on the device. initUI reads the meal's hour,
 * minute, sound and enabled values from CommonSettingProvider into fields and onto the screen. The
 * two switches and the time picker then change only those fields. The title-bar save button needs
 * connectivity; it sends a ReminderRequest through a CustomAppUtils.NetWorkHandler. Only after
 * success does it write the same values to local settings, start or stop the matching alarm, and
 * return them to the caller with a per-meal result code before finishing.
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

public class ReminderMealTrackingDetailActivity extends TitleBarActivity
{

	/**
	 * View fields bound by ViewUtils.inject in initUI; they stay null until then, so nothing may
	 * touch them before initUI runs.
	 */
	@ViewInject(R.id.tvQuestion) private TextView tvQuestion;
	@ViewInject(R.id.tvWhen) private TextView tvWhen;
	@ViewInject(R.id.wsSound) private WiperSwitch wsSound;
	@ViewInject(R.id.wsEnabled) private WiperSwitch wsEnabled;
	
	/**
	 * Set once in initUI from the "serial" extra. Every later switch branches on it, so it must be
	 * non-null: a switch on a null enum reference throws NullPointerException.
	 */
	private Constants.Reminder_Meal  mealType;
	/**
	 * Hour is held in the 1..24 form produced by the time picker callback in clickWhen, not the
	 * picker's 0..23 form; the same values are sent to the server, stored locally and passed to
	 * the alarm.
	 */
	private int mHour,mMinute;
	/**
	 * Working copies of the two switch states. They start false, are overwritten from stored
	 * settings at the end of initUI, and are changed only by the switch listeners.
	 */
	private boolean isEnabled = false;
	private boolean isSound = false;
	private boolean isEnabledLast = false;
	/**
	 * Created here with this activity as context and used only in afterSuccess, to start or stop
	 * the alarm for the saved meal.
	 */
	private AlarmTool alarmTool;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reminder_meal_tracking_detail);
        alarmTool = new AlarmTool(this);
        super.setBackButtonImage(R.drawable.ic_back_button);
        super.setTitleBarDisplay(true);
        super.setBarBackBtn(true);
        super.setTitleBarText(getResources().getString(R.string.reminder_title_meal_tracking));
        // Save runs the whole remote-then-local sequence. Nothing is written locally unless the
        // web call succeeds, so a failed save leaves the device settings and alarms unchanged.
        super.setBarSaveBtn(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// With no connectivity no request is started and only an alert is shown.
				if(NetUtils.hasConnectivity(v.getContext())) {
					beginLoading();
				// The handler's hooks share this activity's fields. executeCall reads them to
				// build the request, and afterSuccess reads them again, so the values saved
				// locally are the field values at that moment.
				new CustomAppUtils.NetWorkHandler(v.getContext()) {
					@Override
					protected void handlerSuccess() {						
						// Both the success and the fail hooks close the loading indicator opened
						// by beginLoading just before the handler is created.
						endLoading();
					}

					@Override
					protected void handlerFail() {
						endLoading();
					}

					@Override
					protected ResultEntity executeCall() {
						// Only the four fields of the current meal are filled; the request's other
						// meal fields are left as the ReminderRequest constructor sets them.
						ReminderRequest reminder = new ReminderRequest();
						
		            	switch (mealType) {
						case Breakfast:
							// Booleans become the integer codes of Constants.Reminder_Switch: true
							// gives Enabled.getValue(), false gives Disabled.getValue(). The same
							// mapping is used for every meal and when saving locally.
							reminder.setBreakfastSound( isSound ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
			            	reminder.setBreakfastEnabled( isEnabled ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
			            	reminder.setBreakfastHour(mHour);
			            	reminder.setBreakfastMinute(mMinute);
			            	break;
						case Lunch:
							reminder.setLunchSound(isSound ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
			            	reminder.setLunchEnabled(isEnabled ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
			            	reminder.setLunchHour(mHour);
			            	reminder.setLunchMinute(mMinute);
			            	break;
						case Dinner:
							reminder.setDinnerSound(isSound ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
			            	reminder.setDinnerEnabled(isEnabled ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
			            	reminder.setDinnerHour(mHour);
			            	reminder.setDinnerMinute(mMinute);
			            	break;
						// EndOfDay is sent to the server under its EndOfDay fields, while
						// afterSuccess stores it locally under the Snacks settings and the
						// MealTracking_Snacks alarm type.
						case EndOfDay:
							reminder.setEndOfDaySound(isSound ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
			            	reminder.setEndOfDayEnabled(isEnabled ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
			            	reminder.setEndOfDayHour(mHour);
			            	reminder.setEndOfDayMinute(mMinute);
			            	break;
						// Any other meal value is treated as Breakfast, matching the default
						// branches in afterSuccess, initUI and the result code.
						default:							
							reminder.setBreakfastSound(isSound ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
			            	reminder.setBreakfastEnabled(isEnabled ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
			            	reminder.setBreakfastHour(mHour);
			            	reminder.setBreakfastMinute(mMinute);			            	
							break;
						}						
									        
				        // The returned ResultEntity is what the handler passes to afterSuccess.
				        ResultEntity resultEntity = wwemWebservice.updateReminderSetting(reminder);						
						return resultEntity;
					}
					
					@Override
					protected void afterSuccess(ResultEntity resultEntity) {
						// Stored but not read anywhere else in this class.
						isEnabledLast = isEnabled;
						
						// Each branch stores the four values under the meal's own local keys, then
						// either schedules the alarm with the meal's Reminder_Type value as both
						// id and label, or cancels that id. Disabling a reminder therefore cancels
						// an alarm previously started with the same id.
						switch (mealType) {
						case Breakfast:
							
							CommonSettingProvider.PersonalInfo.setBreakfastEnabled(ReminderMealTrackingDetailActivity.this.mContext,isEnabled ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
							CommonSettingProvider.PersonalInfo.setBreakfastSound(ReminderMealTrackingDetailActivity.this.mContext,isSound ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
							CommonSettingProvider.PersonalInfo.setBreakfastHour(ReminderMealTrackingDetailActivity.this.mContext,mHour);
							CommonSettingProvider.PersonalInfo.setBreakfastMinute(ReminderMealTrackingDetailActivity.this.mContext,mMinute);
				    		// The alarm receives isSound, so the alarm's sound follows the switch
				    		// as saved, not the stored setting.
				    		if (isEnabled) {
								alarmTool.startAlarm(
										Constants.Reminder_Type.MealTracking_Breakfast
												.getValue(), mHour, mMinute,
										Constants.Reminder_Type.MealTracking_Breakfast
												.getValue(), isSound);
							} else {
								alarmTool
										.stopAlarm(Constants.Reminder_Type.MealTracking_Breakfast
												.getValue());
							}
							break;
						case Lunch:
							CommonSettingProvider.PersonalInfo.setLunchEnabled(ReminderMealTrackingDetailActivity.this.mContext,isEnabled ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
							CommonSettingProvider.PersonalInfo.setLunchSound(ReminderMealTrackingDetailActivity.this.mContext,isSound ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
							CommonSettingProvider.PersonalInfo.setLunchHour(ReminderMealTrackingDetailActivity.this.mContext,mHour);
							CommonSettingProvider.PersonalInfo.setLunchMinute(ReminderMealTrackingDetailActivity.this.mContext,mMinute);
				    		if (isEnabled) {
								alarmTool.startAlarm(
										Constants.Reminder_Type.MealTracking_Lunch
												.getValue(), mHour, mMinute,
										Constants.Reminder_Type.MealTracking_Lunch
												.getValue(), isSound);
							} else {
								alarmTool
										.stopAlarm(Constants.Reminder_Type.MealTracking_Lunch
												.getValue());
							}
							break;
						case Dinner:
							CommonSettingProvider.PersonalInfo.setDinnerEnabled(ReminderMealTrackingDetailActivity.this.mContext,isEnabled ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
							CommonSettingProvider.PersonalInfo.setDinnerSound(ReminderMealTrackingDetailActivity.this.mContext,isSound ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
							CommonSettingProvider.PersonalInfo.setDinnerHour(ReminderMealTrackingDetailActivity.this.mContext,mHour);
							CommonSettingProvider.PersonalInfo.setDinnerMinute(ReminderMealTrackingDetailActivity.this.mContext,mMinute);
				    		if (isEnabled) {
								alarmTool.startAlarm(
										Constants.Reminder_Type.MealTracking_Dinner
												.getValue(), mHour, mMinute,
										Constants.Reminder_Type.MealTracking_Dinner
												.getValue(), isSound);
							} else {
								alarmTool
										.stopAlarm(Constants.Reminder_Type.MealTracking_Dinner
												.getValue());
							}
							break;
						case EndOfDay:
							
							// EndOfDay maps to the Snacks settings keys, the same keys initUI
							// reads for EndOfDay, so a saved value is shown again when the screen
							// reopens.
							CommonSettingProvider.PersonalInfo.setSnacksEnabled(ReminderMealTrackingDetailActivity.this.mContext,isEnabled ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
							CommonSettingProvider.PersonalInfo.setSnacksSound(ReminderMealTrackingDetailActivity.this.mContext,isSound ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
							CommonSettingProvider.PersonalInfo.setSnacksHour(ReminderMealTrackingDetailActivity.this.mContext,mHour);
							CommonSettingProvider.PersonalInfo.setSnacksMinute(ReminderMealTrackingDetailActivity.this.mContext,mMinute);
				    		if (isEnabled) {
								alarmTool.startAlarm(
										Constants.Reminder_Type.MealTracking_Snacks
												.getValue(), mHour, mMinute,
										Constants.Reminder_Type.MealTracking_Snacks
												.getValue(), isSound);
							} else {
								alarmTool
										.stopAlarm(Constants.Reminder_Type.MealTracking_Snacks
												.getValue());
							}	

							break;
						default:
							CommonSettingProvider.PersonalInfo.setBreakfastEnabled(ReminderMealTrackingDetailActivity.this.mContext,isEnabled ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
							CommonSettingProvider.PersonalInfo.setBreakfastSound(ReminderMealTrackingDetailActivity.this.mContext,isSound ? Constants.Reminder_Switch.Enabled
									.getValue() : Constants.Reminder_Switch.Disabled
									.getValue());
							CommonSettingProvider.PersonalInfo.setBreakfastHour(ReminderMealTrackingDetailActivity.this.mContext,mHour);
							CommonSettingProvider.PersonalInfo.setBreakfastMinute(ReminderMealTrackingDetailActivity.this.mContext,mMinute);
				    		if (isEnabled) {
								alarmTool.startAlarm(
										Constants.Reminder_Type.MealTracking_Breakfast
												.getValue(), mHour, mMinute,
										Constants.Reminder_Type.MealTracking_Breakfast
												.getValue(), isSound);
							} else {
								alarmTool
										.stopAlarm(Constants.Reminder_Type.MealTracking_Breakfast
												.getValue());
							}
							break;
						}						
					
			    		// reload the cached reminder settings so the alarms pick up the change
			    		CustomAppUtils.initConstantsDataFromSharePrefrence(ReminderMealTrackingDetailActivity.this);
			    		
						// The extras carry the saved state back to ReminderActivity so it can
						// refresh its row without reading settings again; sound is not included.
						Intent intent = new Intent(v.getContext(), ReminderActivity.class);
						intent.putExtra("enabled", isEnabled);
						intent.putExtra("hour", mHour);
						intent.putExtra("minute", mMinute);
						
						// Result codes identify the meal to the caller: 21 Breakfast, 22 Lunch, 23
						// Dinner, 24 EndOfDay, and any other value falls back to 21 like
						// Breakfast.
						switch (mealType) {
						case Breakfast:
							setResult(21, intent);						
							break;
						case Lunch:
							setResult(22, intent);						
							break;
						case Dinner:
							setResult(23, intent);						
							break;
						case EndOfDay:
							setResult(24, intent);						
							break;
						default:
							setResult(21, intent);						
							break;
						}				
					
						// Closes the screen only on success; on failure the user stays here with
						// the edited values.
						finish();
					}
					
					@Override
					protected void afterFail() {
					}
				}.begin();
				} else {
					// Shown instead of starting any request; the edited fields are kept so the
					// user can save again.
					UIUtil.alert(v.getContext(), getString(R.string.There_is_no_network));
				}
			}
		});
		
        // Order matters. initUI binds the views and loads mealType, and initUIAction then attaches
        // listeners to switches that must already be injected.
        initUI();
        initUIAction();
    }
		
	@Override
	protected void initUI(){
		
		// Must run after setContentView in onCreate, since it binds the annotated fields to views
		// in that layout.
		ViewUtils.inject(this);
		
		// The launching intent must put a Constants.Reminder_Meal under "serial".
		mealType = (Constants.Reminder_Meal)getIntent().getSerializableExtra("serial");		
		int sournd,enabled;
		
		// EndOfDay reads the Snacks settings and shows the snacks label; any unlisted meal falls
		// back to Breakfast.
		switch (mealType) {
		case Breakfast:
			tvQuestion.setText(String.format(getString(R.string.have_you_tracked_your_s), getString(R.string.reminder_breakfast)));
			mHour = CommonSettingProvider.PersonalInfo.getBreakfastHour(mContext);
			mMinute = CommonSettingProvider.PersonalInfo.getBreakfastMinute(mContext);
			sournd = CommonSettingProvider.PersonalInfo.getBreakfastSound(mContext);
			enabled = CommonSettingProvider.PersonalInfo.getBreakfastEnabled(mContext);
			break;
		case Lunch:
			tvQuestion.setText(String.format(getString(R.string.have_you_tracked_your_s), getString(R.string.reminder_lunch)));
			mHour = CommonSettingProvider.PersonalInfo.getLunchHour(mContext);
			mMinute = CommonSettingProvider.PersonalInfo.getLunchMinute(mContext);
			sournd = CommonSettingProvider.PersonalInfo.getLunchSound(mContext);
			enabled = CommonSettingProvider.PersonalInfo.getLunchEnabled(mContext);
			break;
		case Dinner:
			tvQuestion.setText(String.format(getString(R.string.have_you_tracked_your_s), getString(R.string.reminder_dinner)));
			mHour = CommonSettingProvider.PersonalInfo.getDinnerHour(mContext);
			mMinute = CommonSettingProvider.PersonalInfo.getDinnerMinute(mContext);
			sournd = CommonSettingProvider.PersonalInfo.getDinnerSound(mContext);
			enabled = CommonSettingProvider.PersonalInfo.getDinnerEnabled(mContext);
			break;
		case EndOfDay:
			tvQuestion.setText(String.format(getString(R.string.have_you_tracked_your_s), getString(R.string.reminder_snacks)));
			mHour = CommonSettingProvider.PersonalInfo.getSnacksHour(mContext);
			mMinute = CommonSettingProvider.PersonalInfo.getSnacksMinute(mContext);
			sournd = CommonSettingProvider.PersonalInfo.getSnacksSound(mContext);
			enabled = CommonSettingProvider.PersonalInfo.getSnacksEnabled(mContext);
			break;
		default:
			tvQuestion.setText(String.format(getString(R.string.have_you_tracked_your_s), getString(R.string.reminder_breakfast)));
			mHour = CommonSettingProvider.PersonalInfo.getBreakfastHour(mContext);
			mMinute = CommonSettingProvider.PersonalInfo.getBreakfastMinute(mContext);
			sournd = CommonSettingProvider.PersonalInfo.getBreakfastSound(mContext);
			enabled = CommonSettingProvider.PersonalInfo.getBreakfastEnabled(mContext);
			break;
		}
				
		// Shown from the stored 1..24 hour, the same form the picker callback writes back.
		tvWhen.setText(CustomAppUtils.getTwelveHourFormat(mHour, mMinute));	
		
         // Only a stored code matching Enabled turns the switch on; Disabled or any other instance
         // leaves it off.
         switch (Constants.Reminder_Switch.getInstance(sournd)) {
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
        switch (Constants.Reminder_Switch.getInstance(enabled)){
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
        // The fields are set from the stored codes as well as the switches, so saving without
        // touching a switch sends back the loaded state.
        isSound = Constants.Reminder_Switch.getBooleanValue(sournd);
        isEnabled = Constants.Reminder_Switch.getBooleanValue(enabled);
	}	
	
	@Override
	protected void initUIData(){
	}
	
	@Override
	protected void initUIAction(){		
		
		// Listeners only copy the new state into the fields; nothing is saved until the save
		// button is pressed.
		wsSound.setOnChangedListener(new WiperSwitch.OnChangedListener(){

			@Override
			public void OnChanged(WiperSwitch wiperSwitch,boolean checkState) {
				isSound = checkState;
			}

		});
		
		wsEnabled.setOnChangedListener(new WiperSwitch.OnChangedListener(){

			@Override
			public void OnChanged(WiperSwitch wiperSwitch,boolean checkState) {				
				isEnabled = checkState;
			}

		});
		
	}
	
	@Override
	protected void initEnd(){
	}

	/**
	 * Opens a 12-hour TimePickerDialog seeded with the current time; choosing a time updates only
	 * mHour, mMinute and the label.
	 */
	@OnClick(R.id.tvWhen)
	public void clickWhen(View v)
	{
		// Converts the stored hour back for the picker: stored 12 is shown as 0 and stored 24 as
		// 12, and every other hour is passed through, for example 13 stays 13.
		int showHour = mHour;
		int showMinute = mMinute;
		// stored hours run 1..24, the picker expects 0..23
		if(12 == showHour || 24 == showHour)
		{
			showHour = showHour-12;
		}
				
		
		// The final false argument selects the picker's 12-hour AM/PM display.
		TimePickerDialog timeDialog = new TimePickerDialog(mContext,new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
				// Reverses the conversion above. Picked 0 (00:30) is stored as 12, picked 12
				// (12:15) as 24, and picked 13 (13:05) stays 13, so mHour stays in 1..24.
				mHour = hourOfDay;
				mMinute = minute;
				if(mHour == 0 || 12 == mHour){
					mHour = mHour + 12;
				}
				tvWhen.setText(CustomAppUtils.getTwelveHourFormat(mHour, mMinute));
				
			}
		}, showHour, showMinute, false);
		// The dialog only changes fields; cancelling it leaves mHour and mMinute as they were.
		timeDialog.show();
	}
	
}
