/*
 * Shows the terms and conditions, loaded from a raw resource, in a WebView inside the
 * TrackerMainPage activity, and handles the simple action bar buttons. onInitLoadContentView must
 * run first because it caches the host activity and action bar that the click handlers use.
 * onProcessContentView then injects the @OnClick handlers and loads the page. The buttons open the
 * sliding menu, switch to the weight tracker fragment, open the food or activity list screens with
 * pre-filled edit objects, or restart TrackerMainPage.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.visitor;

import static com.belvarex.wwtrackerem.app.shareddataset.Constants.SWITCH_FROM_SIMPLE_MENU;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseFragment;
import com.belvarex.wwtrackerem.app.models.View.ActivitesEdit;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.shareddataset.Constants.ActionType;
import com.belvarex.wwtrackerem.app.shareddataset.Constants.ContentType;
import com.belvarex.wwtrackerem.app.shareddataset.Constants.Last_Screen;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.ActivitySortListActivity1;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.food.FoodSortListActivityNew;

import java.util.Calendar;
import java.util.Date;

public class VisitorTermsAndConditionsFragment extends BaseFragment {
    TrackerMainPage mainPage;
    ActionBar actionBar;

    @Override
    protected int onInitLoadContentView() {
        mainPage = (TrackerMainPage) getActivity();
        actionBar = mainPage.getSupportActionBar();
        return R.layout.visitor_frag_terms_and_conditions;
    }

    @Override
    protected void onProcessContentView(View v) {
        ViewUtils.inject(this, v);
        // The content comes from the bundled R.raw.terms_and_conditions resource rather than from
        // a web address.
        CustomAppUtils.loadWebView(v, R.id.visitor_frag_vfContent, R.raw.terms_and_conditions);
    }

    @Override
    protected void onInitFragment(Bundle savedInstanceState) {

    }

    @OnClick(R.id.wwbar_imageButton_menu)
    public void bbMenuClick(View v) {
        mainPage.getSlidingMenu().showMenu();
    }

    @OnClick(R.id.simple_wwbar_btmyweight)
    public void bbMyweightClick(View v) {
        // Records the weight tracker as the last screen, then rebuilds the action bar with the
        // weight tracker title before swapping in a new TrackerFragment.
        CommonSettingProvider.PersonalInfo.setLastScreen(mainPage, Last_Screen.Weight_Tracker.getValue());

        actionBar.setCustomView(R.layout.ww_bar);

        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.barTitleTx);
        title.setText(getString(R.string.weight_tracker));
        title.setTypeface(mainPage.getWWBold2Font());
        title.setPadding(80, 0, 0, 0);
        actionBar.show();

        mainPage.setFragmentIndex(0); // go to weight tracker.
        mainPage.switchContent(new TrackerFragment());
    }

    @OnClick(R.id.simple_wwbar_center_button)
    public void bbPlusButton(View v) {
        try {
            Intent myTabIntent = new Intent(getContext(), FoodSortListActivityNew.class);
            // Sets the shared static date to now only when it is unset, so it is non-null after
            // this handler runs.
            if (Constants.pointHomePageSelectDate == null)
                Constants.pointHomePageSelectDate = new Date();

            // Maps the current hour to a meal: 5–10 breakfast, 11–14 lunch, 15–17 snack, 18 and
            // later dinner. Hours 0–4 keep the breakfast default, so hour 2 gives BREAKFAST and
            // hour 19 gives DINNER.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            ContentType contType = ContentType.BREAKFAST;
            if (hour >= 5 && hour < 11)
                contType = ContentType.BREAKFAST;
            if (hour >= 11 && hour < 15)
                contType = ContentType.LUNCH;
            if (hour >= 15 && hour < 18)
                contType = ContentType.SNACK;
            if (hour >= 18)
                contType = ContentType.DINNER;
            FoodItemEdit foodEdit = new FoodItemEdit();
            foodEdit.trackDate = new Date();
            foodEdit.contentType = contType;

            ActivitesEdit activityEdit = new ActivitesEdit();
            activityEdit.trackerDate = new Date();
            activityEdit.actionType = ActionType.ActivityAdd;

            // Both a food edit and an activity edit, each dated now, travel to the food list
            // screen, which is started from the host activity.
            myTabIntent.putExtra("serial", foodEdit);
            myTabIntent.putExtra("serial_aux", activityEdit);
            ((Activity) getContext()).startActivityForResult(myTabIntent, 13);
        } catch (NullPointerException ex) {
            // Any NullPointerException in the block is caught and only printed.
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.simple_wwbar_btmonitor)
    public void bbMonitorClick(View v) {
        CommonSettingProvider.PersonalInfo.setLastScreen(getContext(), Last_Screen.ProPontos_Tracker.getValue());
        Intent myIntent = new Intent(getActivity(), TrackerMainPage.class);
        myIntent.putExtra(SWITCH_FROM_SIMPLE_MENU, SWITCH_FROM_SIMPLE_MENU);
        // Closes the current activity, then starts a fresh TrackerMainPage carrying the
        // SWITCH_FROM_SIMPLE_MENU extra.
        getActivity().finish();
        startActivity(myIntent);
    }

    @OnClick(R.id.simple_wwbar_btactivities)
    public void bbActivitiesClick(View v) {
        Intent myTabIntent = new Intent(getContext(), ActivitySortListActivity1.class);
        ActivitesEdit edit = new ActivitesEdit();
        edit.trackerDate = new Date();
        edit.actionType = ActionType.ActivityAdd;
        myTabIntent.putExtra("serial", edit);
        // Uses the fragment's startActivityForResult, so the result is delivered through this
        // fragment.
        startActivityForResult(myTabIntent, 13);
    }
}
