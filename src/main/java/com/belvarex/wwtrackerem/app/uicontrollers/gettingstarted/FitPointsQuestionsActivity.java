/*
 * Collects how many days and minutes of activity the user picks, plus one of three intensity
 * levels, and turns them into a fit-points goal. The seek bar listeners copy progress into
 * activityDays and activityMinutes and echo it on the labels. The radio group listener replaces
 * activityIntensity with one of three decimal factors. The skip button passes these values and the
 * stored weight to FitPointsUtils.calcGoal, saves the goal both in preferences and in the
 * GettingStartModel received by intent, and forwards that model to FitPointsGoalActivity. initUI
 * must run after setContentView, because injection needs the inflated views.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.FitPointsUtils;
import com.belvarex.wwtrackerem.app.components.BaseActivity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.GettingStartModel;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;

import java.math.BigDecimal;

public class FitPointsQuestionsActivity extends BaseActivity {
    @ViewInject(R.id.motiv_radios)
    private RadioGroup motivRadios;
    @ViewInject(R.id.motiv_intense_radios)
    private RadioGroup motivIntenseRadios;
    @ViewInject(R.id.seekBarDays)
    private SeekBar seekBarDays;
    @ViewInject(R.id.seekBarMinutes)
    private SeekBar seekBarMinutes;
    @ViewInject(R.id.motiv_days_lbl)
    private TextView motivDaysLbl;
    @ViewInject(R.id.motiv_minutes_lbl)
    private TextView motivMinutesLbl;
    private GettingStartModel gettingStartModel;

    /**
     * Days and minutes start at 0 and change only through the seek bars, so if a bar is never
     * moved calcGoal receives 0 for it.
     */
    int activityDays = 0;
    int activityMinutes = 0;
    /**
     * The starting factor equals the listener's default branch, so an untouched radio group and a
     * choice that is neither intence2 nor intence3 give the same value.
     */
    BigDecimal activityIntensity = new BigDecimal("0.051");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fit_points_questions);
        initUI();
    }

    @Override
    protected void initUI() {
        ViewUtils.inject(this);
        // The model arrives as a Serializable extra under "gettingStartModel"; calcFitGoal writes
        // the goal into it and forwards it under the same key.
        gettingStartModel = (GettingStartModel) getIntent().getSerializableExtra("gettingStartModel");
        seekBarDays.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // Progress is used as-is, so the layout's max for each bar is the only bound on
                // these values.
                activityDays = progresValue;
                motivDaysLbl.setText("" + activityDays);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                motivDaysLbl.setText("" + activityDays);
            }
        });
        seekBarMinutes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                activityMinutes = progresValue;
                motivMinutesLbl.setText("" + activityMinutes);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                motivMinutesLbl.setText("" + activityMinutes);
            }
        });
        motivIntenseRadios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Reads the id from the group rather than the callback argument. Any id other than
                // intence2 or intence3, including -1 when the group is cleared, falls to the
                // default factor.
                int radioChecked = radioGroup.getCheckedRadioButtonId();
                switch (radioChecked) {
                    case R.id.motiv_intence2:
                        activityIntensity = new BigDecimal("0.0711");
                        break;
                    case R.id.motiv_intence3:
                        activityIntensity = new BigDecimal("0.1783");
                        break;
                    default:
                        activityIntensity = new BigDecimal("0.051");
                        break;
                }
            }
        });
    }

    @Override
    protected void initUIData() {

    }

    @Override
    protected void initUIAction() {

    }

    @OnClick(R.id.btnSkip)
    public void calcFitGoal(View view) {
        // Weight is stored as a string and parsed here. A null value throws NullPointerException
        // and non-numeric text throws NumberFormatException, which stops the method before
        // anything is saved.
        int goal = FitPointsUtils.calcGoal(this.activityIntensity, this.activityDays, this.activityMinutes, Float.parseFloat(CommonSettingProvider.PersonalInfo.getWeight(FitPointsQuestionsActivity.this)));
        CommonSettingProvider.PersonalInfo.setFitPointsGoal(this, goal);
        // The goal is written into the model as well as into preferences, so the screen that
        // receives the model sees it.
        gettingStartModel.getBaseInfoBean().setFit_points_goal(goal);
        loadNextForResult(FitPointsGoalActivity.class, 13, "gettingStartModel", gettingStartModel);
    }

    @Override
    protected void initEnd() {

    }
}
