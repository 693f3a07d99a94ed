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

public class FoodSortListTestActivity extends SortSearchListBaseActivity {
	/**
	 * Add menu shown under the title bar's add button; initUIAction creates it and initEnd
	 * dismisses and releases it.
	 */
	private PopupWindow popupWindow;

	/**
	 * Single edit object shared by every click handler and passed to each launched screen. Its
	 * contentType follows the spinner, and the handlers overwrite id, type and trackId on each
	 * tap.
	 */
	private FoodItemEdit foodItemEdit;

	/**
	 * Per-tab lists start empty so initUI can register non-null lists. The loaders later replace
	 * these fields with new lists and pass them to resetList.
	 */
	private ArrayList<SortModel> recentlyAddedList = new ArrayList<SortModel>();
	private ArrayList<SortModel> favoritesList = new ArrayList<SortModel>();
	private ArrayList<SortModel> itemICreatedList = new ArrayList<SortModel>();
	private ArrayList<SortModel> scannedFoodList = new ArrayList<SortModel>();
	/**
	 * Read once in onCreate from the personal setting, where a stored 1 means on and any other
	 * value leaves it off.
	 */
	private boolean isShowOnlyPowerFoods = false;
	// Set when the shared Foods list has been narrowed to power foods.
	private static boolean sharedListFiltered = false;

	private FoodSortByCharactorAdapter itemsICreatedAdapter;

	/**
	 * Data access for every tab. It is built in onCreate over dbUtilsForFood before initUI or any
	 * tab load runs.
	 */
	private DBHandler dbHandler;

	/**
	 * Empty-list messages, one per tab. ViewUtils.inject(this) fills them in onCreate, so they are
	 * null until then and initUI must run after injection.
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

	private static int count = 4;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes to the broadcast that commReceiverResult handles; onDestroy unregisters it.
		commonReceiver.registerAction(new String[]{"delete_scaned_food"});

		CustomAppUtils.switchLanguage(this);

		setContentView(R.layout.activity_food_sort_list);
		dbHandler = new DBHandler(this, dbUtilsForFood);
		isShowOnlyPowerFoods = (1 == CommonSettingProvider.PersonalInfo
					.getShowOnlyPowerFood(mContext));

		LogUtils.d("[In FoodSortListActivity, isShowOnlyPowerFoods = ]"
				+ CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext));

		// Must run before initUI, which writes to the injected TextViews.
		ViewUtils.inject(this);
		final ArrayList<SortModel> allFoodList = new ArrayList<SortModel>(20000);
		// Installs a fresh list, pre-sized for 20000 entries, only when there is no shared list or
		// the previous one was reclaimed. Otherwise the existing list is kept with whatever foods
		// it already holds, and allFoodList is dropped.
		if (Constants.softReference == null || Constants.softReference.get() == null) {
			Constants.softReference = new SoftReference<ArrayList<SortModel>>(allFoodList);
		}
		
		super.setBackButtonImage(R.drawable.ic_back_button);
		super.setTitleBarDisplay(true);
		super.setBarBackBtn(true);

		// contentType starts at BREAKFAST, so the switch below opens the spinner on index 0 unless
		// this default changes.
		foodItemEdit = new FoodItemEdit();
		foodItemEdit.contentType = Constants.ContentType.BREAKFAST;

		// Turns on SQLite write-ahead logging, which lets reads run alongside a write, before any
		// tab load starts.
		dbUtilsForFood.getDatabase().enableWriteAheadLogging();
		// Maps the spinner index to a meal type in the same order as the labels below: 0
		// breakfast, 1 lunch, 2 dinner, 3 snack. Any other index falls back to breakfast.
		AdapterView.OnItemSelectedListener listener =
				new AdapterView.OnItemSelectedListener() {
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

		// Each branch passes the same four labels and changes only the initial selection, which
		// follows the listener's index order; for example, LUNCH selects index 1.
		switch (foodItemEdit.contentType) {
			case BREAKFAST:
				super.setTitleBarSpinner(
						new String[]{
								getResources().getString(R.string.uppercase_breakfast),
								getResources().getString(R.string.uppercase_lunch),
								getResources().getString(R.string.uppercase_dinner),
								getResources().getString(R.string.uppercase_snack),},
						R.layout.food_spinner_item,
						0,
						listener);
				break;
			case LUNCH:
				super.setTitleBarSpinner(
						new String[]{
								getResources().getString(R.string.uppercase_breakfast),
								getResources().getString(R.string.uppercase_lunch),
								getResources().getString(R.string.uppercase_dinner),
								getResources().getString(R.string.uppercase_snack),},
						R.layout.food_spinner_item,
						1,
						listener);
				break;
			case DINNER:
				super.setTitleBarSpinner(
						new String[]{
								getResources().getString(R.string.uppercase_breakfast),
								getResources().getString(R.string.uppercase_lunch),
								getResources().getString(R.string.uppercase_dinner),
								getResources().getString(R.string.uppercase_snack),},
						R.layout.food_spinner_item,
						2,
						listener);
				break;
			case SNACK:
				super.setTitleBarSpinner(
						new String[]{
								getResources().getString(R.string.uppercase_breakfast),
								getResources().getString(R.string.uppercase_lunch),
								getResources().getString(R.string.uppercase_dinner),
								getResources().getString(R.string.uppercase_snack),},
						R.layout.food_spinner_item,
						3,
						listener);
				break;
			default:
				super.setTitleBarSpinner(
						new String[]{
								getResources().getString(R.string.uppercase_breakfast),
								getResources().getString(R.string.uppercase_lunch),
								getResources().getString(R.string.uppercase_dinner),
								getResources().getString(R.string.uppercase_snack),},
						R.layout.food_spinner_item,
						0,
						listener);
				break;
		}

		// Set before the tabs are built; the long-press delete handler in initUI uses it when a
		// delete is confirmed.
		wwemWebservice = WWEMWebservice.getInstance(this);
		// initUI registers the tab lists, adapters and views with the base class before
		// updateRecentTab starts the first load, and initUIAction builds the popup that the add
		// button toggles.
		initUI();
		initUIAction();
		updateRecentTab();
	}

	/**
	 * Keeps only entries whose isTriangle() is true, so every entry in the shared list must be a
	 * FoodSortModel. It sets sharedListFiltered so that a later visit with the setting off knows
	 * to reload. With the setting off it does nothing. Example: a list of 5 foods with 2 triangle
	 * items ends as those 2, in their original order.
	 */
	private void filterShowOnlyPowerFoods() {
		if (isShowOnlyPowerFoods) {
			sharedListFiltered = true;
			ArrayList<SortModel> foodList = new ArrayList<>(20000);

			for (SortModel sortModel : Constants.softReference.get()) {
				FoodSortModel foodModel = (FoodSortModel) sortModel;
				if (foodModel.isTriangle()) {
					foodList.add(foodModel);
				}
			}

			// Filters in place rather than swapping in foodList. The same list object is held in
			// the base class data map (see initUI), and it only sees the change this way. Dropped
			// items are reloaded once the filter is turned off.
			Constants.softReference.get().clear();
			Constants.softReference.get().addAll(foodList);
		}
	}

	/**
	 * Overrides the base hook that receives a tab's string resource ID and loads that tab's data.
	 * An ID not listed here reloads all four database-backed tabs other than Foods.
	 */
	@Override
	protected void handleCurrentTab(final int curTabNameRes) {
		switch (curTabNameRes) {
			case R.string.Recently_Added:
				getRecentData();
				break;
			case R.string.Foods:
				// The static flag outlives this activity. A list narrowed on an earlier visit is
				// emptied here when power foods are now off, which forces the full reload below.
				if (!isShowOnlyPowerFoods && sharedListFiltered) {
					Constants.softReference.get().clear();
					sharedListFiltered = false;
				}
				// The full list is read only when empty, appending foods, then meals, then
				// recipes. A non-empty list is reused as it is.
				if (Constants.softReference.get().size() == 0) {
					Constants.softReference.get().addAll(dbHandler.getAllWWFoodMultiThread());
					Constants.softReference.get().addAll(dbHandler.getAllMeal());
					Constants.softReference.get().addAll(dbHandler.getAllRecipe());
				}
				// Runs on every Foods visit; on a list that is already filtered it keeps the same
				// items.
				filterShowOnlyPowerFoods();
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
	 * Each single-tab loader reads its list from the database, replaces the field with it, hands
	 * it to resetList for its tab, and logs the size and the elapsed milliseconds.
	 */
	private void getRecentData() {
		final long start = System.currentTimeMillis();
		recentlyAddedList = dbHandler.getRecentlyFoodFromDB();
		// The data map built in initUI still holds the old list object, so the new one reaches the
		// base class only through this call.
		super.resetList(R.string.Recently_Added, recentlyAddedList);

		LogUtils.e("=============recentlyAddedList.size() = "
				+ recentlyAddedList.size());
		LogUtils.e("=============getRecentData()  :"
				+ (System.currentTimeMillis() - start));
	}

	private void getFavoriteData() {
		final long start = System.currentTimeMillis();
		favoritesList = dbHandler.getFavoriteFoodFromDB();
		super.resetList(R.string.Favorites, favoritesList);

		LogUtils.e("=============favoritesList.size() = "
				+ favoritesList.size());
		LogUtils.e("=============getFavoriteData()  :"
				+ (System.currentTimeMillis() - start));
	}

	private void getItemICreatedData() {
		final long start = System.currentTimeMillis();
		itemICreatedList = dbHandler.getItemICreatedFromDB();
		super.resetList(R.string.Items_I_Created, itemICreatedList);

		LogUtils.e("=============itemICreatedList.size() = "
				+ itemICreatedList.size());
		LogUtils.e("=============getItemICreatedData()  :"
				+ (System.currentTimeMillis() - start));
	}

	private void getScannedFood() {
		final long start = System.currentTimeMillis();
		scannedFoodList = dbHandler.getScannedFoodFromDB();
		super.resetList(R.string.Scanned_Foods, scannedFoodList);

		LogUtils.e("=============scannedFoodList.size() = "
				+ scannedFoodList.size());
		LogUtils.e("=============getScannedFood()  :"
				+ (System.currentTimeMillis() - start));
	}

	/**
	 * Runs the same steps as the single-tab loaders for all four database-backed tabs and leaves
	 * the Foods list untouched.
	 */
	private void getOtherDataExceptAllFood() {
		final long start = System.currentTimeMillis();
		itemICreatedList = dbHandler.getItemICreatedFromDB();
		recentlyAddedList = dbHandler.getRecentlyFoodFromDB();
		favoritesList = dbHandler.getFavoriteFoodFromDB();
		scannedFoodList = dbHandler.getScannedFoodFromDB();

		super.resetList(R.string.Recently_Added, recentlyAddedList);
		super.resetList(R.string.Favorites, favoritesList);
		super.resetList(R.string.Items_I_Created, itemICreatedList);
		super.resetList(R.string.Scanned_Foods, scannedFoodList);

		LogUtils.e("=============recentlyAddedList.size() ="
				+ recentlyAddedList.size());
		LogUtils.e("=============getOtherDataFromDB()  :"
				+ (System.currentTimeMillis() - start));
	}

	/**
	 * Shows the loading state and runs InitTabViewTask with the Recently Added tab ID, so the
	 * screen opens on that tab's data.
	 */
	private void updateRecentTab() {
		beginLoading();
		new InitTabViewTask().execute(R.string.Recently_Added);
	}

	@Override
	protected void initUI() {
		// Default empty messages; the base class gets their view IDs through tabnameMessageMap.
		tvRecentlyAdded.setText(getResources().
				getText(R.string.You_have_no_recently_added_items));
		tvFoods.setText(getResources().
				getText(R.string.You_have_no_foods));
		tvFavorites.setText(getResources().
				getText(R.string.You_have_no_favorite_items));
		tvItemsICreated.setText(getResources().
				getText(R.string.You_have_no_created_items));
		tvScannedFoods.setText(getResources().
				getText(R.string.You_have_no_scanned_items));

		// Used only for Recently Added rows. Unlike the shared listener below, it keeps the row's
		// tracker ID and leaves curPosition unchanged. For quick foods it also forces type to the
		// QUICK_FOOD database value.
		final AdapterView.OnItemClickListener onItemClickRecentListener =
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						FoodSortModel model = (FoodSortModel) sortAdapter.getItem(position);
						foodItemEdit.id = model.getFoodID();
						foodItemEdit.type = model.getFoodType();
						foodItemEdit.trackId = ((SortModel) sortAdapter.getItem(position)).getTrackerID();
						foodItemEdit.fromSearchList = true;

						// Food_Type.getInstance maps the stored type to a screen. Plain foods,
						// calculated foods and any unmatched type go to FoodDetailsActivity.
						// Quick-add and cheat-sheet entries go to QuickAddActivity with name and
						// points copied. Meals and recipes go to their own detail screens.
						switch (Constants.Food_Type.getInstance(foodItemEdit.type)) {
							case WW_FOOD:
								LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
								LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
								LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");


								loadNextForResult(FoodDetailsActivity.class,
										13,
										"serial", foodItemEdit);
								break;
							case CALCULATE_FOOD:
								LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
								LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
								LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

								loadNextForResult(FoodDetailsActivity.class,
										13,
										"serial", foodItemEdit);
								break;
							case QUICK_FOOD:
								foodItemEdit.type = Constants.Food_Type.QUICK_FOOD.getDBValue();
								foodItemEdit.foodName = model.getFoodName();
								foodItemEdit.point = model.getFoodPoint();
								loadNextForResult(QuickAddActivity.class,
										13,
										"serial", foodItemEdit);
								break;
							case CHEAT_SHEET:
								foodItemEdit.foodName = model.getFoodName();
								foodItemEdit.point = model.getFoodPoint();
								loadNextForResult(QuickAddActivity.class,
										13,
										"serial", foodItemEdit);
								break;
							case WW_MEAL:
								loadNextForResult(MealDetailsActivity.class,
										13,
										"serial", foodItemEdit);
								break;
							case WW_RECIPE:
								loadNextForResult(RecipesDetailActivity.class,
										13,
										"serial", foodItemEdit);
								break;
							default:
								LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
								LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
								LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
								loadNextForResult(FoodDetailsActivity.class,
										13,
										"serial", foodItemEdit);
								break;
						}
					}
				};

		// Shared by the Foods, Favorites, Items I Created and Scanned Foods lists. It sets trackId
		// to 0 and stores the tapped position in curPosition, then routes by type the same way as
		// the Recently Added listener.
		final AdapterView.OnItemClickListener onItemClickListener =
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						FoodSortModel model = (FoodSortModel) sortAdapter.getItem(position);
						foodItemEdit.curPosition = position;
						foodItemEdit.trackId = 0;
						foodItemEdit.id = model.getFoodID();
						foodItemEdit.type = model.getFoodType();
						foodItemEdit.fromSearchList = true;

						switch (Constants.Food_Type.getInstance(foodItemEdit.type)) {
							case WW_FOOD:
								LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
								LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
								LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

								loadNextForResult(FoodDetailsActivity.class,
										13,
										"serial", foodItemEdit);
								break;
							case CALCULATE_FOOD:
								LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
								LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
								LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

								loadNextForResult(FoodDetailsActivity.class,
										13,
										"serial", foodItemEdit);
								break;
							case QUICK_FOOD:
								foodItemEdit.foodName = model.getFoodName();
								foodItemEdit.point = model.getFoodPoint();
								loadNextForResult(QuickAddActivity.class,
										13,
										"serial", foodItemEdit);
								break;
							case CHEAT_SHEET:
								foodItemEdit.foodName = model.getFoodName();
								foodItemEdit.point = model.getFoodPoint();
								loadNextForResult(QuickAddActivity.class,
										13,
										"serial", foodItemEdit);
								break;
							case WW_MEAL:
								loadNextForResult(MealDetailsActivity.class,
										13,
										"serial", foodItemEdit);
								break;
							case WW_RECIPE:
								loadNextForResult(RecipesDetailActivity.class,
										13,
										"serial", foodItemEdit);
								break;
							default:
								LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");
								LogUtils.e("foodsortlistactivity pass to foodDetailActivity  trackdate:" + foodItemEdit.trackDate.toGMTString() + "  object hashcode:" + foodItemEdit.hashCode());
								LogUtils.e("++++++++++++++++++++++++++++++++++++++++++++++");

								loadNextForResult(FoodDetailsActivity.class,
										13,
										"serial", foodItemEdit);
								break;
						}
					}
				};

		// Attached only to Items I Created. It asks for confirmation before removing anything and
		// returns true to mark the long press as handled.
		final AdapterView.OnItemLongClickListener onItemLongClickListener =
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
						AlertDialog.Builder dialogBuilder =
								new AlertDialog.Builder(FoodSortListTestActivity.this);
						//设置内容
						dialogBuilder.setMessage(R.string.Do_you_want_to_remove_this);
						// 设置确定按钮
						dialogBuilder.setPositiveButton(R.string.alert_yes,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 点击确定.
										beginLoading();
										// The row is read at confirm time, using the position
										// captured when the long press happened.
										final FoodSortModel model = (FoodSortModel) sortAdapter.getItem(position);

										// Online, the server delete runs first, and the local row
										// is deleted only in afterSuccess. A failed call leaves
										// the local row, and both outcomes end the loading state.
										// Offline, only the local row is deleted.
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
												protected void afterSuccess(
														ResultEntity resultEntity) {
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

										// Runs without waiting for the network result, so the row
										// leaves the list in either outcome.
										sortAdapter.removeItem(position);
									}
								});
						dialogBuilder.setNegativeButton(R.string.alert_no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						//使用builder创建出对话框对象
						AlertDialog dialog = dialogBuilder.create();
						dialog.show();
						return true;
					}
				};

		ListView lvRecentlyAdded = (ListView) findViewById(R.id.food_list_lvRecentlyAdded);
		lvRecentlyAdded.setOnItemClickListener(onItemClickRecentListener);
		ListView lvAllFood = (ListView) findViewById(R.id.food_list_lvFoods);
		lvAllFood.setOnItemClickListener(onItemClickListener);
		ListView lvFavorite = (ListView) findViewById(R.id.food_list_lvFavorites);
		lvFavorite.setOnItemClickListener(onItemClickListener);
		ListView lvItemsICreated = (ListView) findViewById(R.id.food_list_lvItemsICreated);
		lvItemsICreated.setOnItemClickListener(onItemClickListener);
		lvItemsICreated.setOnItemLongClickListener(onItemLongClickListener);
		ListView lvScannedFoods = (ListView) findViewById(R.id.food_list_lvScannedFoods);
		lvScannedFoods.setOnItemClickListener(onItemClickListener);

		// The five maps below share the same keys, the tab string resource IDs. super.init pairs
		// each tab's list view, adapter, data, sort type and message view through those keys.
		SparseArray<ListView> tabnameListviewMap = new SparseArray<ListView>();
		tabnameListviewMap.put(R.string.Recently_Added, lvRecentlyAdded);
		tabnameListviewMap.put(R.string.Foods, lvAllFood);
		tabnameListviewMap.put(R.string.Favorites, lvFavorite);
		tabnameListviewMap.put(R.string.Items_I_Created, lvItemsICreated);
		tabnameListviewMap.put(R.string.Scanned_Foods, lvScannedFoods);

		itemsICreatedAdapter = new FoodSortByCharactorAdapter(
				FoodSortListTestActivity.this, R.string.Items_I_Created);

		SparseArray<BaseSortAdapter> tabnameAdapterMap = new SparseArray<BaseSortAdapter>();
		tabnameAdapterMap.put(R.string.Recently_Added, new FoodSortByDateAdapter(FoodSortListTestActivity.this, R.string.Recently_Added));
		tabnameAdapterMap.put(R.string.Foods, new FoodSortByCharactorAdapter(FoodSortListTestActivity.this, R.string.Foods));
		tabnameAdapterMap.put(R.string.Favorites, new FoodSortByCharactorAdapter(FoodSortListTestActivity.this, R.string.Favorites));
		tabnameAdapterMap.put(R.string.Items_I_Created, itemsICreatedAdapter);
		tabnameAdapterMap.put(R.string.Scanned_Foods, new FoodScannedSortByCharactorAdapter(FoodSortListTestActivity.this, R.string.Scanned_Foods));

		SparseArray<List<SortModel>> tabnameDataMap = new SparseArray<List<SortModel>>();
		tabnameDataMap.put(R.string.Recently_Added, recentlyAddedList);
		// The Foods tab is registered with the shared list object itself, which is why
		// handleCurrentTab and filterShowOnlyPowerFoods only clear and refill it and never replace
		// it.
		tabnameDataMap.put(R.string.Foods, Constants.softReference.get());
		tabnameDataMap.put(R.string.Favorites, favoritesList);
		tabnameDataMap.put(R.string.Items_I_Created, itemICreatedList);
		tabnameDataMap.put(R.string.Scanned_Foods, scannedFoodList);

		// 1 sorts by date, 0 sorts by character
		SparseIntArray tabnameSorttypeMap = new SparseIntArray();
		tabnameSorttypeMap.put(R.string.Recently_Added, 1);
		tabnameSorttypeMap.put(R.string.Foods, 0);
		tabnameSorttypeMap.put(R.string.Favorites, 0);
		tabnameSorttypeMap.put(R.string.Items_I_Created, 0);
		tabnameSorttypeMap.put(R.string.Scanned_Foods, 0);
		SparseIntArray tabnameMessageMap = new SparseIntArray();
		tabnameMessageMap.put(R.string.Recently_Added, R.id.food_dialog_tvRecentlyAdded);
		tabnameMessageMap.put(R.string.Foods, R.id.food_dialog_tvFoods);
		tabnameMessageMap.put(R.string.Favorites, R.id.food_dialog_tvFavorites);
		tabnameMessageMap.put(R.string.Items_I_Created, R.id.food_dialog_tvItemsICreated);
		tabnameMessageMap.put(R.string.Scanned_Foods, R.id.food_dialog_tvScannedFoods);
		super.init(R.id.filter_edit, tabnameListviewMap,
				tabnameAdapterMap, tabnameDataMap,
				tabnameSorttypeMap, tabnameMessageMap);
		// Tab names and content view IDs are matched by array position, so the two arrays must
		// stay in the same order.
		super.initTabsFake(
				R.id.food_tabHost,
				new int[]{
						R.string.Recently_Added,
						R.string.Foods,
						R.string.Favorites,
						R.string.Items_I_Created,
						R.string.Scanned_Foods},
				new int[]{
						R.id.food_content_recentlyAdded,
						R.id.food_content_foods,
						R.id.food_content_favorites,
						R.id.food_content_itemsICreated,
						R.id.food_content_scanedFoods});
		// Four side bar IDs, one for each character-sorted tab; Recently Added has none.
		super.initSideBar(
				new int[]{
						R.id.food_sidrbarAllFoods,
						R.id.food_sidrbarFavorites,
						R.id.food_sidrbarItemsICreated,
						R.id.food_sidrbarScannedFoods});
	}

	@Override
	protected void initUIData() {

	}

	@Override
	protected void initUIAction() {
		// Built once per activity. The inflated view has no parent, and each of the five menu
		// entries below opens a screen with the same FoodItemEdit.
		View popupView = LayoutInflater.from(this).inflate(R.layout.food_add_popup_menu, null);
		// -2 is WRAP_CONTENT
		popupWindow = new PopupWindow(popupView, CustomAppUtils.dip2px(this, 150.0F),
				-2);
		// A background drawable, together with outside-touchable and focusable, lets a touch
		// outside the popup or the back key close it.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		TextView tvQuickAdd = (TextView) popupView.findViewById(R.id.food_tvQuickAdd);
		tvQuickAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears name and points so QuickAddActivity starts blank instead of showing the
				// last tapped row's values.
				foodItemEdit.type = Constants.Food_Type.QUICK_FOOD.getDBValue();
				foodItemEdit.foodName = "";
				foodItemEdit.point = 0;
				loadNextForResult(QuickAddActivity.class, 13,
						"serial", foodItemEdit);
			}
		});
		TextView tvCalculator = (TextView) popupView.findViewById(R.id.food_tvCalculator);
		tvCalculator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNextForResult(CalculatorActivity.class, 13,
						"serial", foodItemEdit);
			}
		});

		TextView tvBarcodeScan = (TextView) popupView.findViewById(R.id.food_tvBarcodeScan);
		tvBarcodeScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNextForResult(BarcodeScanActivity.class, 13,
						"serial", foodItemEdit);
			}
		});

		TextView tvCheatsheets = (TextView) popupView.findViewById(R.id.food_tvCheatsheets);
		tvCheatsheets.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNextForResult(WWCheatSheets.class, 13,
						"serial", foodItemEdit);
			}
		});

		TextView tvRecipes = (TextView) popupView.findViewById(R.id.food_tvRecipes);
		tvRecipes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNextForResult(RecipeSortListActivity.class, 13,
						"serial", foodItemEdit);
			}
		});

		// The add button toggles the popup, so a second tap while it is showing closes it instead
		// of reopening it.
		super.setBarRightImgAction(R.drawable.ic_add_button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing())
					popupWindow.dismiss();
				else
					popupWindow.showAsDropDown(v);
			}
		});
	}

	/**
	 * Handles the delete_scaned_food broadcast. A food_id of 0, the default when the extra is
	 * missing, is ignored. Otherwise the item is removed only when the scanned-foods adapter is
	 * the current one.
	 */
	@Override
	protected void commReceiverResult(Context context, final Intent intent) {
		super.commReceiverResult(context, intent);
		final long foodid = intent.getLongExtra("food_id", 0);
		if (0 != foodid) {
			if (sortAdapter instanceof FoodScannedSortByCharactorAdapter) {
				((FoodScannedSortByCharactorAdapter) sortAdapter).removeItem(foodid);
			}
		}
	}

	/**
	 * Dismisses and drops the popup; the null check lets a second call pass without effect.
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
		// The popup is dismissed before the base teardown, and the receiver action is unregistered
		// afterwards.
		initEnd();
		super.onDestroy();
		commonReceiver.unRegisterAction();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode, so any launched screen that returns 38 triggers
		// the update. position defaults to 0 and isFavorite to false when the extras are missing.
		switch (resultCode) {
			// Favorite state changed in the details screen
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
