/*
 * Shows the food search screen as five tabs (Recently Added, Foods, Favorites, Items I Created and
 * Scanned Foods), each with its own list view, adapter, data list, sort type and empty message,
 * all handed to the base class in initUI. onCreate reads the FoodItemEdit passed in under
 * "serial", sets up the meal spinner and the plus popup, then starts the Recently Added load.
 * handleCurrentTab fills whichever tab is asked for from the database through DBHandler. The Foods
 * rows sit in a static soft-referenced list shared by all instances and refilled only when empty
 * or when the power-food setting has changed. Tapping a row copies its id and type into the shared
 * FoodItemEdit and opens the matching screen with request code 13; activity results and a delete
 * broadcast then update the current adapter.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.food;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.SortSearchListBaseActivity;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWCheatSheets;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.BarcodeScanActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.calculator.CalculatorActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.FoodDetailsActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.MealDetailsActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.RecipesDetailActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.quickadd.QuickAddActivity;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.FoodScannedSortByCharactorAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.FoodSortByCharactorAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.FoodSortByDateAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.FoodSortModel;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.BaseSortAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on inherited members sortAdapter, commonReceiver, dbUtilsForFood, wwemWebservice and
 * mContext; this class supplies the five tab configurations, the per-tab data loading and the row
 * actions.
 */
public class FoodSortListActivity20141105 extends SortSearchListBaseActivity {

    private static int count = 4 ;
    /**
     * Plus-button menu built in initUIAction; initEnd dismisses it and sets it to null, so it must
     * not be touched after onDestroy.
     */
    private PopupWindow popupWindow;
    @ViewInject(R.id.food_dialog_tvRecentlyAdded)
    private TextView tvRecentlyAdded;
    @ViewInject(R.id.food_dialog_tvFoods)
    private TextView tvFoods;
    @ViewInject(R.id.food_dialog_tvFavorites)
    private TextView tvFavorites;
    @ViewInject(R.id.food_dialog_tvItemsICreated)
    private TextView tvItemsICreated;
    @ViewInject(R.id.food_dialog_tvScannedFoods)
    private TextView tvScannedFoods;


    /**
     * These start as empty lists so the data map built in initUI has an entry for each tab; each
     * loader later replaces the field with a fresh list from the database and hands it over
     * through resetList.
     */
    private ArrayList<SortModel> recentlyAddedList = new ArrayList<SortModel>();
    private ArrayList<SortModel> favoritesList = new ArrayList<SortModel>();
    private ArrayList<SortModel> itemICreatedList = new ArrayList<SortModel>();
    private ArrayList<SortModel> scannedFoodList = new ArrayList<SortModel>();

    /**
     * Holds the same instance that initUI registers in the adapter map under Items I Created.
     */
    private FoodSortByCharactorAdapter itemsICreatedAdapter;
    /**
     * The one edit object received in the intent; every row tap and popup action writes into it
     * and passes this same object on under "serial".
     */
    private FoodItemEdit foodItemEdit;
    /**
     * Read once in onCreate; a stored value of 1 means only power foods are listed in the Foods
     * tab.
     */
    private boolean isShowOnlyPowerFoods = false;
    /**
     * Static, so it lives as long as the shared Foods list does: it records which power-food
     * setting that list was filled under, and handleCurrentTab clears the list when the two
     * differ.
     */
    private static boolean cachedShowOnlyPowerFoods = false;
    /**
     * Query helper over dbUtilsForFood; every tab loader and the local delete go through it.
     */
    private DBHandler dbHandler;

    /**
     * When true, Foods without the power-food filter is read with getAllWWFoodMultiThread and
     * onCreate turns on write-ahead logging; when false, getAllFood_Meal_Recipe is used.
     */
    private boolean isMultiThread = true; //（开关1）是否启用多线程版本的数据读取

    /**
     * When false, handleCurrentTab clears and rereads the whole Foods list on every visit to that
     * tab.
     */
    private boolean isUseCache = true; //（开关2）是否缓存已读取的数据

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to the scanned-food delete broadcast that commReceiverResult handles;
        // onDestroy unregisters it.
        commonReceiver.registerAction(new String[]{"delete_scaned_food"});
        isUseFilledDataByChar = false;
        CustomAppUtils.switchLanguage(this);
        setContentView(R.layout.activity_food_sort_list);
        dbHandler = new DBHandler(this,dbUtilsForFood);
        isShowOnlyPowerFoods = 1 == CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext);
        LogUtils.d("[In FoodSortListActivity, isShowOnlyPowerFoods = ]"+CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext));
        // Injection must come before initUI, which writes into the injected TextViews.
        ViewUtils.inject(this);
        super.setBackButtonImage(R.drawable.ic_back_button);
        super.setTitleBarDisplay(true);
        super.setBarBackBtn(true);
        // The caller must put a FoodItemEdit under "serial"; it is marked as coming from the
        // search list before any screen receives it.
        foodItemEdit = (FoodItemEdit) getIntent().getExtras().get("serial");
        foodItemEdit.fromSearchList = true;

        // Write-ahead logging lets SQLite readers run while a write is in progress. It is turned
        // on only with the multithread switch and on API 11 or later, where the method exists.
        if( isMultiThread && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
            dbUtilsForFood.getDatabase().enableWriteAheadLogging();
        }

        // The Foods list lives in a static SoftReference shared by every instance of this
        // activity. It is sized for 20000 rows up front and created only when no reference exists
        // yet or its list has been collected.
        if (Constants.softReference == null || Constants.softReference.get() == null) {
            ArrayList<SortModel> allFoodList = new ArrayList<SortModel>(20000);
            Constants.softReference = new SoftReference<ArrayList<SortModel>>(allFoodList);
        }
        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
        LogUtils.e("foodsortlistactivity get from intent trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

        // Maps spinner position to meal: 0 breakfast, 1 lunch, 2 dinner, 3 snack, and any other
        // position falls back to breakfast. A change only rewrites contentType on the shared edit
        // object; no list is reloaded.
        AdapterView.OnItemSelectedListener listenerSpinner = new AdapterView.OnItemSelectedListener() {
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
                    default:
                        foodItemEdit.contentType = Constants.ContentType.BREAKFAST;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        // Preselects the spinner entry for the incoming meal, the inverse of the listener's
        // mapping: LUNCH, for example, opens the spinner at index 1, and an unknown type starts at
        // 0. The four labels are the same in every branch; only the index differs.
        switch (foodItemEdit.contentType) {
            case BREAKFAST:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch),
                        getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)}, R.layout.food_spinner_item, 0, listenerSpinner);
                break;
            case LUNCH:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch),
                        getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)}, R.layout.food_spinner_item, 1, listenerSpinner);
                break;
            case DINNER:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch),
                        getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)}, R.layout.food_spinner_item, 2, listenerSpinner);
                break;
            case SNACK:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch),
                        getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)}, R.layout.food_spinner_item, 3, listenerSpinner);
                break;
            default:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch),
                        getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)}, R.layout.food_spinner_item, 0, listenerSpinner);
                break;
        }
        // wwemWebservice must be set before initUI, whose delete handler calls it; initUI
        // registers the tabs before updateRecentTab starts loading the first one.
        wwemWebservice = WWEMWebservice.getInstance(this);
        initUI();
        initUIAction();
        updateRecentTab();
    }


    /**
     * The cache holder is recreated when no reference exists or its list has been collected. This
     * runs before each Foods load so that the static field and its list are not null.
     */
    private void checkCacheAvailable(){
        if (Constants.softReference == null || Constants.softReference.get() == null) {
            ArrayList<SortModel> allFoodList = new ArrayList<SortModel>(20000);
            Constants.softReference = new SoftReference<ArrayList<SortModel>>(allFoodList);
        }
    }

    /**
     * Receives the tab's string resource id. Foods is filled in place inside the shared list,
     * while the other tabs get new lists through resetList; an unrecognised id reloads all four
     * non-Foods tabs.
     */
    @Override
    protected void handleCurrentTab(int currentTabName) {
        switch (currentTabName) {
            case R.string.Recently_Added:
                getRecentData();
                break;
            case R.string.Foods:
                checkCacheAvailable();
                if(isUseCache){  //（开关2）是否缓存已读取的数据
                    // With caching on, the Foods rows are loaded only while the shared list is
                    // empty or was filled under the other power-food setting, so later visits to
                    // this tab, and later instances of this activity, reuse the rows already read.
                    // The list is filled in place and resetList is
                    // never called here. The tab sees the data only because tabnameDataMap holds
                    // this same list object.
                    if(cachedShowOnlyPowerFoods != isShowOnlyPowerFoods) {
                        // Example: the list was filled with the setting off (cached false) and
                        // this activity has it on; the list is cleared, its size becomes 0, and
                        // the block below reloads it as power foods, meals and recipes.
                        Constants.softReference.get().clear();
                    }
                    if(Constants.softReference.get().size() == 0) {
                        // Recorded before loading so that the next visit compares against the
                        // setting these rows were read under.
                        cachedShowOnlyPowerFoods = isShowOnlyPowerFoods;
                        if (isShowOnlyPowerFoods) {
                            // Power-food mode appends three separate queries to the shared list in
                            // this order: power foods, then meals, then recipes.
                            Constants.softReference.get().addAll(dbHandler.getAllWWFood_OnlyPowerFood());
                            Constants.softReference.get().addAll(dbHandler.getAllMeal());
                            Constants.softReference.get().addAll(dbHandler.getAllRecipe());
                        } else {
                            if(isMultiThread){//（开关1）是否启用多线程版本的数据读取
                                Constants.softReference.get().addAll(dbHandler.getAllWWFoodMultiThread());
                            }else{
                                Constants.softReference.get().addAll(dbHandler.getAllFood_Meal_Recipe());
                            }
                        }
                    }
                }else{
                    // Without caching, every visit clears and rereads the list with the same
                    // queries as the cached path, and cachedShowOnlyPowerFoods is left unchanged.
                    Constants.softReference.get().clear();

                    if (isShowOnlyPowerFoods) {
                        Constants.softReference.get().addAll(dbHandler.getAllWWFood_OnlyPowerFood());
                        Constants.softReference.get().addAll(dbHandler.getAllMeal());
                        Constants.softReference.get().addAll(dbHandler.getAllRecipe());
                    } else {
                        if(isMultiThread){//（开关1）是否启用多线程版本的数据读取
                            Constants.softReference.get().addAll(dbHandler.getAllWWFoodMultiThread());
                        }else{
                            Constants.softReference.get().addAll(dbHandler.getAllFood_Meal_Recipe());
                        }
                    }
                }
                break;
            case R.string.Favorites:
                getFavoriteData();
                break;
            case R.string.Items_I_Created:
                getItemICreatedData();
                break;
            case R.string.Scanned_Foods:
                getScannedFood();
                break;
            default:
                getOtherDataExceptAllFood();
                break;
        }
    }

    /**
     * Times itself and logs the row count and elapsed milliseconds. resetList is needed because
     * the field now points to a different list than the one initUI placed in the data map.
     */
    private void getRecentData() {
        long t = System.currentTimeMillis();
        recentlyAddedList = dbHandler.getRecentlyFoodFromDB();
        super.resetList(R.string.Recently_Added, recentlyAddedList);
        LogUtils.e("=============recentlyAddedList.size() = " + recentlyAddedList.size());
        LogUtils.e("=============getRecentData()  :" + (System.currentTimeMillis() - t));
    }


    /**
     * Same pattern as getRecentData: a fresh query, then resetList for the Favorites tab.
     */
    private void getFavoriteData() {
        long t = System.currentTimeMillis();
        favoritesList = dbHandler.getFavoriteFoodFromDB();
        super.resetList(R.string.Favorites, favoritesList);
        LogUtils.e("=============favoritesList.size() = " + favoritesList.size());
        LogUtils.e("=============getFavoriteData()  :" + (System.currentTimeMillis() - t));
    }

    /**
     * Same pattern for Items I Created; the new list is not the one held in the adapter field's
     * map entry, so resetList carries it over.
     */
    private void getItemICreatedData() {
        long t = System.currentTimeMillis();
        itemICreatedList = dbHandler.getItemICreatedFromDB();
        super.resetList(R.string.Items_I_Created, itemICreatedList);
        LogUtils.e("=============itemICreatedList.size() = " + itemICreatedList.size());
        LogUtils.e("=============getItemICreatedData()  :" + (System.currentTimeMillis() - t));
    }

    /**
     * Same pattern for Scanned Foods.
     */
    private void getScannedFood() {
        long t = System.currentTimeMillis();
        scannedFoodList = dbHandler.getScannedFoodFromDB();
        super.resetList(R.string.Scanned_Foods, scannedFoodList);
        LogUtils.e("=============scannedFoodList.size() = " + scannedFoodList.size());
        LogUtils.e("=============getScannedFood()  :" + (System.currentTimeMillis() - t));
    }

    /**
     * Fallback for unknown tab ids: reloads the four smaller tabs in one pass and leaves the
     * shared Foods list alone. Only the recent list size is logged.
     */
    private void getOtherDataExceptAllFood() {
        long t = System.currentTimeMillis();
        itemICreatedList = dbHandler.getItemICreatedFromDB();
        recentlyAddedList = dbHandler.getRecentlyFoodFromDB();
        favoritesList = dbHandler.getFavoriteFoodFromDB();
        scannedFoodList = dbHandler.getScannedFoodFromDB();
        super.resetList(R.string.Recently_Added, recentlyAddedList);
        super.resetList(R.string.Favorites, favoritesList);
        super.resetList(R.string.Items_I_Created, itemICreatedList);
        super.resetList(R.string.Scanned_Foods, scannedFoodList);
        LogUtils.e("=============recentlyAddedList.size() =" + recentlyAddedList.size());
        LogUtils.e("=============getOtherDataFromDB()  :" + (System.currentTimeMillis() - t));
    }

    /**
     * Shows the loading state before starting the task with the Recently Added tab id; onCreate
     * calls this last, after initUI.
     */
    private void updateRecentTab() {
        // load the Recently Added tab in the background
        beginLoading();
        new InitTabViewTask().execute(R.string.Recently_Added);
    }


    /**
     * Wires the five tabs: two click listeners, one long-click listener and five parallel
     * SparseArray maps keyed by tab string id, all passed to init, then the tab host and side
     * bars.
     */
    @Override
    protected void initUI() {
        // Each tab's empty-list message; tabnameMessageMap below links each tab to its view.
        tvRecentlyAdded.setText(getResources().getText(R.string.You_have_no_recently_added_items));
        tvFoods.setText(getResources().getText(R.string.You_have_no_foods));
        tvFavorites.setText(getResources().getText(R.string.You_have_no_favorite_items));
        tvItemsICreated.setText(getResources().getText(R.string.You_have_no_created_items));
        tvScannedFoods.setText(getResources().getText(R.string.You_have_no_scanned_items));

        // Used only by Recently Added. Rows there carry a tracker id, which is copied into trackId
        // together with the food id and type.
        AdapterView.OnItemClickListener onItemClickRecentListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listAdapter, View view, int position, long id) {
                FoodSortModel foodSortModel = (FoodSortModel) sortAdapter.getItem(position);
                foodItemEdit.id = foodSortModel.getFoodID();
                foodItemEdit.type = foodSortModel.getFoodType();
                foodItemEdit.trackId = ((SortModel) sortAdapter.getItem(position)).getTrackerID();
                foodItemEdit.fromSearchList = true;

                // WW_FOOD, CALCULATE_FOOD and any unlisted type open FoodDetailsActivity;
                // QUICK_FOOD and CHEAT_SHEET open QuickAddActivity with the row's name and points;
                // meals and recipes open their own detail screens. All use request code 13.
                switch (Constants.Food_Type.getInstance(foodItemEdit.type)) {
                    case WW_FOOD:
                        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                        LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
                        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                        loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                        break;
                    case CALCULATE_FOOD:
                        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                        LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
                        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                        loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                        break;
                    case QUICK_FOOD:
                        foodItemEdit.type = Constants.Food_Type.QUICK_FOOD.getDBValue();
                        foodItemEdit.foodName = foodSortModel.getFoodName();
                        foodItemEdit.point = foodSortModel.getFoodPoint();
                        loadNextForResult(QuickAddActivity.class, 13, "serial", foodItemEdit);
                        break;
                    case CHEAT_SHEET:
                        foodItemEdit.foodName = foodSortModel.getFoodName();
                        foodItemEdit.point = foodSortModel.getFoodPoint();
                        loadNextForResult(QuickAddActivity.class, 13, "serial", foodItemEdit);
                        break;
                    case WW_MEAL:
                        loadNextForResult(MealDetailsActivity.class, 13, "serial", foodItemEdit);
                        break;
                    case WW_RECIPE:
                        loadNextForResult(RecipesDetailActivity.class, 13, "serial", foodItemEdit);
                        break;
                    default:
                        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                        LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
                        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                        loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                        break;
                }
            }
        };

        // Shared by Foods, Favorites, Items I Created and Scanned Foods. Unlike the Recently Added
        // listener it sets trackId to 0 and records the tapped position.
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listAdapter, View view, int position, long id) {
                FoodSortModel foodSortModel = (FoodSortModel) sortAdapter.getItem(position);
                foodItemEdit.curPosition = position; //using for showing favorite icon status on foodsortlist
                foodItemEdit.trackId = 0;
                foodItemEdit.id = foodSortModel.getFoodID();
                foodItemEdit.type = foodSortModel.getFoodType();
                foodItemEdit.fromSearchList = true;
                // Same routing as the Recently Added listener; here QUICK_FOOD keeps the type read
                // from the row.
                switch (Constants.Food_Type.getInstance(foodItemEdit.type)) {
                    case WW_FOOD:
                        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                        LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
                        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                        loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                        break;
                    case CALCULATE_FOOD:
                        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                        LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
                        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                        loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                        break;
                    case QUICK_FOOD:
                        foodItemEdit.foodName = foodSortModel.getFoodName();
                        foodItemEdit.point = foodSortModel.getFoodPoint();
                        loadNextForResult(QuickAddActivity.class, 13, "serial", foodItemEdit);
                        break;
                    case CHEAT_SHEET:
                        foodItemEdit.foodName = foodSortModel.getFoodName();
                        foodItemEdit.point = foodSortModel.getFoodPoint();
                        loadNextForResult(QuickAddActivity.class, 13, "serial", foodItemEdit);
                        break;
                    case WW_MEAL:
                        loadNextForResult(MealDetailsActivity.class, 13, "serial", foodItemEdit);
                        break;
                    case WW_RECIPE:
                        loadNextForResult(RecipesDetailActivity.class, 13, "serial", foodItemEdit);
                        break;
                    default:
                        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                        LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
                        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                        loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                        break;
                }
            }
        };

        // Attached only to Items I Created. Returning true consumes the long press, so no item
        // click follows it.
        AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FoodSortListActivity20141105.this);
                dialogBuilder.setMessage(R.string.Do_you_want_to_remove_this);

                dialogBuilder.setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        beginLoading();
                        // position is the one captured at long-press time; the row is read from
                        // the adapter when Yes is pressed.
                        final FoodSortModel foodSortModel = (FoodSortModel)sortAdapter.getItem(position);
                        // Online, the server delete runs first and the local row is deleted only
                        // in afterSuccess. Offline, only the local row is deleted and loading ends
                        // at once.
                        if (NetUtils.hasConnectivity(mContext)) {
                            //delete by webservice
                            new CustomAppUtils.NetWorkHandler(mContext) {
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
                                    return wwemWebservice.deleteMemberFood(foodSortModel.getFoodID());
                                }

                                @Override
                                protected void afterSuccess(ResultEntity resultEntity) {
                                    dbHandler.deleteFood(foodSortModel.getFoodID());
                                }

                                @Override
                                protected void afterFail() {
                                }
                            }.begin();
                        } else {
                            dbHandler.deleteFood(foodSortModel.getFoodID());
                            endLoading();
                        }
                        // Runs right after the request starts, so the row leaves the list without
                        // waiting for handlerSuccess or handlerFail.
                        sortAdapter.removeItem(position);
                    }
                });
                dialogBuilder.setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialogBuilder.create().show();
                return true;
            }
        };

        // Recently Added gets its own click listener; the other four lists share
        // onItemClickListener.
        ListView listview_recent = (ListView) findViewById(R.id.food_list_lvRecentlyAdded);
        listview_recent.setOnItemClickListener(onItemClickRecentListener);
        ListView listview_all = (ListView) findViewById(R.id.food_list_lvFoods);
        listview_all.setOnItemClickListener(onItemClickListener);
        ListView listview_favorite = (ListView) findViewById(R.id.food_list_lvFavorites);
        listview_favorite.setOnItemClickListener(onItemClickListener);
        ListView listview_itemICreated = (ListView) findViewById(R.id.food_list_lvItemsICreated);
        listview_itemICreated.setOnItemClickListener(onItemClickListener);
        listview_itemICreated.setOnItemLongClickListener(onItemLongClickListener);

        ListView listview_scannedFood = (ListView) findViewById(R.id.food_list_lvScannedFoods);
        listview_scannedFood.setOnItemClickListener(onItemClickListener);

        // The five maps use the same keys, the tab string ids, and must stay in step: adding a tab
        // means an entry in each map and in both arrays passed to initTabsFake.
        SparseArray<ListView> tabnameListviewMap = new SparseArray<ListView>();
        tabnameListviewMap.put(R.string.Recently_Added, listview_recent);
        tabnameListviewMap.put(R.string.Foods, listview_all);
        tabnameListviewMap.put(R.string.Favorites, listview_favorite);
        tabnameListviewMap.put(R.string.Items_I_Created, listview_itemICreated);
        tabnameListviewMap.put(R.string.Scanned_Foods, listview_scannedFood);

        itemsICreatedAdapter = new FoodSortByCharactorAdapter(this, R.string.Items_I_Created);

        SparseArray<BaseSortAdapter> tabnameAdapterMap = new SparseArray<BaseSortAdapter>();
        tabnameAdapterMap.put(R.string.Recently_Added, new FoodSortByDateAdapter(this, R.string.Recently_Added));
        tabnameAdapterMap.put(R.string.Foods, new FoodSortByCharactorAdapter(this, R.string.Foods));
        tabnameAdapterMap.put(R.string.Favorites, new FoodSortByCharactorAdapter(this, R.string.Favorites));
        tabnameAdapterMap.put(R.string.Items_I_Created, itemsICreatedAdapter);
        tabnameAdapterMap.put(R.string.Scanned_Foods, new FoodScannedSortByCharactorAdapter(this, R.string.Scanned_Foods));

        SparseArray<List<SortModel>> tabnameDataMap = new SparseArray<List<SortModel>>();
        tabnameDataMap.put(R.string.Recently_Added, recentlyAddedList);
        // The Foods entry is the shared list object itself, which is why handleCurrentTab can fill
        // it in place. onCreate must have created the reference before this line, or the entry
        // would be null.
        tabnameDataMap.put(R.string.Foods,  Constants.softReference.get());
        tabnameDataMap.put(R.string.Favorites, favoritesList);
        tabnameDataMap.put(R.string.Items_I_Created, itemICreatedList);
        tabnameDataMap.put(R.string.Scanned_Foods, scannedFoodList);

        // Sort type 1 goes with the date adapter of Recently Added; 0 goes with the other four
        // adapters.
        SparseIntArray tabnameSorttypeMap = new SparseIntArray();
        tabnameSorttypeMap.put(R.string.Recently_Added, 1);
        tabnameSorttypeMap.put(R.string.Foods, 0);
        tabnameSorttypeMap.put(R.string.Favorites, 0);
        tabnameSorttypeMap.put(R.string.Items_I_Created, 0);
        tabnameSorttypeMap.put(R.string.Scanned_Foods, 0);

        // Maps each tab to the view id of the empty-list message set at the top of this method.
        SparseIntArray tabnameMessageMap = new SparseIntArray();
        tabnameMessageMap.put(R.string.Recently_Added, R.id.food_dialog_tvRecentlyAdded);
        tabnameMessageMap.put(R.string.Foods, R.id.food_dialog_tvFoods);
        tabnameMessageMap.put(R.string.Favorites, R.id.food_dialog_tvFavorites);
        tabnameMessageMap.put(R.string.Items_I_Created, R.id.food_dialog_tvItemsICreated);
        tabnameMessageMap.put(R.string.Scanned_Foods, R.id.food_dialog_tvScannedFoods);

        super.init(R.id.filter_edit, tabnameListviewMap, tabnameAdapterMap, tabnameDataMap, tabnameSorttypeMap, tabnameMessageMap);
        // Tab names and content view ids are parallel arrays: index 0 pairs Recently Added with
        // food_content_recentlyAdded, and so on in the same order.
        super.initTabsFake(R.id.food_tabHost, new int[]{R.string.Recently_Added, R.string.Foods, R.string.Favorites, R.string.Items_I_Created, R.string.Scanned_Foods},
                new int[]{R.id.food_content_recentlyAdded, R.id.food_content_foods, R.id.food_content_favorites, R.id.food_content_itemsICreated, R.id.food_content_scanedFoods});
        // Four side bar ids, for Foods, Favorites, Items I Created and Scanned Foods; Recently
        // Added has none.
        super.initSideBar(new int[]{R.id.food_sidrbarAllFoods, R.id.food_sidrbarFavorites, R.id.food_sidrbarItemsICreated, R.id.food_sidrbarScannedFoods});
    }

    /**
     * Nothing to do here; each tab's data is loaded on demand in handleCurrentTab.
     */
    @Override
    protected void initUIData() {

    }

    @Override
    protected void initUIAction() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.food_add_popup_menu, null);
        // Width is 150 dp converted to pixels for the current screen density; height wraps the
        // menu items.
        popupWindow = new PopupWindow(popupView, CustomAppUtils.dip2px(this, 150.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        TextView tvQuickAdd = (TextView) popupView.findViewById(R.id.food_tvQuickAdd);
        tvQuickAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and points are cleared because the shared edit object may still hold the
                // values of the last row tapped, and QuickAddActivity would open with them.
                foodItemEdit.type = Constants.Food_Type.QUICK_FOOD.getDBValue();
                foodItemEdit.foodName = "";
                foodItemEdit.point = 0;
                loadNextForResult(QuickAddActivity.class, 13, "serial", foodItemEdit);
            }
        });

        TextView tvCalculator = (TextView) popupView.findViewById(R.id.food_tvCalculator);
        tvCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calculator, barcode, cheat-sheet and recipe entries pass foodItemEdit
                // unchanged, so it still carries the id and type left by the last row tap.
                loadNextForResult(CalculatorActivity.class, 13, "serial", foodItemEdit);
            }
        });


        TextView tvBarcodeScan = (TextView) popupView.findViewById(R.id.food_tvBarcodeScan);
        tvBarcodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextForResult(BarcodeScanActivity.class, 13, "serial", foodItemEdit);
            }
        });

        TextView tvCheatsheets = (TextView) popupView.findViewById(R.id.food_tvCheatsheets);
        tvCheatsheets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextForResult(WWCheatSheets.class, 13, "serial", foodItemEdit);
            }
        });

        TextView tvRecipes = (TextView) popupView.findViewById(R.id.food_tvRecipes);
        tvRecipes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextForResult(RecipeSortListActivity.class, 13, "serial", foodItemEdit);
            }
        });

        super.setBarRightImgAction(R.drawable.ic_round_plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button toggles the menu, anchoring it below the button when opening.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(v);
                }
            }
        });
    }

    @Override
    protected void commReceiverResult(Context context, Intent intent) {
        super.commReceiverResult(context, intent);
        long foodid = intent.getLongExtra("food_id", 0L);
        if (0L != foodid && sortAdapter instanceof FoodScannedSortByCharactorAdapter) {
            ((FoodScannedSortByCharactorAdapter)sortAdapter).removeItem(foodid);
        }
    }

    /**
     * Safe to call more than once: the null check skips the dismiss after the first call.
     */
    @Override
    protected void initEnd() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is closed before the base teardown runs; the broadcast action is unregistered
        // after it.
        initEnd();
        super.onDestroy();
        commonReceiver.unRegisterAction();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode, since every screen here is started with 13.
        // Result 38 carries a row position and its new favorite state; missing extras give
        // position 0 and false.
        switch (resultCode) {
            case 38:
                LogUtils.e("[curPosition=]" + data.getIntExtra("position", 0));
                LogUtils.e("[data.getBooleanExtra(isFavorite, false) =]" + data.getBooleanExtra("isFavorite", false));
                sortAdapter.updateFavorite(data.getIntExtra("position", 0), data.getBooleanExtra("isFavorite", false));
                break;
            default:
                break;
        }
    }

}
