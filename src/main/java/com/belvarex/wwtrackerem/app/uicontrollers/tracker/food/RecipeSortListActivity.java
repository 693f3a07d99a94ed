/*
 * Recipe picker for one meal. Three tabs list recently added, favourite and all recipes read from
 * the local database through DBHandler, alongside search result lists managed by the base class.
 * The meal comes from the FoodItemEdit passed under "serial", seeds the title-bar spinner, and
 * each spinner choice writes back into that same object. initUI registers every list, adapter,
 * data list, sort type and empty-message view in SparseArrays keyed by tab string resource ids,
 * and handleCurrentTab reloads a tab's data by that key. Tapping a row fills the shared
 * FoodItemEdit and opens the recipe details for a result; a favourite change reported back is
 * applied to the tapped row.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.food;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.components.RecipeSortSearchListBaseActivity;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.View.FoodItemEdit;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.RecipesDatailActivityNew;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.FoodSortModel;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.RecipeSortByCharactorAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.RecipeSortByDateAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.SearchRecipeSortByCharactorAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.BaseSortAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.util.ArrayList;
import java.util.List;

public class RecipeSortListActivity extends RecipeSortSearchListBaseActivity {

    @ViewInject(R.id.recent_frame)
    private FrameLayout recentFrame;
    @ViewInject(R.id.favorite_frame)
    private FrameLayout favoriteFrame;
    @ViewInject(R.id.food_dialog_tvRecentlyAdded)
    private TextView tvRecentlyAdded;
    @ViewInject(R.id.food_dialog_tvFoods)
    private TextView tvFoods;
    @ViewInject(R.id.food_dialog_tvFavorites)
    private TextView tvFavorites;
    @ViewInject(R.id.food_dialog_tvScannedFoods)
    private TextView tvScannedFoods;
    @ViewInject(R.id.food_dialog_tvItemsICreated)
    private TextView tvItemsICreated;

    /**
     * Shared object read from the launching intent; the spinner listener and both row listeners
     * mutate it in place before it is passed on to the details screen.
     */
    private FoodItemEdit foodItemEdit;
    /**
     * Records which kind of list the last tapped row came from, so onActivityResult updates the
     * adapter that actually holds that row.
     */
    private boolean clickedFromSearch;
    private DBHandler dbHandler;

    private List<SortModel> allFoodList = new ArrayList<>();
    /**
     * Stays null until getRecent runs, so the data map built in initUI gets null for the recent
     * tab, while the other two tabs start with empty lists.
     */
    private List<SortModel> recentlyAddedList;
    private List<SortModel> favoritesList = new ArrayList<>();
    @ViewInject(R.id.layout_top_header)
    LinearLayout layout_header;
    @ViewInject(R.id.layout_top_header_express)
    LinearLayout layout_header_express;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The express and regular layouts are chosen by the same flag checked again below. In
        // express mode, both header layouts and both back images must exist in the chosen layout,
        // since they are used without null checks.
        if(Constants.isExpress){
            setContentView(R.layout.activity_recipe_sort_list_express);

        }else{
            setContentView(R.layout.activity_recipe_sort_list);

        }
        layout_header_express = (LinearLayout)findViewById(R.id.layout_top_header_express);
        layout_header = (LinearLayout)findViewById(R.id.layout_top_header);

        ImageView trckr_bck = (ImageView)findViewById(R.id.trckr_bck);
        ImageView smpl_bck = (ImageView)findViewById(R.id.smpl_bck);

        if(Constants.isExpress){
            layout_header_express.setVisibility(View.VISIBLE);
            layout_header.setVisibility(View.GONE);
            trckr_bck.setVisibility(View.GONE);
            smpl_bck.setVisibility(View.VISIBLE);
        }
        // Injection runs after setContentView so the annotated fields resolve against the chosen
        // layout, and it reassigns the two header fields looked up by hand above.
        ViewUtils.inject(this);

        super.setTitleBarDisplay(true);
        super.setBarBackBtn(false);
        dbHandler = new DBHandler(this,dbUtilsForFood);
        // getExtras() must not be null and must carry a FoodItemEdit under "serial", or this line
        // fails before the screen is built.
        foodItemEdit = (FoodItemEdit) getIntent().getExtras().get("serial");
       // Maps spinner positions 0 to 3 onto BREAKFAST, LUNCH, DINNER and SNACK, in the same order
       // as the label array below; any other position falls back to BREAKFAST.
       AdapterView.OnItemSelectedListener sl = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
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
        // The reverse mapping picks the initial spinner index from the incoming meal. Every branch
        // passes the same four labels and only the index differs: DINNER selects index 2, and any
        // other content type selects 0.
        switch (foodItemEdit.contentType) {
            case BREAKFAST:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)},
                        R.layout.food_spinner_item, 0, sl);
                break;
            case LUNCH:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)},
                        R.layout.food_spinner_item, 1, sl);
                break;
            case DINNER:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)},
                        R.layout.food_spinner_item, 2, sl);
                break;
            case SNACK:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)},
                        R.layout.food_spinner_item, 3, sl);
                break;
            default:
                super.setTitleBarSpinner(new String[]{getResources().getString(R.string.uppercase_breakfast), getResources().getString(R.string.uppercase_lunch), getResources().getString(R.string.uppercase_dinner), getResources().getString(R.string.uppercase_snack)},
                        R.layout.food_spinner_item, 0, sl);
                break;
        }
        wwemWebservice = WWEMWebservice.getInstance(this);
        initUI();
        initUIAction();
        updateRecentTab();
    }

    private void updateRecentTab() {
        // Shows the loading state, then starts InitTabViewTask with the recent tab's key as its
        // argument.
        beginLoading();
        new InitTabViewTask().execute(R.string.Recipe_Recently_Added);
    }

    /**
     * Each loader replaces its field with a fresh database query and hands it to resetList under
     * the tab's key, which must match a key registered in initUI.
     */
    private void getRecent() {
        recentlyAddedList = dbHandler.getRecentlyRecipeFromDB();
        super.resetList(R.string.Recipe_Recently_Added, recentlyAddedList);
    }

    private void getAllRecipe() {
        allFoodList = dbHandler.getAllRecipeFromDB();
        super.resetList(R.string.all_recipes, allFoodList);
    }

    private void getFavorite() {
        favoritesList = dbHandler.getFavoriteRecipeFromDB();
        super.resetList(R.string.Favorites, favoritesList);
    }

    /**
     * Tab keys are string resource ids. Each known tab hides the search frames before reloading
     * its data, and any other key, including the search list keys 0 and 1, does nothing.
     */
    @Override
    protected void handleCurrentTab(int curTab) {
        switch (curTab) {
            case R.string.Favorites:
                hideSearchFrames();
                getFavorite();
                break;
            case R.string.Recipe_Recently_Added:
                hideSearchFrames();
                getRecent();
                break;
            case R.string.all_recipes:
                hideSearchFrames();
                getAllRecipe();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initUI() {
        // Hands the injected frames to the base class's fields.
        recentFrameF = recentFrame ;
        favoriteFrameF = favoriteFrame;
        tvRecentlyAdded.setText(getResources().getText(R.string.You_have_no_recently_added_items));
        tvFoods.setText(getResources().getText(R.string.You_have_no_foods));
        tvFavorites.setText(getResources().getText(R.string.You_have_no_favorite_items));

        // Used by the three tab lists. It reads the row from the base class's current sortAdapter,
        // copies its tracker and food ids plus the position into foodItemEdit, and clears
        // clickedFromSearch. type is always set to 204, so the switch always opens the details
        // screen with request code 13.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FoodSortModel foodSortModel = (FoodSortModel) sortAdapter.getItem(position);
                foodItemEdit.trackId = foodSortModel.getTrackerID();
                foodItemEdit.id = foodSortModel.getFoodID();
                // 204 opens the recipe details screen
                foodItemEdit.type = 204;
                foodItemEdit.fromSearchList = true;
                foodItemEdit.curPosition = position;
                clickedFromSearch = false;


                switch (foodItemEdit.type) {
                    case 204:
                        loadNextForResult(RecipesDatailActivityNew.class, 13, "serial", foodItemEdit);
                        break;
                    default:
                        break;
                }


            }
        };

        // Same as the tab listener, but it reads from searchSortAdapter and sets clickedFromSearch
        // so the returned favourite flag is applied to the search adapter.
        AdapterView.OnItemClickListener listenerSearchAll = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FoodSortModel foodSortModel = (FoodSortModel) searchSortAdapter.getItem(position);
                foodItemEdit.trackId = foodSortModel.getTrackerID();
                foodItemEdit.id = foodSortModel.getFoodID();
                foodItemEdit.type = 204;
                foodItemEdit.fromSearchList = true;
                foodItemEdit.curPosition = position;
                clickedFromSearch = true;


                switch (foodItemEdit.type) {
                    case 204:
                        loadNextForResult(RecipesDatailActivityNew.class, 13, "serial", foodItemEdit);
                        break;
                    default:
                        break;
                }


            }
        };

        ListView lvRecentlyAdded = (ListView) findViewById(R.id.recipe_list_lvRecentlyAdded);
        lvRecentlyAdded.setOnItemClickListener(listener);

        ListView lvAllFood = (ListView) findViewById(R.id.recipe_list_lvFoods);
        lvAllFood.setOnItemClickListener(listener);
        ListView lvFavorite = (ListView) findViewById(R.id.recipe_list_lvFavorites);
        lvFavorite.setOnItemClickListener(listener);


        ListView lvRecentlyAddedSearchAll = (ListView) findViewById(R.id.recipe_list_lvRecentlyAddedSearchAll);
        lvRecentlyAddedSearchAll.setOnItemClickListener(listenerSearchAll);
        ListView lvFavoriteSearchAll = (ListView) findViewById(R.id.recipe_list_lvFavoritesSearchAll);
        lvFavoriteSearchAll.setOnItemClickListener(listenerSearchAll);
        // Search lists use the literal keys 0 and 1; Android resource ids are large positive
        // values, so these cannot clash with the tab keys.
        SparseArray<ListView> tabnameListviewMap = new SparseArray<>();
        tabnameListviewMap.put(R.string.Recipe_Recently_Added, lvRecentlyAdded);
        tabnameListviewMap.put(R.string.all_recipes, lvAllFood);
        tabnameListviewMap.put(R.string.Favorites, lvFavorite);
        tabnameListviewMap.put(0, lvRecentlyAddedSearchAll);
        tabnameListviewMap.put(1, lvFavoriteSearchAll);

        // Each tab key gets its own adapter, and key 0 gets the search adapter.
        SparseArray<BaseSortAdapter> tabnameAdapterMap = new SparseArray<>();
        tabnameAdapterMap.put(R.string.Recipe_Recently_Added, new RecipeSortByDateAdapter(this, R.string.Recipe_Recently_Added));
        tabnameAdapterMap.put(R.string.all_recipes, new RecipeSortByCharactorAdapter(this, R.string.Foods));
        tabnameAdapterMap.put(R.string.Favorites, new RecipeSortByCharactorAdapter(this, R.string.Favorites));
        tabnameAdapterMap.put(0, new SearchRecipeSortByCharactorAdapter(this, R.string.Favorites));

        SparseArray<List<SortModel>> tabnameDataMap = new SparseArray<>();
        tabnameDataMap.put(R.string.Recipe_Recently_Added, recentlyAddedList);
        tabnameDataMap.put(R.string.all_recipes, allFoodList);
        tabnameDataMap.put(R.string.Favorites, favoritesList);

        // Sort type per tab: 1 for the recent tab, which uses the date adapter, and 0 for the two
        // tabs using character adapters.
        SparseIntArray tabnameSorttypeMap = new SparseIntArray();
        tabnameSorttypeMap.put(R.string.Recipe_Recently_Added, 1);
        tabnameSorttypeMap.put(R.string.all_recipes, 0);
        tabnameSorttypeMap.put(R.string.Favorites, 0);

        // Maps each tab to the TextView holding its empty-list message, whose text was set at the
        // top of this method.
        SparseIntArray tabnameMessageMap = new SparseIntArray();
        tabnameMessageMap.put(R.string.Recipe_Recently_Added, R.id.food_dialog_tvRecentlyAdded);
        tabnameMessageMap.put(R.string.all_recipes, R.id.food_dialog_tvFoods);
        tabnameMessageMap.put(R.string.Favorites, R.id.food_dialog_tvFavorites);

        super.init(R.id.filter_edit, tabnameListviewMap, tabnameAdapterMap, tabnameDataMap, tabnameSorttypeMap, tabnameMessageMap);
        // Tabs appear in the order recent, favourites, all recipes; the second array lists each
        // tab's content container at the same index.
        super.initTabsFake(R.id.food_tabHost,
                new int[]{R.string.Recipe_Recently_Added, R.string.Favorites,  R.string.all_recipes},
                new int[]{R.id.food_content_recentlyAdded, R.id.food_content_favorites, R.id.food_content_foods});

        // Side bars are attached for the all-recipes and favourites lists, and a separate search
        // side bar for the recent list.
        super.initSideBar(new int[]{R.id.food_sidrbarAllFoods, R.id.food_sidrbarFavorites});
        super.initSideBarForSearch(new int[]{R.id.food_sidrbarRecent});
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
     * initEnd is empty here, so teardown is left to the base class.
     */
    @Override
    protected void onDestroy() {
        initEnd();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. 38 is the only code handled, and it must
        // come with a non-null Intent. The "position" and "isFavorite" extras default to 0 and
        // false when absent.
        switch (resultCode) {
            case 38:
                LogUtils.e("[curPosition=]" + data.getIntExtra("position", 0));
                LogUtils.e("[data.getBooleanExtra(isFavorite, false) =]" + data.getBooleanExtra("isFavorite", false));
                // Updates the favourite flag on the row in the adapter of the list that was tapped.
                if (clickedFromSearch)
                    searchSortAdapter.updateFavorite(data.getIntExtra("position", 0), data.getBooleanExtra("isFavorite", false));
                else
                    sortAdapter.updateFavorite(data.getIntExtra("position", 0), data.getBooleanExtra("isFavorite", false));
                break;
        }
    }

    /**
     * Back button handler that defers to the normal back behaviour.
     */
    @OnClick(R.id.btRecBack)
    public void btRecBackClick(View view) {
        super.onBackPressed();
    }
}
