/*
 * Adds or edits one quick food entry, or adds one quick activity entry, on the tracker for a given
 * date, then sends the user back to the tracker main page. onCreate reads the serializable extra
 * "serial": a FoodItemEdit preloads the food card, and any other value is cast to ActivitesEdit
 * and opens the activity card. Each add button validates the input. With connectivity it calls the
 * web service through a CustomAppUtils.NetWorkHandler and copies the server's answer into local
 * tables; without connectivity it writes the local rows directly. Both paths usually finish in the
 * favorite-prompt check, which may mark the item as a favorite before opening TrackerMainPage.
 * Shared fields such as foodPoints, activityPoints, contentType, trackDate and isFoodCalc are read
 * later by text watchers, animation callbacks and network callbacks, so their current values at
 * callback time decide what is shown and saved.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.details;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;
import com.belvarex.wwtrackerem.app.models.View.ActivitesEdit;
import com.belvarex.wwtrackerem.app.models.View.ActivityFavEntity;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityTrackerBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FoodTrackerRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FoodTrackerUpdateRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberActivityEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ReminderRequest;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Activity;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ActivityTrackerRes;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ActivityTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.FoodTrackerRes;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.FoodTrackerResponse;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.MemberActivityResponse;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import java.io.Serializable;
import java.util.Date;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends TitleBarActivity and uses members it does not declare: dbUtilsForFood, wwemWebservice,
 * beginLoading/endLoading, and the favorite and tracked-three-times lookups. All of these come
 * from the superclass.
 */
public class DetailQuickAddActivity extends TitleBarActivity {
    @ViewInject(R.id.rlActivityDetailsAndPointAndButton)
    private RelativeLayout rlActivityDetailsAndPointAndButton;
    /**
     * flipView shows this food card while the activity card is hidden, and the reverse.
     */
    @ViewInject(R.id.rlFoodDetailsAndPointAndButton)
    private RelativeLayout rlFoodDetailsAndPointAndButton;

    /**
     * setPoints animates this badge whenever the food points change while the food card is
     * selected.
     */
    @ViewInject(R.id.rlFoodPoints)
    private RelativeLayout rlFoodPoints;
    @ViewInject(R.id.rlActivityPoints)
    private RelativeLayout rlActivityPoints;

    /**
     * initUI disables both food fields, so their text comes only from the extra passed in by the
     * caller.
     */
    @ViewInject(R.id.etFoodName)
    private EditText etFoodName;
    @ViewInject(R.id.etFoodPoints)
    private EditText etFoodPoints;
    @ViewInject(R.id.etActivityPoints)
    private EditText etActivityPoints;
    @ViewInject(R.id.etActivityName)
    private EditText etActivityName;

    @ViewInject(R.id.tvFoodPoint)
    private TextView tvFoodPoint;
    @ViewInject(R.id.tvActivityPoint)
    private TextView tvActivityPoint;
    @ViewInject(R.id.tvFoodAdd)
    private TextView tvFoodAdd;
    @ViewInject(R.id.tvActivityAdd)
    private TextView tvActivityAdd;

    @ViewInject(R.id.btFoodButton)
    private Button btFoodButton;
    @ViewInject(R.id.btActivityButton)
    private Button btActivityButton;

    @ViewInject(R.id.rlFoodAndActivity)
    private RelativeLayout rlFoodAndActivity;
    /**
     * Offers four meal slots. The position chosen here sets contentType, which becomes the meal
     * time id in requests and local rows.
     */
    @ViewInject(R.id.spinMealStyle)
    private Spinner spinMealStyle;

    /**
     * Acts as the food tab. pressFoodCalc and pressActivityCalc swap its colours with the activity
     * tab to mark which card is selected.
     */
    @ViewInject(R.id.activity_quick_add_btFood)
    private RelativeLayout rlFood;
    @ViewInject(R.id.activity_quick_add_btActivity)
    private RelativeLayout rlActivity;

    /**
     * When true, a new tracker row is created. When false, the existing row trackerID is updated.
     * The activity path forces this to true.
     */
    private boolean fromSearchList;
    private String foodName;
    /**
     * Starts from the extra. The etFoodPoints watcher then keeps it in step with the field, and it
     * is sent in every food request and local row.
     */
    private int foodPoints;
    /**
     * Holds the type stored on tracker, recent and favorite food rows. It defaults to QUICK_FOOD
     * when the extra has no type or type 0.
     */
    private int foodType;
    /**
     * Holds the selected meal slot. Its getDBValue() is used as the spinner position and as the
     * stored meal time id, so it must be non-null before initUI runs.
     */
    private Constants.ContentType contentType;
    private String activityName;
    private int activityPoints;

    /**
     * Holds the food id from the extra, or 0 when the extra's id is null. The add path sends it to
     * the server as the food to track.
     */
    private long foodID;
    /**
     * Holds the id of the tracker row being edited. It is read only when fromSearchList is false,
     * both for the update request and for the local lookup by id.
     */
    private long trackerID;
    /**
     * Holds the day being tracked. The save paths call trackDate.getTime(), and gotoNextPage
     * passes it to TrackerMainPage, so the extra must supply it.
     */
    private Date trackDate;

    /**
     * Supplies the next local tracker id for a date. Only the offline paths use it.
     */
    private CommonDBHandler dbHandler;

    /**
     * Exactly one of foodItemEdit and activitesEdit is set, depending on the class of the "serial"
     * extra. Later code tests activitesEdit for null to tell the two modes apart.
     */
    private FoodItemEdit foodItemEdit;
    private ActivitesEdit activitesEdit;
    private Random random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_add_details);
        // Wraps the inherited dbUtilsForFood so the offline paths can ask for the highest tracker
        // id on a date.
        dbHandler = new CommonDBHandler(this, dbUtilsForFood);
        // Must run before clickFoodTab or clickActivityTab below, because those touch the injected
        // tab views and the animated container.
        ViewUtils.inject(this);

        Serializable itemEdit = getIntent().getSerializableExtra("serial");
        if (itemEdit != null) {
            // The class of the extra chooses the mode. A FoodItemEdit means food, and anything
            // else is treated as an activity.
            if (itemEdit instanceof FoodItemEdit) {
                foodItemEdit = (FoodItemEdit) itemEdit;
                // For example, a type of null or 0 becomes QUICK_FOOD's database value, while a
                // type of 7 stays 7.
                foodType = (foodItemEdit.type == null || foodItemEdit.type == 0) ? Constants.Food_Type.QUICK_FOOD.getDBValue() : foodItemEdit.type;
                foodName = foodItemEdit.foodName;
                foodPoints = foodItemEdit.point;
                contentType = foodItemEdit.contentType;
                fromSearchList = foodItemEdit.fromSearchList;
                trackerID = foodItemEdit.trackId;
                foodID = foodItemEdit.id == null ? 0 : foodItemEdit.id;

                trackDate = foodItemEdit.trackDate;

                // Selects the food card before initUI runs. setPoints in initUI reads isFoodCalc,
                // so the right badge is animated only if the tab is chosen first.
                clickFoodTab();
            } else {
                // Casts any non-food extra straight to ActivitesEdit. An extra of another
                // Serializable class would throw ClassCastException here.
                activitesEdit = (ActivitesEdit) itemEdit;
                trackDate = activitesEdit.trackerDate;

                // The food card is unused in this mode, but initUI calls
                // spinMealStyle.setSelection(contentType.getDBValue()). contentType therefore
                // needs a value here, and LUNCH is used; foodType and fromSearchList get defaults
                // as well.
                contentType = Constants.ContentType.LUNCH;
                foodType = Constants.Food_Type.QUICK_FOOD.getDBValue();
                fromSearchList = true;

                // With no activityWW, the name becomes "" and the points 0. Otherwise they are
                // taken from the activity carried by the extra.
                activityName = activitesEdit.activityWW == null ? "" : activitesEdit.activityWW.getName();
                activityPoints = activitesEdit.activityWW == null ? 0 : activitesEdit.activityWW.getPoints();
                // A quick-add activity starts blank so the user can type the name and points.
                // initUI enables those two fields only in this case.
                if (activitesEdit.isQuickAdd) {
                    activityName = "";
                    activityPoints = 0;
                }

                clickActivityTab();
            }
        }

        LogUtils.e("@ tracker Date = " + trackDate);

        // The network handlers in this class all call through this inherited field, so it must be
        // set before any button can be pressed.
        wwemWebservice = WWEMWebservice.getInstance(this);

        super.setTitleBarDisplay(true);
        super.setBarBackBtn(false);
        super.setTitleBarText(getResources().getString(R.string.title_quick_add));

        LinearLayout layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
        LinearLayout layout_header = (LinearLayout) findViewById(R.id.layout_top_header);

        ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
        ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);

        // In express mode the express header replaces the normal header, and the back image is
        // swapped with it.
        if (Constants.isExpress) {

            layout_header_express.setVisibility(View.VISIBLE);

            layout_header.setVisibility(View.GONE);
            trckr_bck.setVisibility(View.GONE);
            smpl_bck.setVisibility(View.VISIBLE);
        }

        // initUI fills the fields before initUIAction attaches the text watchers. The initial text
        // therefore does not trigger the watchers, which is why both button states are computed
        // explicitly next.
        initUI();
        initUIAction();
        // Sets the starting enabled state of both add buttons from the text just placed in the
        // fields. An empty name, for example, leaves the button disabled.
        setFoodAddtoTrackerButtonStatus();
        setActivityAddtoTrackerButtonStatus();

        random = new Random(86400000L);
    }

    /**
     * Enables the food add button only when both name and points are non-empty. The name and
     * points watchers call this after every edit.
     */
    private void setFoodAddtoTrackerButtonStatus() {
        if (!StringUtils.isEmpty(etFoodName.getText()) && !StringUtils.isEmpty(etFoodPoints.getText())) {
            btFoodButton.setEnabled(true);
        } else {
            btFoodButton.setEnabled(false);
        }
    }

    /**
     * Uses the same rule for the activity button: name and points must both be non-empty.
     */
    private void setActivityAddtoTrackerButtonStatus() {
        if (!StringUtils.isEmpty(etActivityName.getText()) && !StringUtils.isEmpty(etActivityPoints.getText())) {
            btActivityButton.setEnabled(true);
        } else {
            btActivityButton.setEnabled(false);
        }
    }

    @Override
    protected void initUI() {
        // Copies the values only when an extra exists. In food mode the activity fields receive ""
        // and "0", because activityName is null and activityPoints is 0; in activity mode the food
        // fields receive null text and "0".
        if (getIntent().getSerializableExtra("serial") != null) {
            etFoodName.setText(foodName);
            etFoodPoints.setText(foodPoints + "");
            etActivityName.setText(activityName);
            etActivityPoints.setText(activityPoints + "");
        }
        // The fields are read-only, so their values come only from the extra, except that a
        // quick-add activity lets the user type the activity name and points.
        etFoodName.setEnabled(false);
        etFoodPoints.setEnabled(false);
        etActivityName.setEnabled(activitesEdit != null && activitesEdit.isQuickAdd);
        etActivityPoints.setEnabled(activitesEdit != null && activitesEdit.isQuickAdd);

        // Animates the badge of whichever card isFoodCalc selects. The points text is written when
        // the animation ends.
        setPoints();

        // The order here (breakfast, lunch, dinner, snack) must match the position switch below.
        // setSelection also uses contentType.getDBValue() as a position, so those values must line
        // up with the same order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.food_spinner_item_ext, new String[]{getResources().getString(R.string.uppercase_breakfast),
                getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinMealStyle.setAdapter(adapter);
        spinMealStyle.setSelection(contentType.getDBValue());
        spinMealStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Maps spinner positions to ContentType: 0 is breakfast, 1 lunch, 2 dinner and 3
                // snack. The default covers any other position by choosing breakfast.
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
     * Requires at least three characters, counted on the untrimmed text. The caller first rejects
     * a blank name through validateFoodDetails or validateActivityDetails. On failure it shows the
     * alert with the field passed to UIUtil.alert and returns false.
     */
    private boolean validateName(EditText editText) {
        boolean passFlag = false;
        if (!StringUtils.isEmpty(editText.getText()) && editText.getText().length() >= 3) {
            passFlag = true;
        } else {
            UIUtil.alert(DetailQuickAddActivity.this, getString(R.string.name_can_not_be_less_than_3_charactors), editText);
        }
        return passFlag;
    }

    @Override
    protected void initUIAction() {
        // The name watchers only recompute the add button's enabled state. Name changes do not
        // animate the badge.
        etFoodName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                setFoodAddtoTrackerButtonStatus();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        etFoodPoints.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // An empty field counts as 0 points, and "12" becomes 12. Text that
                // Integer.valueOf cannot parse as an int, such as a value above 2147483647, throws
                // NumberFormatException.
                foodPoints = "".equals(s.toString()) ? 0 : Integer.valueOf(s.toString());
                // Refreshes the animated badge first and then the button state, so the badge
                // always reflects the value just parsed.
                setPoints();
                setFoodAddtoTrackerButtonStatus();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        etActivityName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                setActivityAddtoTrackerButtonStatus();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        etActivityPoints.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Applies the same parsing to activity points. Empty text gives 0, and otherwise
                // the text must parse as an int.
                activityPoints = "".equals(s.toString()) ? 0 : Integer.valueOf(s.toString());
                setPoints();
                setActivityAddtoTrackerButtonStatus();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    @Override
    protected void initEnd() {
    }

    /**
     * Records which card is selected: true for food, false for activity. The animation callbacks
     * read this flag when an animation ends rather than when it starts, so the last tab tapped
     * decides what every pending animation shows.
     */
    private boolean isFoodCalc = true;

    @OnClick(R.id.activity_quick_add_btFood)
    public void onClickFoodTab(View view) {
        clickFoodTab();
    }

    /**
     * Marks food as selected, recolours the tabs, starts the card flip and records the
     * "act_track_food_quick" UI event on the application.
     */
    private void clickFoodTab() {
        isFoodCalc = true;

        pressFoodCalc();
        flipView();

        ((MizarApp)getApplication()).trackUIEvent("act_track_food_quick");
    }

    @OnClick(R.id.activity_quick_add_btActivity)
    public void onClickActivityTab(View view) {
        clickActivityTab();
    }

    /**
     * Mirrors clickFoodTab for the activity card and records the "act_track_act_quick" event.
     */
    private void clickActivityTab() {
        isFoodCalc = false;

        pressActivityCalc();
        flipView();

        ((MizarApp)getApplication()).trackUIEvent("act_track_act_quick");
    }

    /**
     * Gives the selected food tab the background_sub_color background and the actionbar_bg text.
     * The activity tab gets the two colours the other way round.
     */
    private void pressFoodCalc() {
        rlFood.setBackgroundColor(getResources().getColor(R.color.background_sub_color));
        rlActivity.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
        tvFoodAdd.setTextColor(getResources().getColor(R.color.actionbar_bg));
        tvActivityAdd.setTextColor(getResources().getColor(R.color.background_sub_color));
    }

    private void pressActivityCalc() {
        rlActivity.setBackgroundColor(getResources().getColor(R.color.background_sub_color));
        rlFood.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
        tvFoodAdd.setTextColor(getResources().getColor(R.color.background_sub_color));
        tvActivityAdd.setTextColor(getResources().getColor(R.color.actionbar_bg));
    }

    /**
     * Runs a two-phase flip. cointhin plays on the container, the visible card is swapped when
     * that ends, and coinfat then plays. The swap is hidden in the middle of the flip.
     */
    private void flipView() {
        final Animation coinFlip = AnimationUtils.loadAnimation(this, R.anim.cointhin);
        coinFlip.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Checks the flag only at the end of the first phase. A tab tapped during the
                // animation therefore still decides which card becomes visible.
                if (isFoodCalc) {
                    rlActivityDetailsAndPointAndButton.setVisibility(View.GONE);
                    rlFoodDetailsAndPointAndButton.setVisibility(View.VISIBLE);
                } else {
                    rlFoodDetailsAndPointAndButton.setVisibility(View.GONE);
                    rlActivityDetailsAndPointAndButton.setVisibility(View.VISIBLE);
                }

                rlFoodAndActivity.startAnimation(AnimationUtils.loadAnimation(DetailQuickAddActivity.this, R.anim.coinfat));
            }
        });
        rlFoodAndActivity.startAnimation(coinFlip);
    }

    /**
     * Uses the same thin-then-fat animation on the points badge of the selected card. The text is
     * set between the two phases, so the new number appears mid-flip.
     */
    private void setPoints() {
        final Animation coinFlip = AnimationUtils.loadAnimation(this, R.anim.cointhin);
        coinFlip.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFoodCalc) {
                    // Reads foodPoints when the animation ends, so quick successive edits show the
                    // latest parsed value.
                    tvFoodPoint.setText("" + foodPoints);
                    rlFoodPoints.startAnimation(AnimationUtils.loadAnimation(DetailQuickAddActivity.this, R.anim.coinfat));
                } else {
                    tvActivityPoint.setText("" + activityPoints);
                    rlActivityPoints.startAnimation(AnimationUtils.loadAnimation(DetailQuickAddActivity.this, R.anim.coinfat));
                }
            }
        });

        if (isFoodCalc) {
            rlFoodPoints.startAnimation(coinFlip);
        } else {
            rlActivityPoints.startAnimation(coinFlip);
        }
    }

    @OnClick(R.id.btFoodButton)
    public void onClickFoodAddToTrackerButton(View view) {
        // Stores the trimmed name before validation. Both the server request and local rows read
        // foodName rather than the field.
        foodName = etFoodName.getText().toString().trim();

        // The checks short-circuit: validateFoodDetails alerts on an empty name or empty points
        // first, and only then does validateName enforce the three-character minimum.
        if (validateFoodDetails() && validateName(etFoodName)) {
            // Disabling the button blocks a second submit while the request is pending. Only the
            // network handler's handlerFail turns it back on.
            btFoodButton.setEnabled(false);

            // With connectivity the request goes to the server; otherwise the rows are written
            // locally at once.
            if (NetUtils.hasConnectivity(this)) {
                beginLoading();
                transferMemberFoodTrackerToServer(foodID);
            } else {
                handleMemberFoodLocally();
            }
        }
    }

    /**
     * Writes the food entry locally. When adding, it asks dbHandler for the next tracker id on
     * trackDate and uses it for both the tracker row and the recent row. When editing, both rows
     * are keyed by trackerID.
     */
    private void handleMemberFoodLocally() {
        // Copies the field into a local variable of the same name, so the calls below use the food
        // id as it stands now.
        long foodID = this.foodID;
        if (fromSearchList) {
            long trackID = dbHandler.getMaxFoodTrackerIdByDate(trackDate.getTime());
            insertMemberFoodTrackerDB(trackID, foodID);
            insertMemberFoodToRecentDB(trackID, foodID);
        } else {
            insertMemberFoodTrackerDB(trackerID, foodID);
            insertMemberFoodToRecentDB(trackerID, foodID);
        }

        // Ends with the favorite-prompt check, typed as QUICK_FOOD. Depending on the saved
        // setting, that check may navigate at once, ask the user, or add a favorite.
        checkFoodTracked3Times(foodID, Constants.Food_Type.QUICK_FOOD, trackDate);
    }

    /**
     * When adding, builds a new FoodMember with zeroed fat, carbs, fiber and protein under the
     * given id. When editing, loads the row by id and updates only the name, points and modified
     * date.
     */
    private void insertMemberFoodDB(long foodID) {
        if (fromSearchList) {
            FoodMember foodMember = new FoodMember();
            foodMember.setFoodName(foodName);
            foodMember.setId(foodID);
            foodMember.setPoints(foodPoints);
            foodMember.setArchived(0);
            foodMember.setType(foodType);
            foodMember.setFat(0f);
            foodMember.setCarbs(0f);
            foodMember.setFiber(0f);
            foodMember.setProtein(0f);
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
                // If no row exists, findById yields nothing to update. The resulting
                // NullPointerException is caught and printed, and nothing else is changed.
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
     * Gives the recent row the tracker row's id, so the two stay paired. Adding saves a new row;
     * editing calls update, which matches the existing row by that id.
     */
    private void insertMemberFoodToRecentDB(long trackID, long foodID) {
        FoodRecent foodRecent = new FoodRecent();
        foodRecent.setArchived(0);
        foodRecent.setAskedFavorite(0);
        foodRecent.setFoodId(foodID);
        foodRecent.setPoints(foodPoints);
        foodRecent.setServing_whole(1);
        // Uses the same -1 portion and fraction values as the tracker row and the server request,
        // with one whole serving.
        foodRecent.setServing_fraction_id(Long.valueOf(-1));
        foodRecent.setPortionId(Long.valueOf(-1));
        foodRecent.setId(trackID);
        // Dates the recent row by trackDate. The tracker row, by contrast, dates itself from its
        // own id.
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
     * When adding, creates a tracker row with one whole serving and the current meal slot. When
     * editing, loads the row by the trackerID field and rewrites both point columns and the meal
     * slot.
     */
    private void insertMemberFoodTrackerDB(long trackID, long foodID) {
        if (fromSearchList) {
            FoodTracker foodTracker = new FoodTracker();
            foodTracker.setArchived(0);
            foodTracker.setFoodId(foodID);
            foodTracker.setId(trackID);
            foodTracker.setPortionId((long) -1);
            foodTracker.setServingsWhole(1);
            foodTracker.setServings(0f);
            foodTracker.setServingsFractionId(-1);
            foodTracker.setLastModifiedDate(new Date());
            foodTracker.setMealTimeId(contentType.getDBValue());
            foodTracker.setPv2Points(foodPoints);
            // Turns the tracker id itself into the record date as milliseconds. For example, an id
            // of 1500 gives a date 1.5 seconds after the epoch, so ids from dbHandler must be
            // timestamps on trackDate for the row to fall on that day.
            foodTracker.setRecordDate(new Date(trackID));
            foodTracker.setType(foodType);
            try {
                dbUtilsForFood.save(foodTracker);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            try {
                LogUtils.e("FoodTracker id : " + trackerID);
                // Looks up the trackerID field rather than the trackID parameter. The edit path in
                // handleMemberFoodLocally passes trackerID, so both hold the same value there.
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
     * Sends the food entry through a NetWorkHandler. executeCall builds an add request or an
     * update request, depending on fromSearchList. afterSuccess copies the server's tracker into
     * local rows and then starts the favorite check on the UI thread. handlerFail ends loading and
     * re-enables the add button.
     */
    private void transferMemberFoodTrackerToServer(final long foodID) {
        new CustomAppUtils.NetWorkHandler(this) {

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
                ResultEntity resultEntity;
                if (fromSearchList) {
                    FoodTrackerRequest foodTrackerRequest = new FoodTrackerRequest();
                    foodTrackerRequest.setFoodId(foodID);
                    foodTrackerRequest.setMealTime(contentType.getDBValue());
                    foodTrackerRequest.setPoint(foodPoints);
                    foodTrackerRequest.setServingsWhole(1);
                    foodTrackerRequest.setServingsFractionId((long) -1);
                    // Sends trackDate as the created date, so the server files the entry on the
                    // tracked day rather than on today.
                    foodTrackerRequest.setCreatedDate(trackDate.getTime());
                    foodTrackerRequest.setType(foodType);

                    resultEntity = wwemWebservice.addFoodTracker(foodTrackerRequest);
                } else {
                    // The update request carries the existing tracker id and no created date, so
                    // the entry keeps its original day on the server.
                    FoodTrackerUpdateRequest foodTrackerRequest = new FoodTrackerUpdateRequest();
                    foodTrackerRequest.setId(trackerID);
                    foodTrackerRequest.setFoodId(foodID);
                    foodTrackerRequest.setMealTime(contentType.getDBValue());
                    foodTrackerRequest.setPoint(foodPoints);
                    foodTrackerRequest.setServingsFractionId((long) -1);
                    foodTrackerRequest.setServingsWhole(1);
                    foodTrackerRequest.setServings(0f);
                    foodTrackerRequest.setType(foodType);
                    foodTrackerRequest.setPortionId((long) -1);

                    resultEntity = wwemWebservice.updateFoodTracker(foodTrackerRequest);
                }

                CustomAppUtils.testCallAPIFailCase(resultEntity);
                return resultEntity;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // Both branches below assign this variable, and it is read after them to get the
                // food id for the favorite check.
                FoodTrackerRes foodTrackerRes = null;
                if (fromSearchList) {
                    FoodTrackerResponse foodTrackerResponse = (FoodTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    foodTrackerRes = foodTrackerResponse.getFoodTracker();

                    // Keys the local copy by the server's tracker id, so later edits can find the
                    // row through findById.
                    FoodTracker foodTracker = new FoodTracker();
                    foodTracker.setArchived(0);
                    foodTracker.setFoodId(foodTrackerRes.getFoodId());
                    foodTracker.setId(foodTrackerRes.getId());
                    foodTracker.setPortionId(foodTrackerRes.getPortionId());
                    foodTracker.setLastModifiedDate(new Date(foodTrackerRes.getLastModifiedDate()));
                    foodTracker.setMealTimeId(foodTrackerRes.getMealTime());
                    foodTracker.setPv2Points(foodTrackerRes.getPoint());
                    LogUtils.d("[foodTrackerRes.getServingsWhole() = ]" + foodTrackerRes.getServingsWhole());
                    // Stores one whole serving whatever the server returns. The server value is
                    // only logged.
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

                    // Gives the recent row the server's tracker id, pairing it with the tracker
                    // row just saved.
                    FoodRecent foodRecent = new FoodRecent();
                    foodRecent.setArchived(foodTrackerRes.getArchived());
                    foodRecent.setAskedFavorite(0);
                    foodRecent.setFoodId(foodTrackerRes.getFoodId());
                    foodRecent.setPoints(foodTrackerRes.getPoint());
                    foodRecent.setId(foodTrackerRes.getId());
                    // Takes the modified date from trackDate, while the record date comes from the
                    // server's created date.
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
                        // Updates the local tracker row found by trackerID, overwriting both point
                        // columns with the server's point value and the meal slot with the local
                        // selection.
                        FoodTracker foodTracker = dbUtilsForFood.findById(FoodTracker.class, trackerID);
                        foodTracker.setLastModifiedDate(new Date(foodTrackerRes.getLastModifiedDate()));
                        foodTracker.setPv1Points(foodTrackerRes.getPoint());
                        foodTracker.setPv2Points(foodTrackerRes.getPoint());
                        foodTracker.setMealTimeId(contentType.getDBValue());
                        dbUtilsForFood.update(foodTracker);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    // Updates the recent row under the server's tracker id, with fixed -1 fraction
                    // and portion values.
                    FoodRecent foodRecent = new FoodRecent();
                    foodRecent.setArchived(foodTrackerRes.getArchived());
                    foodRecent.setAskedFavorite(0);
                    foodRecent.setFoodId(foodTrackerRes.getFoodId());
                    foodRecent.setPoints(foodTrackerRes.getPoint());
                    foodRecent.setId(foodTrackerRes.getId());
                    foodRecent.setLastModifiedDate(trackDate);
                    foodRecent.setServing_whole(1);
                    foodRecent.setServing_fraction_id((long) -1);
                    foodRecent.setPortionId((long) -1);
                    foodRecent.setRecordDate(new Date(foodTrackerRes.getCreatedDate()));
                    foodRecent.setType(foodType);
                    try {
                        dbUtilsForFood.update(foodRecent);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                // Takes the food id for the favorite check from the server's answer, not from the
                // field.
                final long foodID = foodTrackerRes.getFoodId();
                // Runs endLoading and the favorite check through runOnUiThread, because both touch
                // views and may open a dialog or another activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endLoading();
                        checkFoodTracked3Times(foodID, Constants.Food_Type.QUICK_FOOD, trackDate);
                    }
                });
            }

            @Override
            protected void afterFail() {
            }
        }.begin();
    }

    @OnClick(R.id.btActivityButton)
    public void onClickActivityAddToTrackerButton(View view) {
        // validateActivityDetails also copies the trimmed name into activityName, so the name must
        // be read from the field before the requests below use it.
        if (validateActivityDetails() && validateName(etActivityName)) {
            btActivityButton.setEnabled(false);

            if (NetUtils.hasConnectivity(this)) {
                beginLoading();
                LogUtils.d("[Begin - Transfer Member Activity To Server...]");
                // Reads the id from activitesEdit, so this path needs the screen to have been
                // opened with an ActivitesEdit extra.
                transferMemberActivityTrackerToServer(activitesEdit.id.longValue());
                LogUtils.d("[End - Transfer Member Activity To Server...]");
            } else {
                LogUtils.d("[Begin - Handle Member Activity Locally...]");
                handleMemberActivityLocally();
                LogUtils.d("[End - Handle Member Activity Locally...]");
            }
        }
    }

    /**
     * Always inserts new local rows, with no edit branch. The tracker and recent rows share the
     * next tracker id that dbHandler gives for trackDate.
     */
    private void handleMemberActivityLocally() {
        LogUtils.e("&&&&&&&&&&&&&& trackDate =" + trackDate.getTime() + "; " + trackDate);
        long activityID = activitesEdit.id;
        LogUtils.e("************** activityID =" + (new Date(activityID)).getTime() + "; " + new Date(activityID));
        long trackID = dbHandler.getMaxActivityTrackerIdByDate(trackDate.getTime());
        insertMemberActivityTrackerDB(trackID, activityID);
        insertMemberActivityToRecentDB(trackID, activityID);

        // Ends with the favorite check, typed as QUICK_ADD, which may navigate or prompt.
        checkActivityTracked3Times(activityID, Constants.Activity_Type.QUICK_ADD, trackDate);
    }

    /**
     * Builds a QUICK_ADD ActivityMember under the given id. The activity name is used as both name
     * and description, and the record date is trackDate.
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
     * Creates a member activity on the server first. afterSuccess saves it locally under the
     * server's id and then chains to the tracker request for that activity. handlerSuccess is
     * empty, so the loading state stays up until the chained request ends it.
     */
    private void transferMemberActivityToServer() {
        new CustomAppUtils.NetWorkHandler(this) {

            @Override
            protected void handlerSuccess() {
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
                // Sends duration "0" and intensity "-1" as strings, matching the 0 and -1 stored
                // on local activity tracker rows.
                memberActivity.setDuration("0");
                memberActivity.setIntensity("-1");
                memberActivity.setPoint(activityPoints + "");
                memberActivity.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());
                ResultEntity result = wwemWebservice.addMemberActivity(memberActivity);
                CustomAppUtils.testCallAPIFailCase(result);
                return result;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                MemberActivityResponse memberActivityResponse = (MemberActivityResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                final Activity activity = memberActivityResponse.getMemberActivity();

                ActivityMember activityMember = new ActivityMember();
                activityMember.setArchived(0);
                activityMember.setDescription(activityName);
                // Stores the member activity under the id the server assigned, so the chained
                // tracker request and the local rows refer to the same activity.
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

                // Starts the chained request through runOnUiThread, using the Activity overload
                // that ends by opening the tracker page directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
     * Pairs the recent row with the tracker row by giving it the same id. Unlike the food recent
     * row, its dates are the current time rather than trackDate.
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
     * Saves a QUICK_ADD tracker row with duration 0, intensity -1 and weight -1. The record date
     * is the tracker id read as milliseconds.
     */
    private void insertMemberActivityTrackerDB(long trackID, long activityID) {
        ActivityTracker activityTracker = new ActivityTracker();
        activityTracker.setId(trackID);
        activityTracker.setActivityId(activityID);
        activityTracker.setActivityName(activityName);
        activityTracker.setArchived(0);
        activityTracker.setDuration(0);
        activityTracker.setIntensity(-1);
        activityTracker.setWeight(-1f);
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
     * Posts a tracker entry for an existing activity id with trackDate as its created date.
     * afterSuccess copies the server's tracker into tracker and recent rows and then runs the
     * favorite check. If the response has no tracker, nothing is saved and nothing navigates from
     * here.
     */
    private void transferMemberActivityTrackerToServer(final long activityID) {
        new CustomAppUtils.NetWorkHandler(this) {

            @Override
            protected void handlerSuccess() {
                endLoading();
            }

            @Override
            protected void handlerFail() {
                endLoading();
                btActivityButton.setEnabled(true);
            }

            @Override
            protected ResultEntity executeCall() {
                ActivityTrackerBean activityTrackerBean = new ActivityTrackerBean();
                activityTrackerBean.setActivityId(activityID);
                activityTrackerBean.setActivityName(activityName);
                activityTrackerBean.setActivityType(Constants.Activity_Type.QUICK_ADD.getDBValue());
                activityTrackerBean.setPoint(activityPoints);
                activityTrackerBean.setCreatedDate(trackDate.getTime());
                ResultEntity result = wwemWebservice.addActivityTracker(activityTrackerBean);
                CustomAppUtils.testCallAPIFailCase(result);
                return result;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                ActivityTrackerResponse activityTrackerResponse = (ActivityTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                ActivityTrackerRes activityTrackerRes = activityTrackerResponse.getActivityTracker();

                // Everything below, including the favorite check, sits inside this null check of
                // the server's tracker.
                if (activityTrackerRes != null) {
                    ActivityTracker activityTracker = new ActivityTracker();
                    activityTracker.setId(activityTrackerRes.getId());
                    activityTracker.setActivityId(activityTrackerRes.getActivityId());
                    activityTracker.setActivityName(activityName);
                    activityTracker.setArchived(0);
                    activityTracker.setDuration(0);
                    activityTracker.setIntensity(-1);
                    activityTracker.setWeight(-1f);
                    activityTracker.setLastModifiedDate(new Date(activityTrackerRes.getLastModifiedDate()));
                    activityTracker.setPoints(activityPoints);
                    activityTracker.setRecordDate(new Date(activityTrackerRes.getCreatedDate()));
                    activityTracker.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());

                    try {
                        dbUtilsForFood.save(activityTracker);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                // Gives the recent row the server's tracker id, matching the tracker row just
                // saved.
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

                // Takes the activity id from the server's response for the three-times check.
                final long activityID = activityTrackerRes.getActivityId();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        endLoading();
                        checkActivityTracked3Times(activityID, Constants.Activity_Type.QUICK_ADD, trackDate);
                    }
                });
                }
            }

            @Override
            protected void afterFail() {
            }
        }.begin();
    }

    /**
     * Sends the same request as the long overload, using the id of a just-created member activity.
     * Instead of running the favorite check, it opens TrackerMainPage directly after saving.
     */
    private void transferMemberActivityTrackerToServer(final Activity activity) {
        new CustomAppUtils.NetWorkHandler(this) {

            @Override
            protected void handlerSuccess() {
                endLoading();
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
                ResultEntity result = wwemWebservice.addActivityTracker(activityTrackerBean);
                CustomAppUtils.testCallAPIFailCase(result);
                return result;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                ActivityTrackerResponse activityTrackerResponse = (ActivityTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                ActivityTrackerRes activityTrackerRes = activityTrackerResponse.getActivityTracker();

                // Only the local saves depend on the response carrying a tracker. The intent below
                // is started either way.
                if (activityTrackerRes != null) {
                    ActivityTracker activityTracker = new ActivityTracker();
                    activityTracker.setId(activityTrackerRes.getId());
                    activityTracker.setActivityId(activityTrackerRes.getActivityId());
                    activityTracker.setActivityName(activityName);
                    activityTracker.setArchived(0);
                    activityTracker.setDuration(0);
                    activityTracker.setIntensity(-1);
                    activityTracker.setWeight(-1f);
                    activityTracker.setLastModifiedDate(new Date(activityTrackerRes.getLastModifiedDate()));
                    activityTracker.setPoints(activityPoints);
                    activityTracker.setRecordDate(new Date(activityTrackerRes.getCreatedDate()));
                    activityTracker.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());

                    try {
                        dbUtilsForFood.save(activityTracker);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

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

				/*---Notify TrackerMain calc amount of points----*/
                Intent intent = new Intent(DetailQuickAddActivity.this, TrackerMainPage.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing TrackerMainPage in the task forward
                // and finishes the activities above it, this one included.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("trackDate", trackDate);
                // needRecalc tells the tracker page to recompute its point totals for trackDate.
                intent.putExtra("needRecalc", true);
                setResult(30, intent);
                startActivity(intent);
            }

            @Override
            protected void afterFail() {
            }
        }.begin();
    }

    /**
     * Checks the trimmed name first and then the trimmed points, alerting on the first empty
     * field. For example, a name of "  " fails even though the add button was enabled for it.
     */
    private boolean validateFoodDetails() {
        boolean passFlag = false;
        if (TextUtils.isEmpty(etFoodName.getText().toString().trim())) {
            UIUtil.alert(DetailQuickAddActivity.this, getString(R.string.Please_input_a_food_name), etFoodName);
        } else if (TextUtils.isEmpty(etFoodPoints.getText().toString().trim())) {
            UIUtil.alert(DetailQuickAddActivity.this, getString(R.string.Please_input_a_food_points), etFoodPoints);
        } else {
            passFlag = true;
        }
        return passFlag;
    }

    /**
     * Stores the trimmed name into activityName as a side effect, before checking anything. The
     * requests and local rows depend on this.
     */
    private boolean validateActivityDetails() {
        boolean passFlag = false;
        activityName = etActivityName.getText().toString().trim();
        if (TextUtils.isEmpty(etActivityName.getText().toString().trim())) {
            UIUtil.alert(DetailQuickAddActivity.this, getString(R.string.Please_input_an_activity_name), etActivityName);
        } else if (TextUtils.isEmpty(etActivityPoints.getText().toString().trim())) {
            UIUtil.alert(DetailQuickAddActivity.this, getString(R.string.Please_input_an_activity_points), etActivityPoints);
        } else {
            passFlag = true;
        }
        return passFlag;
    }

    /**
     * Reads the favorite-prompt setting. Off navigates at once. Ask and Always navigate unless the
     * activity has been tracked three times and is not yet a favorite: in that case Ask shows a
     * three-button dialog and Always adds the favorite automatically. It returns true only for
     * Off.
     */
    @Override
    protected boolean checkActivityTracked3Times(final long activityID, final Constants.Activity_Type type, final Date trackDay) {
        boolean isPass = false;
        // Reads the setting from CommonSettingProvider. Choosing "always" in the dialog writes it
        // back there.
        int favoritePrompt = CommonSettingProvider.PersonalInfo.getFavoritePrompt(this);
        LogUtils.d("[checkActivityTracked3Times - favoritePrompt = ]" + favoritePrompt);

        // Computes whether the item is already a favorite once, before the switch. Both Ask and
        // Always use this value to skip the prompt.
        final boolean isFav = isActivityFavorite(activityID, type);
        switch (Constants.Favorites_Prompt.getInstance(favoritePrompt)) {
            case Off:
                isPass = true;
                gotoNextPage();
                break;
            case Ask:
                isPass = false;
                // Here "tracked three times" and "already favorite" are both required before the
                // dialog appears. Either failing condition goes straight to the tracker page.
                if (!isActivityTracked3Times(activityID, type) || isFav) {
                    gotoNextPage();
                } else {
                    // Yes: add to favorites; Always: store the "always" setting, then add; No: just continue
                    UIUtil.confirm3Buttons(this, "", getString(R.string.you_have_tracked_activity_3_times), getString(R.string.alert_yes), getString(R.string.dialog_always), getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // "Yes" adds the favorite. setActivityFavoriteOnServer then navigates,
                            // either on a successful request or right after the offline save.
                            setActivityFavoriteOnServer(true, activityID, type, trackDay);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // "Always" first saves the always setting on the server. Only when
                            // that request succeeds does it add the favorite on the UI thread.
                            if (CustomAppUtils.hasConnectivity(DetailQuickAddActivity.this)) {
                                beginLoading();
                                new CustomAppUtils.NetWorkHandler(DetailQuickAddActivity.this) {

                                    @Override
                                    protected void handlerSuccess() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setActivityFavoriteOnServer(true, activityID, type, trackDay);
                                            }
                                        });
                                    }

                                    @Override
                                    protected void handlerFail() {
                                        endLoading();
                                    }

                                    @Override
                                    protected ResultEntity executeCall() {
                                        ReminderRequest reminder = new ReminderRequest();
                                        reminder.setFavoritePrompt(Constants.Favorites_Prompt.Always.getValue());
                                        return wwemWebservice.updateReminderSetting(reminder);
                                    }

                                    @Override
                                    protected void afterSuccess(ResultEntity resultEntity) {
                                        // Stores the new setting locally and reloads the shared
                                        // constants, so later checks in this session see Always.
                                        CommonSettingProvider.PersonalInfo.setFavoritePrompt(DetailQuickAddActivity.this, Constants.Favorites_Prompt.Always.getValue());
                                        CustomAppUtils.initConstantsDataFromSharePrefrence(DetailQuickAddActivity.this);
                                    }

                                    @Override
                                    protected void afterFail() {

                                    }
                                }.begin();
                            } else {
                                // Without a network only an alert is shown. No favorite is added
                                // and the page stays open.
                                UIUtil.alert(DetailQuickAddActivity.this, getString(R.string.There_is_no_network));
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // "No" leaves favorites unchanged and continues to the tracker page.
                            gotoNextPage();
                        }
                    });
                }
                break;
            case Always:
                isPass = false;
                if (!isActivityTracked3Times(activityID, type) || isFav) {
                    gotoNextPage();
                } else {
                    // Skips the automatic favorite when the activity is already finishing, for
                    // example after a navigation has begun. No navigation happens from this branch
                    // in that case.
                    if (!isFinishing()) {
                        beginLoading();
                        setActivityFavoriteOnServer(true, activityID, type, trackDay);
                    }
                }
                break;
        }
        return isPass;
    }

    /**
     * Follows the same rules as the activity version, using the food lookups and
     * setFoodFavoriteOnServer, and with its own dialog text.
     */
    protected boolean checkFoodTracked3Times(final long foodID, final Constants.Food_Type type, final Date trackDay) {
        boolean isPass = false;
        int favoritePrompt = CommonSettingProvider.PersonalInfo.getFavoritePrompt(this);
        LogUtils.d("[checkActivityTracked3Times - favoritePrompt = ]" + favoritePrompt);

        final boolean isFav = isFoodFavorite(foodID, type);
        switch (Constants.Favorites_Prompt.getInstance(favoritePrompt)) {
            case Off:
                isPass = true;
                gotoNextPage();
                break;
            case Ask:
                isPass = false;
                // The dialog appears only for a food tracked three times that is not yet a
                // favorite. In every other case the user goes to the tracker page.
                if (!isFoodTracked3Times(foodID, type) || isFav) {
                    gotoNextPage();
                } else {
                    UIUtil.confirm3Buttons(this, "", getString(R.string.you_have_tracked_3_times), getString(R.string.alert_yes), getString(R.string.dialog_always), getString(R.string.alert_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // "Yes" adds the food favorite. setFoodFavoriteOnServer shows loading
                            // itself and navigates when it finishes.
                            setFoodFavoriteOnServer(true, foodID, type, trackDay);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // "Always" saves the always setting on the server before adding the
                            // favorite. Without a network it only alerts.
                            if (CustomAppUtils.hasConnectivity(DetailQuickAddActivity.this)) {
                                beginLoading();
                                new CustomAppUtils.NetWorkHandler(DetailQuickAddActivity.this) {

                                    @Override
                                    protected void handlerSuccess() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setFoodFavoriteOnServer(true, foodID, type, trackDay);
                                            }
                                        });
                                    }

                                    @Override
                                    protected void handlerFail() {
                                        endLoading();
                                    }

                                    @Override
                                    protected ResultEntity executeCall() {
                                        ReminderRequest reminder = new ReminderRequest();
                                        reminder.setFavoritePrompt(Constants.Favorites_Prompt.Always.getValue());
                                        return wwemWebservice.updateReminderSetting(reminder);
                                    }

                                    @Override
                                    protected void afterSuccess(ResultEntity resultEntity) {
                                        CommonSettingProvider.PersonalInfo.setFavoritePrompt(DetailQuickAddActivity.this, Constants.Favorites_Prompt.Always.getValue());
                                        CustomAppUtils.initConstantsDataFromSharePrefrence(DetailQuickAddActivity.this);
                                    }

                                    @Override
                                    protected void afterFail() {

                                    }
                                }.begin();
                            } else {
                                UIUtil.alert(DetailQuickAddActivity.this, getString(R.string.There_is_no_network));
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            gotoNextPage();
                        }
                    });
                }
                break;
            case Always:
                isPass = false;
                if (!isFoodTracked3Times(foodID, type) || isFav) {
                    gotoNextPage();
                } else {
                    // Adds the favorite only while the activity is not finishing.
                    if (!isFinishing()) {
                        beginLoading();
                        setFoodFavoriteOnServer(true, foodID, type, trackDay);
                    }
                }
                break;
        }
        return isPass;
    }

    /**
     * Returns to the tracker page with the tracked date and a recalculation flag. Result code 30
     * is set for a caller that may be waiting for a result, and the page is then started with
     * CLEAR_TOP.
     */
    private void gotoNextPage() {
        Intent intent = new Intent(DetailQuickAddActivity.this, TrackerMainPage.class);
        // Date is Serializable, so trackDate travels as a serializable extra.
        intent.putExtra("trackDate", trackDate);
        intent.putExtra("needRecalc", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(30, intent);
        startActivity(intent);
    }

    /**
     * Online, it adds or deletes the favorite on the server and copies the returned favorite into
     * ActivityFav under the server's id, navigating in handlerSuccess. Offline, it writes the
     * ActivityFav row locally, ends loading and navigates at once.
     */
    @Override
    protected void setActivityFavoriteOnServer(final boolean mIsFav, final long activityID, final Constants.Activity_Type type, final Date trackDay) {
        if (CustomAppUtils.hasConnectivity(this)) {
            new CustomAppUtils.NetWorkHandler(this) {
                @Override
                protected void handlerSuccess() {
                    endLoading();
                    gotoNextPage();
                }

                @Override
                protected void handlerFail() {
                    endLoading();
                }

                @Override
                protected ResultEntity executeCall() {
                    ResultEntity resultEntity;
                    // mIsFav chooses between adding a favorite with the activity id and the type's
                    // string value, and deleting the favorite identified by the same pair.
                    if (mIsFav) {
                        FavoriteBean favoriteBean = new FavoriteBean();
                        favoriteBean.setItemId(String.valueOf(activityID));
                        favoriteBean.setItemType(type.getDBValueStr());
                        resultEntity = wwemWebservice.addFavorite(favoriteBean);
                    } else {
                        resultEntity = wwemWebservice.deleteFavorite(type.getDBValueStr(), String.valueOf(activityID));
                    }
                    CustomAppUtils.testCallAPIFailCase(resultEntity);
                    return resultEntity;
                }

                @Override
                protected void afterSuccess(ResultEntity resultEntity) {
                    Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    if (favorite != null) {
                        ActivityFav activityFav = new ActivityFav();
                        // The server returns item ids as strings, which Long.valueOf parses back
                        // into the local activity id. A non-numeric id would throw
                        // NumberFormatException.
                        activityFav.setActivityId(Long.valueOf(favorite.getFavorite().getItemId()));
                        activityFav.setCreatedDate(new Date(favorite.getFavorite().getCreatedDate()));
                        activityFav.setLastModifiedDate(new Date());
                        activityFav.setType(type.getDBValue());
                        // Archived 0 marks a live favorite and 1 a removed one, which is the flag
                        // the offline lookup below checks.
                        if (mIsFav) {
                            activityFav.setArchived(0);
                        } else {
                            activityFav.setArchived(1);
                        }

                        // Keys the local row by the server's favorite id, so saveOrUpdate replaces
                        // any earlier copy of the same favorite.
                        activityFav.setId(Long.valueOf(favorite.getFavorite().getId()));

                        try {
                            dbUtilsForFood.saveOrUpdate(activityFav);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                protected void afterFail() {
                }
            }.begin();
        } else {
            ActivityFav activityFav = new ActivityFav();
            activityFav.setActivityId(activityID);
            activityFav.setCreatedDate(new Date());
            activityFav.setLastModifiedDate(new Date());
            activityFav.setType(type.getDBValue());
            if (mIsFav) {
                activityFav.setArchived(0);
            } else {
                activityFav.setArchived(1);
            }

            // Reuse the id of a live local favorite, otherwise take the current time
            ActivityFavEntity activityFavEntity = getActivityFavorite(activityID, type);
            // For example, an archived or missing local favorite gets a new time-based id, which
            // creates a fresh row. A live one keeps its id, so saveOrUpdate overwrites it.
            if (activityFavEntity == null || activityFavEntity.getArchived() == 1) {
                activityFav.setId(new Date().getTime());
            } else {
                activityFav.setId(activityFavEntity.getId());
            }

            try {
                dbUtilsForFood.saveOrUpdate(activityFav);
            } catch (DbException e) {
                e.printStackTrace();
            }

            endLoading();

            gotoNextPage();
        }
    }

    /**
     * Unlike the activity variant, it starts loading itself before the request. Online, it mirrors
     * the server's favorite into FoodFav under the server id and navigates on success. Offline, it
     * saves a FoodFav row directly and navigates.
     */
    @Override
    protected void setFoodFavoriteOnServer(final boolean mIsFav, final long foodID, final Constants.Food_Type type, final Date trackDay) {
        if (NetUtils.hasConnectivity(this)) {
            beginLoading();
            new CustomAppUtils.NetWorkHandler(this) {

                @Override
                protected void handlerSuccess() {
                    endLoading();
                    gotoNextPage();
                }

                @Override
                protected void handlerFail() {
                    endLoading();
                }

                @Override
                protected ResultEntity executeCall() {
                    ResultEntity resultEntity;
                    // Adding sends the food id with type's string value. Removal sends the
                    // CALCULATE_FOOD database value as the type string.
                    if (mIsFav) {
                        FavoriteBean favoriteBean = new FavoriteBean();
                        favoriteBean.setItemId(String.valueOf(foodID));
                        favoriteBean.setItemType(type.getDBValueStr());
                        resultEntity = wwemWebservice.addFavorite(favoriteBean);
                    } else {
                        resultEntity = wwemWebservice.deleteFavorite("" + Constants.Food_Type.CALCULATE_FOOD.getDBValue(), String.valueOf(foodID));
                    }
                    return resultEntity;
                }

                @Override
                protected void afterSuccess(ResultEntity resultEntity) {
                    Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    if (favorite != null) {
                        // The two branches build identical rows except for the archived flag: 0
                        // after adding and 1 after removing.
                        if (mIsFav) {
                            FoodFav foodFav = new FoodFav();
                            foodFav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            foodFav.setLastModifiedDate(new Date());
                            foodFav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            foodFav.setType(type.getDBValue());
                            foodFav.setArchived(0);

                            foodFav.setId(Long.valueOf(favorite.getFavorite().getId()));

                            try {
                                dbUtilsForFood.saveOrUpdate(foodFav);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            FoodFav foodFav = new FoodFav();
                            foodFav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            foodFav.setLastModifiedDate(new Date());
                            foodFav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            foodFav.setType(type.getDBValue());
                            foodFav.setArchived(1);
                            foodFav.setId(Long.valueOf(favorite.getFavorite().getId()));

                            try {
                                dbUtilsForFood.saveOrUpdate(foodFav);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                protected void afterFail() {
                }
            }.begin();
        } else {
            FoodFav fav = new FoodFav();
            // trackDay becomes the record date, and the current time in milliseconds becomes
            // the row id.
            fav.setId(new Date().getTime());
            // Unlike the activity variant, this path does not look up an existing favorite, so
            // each offline call saves under a new time-based id.
            fav.setFoodId(foodID);
            fav.setType(type.getDBValue());
            fav.setRecordDate(trackDay);
            fav.setArchived(mIsFav ? 0 : 1);
            fav.setLastModifiedDate(new Date());
            try {
                dbUtilsForFood.saveOrUpdate(fav);
            } catch (DbException e) {
                e.printStackTrace();
            }

            endLoading();

            // Navigation follows the local save directly, so the offline path ends on the tracker
            // page even if the save threw and was only printed.
            gotoNextPage();
        }
    }

    /**
     * The back control skips the tracker navigation and simply performs the default back action.
     */
    @OnClick(R.id.btRecBack)
    public void btRecBackClick(View v) {
        super.onBackPressed();
    }
}
