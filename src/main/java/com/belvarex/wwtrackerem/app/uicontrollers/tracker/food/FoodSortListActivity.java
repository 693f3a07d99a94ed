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
import com.belvarex.wwtrackerem.app.models.View.ActivitesEdit;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityWWBean;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWCheatSheets;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterConstants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.WWActivityAddActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.BarcodeScanActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.calculator.CalculatorActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.DetailQuickAddActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.FoodDetailsActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.MealDetailsActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.RecipesDatailActivityNew;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.quickadd.QuickAddActivity;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.ActivitySortByCharactorAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.ActivitySortModel;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.FoodScannedSortByCharactorAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.FoodSortByCharactorAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.FoodSortByDateAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.FoodSortModel;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.RecipeSortByDateAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.BaseSortAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * List screen that feeds the shared foodItemEdit and activitesEdit objects into the food, meal,
 * recipe, quick-add and activity detail screens and refreshes the base class's per-tab lists from
 * the database.
 */
public class FoodSortListActivity extends FoodSortSearchListBaseActivity {
	@ViewInject(R.id.food_dialog_tvRecentlyAdded)
	private TextView tvRecentlyAdded;
	@ViewInject(R.id.food_dialog_tvFavorites)
	private TextView tvFavorites;
	@ViewInject(R.id.food_dialog_tvItemsICreated)
	private TextView tvItemsICreated;
	@ViewInject(R.id.food_dialog_tvRecipe)
	private TextView tvRecipe;
	@ViewInject(R.id.food_dialog_tvFoods)
	private TextView tvFoods;
	@ViewInject(R.id.food_dialog_tvScannedFoods)
	private TextView tvScannedFoods;
	@ViewInject(R.id.food_dialog_tvExpandableList)
	private TextView tvExpandableList;
	@ViewInject(R.id.food_dialog_tvActivities)
	private TextView tvActivities;
	@ViewInject(R.id.food_content_foods)
	private RelativeLayout allFoodsTab;
	/**
	 * Drop-down "add" menu built in initUIAction and dismissed and cleared in initEnd.
	 */
	private PopupWindow popupWindow;
	private static int  count=4;
	/**
	 * Edit object taken from the intent and reused for every food navigation; the listeners
	 * overwrite its id, type, positions and trackId before each launch, so fields from an earlier
	 * tap stay set unless overwritten.
	 */
	private FoodItemEdit foodItemEdit;
	/**
	 * Edit object for the activities tab, filled by loadNextPageForResult before the activity
	 * detail screen opens.
	 */
	private ActivitesEdit activitesEdit;
	/**
	 * initUI stores these initial list instances in the base class's data map; the get* loaders
	 * later assign new lists to these fields and pass them to resetList, so fresh data reaches the
	 * base class through resetList rather than through the stored map entry.
	 */
	private ArrayList<SortModel> recentlyAddedList = new ArrayList<SortModel>();
	private ArrayList<SortModel> favoritesList = new ArrayList<SortModel>();
	private ArrayList<SortModel> itemICreatedList = new ArrayList<SortModel>();
	private List<SortModel> recipeList= new ArrayList<SortModel>();
	private ArrayList<SortModel> scannedFoodList = new ArrayList<SortModel>();
	private List<SortModel> activitiesList = new ArrayList<SortModel>();
	/**
	 * True when the personal setting getShowOnlyPowerFood returns 1; the Foods tab then loads only
	 * power foods plus all meals and recipes.
	 */
	private boolean isShowOnlyPowerFoods = false;
	/**
	 * Selects getAllWWFoodMultiThread for the Foods tab and turns on write-ahead logging in
	 * onCreate.
	 */
	private boolean isMultiThread = true;
	/**
	 * When false, the Foods tab clears and reloads the shared list on each visit; when true it
	 * fills the list only while it is empty and also warms the type-ahead cache.
	 */
	private boolean isUseCache = false;
	/**
	 * When true, updateRecentTab opens on the activities tab instead of Recently_Added.
	 */
	private boolean initTabActivites = false;

	/**
	 * Kept in a field as well as in the adapter map so this adapter instance can be reached
	 * directly.
	 */
	private FoodSortByCharactorAdapter itemsICreatedAdapter;
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes to the "delete_scaned_food" broadcast so commReceiverResult can drop deleted
		// scanned foods; onDestroy unregisters it.
		commonReceiver.registerAction(new String[]{"delete_scaned_food"});
		super.isUseFilledDataByChar = false;
		// Runs before setContentView so the layout's strings are resolved after the language
		// switch.
		CustomAppUtils.switchLanguage(this);
		// Both layouts must carry the same view ids, because ViewUtils.inject and the findViewById
		// calls in initUI expect them.
		if(Constants.isExpress)
		{
			setContentView(R.layout.activity_food_sort_list_new_express);
		}
		else
		{
			setContentView(R.layout.activity_food_sort_list_new);
		}
		// Compares against 1, so any other stored value, including 0, means all foods are shown.
		isShowOnlyPowerFoods = 1==CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext);
		LogUtils.d("[In FoodSortListActivity, isShowOnlyPowerFoods = ]" + CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext));
		// Injection has to follow setContentView; until then the @ViewInject fields are null and
		// initUI would fail on them.
		ViewUtils.inject(this);

		super.setTitleBarDisplay(true);
		super.setBarBackBtn(false);
		super.setBarRightImg(R.drawable.ic_round_plus);
        // The caller may put either edit object under "serial"; whichever one is a FoodItemEdit is
        // taken as the food edit and the other key is read as the ActivitesEdit. The extras bundle
        // and the food edit must be present, since fromSearchList is set on it straight away.
        if(getIntent().getExtras().get("serial") instanceof FoodItemEdit)
        {
            foodItemEdit = (FoodItemEdit) getIntent().getExtras().get("serial");
            foodItemEdit.fromSearchList=true;
            activitesEdit = (ActivitesEdit) getIntent().getExtras().get(
                    "serial_aux");
        }else
        {
            foodItemEdit = (FoodItemEdit) getIntent().getExtras().get("serial_aux");
            foodItemEdit.fromSearchList=true;
            activitesEdit = (ActivitesEdit) getIntent().getExtras().get(
                    "serial");
        }


		// Order matters: index 0 to 3 here is the same index the spinner listener maps to
		// BREAKFAST, LUNCH, DINNER and SNACK and the one the switch below preselects.
		String title[] = { getResources().getString(R.string.uppercase_breakfast),
				getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner),
				getResources().getString(R.string.uppercase_snack) };

		// Write-ahead logging lets SQLite reads run alongside a write, which the multi-threaded
		// food load relies on.
		if(isMultiThread && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			dbUtilsForFood.getDatabase().enableWriteAheadLogging();
		}

		// Rebuilds the shared list when it was never created or the garbage collector has
		// reclaimed it; the 20000 capacity only presizes the backing array.
		if(Constants.softReference ==null || Constants.softReference.get() == null){
			ArrayList<SortModel> allFoodList = new ArrayList<SortModel>(20000);
			Constants.softReference = new SoftReference<ArrayList<SortModel>>(allFoodList);
		}

		LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
		LogUtils.e("foodsortlistactivity get from intent trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
		LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

		// Writes the chosen meal straight into foodItemEdit.contentType, so the meal of the next
		// launched detail screen follows the spinner; an unexpected position falls back to
		// BREAKFAST.
		AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {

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

			public void onNothingSelected(AdapterView<?> parent) {

			}
		};

		// Preselects the spinner from the incoming meal, e.g. contentType DINNER gives index 2,
		// which is "uppercase_dinner" in the title array; other values start at breakfast.
		switch (foodItemEdit.contentType) {
		case BREAKFAST:
			super.setTitleBarSpinner(title, R.layout.food_spinner_item, 0, listener);
			break;
		case LUNCH:
			super.setTitleBarSpinner(title, R.layout.food_spinner_item, 1, listener);
			break;
		case DINNER:
			super.setTitleBarSpinner(title, R.layout.food_spinner_item, 2, listener);
			break;
		case SNACK:
			super.setTitleBarSpinner(title, R.layout.food_spinner_item, 3, listener);
			break;
		default:
			super.setTitleBarSpinner(title, R.layout.food_spinner_item, 0, listener);
			break;
		}

		// Web service used by the long-press delete to remove a member food on the server.
		wwemWebservice = WWEMWebservice.getInstance(FoodSortListActivity.this);

		// initUI must run before updateRecentTab, because it hands the tab maps to super.init that
		// the loaders' resetList calls depend on.
		initUI();
		initUIAction();

		updateRecentTab();
	}

	/**
	 * This recreates the shared list when no reference exists or its list has been reclaimed.
	 */
	private void checkCacheAvailable(){
		if(Constants.softReference == null || Constants.softReference.get() == null){
			ArrayList<SortModel> allFoodList = new ArrayList<SortModel>(20000);
			Constants.softReference = new SoftReference<ArrayList<SortModel>>(allFoodList);
		}
	}
	
	/**
	 * Refreshes the data for one tab, identified by its title string resource id; ids not matched
	 * below, such as the expandable lists' keys, reload every list except Foods.
	 */
	@Override
	protected void handleCurrentTab(int tabName) {
		super.handleCurrentTab(tabName);
		switch (tabName) {
		case R.string.Recently_Added:
			getRecentData();
			if(isUseCache) {
				// checkCacheAvailable runs first so softReference.get() cannot be null when the
				// type-ahead cache is filled.
				checkCacheAvailable();
				if (FilterConstants.typeAheadCache.isEmpty()) {
					getAllFoodsTypeAheadToCache();
				}
			}
			break;
		case R.string.Foods:
			// Must precede the get() calls below, because the soft reference may have been cleared
			// since the list was last used.
			checkCacheAvailable();
			if(isUseCache) {
				// With caching on, the shared list is loaded only while empty, so its contents
				// persist until the reference is reclaimed.
				if (Constants.softReference.get().size() == 0) {
					if(isShowOnlyPowerFoods){
						// Power-foods mode appends foods, then meals, then recipes, so the list
						// holds the three kinds in that order before any sorting by the adapter.
						Constants.softReference.get().addAll(dbHandler.getAllWWFood_OnlyPowerFood());
						Constants.softReference.get().addAll(dbHandler.getAllMeal());
						Constants.softReference.get().addAll(dbHandler.getAllRecipe());
					} else {
						if(isMultiThread) {
							Constants.softReference.get().addAll(dbHandler.getAllWWFoodMultiThread());
						} else{
							Constants.softReference.get().addAll(dbHandler.getAllFood_Meal_Recipe());
						}
					}
				}
			}else {
				// Without caching the shared list is emptied and refilled on each visit, so its
				// contents match the database at that moment.
				Constants.softReference.get().clear();
				if(isShowOnlyPowerFoods){
					Constants.softReference.get().addAll(dbHandler.getAllWWFood_OnlyPowerFood());
					Constants.softReference.get().addAll(dbHandler.getAllMeal());
					Constants.softReference.get().addAll(dbHandler.getAllRecipe());
				} else {
					if(isMultiThread) {
						Constants.softReference.get().addAll(dbHandler.getAllWWFoodMultiThread());
					} else{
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
		case R.string.pop_menu_recipes:
			getRecipeData();
			break;
		case R.string.Scanned_Foods:
			getScannedFood();
			break;
		case R.string.uppercase_activites:
			getActivities();
			break;
		default:
			getOtherDataExceptAllFood();
			break;
		}
	}

	// Populate Recently_Added DataS
	private void getRecentData() {
		// Elapsed time is measured only for the log line below.
		long b = System.currentTimeMillis();
		recentlyAddedList = dbHandler.getRecentlyFoodFromDB();
		super.resetList(R.string.Recently_Added, recentlyAddedList);
		LogUtils.e("=============getRecentData()  :" + (System.currentTimeMillis() - b));

	}

	// Populate Favorite DataS
	private void getFavoriteData() {
		long b = System.currentTimeMillis();

		favoritesList = dbHandler.getFavoriteFoodFromDB();
		super.resetList(R.string.Favorites, favoritesList);
		LogUtils.e("=============favoritesList.size() = " + favoritesList.size());
		LogUtils.e("=============getFavoriteData()  :" + (System.currentTimeMillis() - b));
	}

	// Populate ItemICreatedList DataS
	private void getItemICreatedData() {
		long b = System.currentTimeMillis();
		itemICreatedList = dbHandler.getItemICreatedFromDB();
		super.resetList(R.string.Items_I_Created, itemICreatedList);
		LogUtils.e("=============itemICreatedList.size() = " + itemICreatedList.size());
		LogUtils.e("=============getItemICreatedData()  :" + (System.currentTimeMillis() - b));
	}

	// Populate Recipe DataS
	private void getRecipeData() {
		// The recipe tab is filled from the recently used recipes query, not from all recipes.
		recipeList = dbHandler.getRecentlyRecipeFromDB();
		super.resetList(R.string.pop_menu_recipes, recipeList);
	}
	
	private void getScannedFood() {
		long b = System.currentTimeMillis();
		scannedFoodList = dbHandler.getScannedFoodFromDB();
        super.resetList(R.string.Scanned_Foods, scannedFoodList);
		LogUtils.e("=============scannedFoodList.size() = " + scannedFoodList.size());
		LogUtils.e("=============getScannedFood()  :" + (System.currentTimeMillis() - b));
	}
	
	private void getActivities(){
		// Uses the recent-activities query, while getOtherDataExceptAllFood uses
		// getActivitiesFromDB for the same tab.
		activitiesList = dbHandlerActivity.getRecentActivitiesFromDB();
		super.resetList(R.string.uppercase_activites, activitiesList);
	}

	/**
	 * Reloads all six non-Foods lists and resets each tab, leaving the shared all-foods list as it
	 * is.
	 */
	private void getOtherDataExceptAllFood() {
		long b = System.currentTimeMillis();

		recentlyAddedList = dbHandler.getRecentlyFoodFromDB();
		favoritesList = dbHandler.getFavoriteFoodFromDB();
		itemICreatedList = dbHandler.getItemICreatedFromDB();
		recipeList = dbHandler.getRecentlyRecipeFromDB();
		scannedFoodList = dbHandler.getScannedFoodFromDB();
		activitiesList = dbHandlerActivity.getActivitiesFromDB();

		
		super.resetList(R.string.Recently_Added, recentlyAddedList);
		super.resetList(R.string.Favorites, favoritesList );
	    super.resetList(R.string.Items_I_Created, itemICreatedList );
		super.resetList(R.string.pop_menu_recipes, recipeList);
		super.resetList(R.string.Scanned_Foods, scannedFoodList);
		super.resetList(R.string.uppercase_activites, activitiesList);
		LogUtils.e("=============getOtherDataFromDB()  :" + (System.currentTimeMillis() - b));
	}
	
	/**
	 * Shows the loading state, then starts InitTabViewTask with the tab to open first; in
	 * activities mode the tab's data is also loaded synchronously before the task starts.
	 */
	private void updateRecentTab() {

		beginLoading();
		if(initTabActivites) {
			handleCurrentTab(R.string.uppercase_activites);
			new InitTabViewTask().execute(R.string.uppercase_activites);
		}else{
			new InitTabViewTask().execute(R.string.Recently_Added);
		}
	}
	/**
	 * Marks activitesEdit as an ActivityAdd of the tapped activity and routes by activity type: WW
	 * opens WWActivityAddActivity, CALCULATOR and QUICK_ADD open DetailQuickAddActivity, and any
	 * other type opens nothing.
	 */
	private void loadNextPageForResult(ActivityWWBean activityWW) {

		activitesEdit.id = activityWW.getId();
		activitesEdit.activityWW = activityWW;
		activitesEdit.actionType = Constants.ActionType.ActivityAdd;
		activitesEdit.isQuickAdd=false;

		switch (Constants.Activity_Type.getInstance(activitesEdit.activityWW
				.getType())) {
		case WW:
			loadNextForResult(WWActivityAddActivity.class,
					13,
					"serial", activitesEdit);
			break;
		case CALCULATOR:
			loadNextForResult(DetailQuickAddActivity.class,
					13,
					"serial", activitesEdit);
			break;
		case QUICK_ADD:
			loadNextForResult(DetailQuickAddActivity.class,
					13,
					"serial", activitesEdit);
			break;
		default:
			break;
		}

	}

	@Override
	protected void initUI() {
		// label_consulta and lable_lista are base-class fields, looked up here because they are
		// not injected.
		label_consulta=(TextView) findViewById(R.id.label_consulta);
		lable_lista = (TextView) findViewById(R.id.lable_lista);
		// Empty-state messages for each tab; tabnameMessageMap below links each tab to one of
		// these views.
		tvRecentlyAdded.setText(getResources().getText(R.string.You_have_no_recently_added_items));
		tvFoods.setText(getResources().getText(R.string.You_have_no_foods));
		tvFavorites.setText(getResources().getText(R.string.You_have_no_favorite_items));
		tvItemsICreated.setText(getResources().getText(R.string.You_have_no_created_items));
		tvRecipe.setText(getResources().getText(R.string.You_have_no_recipes));
		tvActivities.setText(getResources().getText(R.string.You_have_no_activities));
		tvScannedFoods.setText(getResources().getText(R.string.You_have_no_scanned_items));
		tvExpandableList.setText(getResources().getText(R.string.NoItemFound));
		// Listener for the Recently_Added list: unlike the general listener it keeps the row's
		// tracker id in foodItemEdit.trackId and, for QUICK_FOOD rows, sets the type explicitly
		// before opening the quick-add detail.
		AdapterView.OnItemClickListener onItemClickRecentListener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast assumes the active sortAdapter holds FoodSortModel rows; obsolete or
				// deleted rows are ignored, so tapping them does nothing.
				FoodSortModel foodSortModel = (FoodSortModel) sortAdapter.getItem(position);
				if (!foodSortModel.isObsolete() && !foodSortModel.isDeleted()) {
					foodItemEdit.curPosition = position;
					foodItemEdit.id = foodSortModel.getFoodID();
					foodItemEdit.type = foodSortModel.getFoodType();
					foodItemEdit.trackId = ((SortModel) sortAdapter.getItem(position)).getTrackerID();
					foodItemEdit.fromSearchList=true;
					// Scanned rows bypass the type switch and open FoodDetailsActivity with the
					// extra "scanned" set to "1".
					if(foodSortModel.isScanned()){
						FoodSortListActivity.this.loadNextForResult(FoodDetailsActivity.class,
								13, "serial", foodItemEdit, "scanned", "1");
						return;
					}
					
					switch (Constants.Food_Type.getInstance(foodItemEdit.type)) {
					case WW_FOOD:
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
						LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

						FoodSortListActivity.this.loadNextForResult(FoodDetailsActivity.class,
								13, "serial", foodItemEdit);
						break;
					case CALCULATE_FOOD:
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
						LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

						FoodSortListActivity.this.loadNextForResult(FoodDetailsActivity.class,
								13, "serial", foodItemEdit);
						break;
					case QUICK_FOOD:
						foodItemEdit.type = Constants.Food_Type.QUICK_FOOD.getDBValue();
						foodItemEdit.foodName=foodSortModel.getFoodName();
						foodItemEdit.point=foodSortModel.getFoodPoint();
						FoodSortListActivity.this.loadNextForResult(DetailQuickAddActivity.class,
								13, "serial", foodItemEdit);
						break;
					// Cheat-sheet rows carry their name and point value into foodItemEdit because
					// DetailQuickAddActivity receives them from there rather than by id.
					case CHEAT_SHEET:
						foodItemEdit.foodName=foodSortModel.getFoodName();
						foodItemEdit.point=foodSortModel.getFoodPoint();
						FoodSortListActivity.this.loadNextForResult(DetailQuickAddActivity.class,
								13, "serial", foodItemEdit);
						break;
					case WW_MEAL:
						FoodSortListActivity.this.loadNextForResult(MealDetailsActivity.class,
								13, "serial", foodItemEdit);
						break;
					case WW_RECIPE:
						FoodSortListActivity.this.loadNextForResult(RecipesDatailActivityNew.class,
								13, "serial", foodItemEdit);
						break;
					// Food types not listed above open the food detail screen.
					default:
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
						LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

						FoodSortListActivity.this.loadNextForResult(FoodDetailsActivity.class,
								13, "serial", foodItemEdit);
						break;
					}
				}

			}
		};

		// Listener for Foods, Favorites, Items I Created, Recipes and Scanned Foods; it sets
		// trackId to 0 so no tracker id from an earlier recent-list tap is carried over.
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FoodSortModel foodSortModel = (FoodSortModel) sortAdapter.getItem(position);
				if (!foodSortModel.isObsolete() && !foodSortModel.isDeleted()) {
					foodItemEdit.curPosition = position;
					foodItemEdit.trackId = 0;
					foodItemEdit.id = foodSortModel.getFoodID();
					foodItemEdit.type = foodSortModel.getFoodType();
					foodItemEdit.fromSearchList=true;
					
					if(foodSortModel.isScanned()){
						FoodSortListActivity.this.loadNextForResult(FoodDetailsActivity.class,
								13, "serial", foodItemEdit, "scanned", "1");
						return;
					}
					
					switch (Constants.Food_Type.getInstance(foodItemEdit.type)) {
					case WW_FOOD:
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
						LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

						FoodSortListActivity.this.loadNextForResult(FoodDetailsActivity.class,
								13, "serial", foodItemEdit);
						break;
					case CALCULATE_FOOD:
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
						LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

						FoodSortListActivity.this.loadNextForResult(FoodDetailsActivity.class,
								13, "serial", foodItemEdit);
						break;
					case QUICK_FOOD:
						foodItemEdit.foodName=foodSortModel.getFoodName();
						foodItemEdit.point=foodSortModel.getFoodPoint();
						FoodSortListActivity.this.loadNextForResult(DetailQuickAddActivity.class,
								13, "serial", foodItemEdit);
						break;
					case CHEAT_SHEET:
						foodItemEdit.foodName=foodSortModel.getFoodName();
						foodItemEdit.point=foodSortModel.getFoodPoint();
						FoodSortListActivity.this.loadNextForResult(DetailQuickAddActivity.class,
								13, "serial", foodItemEdit);
						break;
					case WW_MEAL:
						FoodSortListActivity.this.loadNextForResult(MealDetailsActivity.class,
								13, "serial", foodItemEdit);
						break;
					case WW_RECIPE:
						FoodSortListActivity.this.loadNextForResult(RecipesDatailActivityNew.class,
								13, "serial", foodItemEdit);
						break;
					default:
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
						LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

						FoodSortListActivity.this.loadNextForResult(FoodDetailsActivity.class,
								13, "serial", foodItemEdit);
						break;
					}
				}
			}
		};

		// Child listener for the two expandable lists; it records group and child positions and
		// sets isFromExpandList, which onActivityResult reads back to update the expandable
		// adapter's favorite flag.
		ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View view,
                                        int groupPosition, int childPosition, long id) {
				FoodSortModel foodSortModel = (FoodSortModel) expandableListAdapter
						.getChild(groupPosition, childPosition);
				if (!foodSortModel.isObsolete() && !foodSortModel.isDeleted()) {
					foodItemEdit.curGroupPosition = groupPosition;
					foodItemEdit.curChildPosition = childPosition;
					foodItemEdit.trackId = 0;
					foodItemEdit.id = foodSortModel.getFoodID();
					foodItemEdit.type = foodSortModel.getFoodType();
					foodItemEdit.fromSearchList=true;
					foodItemEdit.isFromExpandList=true;
					
					if(foodSortModel.isScanned()){
						FoodSortListActivity.this.loadNextForResult(FoodDetailsActivity.class,
								13, "serial", foodItemEdit, "scanned", "1");
						// Both exits return false, so the click is not reported as consumed.
						return false;
					}
					
					switch (Constants.Food_Type.getInstance(foodItemEdit.type)) {
					case WW_FOOD:
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
						LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

						FoodSortListActivity.this.loadNextForResult(FoodDetailsActivity.class,
								13, "serial", foodItemEdit);
						break;
					case CALCULATE_FOOD:
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
						LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

						FoodSortListActivity.this.loadNextForResult(FoodDetailsActivity.class,
								13, "serial", foodItemEdit);
						break;
					case QUICK_FOOD:
						foodItemEdit.foodName=foodSortModel.getFoodName();
						foodItemEdit.point=foodSortModel.getFoodPoint();
						FoodSortListActivity.this.loadNextForResult(DetailQuickAddActivity.class,
								13, "serial", foodItemEdit);
						break;
					case CHEAT_SHEET:
						foodItemEdit.foodName=foodSortModel.getFoodName();
						foodItemEdit.point=foodSortModel.getFoodPoint();
						FoodSortListActivity.this.loadNextForResult(DetailQuickAddActivity.class,
								13, "serial", foodItemEdit);
						break;
					case WW_MEAL:
						FoodSortListActivity.this.loadNextForResult(MealDetailsActivity.class,
								13, "serial", foodItemEdit);
						break;
					case WW_RECIPE:
						FoodSortListActivity.this.loadNextForResult(RecipesDatailActivityNew.class,
								13, "serial", foodItemEdit);
						break;
					default:
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
						LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:"+foodItemEdit.trackDate.toGMTString()+"  object hashcode:"+foodItemEdit.hashCode());
						LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

						FoodSortListActivity.this.loadNextForResult(FoodDetailsActivity.class,
								13, "serial", foodItemEdit);
						break;
					}
				}
				return false;
			}
		};

		// Long press on Items I Created or Recipes asks for confirmation before deleting the food.
		AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder dialogBuilder =  new AlertDialog.Builder(FoodSortListActivity.this);
				dialogBuilder.setMessage(R.string.Do_you_want_to_remove_this);
				dialogBuilder.setPositiveButton(R.string.alert_yes, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						beginLoading();
						// The row is read when the user confirms, so position must still point at
						// the same row at that moment.
						final FoodSortModel foodSortModel = (FoodSortModel) sortAdapter.getItem(position);
						
						// Online, the server delete runs first and the local row is deleted only
						// in afterSuccess; offline, only the local database row is deleted.
						if(NetUtils.hasConnectivity(mContext)){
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
								protected void afterSuccess(ResultEntity result) {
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
						// The row leaves the adapter as soon as the user confirms, before the
						// server call reports success or failure.
						sortAdapter.removeItem(position);
					}
				});
				dialogBuilder.setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialogBuilder.create().show();
				// Returning true consumes the long press so no item click follows it.
				return true;
			}
		};

		// Activities tab listener; it records the tapped position in activitesEdit and hands the
		// row's ActivityWWBean to loadNextPageForResult.
		AdapterView.OnItemClickListener onItemClickListenerActivity = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				activitesEdit.curPosition = position;
				ActivityWWBean activityWW = ((ActivitySortModel) sortAdapter.getItem(position)).getActivityWW();
				loadNextPageForResult(activityWW);
			}
		};
		
		// hide the soft keyboard when a list is touched
		View.OnTouchListener onTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Requesting focus on the touched list takes focus away from the filter field
				// before the keyboard is hidden.
				v.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm!=null) imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				// Returns false so the list still receives the touch for scrolling and clicks.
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
		// Long-press delete is attached only to this list and to the recipe list.
		lvItemsICreated.setOnItemLongClickListener(onItemLongClickListener);

		ListView lvRecipe = (ListView) findViewById(R.id.food_list_lvRecipe);
		lvRecipe.setOnTouchListener(onTouchListener);
		lvRecipe.setOnItemClickListener(onItemClickListener);
		lvRecipe.setOnItemLongClickListener(onItemLongClickListener);

		ListView lvScannedFoods = (ListView) findViewById(R.id.food_list_lvScannedFoods);
		lvScannedFoods.setOnTouchListener(onTouchListener);
		lvScannedFoods.setOnItemClickListener(onItemClickListener);
		
		ListView lvActivities = (ListView) findViewById(R.id.food_list_lvActivities);
		// The activities list gets no keyboard-hiding touch listener.
		lvActivities.setOnItemClickListener(onItemClickListenerActivity);
		
		
		// Maps are keyed by tab title string id; the two expandable lists use the plain keys 1 and
		// 0 instead.
		SparseArray<ListView> tabnameListviewMap = new SparseArray<ListView>();
		tabnameListviewMap.put(R.string.Recently_Added, lvRecentlyAdded);
		tabnameListviewMap.put(R.string.Foods, lvAllFood);
		tabnameListviewMap.put(R.string.Favorites, lvFavorite);
		tabnameListviewMap.put(R.string.Items_I_Created, lvItemsICreated);
		tabnameListviewMap.put(R.string.pop_menu_recipes, lvRecipe);
		tabnameListviewMap.put(R.string.Scanned_Foods, lvScannedFoods);
		tabnameListviewMap.put(R.string.uppercase_activites, lvActivities);
		tabnameListviewMap.put(1, lvExpandableList);
		tabnameListviewMap.put(0, lvExpandableListFavorite);
		
		itemsICreatedAdapter = new FoodSortByCharactorAdapter(this,R.string.Items_I_Created);
		SparseArray<BaseSortAdapter> tabnameAdapterMap = new SparseArray<BaseSortAdapter>();
		tabnameAdapterMap.put(R.string.Recently_Added, new FoodSortByDateAdapter(this, R.string.Recently_Added));
		tabnameAdapterMap.put(R.string.Foods, new FoodSortByCharactorAdapter(this,R.string.Foods));
		tabnameAdapterMap.put(R.string.Favorites, new FoodSortByCharactorAdapter(this,R.string.Favorites));
		tabnameAdapterMap.put(R.string.Items_I_Created, itemsICreatedAdapter);
		tabnameAdapterMap.put(R.string.pop_menu_recipes, new RecipeSortByDateAdapter(this, R.string.pop_menu_recipes));
		tabnameAdapterMap.put(R.string.Scanned_Foods, new FoodSortByCharactorAdapter(this,R.string.Scanned_Foods));
		tabnameAdapterMap.put(R.string.uppercase_activites, new ActivitySortByCharactorAdapter(this,R.string.uppercase_activites));

		SparseArray<List<SortModel>> tabnameDataMap = new SparseArray<List<SortModel>>();
		tabnameDataMap.put(R.string.Recently_Added, recentlyAddedList);
		tabnameDataMap.put(R.string.Foods, Constants.softReference.get());
		tabnameDataMap.put(R.string.Favorites, favoritesList);
		tabnameDataMap.put(R.string.Items_I_Created, itemICreatedList);
		tabnameDataMap.put(R.string.pop_menu_recipes, recipeList);
		tabnameDataMap.put(R.string.Scanned_Foods, scannedFoodList);
		tabnameDataMap.put(R.string.uppercase_activites, activitiesList);
		
		// Per-tab sort type passed to the base class: 1 for Recently_Added, recipes and
		// activities, 0 for the rest.
		SparseIntArray tabnameSorttypeMap = new SparseIntArray();
		tabnameSorttypeMap.put(R.string.Recently_Added, 1);
		tabnameSorttypeMap.put(R.string.Foods, 0);
		tabnameSorttypeMap.put(R.string.Favorites, 0);
		tabnameSorttypeMap.put(R.string.Items_I_Created, 0);
		tabnameSorttypeMap.put(R.string.pop_menu_recipes, 1);
		tabnameSorttypeMap.put(R.string.Scanned_Foods, 0);
		tabnameSorttypeMap.put(R.string.uppercase_activites, 1);
		
		// Maps each tab to the TextView shown when its list is empty; R.string.NoItemFound points
		// at the expandable list's message.
		SparseIntArray tabnameMessageMap = new SparseIntArray();
		tabnameMessageMap.put(R.string.Recently_Added, R.id.food_dialog_tvRecentlyAdded);
		tabnameMessageMap.put(R.string.Foods, R.id.food_dialog_tvFoods);
		tabnameMessageMap.put(R.string.Favorites, R.id.food_dialog_tvFavorites);
		tabnameMessageMap.put(R.string.Items_I_Created, R.id.food_dialog_tvItemsICreated);
		tabnameMessageMap.put(R.string.pop_menu_recipes, R.id.food_dialog_tvRecipe);
		tabnameMessageMap.put(R.string.Scanned_Foods, R.id.food_dialog_tvScannedFoods);
		tabnameMessageMap.put(R.string.uppercase_activites, R.id.food_dialog_tvActivities);
		tabnameMessageMap.put(R.string.NoItemFound, R.id.food_dialog_tvExpandableList);
		// Hands the filter field id and all per-tab maps to the base class, which resetList and
		// the adapters depend on.
		super.init(R.id.filter_edit, tabnameListviewMap, tabnameAdapterMap, tabnameDataMap, tabnameSorttypeMap, tabnameMessageMap);
		
		// The three arrays are parallel: the tab title, content view and icon at the same index
		// belong together, and the Foods tab is not among these six.
		super.initTabsFake(R.id.food_tabHost, new int[] { R.string.Recently_Added, R.string.Favorites,
					R.string.Items_I_Created, R.string.pop_menu_recipes, R.string.Scanned_Foods, R.string.uppercase_activites }, new int[] {
					R.id.food_content_recentlyAdded, R.id.food_content_favorites,
				R.id.food_content_itemsICreated, R.id.food_content_recipe, R.id.food_content_scanedFoods, R.id.food_content_activities }, new int[] { R.drawable.ic_clock,
					R.drawable.ic_star_tab, R.drawable.ic_note, R.drawable.ic_pan, R.drawable.ic_barcode, R.drawable.ic_sports_gray});
		super.initSideBar(new int[] { R.id.food_sidrbarFavorites, R.id.food_sidrbarItemsICreated, R.id.food_sidrbarScannedFoods,
				R.id.food_sidrbarActivities });
	}

	@Override
	protected void initUIData() {

	}

	@Override
	protected void initUIAction() {
		// The popup is 150 dp wide; a background drawable is set so outside touches dismiss it,
		// and focusable lets it take key events such as back.
		View contentView = LayoutInflater.from(this).inflate(R.layout.food_add_popup_menu, null);
		popupWindow = new PopupWindow(contentView, CustomAppUtils.dip2px(this, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		TextView tvQuickAdd = (TextView) contentView.findViewById(R.id.food_tvQuickAdd);
		tvQuickAdd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Quick add clears the name and point value in the shared edit object so
				// QuickAddActivity starts blank rather than with the last tapped row's values.
				foodItemEdit.type = Constants.Food_Type.QUICK_FOOD.getDBValue();
				foodItemEdit.foodName="";
				foodItemEdit.point=0;
				FoodSortListActivity.this.loadNextForResult(QuickAddActivity.class,
						13, "serial", foodItemEdit);

			}
		});

		TextView tvCalculator = (TextView) contentView.findViewById(R.id.food_tvCalculator);
		tvCalculator.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FoodSortListActivity.this.loadNextForResult(CalculatorActivity.class,
						13, "serial", foodItemEdit);
			}
		});

		TextView tvBarcodeScan = (TextView) contentView.findViewById(R.id.food_tvBarcodeScan);
		tvBarcodeScan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				FoodSortListActivity.this.loadNextForResult(BarcodeScanActivity.class,
						13, "serial", foodItemEdit);
			}
		});

		TextView tvCheatsheets = (TextView) contentView.findViewById(R.id.food_tvCheatsheets);
		tvCheatsheets.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				FoodSortListActivity.this.loadNextForResult(WWCheatSheets.class,
						13, "serial", foodItemEdit);

			}
		});

		TextView tvRecipes = (TextView) contentView.findViewById(R.id.food_tvRecipes);
		tvRecipes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FoodSortListActivity.this.loadNextForResult(RecipeSortListActivity.class,
						13, "serial", foodItemEdit);
			}
		});

		// The plus button toggles the popup, dropping it below the tapped view.
		super.setBarRightImgAction(R.drawable.ic_round_plus, new View.OnClickListener() {

			public void onClick(View v) {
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
		// A missing food_id reads as 0 and is ignored; removal happens only while the scanned-food
		// adapter is the active sortAdapter.
		final long foodid = intent.getLongExtra("food_id", 0);
		if(0 != foodid && sortAdapter instanceof FoodScannedSortByCharactorAdapter){
			((FoodScannedSortByCharactorAdapter)sortAdapter).removeItem(foodid);
		}
	}

	@Override
	protected void initEnd() {
		// Dismissing the popup before the window goes away avoids leaving it attached to a
		// destroyed activity; the field is cleared so it is not reused.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The popup is closed before the base class tears down, and the broadcast action
		// registered in onCreate is released afterwards.
		initEnd();
		super.onDestroy();
		commonReceiver.unRegisterAction();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Branches on resultCode, not requestCode, so any child returning 38 triggers a favorite
		// update.
		switch (resultCode) {
		case 38:
			LogUtils.e("[curPosition=]" + data.getIntExtra("position", 0));
			LogUtils.e("[data.getBooleanExtra(isFavorite, false) =]" + data.getBooleanExtra("isFavorite", false));
			// Routes the update using the flags the child returned, e.g. isFromExpandList true
			// with group_position 2 and child_position 5 calls
			// expandableListAdapter.updateFavorite(2, 5, isFavorite); missing positions default to
			// 0 and a missing flag to false.
			if(data.getBooleanExtra("isFromExpandList", false)){
				expandableListAdapter.updateFavorite(data.getIntExtra("group_position", 0), data.getIntExtra("child_position", 0), data.getBooleanExtra("isFavorite", false));
			}else{
				sortAdapter.updateFavorite(data.getIntExtra("position", 0), data.getBooleanExtra("isFavorite", false));
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Bound by xUtils to the back button and delegates to the normal back handling.
	 */
	@OnClick(R.id.back_btn)
	public void btRecBackClick(View view) {
		super.onBackPressed();

	}
}
