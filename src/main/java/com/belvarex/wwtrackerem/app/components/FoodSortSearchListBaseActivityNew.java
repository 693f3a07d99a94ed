/*
 * Backs the food-list screens: a tab bar whose tabs each show one food list, kept in per-tab maps
 * keyed by the tab's name string resource ID (list view, adapter, source data, sort type,
 * empty-message view). A subclass calls init with those maps, then initTabsFake to build the tabs,
 * and initTabView to show a tab. initTabView prepares the tab's data by first letter or by added
 * date and hands it to that tab's adapter. The search methods either filter the current list in
 * memory (filterDataByChar) or query DBHandler. Database results go into a grouped expandable
 * list, a capped type-ahead list, or the shared TypeAheadCache.
 */
package com.belvarex.wwtrackerem.app.components;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterConstants;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterManager;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterName;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.SearchResultSortComparator;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.TypeAheadCache;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.ActivityDBHandler;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.food.DBHandler;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.ExpandableListAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.BaseSortAdapter;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.CharacterParser;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.ClearEditText;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.DateComparator;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.PinyinComparator;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SideBar;
import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Shared base for food list activities; the fields sortListView, sortAdapter, sourceDataList and
 * currentTabName always describe the tab that initTabView last activated, and the side bar and
 * search code read them from there.
 */
public abstract class FoodSortSearchListBaseActivityNew extends TitleBarActivity{
    protected ListView sortListView;
    protected ClearEditText mClearEditText;
    protected CharacterParser characterParser;
    /**
     * Data of the active tab after letter or date preparation; filterDataByChar searches this
     * list, not the raw per-tab map entry.
     */
    protected List<SortModel> sourceDataList;
    protected PinyinComparator pinyinComparator;
    protected SideBar sideBar;
    protected TextView dialog;
    /**
     * Adapter of the active tab, swapped in initTabView; side bar taps and the empty-result branch
     * of the expandable search update it.
     */
    protected BaseSortAdapter sortAdapter;
    protected DBHandler dbHandler;
    protected ActivityDBHandler dbHandlerActivity;
    /**
     * Holds a string resource ID of a tab name and is used as the key into every per-tab map
     * below.
     */
    protected int currentTabName;

    protected TabHost tabHost;
    private boolean isHasTab = false;
    private boolean isShowSideBar = false;
    /**
     * Per-tab adapters, keyed like all per-tab maps by tab name resource ID and supplied by the
     * subclass through init.
     */
    private SparseArray<BaseSortAdapter> tabnameAdapterMap;
    /**
     * Raw per-tab data; resetList replaces an entry, and initTabView reads it to rebuild the
     * displayed list.
     */
    protected SparseArray<List<SortModel>> tabnameDataMap;
    private SparseArray<ListView> tabnameListviewMap;
    /**
     * Per-tab sort type: 0 sorts by first letter, 1 by added date; a tab with no entry reads as 0
     * from SparseIntArray and so gets the letter sort.
     */
    private SparseIntArray tabnameSorttypeMap;
    /**
     * Per-tab view ID of the "list is empty" message, shown or hidden by resetIsEmptyMessage and
     * initTabView.
     */
    private SparseIntArray tabnameMessageMap;
    protected DateComparator dateComparator;
    /**
     * Starts at 1, but initTabView overwrites it with the active tab's entry from
     * tabnameSorttypeMap.
     */
    protected int currentSortType = 1;

    /**
     * Inflates one tab indicator with the given label and icon; the label is fixed at 8sp so
     * several tabs fit in one row.
     */
    private View createTabView(String text, int icon) {
        View view = LayoutInflater.from(this).inflate(R.layout.food_tab_indicator_new, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tab);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
        ImageView image = (ImageView) view.findViewById(R.id.icon_tab);
        image.setImageDrawable(getResources().getDrawable(icon));
        return view;
    }


    /**
     * The three arrays are parallel: entry i of tabContents and tabIcons belongs to
     * tabNameResIDs[i], so both must be at least as long as tabNameResIDs. label_consulta and
     * lable_lista must already be assigned, because updateTab runs here and touches them.
     */
    protected void initTabsFake(int tabHostID, int[] tabNameResIDs, int[] tabContents, int[] tabIcons) {
        isHasTab = true;
        tabHost = (TabHost) findViewById(tabHostID);
        tabHost.setup();

        int i = 0;

        // Each tab's tag is its resolved name string, and its content is the view ID from
        // tabContents at the same position.
        for (int tabNameResID : tabNameResIDs) {
            tabHost.addTab(tabHost.newTabSpec(getResources().getString(tabNameResID))
                    .setIndicator(createTabView(
                            getResources().getString(tabNameResID), tabIcons[i]))
                    .setContent(tabContents[i]));
            i++;
        }


        //set the tab tab style
        updateTab(tabHost);


        // The first tab is the active one after setup; this needs tabNameResIDs to hold at least
        // one entry.
        currentTabName = tabNameResIDs[0];
    }


    //set the tab tab style
    protected void updateTab(TabHost tabHost) {
        // Restyles each indicator by its position: the current tab gets the coloured icon and
        // colour, and the others get grey ones. Icons are picked by index 0 to 5, so the tab order
        // given to initTabsFake must match this icon order; a tab at index 6 or more keeps its
        // icon unchanged.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view = tabHost.getTabWidget().getChildAt(i);
            TextView tv = (TextView) tabHost.getTabWidget()
                    .getChildAt(i).findViewById(R.id.tv_tab);
            if (tv != null){
                tv.setGravity(Gravity.CENTER);

                // Selecting any tab shows label_consulta and hides lable_lista; only index 5 then
                // hides label_consulta again.
                if (tabHost.getCurrentTab() == i) {
                    ImageView image = (ImageView) view.findViewById(R.id.icon_tab);
                    label_consulta.setVisibility(View.VISIBLE);
                    label_consulta.setText("Alimentos Monitorados");
                    lable_lista.setVisibility(View.GONE);
                    // The selected colour set depends on the global Constants.isExpress flag: red
                    // icons and text when set, blue otherwise.
                    if (Constants.isExpress) {
                        tv.setTextColor(getResources().getColor(R.color.tab_text_red));
                        switch (i) {
                            case 0:
                                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_clock));
                                break;
                            case 1:
                                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_star_tab));
                                break;
                            case 2:
                                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_note));
                                break;
                            case 3:
                                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_pan));
                                break;
                            case 4:
                                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_barcode));
                                break;
                            case 5:
                                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_sports));
                                label_consulta.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    } 
                    else {
                        tv.setTextColor(getResources().getColor(R.color.tab_text_blue));

                        switch (i) {

                            case 0:
                                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_blue_clock));
                                break;
                            case 1:
                                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_blue_star_tab));
                                break;
                            case 2:
                                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_blue_note));
                                break;
                            case 3:
                                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_blue_pan));
                                break;
                            case 4:
                                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_blue_barcode));
                                break;
                            case 5:
                                image.setImageDrawable(getResources().getDrawable(R.drawable.ic_blue_sports));
                                label_consulta.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Unselected tabs all share the plain text colour and the grey icon for their
                    // position.
                    tv.setTextColor(getResources().getColor(R.color.tab_text));
                    ImageView image = (ImageView) view.findViewById(R.id.icon_tab);

                    switch (i) {
                        case 0:
                            image.setImageDrawable(getResources().getDrawable(R.drawable.ic_clock));
                            break;
                        case 1:
                            image.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_tab));
                            break;
                        case 2:
                            image.setImageDrawable(getResources().getDrawable(R.drawable.ic_note));
                            break;
                        case 3:
                            image.setImageDrawable(getResources().getDrawable(R.drawable.ic_pan));
                            break;
                        case 4:
                            image.setImageDrawable(getResources().getDrawable(R.drawable.ic_barcode));
                            break;
                        case 5:
                            image.setImageDrawable(getResources().getDrawable(R.drawable.ic_sports_gray));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Makes the tab keyed by tabname the active one. It loads its sort type, list view and data,
     * and toggles its empty message. It rebuilds sourceDataList by letter or by date and binds it
     * through the tab's adapter. It then reapplies any search text. init must have supplied the
     * maps first, or the lookups fail.
     */
    protected void initTabView(int tabname) {

        currentTabName = tabname;
        currentSortType = tabnameSorttypeMap.get(tabname);
        sortListView = tabnameListviewMap.get(tabname);
        List<SortModel> list = tabnameDataMap.get(tabname);

        // A missing or empty list shows the tab's empty message; anything else hides it, using
        // INVISIBLE so the layout keeps its space.
        if (list == null || list.size()==0) {
            int messageResID = tabnameMessageMap.get(tabname);
            findViewById(messageResID).setVisibility(View.VISIBLE);
        } else {
            int messageResID = tabnameMessageMap.get(tabname);
            findViewById(messageResID).setVisibility(View.INVISIBLE);
        }

        switch (tabnameSorttypeMap.get(tabname)) {
            case 0:
                // A null list shows as an empty list.
                if (list != null) {
                    sourceDataList = filledDataByChar(list);
                } else {
                    sourceDataList = new ArrayList<SortModel>();
                }
                // Sort type 0: after filledDataByChar stamps each item with its section letter,
                // pinyinComparator orders the list so that equal letters sit together for the side
                // bar.
                Collections.sort(sourceDataList, pinyinComparator);
                break;
            case 1:
                if (list != null) {
                    sourceDataList = filledDataByDate(list);
                } else {
                    sourceDataList = new ArrayList<SortModel>();
                }
                // Sort type 1 keeps at most one entry per food name per calendar day. The distinct
                // names and "yyyy-MM-dd" days come first, then each day is scanned name by name.
                List<SortModel> tmpList = new ArrayList<>();
                if (sourceDataList != null && sourceDataList.size()>0) {
                    Set<String> tmpKey = new HashSet<>();
                    for (SortModel model : sourceDataList) {
                        tmpKey.add(model.getName());
                    }
                    Set<String> tmpDate = new HashSet<>();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    for (SortModel model : sourceDataList) {
                        tmpDate.add(format.format(model.getAddDate()));
                    }
                    // Example: "Apple" added twice on one day and once the next day gives two
                    // entries, one per day, each chosen as the first of its group under
                    // dateComparator.
                    for (String day : tmpDate) {
                        List<SortModel> sameDayModels = new ArrayList<>();
                        for (SortModel model : sourceDataList) {
                            if (day.equals(format.format(model.getAddDate()))) {
                                sameDayModels.add(model);
                            }
                        }

                        for (String key : tmpKey) {
                            List<SortModel> sameNameModels = new ArrayList<>();
                            for (SortModel model : sameDayModels) {
                                // A null name in the key set matches nothing here, so items whose
                                // name is null are dropped from the date view.
                                if (key != null) {
                                    if (key.equals(model.getName())) {
                                        sameNameModels.add(model);
                                    }
                                }
                            }
                            if (sameNameModels.size() > 0) {
                                Collections.sort(sameNameModels, dateComparator);
                                tmpList.add(sameNameModels.get(0));
                            }
                        }

                    }
                    sourceDataList = tmpList;
                }
                // Runs even when the list is empty, and orders the kept entries with
                // dateComparator so the day headers set by filledDataByDate group correctly.
                Collections.sort(sourceDataList, dateComparator);
                break;

            default:
                break;
        }


        // The adapter gets the rebuilt list before it is attached, so the list view binds to fresh
        // data.
        sortAdapter = tabnameAdapterMap.get(tabname);
        sortAdapter.setList(sourceDataList);
        sortListView.setAdapter(sortAdapter);
        sortListView.setVisibility(View.VISIBLE);
        // A non-blank search box is reapplied only for letter-sorted tabs; date-sorted tabs show
        // their full list even when text is present.
        if (mClearEditText.getText() != null
                && !mClearEditText.getText().toString().equals("")) {
            switch (tabnameSorttypeMap.get(tabname)) {
                case 0:
                    filterDataByChar(mClearEditText.getText().toString().trim(), sortAdapter);
                    break;
                case 1:
                    break;

                default:
                    break;
            }
        }
    }

    protected TextView label_consulta;
    protected TextView lable_lista;
    /**
     * Only replaces the stored data; nothing is shown until initTabView runs for that tab.
     */
    protected void resetList(int tabName, List<SortModel> list) {
        tabnameDataMap.put(tabName, list);
    }

    /**
     * Filters sourceDataList by the search text, sorts the matches with pinyinComparator, and
     * pushes them into the given adapter. It then updates the empty message of currentTabName,
     * whatever tab that adapter belongs to.
     */
    protected void filterDataByChar(String filterStr, BaseSortAdapter adapter) {
        long startTime = System.currentTimeMillis();
        List<SortModel> filterDateList = new ArrayList<>();
        // Empty or null text keeps every item of the active list.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(sourceDataList);
        } else {
            // The FilterName is fetched once from FilterManager and reused by all search methods
            // here.
            if(filterName == null){
                filterName = FilterManager.getInstance().getFilter(this);
            }
            // The search text is split into words by filterName, and each item name is normalised
            // by it, so both sides are compared in the same form.
            List<String> filterStrList = filterName.filterSearchNameToList(filterStr);
            filterDateList.clear();
            for (SortModel sortModel : sourceDataList) {
                String name = filterName.filterName(sortModel.getName());
                boolean isExist = true;
                // every search word must appear in order in the filtered name
                for (String searchWord : filterStrList) {
                    int pos = name.indexOf(searchWord);
                    if (pos == -1 && !name.startsWith(searchWord)) {
                        isExist = false;
                        break;
                    }
                    // Cuts the name just past the matched word, so the next word can only match
                    // later in the name.
                    name = name.substring(searchWord.length() + pos);
                }
                if (isExist) {
                    filterDateList.add(sortModel);
                }
            }
        }
        LogUtils.e("查询时排序时间为=" + (System.currentTimeMillis() - startTime));
        Collections.sort(filterDateList, pinyinComparator);
        LogUtils.e("查询时排序时间为=" + (System.currentTimeMillis() - startTime));
        adapter.updateListView(filterDateList);
        // The empty message reflects the filtered result, not the unfiltered tab data.
        resetIsEmptyMessage(filterDateList, currentTabName);
        LogUtils.e("查询时排序时间为=" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Sets each food's section header from its added date. Today gets the "today" label, the day
     * before gets the "yesterday" label, and older dates get CustomAppUtils.formatFoodListDate.
     * The list is changed in place and returned.
     */
    protected List<SortModel> filledDataByDate(List<SortModel> foods) {
        for (SortModel food : foods) {
            Date addDate = food.getAddDate();
            Calendar currentCalendar = Calendar.getInstance();
            Calendar addCalendar = Calendar.getInstance();
            addCalendar.setTime(addDate);
            // DateUtils.isSameDay compares calendar day only, so any time earlier today counts as
            // today.
            if (DateUtils.isSameDay(currentCalendar, addCalendar)) {
                food.setSortLetters(getResources().getString(R.string.item_today));
                continue;
            }
            // one day after the added date is today, so it was added yesterday
            Calendar yesterdayCalendar = Calendar.getInstance();
            yesterdayCalendar.setTime(addDate);
            yesterdayCalendar.add(Calendar.DATE, 1);
            if (DateUtils.isSameDay(currentCalendar, yesterdayCalendar)) {
                food.setSortLetters(getResources().getString(R.string.item_yesterday));
                continue;
            }
            // Anything neither today nor yesterday, including future dates, gets the formatted
            // date as its header.
            food.setSortLetters(CustomAppUtils.formatFoodListDate(addDate));
        }
        return foods;
    }

    /**
     * Sets each food's section letter to the upper-cased first character of its name, or "#" when
     * that is not A to Z. For example "banana" becomes "B", "1 egg" becomes "#", and a null or
     * empty name also becomes "#". The list is changed in place.
     */
    private List<SortModel> filledDataByChar(List<SortModel> foods) {
        LogUtils.e("@@@ Here filledDataByChar is running ... @@@");
        long startTime = System.currentTimeMillis();
        for (SortModel food : foods) {
            String pinyin = food.getName();
            String sortString = "";
            if (!TextUtils.isEmpty(pinyin)) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }

            if (sortString.matches("[A-Z]")) {
                food.setSortLetters(sortString.toUpperCase());
            } else {
                food.setSortLetters("#");
            }
        }
        LogUtils.e("加载时排序时间为=" + (System.currentTimeMillis() - startTime));
        return foods;
    }


    /**
     * Central switch for a tab's empty message; a null list counts as empty.
     */
    protected void resetIsEmptyMessage(List<SortModel> list, int tabname) {
        if (list == null || list.size() == 0) {
            showIsEmptyMessage(tabname);
        } else {
            hideIsEmptyMessage(tabname);
        }
    }

    private void showIsEmptyMessage(int tabname) {
        int messageResID = tabnameMessageMap.get(tabname);
        findViewById(messageResID).setVisibility(View.VISIBLE);
    }

    private void hideIsEmptyMessage(int tabname) {
        int messageResID = tabnameMessageMap.get(tabname);
        findViewById(messageResID).setVisibility(View.INVISIBLE);
    }

    /**
     * Must be called before any tab or search method. It creates the food and activity database
     * handlers on the inherited dbUtilsForFood, finds the search box, and keeps the five per-tab
     * maps the subclass built. The maps are kept by reference, so later changes by the caller are
     * seen here.
     */
    protected void init(int searchTextViewID,
                        SparseArray<ListView> tabnameListviewMap,
                        SparseArray<BaseSortAdapter> tabnameAdapterMap,
                        SparseArray<List<SortModel>> tabnameDataMap,
                        SparseIntArray tabnameSorttypeMap, SparseIntArray tabnameMessageMap) {
        dbHandler = new DBHandler(this, dbUtilsForFood);
        dbHandlerActivity = new ActivityDBHandler(this, dbUtilsForFood);

        this.tabnameMessageMap = tabnameMessageMap;

        mClearEditText = (ClearEditText) findViewById(searchTextViewID);
        characterParser = CharacterParser.getInstance();

        // pinyinComparator takes this activity as context, and dateComparator needs none;
        // initTabView and filterDataByChar both depend on them being set here.
        pinyinComparator = new PinyinComparator(this);

        dateComparator = new DateComparator();

        // sorted listview USER MUST INITIAL
        initListViews(tabnameListviewMap);

        // Be used to filling the listview with data
        initAdapters(tabnameAdapterMap);

        // 初始化原始数据
        initDatas(tabnameDataMap);

        initSortTypes(tabnameSorttypeMap);
    }

    private void initListViews(SparseArray<ListView> tabnameListviewMap) {
        this.tabnameListviewMap = tabnameListviewMap;
    }

    private void initAdapters(SparseArray<BaseSortAdapter> tabnameAdapterMap) {
        this.tabnameAdapterMap = tabnameAdapterMap;
    }

    private void initDatas(SparseArray<List<SortModel>> tabnameDataMap) {
        this.tabnameDataMap = tabnameDataMap;
    }

    private void initSortTypes(SparseIntArray tabnameSorttypeMap) {
        this.tabnameSorttypeMap = tabnameSorttypeMap;
    }

    /**
     * Binds each listed side bar so that touching a letter scrolls to that letter's section. The
     * listener reads sortAdapter and sortListView when it fires, so it always scrolls whichever
     * tab is active then. The sideBar field ends up pointing at the last ID in the array.
     */
    protected void initSideBar(int[] sideBarResIDs) {
        isShowSideBar = true;

        for(int sideBarResID : sideBarResIDs) {
            sideBar = (SideBar) findViewById(sideBarResID);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // getPositionForSection returns -1 when no item has that letter, and the list
                    // is then left where it is.
                    int position = sortAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            });
        }
    }

    protected SearchResultSortComparator searchResultSortComparator;

    protected FilterName filterName = null;
    /**
     * Runs the extended database search and shows the results as a two-group expandable list:
     * group 0 holds generic foods and group 1 the rest. Within each group, favourites come first,
     * then recent, then the other levels, each sub-list ordered by relevance to the typed words.
     */
    private void searchAllFoodsExtendForExpandableList(String keyWords) {
        HashMap<String, Object> map;
        if(filterName == null){
            filterName = FilterManager.getInstance().getFilter(this);
        }
        // The comparator gets the raw keywords, while the query gets the normalised, %-wrapped
        // form.
        searchResultSortComparator = new SearchResultSortComparator(keyWords,this);
        String newkeyWords = "%"+filterName.filterSearchName(keyWords)+"%";
        // only power food
        boolean isShowOnlyPowerFoods = 1 == CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext) ? true : false;
        // Both the power-food query and the all-food query get the %-wrapped pattern.
        if (isShowOnlyPowerFoods) {
            map = dbHandler
                    .searchAllWWFood_OnlyPowerFood_ByKeyWords(
                            newkeyWords, DBHandler.Search_Type.EXTEND);
        }
        // all food
        else {
            // Only in all-food mode does an empty query skip the database and restore the tab's
            // plain list. In power-food mode an empty query still searches with the pattern "%%".
            if(keyWords.isEmpty()){
                tabnameListviewMap.get(currentTabName).setVisibility(View.VISIBLE);
                return;
            }
            map = dbHandler.searchAllWWFood_Meal_Recipe_ByKeyWords(
                            newkeyWords, DBHandler.Search_Type.EXTEND);
        }

        // Each level list is cast from the result map and sorted next, so the map must hold a
        // non-null ArrayList for every level key read here.
        List<SortModel> genericFavoriteList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_FAVORITE_GENERICS.name());
        List<SortModel> genericRecentList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_RECENT_GENERICS.name());
        List<SortModel> superGenericsList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_SUPER_GENERICS.name());
        List<SortModel> genericsList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_GENERICS.name());
        List<SortModel> noneGenericFavoriteList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_FAVORITE_NONE_GENERICS.name());
        List<SortModel> noneGenericRecentList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_RECENT_NONE_GENERICS.name());
        List<SortModel> noneGenericsList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_NONE_GENERICS.name());

        Collections.sort(genericFavoriteList,searchResultSortComparator);
        Collections.sort(genericRecentList,searchResultSortComparator);
        Collections.sort(superGenericsList,searchResultSortComparator);
        Collections.sort(genericsList,searchResultSortComparator);
        Collections.sort(noneGenericFavoriteList,searchResultSortComparator);
        Collections.sort(noneGenericRecentList,searchResultSortComparator);
        Collections.sort(noneGenericsList,searchResultSortComparator);

        //二维数组，存放父，子视图的数据；
        List<List<SortModel>> filterDateList = new ArrayList<>();

        //childList 存放genericList
        List<SortModel> childList = new ArrayList<>();
        childList.addAll(genericFavoriteList);
        childList.addAll(genericRecentList);
        childList.addAll(superGenericsList);
        childList.addAll(genericsList);
        // Group sizes are taken before display and decide whether any result exists at all.
        int genericSize = childList.size();
        filterDateList.add(childList);

        //childList1 存放noneGenericsList
        List<SortModel> childList1 = new ArrayList<>();
        childList1.addAll(noneGenericFavoriteList);
        childList1.addAll(noneGenericRecentList);
        childList1.addAll(noneGenericsList);
        int noneGenerSize = childList1.size();
        filterDateList.add(childList1);
        //当没有数据时显示emtpynessage
        if (genericSize != 0 || noneGenerSize != 0) {

            hideIsEmptyMessage(currentTabName);
            // Picks the expandable view from the list-view map under the plain keys 0, 1 and 2:
            // Recently_Added uses 0, Favorites uses 1, and any other tab uses 2.
            if(currentTabName == R.string.Recently_Added){
                lvExpandableList = (ExpandableListView)tabnameListviewMap.get(0);
            }else if(currentTabName == R.string.Favorites){
                lvExpandableList = (ExpandableListView)tabnameListviewMap.get(1);
            }else{
                lvExpandableList = (ExpandableListView)tabnameListviewMap.get(2);
            }
            // A new adapter is built on every search, tagged with the current tab name ID.
            expandableListAdapter = new ExpandableListAdapter(this,currentTabName);
            LogUtils.e("************filterDateList = " + filterDateList.size());
            expandableListAdapter.setList(filterDateList);
            lvExpandableList.setAdapter(expandableListAdapter);
            // The plain list of the current tab is hidden so only the grouped results show.
            // turnToRecent and turnToFavorite reverse this.
            tabnameListviewMap.get(currentTabName).setVisibility(View.GONE);
            lvExpandableList.setVisibility(View.VISIBLE);
            // Expands every group so results show without a tap.
            for(int i = 0;i<expandableListAdapter.getGroupCount();i++){
                lvExpandableList.expandGroup(i);
            }
        }
        else {
            // With no results the empty message shows, and the active plain adapter is cleared to
            // an empty list.
            showIsEmptyMessage(currentTabName);
            sortAdapter.updateListView(new ArrayList<SortModel>());
        }
    }

    protected ExpandableListAdapter expandableListAdapter;
    /**
     * Leaves search mode for the recent tab: hides the expandable results if any were ever shown,
     * and shows the Recently_Added plain list.
     */
    protected void turnToRecent(){
        if(lvExpandableList != null){
            lvExpandableList.setVisibility(View.GONE);
        }
        tabnameListviewMap.get(R.string.Recently_Added).setVisibility(View.VISIBLE);
    }
    /**
     * Same as turnToRecent but for the Favorites tab's plain list.
     */
    protected void turnToFavorite(){
        if(lvExpandableList != null){
            lvExpandableList.setVisibility(View.GONE);
        }
        tabnameListviewMap.get(R.string.Favorites).setVisibility(View.VISIBLE);
    }

    private ExpandableListView lvExpandableList;

    /**
     * Loads every food in type-ahead mode, using the pattern "%%" with no keyword. It stores the
     * four level lists and the super-generics flag in the shared TypeAheadCache. It returns
     * favourites, then recent, then either super generics or generics depending on that flag.
     */
    protected ArrayList<SortModel> getAllFoodsTypeAheadToCache() {
        HashMap<String, Object> map;
        boolean isShowOnlyPowerFoods = 1 == CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext)
                ? true : false;
        if (isShowOnlyPowerFoods) {
            map = dbHandler.searchAllWWFood_OnlyPowerFood_ByKeyWords(
                    "%%", DBHandler.Search_Type.TYPE_AHEAD);
        } else
            map = dbHandler.searchAllWWFood_Meal_Recipe_ByKeyWords("%%",
                    DBHandler.Search_Type.TYPE_AHEAD);

        // show super generics or show generics
        boolean isShowSuperGenerics = (Boolean) map
                .get(DBHandler.Level.TH_FLAG.name());

        // Each cast assumes the handler put an ArrayList under every type-ahead level key;
        // recentList.size() is read right after, so that list must be non-null.
        ArrayList<SortModel> favoriteList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.TH_FAVORITE.name());
        ArrayList<SortModel> recentList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.TH_RECENT.name());
        ArrayList<SortModel> superGenericsList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.TH_SUPER_GENERICS.name());
        ArrayList<SortModel> genericsList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.TH_GENERICS.name());

        LogUtils.e("$$$$$$$ recentList.size() = " + recentList.size());
        // The flag is a static on TypeAheadCache, so it applies to every later reader of the
        // cache, not only to this list.
        TypeAheadCache.isShowSuperGenerics = isShowSuperGenerics;
        FilterConstants.typeAheadCache.cacheModelList(TypeAheadCache.Type_Ahead_Level.FAVORITE, favoriteList);
        FilterConstants.typeAheadCache.cacheModelList(TypeAheadCache.Type_Ahead_Level.RECENT, recentList);
        FilterConstants.typeAheadCache.cacheModelList(TypeAheadCache.Type_Ahead_Level.SUPER_GENERICS, superGenericsList);
        FilterConstants.typeAheadCache.cacheModelList(TypeAheadCache.Type_Ahead_Level.GENERICS, genericsList);

        ArrayList<SortModel> filterDateList = new ArrayList<SortModel>();

        filterDateList.addAll(favoriteList);
        filterDateList.addAll(recentList);
        // Only one of the two generic tiers reaches the returned list, chosen by the flag from the
        // database result.
        if (isShowSuperGenerics) {
            filterDateList.addAll(superGenericsList);
        } else {
            filterDateList.addAll(genericsList);
        }

        return filterDateList;
    }

    /**
     * When true, searchFromAllFood skips the database and restores the tab's own data.
     */
    protected boolean isSearchEmpty = false;
    protected boolean isStopTypeAhead = false;

    /**
     * Entry point for typed searches: either restores the active tab's stored list into
     * sortAdapter, or runs the grouped database search for the word.
     */
    protected void searchFromAllFood(String word){
        List<SortModel> currentData = tabnameDataMap.get(currentTabName);

        if(isSearchEmpty){
            sortAdapter.updateListView(currentData);
        }else{
            searchAllFoodsExtendForExpandableList(word);
        }
    }

    private void searchAllFoodsExtend(String keyWords, BaseSortAdapter adapter) {
        HashMap<String, Object> map;
        if(filterName == null){
            filterName = FilterManager.getInstance().getFilter(this);
        }
        searchResultSortComparator = new SearchResultSortComparator(keyWords,this);
        keyWords = "%"+filterName.filterSearchName(keyWords)+"%";
        // only power food
        boolean isShowOnlyPowerFoods = 1 == CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext) ? true : false;
        if (isShowOnlyPowerFoods) {
            map = dbHandler
                    .searchAllWWFood_OnlyPowerFood_ByKeyWords(
                            keyWords, DBHandler.Search_Type.EXTEND);
        }
        // all food
        else {
            map = dbHandler.searchAllWWFood_Meal_Recipe_ByKeyWords(
                            keyWords, DBHandler.Search_Type.EXTEND);
        }

        List<SortModel> genericFavoriteList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_FAVORITE_GENERICS.name());
        List<SortModel> genericRecentList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_RECENT_GENERICS.name());
        List<SortModel> genericsList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_GENERICS.name());
        List<SortModel> noneGenericFavoriteList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_FAVORITE_NONE_GENERICS.name());
        List<SortModel> noneGenericRecentList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_RECENT_NONE_GENERICS.name());
        List<SortModel> noneGenericsList = (ArrayList<SortModel>) map
                .get(DBHandler.Level.ET_NONE_GENERICS.name());

        Collections.sort(genericFavoriteList,searchResultSortComparator);
        Collections.sort(genericRecentList,searchResultSortComparator);
        Collections.sort(genericsList,searchResultSortComparator);
        Collections.sort(noneGenericFavoriteList,searchResultSortComparator);
        Collections.sort(noneGenericRecentList,searchResultSortComparator);
        Collections.sort(noneGenericsList,searchResultSortComparator);

        List<SortModel> filterDateList = new ArrayList<SortModel>();
        filterDateList.addAll(genericFavoriteList);
        filterDateList.addAll(genericRecentList);
        filterDateList.addAll(genericsList);
        filterDateList.addAll(noneGenericFavoriteList);
        filterDateList.addAll(noneGenericRecentList);
        filterDateList.addAll(noneGenericsList);

        adapter.updateListView(filterDateList);
    }

    /**
     * Type-ahead search against the database: the same normalising and relevance ordering as the
     * extended search, but favourites, recent and one generic tier go into a single flat list
     * capped at 20 items, which is pushed into the given adapter.
     */
    protected void searchAllFoodsTypeAhead(String keyWords, BaseSortAdapter adapter) {
        if(filterName == null){
            filterName = FilterManager.getInstance().getFilter(this);
        }
        searchResultSortComparator = new SearchResultSortComparator(keyWords,this);
        keyWords = "%"+filterName.filterSearchName(keyWords)+"%";
        LogUtils.e("######searchAllFoodsTypeAhead keyWords = " + keyWords);
        boolean isShowOnlyPowerFoods = 1 == CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext) ? true : false;
        HashMap<String, Object> map;
        if (isShowOnlyPowerFoods) {
            map = dbHandler.searchAllWWFood_OnlyPowerFood_ByKeyWords(
                    keyWords, DBHandler.Search_Type.TYPE_AHEAD);
        } else {
            map = dbHandler.searchAllWWFood_Meal_Recipe_ByKeyWords(
                    keyWords, DBHandler.Search_Type.TYPE_AHEAD);
        }

        // The handler's flag picks super generics or plain generics, as in
        // getAllFoodsTypeAheadToCache.
        boolean isShowSuperGenerics = (Boolean) map.get(DBHandler.Level.TH_FLAG.name());
        List<SortModel> favoriteList = (ArrayList<SortModel>)map.get(DBHandler.Level.TH_FAVORITE.name());
        List<SortModel> recentList = (ArrayList<SortModel>)map.get(DBHandler.Level.TH_RECENT.name());
        List<SortModel> superGenericsList = (ArrayList<SortModel>)map.get(DBHandler.Level.TH_SUPER_GENERICS.name());
        List<SortModel> genericsList = (ArrayList<SortModel>)map.get(DBHandler.Level.TH_GENERICS.name());

        LogUtils.e("****** favoriteList.size() = " + favoriteList.size());
        LogUtils.e("****** recentList.size() = " + recentList.size());
        LogUtils.e("****** superGenericsList.size() = " + superGenericsList.size());
        LogUtils.e("****** genericsList.size() = " + genericsList.size());


        Collections.sort(favoriteList,searchResultSortComparator);
        Collections.sort(recentList,searchResultSortComparator);
        Collections.sort(superGenericsList,searchResultSortComparator);
        Collections.sort(genericsList,searchResultSortComparator);
        List<SortModel> filterDateList = new ArrayList<>();
        filterDateList.addAll(favoriteList);
        filterDateList.addAll(recentList);
        if (isShowSuperGenerics) {
            filterDateList.addAll(superGenericsList);
        } else {
            filterDateList.addAll(genericsList);
        }
        // The empty message is decided on the full result, before the cap below.
        resetIsEmptyMessage(filterDateList, currentTabName);
        // Example: 8 favourites, 10 recent and 15 generics make 33 items; the first 20 kept are
        // all favourites, all recent and 2 generics, so lower tiers are cut first. subList returns
        // a view of the larger list.
        if(filterDateList.size()>20){
            filterDateList = filterDateList.subList(0,20);
        }
        adapter.updateListView(filterDateList);
    }


}
