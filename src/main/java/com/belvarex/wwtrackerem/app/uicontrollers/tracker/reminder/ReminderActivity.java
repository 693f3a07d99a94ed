/*
 * Shows a reminder settings screen with one summary row each for the favorites prompt, weight,
 * meals, meeting day and water drinking, plus a bottom bar that jumps to other tracker screens.
 * When the view is built, the current reminder settings are fetched from the web service and every
 * field is copied into CommonSettingProvider.PersonalInfo. initUI then rebuilds the labels only
 * from those stored values. The favorites prompt is edited in place through a single-choice dialog
 * that sends just that field and stores it on success. The other rows open sub-screens whose
 * result codes carry a summary back to onActivityResult, and onResume calls initUI again so the
 * labels follow whatever was stored last.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.reminder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.NotificationTool;
import com.belvarex.wwtrackerem.app.components.BaseFragment;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.models.View.ActivitesEdit;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ReminderRequest;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ReminderResponse;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.ActivitySortListActivity1;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.food.FoodSortListActivityNew;

import java.util.Calendar;
import java.util.Date;

/**
 * Fragment hosted by TrackerMainPage: onProcessContentView casts getActivity() to that type, so
 * any other host fails there. Its labels are written by two paths: initUI, which reads stored
 * settings, and onActivityResult, which writes from the extras the sub-screens return without
 * reading storage.
 */
public class ReminderActivity extends BaseFragment {
    @ViewInject(R.id.tvFavoritesPrompt)
    private TextView tvFavoritesPrompt;

    @ViewInject(R.id.tvWeightTrack)
    private TextView tvWeightTrack;

    @ViewInject(R.id.tvMealTracking)
    private TextView tvMealTracking;

    @ViewInject(R.id.tvMeetingDay)
    private TextView tvMeetingDay;

    @ViewInject(R.id.tvDrinkWater)
    private TextView tvDrinkWater;

    /**
     * Position of the selected option in the dialog arrays built in clickFavoritesPrompt, where 0
     * is Off, 1 is Ask and 2 is Always; it is reset to the stored position when a save fails or
     * there is no network.
     */
    private int favoritesPromptIndex = 0;
    /**
     * Stored value matching favoritesPromptIndex, taken from the valueStr array; it is what the
     * save request sends and what is written to preferences on success.
     */
    private int mFavoritesPrompt;

    /**
     * Set in onProcessContentView; bbMyweightClick and bbMenuClick use it, so they need the view
     * to have been processed first.
     */
    TrackerMainPage mainPage;
    ActionBar actionBar;

    /**
     * Context used for resource strings and preference writes in the click handlers; it is the
     * view's context, or, when that is null, the value taken from Constants.trackerMainPage.
     * Handlers that use it assume onProcessContentView has already run.
     */
    private Context pareant;

    @Override
    protected int onInitLoadContentView() {
        // Layout inflated for this fragment; its ids must match every @ViewInject and @OnClick id
        // in this class.
        return R.layout.activity_reminder;
    }

    /**
     * Runs only when NetUtils reports connectivity; offline nothing is fetched and no loading
     * indicator is shown, so the labels keep whatever initUI last read from storage.
     */
    private void initData(final Context mContext) {
        if (NetUtils.hasConnectivity(mContext)) {
            // Each exit of the handler shown here ends the loading started on this line, in
            // handlerSuccess or handlerFail.
            beginLoading();
            new CustomAppUtils.NetWorkHandler(mContext) {
                @Override
                protected void handlerSuccess() {
                    endLoading();
                    // initUI reads back the values written in afterSuccess and touches views, so
                    // it is posted to the UI thread; not once the screen has been left.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initUI();
                            }
                        });
                    }
                }

                @Override
                protected void handlerFail() {
                    endLoading();
                }

                @Override
                protected ResultEntity executeCall() {
                    // Fetches the full set of reminder settings in one call, not just the values
                    // the labels show.
                    ResultEntity resultEntityReminder = wwemWebservice.getReminderSetting();
                    return resultEntityReminder;
                }

                @Override
                protected void afterSuccess(ResultEntity resultEntity) {
                    // The response object is looked up under the "GET_RESPONSE_OBJ_KEY" key and
                    // cast to ReminderResponse; each line below copies one field of its reminder
                    // into preferences, overwriting any local value.
                    ReminderResponse reminderBean = (ReminderResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");

                    // The favorites prompt is the only setting with a single value; every reminder
                    // after it stores four: hour, minute, sound and enabled flag.
                    CommonSettingProvider.PersonalInfo.setFavoritePrompt(mContext, reminderBean.getReminder().getFavoritePrompt());
                    CommonSettingProvider.PersonalInfo.setWeightHour(mContext,reminderBean.getReminder().getWeightHour());
                    CommonSettingProvider.PersonalInfo.setWeightMinute(mContext,reminderBean.getReminder().getWeightMinute());
                    CommonSettingProvider.PersonalInfo.setWeightSound(mContext,reminderBean.getReminder().getWeightSound());
                    CommonSettingProvider.PersonalInfo.setWeightEnabled(mContext,reminderBean.getReminder().getWeightEnabled());

                    CommonSettingProvider.PersonalInfo.setBreakfastHour(mContext,reminderBean.getReminder().getBreakfastHour());
                    CommonSettingProvider.PersonalInfo.setBreakfastMinute(mContext,reminderBean.getReminder().getBreakfastMinute());
                    CommonSettingProvider.PersonalInfo.setBreakfastSound(mContext,reminderBean.getReminder().getBreakfastSound());
                    CommonSettingProvider.PersonalInfo.setBreakfastEnabled(mContext,reminderBean.getReminder().getBreakfastEnabled());

                    CommonSettingProvider.PersonalInfo.setLunchHour(mContext,reminderBean.getReminder().getLunchHour());
                    CommonSettingProvider.PersonalInfo.setLunchMinute(mContext,reminderBean.getReminder().getLunchMinute());
                    CommonSettingProvider.PersonalInfo.setLunchSound(mContext,reminderBean.getReminder().getLunchSound());
                    CommonSettingProvider.PersonalInfo.setLunchEnabled(mContext,reminderBean.getReminder().getLunchEnabled());

                    CommonSettingProvider.PersonalInfo.setDinnerHour(mContext,reminderBean.getReminder().getDinnerHour());
                    CommonSettingProvider.PersonalInfo.setDinnerMinute(mContext,reminderBean.getReminder().getDinnerMinute());
                    CommonSettingProvider.PersonalInfo.setDinnerSound(mContext,reminderBean.getReminder().getDinnerSound());
                    CommonSettingProvider.PersonalInfo.setDinnerEnabled(mContext,reminderBean.getReminder().getDinnerEnabled());

                    // The server's end-of-day reminder is stored under the snacks keys, so
                    // getSnacksEnabled in initUI counts it as the fourth meal reminder.
                    CommonSettingProvider.PersonalInfo.setSnacksHour(mContext,reminderBean.getReminder().getEndOfDayHour());
                    CommonSettingProvider.PersonalInfo.setSnacksMinute(mContext,reminderBean.getReminder().getEndOfDayMinute());
                    CommonSettingProvider.PersonalInfo.setSnacksSound(mContext,reminderBean.getReminder().getEndOfDaySound());
                    CommonSettingProvider.PersonalInfo.setSnacksEnabled(mContext,reminderBean.getReminder().getEndOfDayEnabled());

                    CommonSettingProvider.PersonalInfo.setMeetingHour(mContext,reminderBean.getReminder().getMeetingHour());
                    CommonSettingProvider.PersonalInfo.setMeetingMinute(mContext,reminderBean.getReminder().getMeetingMinute());
                    CommonSettingProvider.PersonalInfo.setMeetingSound(mContext,reminderBean.getReminder().getMeetingSound());
                    CommonSettingProvider.PersonalInfo.setMeetingEnabled(mContext,reminderBean.getReminder().getMeetingEnabled());

                    // The six water reminders map in order, drinking one through six to copo 1
                    // through 6; initUI counts copo 1 to 6 for the water row.
                    CommonSettingProvider.PersonalInfo.setCopo1Hour(mContext,reminderBean.getReminder().getDrinkingOneHour());
                    CommonSettingProvider.PersonalInfo.setCopo1Minute(mContext,reminderBean.getReminder().getDrinkingOneMinute());
                    CommonSettingProvider.PersonalInfo.setCopo1Sound(mContext,reminderBean.getReminder().getDrinkingOneSound());
                    CommonSettingProvider.PersonalInfo.setCopo1Enabled(mContext,reminderBean.getReminder().getDrinkingOneEnabled());

                    CommonSettingProvider.PersonalInfo.setCopo2Hour(mContext,reminderBean.getReminder().getDrinkingTwoHour());
                    CommonSettingProvider.PersonalInfo.setCopo2Minute(mContext,reminderBean.getReminder().getDrinkingTwoMinute());
                    CommonSettingProvider.PersonalInfo.setCopo2Sound(mContext,reminderBean.getReminder().getDrinkingTwoSound());
                    CommonSettingProvider.PersonalInfo.setCopo2Enabled(mContext,reminderBean.getReminder().getDrinkingTwoEnabled());

                    CommonSettingProvider.PersonalInfo.setCopo3Hour(mContext,reminderBean.getReminder().getDrinkingThreeHour());
                    CommonSettingProvider.PersonalInfo.setCopo3Minute(mContext,reminderBean.getReminder().getDrinkingThreeMinute());
                    CommonSettingProvider.PersonalInfo.setCopo3Sound(mContext,reminderBean.getReminder().getDrinkingThreeSound());
                    CommonSettingProvider.PersonalInfo.setCopo3Enabled(mContext,reminderBean.getReminder().getDrinkingThreeEnabled());

                    CommonSettingProvider.PersonalInfo.setCopo4Hour(mContext,reminderBean.getReminder().getDrinkingFourHour());
                    CommonSettingProvider.PersonalInfo.setCopo4Minute(mContext,reminderBean.getReminder().getDrinkingFourMinute());
                    CommonSettingProvider.PersonalInfo.setCopo4Sound(mContext,reminderBean.getReminder().getDrinkingFourSound());
                    CommonSettingProvider.PersonalInfo.setCopo4Enabled(mContext,reminderBean.getReminder().getDrinkingFourEnabled());

                    CommonSettingProvider.PersonalInfo.setCopo5Hour(mContext,reminderBean.getReminder().getDrinkingFiveHour());
                    CommonSettingProvider.PersonalInfo.setCopo5Minute(mContext,reminderBean.getReminder().getDrinkingFiveMinute());
                    CommonSettingProvider.PersonalInfo.setCopo5Sound(mContext,reminderBean.getReminder().getDrinkingFiveSound());
                    CommonSettingProvider.PersonalInfo.setCopo5Enabled(mContext,reminderBean.getReminder().getDrinkingFiveEnabled());

                    CommonSettingProvider.PersonalInfo.setCopo6Hour(mContext,reminderBean.getReminder().getDrinkingSixHour());
                    CommonSettingProvider.PersonalInfo.setCopo6Minute(mContext,reminderBean.getReminder().getDrinkingSixMinute());
                    CommonSettingProvider.PersonalInfo.setCopo6Sound(mContext,reminderBean.getReminder().getDrinkingSixSound());
                    CommonSettingProvider.PersonalInfo.setCopo6Enabled(mContext,reminderBean.getReminder().getDrinkingSixEnabled());

                    // Writes the second water reminder's hour and minute to the error log; it has
                    // no effect on what is stored.
                    LogUtils.e("********* hour = "+ reminderBean.getReminder().getDrinkingTwoHour()+" ; minute = "+reminderBean.getReminder().getDrinkingTwoMinute());
                }

                @Override
                protected void afterFail() {

                }
            }.begin();
        }
    }

    /**
     * Rebuilds all five labels from stored preferences without any network call; it is called from
     * onResume and after a fetch, so it must run on the UI thread with the views already injected.
     */
    private void initUI() {
        int favoritePrompt = CommonSettingProvider.PersonalInfo.getFavoritePrompt(getActivity());
        // A stored value that getInstance maps to anything other than Off, Ask or Always reaches
        // default and shows the Off text, the same as Off.
        switch (Constants.Favorites_Prompt.getInstance(favoritePrompt)) {
            case Off:
                tvFavoritesPrompt.setText(getString(R.string.dialog_off));
                break;
            case Ask:
                tvFavoritesPrompt.setText(getString(R.string.dialog_ask));
                break;
            case Always:
                tvFavoritesPrompt.setText(getString(R.string.dialog_always));
                break;
            default:
                tvFavoritesPrompt.setText(getString(R.string.dialog_off));
                break;
        }

        int weightEnabled = CommonSettingProvider.PersonalInfo.getWeightEnabled(getActivity());
        // Same pattern as the prompt: anything not mapped to Enabled, including the default
        // branch, shows the disabled text.
        switch (Constants.Reminder_Switch.getInstance(weightEnabled)) {
            case Disabled:
                tvWeightTrack.setText(getString(R.string.reminder_disabled));
                break;
            case Enabled:
                tvWeightTrack.setText(getString(R.string.reminder_enabled));
                break;
            default:
                tvWeightTrack.setText(getString(R.string.reminder_disabled));
                break;
        }

        int breakFastEnabled = CommonSettingProvider.PersonalInfo.getBreakfastEnabled(getActivity());
        int lunchEnabled = CommonSettingProvider.PersonalInfo.getLunchEnabled(getActivity());
        int dinnerEnabled = CommonSettingProvider.PersonalInfo.getDinnerEnabled(getActivity());
        int snachsEnabled = CommonSettingProvider.PersonalInfo.getSnacksEnabled(getActivity());
        // Counts meal reminders whose stored flag is exactly 1; any other value counts as off. For
        // example breakfast 1, lunch 0, dinner 1 and snacks 1 gives 3, which fills the placeholder
        // of s_ativado.
        int mealEnabledCount = 0;

        if(breakFastEnabled == 1) {
            mealEnabledCount = mealEnabledCount + 1;
        }
        if(lunchEnabled == 1) {
            mealEnabledCount = mealEnabledCount + 1;
        }
        if(dinnerEnabled == 1) {
            mealEnabledCount = mealEnabledCount + 1;
        }
        if(snachsEnabled == 1) {
            mealEnabledCount = mealEnabledCount + 1;
        }
        // The count is passed as a string, so s_ativado's placeholder must accept a string; the
        // same format is used for the water row and in onActivityResult.
        tvMealTracking.setText(String.format(getString(R.string.s_ativado), String.valueOf(mealEnabledCount)));

        int meetingEnabled = CommonSettingProvider.PersonalInfo.getMeetingEnabled(getActivity());
        switch (Constants.Reminder_Switch.getInstance(meetingEnabled)) {
            case Disabled:
                tvMeetingDay.setText(getString(R.string.reminder_disabled));
                break;
            case Enabled:
                tvMeetingDay.setText(getString(R.string.reminder_enabled));
                break;
            default:
                tvMeetingDay.setText(getString(R.string.reminder_disabled));
                break;
        }

        int copo1Enabled = CommonSettingProvider.PersonalInfo.getCopo1Enabled(getActivity());
        int copo2Enabled = CommonSettingProvider.PersonalInfo.getCopo2Enabled(getActivity());
        int copo3Enabled = CommonSettingProvider.PersonalInfo.getCopo3Enabled(getActivity());
        int copo4Enabled = CommonSettingProvider.PersonalInfo.getCopo4Enabled(getActivity());
        int copo5Enabled = CommonSettingProvider.PersonalInfo.getCopo5Enabled(getActivity());
        int copo6Enabled = CommonSettingProvider.PersonalInfo.getCopo6Enabled(getActivity());

        // Counts the six water reminders the same way, giving 0 to 6; for example copo 1 and copo
        // 2 set to 1 and the rest 0 gives 2.
        int drinkEnabledCount = 0;
        if(copo1Enabled == 1) {
            drinkEnabledCount = drinkEnabledCount + 1;
        }
        if(copo2Enabled == 1) {
            drinkEnabledCount = drinkEnabledCount + 1;
        }
        if(copo3Enabled == 1) {
            drinkEnabledCount = drinkEnabledCount + 1;
        }
        if(copo4Enabled == 1) {
            drinkEnabledCount = drinkEnabledCount + 1;
        }
        if(copo5Enabled == 1) {
            drinkEnabledCount = drinkEnabledCount + 1;
        }
        if(copo6Enabled == 1) {
            drinkEnabledCount = drinkEnabledCount + 1;
        }
        tvDrinkWater.setText(String.format(getString(R.string.s_ativado), String.valueOf(drinkEnabledCount)));
    }

    @Override
    protected void onProcessContentView(View v) {
        // Injection must come first: it binds the TextView fields and the @OnClick methods that
        // initUI and the handlers rely on.
        ViewUtils.inject(this, v);
        // The cast throws ClassCastException if the hosting activity is not a TrackerMainPage.
        mainPage = (TrackerMainPage) getActivity();
        actionBar = mainPage.getSupportActionBar();

        // Both branches start the fetch; they differ only in where pareant comes from, and pareant
        // is set before initData so the click handlers can use it.
        if (v.getContext() == null) {
            pareant = Constants.trackerMainPage.get(Constants.trackerMainPage);
            initData(pareant);
        } else {
            pareant = v.getContext();
            initData(pareant);
        }
    }

    /**
     * No setup here; all work starts in onProcessContentView.
     */
    @Override
    protected void onInitFragment(Bundle savedInstanceState) {

    }

    @OnClick(R.id.rlFavoritesPrompt)
    public void clickFavoritesPrompt(final View v) {
        int favoritePrompt = CommonSettingProvider.PersonalInfo.getFavoritePrompt(getContext());
        // getIndex gives the dialog position of the stored value, kept as defaultValue so a failed
        // or offline save can restore it.
        final int defaultValue = Constants.Favorites_Prompt.getInstance(favoritePrompt).getIndex();
        favoritesPromptIndex = defaultValue;
        // Order must match selStr: position i in valueStr is the value for the label at position i
        // in selStr.
        final int[] valueStr = {Constants.Favorites_Prompt.Off.getValue(), Constants.Favorites_Prompt.Ask.getValue(), Constants.Favorites_Prompt.Always.getValue()};
        final String OffStr = pareant.getResources().getString(R.string.dialog_off);
        final String AskStr = pareant.getResources().getString(R.string.dialog_ask);
        final String AlwaysStr = pareant.getResources().getString(R.string.dialog_always);
        final String[] selStr = {OffStr, AskStr, AlwaysStr};
        mFavoritesPrompt = valueStr[favoritesPromptIndex];
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(v.getContext());
        builder.setTitle(pareant.getResources().getString(R.string.favorites_prompt));
        // Choosing an item only records the choice; nothing is sent until OK, so closing the
        // dialog another way leaves storage and the label unchanged, and the next open resets both
        // fields from storage.
        builder.setSingleChoiceItems(selStr, favoritesPromptIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        favoritesPromptIndex = whichButton;
                        mFavoritesPrompt = valueStr[whichButton];
                    }
                }

        ).setNegativeButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The OK action is attached as the negative button; loading starts before
                        // the connectivity check, so both branches must end it.
                        beginLoading();
                        if (NetUtils.hasConnectivity(v.getContext())) {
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
                                    // The request carries only the favorites prompt; no other
                                    // reminder field is set on it.
                                    ReminderRequest reminder = new ReminderRequest();
                                    reminder.setFavoritePrompt(mFavoritesPrompt);
                                    return wwemWebservice.updateReminderSetting(reminder);
                                }

                                @Override
                                protected void afterSuccess(ResultEntity resultEntity) {
                                    // On success the value is stored first, then the shared
                                    // constants are reloaded from preferences, so the reload sees
                                    // the new value.
                                    CommonSettingProvider.PersonalInfo.setFavoritePrompt(getAppContext(), mFavoritesPrompt);
                                    CustomAppUtils.initConstantsDataFromSharePrefrence(getAppContext());
                                    // The label update is posted to the TextView instead of set
                                    // here, keeping the view change on the view's own thread.
                                    tvFavoritesPrompt.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reads favoritesPromptIndex when the runnable runs
                                            // and picks the matching label from selStr.
                                            tvFavoritesPrompt.setText(selStr[favoritesPromptIndex]);
                                        }
                                    });

                                }

                                @Override
                                protected void afterFail() {
                                    // Restores the index to the stored position; the label is not
                                    // touched, so it still shows the stored value.
                                    favoritesPromptIndex = defaultValue;
                                }
                            }.begin();
                        } else {
                            // Offline, the loading ends, the index is reset and a no-network alert
                            // is shown. Nothing is sent or stored.
                            endLoading();
                            favoritesPromptIndex = defaultValue;
                            UIUtil.alert(v.getContext(), pareant.getResources().getString(R.string.There_is_no_network));
                        }

                    }
                })
                .create();
        builder.show();

    }

    @OnClick(R.id.rlWeightTrack)
    public void clickWeightTrack(final View v) {
        // All four rows use request code 13; the screen that returned is told apart by resultCode
        // in onActivityResult, not by the request code.
        loadNextForResult(ReminderWeightTrackActivity.class, 13);
    }

    @OnClick(R.id.rlMealTracking)
    public void clickMealTracking(View v) {
        loadNextForResult(ReminderMealTrackingActivity.class, 13);
    }

    @OnClick(R.id.rlMeetingDay)
    public void clickMeetingDay(View v) {
        loadNextForResult(ReminderMeetingDayActivity.class, 13);
    }

    @OnClick(R.id.rlDrinkWater)
    public void clickDrinkWater(View v) {
        loadNextForResult(ReminderDrinkWaterActivity.class, 13);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode: 18 is weight, 19 the meal count, 20 the
        // meeting day and 40 the water count. Any other code, including a cancelled result,
        // changes nothing. Each case reads from data, so these codes must come with an Intent.
        switch (resultCode) {
            case 18:
                // A missing "enabled" extra counts as disabled.
                boolean isEnabled = data.getBooleanExtra("enabled", false);
                if (isEnabled) {
                    tvWeightTrack.setText(pareant.getResources().getString(R.string.reminder_enabled));
                } else {
                    tvWeightTrack.setText(pareant.getResources().getString(R.string.reminder_disabled));
                }

                break;
            case 19:
                // The returned count replaces the label directly, without reading storage; a
                // missing extra shows 0.
                int enabledCount = data.getIntExtra("enabledCount", 0);
                tvMealTracking.setText(String.format(getString(R.string.s_ativado), String.valueOf(enabledCount)));
                break;
            case 20:
                boolean isMeetingEnabled = data.getBooleanExtra("enabled", false);
                if (isMeetingEnabled) {
                    tvMeetingDay.setText(pareant.getResources().getString(R.string.reminder_enabled));
                } else {
                    tvMeetingDay.setText(pareant.getResources().getString(R.string.reminder_disabled));
                }

                break;
            case 40:
                int enabledCountDrink = data.getIntExtra("enabledCount", 0);
                tvDrinkWater.setText(String.format(getString(R.string.s_ativado), String.valueOf(enabledCountDrink)));
                break;
        }
    }

    @OnClick(R.id.button)
    public void clickTestBtn(View v) {
        // Shows a notification at once with the reminders title and the favorites message; nothing
        // is stored or sent.
        NotificationTool notificationTool = new NotificationTool(getContext());
        notificationTool.showCustomNotification(0,
                pareant.getResources().getString(R.string.reminders),
                pareant.getResources().getString(R.string.reminder_message_favorites),
                10, 50, false, true, Constants.Reminder_Type.FavoritePrompt);
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so the labels read storage on every return, including after a
        // sub-screen saved; the fetch from initData may replace them later.
        initUI();
        super.onResume();
    }

    @OnClick(R.id.bbMyweight)
    public void bbMyweightClick(View view) {
        // Records the weight tracker as the last screen, rebuilds the action bar title for it,
        // then replaces this fragment with a TrackerFragment through the host page.
        CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Constants.Last_Screen.Weight_Tracker.getValue());
        actionBar.setCustomView(R.layout.ww_bar);
        TextView title = ((TextView) actionBar.getCustomView().findViewById(
                R.id.barTitleTx));
        title.setText(getString(R.string.weight_tracker));
        title.setTypeface(mainPage.getWWBold2Font());
        title.setPadding(80, 0, 0, 0);
        actionBar.show();
        // The host's fragment index is set before switchContent swaps in the new fragment.
        mainPage.setFragmentIndex(0);

        mainPage.switchContent(new TrackerFragment());
    }

    @OnClick(R.id.bbPlusButton)
    public void bbPlusButton(View view) {
        try {
            Intent intent = new Intent(getContext(), FoodSortListActivityNew.class);
            // A null shared selected date is filled with the current time before the food list
            // opens; an existing date is kept.
            if (Constants.pointHomePageSelectDate == null) {
                Constants.pointHomePageSelectDate = new Date();
            }

            // Pick the meal type from the current hour of day
            int hourNow = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // BREAKFAST is the starting value, so hours 0 to 4, which no range below matches, also
            // open breakfast. For example hour 16 gives SNACK, 18 to 23 give DINNER and 3 gives
            // BREAKFAST.
            Constants.ContentType contType = Constants.ContentType.BREAKFAST;
            if (hourNow >= 5 && hourNow < 11) {
                contType = Constants.ContentType.BREAKFAST;
            }
            if (hourNow >= 11 && hourNow < 15) {
                contType = Constants.ContentType.LUNCH;
            }
            if (hourNow >= 15 && hourNow < 18) {
                contType = Constants.ContentType.SNACK;
            }
            if (hourNow >= 18) {
                contType = Constants.ContentType.DINNER;
            }
            FoodItemEdit foodItemEdit = new FoodItemEdit();
            foodItemEdit.trackDate = new Date();
            foodItemEdit.contentType = contType;

            ActivitesEdit activitesEdit = new ActivitesEdit();
            activitesEdit.trackerDate = new Date();
            activitesEdit.actionType = Constants.ActionType.ActivityAdd;

            // The food entry goes as "serial" and an activity-add entry as "serial_aux", both
            // dated now. The list is started through the host Activity, so its result goes to the
            // activity, not to this fragment's onActivityResult.
            intent.putExtra("serial", foodItemEdit);
            intent.putExtra("serial_aux", activitesEdit);
            ((Activity) getContext()).startActivityForResult(intent, 13);
        } catch (NullPointerException e) {
            // A NullPointerException anywhere above, such as a null context, only prints the stack
            // trace, and nothing opens.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.bbMonitor)
    public void bbMonitorClick(View view) {
        // Records the points tracker as the last screen, then finishes the host and starts a fresh
        // TrackerMainPage whose SWITCH_FROM_SIMPLE_MENU extra uses the constant as both key and
        // value; finish comes before startActivity, but the new activity is still launched.
        CommonSettingProvider.PersonalInfo.setLastScreen(pareant, Constants.Last_Screen.ProPontos_Tracker.getValue());
        Intent intent = new Intent(getActivity(), TrackerMainPage.class);
        intent.putExtra(Constants.SWITCH_FROM_SIMPLE_MENU, Constants.SWITCH_FROM_SIMPLE_MENU);
        getActivity().finish();
        startActivity(intent);
    }

    @OnClick(R.id.bbMenu)
    public void bbMenuClick(View view) {
        // Opens the host's sliding menu; needs mainPage from onProcessContentView.
        mainPage.getSlidingMenu().showMenu();
    }

    @OnClick(R.id.bbActivities)
    public void bbActivitiesClick(View view) {
        // Opens the activity list with a new activity-add entry dated now; unlike bbPlusButton it
        // uses the fragment's startActivityForResult, so the result is routed back through this
        // fragment with request code 13.
        Intent intent = new Intent(getContext(), ActivitySortListActivity1.class);
        ActivitesEdit activitesEdit = new ActivitesEdit();
        activitesEdit.trackerDate = new Date();
        activitesEdit.actionType = Constants.ActionType.ActivityAdd;
        intent.putExtra("serial", activitesEdit);
        startActivityForResult(intent, 13);
    }
}
