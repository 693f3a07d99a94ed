/*
 * Presents the user's food items in tabs (recently added, favorites, items created, recipes,
 * scanned foods, activities) so one can be picked for the meal held in a FoodItemEdit received
 * from the caller. initUI builds, for each tab's string resource id, its list view, adapter, data
 * list, sort type and empty-message view, and hands them to the inherited init. The inherited tab
 * logic then calls handleCurrentTab, which reloads that tab's rows from dbHandler and passes them
 * on through resetList. A click copies the chosen item's id and type into the shared FoodItemEdit
 * and opens a detail screen picked by type, whose reply comes back through onActivityResult. The
 * full food list sits in a static soft reference in Constants, shared across instances and
 * refilled in place.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.FoodSortSearchListBaseActivity;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWCheatSheets;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterConstants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.BarcodeScanActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.calculator.CalculatorActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.DetailQuickAddActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.FoodDetailsActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.MealDetailsActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.RecipesDatailActivityNew;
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
 * Fields such as sortAdapter, expandableListAdapter, dbHandler, dbUtilsForFood, commonReceiver,
 * mContext and wwemWebservice are used here but not declared here, so they come from the inherited
 * activity; this class only supplies the per-tab maps and the per-tab loading.
 */
public class FoodSortListActivityNew extends FoodSortSearchListBaseActivity {
    /**
     * Message views shown in place of each tab's list. ViewUtils.inject in onCreate fills these
     * fields, so they stay null until then, and initUI must run after injection.
     */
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
    @ViewInject(R.id.food_dialog_tvActivities)
    private TextView tvActivities;
    @ViewInject(R.id.food_dialog_tvExpandableList)
    private TextView tvExpandableList;
    @ViewInject(R.id.food_dialog_tvRecipe)
    private TextView tvRecipe;

    /**
     * Drop-down menu behind the title bar's plus button; it is built in initUIAction and then
     * dismissed and cleared in initEnd.
     */
    private PopupWindow popupWindow;

    /**
     * Container of the all-foods content. initUI hides it, because the Foods tab is not among the
     * tabs created there.
     */
    @ViewInject(R.id.food_content_foods)
    private RelativeLayout allFoodsTab;

    /**
     * This instance is held in a field and also placed in the adapter map under the Items I
     * Created tab.
     */
    private FoodSortByCharactorAdapter itemsICreatedAdapter;

    /**
     * Per-tab data lists. The load methods replace these references rather than filling them, so
     * the lists registered with the base class in initUI go stale, and each load passes its new
     * list on through resetList.
     */
    private ArrayList<SortModel> recentlyAddedList = new ArrayList<SortModel>();
    private ArrayList<SortModel> favoritesList = new ArrayList<SortModel>();
    private ArrayList<SortModel> itemICreatedList = new ArrayList<SortModel>();
    private List<SortModel> recipesList = new ArrayList<SortModel>();
    private ArrayList<SortModel> scannedFoodList = new ArrayList<SortModel>();

    /**
     * Edit record received under the "serial" extra. Every click and menu action writes into this
     * one object and passes it to the next screen, so any field a handler does not set keeps the
     * value left by an earlier action.
     */
    private FoodItemEdit foodItemEdit;

    private static int count = 4;

    /**
     * Read from the personal settings in onCreate, where a stored value of 1 turns it on. When on,
     * the Foods tab loads only power foods, plus all meals and recipes.
     */
    private boolean isShowOnlyPowerFoods = false;

    /**
     * Fixed switches. isMultiThread picks the multithreaded food query and turns on write-ahead
     * logging. With isUseCache false, the Foods list is cleared and reloaded on every visit and
     * the type-ahead cache is never filled.
     */
    private boolean isMultiThread = true;
    private boolean isUseCache = false;

    /**
     * The target-API annotation covers enableWriteAheadLogging, which exists from Honeycomb on; a
     * runtime version check guards the actual call.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the broadcast action that reaches commReceiverResult; onDestroy unregisters
        // it.
        commonReceiver.registerAction(new String[]{"delete_scaned_food"});
        isUseFilledDataByChar = false;
        CustomAppUtils.switchLanguage(this);
        // A layout must be set before ViewUtils.inject below, because injection looks up the
        // annotated views in it.
        if (Constants.isExpress) {
            setContentView(R.layout.activity_food_sort_list_new_express);
        } else {
            setContentView(R.layout.activity_food_sort_list_new);
        }
        // Only an exact stored value of 1 enables power-food mode; any other value leaves it off.
        isShowOnlyPowerFoods = 1 == CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext);
        // Injection fills the @ViewInject fields and binds the @OnClick method. The title-bar
        // calls after it hide the back button and show the plus image that initUIAction later
        // wires up.
        ViewUtils.inject(this);
        super.setTitleBarDisplay(true);
        super.setBarBackBtn(false);
        super.setBarRightImg(R.drawable.ic_round_plus);

        // Throws if the intent has no extras or the extra is not a FoodItemEdit, so every caller
        // must pass one under "serial".
        foodItemEdit = (FoodItemEdit) getIntent().getExtras().get("serial");
        foodItemEdit.fromSearchList = true;

        // Write-ahead logging lets SQLite readers run alongside a writer, which suits the
        // multithreaded food query used for the Foods tab.
        if (isMultiThread && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dbUtilsForFood.getDatabase().enableWriteAheadLogging();
        }

        // The all-foods list lives in a static soft reference shared by all instances. It is
        // created when absent or after the garbage collector has cleared it, so a later visit may
        // start with an empty list.
        if (Constants.softReference == null || Constants.softReference.get() == null) {
            ArrayList<SortModel> allFoodList = new ArrayList<SortModel>(20000);
            Constants.softReference = new SoftReference<ArrayList<SortModel>>(allFoodList);
        }

        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
        LogUtils.e("foodsortlistactivity get from intent trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
        LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

        // Maps spinner positions 0 to 3 onto breakfast, lunch, dinner and snack, and writes the
        // choice back into foodItemEdit so that later launches carry it. Any other position falls
        // back to breakfast.
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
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
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        // Picks the initial spinner index from the incoming meal type, in the same order the
        // listener uses; for example, LUNCH selects index 1. An unmatched type selects breakfast.
        switch (foodItemEdit.contentType) {
            case BREAKFAST:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)}, R.layout.food_spinner_item, 0, listener);
                break;
            case LUNCH:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)}, R.layout.food_spinner_item, 1, listener);
                break;
            case DINNER:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)}, R.layout.food_spinner_item, 2, listener);
                break;
            case SNACK:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)}, R.layout.food_spinner_item, 3, listener);
                break;
            default:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)}, R.layout.food_spinner_item, 0, listener);
        }

        // The web service must exist before initUI, whose long-click delete calls it. initUI must
        // also come before initUIAction and the first tab load, which depend on the base class
        // already holding the tab maps.
        wwemWebservice = WWEMWebservice.getInstance(this);
        initUI();
        initUIAction();
        updateRecentTab();
    }

    /**
     * Recreates the static holder with a new empty list when the reference field is null.
     */
    private void checkCacheAvailable() {
        if (Constants.softReference == null) {
            ArrayList<SortModel> allFoodList = new ArrayList<SortModel>(20000);
            Constants.softReference = new SoftReference<ArrayList<SortModel>>(allFoodList);
        }
    }

    /**
     * Called by the base class on each tab change with the tab's string resource id; each branch
     * reloads that tab's data from the database.
     */
    @Override
    protected void handleCurrentTab(int currentTab) {
        super.handleCurrentTab(currentTab);
        switch (currentTab) {
            // The type-ahead cache is filled only when caching is on and the cache is still empty,
            // so this happens at most once while it holds data.
            case R.string.Recently_Added:
                getRecentData();
                if (isUseCache) {
                    checkCacheAvailable();
                    if (FilterConstants.typeAheadCache.isEmpty()) {
                        getAllFoodsTypeAheadToCache();
                    }
                }
                break;
            // Foods fills the shared list in place with clear and addAll. This keeps the same
            // instance initUI registered for this tab, so no resetList call is needed. With
            // caching on, the database is read only while the list is empty; with it off, every
            // visit rebuilds the list.
            case R.string.Foods:
                checkCacheAvailable();
                if (isUseCache) {
                    if (0 == Constants.softReference.get().size()) {
                        // Power-food mode appends three queries in turn (power foods, meals,
                        // recipes); otherwise a single combined query runs, either multithreaded
                        // or not.
                        if (isShowOnlyPowerFoods) {
                            Constants.softReference.get().addAll(dbHandler.getAllWWFood_OnlyPowerFood());
                            Constants.softReference.get().addAll(dbHandler.getAllMeal());
                            Constants.softReference.get().addAll(dbHandler.getAllRecipe());
                        } else {
                            if (isMultiThread) {
                                Constants.softReference.get().addAll(dbHandler.getAllWWFoodMultiThread());
                            } else {
                                Constants.softReference.get().addAll(dbHandler.getAllFood_Meal_Recipe());
                            }
                        }
                    }
                } else {
                    Constants.softReference.get().clear();
                    if (isShowOnlyPowerFoods) {
                        Constants.softReference.get().addAll(dbHandler.getAllWWFood_OnlyPowerFood());
                        Constants.softReference.get().addAll(dbHandler.getAllMeal());
                        Constants.softReference.get().addAll(dbHandler.getAllRecipe());
                    } else {
                        if (isMultiThread) {
                            Constants.softReference.get().addAll(dbHandler.getAllWWFoodMultiThread());
                        } else {
                            Constants.softReference.get().addAll(dbHandler.getAllFood_Meal_Recipe());
                        }
                    }
                }
                break;
            case R.string.Favorites:
                getFavoriteData();
                break;
            case R.string.Recipes:
                getRecipeData();
                break;
            case R.string.Items_I_Created:
                getItemICreatedData();
                break;
            case R.string.Scanned_Foods:
                getScannedFood();
                break;
            // Any other id, such as the activities tab, reloads every list except Foods.
            default:
                getOtherDataExceptAllFood();
                break;
        }
    }

    /**
     * Replaces the recent list from the database and hands it to the base class under its tab id.
     * The two log lines report the row count and the elapsed milliseconds.
     */
    private void getRecentData() {
        long startTime = System.currentTimeMillis();
        recentlyAddedList = dbHandler.getRecentlyFoodFromDB();
        super.resetList(R.string.Recently_Added, recentlyAddedList);
        LogUtils.e("=============recentlyAddedList.size() = " + recentlyAddedList.size());
        LogUtils.e("=============getRecentData()  :" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Same steps as getRecentData, applied to the favorites list.
     */
    private void getFavoriteData() {
        long startTime = System.currentTimeMillis();
        favoritesList = dbHandler.getFavoriteFoodFromDB();
        super.resetList(R.string.Favorites, favoritesList);
        LogUtils.e("=============favoritesList.size() = " + favoritesList.size());
        LogUtils.e("=============getFavoriteData()  :" + (System.currentTimeMillis() - startTime));
    }

    /**
     * The Recipes tab is filled from the recent-recipe query and passed on through resetList like
     * the other tabs.
     */
    private void getRecipeData() {
        long startTime = System.currentTimeMillis();
        recipesList = dbHandler.getRecentlyRecipeFromDB();
        super.resetList(R.string.Recipes, recipesList);
    }

    /**
     * Same steps as getRecentData, applied to the items the user created.
     */
    private void getItemICreatedData() {
        long startTime = System.currentTimeMillis();
        itemICreatedList = dbHandler.getItemICreatedFromDB();
        super.resetList(R.string.Items_I_Created, itemICreatedList);
        LogUtils.e("=============itemICreatedList.size() = " + itemICreatedList.size());
        LogUtils.e("=============getItemICreatedData()  :" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Same steps as getRecentData, applied to scanned foods; commReceiverResult later removes rows
     * from this tab's adapter.
     */
    private void getScannedFood() {
        long startTime = System.currentTimeMillis();
        scannedFoodList = dbHandler.getScannedFoodFromDB();
        super.resetList(R.string.Scanned_Foods, scannedFoodList);
        LogUtils.e("=============scannedFoodList.size() = " + scannedFoodList.size());
        LogUtils.e("=============getScannedFood()  :" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Reads all five non-Foods lists first, then resets each tab, so every one of them is
     * refreshed even though only one is visible.
     */
    private void getOtherDataExceptAllFood() {
        long startTime = System.currentTimeMillis();
        itemICreatedList = dbHandler.getItemICreatedFromDB();
        recentlyAddedList = dbHandler.getRecentlyFoodFromDB();
        favoritesList = dbHandler.getFavoriteFoodFromDB();
        recipesList = dbHandler.getRecentlyRecipeFromDB();
        scannedFoodList = dbHandler.getScannedFoodFromDB();
        super.resetList(R.string.Recently_Added, recentlyAddedList);
        super.resetList(R.string.Favorites, favoritesList);
        super.resetList(R.string.Recipes, recipesList);
        super.resetList(R.string.Items_I_Created, itemICreatedList);
        super.resetList(R.string.Scanned_Foods, scannedFoodList);
        LogUtils.e("=============recentlyAddedList.size() =" + recentlyAddedList.size());
        LogUtils.e("=============getOtherDataFromDB()  :" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Shows the loading indicator and starts the task for the Recently Added tab, the first tab
     * opened.
     */
    private void updateRecentTab() {
        beginLoading();
        // 首先显示recently_added页面
        new InitTabViewTask().execute(R.string.Recently_Added);
    }

    /**
     * Builds the listeners and looks up the list views, then gives the base class five maps keyed
     * by tab string id: list view, adapter, data list, sort type and empty-message view.
     */
    @Override
    protected void initUI() {
        // Empty-state texts. The expandable lists and the recipe tab share the generic no-item
        // text.
        tvRecentlyAdded.setText(getResources().getText(R.string.You_have_no_recently_added_items));
        tvFoods.setText(getResources().getText(R.string.You_have_no_foods));
        tvFavorites.setText(getResources().getText(R.string.You_have_no_favorite_items));
        tvItemsICreated.setText(getResources().getText(R.string.You_have_no_created_items));
        tvScannedFoods.setText(getResources().getText(R.string.You_have_no_scanned_items));
        tvExpandableList.setText(getResources().getText(R.string.NoItemFound));
        tvRecipe.setText(getResources().getText(R.string.NoItemFound));

        // These two views carry no injection annotation, so they are looked up by id here.
        label_consulta = (TextView) findViewById(R.id.label_consulta);
        lable_lista = (TextView) findViewById(R.id.lable_lista);

        // On item click listener
        // click on recent_added item
        AdapterView.OnItemClickListener onItemClickRecentListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the base class's current sortAdapter, not from the clicked
                // list, so the visible tab's adapter must be the one backing this list.
                FoodSortModel model = (FoodSortModel) sortAdapter.getItem(position);
                // Obsolete or deleted rows do nothing when tapped.
                if (model.isObsolete() || model.isDeleted()) {
                    return;
                }
                foodItemEdit.curPosition = position;
                foodItemEdit.id = model.getFoodID();
                foodItemEdit.type = model.getFoodType();
                foodItemEdit.trackId = ((SortModel) sortAdapter.getItem(position)).getTrackerID();
                foodItemEdit.fromSearchList = true;
                // Scanned items open food details with the extra scanned set to "1", whatever
                // their type. Every launch in these listeners passes request code 13, and
                // onActivityResult handles replies by result code.
                if (model.isScanned()) {
                    loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit, "scanned", "1");
                } else {
                    // Dispatches on the database type. WW and calculated foods go to food details.
                    // Quick-add and cheat-sheet entries go to the quick-add detail with name and
                    // points copied over. Meals and recipes open their own screens, and unknown
                    // types fall back to food details.
                    switch (Constants.Food_Type.getInstance(foodItemEdit.type)) {
                        case WW_FOOD:
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case CALCULATE_FOOD:
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case QUICK_FOOD:
                            // 快速添加里创建的食物
                            foodItemEdit.type = Constants.Food_Type.QUICK_FOOD.getDBValue();
                            foodItemEdit.foodName = model.getFoodName();
                            foodItemEdit.point = model.getFoodPoint();
                            loadNextForResult(DetailQuickAddActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case CHEAT_SHEET:
                            foodItemEdit.foodName = model.getFoodName();
                            foodItemEdit.point = model.getFoodPoint();
                            loadNextForResult(DetailQuickAddActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case WW_MEAL:
                            loadNextForResult(MealDetailsActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case WW_RECIPE:
                            loadNextForResult(RecipesDatailActivityNew.class, 13, "serial", foodItemEdit);
                            break;
                        default:
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                            break;
                    }
                }

            }
        };

        // listeners for simple listview on each tab
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FoodSortModel model = (FoodSortModel) sortAdapter.getItem(position);
                if (model.isObsolete() || model.isDeleted()) {  // 如果obsolete或者deleted的话直接return
                    return;
                }
                foodItemEdit.curPosition = position;
                foodItemEdit.trackId = 0;
                foodItemEdit.id = model.getFoodID();
                foodItemEdit.type = model.getFoodType();
                foodItemEdit.fromSearchList = true;
                if (model.isScanned()) {
                    loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit, "scanned", "1");
                } else {
                    switch (Constants.Food_Type.getInstance(foodItemEdit.type)) {
                        case WW_FOOD:
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case CALCULATE_FOOD:
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case QUICK_FOOD:
                            // 快速添加里创建的食物
                            foodItemEdit.foodName = model.getFoodName();
                            foodItemEdit.point = model.getFoodPoint();
                            loadNextForResult(DetailQuickAddActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case CHEAT_SHEET:
                            foodItemEdit.foodName = model.getFoodName();
                            foodItemEdit.point = model.getFoodPoint();
                            loadNextForResult(DetailQuickAddActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case WW_MEAL:
                            loadNextForResult(MealDetailsActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case WW_RECIPE:
                            loadNextForResult(RecipesDatailActivityNew.class, 13, "serial", foodItemEdit);
                            break;
                        default:
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                            break;
                    }
                }

            }
        };
        // listeners for expandable listview on each tab
        ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Reads the child from the base class's expandableListAdapter, so that adapter
                // must back whichever expandable list was tapped.
                FoodSortModel model = (FoodSortModel) expandableListAdapter.getChild(groupPosition, childPosition);
                if (model.isObsolete() || model.isDeleted()) {  // 如果obsolete或者deleted的话直接return
                    return false;
                }
                foodItemEdit.curGroupPosition = groupPosition;
                foodItemEdit.curChildPosition = childPosition;
                foodItemEdit.trackId = 0;
                foodItemEdit.id = model.getFoodID();
                foodItemEdit.type = model.getFoodType();
                foodItemEdit.fromSearchList = true;
                foodItemEdit.isFromExpandList = true;
                if (model.isScanned()) {
                    loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit, "scanned", "1");
                } else {
                    switch (Constants.Food_Type.getInstance(foodItemEdit.type)) {
                        case WW_FOOD:
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case CALCULATE_FOOD:
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case QUICK_FOOD:
                            // 快速添加里创建的食物
                            foodItemEdit.foodName = model.getFoodName();
                            foodItemEdit.point = model.getFoodPoint();
                            loadNextForResult(DetailQuickAddActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case CHEAT_SHEET:
                            foodItemEdit.foodName = model.getFoodName();
                            foodItemEdit.point = model.getFoodPoint();
                            loadNextForResult(DetailQuickAddActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case WW_MEAL:
                            loadNextForResult(MealDetailsActivity.class, 13, "serial", foodItemEdit);
                            break;
                        case WW_RECIPE:
                            loadNextForResult(RecipesDatailActivityNew.class, 13, "serial", foodItemEdit);
                            break;
                        default:
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
                            LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
                            loadNextForResult(FoodDetailsActivity.class, 13, "serial", foodItemEdit);
                            break;
                    }
                }
                return false;
            }
        };
        // long click listener for recipe and items i created tabs
        AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FoodSortListActivityNew.this);
                dialogBuilder.setMessage(R.string.Do_you_want_to_remove_this);
                dialogBuilder.setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        beginLoading();
                        // The position is captured when the press happens, so the row fetched and
                        // removed is the one that was long-pressed.
                        final FoodSortModel model = (FoodSortModel) sortAdapter.getItem(position);

                        // When online, the server delete runs first and the local row is deleted
                        // only in afterSuccess; both success and failure end the loading
                        // indicator, and a failure leaves the local row in place. When offline,
                        // only the local database row is deleted.
                        if (NetUtils.hasConnectivity(mContext)) {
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
                                    return wwemWebservice.deleteMemberFood(model.getFoodID());
                                }

                                @Override
                                protected void afterSuccess(ResultEntity resultEntity) {
                                    dbHandler.deleteFood(model.getFoodID());
                                }

                                @Override
                                protected void afterFail() {

                                }
                            }.begin();
                        } else {
                            dbHandler.deleteFood(model.getFoodID());
                            endLoading();
                        }
                        // The adapter row is removed right after the delete starts, without
                        // waiting for the network result.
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

        // Touching any list moves focus away from the filter field and hides the soft keyboard.
        // Returning false lets the list still scroll and receive clicks.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                return false;
            }
        };

        ListView lvRecentlyAdded = (ListView) findViewById(R.id.food_list_lvRecentlyAdded);
        lvRecentlyAdded.setOnTouchListener(onTouchListener);
        lvRecentlyAdded.setOnItemClickListener(onItemClickRecentListener);

        ExpandableListView lvExpandableList = (ExpandableListView) findViewById(R.id.food_list_lvExpandableList);
        lvExpandableList.setOnTouchListener(onTouchListener);
        lvExpandableList.setOnChildClickListener(onChildClickListener);

        ExpandableListView lvExpandableListFavorite = (ExpandableListView) findViewById(R.id.food_list_lvExpandableListFavorite);
        lvExpandableListFavorite.setOnTouchListener(onTouchListener);
        lvExpandableListFavorite.setOnChildClickListener(onChildClickListener);

        ListView lvAllFood = (ListView) findViewById(R.id.food_list_lvFoods);
        lvAllFood.setOnTouchListener(onTouchListener);
        lvAllFood.setOnItemClickListener(onItemClickListener);

        ListView lvFavorite = (ListView) findViewById(R.id.food_list_lvFavorites);
        lvFavorite.setOnTouchListener(onTouchListener);
        lvFavorite.setOnItemClickListener(onItemClickListener);

        ListView lvItemsICreated = (ListView) findViewById(R.id.food_list_lvItemsICreated);
        lvItemsICreated.setOnTouchListener(onTouchListener);
        lvItemsICreated.setOnItemClickListener(onItemClickListener);
        lvItemsICreated.setOnItemLongClickListener(onItemLongClickListener);

        ListView lvRecipes = (ListView) findViewById(R.id.food_list_lvRecipe);
        lvRecipes.setOnTouchListener(onTouchListener);
        lvRecipes.setOnItemClickListener(onItemClickListener);
        lvRecipes.setOnItemLongClickListener(onItemLongClickListener);// 长按删除Recipe的简单列表

        ExpandableListView lvExpandableListRecipe = (ExpandableListView) findViewById(R.id.recipe_list_lvExpandableList);
        lvExpandableListRecipe.setOnTouchListener(onTouchListener);
        lvExpandableListRecipe.setOnChildClickListener(onChildClickListener);

        ListView lvScannedFoods = (ListView) findViewById(R.id.food_list_lvScannedFoods);
        lvScannedFoods.setOnTouchListener(onTouchListener);
        lvScannedFoods.setOnItemClickListener(onItemClickListener);

        // Keys are tab string ids, except 0, 1 and 2, which hold the all-foods, favorites and
        // recipe expandable lists. Generated resource ids are large values, so these small keys do
        // not collide with them.
        SparseArray<ListView> tabnameListviewMap = new SparseArray<ListView>();
        tabnameListviewMap.put(R.string.Recently_Added, lvRecentlyAdded);
        tabnameListviewMap.put(R.string.Foods, lvAllFood);
        tabnameListviewMap.put(R.string.Favorites, lvFavorite);
        tabnameListviewMap.put(R.string.Recipes, lvRecipes);
        tabnameListviewMap.put(R.string.Items_I_Created, lvItemsICreated);
        tabnameListviewMap.put(R.string.Scanned_Foods, lvScannedFoods);
        tabnameListviewMap.put(0, lvExpandableList);
        tabnameListviewMap.put(1, lvExpandableListFavorite);
        tabnameListviewMap.put(2, lvExpandableListRecipe);

        // sort adapter
        itemsICreatedAdapter = new FoodSortByCharactorAdapter(this, R.string.Items_I_Created);
        SparseArray<BaseSortAdapter> tabnameAdapterMap = new SparseArray<BaseSortAdapter>();
        tabnameAdapterMap.put(R.string.Recently_Added, new FoodSortByDateAdapter(this, R.string.Recently_Added));
        tabnameAdapterMap.put(R.string.Foods, new FoodSortByCharactorAdapter(this, R.string.Foods));
        tabnameAdapterMap.put(R.string.Favorites, new FoodSortByCharactorAdapter(this, R.string.Favorites));
        tabnameAdapterMap.put(R.string.Recipes, new FoodSortByDateAdapter(this, R.string.Recipes));
        tabnameAdapterMap.put(R.string.Items_I_Created, itemsICreatedAdapter);
        tabnameAdapterMap.put(R.string.Scanned_Foods, new FoodScannedSortByCharactorAdapter(this, R.string.Scanned_Foods));
        // Foods maps to the list held by the soft reference, the same instance that
        // handleCurrentTab later fills in place.
        SparseArray<List<SortModel>> tabnameDataMap = new SparseArray<List<SortModel>>();
        tabnameDataMap.put(R.string.Recently_Added, recentlyAddedList);
        tabnameDataMap.put(R.string.Foods, Constants.softReference.get());
        tabnameDataMap.put(R.string.Favorites, favoritesList);
        tabnameDataMap.put(R.string.Items_I_Created, itemICreatedList);
        tabnameDataMap.put(R.string.Recipes, recipesList);
        tabnameDataMap.put(R.string.Scanned_Foods, scannedFoodList);
        SparseIntArray tabnameSorttypeMap = new SparseIntArray();
        tabnameSorttypeMap.put(R.string.Recently_Added, 1);
        tabnameSorttypeMap.put(R.string.Foods, 0);
        tabnameSorttypeMap.put(R.string.Favorites, 0);
        tabnameSorttypeMap.put(R.string.Items_I_Created, 0);
        tabnameSorttypeMap.put(R.string.Recipes, 1);
        tabnameSorttypeMap.put(R.string.Scanned_Foods, 0);
        SparseIntArray tabnameMessageMap = new SparseIntArray();
        tabnameMessageMap.put(R.string.Recently_Added, R.id.food_dialog_tvRecentlyAdded);
        tabnameMessageMap.put(R.string.Foods, R.id.food_dialog_tvFoods);
        tabnameMessageMap.put(R.string.Favorites, R.id.food_dialog_tvFavorites);
        tabnameMessageMap.put(R.string.Items_I_Created, R.id.food_dialog_tvItemsICreated);
        tabnameMessageMap.put(R.string.Recipes, R.id.food_dialog_tvRecipe);
        tabnameMessageMap.put(R.string.Scanned_Foods, R.id.food_dialog_tvScannedFoods);

        // Message view for the expandable lists, keyed by the no-item string id rather than by a
        // tab id.
        tabnameMessageMap.put(R.string.NoItemFound, R.id.food_dialog_tvExpandableList);
        // Hands the filter field id and all five maps to the base class, so every map must be
        // complete before this call.
        super.init(R.id.filter_edit, tabnameListviewMap, tabnameAdapterMap, tabnameDataMap, tabnameSorttypeMap, tabnameMessageMap);

        // need to provide tab spec like "tab icon_resource tab title tab content"
        super.initTabsFake(R.id.food_tabHost, new int[]{ // title from resource
        R.string.Recently_Added, R.string.Favorites,
        R.string.Items_I_Created, R.string.Recipes, R.string.Scanned_Foods, R.string.uppercase_activites}, new int[]{ // content views
        R.id.food_content_recentlyAdded, R.id.food_content_favorites,
        R.id.food_content_itemsICreated, R.id.food_content_recipe, R.id.food_content_scanedFoods, R.id.food_content_activities}, new int[]{ // tab icon resource
        R.drawable.ic_clock, R.drawable.ic_star_tab,
        R.drawable.ic_note, R.drawable.ic_pan, R.drawable.ic_barcode, R.drawable.ic_sports_gray});
        // The three arrays above are parallel by index and describe six tabs. None of them is
        // Foods, whose content is hidden here.
        allFoodsTab.setVisibility(View.GONE);
        // Side-bar views for the all-foods, favorites, items-created and scanned lists.
        super.initSideBar(new int[]{ // side bar
        R.id.food_sidrbarAllFoods, R.id.food_sidrbarFavorites, R.id.food_sidrbarItemsICreated, R.id.food_sidrbarScannedFoods});
    }

    /**
     * Left empty; loading is started by updateRecentTab in onCreate and continued by
     * handleCurrentTab.
     */
    @Override
    protected void initUIData() {

    }

    /**
     * Builds the add menu and binds the plus button to toggle it. Each entry launches its screen
     * with the shared foodItemEdit and request code 13.
     */
    @Override
    protected void initUIAction() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.food_add_popup_menu, null);
        // Fixed width of 150 dp converted to pixels; the height wraps the content.
        popupWindow = new PopupWindow(popupView, CustomAppUtils.dip2px(this, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside dismiss the window on older
        // platform versions, and focusable lets the window take the back key.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        TextView tvQuickAdd = (TextView) popupView.findViewById(R.id.food_tvQuickAdd);
        tvQuickAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick add starts from a blank entry: type QUICK_FOOD, an empty name and 0
                // points, overwriting whatever an earlier item click left.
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

        // Toggles the menu: a tap while it is showing dismisses it, otherwise it drops down under
        // the button.
        super.setBarRightImgAction(R.drawable.ic_round_plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(v);
                }
            }
        });
    }

    /**
     * Receives the broadcasts registered in onCreate. A food_id of 0, which is also the default
     * when the extra is missing, is ignored.
     */
    @Override
    protected void commReceiverResult(Context context, Intent intent) {
        super.commReceiverResult(context, intent);
        long foodid = intent.getLongExtra("food_id", 0l);
        if (0 != foodid) {
            // Only the scanned-foods adapter is updated, and only when it is the current one.
            // Passing a long selects the removeItem(long) overload, not the int position version
            // used by the long-click delete.
            if (sortAdapter instanceof FoodScannedSortByCharactorAdapter) {
                ((FoodScannedSortByCharactorAdapter) sortAdapter).removeItem(foodid);
            }
        }
    }

    /**
     * Dismisses the popup and drops it; a second call finds it null and does nothing.
     */
    @Override
    protected void initEnd() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * The popup is closed before the base teardown, and the receiver action registered in onCreate
     * is removed last.
     */
    @Override
    protected void onDestroy() {
        initEnd();
        super.onDestroy();
        commonReceiver.unRegisterAction();
    }

    /**
     * Branches on resultCode, not requestCode. Result 38 carries position, isFavorite and, for
     * expandable lists, group_position and child_position; missing extras default to 0 and false.
     * For example, with isFromExpandList true, group 2 and child 5, the favorite mark of that
     * child is updated in expandableListAdapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 38:
                LogUtils.e("[curPosition=]" + data.getIntExtra("position", 0));
                LogUtils.e("[data.getBooleanExtra(isFavorite, false) =]" + data.getBooleanExtra("isFavorite", false));
                // update favorite drawable for sort adapter
                if (data.getBooleanExtra("isFromExpandList", false)) {
                    expandableListAdapter.updateFavorite(data.getIntExtra("group_position", 0), data.getIntExtra("child_position", 0), data.getBooleanExtra("isFavorite", false));
                } else {
                    sortAdapter.updateFavorite(data.getIntExtra("position", 0), data.getBooleanExtra("isFavorite", false));
                }
                break;
        }
    }

    /**
     * Bound through the annotation when ViewUtils.inject runs in onCreate; it hands the tap to the
     * inherited back handling.
     */
    @OnClick(R.id.food_btRecBack) public void btRecBackClick(View view) {
        super.onBackPressed();
    }
}
