/*
 * Lets the user log a quick food entry or a quick activity entry, each with a name and a points
 * value, then returns to the tracker main page. Its starting data comes from a FoodItemEdit passed
 * in the launching intent, and that object's track date and meal slot are read again at save time.
 * Two tabs switch between a food panel and an activity panel with a shrink-then-grow animation,
 * and typing in either points field replays a similar animation on the points badge of the shown
 * tab. On save with connectivity, it posts a member record and then a tracker record to the web
 * service, storing the server's ids locally after each step. Without connectivity, it writes
 * member, tracker and recent rows to the local database, keyed by the track date in milliseconds.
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
import com.belvarex.wwtrackerem.app.shareddataset.Constants.ContentType;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import java.util.Date;

/**
 * Title bar setup, beginLoading/endLoading, the web service field and the food database helper
 * used below are all inherited from TitleBarActivity rather than declared here.
 */
public class ActivityQuickAddActivity extends TitleBarActivity {

    /**
     * Chooses the panel that flipView shows and the badge that setPoints animates. It starts true,
     * so the food side is active until the activity tab is tapped.
     */
    private boolean isFoodCalc = true;
    /**
     * Food type sent with every food request and stored on every food row. It is resolved once in
     * onCreate and never changed afterwards.
     */
    private int type;
    @ViewInject(value = R.id.activity_quick_add_btActivity)
    private RelativeLayout rlActivity;
    @ViewInject(value = R.id.activity_quick_add_btFood)
    private RelativeLayout rlFood;
    @ViewInject(value = R.id.rlFoodAndActivity)
    private RelativeLayout rlFoodAndActivity;
    @ViewInject(value = R.id.rlActivityDetailsAndPointAndButton)
    private RelativeLayout rlActivityDetailsAndPointAndButton;
    @ViewInject(value = R.id.rlFoodDetailsAndPointAndButton)
    private RelativeLayout rlFoodDetailsAndPointAndButton;
    @ViewInject(value = R.id.tvActivityAdd)
    private TextView tvActivityAdd;
    @ViewInject(value = R.id.tvFoodAdd)
    private TextView tvFoodAdd;
    @ViewInject(value = R.id.btFoodButton)
    private Button btFoodButton;
    @ViewInject(value = R.id.btActivityButton)
    private Button btActivityButton;
    @ViewInject(value = R.id.rlFoodPoints)
    private RelativeLayout rlFoodPoints;
    @ViewInject(value = R.id.rlActivityPoints)
    private RelativeLayout rlActivityPoints;
    @ViewInject(value = R.id.etFoodPoints)
    private EditText etFoodPoints;
    @ViewInject(value = R.id.tvFoodPoint)
    private TextView tvFoodPoint;
    @ViewInject(value = R.id.etActivityPoints)
    private EditText etActivityPoints;
    @ViewInject(value = R.id.tvActivityPoint)
    private TextView tvActivityPoint;
    @ViewInject(value = R.id.etActivityName)
    private EditText etActivityName;
    @ViewInject(value = R.id.etFoodName)
    private EditText etFoodName;
    @ViewInject(value = R.id.spinMealStyle)
    private Spinner spinMealStyle;
    /**
     * Used only to pick the spinner's initial row. Later meal changes go into
     * foodItemEdit.contentType instead.
     */
    private ContentType contentType;
    /**
     * Kept in step with etFoodPoints by its TextWatcher, and read by both the offline inserts and
     * the server requests.
     */
    private int foodPoints;
    /**
     * Starts at 0 and is updated only by the etActivityPoints TextWatcher.
     */
    private int activityPoints;
    /**
     * Seeded from the intent, then overwritten with the trimmed field text when the food save
     * button is pressed.
     */
    private String foodName;
    /**
     * Set only inside validateActivityDetails, so every activity save path reads the name captured
     * at that moment.
     */
    private String activityName;
    /**
     * Shared carrier object: the spinner writes its meal slot here, and its trackDate supplies the
     * ids and record dates for saved entries.
     */
    private FoodItemEdit foodItemEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_add_activity);
        // Callers must put a FoodItemEdit under the "serial" key, because the next lines and most
        // save steps dereference it without a check.
        foodItemEdit = (FoodItemEdit) getIntent().getSerializableExtra("serial");
        // A null or 0 type falls back to the quick-food DB value. For example, a type of 0 becomes
        // QUICK_FOOD's value, while a type of 3 stays 3.
        type = (foodItemEdit.type == null || foodItemEdit.type == 0) ? Constants.Food_Type.QUICK_FOOD.getDBValue() : foodItemEdit.type;
        foodName = foodItemEdit.foodName;
        foodPoints = foodItemEdit.point;
        contentType = foodItemEdit.contentType;
        wwemWebservice = WWEMWebservice.getInstance(this);
        super.setTitleBarDisplay(true);
        super.setBarBackBtn(true);
        super.setTitleBarText(getResources().getString(R.string.title_quick_add));
        // Must run before initUI. Until the injection runs, the @ViewInject fields are null and
        // the @OnClick handlers are not bound.
        ViewUtils.inject(this);
        initUI();
        initUIAction();
    }

    protected void initUI() {
        etFoodName.setText(foodName);
        // Runs before initUIAction attaches the TextWatchers, so filling the field here does not
        // trigger the points animation.
        etFoodPoints.setText(foodPoints + "");
        // The label order fixes the spinner positions 0 to 3 that the switch below maps back to
        // meal types.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.food_spinner_item_ext,
                new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch),
                        getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinMealStyle.setAdapter(adapter);
        // Uses the meal type's DB value directly as the spinner position, so the two numberings
        // must line up.
        spinMealStyle.setSelection(contentType.getDBValue());
        spinMealStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each position maps to one meal type; for example, picking the third row
                // (position 2) stores DINNER. The stored value later becomes the meal time id of
                // the tracker row.
                switch (position) {
                    case 0:
                        foodItemEdit.contentType = ContentType.BREAKFAST;
                        break;
                    case 1:
                        foodItemEdit.contentType = ContentType.LUNCH;
                        break;
                    case 2:
                        foodItemEdit.contentType = ContentType.DINNER;
                        break;
                    case 3:
                        foodItemEdit.contentType = ContentType.SNACK;
                        break;
                    // Any position outside 0 to 3 falls back to breakfast.
                    default:
                        foodItemEdit.contentType = ContentType.BREAKFAST;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    protected void initUIData() {
    }

    protected void initUIAction() {
        // Each edit re-parses the whole field and then refreshes the badge through setPoints.
        etFoodPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field gives 0, and typing "12" gives 12. The number stays in
                // foodPoints for the save paths.
                foodPoints = "".equals(s.toString()) ? 0 : Integer.valueOf(s.toString());
                setPoints();
            }
        });
        etActivityPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same parsing as the food field: an empty field counts as 0.
                activityPoints = "".equals(s.toString()) ? 0 : Integer.valueOf(s.toString());
                setPoints();
            }
        });
    }

    protected void initEnd() {

    }

    @OnClick(value = R.id.activity_quick_add_btFood)
    public void onClickFoodTab(View view) {
        // The flag must be set before flipView, because the animation's end callback reads it to
        // decide which panel to reveal.
        isFoodCalc = true;
        pressFoodCalc();
        flipView();
    }

    @OnClick(value = R.id.activity_quick_add_btActivity)
    public void onClickActivityTab(View view) {
        // Set before the flip so the end callback reveals the activity panel.
        isFoodCalc = false;
        pressActivityCalc();
        flipView();
    }

    /**
     * Swaps the two tab colours so the food tab shows as selected. pressActivityCalc applies the
     * mirror image.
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
     * Plays the thin animation on the shared container, switches panels when it ends, then plays
     * the fat animation. The switch happens while the container is narrowest.
     */
    private void flipView() {
        //先窄后宽
        Animation coinFlip = AnimationUtils.loadAnimation(this, R.anim.cointhin);
        coinFlip.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // By the time this runs, isFoodCalc holds the latest tab tap, so two quick taps
                // show the panel of the last tap.
                if (isFoodCalc) {
                    rlActivityDetailsAndPointAndButton.setVisibility(View.GONE);
                    rlFoodDetailsAndPointAndButton.setVisibility(View.VISIBLE);
                } else {
                    rlFoodDetailsAndPointAndButton.setVisibility(View.GONE);
                    rlActivityDetailsAndPointAndButton.setVisibility(View.VISIBLE);
                }
                // Second half of the flip, started only after the panels have been swapped.
                rlFoodAndActivity.startAnimation(AnimationUtils.loadAnimation(ActivityQuickAddActivity.this, R.anim.coinfat));

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlFoodAndActivity.startAnimation(coinFlip);
    }

    /**
     * Same two-step animation as flipView, applied to the points badge of the current tab. The new
     * number is written at the midpoint instead of at once.
     */
    private void setPoints() {
        //先窄后宽
        Animation coinFlip = AnimationUtils.loadAnimation(this, R.anim.cointhin);
        coinFlip.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isFoodCalc) {
                    // The badge text changes only here, when the shrink ends, so the updated value
                    // appears as the badge grows back.
                    tvFoodPoint.setText(foodPoints + "");
                    rlFoodPoints.startAnimation(AnimationUtils.loadAnimation(ActivityQuickAddActivity.this, R.anim.coinfat));
                } else {
                    tvActivityPoint.setText(activityPoints + "");
                    rlActivityPoints.startAnimation(AnimationUtils.loadAnimation(ActivityQuickAddActivity.this, R.anim.coinfat));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The badge chosen depends on isFoodCalc, not on which field was edited.
        if (isFoodCalc) {
            rlFoodPoints.startAnimation(coinFlip);
        } else {
            rlActivityPoints.startAnimation(coinFlip);
        }
    }

    @OnClick(value = R.id.btFoodButton)
    public void onClickFoodAddToTrackerButton(View view) {
        // Captured before validation so the trimmed name is what gets saved and sent.
        foodName = etFoodName.getText().toString().trim();
        if (!validateFoodDetails())
            return;
        // Disabled to block repeat submits. Only the handlerFail callbacks turn it back on, so
        // after a successful save it stays off while the page navigates away.
        btFoodButton.setEnabled(false);
        // The online path shows the loading state and chains two calls: member food first, then
        // the food tracker entry using the id the server returns.
        if (NetUtils.hasConnectivity(this)) {
            beginLoading();
            transferMemberFoodToServer();
        } else {
            beginLoading();
            // The offline path saves the member food, then the tracker row, then the recent row.
            // All three reuse the track date's milliseconds as their key.
            insertMemberFoodDB();
            insertMemberFoodTrackerDB();
            insertMemberFoodToRecentDB();
            endLoading();
            // CLEAR_TOP returns to an existing TrackerMainPage in the task instead of stacking a
            // new copy. The same result code 30 is used on every save path.
            Intent intent = new Intent(this, TrackerMainPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(30, intent);
            startActivity(intent);
        }
    }

    /**
     * Local-only member food row. Its id is trackDate.getTime(), which the offline tracker and
     * recent rows use as their foodId to refer back to it.
     */
    private void insertMemberFoodDB() {
        FoodMember foodMember = new FoodMember();
        foodMember.setFoodName(foodName);
        foodMember.setId(foodItemEdit.trackDate.getTime());
        foodMember.setPoints(foodPoints);
        foodMember.setArchived(0);
        foodMember.setType(type);
        foodMember.setFat(0);
        foodMember.setCarbs(0);
        foodMember.setFiber(0);
        foodMember.setProtein(0);
        foodMember.setLastModifiedDate(new Date());
        foodMember.setRecordDate(foodItemEdit.trackDate);
        // A failed save is only printed. The offline path still continues and navigates away.
        try {
            dbUtilsForFood.save(foodMember);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * First call of the online food chain. Its success message hands the server's Food to
     * transferMemberFoodTrackerToServer.
     */
    private void transferMemberFoodToServer() {
        new CustomAppUtils.NetWorkHandler(this) {

            // Left empty so the loading state stays up until the tracker call ends.
            @Override
            protected void handlerSuccess() {

            }

            @Override
            protected void handlerSuccess(Message msg) {
                // The result travels in the message bundle under "serial", and its response object
                // is read under "GET_RESPONSE_OBJ_KEY".
                final ResultEntity result = (ResultEntity) msg.getData().getSerializable("serial");
                ActivityQuickAddActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, so the second request starts there, whichever
                        // thread delivered the message.
                        transferMemberFoodTrackerToServer(((MemberFoodResponse) result.getResponseObject("GET_RESPONSE_OBJ_KEY")).getFood());
                    }

                });
            }

            @Override
            protected void handlerFail() {
                // Ends the loading state and re-enables the button so the user can retry.
                endLoading();
                btFoodButton.setEnabled(true);
            }

            @Override
            protected ResultEntity executeCall() {
                // Quick food carries only a name, points and a type, so every macronutrient is
                // sent as 0.
                MemberFoodEntity memberFoodEntity = new MemberFoodEntity();
                memberFoodEntity.setFoodName(foodName);
                memberFoodEntity.setPoint(foodPoints);
                memberFoodEntity.setCarbs(0);
                memberFoodEntity.setFat(0);
                memberFoodEntity.setFiber(0);
                memberFoodEntity.setProtein(0);
                memberFoodEntity.setFoodType(type);
                ResultEntity result = wwemWebservice.addMemberFoodEntity(memberFoodEntity);
                CustomAppUtils.testCallAPIFailCase(result);
                return result;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // Stores a local copy under the server-assigned id, using the server's modified
                // and created timestamps (milliseconds) instead of the track date.
                MemberFoodResponse memberFoodResponse = (MemberFoodResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                Food food = memberFoodResponse.getFood();
                FoodMember foodMember = new FoodMember();
                foodMember.setFoodName(foodName);
                foodMember.setId(food.getId());
                foodMember.setPoints(foodPoints);
                foodMember.setArchived(0);
                foodMember.setType(type);
                foodMember.setFat(0);
                foodMember.setCarbs(0);
                foodMember.setFiber(0);
                foodMember.setProtein(0);
                foodMember.setType(Constants.Food_Type.QUICK_FOOD.getDBValue());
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
     * Offline recent-food row. Its id and foodId are both the track date's milliseconds, matching
     * the member and tracker rows saved alongside it.
     */
    private void insertMemberFoodToRecentDB() {
        FoodRecent foodRecent = new FoodRecent();
        foodRecent.setArchived(0);
        foodRecent.setAskedFavorite(0);
        foodRecent.setPortionId(0L);
        foodRecent.setServing_fraction_id(0L);
        foodRecent.setServing_whole(0);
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
     * Offline tracker row linking the member food (foodId = track date millis) to a meal slot and
     * a points value.
     */
    private void insertMemberFoodTrackerDB() {
        FoodTracker foodTracker = new FoodTracker();
        foodTracker.setArchived(0);
        foodTracker.setFoodId(foodItemEdit.trackDate.getTime());
        foodTracker.setId(foodItemEdit.trackDate.getTime());
        foodTracker.setPortionId(0L);
        foodTracker.setLastModifiedDate(new Date());
        // Takes the meal from foodItemEdit, which the spinner listener keeps current, not from the
        // contentType field.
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
     * Second call of the online food chain. The food must be the object the server returned, so
     * the tracker refers to a server id.
     */
    private void transferMemberFoodTrackerToServer(final Food food) {
        new CustomAppUtils.NetWorkHandler(this) {
            @Override
            protected void handlerSuccess() {
                // The only point on the food success path where the loading state ends.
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
                // Uses the server's food id from the first call, not a locally made id.
                foodTrackerRequest.setFoodId(food.getId());
                foodTrackerRequest.setMealTime(foodItemEdit.contentType.getDBValue());
                foodTrackerRequest.setPoint(foodPoints);
                // The entry is dated with the chosen track date in milliseconds, not with the time
                // of the request.
                foodTrackerRequest.setCreatedDate(foodItemEdit.trackDate.getTime());
                foodTrackerRequest.setType(type);
                ResultEntity resultEntity = wwemWebservice.addFoodTracker(foodTrackerRequest);
                CustomAppUtils.testCallAPIFailCase(resultEntity);
                return resultEntity;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // Saves both the tracker and the recent row under ids from the server response,
                // then navigates.
                FoodTrackerResponse foodTrackerResponse = (FoodTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                FoodTrackerRes foodTrackerRes = foodTrackerResponse.getFoodTracker();
                FoodTracker foodTracker = new FoodTracker();
                foodTracker.setArchived(0);
                // The food id, meal time and points all come from the server's echo rather than
                // from local fields.
                foodTracker.setFoodId(foodTrackerRes.getFoodId());
                foodTracker.setId(foodTrackerRes.getId());
                foodTracker.setPortionId(foodTrackerRes.getPortionId());
                foodTracker.setLastModifiedDate(new Date(foodTrackerRes.getLastModifiedDate()));
                foodTracker.setMealTimeId(foodTrackerRes.getMealTime());
                foodTracker.setPv2Points(foodTrackerRes.getPoint());
                foodTracker.setServingsWhole(0);
                foodTracker.setServingsFractionId(0);
                foodTracker.setRecordDate(new Date(foodTrackerRes.getCreatedDate()));
                foodTracker.setType(type);
                try {
                    dbUtilsForFood.save(foodTracker);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                FoodRecent foodRecent = new FoodRecent();
                // Unlike the other recent rows here, the archived flag is copied from the server
                // response instead of being set to 0.
                foodRecent.setArchived(foodTrackerRes.getArchived());
                foodRecent.setAskedFavorite(0);
                foodRecent.setServing_fraction_id(0L);
                foodRecent.setServing_whole(0);
                foodRecent.setPortionId(0L);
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
                // Navigation happens only after both local saves have been attempted.
                Intent intent = new Intent(ActivityQuickAddActivity.this, TrackerMainPage.class);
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
     * Mirrors the food button. The activity name is read inside validateActivityDetails, not here.
     */
    @OnClick(value = R.id.btActivityButton)
    public void onClickActivityAddToTrackerButton(View view) {
        // Besides checking the fields, this call sets activityName, which every save path below
        // reads.
        if (!validateActivityDetails())
            return;
        btActivityButton.setEnabled(false);
        // Online, the member activity call runs first, and its success starts the activity tracker
        // call.
        if (NetUtils.hasConnectivity(this)) {
            beginLoading();
            transferMemberActivityToServer();
        } else {
            beginLoading();
            // Offline, the member, tracker and recent rows are written in that order, all keyed by
            // the track date's milliseconds.
            insertMemberActivityDB();
            insertMemberActivityTrackerDB();
            insertMemberActivityToRecentDB();
            endLoading();
            Intent intent = new Intent(this, TrackerMainPage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(30, intent);
            startActivity(intent);
        }
    }

    /**
     * Local-only member activity. Its id is the track date in milliseconds, which the offline
     * tracker and recent rows use as their activityId.
     */
    private void insertMemberActivityDB() {
        ActivityMember activityMember = new ActivityMember();
        activityMember.setArchived(0);
        activityMember.setDescription(activityName);
        activityMember.setId(foodItemEdit.trackDate.getTime());
        activityMember.setLastModifiedDate(new Date());
        activityMember.setName(activityName);
        activityMember.setRecordDate(foodItemEdit.trackDate);
        // Every activity record in this class, local or sent, uses the QUICK_ADD type; the food
        // `type` field is never used for activities.
        activityMember.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());
        try {
            dbUtilsForFood.save(activityMember);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * First call of the online activity chain. afterSuccess saves the server's copy, then starts
     * the tracker call with it.
     */
    private void transferMemberActivityToServer() {
        new CustomAppUtils.NetWorkHandler(this) {
            // Empty so the loading state lasts until the tracker call finishes.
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
                // The name is sent as both name and note. Duration "0" and intensity "-1" are sent
                // as strings, and points are converted to a string as well.
                MemberActivityEntity memberActivity = new MemberActivityEntity();
                memberActivity.setName(activityName);
                memberActivity.setNote(activityName);
                memberActivity.setDuration("0");
                memberActivity.setIntensity("-1");
                memberActivity.setPoint(String.valueOf(activityPoints));
                memberActivity.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());
                ResultEntity result = wwemWebservice.addMemberActivity(memberActivity);
                CustomAppUtils.testCallAPIFailCase(result);
                return result;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // The local copy takes the server id and server timestamps, which are in
                // milliseconds.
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
                // The tracker request is started on the UI thread, after the member row has been
                // saved.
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
     * Offline recent-activity row keyed, like its siblings, by the track date's milliseconds.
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
     * Offline tracker row. Its id and activityId are both the track date's milliseconds, tying it
     * to the member activity saved just before.
     */
    private void insertMemberActivityTrackerDB() {
        ActivityTracker activityTracker = new ActivityTracker();
        activityTracker.setId(foodItemEdit.trackDate.getTime());
        activityTracker.setActivityId(foodItemEdit.trackDate.getTime());
        activityTracker.setActivityName(activityName);
        activityTracker.setArchived(0);
        activityTracker.setLastModifiedDate(new Date());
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
     * Second call of the online activity chain. The activity passed in is the server's copy, so
     * the tracker refers to its server id.
     */
    private void transferMemberActivityTrackerToServer(final Activity activity) {
        new CustomAppUtils.NetWorkHandler(this) {
            @Override
            protected void handlerSuccess() {
                // Ends the loading state on success. On failure, handlerFail also re-enables the
                // button.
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
                // Uses the server-assigned activity id from the first call.
                activityTrackerBean.setActivityId(activity.getId());
                activityTrackerBean.setActivityName(activityName);
                activityTrackerBean.setActivityType(Constants.Activity_Type.QUICK_ADD.getDBValue());
                activityTrackerBean.setPoint(activityPoints);
                // The activity entry is dated with the user's chosen track date, like the food
                // tracker.
                activityTrackerBean.setCreatedDate(foodItemEdit.trackDate.getTime());
                ResultEntity result = wwemWebservice.addActivityTracker(activityTrackerBean);
                CustomAppUtils.testCallAPIFailCase(result);
                return result;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // The tracker and recent rows are saved only when the response holds a tracker
                // object.
                ActivityTrackerResponse activityTrackerResponse = (ActivityTrackerResponse) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                ActivityTrackerRes activityTrackerRes = activityTrackerResponse.getActivityTracker();
                // The navigation below sits outside this check, so the page returns to the tracker
                // even when nothing is saved.
                if (activityTrackerRes != null) {
                    ActivityTracker activityTracker = new ActivityTracker();
                    activityTracker.setId(activityTrackerRes.getId());
                    activityTracker.setActivityId(activityTrackerRes.getActivityId());
                    activityTracker.setActivityName(activityName);
                    activityTracker.setArchived(0);
                    // Duration 0, intensity -1 and weight -1 match the placeholder values sent in
                    // the member activity request.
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
                    // The recent row reuses the tracker's server id and timestamps, so both local
                    // rows describe the same entry.
                    ActivityRecent activityRecent = new ActivityRecent();
                activityRecent.setActivityId(activityTrackerRes.getActivityId());
                activityRecent.setArchived(0);
                activityRecent.setAskedFavorite(0);
                activityRecent.setId(activityTrackerRes.getId());
                activityRecent.setLastModifiedDate(new Date(activityTrackerRes.getLastModifiedDate()));
                activityRecent.setRecordDate(new Date(activityTrackerRes.getCreatedDate()));
                activityRecent.setType(Constants.Activity_Type.QUICK_ADD.getDBValue());
                try {
                    dbUtilsForFood.save(activityRecent);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                }
                // Returns to the tracker page with result code 30, as on the other save paths.
                Intent intent = new Intent(ActivityQuickAddActivity.this, TrackerMainPage.class);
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
     * Checks the name first, then the points. It stops at the first empty field, shows an alert
     * tied to that field, and returns false.
     */
    private boolean validateFoodDetails() {
        if (TextUtils.isEmpty(etFoodName.getText().toString().trim())) {
            UIUtil.alert(this, getString(R.string.Please_input_a_food_name), etFoodName);
            return false;
        } else if (TextUtils.isEmpty(etFoodPoints.getText().toString().trim())) {
            UIUtil.alert(this, getString(R.string.Please_input_a_food_points), etFoodPoints);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Has a side effect: it stores the trimmed activity name before checking, so activityName is
     * set even when validation fails.
     */
    private boolean validateActivityDetails() {
        activityName = etActivityName.getText().toString().trim();
        // A name made only of spaces trims to empty and is rejected, the same as a blank field.
        if (TextUtils.isEmpty(etActivityName.getText().toString().trim())) {
            UIUtil.alert(this, getString(R.string.Please_input_an_activity_name), etActivityName);
            return false;
        } else if (TextUtils.isEmpty(etActivityPoints.getText().toString().trim())) {
            UIUtil.alert(this, getString(R.string.Please_input_an_activity_points), etActivityPoints);
            return false;
        } else {
            return true;
        }
    }
}
