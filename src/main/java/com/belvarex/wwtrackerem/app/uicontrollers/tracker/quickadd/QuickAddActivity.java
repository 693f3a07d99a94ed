/*
 * Lets the user record a free-text food or activity with a point value against a tracker date,
 * either creating a new entry or editing an existing food entry. onCreate reads a FoodItemEdit or
 * ActivitesEdit from the "serial" extra into plain fields, which text watchers and the meal
 * spinner keep current while the user types. On submit, with connectivity, two web calls are
 * chained: first the member food or activity, then the tracker entry built from the id the first
 * call returned, and each server result is copied into local tables through dbUtilsForFood.
 * Without connectivity, member, tracker and recent rows are written locally using ids taken from
 * dbHandler for the track date. Both paths finish by starting TrackerMainPage with
 * FLAG_ACTIVITY_CLEAR_TOP and result code 30.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.quickadd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.MizarApp;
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
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;
import com.belvarex.wwtrackerem.app.models.View.ActivitesEdit;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityTrackerBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FoodTrackerRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FoodTrackerUpdateRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberActivityEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberFoodEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberFoodUpdateEntity;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Activity;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ActivityTrackerRes;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ActivityTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Food;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.FoodTrackerRes;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.FoodTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.MemberActivityResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.MemberFoodResponse;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * The values being saved live in fields, not in the views. Watchers and the spinner listener
 * update points and meal time as the user edits, and the food and activity names are re-read and
 * trimmed only when the user submits.
 */
public class QuickAddActivity extends TitleBarActivity {

    /**
     * Database value of the food type. It is the edit item's type, or QUICK_FOOD's value when that
     * type is null or 0. The activity path always uses QUICK_FOOD.
     */
    private int foodType;
    /**
     * Integer mirrors of the two point fields, set by their watchers. An empty field counts as 0.
     */
    private int foodPoints, activityPoints;
    private String foodName, activityName;
    /**
     * Meal time. Its getDBValue() is used both as the spinner position to preselect and as the
     * stored mealTimeId, so the values must match the order of the four adapter entries.
     */
    private Constants.ContentType contentType;
    private CommonDBHandler dbHandler;
    /**
     * Date the entry is recorded for. Local id lookups use its millisecond value, and it is sent
     * to the server as the tracker's created date.
     */
    private Date trackDate;
    /**
     * Ids of the existing rows when editing a food entry. foodID is 0 when the edit item carries
     * no id.
     */
    private long trackerID, foodID;
    private Random random;
    /**
     * True means a new food is created with save calls; false means the rows identified by foodID
     * and trackerID are updated instead. The activity path forces it to true.
     */
    private boolean fromSearchList;

    @ViewInject(R.id.activity_quick_add_btFood)
    private RelativeLayout rlFood;
    @ViewInject(R.id.activity_quick_add_btActivity)
    private RelativeLayout rlActivity;
    /**
     * Which panel is current. The animation listeners read it when each animation ends, not when
     * it starts, so the flag must be set before flipView or setPoints runs.
     */
    private boolean isFoodCalc = true;
    @ViewInject(R.id.rlFoodAndActivity)
    private RelativeLayout rlFoodAndActivity;

    @ViewInject(R.id.rlActivityDetailsAndPointAndButton)
    private RelativeLayout rlActivityDetailsAndPointAndButton;
    @ViewInject(R.id.rlFoodDetailsAndPointAndButton)
    private RelativeLayout rlFoodDetailsAndPointAndButton;

    @ViewInject(R.id.tvFoodPoint)
    private TextView tvFoodPoint;
    @ViewInject(R.id.tvActivityPoint)
    private TextView tvActivityPoint;

    @ViewInject(R.id.rlFoodPoints)
    private RelativeLayout rlFoodPoints;
    @ViewInject(R.id.rlActivityPoints)
    private RelativeLayout rlActivityPoints;

    @ViewInject(R.id.btActivityButton)
    private Button btActivityButton;
    @ViewInject(R.id.btFoodButton)
    private Button btFoodButton;

    @ViewInject(R.id.etFoodName)
    private EditText etFoodName;
    @ViewInject(R.id.etFoodPoints)
    private EditText etFoodPoints;
    @ViewInject(R.id.etActivityName)
    private EditText etActivityName;
    @ViewInject(R.id.etActivityPoints)
    private EditText etActivityPoints;

    @ViewInject(R.id.spinMealStyle)
    private Spinner spinMealStyle;

    /**
     * Edit payloads from the launching Intent. Only one of them is set, depending on the type of
     * the "serial" extra.
     */
    private FoodItemEdit foodItemEdit;
    private ActivitesEdit activitesEdit;
    /**
     * Injected by ViewUtils, but onCreate also looks these up directly because it needs them
     * before injection runs.
     */
    @ViewInject(R.id.layout_top_header)
    LinearLayout layout_header;
    @ViewInject(R.id.layout_top_header_express)
    LinearLayout layout_header_express;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_add);

        // These views are needed before ViewUtils.inject is called, so findViewById is used here.
        // Express mode swaps in the express header and the matching back icon.
        layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
        layout_header = (LinearLayout) findViewById(R.id.layout_top_header);
        ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
        ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);
        if(Constants.isExpress){
            layout_header_express.setVisibility(View.VISIBLE);
            layout_header.setVisibility(View.GONE);
            trckr_bck.setVisibility(View.GONE);
            smpl_bck.setVisibility(View.VISIBLE);
        }
        // dbHandler shares dbUtilsForFood with the direct save and update calls below, so local id
        // lookups and writes go to the same store.
        dbHandler = new CommonDBHandler(this, dbUtilsForFood);
        // Injection must happen before clickFoodTab or clickActivityTab, because flipView animates
        // the injected rlFoodAndActivity.
        ViewUtils.inject(this);

        // A FoodItemEdit selects the food panel, and any other non-null value is cast to
        // ActivitesEdit. The caller must supply this extra, because initUI calls
        // contentType.getDBValue() and only this block sets contentType.
        Serializable itemEdit = getIntent().getSerializableExtra("serial");
        if (itemEdit != null) {
            if (itemEdit instanceof FoodItemEdit) {
                foodItemEdit = (FoodItemEdit) itemEdit;
                // For example, a type of null or 0 becomes QUICK_FOOD's database value, while a
                // type of 5 is kept as 5.
                foodType = (foodItemEdit.type == null || foodItemEdit.type.intValue() == 0) ? Constants.Food_Type.QUICK_FOOD.getDBValue() : foodItemEdit.type;
                foodName = foodItemEdit.foodName;
                foodPoints = foodItemEdit.point;
                contentType = foodItemEdit.contentType;
                fromSearchList = foodItemEdit.fromSearchList;
                trackerID = foodItemEdit.trackId;
                foodID = (foodItemEdit.id == null) ? 0 : foodItemEdit.id.longValue();
                trackDate = foodItemEdit.trackDate;

                // Called before initUI, so isFoodCalc is already true when setPoints chooses which
                // point display to animate.
                clickFoodTab();
            } else {
                activitesEdit = (ActivitesEdit) itemEdit;
                trackDate = activitesEdit.trackerDate;
                // Food fields get defaults here so that switching to the food tab still gives a
                // usable new-food form: lunch, quick food, and create mode.
                contentType = Constants.ContentType.LUNCH;
                foodType = Constants.Food_Type.QUICK_FOOD.getDBValue();
                fromSearchList = true;
                // Name and points come from activityWW when present, otherwise an empty name and 0
                // points. For a quick-add edit both are reset, so the form opens with an empty
                // name and "0" points.
                activityName = activitesEdit.activityWW != null ? activitesEdit.activityWW.getName() : "";
                activityPoints = activitesEdit.activityWW != null ? activitesEdit.activityWW.getPoints().intValue() : 0;
                if (activitesEdit.isQuickAdd == true) {
                    activityName = "";
                    activityPoints = 0;
                }

                clickActivityTab();
            }
        }

        // Only logged here. A null trackDate would surface later at getTime() in the save paths.
        LogUtils.e("@ tracker Date = " + trackDate);

        // The web service must be set before any submit, because every executeCall below uses it.
        wwemWebservice = WWEMWebservice.getInstance(this);

        super.setTitleBarDisplay(true);

        super.setBarBackBtn(false);

        super.setTitleBarText(getResources().getString(R.string.title_quick_add));

        // initUI fills the inputs before initUIAction attaches the watchers. The setText calls
        // therefore fire no watcher, which is why both button states are computed explicitly right
        // after.
        initUI();

        initUIAction();

        setFoodAddtoTrackerButtonStatus();
        setActivityAddtoTrackerButtonStatus();

        random = new Random(24 * 60 * 60 * 1000);
    }

    /**
     * Enabled only when both the name and the points text are non-empty. For example, name "Tea"
     * with empty points leaves the button disabled. Called once from onCreate and after every
     * change to either field.
     */
    private void setFoodAddtoTrackerButtonStatus() {
        if (StringUtils.isEmpty(etFoodName.getText()) || StringUtils.isEmpty(etFoodPoints.getText())) {
            btFoodButton.setEnabled(false);
        } else {
            btFoodButton.setEnabled(true);
        }
    }

    /**
     * Same rule as the food button, applied to the activity name and points fields.
     */
    private void setActivityAddtoTrackerButtonStatus() {
        if (StringUtils.isEmpty(etActivityName.getText()) || StringUtils.isEmpty(etActivityPoints.getText())) {
            btActivityButton.setEnabled(false);
        } else {
            btActivityButton.setEnabled(true);
        }
    }

    @Override
    protected void initUI() {
        // Inputs are filled only when an edit payload was passed. Points become text such as "0",
        // so the point fields are never blank after this.
        if (getIntent().getSerializableExtra("serial") != null) {
            etFoodName.setText(foodName);
            etFoodPoints.setText(foodPoints + "");
            etActivityName.setText(activityName);
            etActivityPoints.setText(activityPoints + "");
        }
        // Animates the point display of whichever panel isFoodCalc marks as current.
        setPoints();

        // Adapter positions 0 to 3 are breakfast, lunch, dinner and snack. The listener below
        // relies on this order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(QuickAddActivity.this, R.layout.food_spinner_item_ext, new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinMealStyle.setAdapter(adapter);
        // Preselects the meal stored in contentType by treating its database value as the
        // position.
        spinMealStyle.setSelection(contentType.getDBValue());
        spinMealStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the selected position back to the enum, so contentType always holds the
                // spinner's current meal. Any position outside 0 to 3 falls back to BREAKFAST.
                switch (position) {
                    case 0:
                        contentType = Constants.ContentType.BREAKFAST;
                        break;
                    case 1:
                        contentType = Constants.ContentType.LUNCH;
                        break;
                    case 2:
                        contentType = Constants.ContentType.DINNER;
                        break;
                    case 3:
                        contentType = Constants.ContentType.SNACK;
                        break;
                    default:
                        contentType = Constants.ContentType.BREAKFAST;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void initUIData() {

    }

    /**
     * Rejects text shorter than 3 characters and shows an alert on the field. The length is taken
     * from the raw text, so surrounding spaces count: "ab" fails, while " ab" passes.
     */
    private boolean validateName(EditText et) {
        if (StringUtils.isEmpty(et.getText()) || et.getText().length() < 3) {
            UIUtil.alert(this, getString(R.string.name_can_not_be_less_than_3_charactors), et);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void initUIAction() {

        // The name only affects whether the add button is enabled; the name itself is read at
        // submit time.
        etFoodName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setFoodAddtoTrackerButtonStatus();
            }
        });

        etFoodPoints.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is expected to hold only digits. Empty text maps to 0 and "12" gives
                // 12; any other text would make Integer.valueOf throw.
                foodPoints = "".equals(s.toString()) ? 0 : Integer.valueOf(s.toString());
                // Refreshes the animated point display before updating the button.
                setPoints();

                setFoodAddtoTrackerButtonStatus();
            }
        });

        etActivityName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setActivityAddtoTrackerButtonStatus();
            }
        });

        etActivityPoints.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same conversion as the food points: empty text gives 0, and the field is
                // expected to hold only digits.
                activityPoints = "".equals(s.toString()) ? 0 : Integer.valueOf(s.toString());
                setPoints();

                setActivityAddtoTrackerButtonStatus();
            }
        });

    }

    @Override
    protected void initEnd() {
    }

    @OnClick(R.id.activity_quick_add_btFood)
    public void onClickFoodTab(View view) {
        clickFoodTab();
    }

    /**
     * Sets isFoodCalc before flipView, because flipView's end callback reads the flag to decide
     * which panel to show. Also records a UI event through the application.
     */
    private void clickFoodTab() {
        isFoodCalc = true;
        pressFoodCalc();
        flipView();

        ((MizarApp) getApplication()).trackUIEvent("act_track_food_quick");
    }

    @OnClick(R.id.activity_quick_add_btActivity)
    public void onClickActivityTab(View view) {
        clickActivityTab();
    }

    /**
     * Activity counterpart of clickFoodTab: clears the flag, flips the panels and records its own
     * UI event.
     */
    private void clickActivityTab() {
        isFoodCalc = false;
        pressActivityCalc();
        flipView();

        ((MizarApp) getApplication()).trackUIEvent("act_track_act_quick");
    }

    private void pressFoodCalc() {
    }

    private void pressActivityCalc() {
    }

    /**
     * Two-phase flip. The cointhin animation shrinks the container; when it ends, the panel chosen
     * by isFoodCalc is made visible and coinfat plays, so the swap happens while the container is
     * collapsed.
     */
    private void flipView() {
        Animation coinFilpAnim = AnimationUtils.loadAnimation(this, R.anim.cointhin);
        coinFilpAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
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

                rlFoodAndActivity.startAnimation(AnimationUtils.loadAnimation(QuickAddActivity.this, R.anim.coinfat));

            }
        });

        rlFoodAndActivity.startAnimation(coinFilpAnim);
    }

    /**
     * Uses the same shrink-then-grow pattern on the current point display. The number is written
     * at the midpoint, so it changes while the display is collapsed. Because isFoodCalc is read at
     * the end, a tab switch during the animation updates the other panel's display.
     */
    private void setPoints() {
        Animation coinFilpAnim = AnimationUtils.loadAnimation(this, R.anim.cointhin);
        coinFilpAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFoodCalc) {
                    tvFoodPoint.setText("" + foodPoints);
                    rlFoodPoints.startAnimation(AnimationUtils.loadAnimation(QuickAddActivity.this, R.anim.coinfat));
                } else {
                    tvActivityPoint.setText("" + activityPoints);
                    rlActivityPoints.startAnimation(AnimationUtils.loadAnimation(QuickAddActivity.this, R.anim.coinfat));
                }
            }
        });
        if (isFoodCalc) {
            rlFoodPoints.startAnimation(coinFilpAnim);
        } else {
            rlActivityPoints.startAnimation(coinFilpAnim);
        }
    }

    @OnClick(R.id.btFoodButton)
    public void onClickFoodAddToTrackerButton(View view) {
        // Trimmed before validation so that the saved name has no surrounding spaces.
        foodName = etFoodName.getText().toString().trim();

        // Both checks must pass. The button is then disabled to stop repeated taps and is
        // re-enabled only by a network failure handler. Connectivity decides between the server
        // chain and the local write.
        if (validateFoodDetails() && validateName(etFoodName)) {
            btFoodButton.setEnabled(false);
            if (NetUtils.hasConnectivity(QuickAddActivity.this)) {
                beginLoading();
                transferMemberFoodToServer();
            } else {
                handleMemberFoodLocally();
            }
        }

    }

    /**
     * Writes the member food, then the tracker, then the recent row. All three use the same pair
     * of ids: fresh ones from dbHandler for new food, or the passed-in ids when editing.
     */
    private void handleMemberFoodLocally() {
        long foodID, trackID;
        if (fromSearchList) {
            // Both ids come from dbHandler using the track date's millisecond value, so ids for a
            // new entry depend on trackDate.
            foodID = dbHandler.getMaxFoodMemberIdByDate(trackDate.getTime());
            trackID = dbHandler.getMaxFoodTrackerIdByDate(trackDate.getTime());

            insertMemberFoodDB(foodID);

            insertMemberFoodTrackerDB(trackID, foodID);

            insertMemberFoodToRecentDB(trackID, foodID);
        } else {
            // Editing reuses the ids passed in through the FoodItemEdit, so the existing member
            // row is updated here, and the tracker and recent rows keyed by trackerID are
            // rewritten.
            foodID = this.foodID;
            trackID = trackerID;
            insertMemberFoodDB(foodID);

            insertMemberFoodTrackerDB(trackID, foodID);

            insertMemberFoodToRecentDB(trackID, foodID);

        }

        // Returns to the tracker page with result code 30, clearing activities above it. Unlike
        // the server path, no trackDate extra is added.
        Intent intent = new Intent(QuickAddActivity.this, TrackerMainPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(30, intent);
        startActivity(intent);
    }

    /**
     * In create mode, builds a member food with zero nutrients, archived 0, and the current time
     * as both record and modified dates, then saves it under the given id. In edit mode, loads the
     * row by id and changes only name, points and modified date. A missing row shows up as a
     * NullPointerException, which is caught, so the update is skipped.
     */
    private void insertMemberFoodDB(long foodID) {
        if (fromSearchList) {
            FoodMember foodMember = new FoodMember();
            foodMember.setFoodName(foodName);
            foodMember.setId(foodID);
            foodMember.setPoints(foodPoints);
            foodMember.setArchived(0);
            foodMember.setType(foodType);
            foodMember.setFat(0);
            foodMember.setCarbs(0);
            foodMember.setFiber(0);
            foodMember.setProtein(0);
            foodMember.setLastModifiedDate(new Date());
            foodMember.setRecordDate(new Date());

            try {
                dbUtilsForFood.save(foodMember);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            try {
                LogUtils.e("foodMember id : " + foodID);
                FoodMember foodMember = dbUtilsForFood.findById(FoodMember.class, foodID);
                foodMember.setFoodName(foodName);
                foodMember.setPoints(foodPoints);
                foodMember.setLastModifiedDate(new Date());

                dbUtilsForFood.update(foodMember);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * First step of the online food chain. executeCall sends an add request for new food, or an
     * update request carrying foodID when editing. The result passes through
     * CustomAppUtils.testCallAPIFailCase before it is returned.
     */
    private void transferMemberFoodToServer() {
        new CustomAppUtils.NetWorkHandler(this) {

            @Override
            protected void handlerSuccess() {

            }

            @Override
            protected void afterFail() {
            }

            @Override
            protected void handlerFail() {
                endLoading();

                btFoodButton.setEnabled(true);
            }

            @Override
            protected ResultEntity executeCall() {

                ResultEntity resultEntity;
                if (fromSearchList) {
                    MemberFoodEntity memberFoodEntity = new MemberFoodEntity();
                    memberFoodEntity.setFoodName(foodName);
                    memberFoodEntity.setPoint(foodPoints);
                    memberFoodEntity.setCarbs(0);
                    memberFoodEntity.setFat(0);
                    memberFoodEntity.setFiber(0);
                    memberFoodEntity.setProtein(0);
                    memberFoodEntity.setFoodType(foodType);
                    LogUtils.d("[add member food] food type = " + foodType);
                    resultEntity = wwemWebservice.addMemberFoodEntity(memberFoodEntity);
                } else {
                    MemberFoodUpdateEntity memberFoodEntity = new MemberFoodUpdateEntity();
                    memberFoodEntity.setId(foodID);
                    memberFoodEntity.setFoodName(foodName);
                    memberFoodEntity.setPoint(foodPoints);
                    memberFoodEntity.setCarbs(0);
                    memberFoodEntity.setFat(0);
                    memberFoodEntity.setFiber(0);
                    memberFoodEntity.setProtein(0);
                    memberFoodEntity.setFoodType(foodType);
                    resultEntity = wwemWebservice.updateMemberFood(memberFoodEntity);
                }
                CustomAppUtils.testCallAPIFailCase(resultEntity);
                return resultEntity;
            }

            @Override
            protected void handlerSuccess(Message msg) {
                final ResultEntity result = (ResultEntity) msg.getData().getSerializable("serial");

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (fromSearchList) {
                            // For a new food, that is the Food returned by the server, or null
                            // when the response has no object. For an edit, a Food carrying only
                            // foodID is built, because the id is already known.
                            MemberFoodResponse memberFoodResponse = (MemberFoodResponse) result.getResponseObject("GET_RESPONSE_OBJ_KEY");
                            Food food = (memberFoodResponse == null) ? null : memberFoodResponse.getFood();
                            transferMemberFoodTrackerToServer(food);
                        } else {
                            Food food = new Food();
                            food.setId(foodID);
                            transferMemberFoodTrackerToServer(food);
                        }

                    }
                });
            }

            @Override
            protected void afterSuccess(final ResultEntity resultEntity) {
                if (fromSearchList) {
                    MemberFoodResponse memberFoodResponse = (MemberFoodResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    Food food = memberFoodResponse.getFood();

                    FoodMember foodMember = new FoodMember();
                    foodMember.setFoodName(foodName);
                    foodMember.setId(food.getId());
                    foodMember.setPoints(foodPoints);
                    foodMember.setArchived(0);
                    foodMember.setType(foodType);
                    foodMember.setFat(0);
                    foodMember.setCarbs(0);
                    foodMember.setFiber(0);
                    foodMember.setProtein(0);
                    foodMember.setLastModifiedDate(new Date(food.getLastModifiedDate()));
                    foodMember.setRecordDate(new Date(food.getCreatedDate()));

                    try {
                        dbUtilsForFood.save(foodMember);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        // Unlike the offline path, only DbException is caught here, so a missing
                        // local row is not handled the same way.
                        FoodMember foodMember = dbUtilsForFood.findById(FoodMember.class, foodID);
                        foodMember.setFoodName(foodName);
                        foodMember.setPoints(foodPoints);
                        foodMember.setLastModifiedDate(new Date());

                        dbUtilsForFood.update(foodMember);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }
            }

        }.begin();
    }

    /**
     * The recent row reuses trackID as its own id, so it shares an id with the tracker row written
     * alongside it. It records one whole serving, with -1 for both fraction and portion, and takes
     * both dates from trackDate. It is saved in create mode and updated in edit mode.
     */
    private void insertMemberFoodToRecentDB(long trackID, long foodID) {
        FoodRecent foodRecent = new FoodRecent();
        foodRecent.setArchived(0);
        foodRecent.setAskedFavorite(0);
        foodRecent.setFoodId(foodID);
        foodRecent.setPoints(foodPoints);
        foodRecent.setServing_whole(1);
        foodRecent.setServing_fraction_id(-1L);
        foodRecent.setPortionId(-1L);
        foodRecent.setId(trackID);
        foodRecent.setLastModifiedDate(trackDate);
        foodRecent.setRecordDate(trackDate);
        foodRecent.setType(foodType);

        try {
            if (fromSearchList) {
                dbUtilsForFood.save(foodRecent);
            } else {
                dbUtilsForFood.update(foodRecent);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * In create mode, a tracker row is saved under trackID with one whole serving, 0 servings, -1
     * for fraction and portion, the current meal time, and foodPoints as pv2 points. In edit mode,
     * the row is loaded by the trackerID field rather than the parameter, and pv1, pv2 and meal
     * time are updated.
     */
    private void insertMemberFoodTrackerDB(long trackID, long foodID) {

        if (fromSearchList) {
            FoodTracker foodTracker = new FoodTracker();
            foodTracker.setArchived(0);
            foodTracker.setFoodId(foodID);
            foodTracker.setId(trackID);
            foodTracker.setPortionId(-1L);
            foodTracker.setServingsWhole(1);
            foodTracker.setServings(0f);
            foodTracker.setServingsFractionId(-1);
            foodTracker.setLastModifiedDate(new Date());
            foodTracker.setMealTimeId(contentType.getDBValue());
            foodTracker.setPv2Points(foodPoints);
            // The record date is built from foodID, treating the id as a millisecond timestamp.
            foodTracker.setRecordDate(new Date(foodID));
            foodTracker.setType(foodType);

            try {
                dbUtilsForFood.save(foodTracker);
            } catch (DbException e) {
                e.printStackTrace();
            }

        } else {
            try {
                LogUtils.e("FoodTracker id : " + trackerID);
                FoodTracker foodTracker = dbUtilsForFood.findById(FoodTracker.class, trackerID);
                foodTracker.setLastModifiedDate(new Date());
                foodTracker.setPv1Points(foodPoints);
                foodTracker.setPv2Points(foodPoints);
                foodTracker.setMealTimeId(contentType.getDBValue());

                dbUtilsForFood.update(foodTracker);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Second step of the online food chain. Create mode needs a non-null food with its id, and
     * sends trackDate's milliseconds as the created date. Edit mode sends trackerID and foodID
     * with fixed serving values.
     */
    private void transferMemberFoodTrackerToServer(final Food food) {
        new CustomAppUtils.NetWorkHandler(this) {

            @Override
            protected void handlerSuccess() {
                endLoading();
            }

            @Override
            protected void afterFail() {
            }

            @Override
            protected void handlerFail() {
                endLoading();
                btFoodButton.setEnabled(true);
            }

            @Override
            protected ResultEntity executeCall() {
                ResultEntity resultEntity;
                if (fromSearchList) {
                    FoodTrackerRequest foodTracker = new FoodTrackerRequest();
                    foodTracker.setFoodId(food.getId());
                    foodTracker.setMealTime(contentType.getDBValue());
                    foodTracker.setPoint(foodPoints);
                    foodTracker.setServingsWhole(1);
                    foodTracker.setServingsFractionId(-1);
                    foodTracker.setCreatedDate(trackDate.getTime());
                    foodTracker.setType(foodType);

                    resultEntity = wwemWebservice.addFoodTracker(foodTracker);
                } else {
                    FoodTrackerUpdateRequest foodTracker = new FoodTrackerUpdateRequest();
                    foodTracker.setId(trackerID);
                    foodTracker.setFoodId(foodID);
                    foodTracker.setMealTime(contentType.getDBValue());
                    foodTracker.setPoint(foodPoints);
                    foodTracker.setServingsFractionId(-1);
                    foodTracker.setServingsWhole(1);
                    foodTracker.setServings(0);
                    foodTracker.setType(foodType);
                    foodTracker.setPortionId(-1L);
                    resultEntity = wwemWebservice.updateFoodTracker(foodTracker);
                }

                CustomAppUtils.testCallAPIFailCase(resultEntity);
                return resultEntity;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                FoodTrackerRes foodTrackerRes = null;
                if (fromSearchList) {

                    FoodTrackerResponse foodTrackerResponse = (FoodTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    foodTrackerRes = foodTrackerResponse.getFoodTracker();

                    FoodTracker foodTracker = new FoodTracker();
                    foodTracker.setArchived(0);
                    foodTracker.setFoodId(foodTrackerRes.getFoodId());
                    foodTracker.setId(foodTrackerRes.getId());
                    foodTracker.setPortionId(foodTrackerRes.getPortionId());
                    foodTracker.setLastModifiedDate(new Date(foodTrackerRes.getLastModifiedDate()));
                    foodTracker.setMealTimeId(foodTrackerRes.getMealTime());
                    foodTracker.setPv2Points(foodTrackerRes.getPoint());
                    // The server's whole-serving count is only logged; the local row always stores
                    // 1.
                    LogUtils.d("[foodTrackerRes.getServingsWhole() = ]" + foodTrackerRes.getServingsWhole());
                    foodTracker.setServingsWhole(1);
                    foodTracker.setServings(foodTrackerRes.getServings());
                    foodTracker.setServingsFractionId((int) foodTrackerRes.getServingsFractionId());
                    foodTracker.setRecordDate(new Date(foodTrackerRes.getCreatedDate()));
                    foodTracker.setType(foodType);

                    try {
                        dbUtilsForFood.save(foodTracker);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    FoodRecent foodRecent = new FoodRecent();
                    foodRecent.setArchived(foodTrackerRes.getArchived());
                    foodRecent.setAskedFavorite(0);
                    foodRecent.setFoodId(foodTrackerRes.getFoodId());
                    foodRecent.setPoints(foodTrackerRes.getPoint());
                    foodRecent.setId(foodTrackerRes.getId());
                    // The recent row's modified date is trackDate, while its record date comes
                    // from the server's created date.
                    foodRecent.setLastModifiedDate(trackDate);
                    foodRecent.setServing_whole(1);
                    foodRecent.setServing_fraction_id(foodTrackerRes.getServingsFractionId());
                    foodRecent.setPortionId(foodTrackerRes.getPortionId());
                    foodRecent.setRecordDate(new Date(foodTrackerRes.getCreatedDate()));
                    foodRecent.setType(foodType);

                    try {
                        dbUtilsForFood.save(foodRecent);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                } else {

                    try {
                        FoodTrackerResponse foodTrackerResponse = (FoodTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                        foodTrackerRes = foodTrackerResponse.getFoodTracker();

                        FoodTracker foodTracker = dbUtilsForFood.findById(FoodTracker.class, trackerID);
                        foodTracker.setLastModifiedDate(new Date(foodTrackerRes.getLastModifiedDate()));
                        foodTracker.setPv1Points(foodTrackerRes.getPoint());
                        foodTracker.setPv2Points(foodTrackerRes.getPoint());
                        foodTracker.setMealTimeId(contentType.getDBValue());

                        dbUtilsForFood.update(foodTracker);

                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    FoodRecent foodRecent = new FoodRecent();
                    foodRecent.setArchived(foodTrackerRes.getArchived());
                    foodRecent.setAskedFavorite(0);
                    foodRecent.setFoodId(foodTrackerRes.getFoodId());
                    foodRecent.setPoints(foodTrackerRes.getPoint());
                    foodRecent.setId(foodTrackerRes.getId());
                    foodRecent.setLastModifiedDate(trackDate);
                    foodRecent.setServing_whole(1);
                    foodRecent.setServing_fraction_id(-1L);
                    foodRecent.setPortionId(-1L);
                    foodRecent.setRecordDate(new Date(foodTrackerRes.getCreatedDate()));
                    foodRecent.setType(foodType);

                    try {
                        dbUtilsForFood.update(foodRecent);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }

                // The trackDate extra is added here, unlike the offline paths.
                Intent intent = new Intent(QuickAddActivity.this, TrackerMainPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("trackDate", trackDate);
                setResult(30, intent);
                startActivity(intent);
            }
        }.begin();
    }

    @OnClick(R.id.btActivityButton)
    public void onClickActivityAddToTrackerButton(View view) {
        // validateActivityDetails runs first because it also stores the trimmed name in
        // activityName, which the save paths read. Activities are always created as new entries;
        // this screen has no activity edit path.
        if (validateActivityDetails() && validateName(etActivityName)) {
            btActivityButton.setEnabled(false);
            if (NetUtils.hasConnectivity(QuickAddActivity.this)) {
                beginLoading();
                LogUtils.d("[Begin - Transfer Member Activity To Server...]");
                transferMemberActivityToServer();
                LogUtils.d("[End - Transfer Member Activity To Server...]");
            } else {
                LogUtils.d("[Begin - Handle Member Activity Locally...]");
                handleMemberActivityLocally();
                LogUtils.d("[End - Handle Member Activity Locally...]");
            }
        }
    }

    /**
     * The member id is taken and saved before the tracker id is looked up. Both lookups use the
     * track date's milliseconds, and the tracker and recent rows then share trackID.
     */
    private void handleMemberActivityLocally() {
        LogUtils.e("&&&&&&&&&&&&&& trackDate =" + trackDate.getTime() + "; " + trackDate);
        long activityID = dbHandler.getMaxActivityMemberIdByDate(trackDate.getTime());
        LogUtils.e("************** activityID =" + new Date(activityID).getTime() + "; " + new Date(activityID));

        insertMemberActivityDB(activityID);

        long trackID = dbHandler.getMaxActivityTrackerIdByDate(trackDate.getTime());

        insertMemberActivityTrackerDB(trackID, activityID);

        insertMemberActivityToRecentDB(trackID, activityID);

        Intent intent = new Intent(QuickAddActivity.this, TrackerMainPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(30, intent);
        startActivity(intent);
    }

    /**
     * Stores activityName as both name and description, with record date trackDate and the
     * quick-add activity type.
     */
    private void insertMemberActivityDB(long activityID) {
        ActivityMember activityMember = new ActivityMember();
        activityMember.setArchived(0);
        activityMember.setDescription(activityName);
        activityMember.setId(activityID);
        activityMember.setLastModifiedDate(new Date());
        activityMember.setName(activityName);
        activityMember.setRecordDate(trackDate);
        activityMember.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());

        try {
            dbUtilsForFood.save(activityMember);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the online activity chain. It sends the name as both name and note, duration
     * "0", intensity "-1", and the points as a string.
     */
    private void transferMemberActivityToServer() {
        new CustomAppUtils.NetWorkHandler(this) {

            @Override
            protected void handlerSuccess() {
            }

            @Override
            protected void afterFail() {

            }

            @Override
            protected void handlerFail() {
                endLoading();
                btActivityButton.setEnabled(true);
            }

            @Override
            protected ResultEntity executeCall() {
                MemberActivityEntity memberActivity = new MemberActivityEntity();
                memberActivity.setName(activityName);
                memberActivity.setNote(activityName);
                memberActivity.setDuration("0");
                memberActivity.setIntensity("-1");
                memberActivity.setPoint(String.valueOf(activityPoints));
                memberActivity.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());

                ResultEntity resultEntity = wwemWebservice.addMemberActivity(memberActivity);

                CustomAppUtils.testCallAPIFailCase(resultEntity);
                return resultEntity;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                MemberActivityResponse memberActivityResponse = (MemberActivityResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                final Activity activity = memberActivityResponse.getMemberActivity();

                ActivityMember activityMember = new ActivityMember();
                activityMember.setArchived(0);
                activityMember.setDescription(activityName);
                activityMember.setId(activity.getId());
                activityMember.setLastModifiedDate(new Date(activity.getLastModifiedDate()));
                activityMember.setName(activityName);
                activityMember.setRecordDate(new Date(activity.getCreatedDate()));
                activityMember.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());

                try {
                    dbUtilsForFood.save(activityMember);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        transferMemberActivityTrackerToServer(activity);
                    }
                });

            }

        }.begin();
    }

    /**
     * Uses trackID as the recent row's id and the current time for both dates; the food recent row
     * uses trackDate instead.
     */
    private void insertMemberActivityToRecentDB(long trackID, long activityID) {
        ActivityRecent activityRecent = new ActivityRecent();
        activityRecent.setActivityId(activityID);
        activityRecent.setArchived(0);
        activityRecent.setAskedFavorite(0);
        activityRecent.setId(trackID);
        activityRecent.setLastModifiedDate(new Date());
        activityRecent.setPoints(activityPoints);
        activityRecent.setRecordDate(new Date());
        activityRecent.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());

        try {
            dbUtilsForFood.save(activityRecent);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a quick-add tracker row with duration 0, intensity -1 and weight -1. The record date
     * is built from trackID read as milliseconds.
     */
    private void insertMemberActivityTrackerDB(long trackID, long activityID) {
        ActivityTracker activityTracker = new ActivityTracker();
        activityTracker.setId(trackID);
        activityTracker.setActivityId(activityID);
        activityTracker.setActivityName(activityName);
        activityTracker.setArchived(0);
        activityTracker.setDuration(0);
        activityTracker.setIntensity(-1);
        activityTracker.setWeight(-1);
        activityTracker.setLastModifiedDate(new Date());
        activityTracker.setPoints(activityPoints);
        activityTracker.setRecordDate(new Date(trackID));
        activityTracker.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());

        try {
            dbUtilsForFood.save(activityTracker);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Second step of the online activity chain. It links the tracker to activity.getId() and sends
     * trackDate's milliseconds as the created date.
     */
    private void transferMemberActivityTrackerToServer(final Activity activity) {
        new CustomAppUtils.NetWorkHandler(this) {

            @Override
            protected void handlerSuccess() {
                endLoading();
            }

            @Override
            protected void afterFail() {

            }

            @Override
            protected void handlerFail() {
                endLoading();
                btActivityButton.setEnabled(true);
            }

            @Override
            protected ResultEntity executeCall() {
                ActivityTrackerBean activityTrackerBean = new ActivityTrackerBean();
                activityTrackerBean.setActivityId(activity.getId());
                activityTrackerBean.setActivityName(activityName);
                activityTrackerBean.setActivityType(Constants.Activity_Type.QUICK_ADD.getDBValue());
                activityTrackerBean.setPoint(activityPoints);
                activityTrackerBean.setCreatedDate(trackDate.getTime());

                ResultEntity resultEntity = wwemWebservice.addActivityTracker(activityTrackerBean);

                CustomAppUtils.testCallAPIFailCase(resultEntity);
                return resultEntity;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                ActivityTrackerResponse activityTrackerResponse = (ActivityTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                ActivityTrackerRes activityTrackerRes = activityTrackerResponse.getActivityTracker();

                if (activityTrackerRes != null) {
                    ActivityTracker activityTracker = new ActivityTracker();
                    activityTracker.setId(activityTrackerRes.getId());
                    activityTracker.setActivityId(activityTrackerRes.getActivityId());
                    activityTracker.setActivityName(activityName);
                    activityTracker.setArchived(0);
                    activityTracker.setDuration(0);
                    activityTracker.setIntensity(-1);
                    activityTracker.setWeight(-1);
                    activityTracker.setLastModifiedDate(new Date(activityTrackerRes.getLastModifiedDate()));
                    activityTracker.setPoints(activityPoints);
                    activityTracker.setRecordDate(new Date(activityTrackerRes.getCreatedDate()));
                    activityTracker.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());

                    try {
                        dbUtilsForFood.save(activityTracker);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                if (activityTrackerRes != null) {
                    ActivityRecent activityRecent = new ActivityRecent();
                    activityRecent.setActivityId(activityTrackerRes.getActivityId());
                    activityRecent.setArchived(0);
                    activityRecent.setAskedFavorite(0);
                    activityRecent.setId(activityTrackerRes.getId());
                    activityRecent.setPoints(activityPoints);
                    activityRecent.setLastModifiedDate(new Date(activityTrackerRes.getLastModifiedDate()));
                    activityRecent.setRecordDate(new Date(activityTrackerRes.getCreatedDate()));
                    activityRecent.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());

                    try {
                        dbUtilsForFood.save(activityRecent);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                Intent intent = new Intent(QuickAddActivity.this, TrackerMainPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("trackDate", trackDate);
                setResult(30, intent);
                startActivity(intent);
            }

        }.begin();
    }

    /**
     * Checks the name first, then the points, after trimming, so only the first problem is
     * alerted. For example, a name of "   " fails as empty.
     */
    private boolean validateFoodDetails() {
        boolean isValidate = false;
        if (TextUtils.isEmpty(etFoodName.getText().toString().trim())) {
            UIUtil.alert(QuickAddActivity.this, getString(R.string.Please_input_a_food_name), etFoodName);
        } else if (TextUtils.isEmpty(etFoodPoints.getText().toString().trim())) {
            UIUtil.alert(QuickAddActivity.this, getString(R.string.Please_input_a_food_points), etFoodPoints);
        } else {
            isValidate = true;
        }

        return isValidate;
    }

    /**
     * Besides validating, this stores the trimmed name in activityName. Save paths depend on that,
     * so it must run before them.
     */
    private boolean validateActivityDetails() {
        boolean isValidate = false;
        activityName = etActivityName.getText().toString().trim();
        if (TextUtils.isEmpty(etActivityName.getText().toString().trim())) {
            UIUtil.alert(QuickAddActivity.this, getString(R.string.Please_input_an_activity_name), etActivityName);
        } else if (TextUtils.isEmpty(etActivityPoints.getText().toString().trim())) {
            UIUtil.alert(QuickAddActivity.this, getString(R.string.Please_input_an_activity_points), etActivityPoints);
        } else {
            isValidate = true;
        }

        return isValidate;
    }

    /**
     * Delegates to the superclass back handling, leaving the screen without saving.
     */
    @OnClick(R.id.btRecBack)
    public void btRecBackClick(View view){
        super.onBackPressed();
    }
}
