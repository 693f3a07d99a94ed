/*
 * Runs a points calculator screen with two modes: food points from carbs, fat, fiber and protein,
 * and activity points from weight, intensity and duration. Text watchers trim each numeric field
 * as it is typed and then call setPoints. The animation callback in setPoints recomputes the
 * points through CustomAppUtils and writes them into a TextView, and the save paths later parse
 * that TextView back. Saving is guarded by the lock flag. With connectivity the entry goes to
 * WWEMWebservice and the server's ids and dates are stored locally; the activity path chains a
 * second tracker call after the first succeeds. Without connectivity, rows are written straight
 * through dbUtilsForFood with ids taken from CommonDBHandler, and the food path then hands a
 * MemberFoodPage to CalculatorAddMemberFoodToTrackerActivity while the activity path returns to
 * TrackerMainPage.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.calculator;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.TitleBarActivity;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.db.CommonDBHandler;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodMember;
import com.belvarex.wwtrackerem.app.models.View.ActivitesEdit;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.models.View.MemberFoodPage;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityTrackerBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberActivityEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberFoodEntity;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Activity;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ActivityTrackerRes;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ActivityTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Food;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.MemberActivityResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.MemberFoodResponse;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uiviews.MultilanguageEditText;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Random;

/**
 * dbUtilsForFood, wwemWebservice, beginLoading, endLoading and loadNextForResult are not declared
 * here, so they come from TitleBarActivity.
 */
public class CalculatorActivity extends TitleBarActivity {

    /**
     * Panel that setPoints animates in food mode; the recomputed food points appear inside it.
     */
    @ViewInject(R.id.rlFoodPoints)
    private RelativeLayout rlFoodPoints;
    @ViewInject(R.id.rlActivityPoints)
    private RelativeLayout rlActivityPoints;
    @ViewInject(R.id.rlFoodAndActivity)
    private RelativeLayout rlFoodAndActivity;
    /**
     * Food inputs container; it and rlActivityDetailsAndPointAndButton are shown one at a time,
     * according to isFoodCalc.
     */
    @ViewInject(R.id.rlFoodDetailsAndPointAndButton)
    private RelativeLayout rlFoodDetailsAndPointAndButton;
    @ViewInject(R.id.rlActivityDetailsAndPointAndButton)
    private RelativeLayout rlActivityDetailsAndPointAndButton;

    // flag : whether switch Food or Activity
    private boolean isFoodCalc = true;

    // flag : multiply factor ; 1 by default
    private float factor = 1;

    @ViewInject(R.id.tvFoodPoint)
    private TextView tvFoodPoint;
    @ViewInject(R.id.tvActivityWeight)
    private TextView tvActivityWeight;
    @ViewInject(R.id.tvActivityIntensity)
    private TextView tvActivityIntensity;
    @ViewInject(R.id.tvActivityPoint)
    private TextView tvActivityPoint;
    @ViewInject(R.id.etActivityDuration)
    private MultilanguageEditText etActivityDuration;
    @ViewInject(R.id.etActivityName)
    private EditText etActivityName;
    @ViewInject(R.id.etFoodCarbs)
    private MultilanguageEditText etFoodCarbs;
    @ViewInject(R.id.etFoodFat)
    private MultilanguageEditText etFoodFat;
    @ViewInject(R.id.etFoodFiber)
    private MultilanguageEditText etFoodFiber;
    @ViewInject(R.id.etFoodProtein)
    private MultilanguageEditText etFoodProtein;
    @ViewInject(R.id.etFoodName)
    private EditText etFoodName;
    @ViewInject(R.id.btActivityButton)
    private Button btActivityButton;

    @ViewInject(R.id.btFoodButton)
    private Button btFoodButton;

    // activity intensity values
    private float weight;
    /**
     * Intensity as mapped by conventIntensityToInteger: 1 low, 2 moderate, 3 high, 0 when the
     * label matches none.
     */
    private int intensity;
    private int duration;
    private String activityName;
    /**
     * Not computed here: getActivityValues parses it from the text currently shown in
     * tvActivityPoint.
     */
    private int activityPoint;

    // food items values;
    private float carbs;
    /**
     * The nutrient fields are filled only by onClickCreateFood and are then read by the
     * local-insert and server-transfer paths; calculatorFoodPoints parses its own locals instead.
     */
    private float fat;
    private float fiber;
    private float protein;
    private String foodName;
    /**
     * Integer food points, parsed from tvFoodPoint after calculatorFoodPoints has refreshed it.
     */
    private int point;

    // food meal type;
    private Constants.ContentType contentType;


    // track date value ;
    private Date trackDate;


    /**
     * Seeded with a fixed value, so every instance yields the same sequence.
     */
    private Random random;

    // busy lock ;
    private boolean lock;

    //Go Express UI Variables
    @ViewInject(R.id.layout_top_header)
    LinearLayout layout_header;
    @ViewInject(R.id.layout_top_header_express)
    LinearLayout layout_header_express;

    /**
     * Used only for the activity tracker id lookup; the other database helpers build their own
     * CommonDBHandler.
     */
    private CommonDBHandler dbHandler;

    /**
     * Only one of these two is set, depending on the type of the "serial" extra; only their
     * content type and date fields are read.
     */
    private FoodItemEdit foodItemEdit;
    private ActivitesEdit activitesEdit;

    /**
     * Setup order matters: the layout must be set before the header views are found and before
     * ViewUtils.inject binds the annotated fields, and both must happen before the extra branch
     * touches the detail panels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
        layout_header = (LinearLayout) findViewById(R.id.layout_top_header);
        ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
        ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);
        // In express mode the express header and its back image replace the standard header and
        // back image.
        if (Constants.isExpress) {
            layout_header_express.setVisibility(View.VISIBLE);
            layout_header.setVisibility(View.GONE);
            trckr_bck.setVisibility(View.GONE);
            smpl_bck.setVisibility(View.VISIBLE);

        }

        // Only builds the flip animation and its listener; nothing here starts it.
        flipView();
        // The handler shares the same food database object that the insert methods save through.
        dbHandler = new CommonDBHandler(this, dbUtilsForFood);

        // Populates every @ViewInject field; before this line those fields are null, which is why
        // the header layouts above are looked up by hand.
        ViewUtils.inject(this);
        // get the track date value from outer.

        Serializable itemEdit = getIntent().getSerializableExtra("serial");
        // trackDate is assigned only in this block, and both save paths call trackDate.getTime(),
        // so they depend on this extra having been supplied. Without it the screen stays in food
        // mode with no date.
        if (itemEdit != null) {
            // A food edit selects food mode and keeps the meal type it carries.
            if (itemEdit instanceof FoodItemEdit) {
                foodItemEdit = (FoodItemEdit) itemEdit;
                contentType = foodItemEdit.contentType;
                trackDate = foodItemEdit.trackDate;
                rlActivityDetailsAndPointAndButton.setVisibility(View.GONE);
                rlFoodDetailsAndPointAndButton.setVisibility(View.VISIBLE);
                isFoodCalc = true;
            } else {
                // Any extra that is not a FoodItemEdit is cast to ActivitesEdit, so any other
                // Serializable type here throws ClassCastException.
                activitesEdit = (ActivitesEdit) itemEdit;
                trackDate = activitesEdit.trackerDate;
                // Activity entries carry no meal type, so a fixed LUNCH value fills contentType.
                contentType = Constants.ContentType.LUNCH;
                rlFoodDetailsAndPointAndButton.setVisibility(View.GONE);
                rlActivityDetailsAndPointAndButton.setVisibility(View.VISIBLE);
                isFoodCalc = false;
            }
        }

        // Must be assigned before any save, because the transfer methods call it inside their
        // executeCall hooks.
        wwemWebservice = WWEMWebservice.getInstance(this);

        // The shared title bar is shown with its back button hidden; this screen's own back image
        // is wired to btRecBackClick.
        super.setTitleBarDisplay(true);
        super.setBarBackBtn(false);
        super.setTitleBarText(getResources().getString(R.string.title_calculator));
        // init UI
        initUI();
        // Add UI Action Onlisteners
        initUIAction();

        random = new Random(86400000L);
        // Starts unlocked so the first save click is accepted.
        lock = false;
    }

    @Override
    protected void initUI() {
        // weight init ;
    	float currentWeight = CustomAppUtils.lastWeightValue(dbUtilsForFood);
    	// Activity points are based on this displayed weight, which getActivityValues parses back
    	// with Float.valueOf.
    	tvActivityWeight.setText(String.valueOf(currentWeight));
    }

    @Override
    protected void initUIData() {

    }

    @Override
    protected void initUIAction() {
        // view listener , food item change
        etFoodFat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting or replacing text inside afterTextChanged fires this watcher again with
                // the shorter text. Each pass removes at most one character, and the passes repeat
                // until the field satisfies the rules.
                contractNumber(s);
                parseNumber(s);
                setPoints();
            }
        });

        etFoodCarbs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                contractNumber(s);
                parseNumber(s);
                setPoints();
            }
        });

        etFoodFiber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                contractNumber(s);
                parseNumber(s);
                setPoints();
            }
        });

        etFoodProtein.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                contractNumber(s);
                parseNumber(s);
                setPoints();
            }
        });

        // view listener ;
        etActivityDuration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Duration must end up as plain digits, because getActivityValues reads it with
            // Integer.valueOf.
            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the food fields, this removes the separator itself rather than limiting
                // the digits after it.
                contractNumberInt(s);
                parseNumber(s);
                setPoints();
            }
        });
    }

    /**
     * Limits a decimal field to three integer digits and two decimals, accepting either '.' or ','
     * as the separator. A separator in the first position is dropped, so ".5" becomes "5".
     */
    private void contractNumber(Editable edt) {
        String temp = edt.toString();

        int posDot = temp.indexOf(".");
        int posTrad = temp.indexOf(",");
        if (posDot < 0 && posTrad < 0) {
            // Without a separator, the character before the last is removed: "1234" becomes "124",
            // and the re-entered watcher stops because the text is now three characters long.
            if (temp.length() > 3) {
                edt.delete(temp.length() - 2, temp.length() - 1);
            }
        } else {
            if (posDot == 0 || posTrad == 0) {
                edt.delete(0, 1);
            } else {
                // When both separators are present, the dot takes priority and handleDot applies.
                if (posDot > 0) {
                    handleDot(edt);
                } else if (posTrad > 0) {
                    handleTrad(edt);
                }
            }
        }
    }

    /**
     * Keeps at most one comma by cutting the text at the last comma whenever the first and last
     * commas differ. Empty text is left untouched.
     */
    private void parseNumber(Editable edt) {
        String temp = edt.toString();
        if (temp.length() == 0) {
            return;
        }
        LogUtils.e("**********************************************");
        LogUtils.e("1111@@@@@@@@@@@@@@@@@@@@@@@ temp = " + temp);
        LogUtils.e("1111@@@@@@@@@@@@@@@@@@@@@@@ temp.indexOf(',') = " + temp.indexOf(","));
        LogUtils.e("1111@@@@@@@@@@@@@@@@@@@@@@@ temp.lastIndexOf(',') = " + temp.lastIndexOf(","));
        if (temp.indexOf(",") != temp.lastIndexOf(",")) {                  //如果表示有两个小数点
            temp.lastIndexOf(",");
            int length = temp.length();
            // Example: "1,2,3" has commas at 1 and 3, so it is cut to "1,2"; the re-entered
            // watcher then sees a single comma and makes no change.
            temp = temp.substring(0, temp.lastIndexOf(","));
            LogUtils.e("temp.substring = " + temp);
            // Replacing the whole Editable, rather than only the reassigned local string, is what
            // actually changes the field.
            edt.replace(0, length, temp);
        }
        LogUtils.e("1111@@@@@@@@@@@@@@@@@@@@@@@ edt.toString() = " + edt.toString());
    }

    /**
     * Called only when the dot is past position 0. The integer digits are capped at three before
     * the decimals are looked at.
     */
    private void handleDot(Editable edt) {
        String temp = edt.toString();
        int posDot = temp.indexOf(".");
        if (posDot <= 0) {
            if (temp.length() > 3) {
                edt.delete(temp.length() - 2, temp.length() - 1);
            }
        } else {
            // Example: "1234.5" has its dot at 4, so the character at index 2 is removed, giving
            // "124.5".
            if (temp.substring(0, posDot).length() > 3) {
                edt.delete(posDot - 2, posDot - 1);
            } else if (temp.length() - posDot - 1 > 2) {
                // Example: "12.345" has three decimals, so the character at index 5 is removed,
                // giving "12.34".
                edt.delete(posDot + 3, posDot + 4);
            }
        }

    }

    /**
     * Same limits as handleDot, with ',' as the separator; contractNumber uses it only when no dot
     * is present.
     */
    private void handleTrad(Editable edt) {
        String temp = edt.toString();
        int posDot = temp.indexOf(",");
        if (posDot <= 0) {
            if (temp.length() > 3) {
                edt.delete(temp.length() - 2, temp.length() - 1);
            }
        } else {
            if (temp.substring(0, posDot).length() > 3) {
                edt.delete(posDot - 2, posDot - 1);
            } else if (temp.length() - posDot - 1 > 2) {
                edt.delete(posDot + 3, posDot + 4);
            }
        }

    }

    /**
     * Duration is read back with Integer.valueOf, so it is kept short. Without a dot (shown as a
     * comma under the Brazil language setting), more than three characters drops the one at
     * length minus 2, as in contractNumber, so "1234" becomes "124".
     */
    private void contractNumberInt(Editable edt) {
        String temp = edt.toString();
        // Whichever separator appears later is the one found here.
        int posDot = Math.max(temp.indexOf("."), temp.indexOf(","));
        if (posDot <= 0) {
            if (temp.length() > 3) {
                edt.delete(temp.length() - 2, temp.length() - 1);
            }
        } else {
            // A separator past the start is removed and the digits around it are joined: "12.5"
            // becomes "125". Re-entry then applies the three-character limit.
            edt.delete(posDot, posDot + 1);
        }
    }

    @Override
    protected void initEnd() {

    }

    /**
     * The listener shows the detail panel that matches isFoodCalc once the animation ends.
     */
    private void flipView() {
        Animation coinFlip = AnimationUtils.loadAnimation(this, R.anim.cointhin);
        coinFlip.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFoodCalc) {
                    rlActivityDetailsAndPointAndButton.setVisibility(View.GONE);
                    rlFoodDetailsAndPointAndButton.setVisibility(View.VISIBLE);
                } else {
                    rlFoodDetailsAndPointAndButton.setVisibility(View.GONE);
                    rlActivityDetailsAndPointAndButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Recalculation runs only when the first animation on the points panel ends. The new value is
     * written then, and a second animation plays over it.
     */
    private void setPoints() {
        Animation coinFlip = AnimationUtils.loadAnimation(this, R.anim.cointhin);
        coinFlip.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // isFoodCalc is read when the animation ends, not when setPoints is called.
                if (isFoodCalc) {
                    calculatorFoodPoints();
                    rlFoodPoints.startAnimation(AnimationUtils.loadAnimation(CalculatorActivity.this, R.anim.coinfat));
                } else {
                    calculatorActivityPoints();
                    rlActivityPoints.startAnimation(AnimationUtils.loadAnimation(CalculatorActivity.this, R.anim.coinfat));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Only the points panel of the current mode is animated and recalculated.
        if (isFoodCalc == true) {
            rlFoodPoints.startAnimation(coinFlip);
        } else {
            rlActivityPoints.startAnimation(coinFlip);
        }
    }

    /**
     * Parses the four nutrient fields, treating ',' as '.' and empty as 0, and shows the rounded
     * food points. It writes only tvFoodPoint and none of the fields.
     */
    private void calculatorFoodPoints() {
        // carbs value ;
        String strCarbs = etFoodCarbs.getText().toString().trim().replace(',', '.');
        LogUtils.e("@@@@@@@@@@ strCarbs = " + strCarbs);
        float carbs;
        if ("".equals(strCarbs)) {
            carbs = 0;
        } else {
            carbs = Float.parseFloat(strCarbs);
        }
        // fat value ;
        String strFat = etFoodFat.getText().toString().trim().replace(',', '.');
        float fat;
        if ("".equals(strFat)) {
            fat = 0;
        } else {
            fat = Float.parseFloat(strFat);
        }

        // fiber value ;
        String strFiber = etFoodFiber.getText().toString().trim().replace(',', '.');
        float fiber;
        if ("".equals(strFiber)) {
            fiber = 0;
        } else {
            fiber = Float.parseFloat(strFiber);
        }

        // protein value ;
        String strProtein = etFoodProtein.getText().toString().trim().replace(',', '.');
        float protein;
        if ("".equals(strProtein)) {
            protein = 0;
        } else {
            protein = Float.parseFloat(strProtein);
        }

        // Each nutrient is scaled by factor before scoring, and the result is rounded half-up to
        // an integer string. For example, 3.5 shows "4" and 2.49 shows "2", which is what lets
        // onClickCreateFood parse it with Integer.parseInt.
        tvFoodPoint.setText("" + new BigDecimal(CustomAppUtils.foodPointsV2(factor * protein, factor * carbs, factor * fiber, factor * fat, 0, 0, 1)).setScale(0, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * get all the Activity value from UI
     */
    private void getActivityValues() {
        // Copies the activity inputs into the shared fields that the insert and transfer methods
        // read; empty weight and duration count as 0.
        String strWeight = tvActivityWeight.getText().toString().trim();
        if ("".equals(strWeight)) {
            weight = 0;
        } else {
            weight = Float.valueOf(strWeight);
        }

        String strDuration = etActivityDuration.getText().toString().trim();
        if ("".equals(strDuration)) {
            duration = 0;
        } else {
            duration = Integer.valueOf(strDuration);
        }

        String strIntensity = tvActivityIntensity.getText().toString().trim();
        // The displayed localized label is turned back into a numeric level.
        intensity = conventIntensityToInteger(strIntensity);

        activityName = etActivityName.getText().toString().trim();
        // The point value is taken from the screen, so it is only as fresh as the last
        // recalculation and requires tvActivityPoint to hold an integer string.
        activityPoint = Integer.valueOf(tvActivityPoint.getText().toString().trim());
    }

    /**
     * calculator Activity points ;
     */
    private void calculatorActivityPoints() {
        // getActivityValues runs before the new points are shown, so activityPoint still holds the
        // previous value after this method returns.
        getActivityValues();
        tvActivityPoint.setText(CustomAppUtils.activityPointsV2(intensity, weight, duration));
    }


    /**
     * Compares the label with the localized low, moderate and high strings; any other text, such
     * as the layout's initial value, gives 0.
     */
    public int conventIntensityToInteger(String intensity) {
        int ret = 0;    // 1 : low activity , 2 : moderate activity , 3 : high activity , 0 : unknown ;
        if (intensity.equals(getResources().getString(R.string.activity_low))) {
            ret = 1;
        } else if (intensity.equals(getResources().getString(R.string.activity_moderate))) {
            ret = 2;
        } else if (intensity.equals(getResources().getString(R.string.activity_high))) {
            ret = 3;
        }
        return ret;
    }

    @OnClick(R.id.tvActivityIntensity)
    public void onClickIntensity(View view) {
        // Inflates the intensity picker and shows it at once, keeping the dialog so each button
        // can dismiss it.
        View intensityView = LayoutInflater.from(this).inflate(R.layout.calculator_activity_intensity_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(intensityView);
        final AlertDialog dialog = builder.show();
        Button btHigh = (Button) intensityView.findViewById(R.id.highbutton);
        btHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each level button stores the localized label, not a number; the points are
                // recomputed from that label in the animation callback.
                tvActivityIntensity.setText(R.string.activity_high);
                setPoints();
                dialog.dismiss();
            }
        });
        Button btModerate = (Button) intensityView.findViewById(R.id.moderatebutton);
        btModerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvActivityIntensity.setText(R.string.activity_moderate);
                setPoints();
                dialog.dismiss();
            }
        });
        Button btLow = (Button) intensityView.findViewById(R.id.lowbutton);
        btLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvActivityIntensity.setText(R.string.activity_low);
                setPoints();
                dialog.dismiss();
            }
        });
        Button btCancel = (Button) intensityView.findViewById(R.id.cancelbutton);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The click is ignored while lock is set, so a second tap during a server request does not
     * start a duplicate save.
     */
    @OnClick(R.id.btFoodButton)
    public void onClickCreateFood(View view) {
        if (!lock) {
            // Nothing is parsed until every field is non-empty and the name has at least three
            // characters.
            if (!validateFoodDetails()) {
                return;
            }

            // Commas are turned into dots before parsing, matching the separators that the
            // watchers allow.
            String strCarbs = etFoodCarbs.getText().toString().trim().replace(',', '.');
            if ("".equals(strCarbs)) {
                carbs = 0;
            } else {
                carbs = Float.parseFloat(strCarbs);
            }
            // fat value ;
            String strFat = etFoodFat.getText().toString().trim().replace(',', '.');
            if ("".equals(strFat)) {
                fat = 0;
            } else {
                fat = Float.parseFloat(strFat);
            }

            // fiber value ;
            String strFiber = etFoodFiber.getText().toString().trim().replace(',', '.');
            if ("".equals(strFiber)) {
                fiber = 0;
            } else {
                fiber = Float.parseFloat(strFiber);
            }

            // protein value ;
            String strProtein = etFoodProtein.getText().toString().trim().replace(',', '.');
            if ("".equals(strProtein)) {
                protein = 0;
            } else {
                protein = Float.parseFloat(strProtein);
            }

            // food name
            foodName = etFoodName.getText().toString().trim();

            // food points ;
            calculatorFoodPoints();
            // Calling calculatorFoodPoints first refreshes the label synchronously; the animated
            // refresh from setPoints may not have run yet.
            point = Integer.parseInt(tvFoodPoint.getText().toString().trim());

            // send to server ;
            if (NetUtils.hasConnectivity(CalculatorActivity.this)) {
                beginLoading();
                lock = true;
                transferMemberFoodToServer();
            } else {
                handleMemberFoodLocally();
            }
        }
    }

    /**
     * no network connection , handle and encapsulation the memberFoodPage without network ;
     */
    private void handleMemberFoodLocally() {
        // The locally generated id is reused as the id of the page entity, so the next screen
        // refers to the same row.
        long foodID = insertMemberFoodDB();
        MemberFoodPage memberFoodEntity = new MemberFoodPage();
        memberFoodEntity.setFat(fat);
        memberFoodEntity.setCarbs(carbs);
        memberFoodEntity.setFiber(fiber);
        memberFoodEntity.setProtein(protein);
        memberFoodEntity.setFoodName(foodName);
        memberFoodEntity.setPoint(point);
        memberFoodEntity.setId(foodID);
        memberFoodEntity.setMealType(contentType);
        // Offline, the creation time is the track date itself rather than a server timestamp.
        memberFoodEntity.setCreateDate(trackDate.getTime());
        memberFoodEntity.setTrackDate(trackDate);

        // Starts the tracker-assignment screen with request code 13, passing the entity under
        // "serial".
        super.loadNextForResult(CalculatorAddMemberFoodToTrackerActivity.class, 13, "serial", memberFoodEntity);
        lock = false;
    }

    /**
     * The lock check and validation run first, and the button is disabled only once the input has
     * passed validation.
     */
    @OnClick(R.id.btActivityButton)
    public void onClickActivityAddToTrackerButton(View view) {
        if (!lock) {
            if (!validateActivityDetails()) {
                return;
            }
            btActivityButton.setEnabled(false);
            // 1, validate the user input .
            // 2, transfer the activity {MemberActivity , MemberActivityTracker} to server .(if no network , handle locally )
            calculatorActivityPoints();
            // A second read is needed because calculatorActivityPoints reads the fields before it
            // writes the new points. Only this call picks up the refreshed activityPoint.
            getActivityValues();
            // On the network path lock stays set until a NetWorkHandler hook clears it. Offline,
            // handleMemberActivity clears it after navigating.
            if (NetUtils.hasConnectivity(CalculatorActivity.this)) {
                beginLoading();
                lock = true;
                transferMemberActivityToServer();
            } else {
                handleMemberActivity();
            }
        }
    }

    /**
     * handle the member activity locally ;
     */
    private void handleMemberActivity() {
        // 1, insert the activityMember ;
        CommonDBHandler commonDBHandler = new CommonDBHandler(this, dbUtilsForFood);
        // The activity id comes from the largest stored id for the track date, and the member row,
        // tracker row and recent row all use it.
        long activityID = commonDBHandler.getMaxActivityTrackerIdByDate(trackDate.getTime());
        insertMemberActivityDB(activityID);
        // 2, insert the activityMemberTracker ;
        long trackID = dbHandler.getID_ActivityTracker_LastData(trackDate);
        // The tracker row gets its own id from the last tracker entry for that date and links to
        // the activity id.
        insertMemberActivityTrackerDB(trackID, activityID);

        // 3 , insert the activityMemberRecent ;
        insertMemberActivityToRecentDB(trackID, activityID);

        // send finish
        Intent intent = new Intent(this, TrackerMainPage.class);
        // CLEAR_TOP returns to an existing TrackerMainPage in the task instead of stacking a new
        // copy; result code 30 is set before starting it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(30, intent);
        startActivity(intent);
        lock = false;
    }

    /**
     * insert an memberFood to database;
     * @return the id of the stored food
     */
    private long insertMemberFoodDB() {
        // The id comes from the largest food member id for the track date, as looked up by
        // CommonDBHandler.
        CommonDBHandler commonDBHandler = new CommonDBHandler(this, dbUtilsForFood);
        long foodID = commonDBHandler.getMaxFoodMemberIdByDate(trackDate.getTime());
        FoodMember foodMember = new FoodMember();
        foodMember.setArchived(0);
        foodMember.setCarbs(carbs);
        foodMember.setFat(fat);
        foodMember.setFiber(fiber);
        foodMember.setFoodName(foodName);
        foodMember.setId(foodID);
        foodMember.setLastModifiedDate(new Date());
        foodMember.setPoints(point);
        foodMember.setType(Constants.Food_Type.CALCULATE_FOOD.getDBValue());
        foodMember.setProtein(protein);
        // The record date is built by reading the id as milliseconds.
        foodMember.setRecordDate(new Date(foodID));
        try {
            LogUtils.d("++++++++++++++++++++++++++++++++++++++");
			LogUtils.d(foodMember.toString());
            // A failed save is only printed, and the id is still returned and used by
            // handleMemberFoodLocally.
            dbUtilsForFood.save(foodMember);
			LogUtils.d(foodMember.toString());
            LogUtils.d("++++++++++++++++++++++++++++++++++++++");
        } catch (DbException e) {
            e.printStackTrace();
        }
        return foodID;
    }

    /**
     * transfer the member food to server ;
     */
    private void transferMemberFoodToServer() {
        // NetWorkHandler runs executeCall and then its success or failure hooks; only the failure
        // hook re-enables the food button.
        new CustomAppUtils.NetWorkHandler(CalculatorActivity.this) {
            @Override
            protected void handlerSuccess() {
                endLoading();
            }

            @Override
            protected void handlerFail() {
                endLoading();
                btFoodButton.setEnabled(true);
            }

            @Override
            protected ResultEntity executeCall() {
                // send to server ;
                MemberFoodEntity memberFoodEntity = new MemberFoodEntity();
                memberFoodEntity.setCarbs(carbs);
                memberFoodEntity.setFat(fat);
                memberFoodEntity.setFiber(fiber);
                memberFoodEntity.setFoodName(foodName);
                memberFoodEntity.setPoint(point);
                memberFoodEntity.setProtein(protein);
                memberFoodEntity.setFoodType(Constants.Food_Type.CALCULATE_FOOD.getDBValue());
                ResultEntity resultEntity = wwemWebservice.addMemberFoodEntity(memberFoodEntity);
                // The result is passed through the CustomAppUtils test helper before being
                // returned to the handler.
                CustomAppUtils.testCallAPIFailCase(resultEntity);
                return resultEntity;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // The response object is read under the "GET_RESPONSE_OBJ_KEY" key and cast to the
                // food response type.
                MemberFoodResponse memberFoodResponse = (MemberFoodResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                Food food = memberFoodResponse.getFood();
                // record to DB ;
                FoodMember foodMember = new FoodMember();
                foodMember.setArchived(0);
                foodMember.setCarbs(carbs);
                foodMember.setFat(fat);
                foodMember.setFiber(fiber);
                foodMember.setFoodName(foodName);
                foodMember.setType(Constants.Food_Type.CALCULATE_FOOD.getDBValue());
                // Online, the local row uses the server's id and dates, not a locally generated
                // id.
                foodMember.setId(food.getId());
                foodMember.setLastModifiedDate(new Date(food.getLastModifiedDate()));
                foodMember.setPoints(point);
                foodMember.setProtein(protein);
                foodMember.setRecordDate(new Date(food.getCreatedDate()));
                try {
                    LogUtils.d("++++++++++++++++++++++++++++++++++++++");
                    LogUtils.d(foodMember.toString());
                    dbUtilsForFood.save(foodMember);
                    LogUtils.d(foodMember.toString());
                    LogUtils.d("++++++++++++++++++++++++++++++++++++++");
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // encapsulation the memberFoodPage entity to next activity;
                MemberFoodPage memberFoodEntity = new MemberFoodPage();
                memberFoodEntity.setFat(fat);
                memberFoodEntity.setCarbs(carbs);
                memberFoodEntity.setFiber(fiber);
                memberFoodEntity.setProtein(protein);
                memberFoodEntity.setFoodName(foodName);
                memberFoodEntity.setPoint(point);
                memberFoodEntity.setId(food.getId());                          // the mapping from food center bean 's id . if not , will handle failed ;
                memberFoodEntity.setMealType(contentType);
                memberFoodEntity.setCreateDate(food.getCreatedDate());
                memberFoodEntity.setTrackDate(trackDate);

                // Same hand-off as the offline path, with request code 13, but with the server id
                // and creation date.
                loadNextForResult(CalculatorAddMemberFoodToTrackerActivity.class, 13, "serial", memberFoodEntity);
                lock = false;
            }

            @Override
            protected void afterFail() {
                lock = false;
            }
        }.begin();
    }

    /**
     * insert the activityMember to Database;
     *
     * @param trackID
     */
    private void insertMemberActivityDB(long trackID) {
        // The id passed in becomes the member's id; handleMemberActivity passes the activity id
        // here. The name is used both as name and as description.
        ActivityMember activityMember = new ActivityMember();
        activityMember.setArchived(0);
        activityMember.setDescription(activityName);
        activityMember.setId(trackID);
        activityMember.setIntensity(intensity);
        activityMember.setLastModifiedDate(new Date());
        activityMember.setName(activityName);
        // The record and modification dates are set to the current time, not to the track date.
        activityMember.setRecordDate(new Date());
        activityMember.setType(Constants.Activity_Type.CALCULATOR.getDBValue());
        try {
            dbUtilsForFood.save(activityMember);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * transfer the member activity to server ;
     */
    private void transferMemberActivityToServer() {
        // First of two chained calls: it creates the member activity, and on success the tracker
        // call follows. loading stays shown after it succeeds, because the second call ends it.
        new CustomAppUtils.NetWorkHandler(CalculatorActivity.this) {
            @Override
            protected void handlerSuccess() {

            }

            @Override
            protected void handlerFail() {
                endLoading();
                btActivityButton.setEnabled(true);
                lock = false;
            }

            @Override
            protected ResultEntity executeCall() {
                MemberActivityEntity memberActivity = new MemberActivityEntity();
                memberActivity.setDuration(String.valueOf(duration));
                memberActivity.setIntensity(String.valueOf(intensity));
                memberActivity.setName(activityName);
                memberActivity.setNote(activityName);
                memberActivity.setPoint(String.valueOf(activityPoint));
                memberActivity.setType(Constants.Activity_Type.CALCULATOR.getDBValue());
                ResultEntity resultEntity = wwemWebservice.addMemberActivity(memberActivity);
                CustomAppUtils.testCallAPIFailCase(resultEntity);
                return resultEntity;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // The local member row is saved only when the response carries an activity.
                MemberActivityResponse memberActivityResponse = (MemberActivityResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                final Activity activity = memberActivityResponse.getMemberActivity();
                if (activity != null) {
                    ActivityMember activityMember = new ActivityMember();
                    activityMember.setArchived(0);
                    activityMember.setDescription(activityName);
                    activityMember.setId(activity.getId());
                    activityMember.setIntensity(intensity);
                    activityMember.setLastModifiedDate(new Date(activity.getLastModifiedDate()));
                    activityMember.setName(activityName);
                    activityMember.setRecordDate(new Date((activity.getCreatedDate())));
                    activityMember.setType(Constants.Activity_Type.CALCULATOR.getDBValue());
                    try {
                        dbUtilsForFood.save(activityMember);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // send the activity tracker (and its recent data) on the UI thread ;
                CalculatorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no activity returned, the first call's state is wound down here and
                        // no tracker call is made.
                        if (activity == null) {
                            endLoading();
                            btActivityButton.setEnabled(true);
                            lock = false;
                            return;
                        }
                        // The server activity is passed on so the tracker request can reference
                        // its id.
                        transferMemberActivityTrackerToServer(activity);
                    }
                });
            }

            @Override
            protected void afterFail() {

            }
        }.begin();
    }

    /**
     * insert the activityMemberRecent to Database ;
     *
     * @param trackID
     */
    private void insertMemberActivityToRecentDB(long trackID, long activityID) {
        // The recent row takes the tracker id as its own id and points at the activity id, with
        // the current activityPoint.
        ActivityRecent activityRecent = new ActivityRecent();
        activityRecent.setActivityId(activityID);
        activityRecent.setArchived(0);
        activityRecent.setAskedFavorite(0);
        activityRecent.setId(trackID);
        activityRecent.setLastModifiedDate(new Date());
        activityRecent.setPoints(activityPoint);
        activityRecent.setRecordDate(new Date());
        activityRecent.setType(Constants.Activity_Type.CALCULATOR.getDBValue());
        try {
            dbUtilsForFood.save(activityRecent);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * insert the activityMemberTracker into Database ;
     */
    private void insertMemberActivityTrackerDB(long trackID, long activityID) {
        // The record date is built by reading the tracker id as milliseconds; the row also stores
        // the weight used in the calculation.
        ActivityTracker activityTracker = new ActivityTracker();
        activityTracker.setId(trackID);
        activityTracker.setActivityId(activityID);
        activityTracker.setActivityName(activityName);
        activityTracker.setArchived(0);
        activityTracker.setDuration(duration);
        activityTracker.setIntensity(intensity);
        activityTracker.setLastModifiedDate(new Date());
        activityTracker.setPoints(activityPoint);
        activityTracker.setRecordDate(new Date(trackID));
        activityTracker.setType(Constants.Activity_Type.CALCULATOR.getDBValue());
        activityTracker.setWeight(weight);
        try {
            dbUtilsForFood.save(activityTracker);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * transfer the activityMemberTrackerEntity to server ;
     */
    private void transferMemberActivityTrackerToServer(final Activity activity) {
        // Second call in the chain: it registers the tracker entry for the created activity and
        // finally ends loading.
        new CustomAppUtils.NetWorkHandler(CalculatorActivity.this) {
            @Override
            protected void handlerSuccess() {
                endLoading();
            }

            @Override
            protected void handlerFail() {
                endLoading();
                btActivityButton.setEnabled(true);
                lock = false;
            }

            @Override
            protected ResultEntity executeCall() {
                ActivityTrackerBean activityTrackerBean = new ActivityTrackerBean();
                activityTrackerBean.setActivityId(activity.getId());
                activityTrackerBean.setActivityName(activityName);
                activityTrackerBean.setActivityType(Constants.Activity_Type.CALCULATOR.getDBValue());
                activityTrackerBean.setDuration(duration);
                activityTrackerBean.setIntensity(intensity);
                activityTrackerBean.setPoint(activityPoint);
                // The server gets the track date as the creation time, so the entry lands on the
                // chosen day.
                activityTrackerBean.setCreatedDate(trackDate.getTime());
                ResultEntity resultEntity = wwemWebservice.addActivityTracker(activityTrackerBean);
                CustomAppUtils.testCallAPIFailCase(resultEntity);
                return resultEntity;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // The tracker and recent rows are saved only when the response carries a tracker
                // entity; navigation below happens in either case.
                ActivityTrackerResponse activityTrackerResponse = (ActivityTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                ActivityTrackerRes activityTrackerEntity = activityTrackerResponse.getActivityTracker();

                if (activityTrackerEntity != null) {
                    // 1, store into database
                    ActivityTracker activityTracker = new ActivityTracker();
                    activityTracker.setId(activityTrackerEntity.getId());
                    activityTracker.setActivityId(activityTrackerEntity.getActivityId());
                    activityTracker.setActivityName(activityName);
                    activityTracker.setArchived(0);
                    activityTracker.setDuration(duration);
                    activityTracker.setIntensity(intensity);
                    activityTracker.setLastModifiedDate(new Date(activityTrackerEntity.getLastModifiedDate()));
                    activityTracker.setPoints(activityPoint);
                    activityTracker.setRecordDate(new Date(activityTrackerEntity.getCreatedDate()));
                    activityTracker.setType(Constants.Activity_Type.CALCULATOR.getDBValue());
                    activityTracker.setWeight(weight);
                    try {
                        dbUtilsForFood.save(activityTracker);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                // add create new activity activityMemberRecent data ;
                ActivityRecent activityRecent = new ActivityRecent();
                activityRecent.setActivityId(activityTrackerEntity.getActivityId());
                activityRecent.setArchived(0);
                activityRecent.setAskedFavorite(0);
                // As in the offline path, the recent row shares the tracker's id.
                activityRecent.setId(activityTrackerEntity.getId());
                activityRecent.setPoints(activityPoint);
                activityRecent.setLastModifiedDate(new Date(activityTrackerEntity.getLastModifiedDate()));
                activityRecent.setRecordDate(new Date(activityTrackerEntity.getCreatedDate()));
                activityRecent.setType(Constants.Activity_Type.CALCULATOR.getDBValue());
                try {
                    dbUtilsForFood.save(activityRecent);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                }

                // Unlike the offline path, the track date is put into the intent along with result
                // code 30.
                Intent intent = new Intent(CalculatorActivity.this, TrackerMainPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("trackDate", trackDate);
                setResult(30, intent);
                startActivity(intent);
                lock = false;
            }

            @Override
            protected void afterFail() {

            }
        }.begin();
    }


    /**
     * validate the food input fields ;
     */
    private boolean validateFoodDetails() {
        // Fields are checked in this order: carbs, protein, fat, fiber, then name. Only the first
        // failure is reported.
        if (TextUtils.isEmpty(etFoodCarbs.getText().toString().trim())) {
            UIUtil.alert(this, getString(R.string.Please_insert_a_valid_Carbs_number), etFoodCarbs);
            return false;
        }
        if (TextUtils.isEmpty(etFoodProtein.getText().toString().trim())) {
            UIUtil.alert(this, getString(R.string.Please_insert_a_valid_Protein_number), etFoodProtein);
            return false;
        }
        if (TextUtils.isEmpty(etFoodFat.getText().toString().trim())) {
            UIUtil.alert(this, getString(R.string.Please_insert_a_valid_Fat_number), etFoodFat);
            return false;
        }
        if (TextUtils.isEmpty(etFoodFiber.getText().toString().trim())) {
            UIUtil.alert(this, getString(R.string.Please_insert_a_valid_Fiber_number), etFoodFiber);
            return false;
        }
        if (TextUtils.isEmpty(etFoodName.getText().toString().trim())) {
            UIUtil.alert(this, getString(R.string.Please_insert_a_food_name), etFoodName);
            return false;
        }
        // The trimmed name must have at least three characters, so "  ab " is rejected.
        if (etFoodName.getText().toString().trim().length() < 3) {
            UIUtil.alert(this, this.getString(R.string.item_name_length_longer_than_3), etFoodName);
            return false;
        }
        return true;
    }

    /**
     * validate the activity text for please insert a valid number ;
     */
    private boolean validateActivityDetails() {
        // Intensity is not checked, so an unset label reaches the point calculation as 0.
        if (TextUtils.isEmpty(etActivityDuration.getText().toString().trim())) {
            UIUtil.alert(this, getString(R.string.Please_insert_a_valid_duration), etActivityDuration);
            return false;
        }
        if (TextUtils.isEmpty(etActivityName.getText().toString().trim())) {
            UIUtil.alert(this, getString(R.string.Please_insert_an_activity_name), etActivityName);
            return false;
        }
        // This length check counts the untrimmed text, so " ab" passes because it is three
        // characters long.
        if (etActivityName.getText().toString().length() < 3) {
            UIUtil.alert(this, this.getString(R.string.item_name_length_longer_than_3), etActivityName);
            return false;
        }
        return true;
    }

    @OnClick(R.id.imgBtnCalculatorRecBack)
    public void btRecBackClick(View view) {
        // Goes straight to the parent class's back handling.
        CalculatorActivity.super.onBackPressed();
    }

}
