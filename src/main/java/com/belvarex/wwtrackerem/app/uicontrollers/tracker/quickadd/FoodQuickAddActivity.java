/*
 * Lets the user record a food or an activity by name and points against the tracked day, on the
 * server when there is connectivity and otherwise only in the local database. Two tabs switch
 * between a food panel and an activity panel with a coin-flip animation. The isFoodCalc flag
 * decides which panel those animations reveal and which points badge they update. Online, a submit
 * chains two web calls: the first creates the member food or activity, the second creates a
 * tracker entry pointing at the returned id, and each response is copied into local tables.
 * Offline, the same three local records are written using the tracked day's timestamp as their id.
 * Both paths finish by opening TrackerMainPage with result code 30.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.TitleBarActivity;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.ActivityTracker;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodMember;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityTrackerBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FoodTrackerRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberActivityEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MemberFoodEntity;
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

import java.util.Date;

/**
 * Its input is a FoodItemEdit passed under the "serial" extra. The food fields start from that
 * item, and the item's contentType and trackDate are read again whenever records or requests are
 * built.
 */
public class FoodQuickAddActivity extends TitleBarActivity {
    @ViewInject(R.id.activity_quick_add_btFood)
    private RelativeLayout rlFood;
    @ViewInject(R.id.activity_quick_add_btActivity)
    private RelativeLayout rlActivity;
    @ViewInject(R.id.tvFoodAdd)
    private TextView tvFoodAdd;
    @ViewInject(R.id.tvActivityAdd)
    private TextView tvActivityAdd;

    @ViewInject(R.id.rlFoodPoints)
    private RelativeLayout rlFoodPoints;
    @ViewInject(R.id.rlActivityPoints)
    private RelativeLayout rlActivityPoints;
    @ViewInject(R.id.rlFoodAndActivity)
    private RelativeLayout rlFoodAndActivity;

    @ViewInject(R.id.tvFoodPoint)
    private TextView tvFoodPoint;
    @ViewInject(R.id.tvActivityPoint)
    private TextView tvActivityPoint;

    @ViewInject(R.id.rlFoodDetailsAndPointAndButton)
    private RelativeLayout rlFoodDetailsAndPointAndButton;
    @ViewInject(R.id.rlActivityDetailsAndPointAndButton)
    private RelativeLayout rlActivityDetailsAndPointAndButton;

    @ViewInject(R.id.etFoodName)
    private EditText etFoodName;
    @ViewInject(R.id.etActivityName)
    private EditText etActivityName;
    @ViewInject(R.id.etFoodPoints)
    private EditText etFoodPoints;
    @ViewInject(R.id.etActivityPoints)
    private EditText etActivityPoints;

    /**
     * Show calculator for Food or not.
     */
    private boolean isFoodCalc = true;

    /**
     * Food type used in the offline food rows and in both food requests; the server-backed
     * FoodMember row overrides it with the quick-food value.
     */
    private int type;
    private String foodName;
    /**
     * Kept in step with etFoodPoints by its TextWatcher, so the submit paths read this field
     * rather than the EditText; empty text counts as 0.
     */
    private int foodPoints;
    /**
     * Only chooses the spinner's starting row; later meal choices are written to
     * foodItemEdit.contentType, and the records and requests read that instead.
     */
    private Constants.ContentType contentType;
    /**
     * Filled by validateActivityDetails, so it holds the trimmed name only once an activity submit
     * has been attempted.
     */
    private String activityName;
    /**
     * Mirrors etActivityPoints through its TextWatcher, the same way foodPoints does for the food
     * field.
     */
    private int activityPoints;
    /**
     * Incoming item; its trackDate is the day every record is filed under, and offline its
     * millisecond value also becomes the record id.
     */
    private FoodItemEdit foodItemEdit;
    @ViewInject(R.id.spinMealStyle)
    private Spinner spinMealStyle;
    @ViewInject(R.id.btFoodButton)
    private Button btFoodButton;
    @ViewInject(R.id.btActivityButton)
    private Button btActivityButton;
    private boolean fromSearchList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_add_food);
        // The launching Intent must carry a FoodItemEdit under "serial", because the following
        // lines dereference it immediately.
        foodItemEdit = (FoodItemEdit) getIntent().getSerializableExtra("serial");
        // A null or 0 type falls back to the quick-food DB value; for example, 0 becomes
        // QUICK_FOOD's value, while 3 is kept as 3.
        type = foodItemEdit.type != null && foodItemEdit.type != 0 ? foodItemEdit.type : Constants.Food_Type.QUICK_FOOD.getDBValue();
        foodName = foodItemEdit.foodName;
        foodPoints = foodItemEdit.point;
        contentType = foodItemEdit.contentType;
        fromSearchList = foodItemEdit.fromSearchList;
        // The same service instance is used later by every executeCall in the network handlers.
        wwemWebservice = WWEMWebservice.getInstance(this);
        super.setTitleBarDisplay(true);
        super.setBarBackBtn(true);
        super.setTitleBarText(getResources().getString(R.string.title_quick_add));
        // Injection has to come after setContentView so the annotated views exist, and before
        // initUI and initUIAction, which use those views.
        ViewUtils.inject(this);
        initUI();
        initUIAction();
    }

    @Override
    protected void initUI() {
        etFoodName.setText(foodName);
        // This text is set before initUIAction attaches the watcher, so it does not start the
        // setPoints animation and foodPoints keeps the incoming value.
        etFoodPoints.setText(foodPoints + "");


        // The row order breakfast, lunch, dinner, snack must match the position switch in the
        // listener below (0 to 3).
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.food_spinner_item_ext,
                new String[]{getResources().getString(R.string.uppercase_breakfast),
                        getResources().getString(R.string.uppercase_lunch),
                        getResources().getString(R.string.uppercase_dinner),
                        getResources().getString(R.string.uppercase_snack)});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinMealStyle.setAdapter(adapter);
        // Uses the meal type's DB value directly as the row index, so a value of 2 preselects the
        // third row, dinner.
        spinMealStyle.setSelection(contentType.getDBValue());
        // The choice is written onto foodItemEdit rather than the contentType field, because
        // insertMemberFoodTrackerDB and the tracker request read foodItemEdit.contentType.
        spinMealStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        foodItemEdit.contentType = Constants.ContentType.BREAKFAST;
                        break;
                    case 1:
                        foodItemEdit.contentType = Constants.ContentType.LUNCH;
                        break;
                    case 2:
                        foodItemEdit.contentType = Constants.ContentType.DINNER;
                        break;
                    case 3:
                        foodItemEdit.contentType = Constants.ContentType.SNACK;
                        break;
                    // Any position outside 0 to 3 is recorded as breakfast.
                    default:
                        foodItemEdit.contentType = Constants.ContentType.BREAKFAST;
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

    @Override
    protected void initUIAction() {

        // Every edit to the food points updates foodPoints and replays the badge flip, so the
        // badge always shows the last value typed.
        etFoodPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text maps to 0; for example, clearing "12" stores 0, and then typing "7"
                // stores 7.
                FoodQuickAddActivity.this.foodPoints = "".equals(s.toString()) ? 0 : Integer.valueOf(s
                        .toString());
                FoodQuickAddActivity.this.setPoints();
            }
        });
        // Same handling for activity points; setPoints animates whichever badge belongs to the
        // current tab.
        etActivityPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is stored as 0, matching the food watcher.
                FoodQuickAddActivity.this.activityPoints = "".equals(s.toString()) ? 0 : Integer.valueOf(s
                        .toString());
                FoodQuickAddActivity.this.setPoints();
            }
        });
    }

    @Override
    protected void initEnd() {

    }

    @OnClick(R.id.activity_quick_add_btFood)
    public void onClickFoodTab(View view) {
        // The flag is set before flipView runs because its end callback reads the flag to decide
        // which panel stays visible.
        isFoodCalc = true;
        pressFoodCalc();
        flipView();
    }

    @OnClick(R.id.activity_quick_add_btActivity)
    public void onClickActivityTab(View view) {
        // Clearing the flag makes flipView reveal the activity panel and makes later setPoints
        // calls animate the activity badge.
        isFoodCalc = false;
        pressActivityCalc();
        flipView();
    }

    /**
     * Press the food calculator tab.
     */
    private void pressFoodCalc() {
        // The selected tab takes the background_sub_color background with actionbar_bg text, and
        // the other tab takes the reverse; pressActivityCalc swaps these roles.
        rlFood.setBackgroundColor((getResources()
                .getColor(R.color.background_sub_color)));
        rlActivity.setBackgroundColor((getResources()
                .getColor(R.color.actionbar_bg)));
        tvFoodAdd.setTextColor(getResources()
                .getColor(R.color.actionbar_bg));
        tvActivityAdd.setTextColor(getResources().getColor(
                R.color.background_sub_color));
    }

    /**
     * Press the activity calculator tab.
     */
    private void pressActivityCalc() {
        // Mirror of pressFoodCalc, with the activity tab now the highlighted one.
        rlActivity.setBackgroundColor((getResources()
                .getColor(R.color.background_sub_color)));
        rlFood.setBackgroundColor((getResources()
                .getColor(R.color.actionbar_bg)));


        tvFoodAdd.setTextColor(getResources()
                .getColor(R.color.background_sub_color));
        tvActivityAdd.setTextColor(getResources().getColor(
                R.color.actionbar_bg));

    }
    /**
     * Plays a two-phase flip on the shared container: "cointhin" squeezes it, the panels are
     * swapped at the end of that phase while the swap is least visible, then "coinfat" expands it
     * again.
     */
    private void flipView() {
        final Animation coinFlip = AnimationUtils.loadAnimation(this, R.anim.cointhin);
        coinFlip.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is read when the first phase ends rather than when the flip starts, so
                // with quick repeated tab taps the last tap decides the panel.
                if (isFoodCalc) {
                    rlActivityDetailsAndPointAndButton.setVisibility(View.GONE);
                    rlFoodDetailsAndPointAndButton.setVisibility(View.VISIBLE);
                } else {
                    rlFoodDetailsAndPointAndButton.setVisibility(View.GONE);
                    rlActivityDetailsAndPointAndButton.setVisibility(View.VISIBLE);

                }
                rlFoodAndActivity.startAnimation(AnimationUtils.loadAnimation(FoodQuickAddActivity.this, R.anim.coinfat));
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rlFoodAndActivity.startAnimation(coinFlip);
    }
    /**
     * Uses the same two-phase flip as flipView, but on the points badge, and replaces the badge
     * text at the midpoint so the new number appears as the coin opens.
     */
    private void setPoints() {
        final Animation coinFlip = AnimationUtils.loadAnimation(this, R.anim.cointhin);
        coinFlip.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFoodCalc) {
                    tvFoodPoint.setText(foodPoints + "");
                    rlFoodPoints.startAnimation(AnimationUtils.loadAnimation(FoodQuickAddActivity.this, R.anim.coinfat));
                } else {
                    tvActivityPoint.setText(activityPoints + "");
                    rlActivityPoints.startAnimation(AnimationUtils.loadAnimation(FoodQuickAddActivity.this, R.anim.coinfat));
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Only the badge of the current tab is animated; the other badge keeps its old text until
        // its tab is active again.
        if (isFoodCalc) {
            rlFoodPoints.startAnimation(coinFlip);
        } else {
            rlActivityPoints.startAnimation(coinFlip);
        }
    }

    @OnClick(R.id.btFoodButton)
    public void onClickFoodAddToTrackerButton(View view) {
        // The name has no watcher, so it is copied here. Validation then rereads the EditText
        // itself, and the server and local records use this trimmed copy.
        foodName = etFoodName.getText().toString().trim();
        //Validate edit text.
        if (validateFoodDetails()) {
            // Disabling the button blocks repeat submits. Only the failure handlers re-enable it;
            // a successful submit leaves the screen instead.
            btFoodButton.setEnabled(false);
            if (NetUtils.hasConnectivity(this)) {
                // The loading state started here is ended by the food tracker handler or by either
                // failure handler, after both chained calls.
                beginLoading();
                transferMemberFoodToServer();
            } else {
                beginLoading();
                // Offline, the three inserts run in sequence on this thread and all use trackDate
                // in milliseconds as their id, which also links the tracker and recent rows to the
                // member row through foodId.
                insertMemberFoodDB();
                insertMemberFoodTrackerDB();
                insertMemberFoodToRecentDB();
                endLoading();

                // FLAG_ACTIVITY_CLEAR_TOP brings an existing TrackerMainPage to the front and
                // removes the activities above it; setResult stores code 30 for a caller that
                // started this screen for a result.
                Intent intent = new Intent(FoodQuickAddActivity.this, TrackerMainPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(30, intent);
                startActivity(intent);
            }
        }
    }

    /**
     * Local-only food row for the offline path. Its id is trackDate's millisecond value, the same
     * value the tracker and recent rows use as foodId, and fat, carbs, fiber and protein are 0
     * because quick add records only points.
     */
    private void insertMemberFoodDB() {
        FoodMember foodMember = new FoodMember();
        foodMember.setFoodName(foodName);
        foodMember.setId(foodItemEdit.trackDate.getTime());
        foodMember.setPoints(foodPoints);
        foodMember.setArchived(0);
        foodMember.setType(type);
        foodMember.setFat(0f);
        foodMember.setCarbs(0f);
        foodMember.setFiber(0f);
        foodMember.setProtein(0f);
        foodMember.setLastModifiedDate(new Date());
        foodMember.setRecordDate(foodItemEdit.trackDate);
        // A failed save is only printed; the remaining inserts and the navigation still happen.
        try {
            dbUtilsForFood.save(foodMember);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the online food path: it creates the member food on the server, copies it into
     * the local table, and then starts the tracker step with the returned Food.
     */
    private void transferMemberFoodToServer() {
        new CustomAppUtils.NetWorkHandler(this) {
            @Override
            protected void handlerSuccess() {

            }

            @Override
            protected void handlerSuccess(final Message msg) {

                // The result is read back from the Message data under "serial". The tracker call
                // needs the new food's server id, so it is started only from this success branch.
                final ResultEntity result = (ResultEntity) msg.getData().getSerializable("serial");
                FoodQuickAddActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        transferMemberFoodTrackerToServer(((MemberFoodResponse) result.getResponseObject("GET_RESPONSE_OBJ_KEY")).getFood());
                    }
                });

            }

            @Override
            protected void handlerFail() {
                // Ends the loading state and re-enables the button so the user can submit again
                // after a failed member call.
                endLoading();
                btFoodButton.setEnabled(true);
            }

            @Override
            protected ResultEntity executeCall() {
                // The request is built when executeCall runs, so it sends the values foodName,
                // foodPoints and type hold at that moment; macronutrients are sent as 0.
                final MemberFoodEntity memberFoodEntity = new MemberFoodEntity();
                memberFoodEntity.setFoodName(foodName);
                memberFoodEntity.setPoint(foodPoints);
                memberFoodEntity.setCarbs(0f);
                memberFoodEntity.setFat(0f);
                memberFoodEntity.setFiber(0f);
                memberFoodEntity.setProtein(0f);
                memberFoodEntity.setFoodType(type);
                final ResultEntity result = wwemWebservice.addMemberFoodEntity(memberFoodEntity);
                CustomAppUtils.testCallAPIFailCase(result);
                return result;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // Saves the local copy under the id the server returned, so later tracker rows can
                // refer to it by that id.
                MemberFoodResponse memberFoodResponse = (MemberFoodResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                Food food = memberFoodResponse.getFood();
                //Save in DB.
                FoodMember foodMember = new FoodMember();
                foodMember.setFoodName(foodName);
                foodMember.setId(food.getId());
                foodMember.setPoints(foodPoints);
                foodMember.setArchived(0);
                foodMember.setType(type);
                foodMember.setFat(0f);
                foodMember.setCarbs(0f);
                foodMember.setFiber(0f);
                foodMember.setProtein(0f);
                // This second setType replaces the earlier one, so this row is always stored as
                // quick food whatever type holds.
                foodMember.setType(Constants.Food_Type.QUICK_FOOD.getDBValue());
                // The server's millisecond timestamps are turned into Dates here, so this row's
                // record date is the server's creation time rather than trackDate.
                foodMember.setLastModifiedDate(new Date(food.getLastModifiedDate()));
                foodMember.setRecordDate(new Date(food.getCreatedDate()));
                try {
                    dbUtilsForFood.save(foodMember);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void afterFail() {

            }
        }.begin();
    }

    /**
     * Offline recent row: -1 marks the serving fraction and portion as unset, and both id and
     * foodId equal trackDate in milliseconds, matching insertMemberFoodDB.
     */
    private void insertMemberFoodToRecentDB() {
        FoodRecent foodRecent = new FoodRecent();
        foodRecent.setArchived(0);
        foodRecent.setAskedFavorite(0);
        foodRecent.setServing_whole(0);
        foodRecent.setServing_fraction_id(-1L);
        foodRecent.setPortionId(-1L);
        foodRecent.setFoodId(foodItemEdit.trackDate.getTime());
        foodRecent.setId(foodItemEdit.trackDate.getTime());
        foodRecent.setLastModifiedDate(new Date());
        foodRecent.setRecordDate(foodItemEdit.trackDate);
        foodRecent.setType(type);
        try {
            dbUtilsForFood.save(foodRecent);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline tracker row. mealTimeId comes from the spinner's choice on foodItemEdit, and the
     * portion is 0, whereas the online request sends -1.
     */
    private void insertMemberFoodTrackerDB() {
        FoodTracker foodTracker = new FoodTracker();
        foodTracker.setArchived(0);
        foodTracker.setFoodId(foodItemEdit.trackDate.getTime());
        foodTracker.setId(foodItemEdit.trackDate.getTime());
        foodTracker.setPortionId(0L);
        foodTracker.setLastModifiedDate(new Date());
        foodTracker.setMealTimeId(foodItemEdit.contentType.getDBValue());
        foodTracker.setPv2Points(foodPoints);
        foodTracker.setRecordDate(foodItemEdit.trackDate);
        foodTracker.setType(type);
        try {
            dbUtilsForFood.save(foodTracker);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Second step of the online food path. It receives the Food created by the member call, posts
     * a tracker entry for it on the tracked day, and saves matching tracker and recent rows from
     * the response.
     */
    private void transferMemberFoodTrackerToServer(final Food food) {
        new CustomAppUtils.NetWorkHandler(this) {
            @Override
            protected void handlerSuccess() {

                // This is where the loading state begun in onClickFoodAddToTrackerButton ends on
                // success.
                endLoading();
            }

            @Override
            protected void handlerFail() {
                endLoading();
                btFoodButton.setEnabled(true);
            }

            @Override
            protected ResultEntity executeCall() {
                FoodTrackerRequest foodTrackerRequest = new FoodTrackerRequest();
                foodTrackerRequest.setFoodId(food.getId());
                // The meal comes from the spinner's current choice, not from the contentType the
                // screen opened with.
                foodTrackerRequest.setMealTime(foodItemEdit.contentType.getDBValue());
                foodTrackerRequest.setPoint(foodPoints);
                // Using trackDate as the created time files the entry under the day being tracked
                // rather than under the moment of submitting.
                foodTrackerRequest.setCreatedDate(foodItemEdit.trackDate.getTime());
                foodTrackerRequest.setType(type);
                // Fixed serving values for a quick entry: servings and fraction id -1, portion -1,
                // whole servings 1.
                foodTrackerRequest.setServings(-1f);
                foodTrackerRequest.setServingsFractionId(-1L);
                foodTrackerRequest.setServingsWhole(1);
                foodTrackerRequest.setPortionId(-1L);
                final ResultEntity resultEntity = wwemWebservice.addFoodTracker(foodTrackerRequest);
                CustomAppUtils.testCallAPIFailCase(resultEntity);
                return resultEntity;
            }

            @Override
            protected void afterSuccess(final ResultEntity resultEntity) {
                //Save in DB.
                final FoodTrackerResponse foodTrackerResponse = (FoodTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");


                // The local tracker row copies the ids, meal time, points and serving data from
                // the server's response; only type is taken from this screen.
                final FoodTrackerRes foodTrackerRes = foodTrackerResponse.getFoodTracker();
                FoodTracker foodTracker = new FoodTracker();
                foodTracker.setArchived(0);
                foodTracker.setFoodId(foodTrackerRes.getFoodId());
                foodTracker.setId(foodTrackerRes.getId());
                foodTracker.setPortionId(foodTrackerRes.getPortionId());
                foodTracker.setLastModifiedDate(new Date(foodTrackerRes.getLastModifiedDate()));
                foodTracker.setMealTimeId(foodTrackerRes.getMealTime());
                foodTracker.setPv2Points(foodTrackerRes.getPoint());
                foodTracker.setServingsWhole(foodTrackerRes.getServingsWhole());
                // The fraction id is narrowed to int for FoodTracker, while the FoodRecent row
                // below keeps it as a long.
                foodTracker.setServingsFractionId((int) foodTrackerRes.getServingsFractionId());
                foodTracker.setRecordDate(new Date(foodTrackerRes.getCreatedDate()));
                foodTracker.setType(type);
                try {
                    dbUtilsForFood.save(foodTracker);
                } catch (DbException e) {
                    e.printStackTrace();
                }


                FoodRecent foodRecent = new FoodRecent();
                // Here the archived flag comes from the response, while the tracker row above
                // always stores 0.
                foodRecent.setArchived(foodTrackerRes.getArchived());
                foodRecent.setAskedFavorite(0);
                foodRecent.setServing_whole(foodTrackerRes.getServingsWhole());
                foodRecent.setServing_fraction_id(foodTrackerRes.getServingsFractionId());
                foodRecent.setPortionId(foodTrackerRes.getPortionId());
                foodRecent.setFoodId(foodTrackerRes.getFoodId());
                foodRecent.setId(foodTrackerRes.getId());
                foodRecent.setLastModifiedDate(new Date());
                foodRecent.setRecordDate(new Date(foodTrackerRes.getCreatedDate()));
                foodRecent.setType(type);
                try {
                    dbUtilsForFood.save(foodRecent);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // Navigation happens only after both local rows are written, so TrackerMainPage
                // can read them.
                Intent intent = new Intent(FoodQuickAddActivity.this, TrackerMainPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(30, intent);
                startActivity(intent);
            }

            @Override
            protected void afterFail() {

            }
        }.begin();

    }
    @OnClick(R.id.btActivityButton)
    public void onClickActivityAddToTrackerButton(View view) {
        // Validation also fills activityName, which both the offline inserts and the network
        // requests depend on.
        if (validateActivityDetails()) {
            btActivityButton.setEnabled(false);
            if (NetUtils.hasConnectivity(this)) {
                beginLoading();
                transferMemberActivityToServer();
            } else {
                beginLoading();
                // Offline, the activity rows follow the food scheme: each id equals trackDate in
                // milliseconds, and the tracker and recent rows use it as activityId.
                insertMemberActivityDB();
                insertMemberActivityTrackerDB();
                insertMemberActivityToRecentDB();
                endLoading();

                Intent intent = new Intent(FoodQuickAddActivity.this, TrackerMainPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(30, intent);
                startActivity(intent);
            }
        }


    }

    /**
     * Both name and description hold activityName, and the type is always the quick-add activity
     * value, independent of the food type field.
     */
    private void insertMemberActivityDB() {
        ActivityMember activityMember = new ActivityMember();
        activityMember.setArchived(0);
        activityMember.setDescription(activityName);
        activityMember.setId(foodItemEdit.trackDate.getTime());
        activityMember.setLastModifiedDate(new Date());
        activityMember.setName(activityName);
        activityMember.setRecordDate(foodItemEdit.trackDate);
        activityMember.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());
        try {
            dbUtilsForFood.save(activityMember);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the online activity path. Unlike the food path, it saves the local copy and
     * starts the tracker step together inside afterSuccess.
     */
    private void transferMemberActivityToServer() {
        new CustomAppUtils.NetWorkHandler(this) {
            @Override
            protected void handlerSuccess() {

            }

            @Override
            protected void handlerFail() {
                // The failure path ends loading and re-enables the activity button for another
                // attempt.
                endLoading();
                btActivityButton.setEnabled(true);
            }

            @Override
            protected ResultEntity executeCall() {
                final MemberActivityEntity memberActivity = new MemberActivityEntity();
                // The name is also sent as the note. Duration "0" and intensity "-1" are fixed,
                // and points are sent as text, so 5 becomes "5".
                memberActivity.setName(activityName);
                memberActivity.setNote(activityName);
                memberActivity.setDuration("0");
                memberActivity.setIntensity("-1");
                memberActivity.setPoint(String.valueOf(activityPoints));
                memberActivity.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());
                final ResultEntity result = wwemWebservice.addMemberActivity(memberActivity);
                return result;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // The server's activity id and timestamps are stored locally under that id, and
                // the same Activity is passed to the tracker step.
                MemberActivityResponse memberActivityResponse = (MemberActivityResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                final Activity activity = memberActivityResponse.getMemberActivity();
                //Save in DB.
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


                // The tracker request is started through runOnUiThread, as the food path also does
                // for its second call.
                FoodQuickAddActivity.this.runOnUiThread(new Runnable() {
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
     * Offline recent row, linked to the offline member row because both id and activityId equal
     * trackDate in milliseconds.
     */
    private void insertMemberActivityToRecentDB() {
            ActivityRecent activityRecent = new ActivityRecent();
            activityRecent.setActivityId(foodItemEdit.trackDate.getTime());
            activityRecent.setArchived(0);
            activityRecent.setAskedFavorite(0);
            activityRecent.setId(foodItemEdit.trackDate.getTime());
            activityRecent.setLastModifiedDate(new Date());
            activityRecent.setRecordDate(foodItemEdit.trackDate);
            activityRecent.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());
            try {
                dbUtilsForFood.save(activityRecent);
            } catch (DbException e) {
                e.printStackTrace();
            }
    }

    /**
     * Offline tracker row carrying the typed points; it does not set duration, intensity or
     * weight, unlike the server-backed tracker row.
     */
    private void insertMemberActivityTrackerDB() {
        ActivityTracker activityTracker = new ActivityTracker();
        activityTracker.setId(foodItemEdit.trackDate.getTime());
        activityTracker.setActivityId(foodItemEdit.trackDate.getTime());
        activityTracker.setActivityName(activityName);
        activityTracker.setArchived(0);
        activityTracker.setLastModifiedDate(new java.util.Date());
        activityTracker.setPoints(activityPoints);
        activityTracker.setRecordDate(foodItemEdit.trackDate);
        activityTracker.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());
        try {
            dbUtilsForFood.save(activityTracker);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of the online activity path: it records the quick-add activity on the tracked
     * day and saves tracker and recent rows from the response.
     */
    private void transferMemberActivityTrackerToServer(final Activity activity) {
        new CustomAppUtils.NetWorkHandler(this) {
            @Override
            protected void handlerSuccess() {

                // Ends the loading state begun in onClickActivityAddToTrackerButton.
                endLoading();
            }

            @Override
            protected void handlerFail() {
                endLoading();
                btActivityButton.setEnabled(true);
            }

            @Override
            protected ResultEntity executeCall() {


                final ActivityTrackerBean activityTrackerBean = new ActivityTrackerBean();
                // Points the tracker entry at the activity id returned by the member call.
                activityTrackerBean.setActivityId(activity.getId());
                activityTrackerBean.setActivityName(activityName);
                activityTrackerBean.setActivityType(Constants.Activity_Type.QUICK_ADD.getDBValue());
                activityTrackerBean.setPoint(activityPoints);
                // The created date is the day being tracked.
                activityTrackerBean.setCreatedDate(foodItemEdit.trackDate.getTime());
                final ResultEntity result = wwemWebservice.addActivityTracker(activityTrackerBean);
                CustomAppUtils.testCallAPIFailCase(result);
                return result;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                final ActivityTrackerResponse activityTrackerResponse = (ActivityTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                //Save in DB.
                final ActivityTrackerRes activityTrackerRes = activityTrackerResponse.getActivityTracker();
                // When the response has no tracker, neither local row is written, but the screen
                // still navigates to TrackerMainPage below.
                if (activityTrackerRes != null) {
                    ActivityTracker activityTracker = new ActivityTracker();
                    activityTracker.setId(activityTrackerRes.getId());
                    activityTracker.setActivityId(activityTrackerRes.getActivityId());
                    activityTracker.setActivityName(activityName);
                    activityTracker.setArchived(0);
                    // Duration 0, intensity -1 and weight -1 are fixed for quick add, and points
                    // come from this screen's field rather than from the response.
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
                }

                // The recent row reuses the tracker's server id and activityId, so the two rows
                // stay paired.
                if (activityTrackerRes != null) {
                    ActivityRecent activityRecent = new ActivityRecent();
                    activityRecent.setActivityId(activityTrackerRes.getActivityId());
                    activityRecent.setArchived(0);
                    activityRecent.setAskedFavorite(0);
                    activityRecent.setId(activityTrackerRes.getId());
                    activityRecent.setLastModifiedDate(new Date(activityTrackerRes.getLastModifiedDate()));
                    activityRecent.setRecordDate(new Date((activityTrackerRes.getCreatedDate())));
                    activityRecent.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());
                    try {
                        dbUtilsForFood.save(activityRecent);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                //Change the Views.
                Intent intent = new Intent(FoodQuickAddActivity.this, TrackerMainPage.class);
                // The same return to TrackerMainPage with result 30 as the other success paths.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(30, intent);

                startActivity(intent);
            }

            @Override
            protected void afterFail() {

            }
        }.begin();

    }

    /**
     * Checks the name first and then the points, showing only the first problem, with the alert
     * tied to the field at fault. Points are only checked for emptiness, since the watcher already
     * converts them.
     */
    private boolean validateFoodDetails() {
        boolean valid = false;
        if (TextUtils.isEmpty(etFoodName.getText().toString().trim())) {
            UIUtil.alert(FoodQuickAddActivity.this, getString(R.string.Please_input_a_food_name), etFoodName);
        } else if (TextUtils.isEmpty(etFoodPoints.getText().toString().trim())) {
            UIUtil.alert(FoodQuickAddActivity.this, getString(R.string.Please_input_a_food_points), etFoodPoints);
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Stores the trimmed name in activityName before any check, so the field changes even when
     * validation fails. The checks then run in the same name-then-points order as the food
     * validation.
     */
    private boolean validateActivityDetails() {
        boolean valid = false;
        activityName = etActivityName.getText().toString().trim();
        if (TextUtils.isEmpty(etActivityName.getText().toString().trim())) {
            UIUtil.alert(FoodQuickAddActivity.this, getString(R.string.Please_input_an_activity_name), etActivityName);
        } else if (TextUtils.isEmpty(etActivityPoints.getText().toString().trim())) {
            UIUtil.alert(FoodQuickAddActivity.this, getString(R.string.Please_input_an_activity_points), etActivityPoints);
        } else {
            valid = true;
        }
        return valid;
    }

}
