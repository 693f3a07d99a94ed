/*
 * Abstract base activity for tabbed food lists. Each tab is keyed by its tab-name string resource
 * ID, which maps to its ListView, adapter, raw data list, sort type and empty-message view through
 * SparseArrays that a subclass hands to init. init must run before initTabs, initTabsFake or
 * initSideBar, because those read the stored maps and the search field. Tab changes and search
 * input start InitTabViewTask, SearchEditTextTask or SearchEditTextTaskForTypeAHead. Their
 * background work loads, filters and sorts lists, then posts the view changes with runOnUiThread.
 * The fields currentTabName, currentSortType, sortAdapter, sourceDataList, isSearchEmpty and
 * isStopTypeAhead carry state between these steps, so whichever tab was loaded last decides what a
 * search updates.
 */
package com.belvarex.wwtrackerem.app.components;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.models.View.ActivitesEdit;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterConstants;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterManager;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterName;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.SearchResultSortComparator;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.TypeAheadCache;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.ActivityDBHandler;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.ActivitySortListActivity1;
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
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Subclasses supply the layout, the per-tab maps, the labels and the loading indicator
 * (beginLoading/endLoading). This class drives tab switching, list preparation and every search
 * path.
 */
public abstract class FoodSortSearchListBaseActivity extends TitleBarActivity {

    /**
     * 按升序排列
     */
    protected PinyinComparator pinyinComparator;

    /**
     * Orders the date-sorted tabs. initTabView also uses it to choose which of several same-name,
     * same-day entries survives: the one it sorts first.
     */
    protected DateComparator dateComparator;

    /**
     * String resource ID of the tab whose data was last prepared. It is compared against
     * R.string.Recently_Added, Favorites and Recipes, and it is the key into every tab map.
     */
    private int currentTabName;

    /**
     * Adapter per tab-name ID. The map is the caller's own object (init stores the reference), and
     * resetAdapter replaces single entries in it.
     */
    private SparseArray<BaseSortAdapter> tabnameAdapterMap;

    protected TabHost tabHost;

    /**
     * Unfiltered data per tab. Clearing the search restores from this map. initTabView sorts these
     * lists in place, because the fill helpers return the same list object.
     */
    private SparseArray<List<SortModel>> tabnameDataMap;

    /**
     * Plain list view per tab-name ID. turnToRecent, turnToFavorite and turnToRecipe look entries
     * up by R.string keys.
     */
    private SparseArray<ListView> tabnameListviewMap;

    /**
     * Sort type per tab: 0 groups by first letter, 1 groups by date, and other values skip
     * preparation. SparseIntArray.get returns 0 for a missing key, so an unregistered tab is
     * treated as letter-sorted.
     */
    private SparseIntArray tabnameSorttypeMap;

    /**
     * View ID of each tab's "nothing to show" message. Every tab that gets shown or searched needs
     * an entry, because the returned ID goes straight into findViewById.
     */
    private SparseIntArray tabnameMessageMap;

    protected TextView dialog;

    /**
     * Adapter of the current tab. initTabView sets it immediately, before the UI thread binds it,
     * so a search started right after a tab switch already targets the new tab.
     */
    protected BaseSortAdapter sortAdapter;

    protected ClearEditText mClearEditText;

    protected DBHandler dbHandler;

    protected ActivityDBHandler dbHandlerActivity;

    protected CharacterParser characterParser;

    /**
     * Prepared list of the current tab (sorted, and deduplicated for date tabs). filterDataByChar
     * and filterDataByDate filter this list, not the raw map entry.
     */
    protected List<SortModel> sourceDataList;

    /**
     * Header label. It is not assigned here, so a subclass must set it before initTabs, because
     * updateTab and the search action write to it.
     */
    protected TextView label_consulta;

    protected TextView lable_lista;

    private boolean isHasTab = false;

    private boolean isShowSideBar = false;

    /**
     * Copy of the current tab's sort type, used by the search tasks to pick a branch. It stays 1
     * until initTabView first runs, which initTabsFake does not do.
     */
    private int currentSortType = 1;

    /**
     * Current tab's list view. The side bar scrolls it, so it must follow tab switches.
     */
    protected ListView sortListView;

    protected SideBar sideBar;

    /**
     * Set true when the search text of the Recently Added, Favorites or Recipes tab becomes empty.
     * While true, searchFromAllFood and the type-ahead task re-show the tab's raw data instead of
     * querying the database.
     */
    private boolean isSearchEmpty = false;

    /**
     * Set true by the keyboard search action. TypeAheadListener checks it both to stop polling and
     * to skip its delayed search.
     */
    protected boolean isStopTypeAhead = false;

    /**
     * When false, letter-sorted tabs keep whatever sort letters their models already carry and
     * skip filledDataByChar.
     */
    protected boolean isUseFilledDataByChar = true;

    /**
     * Rebuilt from the keywords at the start of every database or cache search, so each search
     * ranks results against its own words.
     */
    protected SearchResultSortComparator searchResultSortComparator;

    /**
     * Name normaliser shared by all searches. When null, each search fetches one from
     * FilterManager, so a value given through setFilterNameType only counts if it is set first.
     */
    protected FilterName filterName = null;

    /**
     * Replaces a tab's adapter. The change shows only when initTabView next runs for that tab and
     * binds the adapter.
     */
    protected void resetAdapter(int tabName, BaseSortAdapter adapter) {
        tabnameAdapterMap.put(tabName, adapter);
    }

    /**
     * Replaces a tab's raw data. It is shown at that tab's next initTabView, and it is also what
     * an emptied search restores.
     */
    protected void resetList(int tabName, List<SortModel> list) {
        tabnameDataMap.put(tabName, list);
    }

    private void searchFromAllFood(String word) {
        // Runs on a SearchEditTextTask worker thread. The list is read before posting, so the UI
        // shows the data of the tab that was current when the search started.
        final List<SortModel> currentData = tabnameDataMap.get(currentTabName);
        if (isSearchEmpty) {
            // when empty word, show the current tab's data
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sortAdapter.updateListView(currentData);
                }
            });
        } else {
            // A non-empty search always goes to the database and switches the tab to the two-group
            // expandable list, whatever the tab's sort type.
            searchAllFoodsExtendForExpandableList(word);
        }
    }

    /**
     * Must be the first setup call. It creates both database helpers from the inherited
     * dbUtilsForFood, wires the search field, and stores the five maps by reference, so later
     * changes the caller makes to those maps are seen here.
     */
    protected void init(int searchTextViewID,
                        SparseArray<ListView> tabnameListviewMap,
                        SparseArray<BaseSortAdapter> tabnameAdapterMap,
                        SparseArray<List<SortModel>> tabnameDataMap,
                        SparseIntArray tabnameSorttypeMap,
                        SparseIntArray tabnameMessageMap) {

        dbHandler = new DBHandler(this, dbUtilsForFood);
        dbHandlerActivity = new ActivityDBHandler(this, dbUtilsForFood);

        this.tabnameMessageMap = tabnameMessageMap;
        mClearEditText = (ClearEditText) findViewById(searchTextViewID);
        // Reacts only to the text becoming empty. Typing on the three named tabs merely clears
        // isSearchEmpty, and a real search starts only from the keyboard search action below.
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (currentTabName == R.string.Recently_Added) {
                    if (s.length() == 0 && currentTabName == R.string.Recently_Added) {
                        // beginLoading comes before the task because the task's onPostExecute
                        // calls endLoading. turnToRecent hides any expandable search result and
                        // shows the plain list again before the tab is rebuilt in the background.
                        beginLoading();
                        // Must be set before the task starts so that a search task still running
                        // reads the empty state and restores raw data instead of querying.
                        isSearchEmpty = true;
                        turnToRecent();
                        new InitTabViewTask().execute(R.string.Recently_Added);
                    } else {
                        isSearchEmpty = false;
                    }
                } else if (currentTabName == R.string.Favorites) {
                    if (s.length() == 0) {
                        beginLoading();
                        isSearchEmpty = true;
                        turnToFavorite();
                        new InitTabViewTask().execute(R.string.Favorites);
                    } else {
                        isSearchEmpty = false;
                    }
                } else if (currentTabName == R.string.Recipes) {
                    if (s.length() == 0) {
                        beginLoading();
                        isSearchEmpty = true;
                        turnToRecipe();
                        new InitTabViewTask().execute(R.string.Recipes);
                    } else {
                        isSearchEmpty = false;
                    }
                } else {
                    // On any other tab, an empty text reruns the search with "". For a
                    // letter-sorted tab, filterDataByChar then shows the whole prepared list.
                    if (s.length() == 0) {
                        beginLoading();
                        new SearchEditTextTask().execute(s.toString());
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Handles the IME search button and a hardware Enter key. It consumes the event by
        // returning true only in those cases.
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // For IME actions the KeyEvent can be null, hence the null check before reading
                // the key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }

                    beginLoading();
                    // Clearing isSearchEmpty makes searchFromAllFood query the database instead of
                    // restoring the tab's data. Setting isStopTypeAhead ends any running
                    // TypeAheadListener without its delayed search.
                    isSearchEmpty = false;
                    isStopTypeAhead = true;
                    new SearchEditTextTask().execute(mClearEditText.getText().toString());

                    label_consulta.setText("Resultados da Busca");
                    lable_lista.setVisibility(View.VISIBLE);
                    handled = true;

                }
                return handled;
            }
        });


        // The parser and comparators are created before the maps are stored. Tab setup and
        // searches that run after init depend on both.
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator(this);

        dateComparator = new DateComparator();

        initListViews(tabnameListviewMap);

        initAdapters(tabnameAdapterMap);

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
     * Builds one tab per name resource. tabContents and tabIcons are parallel arrays that need at
     * least as many entries as tabNameResIDs. Each tab's tag is the resolved string, which the
     * change listener matches back to the ID. The first tab is prepared synchronously on the
     * calling thread.
     */
    protected void initTabs(int tabHostID, int[] tabNameResIDs, int[] tabContents, int[] tabIcons) {
        isHasTab = true;
        tabHost = (TabHost) findViewById(tabHostID);
        tabHost.setup();
        int i = 0;
        for (int tabNameResID : tabNameResIDs) {
            tabHost.addTab(tabHost.newTabSpec(this.getResources().getString(tabNameResID)).setIndicator(createTabView(this.getResources().getString(tabNameResID), tabIcons[i])).setContent(tabContents[i]));
            i++;
        }
        updateTab(tabHost);
        initTabActions(tabNameResIDs);
        // Runs initTabView directly rather than through InitTabViewTask, so updateTab is not
        // called again and no loading indicator is involved.
        initTabView(tabNameResIDs[0]);
    }

    /**
     * Same tab construction as initTabs, but it only records the first tab as current.
     * currentSortType, sortListView, sortAdapter and sourceDataList are not updated until a later
     * tab change or InitTabViewTask.
     */
    protected void initTabsFake(int tabHostID, int[] tabNameResIDs, int[] tabContents, int[] tabIcons) {
        isHasTab = true;
        tabHost = (TabHost) findViewById(tabHostID);
        tabHost.setup();
        int i = 0;
        for (int tabNameResID : tabNameResIDs) {
            tabHost.addTab(tabHost.newTabSpec(this.getResources().getString(tabNameResID)).setIndicator(createTabView(this.getResources().getString(tabNameResID), tabIcons[i])).setContent(tabContents[i]));
            i++;
        }
        updateTab(tabHost);
        initTabActions(tabNameResIDs);
        currentTabName = tabNameResIDs[0];
    }


    /**
     * Wires each given side bar. The sideBar field keeps only the last one. Each listener reads
     * sortAdapter and sortListView when it is touched, so the bars follow whichever tab is
     * current.
     */
    protected void initSideBar(int[] sideBarResIDs) {
        isShowSideBar = true;
        for (int sideBarResID : sideBarResIDs) {
            sideBar = (SideBar) findViewById(sideBarResID);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {

                    // The adapter maps the touched letter to the first row in that section. -1
                    // means no row has that letter, and the list is then left where it is.
                    int position = sortAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }

                }
            });
        }
    }

    /**
     * Hook for subclasses. InitTabViewTask calls it on its worker thread just before initTabView,
     * so an override must not touch views directly.
     */
    protected void handleCurrentTab(int tab) {
    }

    /**
     * Tags were built from the same strings as the IDs, so resolving each ID and comparing
     * ignoring case finds the tapped tab.
     */
    private void initTabActions(final int[] tabNameResIDs) {
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                int position = 0;
                for (int tabNameResID : tabNameResIDs) {

                    if (tabId.equalsIgnoreCase(getResources().getString(tabNameResID))) {


                        if (tabNameResID == R.string.uppercase_activites) {
                            // The activities tab is never shown itself. The host jumps back to the
                            // first tab, which fires this listener again and reloads that tab,
                            // then opens the activity screen for today with request code 13.
                            tabHost.setCurrentTab(0);
                            Intent intent = new Intent(FoodSortSearchListBaseActivity.this, ActivitySortListActivity1.class);
                            ActivitesEdit editActivity = new ActivitesEdit();
                            editActivity.trackerDate = new Date();
                            editActivity.actionType = Constants.ActionType.ActivityAdd;
                            intent.putExtra("serial", editActivity);
                            startActivityForResult(intent, 13);
                        } else {

                            // Any other tab: start loading, return to the plain list, clear the
                            // search box on the UI thread, then rebuild the tapped tab in the
                            // background.
                            beginLoading();
                            turnToRecent();
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    mClearEditText.setText("");
                                }

                            });

                            new InitTabViewTask().execute(tabNameResID);
                        }

                        break;
                    }
                    position++;

                }

            }
        });

    }

    private void updateTab(final TabHost tabHost) {
        // set color
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

            // Tab index i selects a fixed icon: 0 to 5 each have a selected and an unselected
            // image. The selected one is red when Constants.isExpress is set and blue otherwise,
            // and the others get the gray set. Indices above 5 keep their current icon.
            View view = tabHost.getTabWidget().getChildAt(i);
            final TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tv_tab);
            // Indicators without the tv_tab text view are skipped entirely, icon included.
            if (tv == null) {
                continue;
            }
            tv.setGravity(Gravity.CENTER);
            if (tabHost.getCurrentTab() == i) {

                ImageView image = (ImageView) view.findViewById(R.id.icon_tab);

                // Each time the tabs are recoloured the header goes back to its default text and
                // the results label is hidden. This runs after every InitTabViewTask, so a tab
                // reload undoes the search-result header.
                label_consulta.setVisibility(View.VISIBLE);
                label_consulta.setText("Alimentos Monitorados");
                lable_lista.setVisibility(View.GONE);

                if (Constants.isExpress) {
                    tv.setTextColor(getResources().getColor(R.color.tab_text_red));
                    switch (i) {
                        case 0:
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_red_clock));
                            break;
                        case 1:
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_red_star_tab));
                            break;
                        case 2:
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_red_note));
                            break;
                        case 3:
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_red_pan));
                            break;
                        case 4:
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_red_barcode));
                            break;
                        case 5:
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_red_sports));
                            // Index 5 hides the header in both colour schemes.
                            label_consulta.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } else {
                    tv.setTextColor(getResources().getColor(R.color.tab_text_blue));
                    switch (i) {
                        case 0:
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_blue_clock));
                            break;
                        case 1:
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_blue_star_tab));
                            break;
                        case 2:
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_blue_note));
                            break;
                        case 3:
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_blue_pan));
                            break;
                        case 4:
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_blue_barcode));
                            break;
                        case 5:
                            image.setImageDrawable(getResources().getDrawable(
                                    R.drawable.ic_blue_sports));
                            label_consulta.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }

            } else {
                tv.setTextColor(getResources().getColor(R.color.tab_text));
                ImageView image = (ImageView) view.findViewById(R.id.icon_tab);

                switch (i) {
                    case 0:
                        image.setImageDrawable(getResources().getDrawable(
                                R.drawable.ic_clock));
                        break;
                    case 1:
                        image.setImageDrawable(getResources().getDrawable(
                                R.drawable.ic_star_tab));
                        break;
                    case 2:
                        image.setImageDrawable(getResources().getDrawable(
                                R.drawable.ic_note));
                        break;
                    case 3:
                        image.setImageDrawable(getResources().getDrawable(
                                R.drawable.ic_pan));
                        break;
                    case 4:
                        image.setImageDrawable(getResources().getDrawable(
                                R.drawable.ic_barcode));
                        break;
                    case 5:
                        image.setImageDrawable(getResources().getDrawable(
                                R.drawable.ic_sports_gray));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Inflates the indicator without a parent and sets its label at a fixed 8sp, so the system
     * font scale still applies but not the theme size.
     */
    private View createTabView(final String text, int icon) {
        View view = LayoutInflater.from(this).inflate(R.layout.food_tab_indicator_new, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tab);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f);
        ImageView image = (ImageView) view.findViewById(R.id.icon_tab);
        image.setImageDrawable(getResources().getDrawable(icon));
        return view;
    }

    /**
     * Prepares the given tab and makes it current. It runs on a worker thread via InitTabViewTask
     * and on the calling thread via initTabs, which is why every view change here is posted with
     * runOnUiThread. Order: record tab state, toggle the empty message, prepare the list by sort
     * type, bind the adapter, then reapply any search text still in the box.
     */
    protected void initTabView(final int tabname) {
        // update listview and adapter
        currentTabName = tabname;
        currentSortType = tabnameSorttypeMap.get(tabname);
        sortListView = tabnameListviewMap.get(tabname);
        List<SortModel> sourceDataList = tabnameDataMap.get(tabname);
        // The empty message reflects the raw tab data, before any deduplication or filtering.
        if (sourceDataList == null || sourceDataList.size() == 0) {
            final int messageResID = tabnameMessageMap.get(tabname);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    findViewById(messageResID).setVisibility(View.VISIBLE);
                }

            });

        } else {
            int messageResID = tabnameMessageMap.get(tabname);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    findViewById(messageResID).setVisibility(View.INVISIBLE);
                }

            });
        }
        switch (tabnameSorttypeMap.get(tabname)) {
            case 0:
                // When the tab has no list, an empty list is shown.
                if (sourceDataList != null) {
                    // filledDataByChar labels the models in place and returns the same list. The
                    // sort that follows therefore also reorders the list stored in tabnameDataMap.
                    if (isUseFilledDataByChar) {
                        this.sourceDataList = filledDataByChar(sourceDataList);
                    } else {
                        this.sourceDataList = sourceDataList;
                    }

                } else {
                    this.sourceDataList = new ArrayList<SortModel>();
                }

                // 根据a-z进行排序源数据
                Collections.sort(this.sourceDataList, pinyinComparator);

                break;
            case 1:

                if (sourceDataList != null) {
                    this.sourceDataList = filledDataByDate(sourceDataList);
                } else {
                    this.sourceDataList = new ArrayList<SortModel>();
                }

                // 只显示最新的设置过的
                List<SortModel> tmpList = new ArrayList<SortModel>();
                if (this.sourceDataList != null && this.sourceDataList.size() > 0) {
                    Set<String> tmpKey = new HashSet<String>();
                    for (SortModel model : this.sourceDataList) {
                        tmpKey.add(model.getName());
                    }

                    Set<String> tmpDate = new HashSet<String>();
                    // The day key uses the device's default time zone, so two entries fall on the
                    // same day by local time.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    for (SortModel model : this.sourceDataList) {
                        tmpDate.add(format.format(model.getAddDate()));
                    }

                    for (String day : tmpDate) {

                        List<SortModel> sameDayModels = new ArrayList<SortModel>();
                        for (SortModel model : this.sourceDataList) {
                            if (day.equals(format.format(model.getAddDate()))) {
                                sameDayModels.add(model);
                            }

                        }

                        for (String key : tmpKey) {
                            List<SortModel> sameNameModels = new ArrayList<SortModel>();
                            for (SortModel model : sameDayModels) {
                                if (key != null && key.equals(model.getName())) {
                                    sameNameModels.add(model);
                                }
                            }

                            if (sameNameModels.size() > 0) {
                                Collections.sort(sameNameModels, dateComparator);

                                tmpList.add(sameNameModels.get(0));
                            }

                        }


                    }

                    // Only a non-empty prepared list is replaced. An empty one stays the same,
                    // now-labelled list object.
                    this.sourceDataList = tmpList;
                }

                // 根据日期进行排序
                Collections.sort(this.sourceDataList, dateComparator);
                break;
            default:
                break;
        }

        // The adapter's list and setAdapter are both posted to the UI thread.
        final BaseSortAdapter tabAdapter = tabnameAdapterMap.get(tabname);
        // The finals are captured so the posted runnable binds this tab's adapter, list and view
        // even if another tab switch changes the fields before it runs.
        final ListView tabListView = sortListView;
        final List<SortModel> tabList = this.sourceDataList;
        sortAdapter = tabAdapter;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tabAdapter.setList(tabList);
                tabListView.setAdapter(tabAdapter);
            }

        });

        // Reapplies the text still in the search box, but only for letter-sorted tabs. Date-sorted
        // tabs show their full prepared list until a new search runs.
        if (mClearEditText.getText() != null && !mClearEditText.getText().toString().equals("")) {
            switch (tabnameSorttypeMap.get(tabname)) {
                case 0:
                    filterDataByChar(mClearEditText.getText().toString().trim(), sortAdapter);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledDataByChar(List<SortModel> foods) {

        // Takes the first character of each name, upper-cased, as the section letter. A to Z stay
        // as they are, and anything else becomes "#". For example, "banana" gives "B", while
        // "Ávila", "7Up", an empty name or a null name all give "#". Models are changed in place
        // and the same list is returned.
        LogUtils.e("@@@ Here filledDataByChar is running ... @@@");
        long startTime = System.currentTimeMillis();

        for (SortModel food : foods) {
            String pinyin = food.getName();

            String sortString = "";
            if(!TextUtils.isEmpty(pinyin)){
                sortString = pinyin.substring(0, 1).toUpperCase();
            }

            if(sortString.matches("[A-Z]")) {
                food.setSortLetters(sortString.toUpperCase());
            } else {
                food.setSortLetters("#");
            }

        }
        LogUtils.e("加载时排序时间为=" + (System.currentTimeMillis() - startTime));

        return foods;
    }


    /**
     * Labels each model for the date sections: today, yesterday, or a date string from
     * CustomAppUtils. Models are changed in place and the same list is returned.
     */
    private List<SortModel> filledDataByDate(List<SortModel> foods) {

        for (SortModel food : foods) {
            Date addDate = food.getAddDate();

            Calendar currentCalendar = Calendar.getInstance();

            Calendar addCalendar = Calendar.getInstance();
            addCalendar.setTime(addDate);

            // if is today, then
            if (DateUtils.isSameDay(currentCalendar, addCalendar)) {
                food.setSortLetters(this.getResources().getString(R.string.item_today));
            } else {
                Calendar yesterdayCalendar = Calendar.getInstance();
                yesterdayCalendar.setTime(addDate);
                // Yesterday is tested by moving the added date forward one day and comparing with
                // now. For example, an entry added at 23:50 the previous day becomes 23:50 today
                // and matches, while a future-dated entry never matches and gets a formatted date.
                yesterdayCalendar.add(Calendar.DATE, 1);
                if (DateUtils.isSameDay(currentCalendar, yesterdayCalendar)) {
                    food.setSortLetters(this.getResources().getString(R.string.item_yesterday));
                }
                else {
                    food.setSortLetters(CustomAppUtils.formatFoodListDate(addDate));
                }
            }

        }

        return foods;

    }

    /**
     * Overrides the lazily fetched default normaliser. It affects only searches started after this
     * call.
     */
    protected void setFilterNameType(FilterName filterName) {
        this.filterName = filterName;
    }

    /**
     * Debounces typing. Started with the text at that moment, it polls every 100 ms while the box
     * still holds that text and type-ahead is not stopped. It sleeps, so it must run off the UI
     * thread.
     */
    class TypeAheadListener implements Runnable {

        private String beginStr;

        public TypeAheadListener(String bStr) {
            this.beginStr = bStr;
        }

        @Override
        public void run() {
            long duration = 0;
            do {
                LogUtils.e("!!!!! duration = " + duration);
                // Reached after ten unchanged 100 ms polls, about one second. The search runs only
                // for three or more characters. If the text changed or the search action fired
                // earlier, the loop ends without searching.
                if (duration >= 1000) {
                    if (mClearEditText.getText().toString().length() >= 3 && !isStopTypeAhead) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                turnToRecent();
                                beginLoading();
                                new SearchEditTextTaskForTypeAHead().execute(mClearEditText.getText().toString());
                            }

                        });
                    }

                    return;
                }

                try {
                    TimeUnit.MILLISECONDS.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                duration += 100;
            } while (beginStr.equals(mClearEditText.getText().toString()) && !isStopTypeAhead);
        }

    }

    /**
     * Loads every type-ahead candidate in one query. The "%%" LIKE pattern matches any name. The
     * result is stored per level in FilterConstants.typeAheadCache, and the database's
     * super-generics flag goes into the static TypeAheadCache.isShowSuperGenerics. The returned
     * list is favorites, then recents, then either super generics or generics by that flag.
     */
    protected ArrayList<SortModel> getAllFoodsTypeAheadToCache(){
        boolean isShowOnlyPowerFoods = true;


        // A stored value of 1 restricts the query to the power-food variant. Any other value
        // searches meals and recipes too.
        if (1 == CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext)) {
            isShowOnlyPowerFoods = true;
        } else {
            isShowOnlyPowerFoods = false;
        }

        HashMap<String, Object> map;

        if (isShowOnlyPowerFoods) {
            map = dbHandler.searchAllWWFood_OnlyPowerFood_ByKeyWords("%%", DBHandler.Search_Type.TYPE_AHEAD);
        } else {
            map = dbHandler.searchAllWWFood_Meal_Recipe_ByKeyWords("%%", DBHandler.Search_Type.TYPE_AHEAD);
        }

        // The map must hold a non-null Boolean under TH_FLAG, because it is unboxed here, and
        // non-null lists under the four level keys.
        boolean isShowSuperGenerics = (Boolean) map.get(DBHandler.Level.TH_FLAG.name());

        ArrayList<SortModel> favoriteList = (ArrayList<SortModel>) map.get(DBHandler.Level.TH_FAVORITE.name());
        ArrayList<SortModel> recentList = (ArrayList<SortModel>) map.get(DBHandler.Level.TH_RECENT.name());
        ArrayList<SortModel> superGenericsList = (ArrayList<SortModel>) map.get(DBHandler.Level.TH_SUPER_GENERICS.name());
        ArrayList<SortModel> genericsList = (ArrayList<SortModel>) map.get(DBHandler.Level.TH_GENERICS.name());

        LogUtils.e("$$$$$$$ recentList.size() = " + recentList.size());
        // cache all list
        TypeAheadCache.isShowSuperGenerics = isShowSuperGenerics;
        FilterConstants.typeAheadCache.cacheModelList(TypeAheadCache.Type_Ahead_Level.FAVORITE, favoriteList);
        FilterConstants.typeAheadCache.cacheModelList(TypeAheadCache.Type_Ahead_Level.RECENT, recentList);
        FilterConstants.typeAheadCache.cacheModelList(TypeAheadCache.Type_Ahead_Level.SUPER_GENERICS, superGenericsList);
        FilterConstants.typeAheadCache.cacheModelList(TypeAheadCache.Type_Ahead_Level.GENERICS, genericsList);

        ArrayList<SortModel> filterDateList = new ArrayList<SortModel>();
        filterDateList.addAll(favoriteList);
        filterDateList.addAll(recentList);

        if (isShowSuperGenerics) {
            filterDateList.addAll(superGenericsList);
        } else {
            filterDateList.addAll(genericsList);
        }

        return filterDateList;

    }

    /**
     * Keeps models whose normalised name contains any of the search words. A model is added once
     * for each word it matches, so one matching two words appears twice. A null source list yields
     * an empty list.
     */
    private ArrayList<SortModel> filterList(List<String> searchList,
                                            ArrayList<SortModel> sourceList){

        ArrayList<SortModel> filterDateList = new ArrayList<SortModel>();
        if (sourceList != null) {
            for (SortModel sortModel : sourceList) {
                String name = sortModel.getName();

                name = filterName.filterName(name);
                for (String searchWord : searchList) {
                    if (name.indexOf(searchWord) != -1 || name.startsWith(searchWord)) {
                        filterDateList.add(sortModel);

                    }
                }
            }
        }
        return filterDateList;

    }

    /**
     * Runs the type-ahead search against the cache instead of the database, so
     * getAllFoodsTypeAheadToCache must have filled all four levels first (the recent list is
     * dereferenced at once). Each level is filtered and sorted separately, then joined in the same
     * level order as the database path.
     */
    private void searchAllFoodsTypeAheadFromCache(String keyWords,
                                                  final BaseSortAdapter adapter){

        if (filterName == null) {
            filterName = FilterManager.getInstance().getFilter(this);
        }

        searchResultSortComparator = new SearchResultSortComparator(keyWords, this);

        List<String> searchList = filterName.filterSearchNameToList(keyWords);

        ArrayList<SortModel> favoriteList = FilterConstants.typeAheadCache.getCachedModelList(TypeAheadCache.Type_Ahead_Level.FAVORITE);
        ArrayList<SortModel> recentList = FilterConstants.typeAheadCache.getCachedModelList(TypeAheadCache.Type_Ahead_Level.RECENT);
        ArrayList<SortModel> superGenericsList = FilterConstants.typeAheadCache.getCachedModelList(TypeAheadCache.Type_Ahead_Level.SUPER_GENERICS);
        ArrayList<SortModel> genericsList = FilterConstants.typeAheadCache.getCachedModelList(TypeAheadCache.Type_Ahead_Level.GENERICS);

        LogUtils.e("#$#$#$#$#$#$ Type Ahead filter $$ recentList.size() 1= " + recentList.size());

        favoriteList = filterList(searchList, favoriteList);
        recentList = filterList(searchList, recentList);
        superGenericsList = filterList(searchList, superGenericsList);
        genericsList = filterList(searchList, genericsList);

        LogUtils.e("#$#$#$#$#$#$ Type Ahead filter $$ recentList.size() 2= " + recentList.size());

        Collections.sort(favoriteList, searchResultSortComparator);
        Collections.sort(recentList, searchResultSortComparator);
        Collections.sort(superGenericsList, searchResultSortComparator);
        Collections.sort(genericsList, searchResultSortComparator);

        LogUtils.e("#$#$#$#$#$#$ Type Ahead filter $$ recentList.size() 3= " + recentList.size());

        List<SortModel> filterDateList = new ArrayList<SortModel>();
        filterDateList.addAll(favoriteList);
        filterDateList.addAll(recentList);

        // Uses the static flag saved at caching time, not a fresh query result.
        if (TypeAheadCache.isShowSuperGenerics) {
            filterDateList.addAll(superGenericsList);
        } else {
            filterDateList.addAll(genericsList);
        }
        // update UI list
        final List<SortModel> showList = filterDateList;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Long results are cut down with subList before display. subList is a view of
                // showList, which is not changed afterwards.
                adapter.updateListView(showList.size() > 20 ? showList.subList(0, 19) : showList);

            }
        });

    }

    /**
     * Database type-ahead. The normalised keywords are wrapped as "%term%" for a LIKE match. Each
     * level is sorted against the keywords, and favorites, recents and one generics level are
     * joined. The flag returned with this query picks super generics or generics.
     */
    private void searchAllFoodsTypeAhead(String keyWords,
                                         final BaseSortAdapter adapter) {

        boolean isShowOnlyPowerFoods = true;

        if (filterName == null) {
            filterName = FilterManager.getInstance().getFilter(this);
        }
        searchResultSortComparator = new SearchResultSortComparator(keyWords, this);

        String keyWordPattern = "%" + filterName.filterSearchName(keyWords) + "%";

        LogUtils.e("######searchAllFoodsTypeAhead keyWords = " + keyWordPattern);

        if (1 == CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext)) {
            isShowOnlyPowerFoods = true;
        } else {
            isShowOnlyPowerFoods = false;
        }

        HashMap<String, Object> map;

        if (isShowOnlyPowerFoods) {
            map = dbHandler.searchAllWWFood_OnlyPowerFood_ByKeyWords(keyWordPattern, DBHandler.Search_Type.TYPE_AHEAD);
        } else {
            map = dbHandler.searchAllWWFood_Meal_Recipe_ByKeyWords(keyWordPattern, DBHandler.Search_Type.TYPE_AHEAD);
        }

        boolean isShowSuperGenerics = (Boolean) map.get(DBHandler.Level.TH_FLAG.name());

        List<SortModel> favoriteList = (ArrayList<SortModel>) map.get(DBHandler.Level.TH_FAVORITE.name());
        List<SortModel> recentList = (ArrayList<SortModel>) map.get(DBHandler.Level.TH_RECENT.name());
        List<SortModel> superGenericsList = (ArrayList<SortModel>) map.get(DBHandler.Level.TH_SUPER_GENERICS.name());
        List<SortModel> genericsList = (ArrayList<SortModel>) map.get(DBHandler.Level.TH_GENERICS.name());

        LogUtils.e("****** favoriteList.size() = " + favoriteList.size());
        LogUtils.e("****** recentList.size() = " + recentList.size());
        LogUtils.e("****** superGenericsList.size() = " + superGenericsList.size());
        LogUtils.e("****** genericsList.size() = " + genericsList.size());

        // Sorting per level before joining keeps the level order fixed. Ranking by
        // searchResultSortComparator only reorders entries inside a level.
        Collections.sort(favoriteList, searchResultSortComparator);
        Collections.sort(recentList, searchResultSortComparator);
        Collections.sort(superGenericsList, searchResultSortComparator);
        Collections.sort(genericsList, searchResultSortComparator);

        List<SortModel> filterDateList = new ArrayList<SortModel>();
        filterDateList.addAll(favoriteList);
        filterDateList.addAll(recentList);
        if (isShowSuperGenerics) {
            filterDateList.addAll(superGenericsList);
        } else {
            filterDateList.addAll(genericsList);
        }
        // update UI list
        final List<SortModel> showList = filterDateList;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                resetIsEmptyMessage(showList, currentTabName);
                // Shows at most the first 20 rows. For example, 35 matches display rows 0 to 19.
                // The empty message is decided on the full list.
                adapter.updateListView(showList.size() > 20 ? showList.subList(0, 20) : showList);

            }
        });

    }

    /**
     * 根据onlyPower Food是不是有效 或者 是RecipeMeal IDs的
     */
    private void searchAllFoodsExtend(String keyWords,
                                      final BaseSortAdapter adapter) {

        // Extended database search into one flat list of six groups, each sorted against the
        // keywords: generic favorites, generic recents, generics, then the same three for
        // non-generic foods. Nothing is truncated and the empty message is not touched.
        boolean isShowOnlyPowerFoods = true;

        if (filterName == null) {
            filterName = FilterManager.getInstance().getFilter(this);
        }
        searchResultSortComparator = new SearchResultSortComparator(keyWords, this);

        String keyWordPattern = "%" + filterName.filterSearchName(keyWords) + "%";


        if (1 == CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext)) {
            isShowOnlyPowerFoods = true;
        } else {
            isShowOnlyPowerFoods = false;
        }

        HashMap<String, Object> map;

        if (isShowOnlyPowerFoods) {
            map = dbHandler.searchAllWWFood_OnlyPowerFood_ByKeyWords(keyWordPattern, DBHandler.Search_Type.EXTEND);
        } else {
            map = dbHandler.searchAllWWFood_Meal_Recipe_ByKeyWords(keyWordPattern, DBHandler.Search_Type.EXTEND);
        }

        List<SortModel> genericFavoriteList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_FAVORITE_GENERICS.name());
        List<SortModel> genericRecentList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_RECENT_GENERICS.name());
        List<SortModel> genericsList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_GENERICS.name());
        List<SortModel> noneGenericFavoriteList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_FAVORITE_NONE_GENERICS.name());
        List<SortModel> noneGenericRecentList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_RECENT_NONE_GENERICS.name());
        List<SortModel> noneGenericsList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_NONE_GENERICS.name());

        Collections.sort(genericFavoriteList, searchResultSortComparator);
        Collections.sort(genericRecentList, searchResultSortComparator);
        Collections.sort(genericsList, searchResultSortComparator);
        Collections.sort(noneGenericFavoriteList, searchResultSortComparator);
        Collections.sort(noneGenericRecentList, searchResultSortComparator);
        Collections.sort(noneGenericsList, searchResultSortComparator);

        List<SortModel> filterDateList = new ArrayList<SortModel>();
        filterDateList.addAll(genericFavoriteList);
        filterDateList.addAll(genericRecentList);
        filterDateList.addAll(genericsList);
        filterDateList.addAll(noneGenericFavoriteList);
        filterDateList.addAll(noneGenericRecentList);
        filterDateList.addAll(noneGenericsList);

        // update UI list
        final List<SortModel> showList = filterDateList;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.updateListView(showList);

            }
        });

    }

    /**
     * Expandable list chosen by the last extended search. The turnTo methods hide it to return a
     * tab to its plain list.
     */
    private ExpandableListView lvExpandableList;
    /**
     * Rebuilt for every extended search that finds something.
     */
    protected ExpandableListAdapter expandableListAdapter;

    /**
     * 根据onlyPower Food是不是有效 或者 是RecipeMeal IDs的
     * 和上面一个函数不同的在于：这个版本是为 所有的list 转化成 Expandable List
     *
     * @param keyWords
     */
    private void searchAllFoodsExtendForExpandableList(String keyWords) {

        // Extended database search shown as an expandable list with two groups. Group 0 is generic
        // favorites, recents, super generics and generics; group 1 is non-generic favorites,
        // recents and the rest. The query and sorting run on the calling worker thread, and all
        // view work is posted.
        if (filterName == null) {
            filterName = FilterManager.getInstance().getFilter(this);
        }
        searchResultSortComparator = new SearchResultSortComparator(keyWords, this);

        String keyWordPattern = "%" + filterName.filterSearchName(keyWords) + "%";


        boolean isShowOnlyPowerFoods = false;
        if (1 == CommonSettingProvider.PersonalInfo.getShowOnlyPowerFood(mContext)) {
            isShowOnlyPowerFoods = true;
        }

        HashMap<String, Object> map;

        if (isShowOnlyPowerFoods) {
            map = dbHandler.searchAllWWFood_OnlyPowerFood_ByKeyWords(keyWordPattern, DBHandler.Search_Type.EXTEND);
        } else {
            map = dbHandler.searchAllWWFood_Meal_Recipe_ByKeyWords(keyWordPattern, DBHandler.Search_Type.EXTEND);
        }

        List<SortModel> genericFavoriteList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_FAVORITE_GENERICS.name());
        List<SortModel> genericRecentList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_RECENT_GENERICS.name());
        List<SortModel> superGenericsList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_SUPER_GENERICS.name());
        List<SortModel> genericsList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_GENERICS.name());
        List<SortModel> noneGenericFavoriteList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_FAVORITE_NONE_GENERICS.name());
        List<SortModel> noneGenericRecentList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_RECENT_NONE_GENERICS.name());
        List<SortModel> noneGenericsList = (ArrayList<SortModel>) map.get(DBHandler.Level.ET_NONE_GENERICS.name());

        Collections.sort(genericFavoriteList, searchResultSortComparator);
        Collections.sort(genericRecentList, searchResultSortComparator);
        Collections.sort(superGenericsList, searchResultSortComparator);
        Collections.sort(genericsList, searchResultSortComparator);

        Collections.sort(noneGenericFavoriteList, searchResultSortComparator);
        Collections.sort(noneGenericRecentList, searchResultSortComparator);
        Collections.sort(noneGenericsList, searchResultSortComparator);

        // Always holds exactly two child lists, even when one of them is empty, so group order is
        // fixed.
        final List<List<SortModel>> filterDateList = new ArrayList<List<SortModel>>();

        final List<SortModel> childList = new ArrayList<SortModel>();
        childList.addAll(genericFavoriteList);
        childList.addAll(genericRecentList);
        childList.addAll(superGenericsList);
        childList.addAll(genericsList);
        // Sizes are captured before posting so the UI decision uses this search's counts.
        final int genericSize = childList.size();
        filterDateList.add(childList);

        final List<SortModel> childList1 = new ArrayList<SortModel>();
        childList1.addAll(noneGenericFavoriteList);
        childList1.addAll(noneGenericRecentList);
        childList1.addAll(noneGenericsList);
        final int noneGenerSize = childList1.size();
        filterDateList.add(childList1);

        // update UI list
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (genericSize == 0  && noneGenerSize == 0 ) {
                    showIsEmptyMessage(currentTabName);
                    // Already on the UI thread, so this nested post runs immediately. It clears
                    // the current plain adapter so no stale rows stay under the empty message.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            sortAdapter.updateListView(new ArrayList<SortModel>());
                        }

                    });

                } else {
                    hideIsEmptyMessage(currentTabName);
                    if (currentTabName == R.string.Recently_Added) {
                        // The entries under keys 0, 1 and 2 are cast to ExpandableListView, so
                        // they must be of that type. On any other current tab, the previously
                        // chosen expandable list is reused.
                        lvExpandableList = (ExpandableListView) tabnameListviewMap.get(0);
                    } else if (currentTabName == R.string.Favorites) {
                        lvExpandableList = (ExpandableListView) tabnameListviewMap.get(1);
                    } else if (currentTabName == R.string.Recipes) {
                        lvExpandableList = (ExpandableListView) tabnameListviewMap.get(2);
                    }
                    expandableListAdapter = new ExpandableListAdapter(FoodSortSearchListBaseActivity.this, currentTabName);
                    LogUtils.e("************filterDateList = " + filterDateList.size());

                    expandableListAdapter.setList(filterDateList);
                    lvExpandableList.setAdapter(expandableListAdapter);
                    // Hides the tab's plain list and shows the expandable one. turnToRecent and
                    // its siblings later reverse this.
                    tabnameListviewMap.get(currentTabName).setVisibility(View.GONE);
                    lvExpandableList.setVisibility(View.VISIBLE);

                    // Expands every group so all results show without taps.
                    for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
                        lvExpandableList.expandGroup(i);
                    }
                }
            }
        });

    }

    /**
     * Rebuilds one tab off the UI thread. Callers run beginLoading before execute, and
     * onPostExecute pairs it with endLoading after recolouring the tabs on the UI thread.
     */
    public class InitTabViewTask extends AsyncTask<Integer, Void, Void> {

        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // update tab
            updateTab(tabHost);
            endLoading();

        }

        @Override
        protected Void doInBackground(Integer... params) {

            // The subclass hook runs first, so it can change the tab's maps through resetList or
            // resetAdapter before initTabView reads them.
            handleCurrentTab(params[0]);
            initTabView(params[0]);

            return null;

        }
    }

    /**
     * Runs the explicit search for the current tab, chosen by the current sort type.
     */
    private class SearchEditTextTask extends AsyncTask<String, Void, Void> {

        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            endLoading();

        }

        @Override
        protected Void doInBackground(String... params) {

            switch (currentSortType) {

                case 0:
                    // On the letter-sorted Recently Added tab the search goes to the database.
                    // Other letter-sorted tabs filter their in-memory list. Date-sorted tabs
                    // always use searchFromAllFood, and other sort types do nothing.
                    if (currentTabName == R.string.Recently_Added) {
                        searchFromAllFood(params[0]);
                    } else {
                        filterDataByChar(params[0], sortAdapter);
                    }
                    break;
                case 1:
                    searchFromAllFood(params[0]);
                    break;
                default:
                    break;
            }

            return null;

        }
    }

    /**
     * Search started by TypeAheadListener. Letter-sorted tabs filter in memory. Date-sorted tabs
     * either restore their raw data or run the limited database type-ahead.
     */
    private class SearchEditTextTaskForTypeAHead extends AsyncTask<String, Void, Void> {

        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            endLoading();
        }

        @Override
        protected Void doInBackground(String... params) {

            switch (currentSortType) {

                case 0:
                    filterDataByChar(params[0], sortAdapter);
                    break;
                case 1:
                    // Read before posting so the restored list belongs to the tab current when the
                    // task ran. The empty message is then set from that same list.
                    List<SortModel> currentData = tabnameDataMap.get(currentTabName);
                    if (isSearchEmpty) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sortAdapter.updateListView(currentData);
                            }
                        });
                        resetIsEmptyMessage(currentData, currentTabName);
                    } else {
                        searchAllFoodsTypeAhead(params[0], sortAdapter);
                    }
                    break;
                default:
                    break;
            }

            return null;

        }
    }

    /**
     * Hides the expandable search result and shows the tab's plain list. These touch views, so
     * they are called on the UI thread. The tab-name key must be present in tabnameListviewMap.
     */
    private void turnToRecent() {
        if (lvExpandableList != null)
            lvExpandableList.setVisibility(View.GONE);
        tabnameListviewMap.get(R.string.Recently_Added).setVisibility(View.VISIBLE);
    }

    private void turnToFavorite() {
        if (lvExpandableList != null)
            lvExpandableList.setVisibility(View.GONE);
        tabnameListviewMap.get(R.string.Favorites).setVisibility(View.VISIBLE);
    }

    private void turnToRecipe() {
        if (lvExpandableList != null)
            lvExpandableList.setVisibility(View.GONE);
        tabnameListviewMap.get(R.string.Recipes).setVisibility(View.VISIBLE);
    }


    /**
     * In-memory search of the current tab's prepared list. An empty filter shows the whole list.
     * Otherwise names and search text are normalised by filterName and matched word by word. The
     * result is sorted by letter, posted to the adapter, and the empty message is updated.
     */
    private void filterDataByChar(String filterStr, final BaseSortAdapter adapter) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(sourceDataList);
        } else {

            if (filterName == null) {
                filterName = FilterManager.getInstance().getFilter(this);
            }

            List<String> filterStrList = filterName.filterSearchNameToList(filterStr);

            filterDateList.clear();
            for (SortModel sortModel : sourceDataList) {
                String name = sortModel.getName();

                name = filterName.filterName(name);
                boolean isExist = true;
                // every search word must appear in order after the previous one
                for (String searchWord : filterStrList) {
                    int index = name.indexOf(searchWord);
                    if (index == -1 && !name.startsWith(searchWord)) {
                        isExist = false;
                        break;
                    } else {
                        // Cuts the name after the match. For example, with normalised name "arroz
                        // integral", words [arroz, int] match: "arroz" leaves " integral", where
                        // "int" is found. Words [int, arroz] fail: "int" leaves "egral", which has
                        // no "arroz".
                        name = name.substring(index + searchWord.length());
                    }
                }
                if (isExist) {
                    filterDateList.add(sortModel);
                }
            }
        }

        LogUtils.e("查询时排序时间为=" + (System.currentTimeMillis() - startTime));
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);

        LogUtils.e("查询时排序时间为=" + (System.currentTimeMillis() - startTime));

        final List<SortModel> showList = filterDateList;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.updateListView(showList);
            }

        });

        resetIsEmptyMessage(filterDateList, currentTabName);

        LogUtils.e("查询时排序时间为=" + (System.currentTimeMillis() - startTime));

    }

    /**
     * Returns the models whose normalised name contains searchStr. filterName must already be set,
     * because unlike the search methods this one does not fetch a default.
     */
    private List<SortModel> sortSearchResult(String searchStr,
                                             List<String> searchList, final List<SortModel> sourceList) {

        List<SortModel> resultList = new ArrayList<SortModel>();
        for (SortModel sortModel : sourceList) {
            String name = sortModel.getName();
            name = filterName.filterName(name);
            if (name.indexOf(searchStr) != -1 || name.startsWith(searchStr)) {
                resultList.add(sortModel);
            }
        }
        return resultList;
    }


    /**
     * Date-tab variant of the in-memory filter. It keeps models with a non-empty name that
     * contains the text, or whose characterParser.getSelling value starts with it. Results are
     * ordered by dateComparator and the empty message is updated.
     */
    private void filterDataByDate(String filterStr, final BaseSortAdapter adapter) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(sourceDataList);
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sourceDataList) {
                if (!TextUtils.isEmpty(sortModel.getName())) {
                    String name = sortModel.getName();
                    if (name.indexOf(filterStr.toString()) != -1
                            || characterParser.getSelling(name).startsWith(
                            filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }
            }
        }

        Collections.sort(filterDateList, dateComparator);

        final List<SortModel> showList = filterDateList;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.updateListView(showList);
            }

        });

        resetIsEmptyMessage(filterDateList, currentTabName);

    }

    /**
     * A null or empty list counts as empty. Both outcomes post their view change, so background
     * tasks can call this directly.
     */
    private void resetIsEmptyMessage(List<SortModel> list, final int tabname) {
        // if empty
        if (list == null || list.size() == 0) {
            showIsEmptyMessage(tabname);
        } else {
            hideIsEmptyMessage(tabname);
        }
    }

    private void showIsEmptyMessage(final int tabname) {
        // The message ID is read at call time. The visibility change is posted because callers
        // include worker threads.
        final int messageResID = tabnameMessageMap.get(tabname);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                findViewById(messageResID).setVisibility(View.VISIBLE);
            }

        });
    }

    private void hideIsEmptyMessage(final int tabname) {
        final int messageResID = tabnameMessageMap.get(tabname);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // INVISIBLE, not GONE, so the hidden message keeps its layout space and the list
                // does not shift.
                findViewById(messageResID).setVisibility(View.INVISIBLE);
            }

        });
    }

}
