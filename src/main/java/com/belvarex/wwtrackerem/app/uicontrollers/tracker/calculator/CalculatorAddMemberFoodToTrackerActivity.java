/*
 * Shows a member-created food's nutrients for one tracked date and meal, lets the user pick a
 * serving amount, recalculates points, and records the food in the tracker and recent-food lists,
 * with a favorite toggle. initUI reads the food from the "serial" intent extra. The serving dialog
 * sets servingInteger and servingFraction, and setPoints then turns them into a factor via
 * buildFactor and new points via calculatorFoodPoints. The add button sends the entry to the web
 * service when connected and saves the server's ids locally; offline, it saves locally under an id
 * from the DB handler. The lock flag and disabled button stop a second submission while one is in
 * progress.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.calculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.belvarex.wwtrackerem.app.mizarservice.db.CommonDBHandler;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodRecent;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;
import com.belvarex.wwtrackerem.app.models.View.MemberFoodPage;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FoodTrackerRequest;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.FoodTrackerRes;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.FoodTrackerResponse;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import java.util.Date;
import java.util.Random;

import net.quavovik.arraypicker.ArraysPicker;
import net.simonvt.numberpicker.NumberPicker;

import org.apache.commons.lang3.StringUtils;

/**
 * Added member food to tracker page
 */
public class CalculatorAddMemberFoodToTrackerActivity extends TitleBarActivity {

    /**
     * Disabled as soon as an add is submitted; only the server failure path re-enables it.
     */
    @ViewInject(R.id.btFoodButton)
    private Button btFoodButton;

    /**
     * Food id taken from the passed entity; it is the food id in every tracker, recent and
     * favorite record and in both web requests.
     */
    private long foodID;

    @ViewInject(R.id.layout_top_header_express)
    LinearLayout layout_header_express;
    @ViewInject(R.id.layout_top_header)
    LinearLayout layout_header;

    @ViewInject(R.id.calculator_nutrient_details_tvCarbos)
    private TextView tvCarbos;

    @ViewInject(R.id.calculator_nutrient_details_tvFat)
    private TextView tvFat;

    /**
     * Multiplier applied to each nutrient when points are recalculated; buildFactor sets it, and
     * 1.0 matches the initial serving of "1" with fraction "0".
     */
    private float factor = 1.0f;

    /**
     * Starts as the entity's stored points and is overwritten by calculatorFoodPoints; the current
     * value is what every saved record and request carries.
     */
    private int points;

    @ViewInject(R.id.calculator_nutrient_details_tvFiber)
    private TextView tvFiber;

    @ViewInject(R.id.tvFoodName)
    private TextView tvFoodName;

    @ViewInject(R.id.calculator_nutrient_details_tvProtein)
    private TextView tvProtein;

    @ViewInject(R.id.tvPoint)
    private TextView tvPoint;

    @ViewInject(R.id.tvServings)
    private TextView tvServings;

    @ViewInject(R.id.rlFoodPoints)
    private RelativeLayout rlFoodPoints;

    private Constants.ContentType mealType;

    private long createDate;

    private float carbs;
    private float fat;
    private float fiber;
    private String name;
    private float protein;

    /**
     * Serving state as picker text: a whole count, plus a fraction where "0" means none and
     * anything else is an "n/d" entry from portionStrings.
     */
    private String servingInteger = "1";
    private String servingFraction = "0";

    private MemberFoodPage memberFoodEntity;

    private Date trackDate;
    /**
     * Set when an add starts and cleared when the local save or the server call finishes, so
     * onClickAddFoodToTracker ignores taps in between.
     */
    private boolean lock = false;
    private Random random;

    @ViewInject(R.id.ivFavorate)
    private ImageView ivFavorate;
    /**
     * Flipped by onClickFavorate; the server handler reads it at call time to choose between
     * adding and deleting the favorite.
     */
    private boolean mIsFav = false;

    /**
     * Enum form of servingFraction, rebuilt in the dialog's Set handler; its DB value is what the
     * records and requests store.
     */
    private Constants.Fraction_Def fraction = Constants.Fraction_Def.NONE;

    private CommonDBHandler dbHandler;

    /**
     * 获取份量 - 字符串显示方式
     * @return
     */
    private String getServings() {
        // Hides zero parts: ("1","0") gives "1", ("0","1/2") gives "1/2", ("2","3/4") gives "2
        // 3/4"; ("0","0") gives "0".
        return "0".equals(servingFraction) ? servingInteger : "0".equals(servingInteger)? servingFraction : servingInteger + " " + servingFraction;
    }

    /**
     * 构造份量的数值模型
     */
    private void buildFactor() {
        // Whole servings only, e.g. "3" gives factor 3.0.
        if ("0".equals(servingFraction)) {
            factor = Float.parseFloat(servingInteger);
        } else if ("0".equals(servingInteger)) {
            // Fraction only: splits at "/" so "1/3" gives 1 / 3, about 0.333; every non-"0"
            // portionStrings entry contains a slash.
            float sonNum = Float.parseFloat(servingFraction.substring(0, servingFraction.indexOf("/")));
            float motherNum = Float.parseFloat(servingFraction.substring(servingFraction.indexOf("/") + 1, servingFraction.length()));
            factor = sonNum / motherNum;
        } else {
            // Whole plus fraction, e.g. "2" and "3/4" give 0.75 + 2 = 2.75.
            float intNum = Float.parseFloat(servingInteger);
            float sonNum = Float.parseFloat(servingFraction.substring(0, servingFraction.indexOf("/")));
            float motherNum = Float.parseFloat(servingFraction.substring(servingFraction.indexOf("/") + 1, servingFraction.length()));
            factor = sonNum / motherNum + intNum;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_food_to_tracker);

        // The web service and the food DB utilities are used by the network handlers and local
        // saves below; dbHandler supplies the next favorite id.
        wwemWebservice = WWEMWebservice.getInstance(this);
        dbHandler = new CommonDBHandler(this, dbUtilsForFood);

        super.setTitleBarDisplay(true);
        super.setBarBackBtn(false);

        // Looked up directly because annotation injection only runs later, inside initUI.
        layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
        layout_header = (LinearLayout) findViewById(R.id.layout_top_header);
        ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
        ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);


        // Express mode swaps the standard header and tracker back icon for the express header and
        // its back icon.
        if (Constants.isExpress) {
            layout_header_express.setVisibility(View.VISIBLE);
            layout_header.setVisibility(View.GONE);
            trckr_bck.setVisibility(View.GONE);
            smpl_bck.setVisibility(View.VISIBLE);
        }

        // initUI must run first because it loads the entity every later method reads.
        initUI();
        initUIAction();
        random = new Random(86400000);
        lock = false;
    }

    @Override
    protected void initUI() {
        // Fills the @ViewInject fields; none of them may be used before this.
        ViewUtils.inject(this);

        // The extra must be a MemberFoodPage; if it is absent, the getters below throw.
        memberFoodEntity = (MemberFoodPage) getIntent().getSerializableExtra("serial");

        fat = memberFoodEntity.getFat();
        carbs = memberFoodEntity.getCarbs();
        fiber = memberFoodEntity.getFiber();
        name = memberFoodEntity.getFoodName();
        points = memberFoodEntity.getPoint();
        protein = memberFoodEntity.getProtein();
        foodID = memberFoodEntity.getId();
        createDate = memberFoodEntity.getCreateDate();
        trackDate = memberFoodEntity.getTrackDate();
        mealType = memberFoodEntity.getMealType();

        super.setTitleBarText(CustomAppUtils
                .getActionBarCurrentDate(trackDate));

        tvFoodName.setText(name);
        tvPoint.setText(String.valueOf(points));

        // Shows 1 serving to match the default servingInteger "1" and fraction "0".
        tvServings.setText(String.format(getResources().getString(R.string.servings_s_serving), 1));

        // Each nutrient is shown with the gram format string, unscaled, since the factor starts at
        // 1.
        tvCarbos.setText(String.format(getResources().getString(R.string.unit_g), carbs));

        tvFiber.setText(String.format(getResources().getString(R.string.unit_g), fiber));

        tvFat.setText(String.format(getResources().getString(R.string.unit_g), fat));

        tvProtein.setText(String.format(getResources().getString(R.string.unit_g), protein));
    }

    @Override
    protected void initUIData() {

    }

    @Override
    protected void initUIAction() {
    }

    @Override
    protected void initEnd() {

    }


    /**
     * Plays a shrink animation on the points badge, recalculates points when it ends so the number
     * changes while the badge is small, then plays the grow animation.
     */
    private void setPoints() {

        Animation farawayAnim = AnimationUtils.loadAnimation(this, R.anim.cointhin);

        farawayAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                calculatorFoodPoints();
                Animation nearAnim = AnimationUtils.loadAnimation(CalculatorAddMemberFoodToTrackerActivity.this, R.anim.coinfat);
                rlFoodPoints.startAnimation(nearAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rlFoodPoints.startAnimation(farawayAnim);

    }

    /**
     * Recalculates the points for the currently selected servings.
     */
    private void calculatorFoodPoints () {

        // Must run first so factor reflects the latest dialog selection.
        buildFactor();

        // Each nutrient is scaled by factor before the points formula, e.g. factor 0.5 halves
        // protein, carbs, fiber and fat; the formula returns text, which is parsed to an int.
        points = Integer.parseInt(CustomAppUtils.foodPointsV2(factor * protein,
                factor * carbs, factor * fiber, factor * fat, 0, 0));

        tvPoint.setText(String.valueOf(points));
    }

    /**
     * Remember the last chosen whole count and fraction index so the dialog reopens on the current
     * selection.
     */
    private int servingIntegerCache = 0;
    private int portionStringsIndexCache = 0;

    /**
     * Index 0, "0", means no fraction; the text of the chosen entry becomes servingFraction.
     */
    String[] portionStrings = new String[] {"0", "1/2", "1/3", "1/4", "1/8", "3/4"};

    String[] servingStrings = new String[] {"serving(s)"};

    @OnClick(R.id.rlServings)
    public void onClickServings(View v) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.select_weight));

        LayoutInflater factory = LayoutInflater.from(this);
        final View selectView = factory.inflate(R.layout.food_serving_picker_dialog, null);

        final NumberPicker numberPicker = (NumberPicker) selectView.findViewById(R.id.numPicker);

        final ArraysPicker portionPicker = (ArraysPicker) selectView.findViewById(R.id.portionPicker);
        final ArraysPicker servingPicker = (ArraysPicker) selectView.findViewById(R.id.servingPicker);

        // Whole servings can be chosen from 0 to 999.
        numberPicker.setMaxValue(999);
        numberPicker.setMinValue(0);
        numberPicker.setFocusable(true);
        numberPicker.setFocusableInTouchMode(true);

        // Preselects the current whole count by parsing servingInteger.
        if (servingInteger == null) {
            servingIntegerCache = 0;
        } else {
            servingIntegerCache = Integer.parseInt(servingInteger);
        }
        numberPicker.setValue(servingIntegerCache);

        portionPicker.setArray(portionStrings);
        servingPicker.setArray(servingStrings);

        // Restores the fraction last chosen, found by the index search in the Set handler.
        portionPicker.setValue(portionStringsIndexCache);

        alert.setView(selectView);

        alert.setPositiveButton(getString(R.string.set), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // State changes only when Set is pressed; Cancel just dismisses and keeps the
                // previous serving.
                servingInteger = String.valueOf(numberPicker.getValue());
                servingFraction = portionPicker.getValue();

                LogUtils.e("@@@@@@@@@@@@@@ servingFraction = " + servingFraction);

                fraction = Constants.Fraction_Def.getInstance(servingFraction);

                LogUtils.e("@@@@@@@@@@@@@@ fraction = " + fraction.getDBValue());

                // Finds the chosen fraction's index for the next opening; the first match wins,
                // e.g. "1/4" stops at index 3.
                for (int i = 0; i < portionStrings.length; i++) {
                    if (StringUtils.endsWithIgnoreCase(servingFraction, portionStrings[i])) {
                        portionStringsIndexCache = i;
                        break;
                    }
                }

               // Updates the label first, then setPoints recomputes factor and points from the new
               // values.
               tvServings.setText(String.format(getResources().getString(R.string.servings_s_serving),getServings()));
                setPoints();
                dialog.dismiss();
            }
        });

        alert.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        alert.create().show();
    }

    /**
     * 从列表或者搜索，添加进入追踪的食品，都要登记到最近食品数据库
     */
    private void insertMemberFoodToRecentDB(long trackID) {

        // Recent-food entry for the offline path: not archived, not yet asked about favorite,
        // portion -1, sharing the tracker entry's id.
        FoodRecent foodRecent = new FoodRecent();
        foodRecent.setArchived(0);
        foodRecent.setAskedFavorite(0);
        // Whole count and fraction DB value are stored even when no fraction was chosen, unlike
        // the tracker record.
        foodRecent.setServing_whole(Integer.valueOf(servingInteger));
        foodRecent.setServing_fraction_id((long) fraction.getDBValue());
        foodRecent.setFoodId(foodID);
        foodRecent.setPortionId(-1L);
        foodRecent.setPoints(points);
        foodRecent.setId(trackID);
        // Last-modified is the tracked date and the record date is now, the reverse of the tracker
        // record below.
        foodRecent.setLastModifiedDate(trackDate);
        foodRecent.setRecordDate(new Date());
        foodRecent.setType(Constants.Food_Type.CALCULATE_FOOD.getDBValue());
        try {
            dbUtilsForFood.save(foodRecent);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 寄存本地数据库
     */

    private void insertMemberFoodTrackerDB(long trackID) {

        // Offline tracker entry, saved under the id chosen in insertLoacalDB.
        FoodTracker foodTracker = new FoodTracker();

        foodTracker.setArchived(0);

        foodTracker.setFoodId(foodID);

        foodTracker.setId(trackID);

        foodTracker.setPortionId(0L);

        foodTracker.setLastModifiedDate(new Date());

        foodTracker.setMealTimeId(mealType.getDBValue());
        foodTracker.setPv2Points(points);
        // The servings float is fixed at 0; the amount is carried by the whole and fraction
        // fields.
        foodTracker.setServings(0.0f);

        // Record date is built by reading trackID as a millisecond timestamp.
        foodTracker.setRecordDate(new Date(trackID));

        // A fraction id is set only when a fraction was chosen.
        if (!servingFraction.equals("0")) {
            foodTracker.setServingsFractionId(fraction.getDBValue());
        }

        foodTracker.setServingsWhole(Integer.valueOf(servingInteger));
        foodTracker.setType(Constants.Food_Type.CALCULATE_FOOD.getDBValue());
        try {
            dbUtilsForFood.save(foodTracker);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the add request via the network handler; on success the server's tracker is mirrored
     * into the local tracker and recent tables.
     */
    private void transferMemberFoodTrackerToServer() {
        new CustomAppUtils.NetWorkHandler(this) {

            // Returns to TrackerMainPage with CLEAR_TOP, passing trackDate and setting result code
            // 30, then frees the lock.
            protected void handlerSuccess() {
                endLoading();
                Intent i = new Intent(CalculatorAddMemberFoodToTrackerActivity.this, TrackerMainPage.class);

                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("trackDate", trackDate);
                setResult(30, i);
                startActivity(i);
                lock = false;
            }

            // Re-enables the add button and clears the lock so the user can retry.
            protected void handlerFail() {
                endLoading();
                btFoodButton.setEnabled(true);
                lock = false;
            }

            @Override
            protected ResultEntity executeCall() {
                FoodTrackerRequest foodTrackerRequest = new FoodTrackerRequest();

                foodTrackerRequest.setFoodId(foodID);

                foodTrackerRequest
                        .setMealTime(mealType.getDBValue());
                foodTrackerRequest.setPoint(points);

                if (!servingFraction.equals("0")) {
                    LogUtils.e("@@@@@@@@@@@@@@ fraction req= " + fraction.getDBValue());
                    foodTrackerRequest.setServingsFractionId(fraction.getDBValue());
                }

                // The created date is the tracked day, not the current time, so the entry lands on
                // the day being viewed.
                foodTrackerRequest.setCreatedDate(trackDate.getTime());

                foodTrackerRequest.setServingsWhole(Integer.valueOf(servingInteger));
                foodTrackerRequest.setType(Constants.Food_Type.CALCULATE_FOOD.getDBValue());

                ResultEntity resultEntity = wwemWebservice
                        .addFoodTracker(foodTrackerRequest);

                return resultEntity;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // add success, get Food Tracker id
                FoodTrackerResponse foodTrackerResponse = (FoodTrackerResponse) resultEntity
                        .getResponseObject("GET_RESPONSE_OBJ_KEY");

                FoodTrackerRes foodTrackerRes = foodTrackerResponse.getFoodTracker();

                // The local copy uses the server's id, food id, portion and timestamps with this
                // page's meal, points and servings.
                if (foodTrackerRes != null) {
                    FoodTracker foodTracker = new FoodTracker();
                    foodTracker.setArchived(0);

                    foodTracker.setFoodId(foodTrackerRes.getFoodId());

                    foodTracker.setId(foodTrackerRes.getId());

                    foodTracker.setLastModifiedDate(new Date(foodTrackerRes.getLastModifiedDate()));

                    foodTracker.setMealTimeId(mealType.getDBValue());
                    foodTracker.setPv2Points(points);

                    foodTracker.setPortionId(foodTrackerRes.getPortionId());

                    foodTracker.setRecordDate(new Date(foodTrackerRes.getCreatedDate()));

                    if (!servingFraction.equals("0")) {
                        foodTracker.setServingsFractionId(fraction.getDBValue());
                    }

                    foodTracker.setServingsWhole(Integer.valueOf(servingInteger));
                    foodTracker.setType(Constants.Food_Type.CALCULATE_FOOD.getDBValue());
                    try {
                        dbUtilsForFood.save(foodTracker);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }

                // No recent entry is written when the server returned no tracker.
                if (foodTrackerRes == null) {
                    return;
                }

                // Insert recent food entity into recent list
                FoodRecent foodRecent = new FoodRecent();
                foodRecent.setArchived(0);
                foodRecent.setAskedFavorite(0);
                foodRecent.setServing_whole(Integer.valueOf(servingInteger));
                foodRecent.setServing_fraction_id((long) fraction.getDBValue());
                foodRecent.setPortionId(-1L);
                foodRecent.setPoints(points);
                foodRecent.setFoodId(foodTrackerRes.getFoodId());
                // The recent entry reuses the server tracker id, as the offline path reuses
                // trackID.
                foodRecent.setId(foodTrackerRes.getId());
                foodRecent.setLastModifiedDate(trackDate);
                foodRecent.setRecordDate(new Date(foodTrackerRes.getCreatedDate()));
                foodRecent.setType(Constants.Food_Type.CALCULATE_FOOD.getDBValue());
                try {
                    dbUtilsForFood.save(foodRecent);
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void afterFail() {
                lock = false;

            }
        }.begin();
    }

    @OnClick(R.id.btFoodButton)
    public void onClickAddFoodToTracker(View v) {

        // Drops repeated taps while an add is in progress.
        if (lock) {
            return;
        }

        btFoodButton.setEnabled(false);

        // Connectivity decides between the server path with a loading indicator and the local-only
        // save.
        if (NetUtils.hasConnectivity(this)) {
            beginLoading();
            lock = true;
            transferMemberFoodTrackerToServer();
        } else {
            lock = true;
            insertLoacalDB();
        }
    }

    private void insertLoacalDB() {
        CommonDBHandler commonDBHandler = new CommonDBHandler(
                CalculatorAddMemberFoodToTrackerActivity.this, dbUtilsForFood);
        // One id, from getMaxFoodTrackerIdByDate for the tracked day, is used for both the tracker
        // and the recent record.
        long trackID = commonDBHandler.getMaxFoodTrackerIdByDate(trackDate
                .getTime());

        insertMemberFoodTrackerDB(trackID);
        insertMemberFoodToRecentDB(trackID);

        Intent i = new Intent(CalculatorAddMemberFoodToTrackerActivity.this,
                TrackerMainPage.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setResult(30, i);
        startActivity(i);
        // Navigates back just as the server success path does, but without the trackDate extra.
        lock = false;
    }

    @OnClick(R.id.ivFavorate)
    public void onClickFavorate(View v) {
        // The icon stays disabled until the local save ends or the server handler re-enables it.
        ivFavorate.setEnabled(false);
        this.setFavorite(!mIsFav);
    }

    /**
     * Updates the flag and icon immediately, then persists the change to the server when
     * connected, or locally.
     */
    private void setFavorite(boolean fav) {

        mIsFav = fav;

        if (mIsFav) {
            ivFavorate.setImageResource(R.drawable.ac_fav_checked);
        } else {
            ivFavorate.setImageResource(R.drawable.ac_fav_unchecked);
        }

        if (NetUtils.hasConnectivity(this)) {
            beginLoading();
            changeFavoriteOnServer();
        } else {
            changeFavoriteOnLocal();
            ivFavorate.setEnabled(true);
        }
    }

    private void changeFavoriteOnLocal() {
        // The local favorite gets its id from the DB handler's maximum favorite id.
        long id = dbHandler.getMaxFavoriteFoodId();

        FoodFav fav = new FoodFav();

        fav.setFoodId(foodID);
        fav.setLastModifiedDate(new Date());
        fav.setRecordDate(trackDate);
        fav.setType(Constants.Food_Type.CALCULATE_FOOD.getDBValue());
        fav.setId(id);

        // Unfavoriting is stored as archived 1 rather than deleting the row.
        if(mIsFav) {
            fav.setArchived(0);
        } else {
            fav.setArchived(1);
        }

        try {
            // saveOrUpdate lets the same id be written again when the user toggles repeatedly.
            dbUtilsForFood.saveOrUpdate(fav);
        } catch (DbException e1) {
            e1.printStackTrace();
        }

    }


    @OnClick(R.id.btRecBackClick)
    public void btRecBackClick (View v)
    {
        // Same as the system back action.
        super.onBackPressed();

    }
    private void changeFavoriteOnServer() {

        new CustomAppUtils.NetWorkHandler(this) {

            protected void handlerSuccess() {
                endLoading();
                // The icon is re-enabled via the UI thread because the handler callback may run
                // elsewhere.
                CalculatorAddMemberFoodToTrackerActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ivFavorate.setEnabled(true);
                    }
                });
            }

            protected void handlerFail() {
                endLoading();
                CalculatorAddMemberFoodToTrackerActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ivFavorate.setEnabled(true);
                    }
                });
            }

            @Override
            protected ResultEntity executeCall() {
                ResultEntity resultEntity = null;

                // Adding sends the food id and calculated-food type; removing sends the type and
                // id as strings.
                if (mIsFav) {
                    FavoriteBean favoriteBean = new FavoriteBean();
                    favoriteBean.setItemId(String.valueOf(foodID));
                    favoriteBean.setItemType(Constants.Food_Type.CALCULATE_FOOD
                            .getDBValueStr());

                    resultEntity = wwemWebservice.addFavorite(favoriteBean);
                } else {
                    resultEntity = wwemWebservice.deleteFavorite(Constants.Food_Type.CALCULATE_FOOD.getDBValue() + "", String.valueOf(foodID));
                }

                CustomAppUtils.testCallAPIFailCase(resultEntity);

                return resultEntity;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // The server's favorite record supplies the id, item id and created date for the
                // local row; if it is null, nothing is saved.
                Favorite favorite = (Favorite) resultEntity
                        .getResponseObject("GET_RESPONSE_OBJ_KEY");

                if (favorite != null) {
                    // Both branches build the same row and differ only in the archived flag, 0 for
                    // favorited and 1 for removed.
                    if (mIsFav) {

                        FoodFav fav = new FoodFav();

                        fav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                        fav.setLastModifiedDate(new Date());
                        fav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate().longValue()));
                        fav.setType(Constants.Food_Type.CALCULATE_FOOD.getDBValue());
                        fav.setArchived(0);
                        fav.setId(Long.valueOf(favorite.getFavorite().getId()));

                        try {
                            dbUtilsForFood.saveOrUpdate(fav);
                        } catch (DbException e1) {
                            e1.printStackTrace();
                        }
                    } else {

                        FoodFav fav = new FoodFav();

                        fav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                        fav.setLastModifiedDate(new Date());
                        fav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate().longValue()));
                        fav.setType(Constants.Food_Type.CALCULATE_FOOD.getDBValue());
                        fav.setArchived(1);
                        fav.setId(Long.valueOf(favorite.getFavorite().getId()));

                        try {
                            dbUtilsForFood.saveOrUpdate(fav);
                        } catch (DbException e1) {
                            e1.printStackTrace();
                        }
                    }

                }

            }

            // Nothing is saved locally on failure; handlerFail re-enables the icon.
            @Override
            protected void afterFail() {

            }
        }.begin();

    }
}
