/*
 * Shows the user's activities in three tabs (favourites, recently added, all) and in two search
 * lists, with an arc of the weekly fit points left against the goal. onCreate picks a layout,
 * builds the database handler, injects the views and reads the shared ActivitesEdit from the
 * "serial" extra. It then builds the per-tab maps in initUI and hands them to the base class, and
 * starts loading the Favorites tab. When a tab is selected, handleCurrentTab refetches that tab's
 * list from the handler and resets it. Tapping a row fills activitesEdit and opens an add or
 * detail screen with request code 13. A result code of 38 updates that row's favourite flag in the
 * adapter it came from.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.ActivitySortSearchListBaseActivity;
import com.belvarex.wwtrackerem.app.models.MizarModel.PointTrackerContext;
import com.belvarex.wwtrackerem.app.models.View.ActivitesEdit;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ActivityWWBean;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.calculator.CalculatorActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.details.DetailQuickAddActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.quickadd.QuickAddActivity;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.ActivitySortByDateAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.ActivitySortModel;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.SearchActivitySortByCharactorAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.BaseSortAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.util.Date;
import java.util.List;

public class ActivitySortListActivity1 extends ActivitySortSearchListBaseActivity {
    @ViewInject(R.id.activity_dialog_tvRecentlyAdded)
    private TextView tvRecentlyAdded;
    @ViewInject(R.id.activity_dialog_tvAllActivity)
    private TextView tvAllActivity;
    @ViewInject(R.id.activity_dialog_tvFavorite)
    private TextView tvFavorite;
    @ViewInject(R.id.recent_frame)
    private FrameLayout recentFrame;
    @ViewInject(R.id.favorite_frame)
    private FrameLayout favoriteFrame;
    @ViewInject(R.id.fitPointTotalTx)
    TextView fitPointTotalTx;
    @ViewInject(R.id.fitPointUsedTx)
    TextView fitPointsUsedTx;
    @ViewInject(R.id.fitPointsArcView)
    DecoView fitPointsArcView;


    /**
     * Built in initUIAction and shown from the title bar's plus button; initEnd dismisses it and
     * sets it to null.
     */
    private PopupWindow popupWindow;
    /**
     * The three lists are filled by getDataFromDB or by the per-tab getters. When initUI runs from
     * onCreate they are still unset, so tabnameDataMap is given null values; the real lists reach
     * the base class through resetList.
     */
    private List<SortModel> recentlyAddedList;
    private List<SortModel> allActivitiesList;
    private List<SortModel> favoritesList;
    private ActivityDBHandler dbHandler;
    /**
     * Comes from the "serial" extra and is shared by every path out of this screen: each tap or
     * popup choice writes into this one object before passing it on as "serial". The caller must
     * supply it, because the listeners use it without a null check.
     */
    private ActivitesEdit activitesEdit;
    /**
     * Set by the row listeners, and read in onActivityResult to choose between searchSortAdapter
     * and sortAdapter.
     */
    private boolean clickedFromSearch;

    @ViewInject(R.id.layout_top_header)
    LinearLayout layout_header;

    @ViewInject(R.id.layout_top_header_express)
    LinearLayout layout_header_express;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ViewUtils.inject, because the injected ids are looked up
        // in whichever layout is chosen here.
        if(Constants.isExpress)
            setContentView(R.layout.activity_activity_sort_list1_express );
        else
            setContentView(R.layout.activity_activity_sort_list1
        );
        // Uses the inherited dbUtilsForFood. It is created before initUI and the first tab load,
        // since both reach the database.
        dbHandler = new ActivityDBHandler(this, dbUtilsForFood);

        // Fills the @ViewInject fields from the content view; initUI uses them right away, so this
        // must run after setContentView and before initUI.
        ViewUtils.inject(this);
        super.setTitleBarDisplay(true);
		super.setBarBackBtn(false);
        super.setTitleBarText(getResources().getString(R.string.uppercase_activites));

        activitesEdit = (ActivitesEdit) getIntent().getSerializableExtra("serial");

        initUI();
        initUIAction();

        // Favorites is the first tab in initTabsFake's order, so its data is loaded first. A
        // loading indicator is shown while the task runs.
        updateFavTab();
    }

    /**
     * Refetches all three lists without resetting any view. handleCurrentTab uses it for a tab id
     * it does not know.
     */
    private void getDataFromDB() {
        allActivitiesList = dbHandler.getActivitiesFromDB();
        recentlyAddedList = dbHandler.getRecentActivitiesFromDB();
        favoritesList = dbHandler.getFavoriteActivitiesFromDB();
    }

    /**
     * Same as updateFavTab, but for the Recently Added tab.
     */
    private void updateRecentTab() {
        beginLoading();
        new InitTabViewTask().execute(R.string.Activity_Recently_Added);
    }

    private void updateFavTab() {
        beginLoading();
        new InitTabViewTask().execute(R.string.Favorites);
    }

    /**
     * Each getter refetches one list and passes it to resetList under the tab's string id. The
     * same id is the key in the maps built in initUI.
     */
    private void getRecent() {
        recentlyAddedList = dbHandler.getRecentActivitiesFromDB();
        super.resetList(R.string.Activity_Recently_Added, recentlyAddedList);
    }

    private void getAllActivity() {
        allActivitiesList = dbHandler.getActivitiesFromDB();
        super.resetList(R.string.All_Activities, allActivitiesList);
    }

    private void getFavorite() {
        favoritesList = dbHandler.getFavoriteActivitiesFromDB();
        super.resetList(R.string.Favorites, favoritesList);
    }

    /**
     * tab is the string resource id of a tab. For a known tab the search frames are hidden before
     * the list is reloaded; any other value only refreshes the stored lists.
     */
    @Override
    protected void handleCurrentTab(int tab) {
        switch (tab) {
            case R.string.Activity_Recently_Added:
                hideSearchFrames();
                getRecent();
                break;
            case R.string.All_Activities:
                hideSearchFrames();
                getAllActivity();
                break;
            case R.string.Favorites:
                hideSearchFrames();
                getFavorite();
                break;
            default:
                getDataFromDB();
                break;
        }
    }

    /**
     * Before routing, the shared activitesEdit is marked as an add (not a quick add) of the tapped
     * activity. WW types open WWActivityAddActivity; calculator and quick-add types both open
     * DetailQuickAddActivity. For any other type nothing opens, but activitesEdit has already been
     * changed.
     */
    private void loadNextPageForResult(ActivityWWBean activityWW) {
        activitesEdit.id = activityWW.getId();
        activitesEdit.activityWW = activityWW;
        activitesEdit.actionType = Constants.ActionType.ActivityAdd;
        activitesEdit.isQuickAdd = false;
        switch (Constants.Activity_Type.getInstance(activitesEdit.activityWW.getType())) {
            case WW:
                loadNextForResult(WWActivityAddActivity.class, 13, "serial", activitesEdit);
                break;
            case CALCULATOR:
                loadNextForResult(DetailQuickAddActivity.class, 13, "serial", activitesEdit);
                break;
            case QUICK_ADD:
                loadNextForResult(DetailQuickAddActivity.class, 13, "serial", activitesEdit);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initUIData() {
    }

    @Override
    protected void initUI() {
        // Stays 0 if no tracker row exists for today or the query throws.
        int weeklyFitPoints =0;
        try {
            // The tracker row for a day is keyed by that date with its time set to zero, written
            // as a millisecond string.
            PointTrackerContext pointTrackerContext = dbUtilsForFood.findFirst(Selector.from(PointTrackerContext.class).where("id", " = ", CustomAppUtils.setDateHHmmssTo0(new Date()).getTime()+""));
            if (pointTrackerContext != null)
                weeklyFitPoints = pointTrackerContext.getWeeklyActivityPointRemain();
        }catch (Exception e){
            e.printStackTrace();
        }
        int fitPoints = CommonSettingProvider.PersonalInfo.getFitPointsGoal(this.mContext);
        fitPointsUsedTx.setText(weeklyFitPoints+"");
        fitPointTotalTx.setText(getResources().getString(R.string.of)+" "+fitPoints);
        // A grey series covering its whole range (0 to 1, at 1) draws the full background track
        // under the coloured arc.
        SeriesItem initialSerieFitPointsArcView = new SeriesItem.Builder(Color.parseColor("#FFE2E2E2"))
                .setRange(0, 1, 1)
                .build();
        fitPointsArcView.addSeries(initialSerieFitPointsArcView);

        if(Constants.isExpress){
            // The range stretches to fit values outside 0..goal. Weekly 12 with goal 30 gives
            // 0..30 at 12. Weekly -5 gives -5..30 at -5. Weekly 40 gives 0..40 at 40, a full arc.
            SeriesItem actualSerieFitPointsArcView = new SeriesItem.Builder(Color.parseColor("#e86048"))
                    .setRange(weeklyFitPoints<0?weeklyFitPoints:0, fitPoints>weeklyFitPoints?fitPoints:weeklyFitPoints, weeklyFitPoints)
                    .build();
            fitPointsArcView.addSeries(actualSerieFitPointsArcView);

            // Only the express layout also colours the total text to match the arc.
            fitPointTotalTx.setTextColor(Color.parseColor("#e86048"));
        }
        else{
            SeriesItem actualSerieFitPointsArcView = new SeriesItem.Builder(Color.parseColor("#018cbd"))
                    .setRange(weeklyFitPoints<0?weeklyFitPoints:0, fitPoints>weeklyFitPoints?fitPoints:weeklyFitPoints, weeklyFitPoints)
                    .build();
            fitPointsArcView.addSeries(actualSerieFitPointsArcView);
        }


        // The inherited frame fields point at this layout's frames.
        recentFrameF = recentFrame;
        favoriteFrameF = favoriteFrame;
        tvRecentlyAdded.setText(getResources().getString(R.string.You_have_no_recently_added_items));
        tvAllActivity.setText(getResources().getString(R.string.You_have_no_activities));
        tvFavorite.setText(getResources().getString(R.string.You_have_no_favorite_items));
        // Tab rows are read from sortAdapter. The position is stored in activitesEdit.curPosition
        // and later comes back as the "position" extra used in onActivityResult.
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activitesEdit.curPosition = position;
                clickedFromSearch = false;
                ActivityWWBean activityWW = ((ActivitySortModel) sortAdapter.getItem(position)).getActivityWW();
                loadNextPageForResult(activityWW);
            }
        };

        // Search rows are read from searchSortAdapter instead. clickedFromSearch makes sure the
        // result is applied to that adapter.
        AdapterView.OnItemClickListener onItemClickSearchAllListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activitesEdit.curPosition = position;
                clickedFromSearch = true;
                ActivityWWBean activityWW = ((ActivitySortModel) searchSortAdapter.getItem(position)).getActivityWW();
                loadNextPageForResult(activityWW);
            }
        };

        ListView lvRecentlyAdded = (ListView) findViewById(R.id.activity_lvRecentlyAdded);
        lvRecentlyAdded.setOnItemClickListener(onItemClickListener);
        ListView lvAllActivity = (ListView) findViewById(R.id.activity_lvAllActivity);
        lvAllActivity.setOnItemClickListener(onItemClickListener);
        ListView lvFavorite = (ListView) findViewById(R.id.activity_lvFavorite);
        lvFavorite.setOnItemClickListener(onItemClickListener);
        ListView lvRecentSearchAllActivity = (ListView) findViewById(R.id.activity_lvRecentSearchAllActivity);
        lvRecentSearchAllActivity.setOnItemClickListener(onItemClickSearchAllListener);
        ListView lvFavoriteSearchAllActivity = (ListView) findViewById(R.id.activity_lvFavoriteSearchAllActivity);
        lvFavoriteSearchAllActivity.setOnItemClickListener(onItemClickSearchAllListener);

        // Every map below is keyed by the tab's string resource id, and resetList and
        // handleCurrentTab use the same ids.
        SparseArray<ListView> tabnameListviewMap = new SparseArray<ListView>();
        tabnameListviewMap.put(R.string.Activity_Recently_Added, lvRecentlyAdded);
        tabnameListviewMap.put(R.string.All_Activities, lvAllActivity);
        tabnameListviewMap.put(R.string.Favorites, lvFavorite);
        // keys 1 and 0 hold the search result lists
        tabnameListviewMap.put(1, lvRecentSearchAllActivity);
        tabnameListviewMap.put(0, lvFavoriteSearchAllActivity);

        SparseArray<BaseSortAdapter> tabnameAdapterMap = new SparseArray<BaseSortAdapter>();
        tabnameAdapterMap.put(R.string.Activity_Recently_Added, new ActivitySortByDateAdapter(this, R.string.Activity_Recently_Added));
        tabnameAdapterMap.put(R.string.All_Activities, new AllActivityAdaptor(this, R.string.All_Activities));
        tabnameAdapterMap.put(R.string.Favorites, new FavoritesActivityAdaptor(this, R.string.Favorites));
        // One search adapter is registered, under key 0, and it is built with the Favorites page
        // id.
        tabnameAdapterMap.put(0, new SearchActivitySortByCharactorAdapter(this, R.string.Favorites));

        SparseArray<List<SortModel>> tabnameDataMap = new SparseArray<List<SortModel>>();
        tabnameDataMap.put(R.string.Activity_Recently_Added, recentlyAddedList);
        tabnameDataMap.put(R.string.All_Activities, allActivitiesList);
        tabnameDataMap.put(R.string.Favorites, favoritesList);

        // The Recently Added tab gets sort type 1 and a date-sorted adapter; the other tabs get 0
        // and character-sorted adapters.
        SparseIntArray tabnameSorttypeMap = new SparseIntArray();
        tabnameSorttypeMap.put(R.string.Activity_Recently_Added, 1);
        tabnameSorttypeMap.put(R.string.All_Activities, 0);
        tabnameSorttypeMap.put(R.string.Favorites, 0);

        // Maps each tab to the TextView that shows its empty-list message, set in the lines above.
        SparseIntArray tabnameMessageMap = new SparseIntArray();
        tabnameMessageMap.put(R.string.Activity_Recently_Added, R.id.activity_dialog_tvRecentlyAdded);
        tabnameMessageMap.put(R.string.All_Activities, R.id.activity_dialog_tvAllActivity);
        tabnameMessageMap.put(R.string.Favorites, R.id.activity_dialog_tvFavorite);

        // Called only after every map is filled; R.id.filter_edit is the search input.
        super.init(R.id.filter_edit, tabnameListviewMap, tabnameAdapterMap, tabnameDataMap, tabnameSorttypeMap, tabnameMessageMap);
        // The three arrays line up by index: tab label, content view and icon. Favourites comes
        // first.
        super.initTabsFake(R.id.activity_tabHost, new int[]{R.string.Favorites, R.string.Activity_Recently_Added, R.string.All_Activities}, new int[]{R.id.activity_content_favorites, R.id.activity_content_recentlyAdded, R.id.activity_content_allActivity}, new int[]{R.drawable.ic_star_tab, R.drawable.ic_note, R.drawable.ic_sports_gray});
        // The All Activities and Favorites lists get side bars; the search lists get the one
        // passed to initSideBarForSearch.
        super.initSideBar(new int[]{R.id.activity_sidrbarAllActivity, R.id.activity_sidrbarFavorite});
        super.initSideBarForSearch(new int[]{R.id.activity_sidrbarRecent});
    }

    @Override
    protected void initUIAction() {
        // The add menu is 150dp wide and only as tall as its content.
        View popupView = LayoutInflater.from(this).inflate(R.layout.activity_add_popup_menu, null);
        popupWindow = new PopupWindow(popupView, CustomAppUtils.dip2px(this, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable and focusable, so a tap
        // outside the menu or the back key closes it.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView tvQuickAdd = (TextView) popupView.findViewById(R.id.food_tvQuickAdd);
        tvQuickAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Quick add sets isQuickAdd first, and the flag stays set on the shared object.
                // The calculator option does not touch it.
                activitesEdit.isQuickAdd = true;
                loadNextForResult(QuickAddActivity.class, 13, "serial", activitesEdit);
            }
        });
        TextView tvCalculator = (TextView) popupView.findViewById(R.id.food_tvCalculator);
        tvCalculator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadNextForResult(CalculatorActivity.class, 13, "serial", activitesEdit);
            }
        });
        // The plus button of the title bar opens the popup, as on the food list.
        super.setBarRightImgAction(R.drawable.ic_round_plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAsDropDown(v);
            }
        });
    }

    /**
     * The field is set to null after dismissal, so a second call, as from onDestroy, does nothing.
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
        // The popup is dismissed before super.onDestroy, so its window is not left attached to a
        // destroyed activity.
        initEnd();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode, and only 38 is handled. For that code
        // data is read without a null check, and the "position" and "isFavorite" extras fall back
        // to 0 and false.
        switch (resultCode) {
            case 38:
                LogUtils.e("[curPosition=]" + data.getIntExtra("position", 0));
                LogUtils.e("[data.getBooleanExtra(isFavorite, false) =]" + data.getBooleanExtra("isFavorite", false));
                // Updates the favourite flag on the row in the adapter of the list that was tapped.
                if (clickedFromSearch)
                    searchSortAdapter.updateFavorite(data.getIntExtra("position", 0), data.getBooleanExtra("isFavorite", false));
                else
                    sortAdapter.updateFavorite(data.getIntExtra("position", 0), data.getBooleanExtra("isFavorite", false));
                return;
            default:
                return;
        }
    }

    /**
     * The layout's own back button behaves like the system back key.
     */
    @OnClick(R.id.activity_btnBack)
    public void btRecBackClick(View v) {
        super.onBackPressed();
    }

}
