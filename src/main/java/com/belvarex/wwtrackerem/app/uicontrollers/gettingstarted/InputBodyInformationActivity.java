/*
 * Collects a new user's birthday, gender, height, current weight, goal weight, meeting day and
 * nursing answers, checks them, and passes them to the next getting-started screen. Picker dialogs
 * write text such as "170 cm" or "70.5kg" into read-only text views. Text watchers on those views
 * recompute the goal-weight bounds, and the continue button strips the unit suffixes and parses
 * the numbers again. On a valid submit, handleInfoForward works out age and daily points, stores
 * everything in preferences, static Constants fields and the local database, adds a BaseInfoBean
 * to the incoming GettingStartModel and starts the next activity for a result. A "CLOSE_BRIEF"
 * broadcast, or a result code of 30 from that activity, closes this screen.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseActivity;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUser;
import com.belvarex.wwtrackerem.app.models.MizarModel.EndUserSync;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.BaseInfoBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.GettingStartModel;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uiviews.WiperSwitch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import net.simonvt.numberpicker.NumberPicker;

import org.apache.commons.lang3.StringUtils;

/**
 * Also receives WiperSwitch toggles through OnChanged. The spinners built in initUI set the same
 * isNursing and isFullTime flags, so whichever input changed last decides their value.
 */
public class InputBodyInformationActivity extends BaseActivity implements WiperSwitch.OnChangedListener {

    /**
     * Stays -1 until a gender is picked or restored. Afterwards 0 means female and 1 means male,
     * as set by showFemale and showMale.
     */
    private int gender;
    /**
     * Height in metres, derived from the centimetre text in etHeight by the height watcher.
     */
    private float fHeight;
    /**
     * Result of CustomAppUtils.calucateBestWeight for fHeight; used only to preselect the goal
     * picker.
     */
    private float fBestWeight;
    /**
     * Lower and upper limits for the goal-weight picker. They start at 44 and 200 and are replaced
     * by the height and weight watchers.
     */
    private float minGoalWeight;
    private float maxGoalWeight;
    /**
     * Kilogram range of the current-weight picker.
     */
    private int minSelWeight;
    private int maxSelWeight;
    /**
     * Whole-kilogram and tenths parts of the goal weight, either picked by the user or derived
     * from fBestWeight. Zero means there is nothing to preselect.
     */
    private int goalWeightFront;
    private int goalWeightBack;
    /**
     * Last picked whole kilograms. While it is zero, the weight dialog opens on the stored
     * preference value instead.
     */
    private int weightFront;
    /**
     * Last picked height in centimetres; zero means no pick has been made yet.
     */
    private int heightFront;
    private int heightBack;
    /**
     * Tenths digit of the last picked weight.
     */
    private int weightBack;
    /**
     * Daily points, filled by calculateDPT before saveUserInfo stores them.
     */
    private int dpt;
    /**
     * Age in years from formattedBirth. It is set by validateBirthday and set again by
     * calculateDPT.
     */
    private int age;
    private boolean isFullTime = false;
    private boolean isNursing = false;
    /**
     * Set once a 10–17 year old confirms the warning dialog, so the retried submit skips that
     * dialog.
     */
    private boolean isAgreed=false;
    /**
     * Meeting_Day value mapped from the spinner position. The Sunday value doubles as "nothing
     * chosen", because spinner position 0 is the hint.
     */
    private int meetingDay=0;
    private GettingStartModel gettingStartModel;
    /**
     * Plain birthday form that the age calculation and saving read; formattedBirthShow holds the
     * display form.
     */
    private String formattedBirth="";
    private String formattedBirthShow="";
    private BaseInfoBean infoBean;
    /**
     * Registered in onCreate and unregistered in onDestroy; on receipt it closes this activity.
     */
    private BroadcastReceiver receiveBroadCast;


    @ViewInject(R.id.activity_input_body_information_ivMale)
    private ImageView ivMale;
    @ViewInject(R.id.activity_input_body_information_ivFemale)
    private ImageView ivFemale;

    @ViewInject(R.id.activity_input_body_information_etHeight)
    private TextView etHeight;
    @ViewInject(R.id.activity_input_body_information_etWeight)
    private TextView etWeight;
    @ViewInject(R.id.activity_input_body_information_etGoalWeight)
    private TextView etGoalWeight;
    @ViewInject(R.id.activity_input_body_information_tvBirthday)
    private TextView tvBirthday;
    @ViewInject(R.id.activity_input_body_information_tvHello)
    private TextView tvHello;
    @ViewInject(R.id.activity_input_body_information_tvFullTime)
    private TextView tvFullTime;
    @ViewInject(R.id.activity_input_body_information_tvNursing)
    private TextView tvNursing;
    @ViewInject(R.id.activity_input_body_information_tvYourDetails)
    private TextView tvYourDetails;

    @ViewInject(R.id.activity_input_body_information_llFullTime)
    private RelativeLayout llFulltime;
    @ViewInject(R.id.activity_input_body_information_llNursing)
    private RelativeLayout llNursing;
    @ViewInject(R.id.activity_input_body_information_llGender)
    private LinearLayout llGender;

    @ViewInject(R.id.activity_input_body_information_spMeetingDay)
    private Spinner spMeetingDay;

    @ViewInject(R.id.activity_input_body_information_continueBtn)
    private Button continueBtn;
    @ViewInject(R.id.maleRel)
    RelativeLayout maleRel;
    @ViewInject(R.id.femaleRel)
    RelativeLayout femaleRel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_body_information_20);
        wwemWebservice = WWEMWebservice.getInstance(this);
        infoBean=new BaseInfoBean();
        // The order matters. initUIData resets gender to -1 before initGender in initUI restores
        // it. initUI injects the views before initUIAction attaches watchers to them. initEnd runs
        // last, so the text it restores fires those watchers and sets the goal-weight bounds.
        initUIData();
        initUI();
        initUIAction();
        initEnd();

        // Lets another screen in the flow close this one by sending the "CLOSE_BRIEF" action.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLOSE_BRIEF");
        registerReceiver(receiveBroadCast, filter);
    }

    @Override
    protected void initUI() {
        // Binds every @ViewInject field; those fields are null until this call.
        com.lidroid.xutils.ViewUtils.inject(InputBodyInformationActivity.this);

        // The goal weight stays disabled until both height and weight have text; see
        // enableGoalweight.
        this.etGoalWeight.setEnabled(false);

        // Restores a stored birthday into both birthday strings, so a returning user can submit
        // without reopening the date picker.
        String birthday=CommonSettingProvider.PersonalInfo.getBirthday(InputBodyInformationActivity.this);
        if(!StringUtils.isEmpty(birthday)){
            this.formattedBirthShow = CustomAppUtils.formatToEnglishDateStr(birthday,mContext);
            this.formattedBirth=CustomAppUtils.formatToEnglishDateStr(birthday);
            this.tvBirthday.setText(formattedBirthShow);
        }

        // Blocks typing, so the birthday can only change through the date picker.
        this.tvBirthday.setKeyListener(null);
        // These rows stay hidden until female is selected; showFemale reveals them.
        this.llNursing.setVisibility(View.GONE);
        this.llFulltime.setVisibility(View.GONE);
        initGender();

        // list and dataList line up by position. Index 0 pairs the hint with Sunday, and index 1
        // pairs Monday with Monday, so Sunday can never really be chosen and serves as the "no
        // selection" marker that validateLocal rejects.
        List<String> list = new ArrayList<String>();
        list.add(getString(R.string.select_a_day_hint));
        list.add(getString(R.string.spinner_item_monday));
        list.add(getString(R.string.spinner_item_tuesday));
        list.add(getString(R.string.spinner_item_wednesday));
        list.add(getString(R.string.spinner_item_thursday));
        list.add(getString(R.string.spinner_item_friday));
        list.add(getString(R.string.spinner_item_saturday));
        final List<Integer> dataList=new ArrayList<Integer>();
        dataList.add(Constants.Meeting_Day.Sunday.getValue());
        dataList.add(Constants.Meeting_Day.Monday.getValue());
        dataList.add(Constants.Meeting_Day.Tuesday.getValue());
        dataList.add(Constants.Meeting_Day.Wednesday.getValue());
        dataList.add(Constants.Meeting_Day.Thursday.getValue());
        dataList.add(Constants.Meeting_Day.Friday.getValue());
        dataList.add(Constants.Meeting_Day.Saturday.getValue());

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.activity_input_body_information_spinner,
                list);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMeetingDay.setAdapter(spinnerAdapter);
        spMeetingDay.setSelection(0);
        spMeetingDay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Example: choosing the Wednesday entry at position 3 stores
                // Constants.Meeting_Day.Wednesday's value.
                meetingDay=dataList.get(position);
            }
        });

        final Spinner spinnerNursing = (Spinner) findViewById(R.id.activity_input_body_information_spNursing);
        ArrayAdapter<String> adapterNursing = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);
        adapterNursing.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterNursing.add(getString(R.string.nursing));
        adapterNursing.add(getString(R.string.nursing_yes));
        adapterNursing.add(getString(R.string.nursing_No));
        spinnerNursing.setAdapter(adapterNursing);
        spinnerNursing.setSelection(0);
        spinnerNursing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Re-centres the text of the item shown in the closed spinner after each
                // selection.
                TextView txt = (TextView) parent.getChildAt(0);
                if (txt != null) {
                    txt.setGravity(Gravity.CENTER);
                }
                // Position 0 is the "nursing" title item and position 2 is No, so only position 1
                // (Yes) sets the flag.
                switch (position) {
                    case 1:
                        isNursing = true;
                        break;
                    default:
                        isNursing = false;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Built like the nursing spinner and reuses its yes/no strings; only position 1 sets
        // isFullTime.
        final Spinner spinner = (Spinner) findViewById(R.id.activity_input_body_information_spFulltimeSelector);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.add(getString(R.string.fulltime));
        adapter.add(getString(R.string.nursing_yes));
        adapter.add(getString(R.string.nursing_No));
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView txt = (TextView) parent.getChildAt(0);
                if (txt != null) {
                    txt.setGravity(Gravity.CENTER);
                }
                switch (position) {
                    case 1:
                        isFullTime = true;
                        break;
                    default:
                        isFullTime = false;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void initGender() {
        // A stored gender of 0 or 1 is restored. Any other value leaves both options unselected
        // and gender at -1.
        int gender=CommonSettingProvider.PersonalInfo.getGender(InputBodyInformationActivity.this);
        switch (gender){
            case 0:
                showFemale();
                break;
            case 1:
                showMale();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initUIData() {
        // The model from the previous screen. handleInfoForward reads its switcher and sends it on
        // with the new BaseInfoBean.
        gettingStartModel = (GettingStartModel) this.getIntent().getSerializableExtra("gettingStartModel");
        gender = -1;
        // Starting kilogram limits; the goal bounds are replaced once height and weight text
        // arrives.
        minSelWeight = 44;
        maxSelWeight = 200;
        minGoalWeight = 44f;
        maxGoalWeight = 200f;
    }

    /**
     * Drops the last two characters, the unit. "170 cm" gives "170 ", which Float.parseFloat still
     * reads as 170 because it ignores the trailing space.
     */
    private String getHeight(String heightstr){
        String strHeight = heightstr.substring(0,heightstr.length() - 2);
        return  strHeight;
    }

    /**
     * Both weight forms parse to the same number: "70.5kg" from the picker gives "70.5", and "70.5
     * kg" from initEnd gives "70.5 ".
     */
    private String getWeight(String weightstr){
        String strWeight = weightstr.substring(0,weightstr.length() - 2);
        return  strWeight;
    }



    /**
     * The goal box is usable only when both height and weight are filled, because its picker
     * bounds come from both.
     */
    private void enableGoalweight(){
        boolean isHeight = !TextUtils.isEmpty(this.etHeight.getText());
        boolean isWeight = !TextUtils.isEmpty(this.etWeight.getText());
        if(isHeight && isWeight){
            this.etGoalWeight.setEnabled(true);
        }
        else{
            this.etGoalWeight.setEnabled(false);
        }
    }

    @Override
    protected void initUIAction() {
        this.etHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "170 cm" gives fHeight 1.7. If calucateBestWeight returns 63.58,
                // goalWeightFront becomes 63 and goalWeightBack becomes (int)5.8, which is 5, so
                // the goal picker opens at 63.5.
                String strHeight= getHeight(s.toString());
                fHeight = Float.parseFloat(strHeight) / 100f;
                fBestWeight= CustomAppUtils.calucateBestWeight(fHeight);
                minGoalWeight=CustomAppUtils.calucateMinGoalWeight(fHeight);
                goalWeightFront=(int)Math.floor(fBestWeight) ;
                goalWeightBack=(int)((fBestWeight -goalWeightFront)*10);
                enableGoalweight();
            }
        });

        this.etWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strWeight= getWeight(s.toString());
                // The goal must be at least one kilogram below the current weight: "70.5kg" gives
                // an upper goal bound of 69.5.
                maxGoalWeight=Float.parseFloat(strWeight) -1;
                enableGoalweight();
            }
        });

        this.etGoalWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Rejects goals above maxGoalWeight or below 20 × height². Example: 1.7 m gives a lower limit
     * of 57.8 kg. The low-side message quotes minGoalWeight rather than that product.
     */
    private boolean validateGoalWeight(String strGoalWeight){
        float fGoalWeight=Float.parseFloat(strGoalWeight);
        if(fGoalWeight>maxGoalWeight){
            UIUtil.alert(this,String.format(getString(R.string.your_goal_weight_is_too_high) , String.valueOf(maxGoalWeight)),etGoalWeight);
            return false;
        }else if(fGoalWeight<fHeight*fHeight*20){
            UIUtil.alert(this,String.format(getString(R.string.your_goal_weight_is_too_low) , String.valueOf(minGoalWeight)),etGoalWeight);
            return false;
        }
        return true;
    }

    @Override
    protected void initEnd() {
        String weight=CommonSettingProvider.PersonalInfo.getWeight(InputBodyInformationActivity.this);
        String height= CommonSettingProvider.PersonalInfo.getHeight(InputBodyInformationActivity.this);

        // "0" and "0.0" count as not stored. The box then stays empty and the goal box stays
        // disabled.
        if(!StringUtils.isEmpty(weight) && !weight.equals("0.0") && !weight.equals("0")) {
            this.etWeight.setText(weight + " kg");
        }
        if(!StringUtils.isEmpty(height) && !height.equals("0.0") && !height.equals("0")) {
            // A stored height in metres is converted to centimetres: "1.75" becomes round(175.0),
            // giving "175 cm". A value without a dot is shown as it is.
            this.etHeight.setText((height.contains(".") ? String.valueOf(Math.round(Float.parseFloat(height) * 100)) : height) + " cm");
        }

    }


    @OnClick(R.id.activity_input_body_information_ivFemale)
    public void clickFemale(View v){
        showFemale();
    }

    /**
     * Selecting female shows the nursing and full-time rows; showMale hides them again.
     */
    private void showFemale(){
        maleRel.setBackgroundResource(R.drawable.gender_male_unselect);
        femaleRel.setBackgroundResource(R.drawable.gender_female_select);
        ivMale.setImageResource(R.drawable.ic_male);
        ivFemale.setImageResource(R.drawable.ic_female);
        llNursing.setVisibility(View.VISIBLE);
        llFulltime.setVisibility(View.VISIBLE);
        gender = 0;
    }

    @OnClick(R.id.activity_input_body_information_ivMale)
    public void clickMale(View v){
        showMale();
    }

    private void showMale(){
        maleRel.setBackgroundResource(R.drawable.gender_male_select);
        femaleRel.setBackgroundResource(R.drawable.gender_female_unselect);
        ivMale.setImageResource(R.drawable.ic_male);
        ivFemale.setImageResource(R.drawable.ic_female);
        llNursing.setVisibility(View.GONE);
        llFulltime.setVisibility(View.GONE);
        gender = 1;
    }


    @OnClick(R.id.activity_input_body_information_etHeight)
    public void clickHeightBox(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_height));
        View weightSelectView = LayoutInflater.from(this).inflate(R.layout.height_picker_dialog, null);
        final NumberPicker heightInt =(NumberPicker)weightSelectView.findViewById(R.id.heightIntPicker);
        // The height picker spans 148 to 200 cm.
        heightInt.setMaxValue(200);
        heightInt.setMinValue(148);
        heightInt.setFocusable(true);
        heightInt.setFocusableInTouchMode(true);
        String height= CommonSettingProvider.PersonalInfo.getHeight(InputBodyInformationActivity.this);
        // A stored value in metres such as "1.62" opens the picker at 162. A height picked earlier
        // in this session (heightFront) overrides it.
        if(!StringUtils.isEmpty(height) && height.contains(".")) {
            heightInt.setValue(Math.round(Float.parseFloat(height) * 100));
        }
        if(this.heightFront!= 0){
            heightInt.setValue(heightFront);
        }

        builder.setView(weightSelectView);

        builder.setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Setting the text fires the height watcher, which recomputes fHeight and the goal
                // bounds.
                heightFront = heightInt.getValue();
                etHeight.setText(heightInt.getValue() + " cm");

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.show();
    }

    @OnClick(R.id.activity_input_body_information_etWeight)
    public void clickWeightBox(View v){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_weight));
        String weight=CommonSettingProvider.PersonalInfo.getWeight(InputBodyInformationActivity.this);

        View weightSelectView = LayoutInflater.from(this).inflate(R.layout.weight_picker_dialog, null);
        final NumberPicker weightInt =(NumberPicker)weightSelectView.findViewById(R.id.weightIntPicker);
        final NumberPicker weightDecimal =(NumberPicker)weightSelectView.findViewById(R.id.weightdecimalsPicker);

        weightInt.setMaxValue(maxSelWeight);
        weightInt.setMinValue(minSelWeight);
        if(!StringUtils.isEmpty(weight) && weight.contains(".")) {
            // A stored "70.5" splits into 70 for the whole picker and 5 for the tenths picker.
            // Stored values without a dot leave the pickers at their defaults.
            weightInt.setValue(Integer.valueOf(weight.split(Pattern.quote("."))[0]));

        }
        weightInt.setFocusable(true);
        weightInt.setFocusableInTouchMode(true);
        weightDecimal.setMaxValue(9);
        weightDecimal.setMinValue(0);
        if(!StringUtils.isEmpty(weight) && weight.contains(".")) {
            weightDecimal.setValue(Integer.valueOf(weight.split(Pattern.quote("."))[1]));
        }
        weightDecimal.setFocusable(true);
        weightDecimal.setFocusableInTouchMode(true);

        // After a pick, the dialog reopens on that pick instead of the stored value. A picked
        // tenths digit of 0 counts as unset for this purpose.
        if(this.weightFront!= 0){
            weightInt.setValue(weightFront);
        }
        if(this.weightBack!= 0){
            weightDecimal.setValue(weightBack);
        }

        builder.setView(weightSelectView);

        builder.setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                weightFront = weightInt.getValue();
                weightBack = weightDecimal.getValue();
                // Writes text such as "70.5kg", which fires the weight watcher and moves
                // maxGoalWeight.
                etWeight.setText(weightInt.getValue() + "." + weightDecimal.getValue() + "kg");

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.show();
    }

    @OnClick(R.id.activity_input_body_information_etGoalWeight)
    public void clickGoalWeightBox(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_weight));

        View weightSelectView = LayoutInflater.from(this).inflate(R.layout.weight_picker_dialog, null);
        final NumberPicker weightInt = (NumberPicker) weightSelectView.findViewById(R.id.weightIntPicker);
        final NumberPicker weightDecimal = (NumberPicker) weightSelectView.findViewById(R.id.weightdecimalsPicker);

        // The int casts truncate: bounds of 53.6 and 69.5 give a range of 53 to 69. If current
        // weight minus one falls below the minimum goal, the range is not applied and no Set
        // button is added below, so only Cancel remains.
        if(maxGoalWeight>=minGoalWeight) {
            weightInt.setMaxValue((int) maxGoalWeight);
            weightInt.setMinValue((int) minGoalWeight);
        }

        LogUtils.e("!!!!!!!!!(int) this.maxGoalWeight="+(int) maxGoalWeight);
        LogUtils.e("!!!!!!!!!(int) this.minGoalWeight="+(int) minGoalWeight);

        weightInt.setFocusable(true);
        weightInt.setFocusableInTouchMode(true);
        weightDecimal.setMaxValue(9);
        weightDecimal.setMinValue(0);
        weightDecimal.setFocusable(true);
        weightDecimal.setFocusableInTouchMode(true);

        builder.setView(weightSelectView);

        // Opens on the last chosen goal, or on the best weight derived by the height watcher.
        if (this.goalWeightFront != 0) {
            weightInt.setValue(goalWeightFront);
        }
        if (this.goalWeightBack != 0) {
            weightDecimal.setValue(goalWeightBack);
        }

        if(maxGoalWeight>=minGoalWeight) {
            builder.setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    goalWeightFront = weightInt.getValue();
                    goalWeightBack = weightDecimal.getValue();
                    etGoalWeight.setText(weightInt.getValue() + "." + weightDecimal.getValue() + "kg");

                    dialog.dismiss();
                }
            });
        }

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.show();
    }

    @OnClick(R.id.activity_input_body_information_tvBirthday)
    public void clickBirthdayEdit(View v){

        // The date picker fills both birthday strings. formattedBirthShow uses mContext and is
        // displayed; formattedBirth is the form that age calculation and formatEnglishDateStrTo
        // read.
        CustomAppUtils.DatePickerDialogManager.buildDatePickerDialog(this)
                .setDefault()
                .createDialog(new CustomAppUtils.DatePickerDialogManager.ValueSetHandler() {
                    @Override
                    public void handler(int year, int monthOfYear, int dayOfMonth) {
                        formattedBirthShow=CustomAppUtils.formatToEnglishDateStr( year, monthOfYear, dayOfMonth,mContext);
                        formattedBirth=CustomAppUtils.formatToEnglishDateStr( year, monthOfYear, dayOfMonth);
                        tvBirthday.setText(formattedBirthShow);
                    }
                });
    }

    /**
     * Matches the switch by its name, ignoring case. The reminder alert appears only when a switch
     * is turned on.
     */
    @Override
    public void OnChanged(WiperSwitch wiperSwitch,boolean checkState) {

        if(wiperSwitch.getName() != null && wiperSwitch.getName().equalsIgnoreCase("nursing"))
        {
            if(checkState) {
                isNursing = checkState;
                UIUtil.alert(this, getString(R.string.it_is_very_important_that_you_tell_your_leader));
            }else{
                isNursing=false;
            }
        }else if(wiperSwitch.getName() !=null && wiperSwitch.getName().equalsIgnoreCase("fulltime")){
            if(checkState) {
                UIUtil.alert(this, getString(R.string.are_you_nursing_full_time));
                isFullTime=checkState;
            }else{
                isFullTime=false;
            }
        }
    }

    @OnClick(R.id.activity_input_body_information_continueBtn)
    public void clickContinueBtn(View v){
        handleInfoForward();

    }


    /**
     * calculateDPT must run before saveUserInfo, because saving stores the dpt and age it
     * computes. The numbers are parsed again from the unit-stripped view text. The next activity
     * is started with request code 13, and its result arrives in onActivityResult.
     */
    private void handleInfoForward(){
        if(validateLocal()) {
            this.calculateDPT();
            saveUserInfo();
            infoBean.setBirthday(CustomAppUtils.formatEnglishDateStrTo(formattedBirth));
            infoBean.setDailyPoint(dpt);
            infoBean.setGender(gender);
            infoBean.setGoalWeight(Float.valueOf(getWeight(etGoalWeight.getText().toString())));
            infoBean.setHeight(Float.parseFloat(getHeight(etHeight.getText().toString())));
            infoBean.setMode(this.gettingStartModel.getSwitcher().getValue());
            infoBean.setNursing(this.isNursing);
            infoBean.setOnlyBreastMilk(this.isFullTime);
            infoBean.setWeeklyPoint(Constants.WEEKLY_POINTS);
            infoBean.setMeetingDayOfWeek(meetingDay);
            infoBean.setWeight(Float.valueOf(getWeight(etWeight.getText().toString())));
            // Records the device's current time-zone ID from Calendar.
            infoBean.setTimeZoneId(Calendar.getInstance().getTimeZone().getID());
            gettingStartModel.setBaseInfoBean(infoBean);
            loadNextForResult(FitPointsQuestionsActivity.class,13, "gettingStartModel",gettingStartModel);
        }
    }


    /**
     * Checks in a fixed order and stops at the first failure, alerting next to the offending view:
     * birthday, height present and nonzero, weight, gender, goal weight, meeting day, then the
     * weight limits.
     */
    private boolean validateLocal(){

        // validateBirthday can return false while showing a consent dialog whose Yes button runs
        // the whole submit again.
        if(validateBirthday(formattedBirth)) {
            if (StringUtils.isEmpty(etHeight.getText())) {
                UIUtil.alert(this, getString(R.string.please_put_your_height), etHeight);
                return false;
            }else if (0 == Float.parseFloat(getHeight(etHeight.getText().toString()))){
                UIUtil.alert(this, getString(R.string.the_height_should_not_be_0), etHeight);
                return false;
            }
            else if (StringUtils.isEmpty(etWeight.getText())) {
                UIUtil.alert(this, getString(R.string.please_put_your_weight), etWeight);
                return false;
            }
            else if ((gender != 1) && (gender != 0)) {
                UIUtil.alert(this, getString(R.string.please_select_your_gender), llGender);
                return false;
            }
            else if (StringUtils.isEmpty(etGoalWeight.getText())) {
                UIUtil.alert(this, getString(R.string.please_put_your_goal_weight), etGoalWeight);
                return false;
            }else if(meetingDay==Constants.Meeting_Day.Sunday.getValue()){
               UIUtil.alert(this, getString(R.string.please_select_your_meeting_day), spMeetingDay);
               return false;
            }

            // Height is converted to metres here, because the limit formulas use 20 × height² with
            // height in metres.
            float goalWeight=Float.parseFloat(getWeight(etGoalWeight.getText().toString()));
            float weight=Float. parseFloat(getWeight(etWeight.getText().toString()));
            float height=Float.parseFloat(getHeight(etHeight.getText().toString()))/100f;

            if(limitJoinByWeights(age,weight,goalWeight,height)) {
                    return true;
            }
            else{
                return false;
            }
        }else{
            return false;
        }

    }


    /**
     * Converts centimetre text to metres, for example "170" to "1.7", matching how initEnd and
     * clickHeightBox read the stored height.
     */
    private String transCMtoM(String value){
        float mValue=Float.parseFloat(value)/100f;
        return String.valueOf(mValue);
    }

    /**
     * Writes preferences first, then the static Constants, then replaces the local database rows.
     */
    private void saveUserInfo() {
        CommonSettingProvider.PersonalInfo.setBirthday(InputBodyInformationActivity.this, CustomAppUtils.formatEnglishDateStrTo(formattedBirth));
        CommonSettingProvider.PersonalInfo.setHeight(InputBodyInformationActivity.this, transCMtoM(getHeight(etHeight.getText().toString())));
        CommonSettingProvider.PersonalInfo.setWeight(InputBodyInformationActivity.this, getWeight(etWeight.getText().toString()));
        CommonSettingProvider.PersonalInfo.setGoalWeight(InputBodyInformationActivity.this, getWeight(etGoalWeight.getText().toString()));
        CommonSettingProvider.PersonalInfo.setGender(InputBodyInformationActivity.this, gender);
        CommonSettingProvider.PersonalInfo.setDPT(InputBodyInformationActivity.this, dpt);
        CommonSettingProvider.PersonalInfo.setAge(InputBodyInformationActivity.this, age);
        CommonSettingProvider.PersonalInfo.setIsFullTime(InputBodyInformationActivity.this, isFullTime);
        CommonSettingProvider.PersonalInfo.setIsNursing(InputBodyInformationActivity.this, isNursing);
        LogUtils.d("[InputBodyInformationActivity - height= ]" + CommonSettingProvider.PersonalInfo.getHeight(InputBodyInformationActivity.this));

        this.saveConstant();

        // initDB1 is called before dbUtilsForFood is used below.
        this.initDB1();
        try {
            // Existing rows are removed first, so the table ends up with this one EndUser record.
            dbUtilsForFood.deleteAll(EndUser.class);
            dbUtilsForFood.deleteAll(EndUserSync.class);
            EndUser endUser = new EndUser();
            endUser.setAsked_select_weight_mode(1);
            endUser.setCommon_DPT(dpt);
            endUser.setGoal_weight(Float.parseFloat(getWeight(etGoalWeight.getText().toString())));
            endUser.setIs_maintain(0);
            endUser.setTrack_mode(this.gettingStartModel.getSwitcher().getValue());
            endUser.setUsername(Constants.USERNAME);
            dbUtilsForFood.save(endUser);
            // All sync rows share one timestamp; one EndUserSync row is written for each key in
            // Constants.userInfoSyncKey.
            long timestamp = (new Date()).getTime();
            for(String key : Constants.userInfoSyncKey)
            {
                EndUserSync endUserSync = new EndUserSync();
                endUserSync.setUsername(Constants.USERNAME);
                endUserSync.setKey(key);
                endUserSync.setLast_modified_date(timestamp);
                dbUtilsForFood.save(endUserSync);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the entered values into static Constants fields, with height in metres and weights in
     * kilograms.
     */
    private void saveConstant(){
        Constants.sinceStartW=Float.parseFloat(getWeight(etWeight.getText().toString()));
        Constants.GOAL_Weight=Float.parseFloat(getWeight(etGoalWeight.getText().toString()));
        Constants.HEIGHT=Float.parseFloat(getHeight(etHeight.getText().toString()))/100f;
        Constants.GENDER=gender;
        Constants.AGE=age;
        Constants.IS_NURSING=isNursing;
        Constants.IS_FULLTIME=isFullTime;
    }

    private void calculateDPT(){
        // Age is recomputed from formattedBirth. calculateDPT gets height in metres and weight in
        // kilograms, and constantDPT then adjusts the result using gender, age and the birth
        // string.
        age= CustomAppUtils.calculateAgeFromEnFormat(formattedBirth);
        dpt= CustomAppUtils.calculateDPT(gender,age,Float.parseFloat(getHeight(etHeight.getText().toString()))/100f,Float.parseFloat(getWeight(etWeight.getText().toString())),isNursing,isFullTime);
        dpt= CustomAppUtils.constantDPT(gender,age,formattedBirth,dpt);
    }

    /**
     * Rules: an empty birthday gets an alert, under 10 is refused, and 10–17 needs a one-time
     * confirmation; otherwise the check passes. Example: at age 15 the first press shows the
     * dialog and returns false. Yes sets isAgreed and resubmits, and the resubmit passes this
     * check.
     */
    private boolean validateBirthday(String dateBirthday){
        boolean isValidBirth = true;

        if(TextUtils.isEmpty(dateBirthday)){

            UIUtil.alert(this, getString(R.string.birthday_not_empty),tvBirthday);
            return false;
        }

        age= CustomAppUtils.calculateAgeFromEnFormat(dateBirthday);
        if(age < 10){
            UIUtil.alert(this, getString(R.string.you_can_not_follow_vp_plan),tvBirthday);
            return false;
        }else if(10<= age && age <=17 && !isAgreed){

            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.i_am_aware_that_i_can))
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            isAgreed=true;
                            handleInfoForward();
                        }
                    })

                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    })
                    .show();
            // Returns false so the first submit stops while the dialog is open; No simply closes
            // it.
            return false;
        }else {
            return isValidBirth;
        }

    }



    /**
     * Closes the activity on the "CLOSE_BRIEF" broadcast registered in onCreate.
     */
    class ReceiveBroadCast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent){
            intent.getStringExtra("data");
            InputBodyInformationActivity.this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 30 is handled: it is passed back to whatever started this activity, and
        // this activity then closes. Other codes leave the screen open.
        switch (resultCode)
        {
            case 30:
                this.finishForResult(30,(String[][])null);
                this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy(){
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiveBroadCast);
        super.onDestroy();
        // The layout is swapped for R.layout.view_null after super.onDestroy.
        super.setContentView(R.layout.view_null);
        LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        LogUtils.d(this.getClass().getName() + " destoryed!!!!");
        LogUtils.d("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
    }

    /**
     * The goal check takes priority over the current-weight check, so at most one dialog appears.
     * Example at 1.7 m: a goal of 57 gives 57 − 57.8 < 0 and shows the goal dialog. A goal of 60
     * with a current weight of 59 at age 30 gives 59 − 57.8 = 1.2 < 2 and shows the refusal
     * dialog.
     */
    private boolean limitJoinByWeights(int age,float currentWeight,float goalWeight,float height){
        boolean bValid=true;
        boolean bCanByCurrentWeight=limitJoinByCurrentWeight(age,currentWeight,height);
        boolean bCanByGoalWeight=limitJoinGoalWeight(goalWeight,height);
        if(!bCanByGoalWeight){
            //要求体重过低
            UIUtil.confirm(this, "", String.format(getString(R.string.goal_weight_not_valid), String.valueOf(goalWeight)), getString(R.string.how_go_button_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            bValid=false;
        }else if(!bCanByCurrentWeight){
            //目前体重过低
            UIUtil.confirmYesNo(this, "",  getString(R.string.you_can_not_join), getString(R.string.how_go_button), getString(R.string.how_go_button_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The first button opens the healthy-weight page in an external viewer; the
                    // second only dismisses.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://www.healthyweight.example/how-it-works/healthy-weight/"));
                    startActivity(i);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            bValid=false;
        }
        return bValid;
    }

    /**
     * Applies the same adult current-weight rule as limitJoinByCurrentWeight, but shows the
     * refusal dialog itself.
     */
    private boolean limitJoin(int age,float weight,float height){
        boolean bValid;
        if(age>=18 && (weight- 20f*height*height<2)){
            UIUtil.confirmYesNo(this, "", getString(R.string.you_can_not_join), getString(R.string.how_go_button), getString(R.string.how_go_button_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://www.healthyweight.example/how-it-works/healthy-weight/"));
                    startActivity(i);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            bValid=false;
        }else{
            bValid=true;
        }

        return bValid;
    }

    /**
     * For adults only, the current weight must exceed 20 × height² by at least 2 kg. Anyone under
     * 18 always passes this check.
     */
    private boolean limitJoinByCurrentWeight(int age,float currentWeight,float height){
        boolean bValid=true;
        if(age>=18){
            if(currentWeight- 20f*height*height<2){
                bValid=false;
            }
        }

        return bValid;
    }

    /**
     * The goal must be at least 20 × height². A goal exactly equal to it passes, because the test
     * is strictly below zero.
     */
    private boolean limitJoinGoalWeight(float goalWeight,float height){
        boolean bValid=true;
        if(goalWeight- 20f*height*height<0){
                bValid=false;
        }

        return bValid;
    }


}
