/*
 * Drives a searchable, tabbed food list screen. Each tab's list view, adapter, data, sort type and
 * no-result message view are held in maps keyed by the tab's string resource ID, and initTabView
 * loads one tab's data, labels it, sorts it and binds it to the tab's adapter. Subclasses call
 * init first to store those maps and wire the search box, then initTabs or initTabsFake, and may
 * call initSideBar. Data work runs in AsyncTasks on worker threads, and view and adapter changes
 * are posted back with runOnUiThread, with beginLoading and endLoading around the tasks. Typing
 * can lead to a delayed type-ahead search through TypeAheadListener, and the search key runs an
 * extended search; on date-sorted tabs both query the food database through DBHandler.
 */
package com.belvarex.wwtrackerem.app.components;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterConstants;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterManager;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterName;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.SearchResultSortComparator;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.TypeAheadCache;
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
 * Base activity that holds the shared tab, search and list state. Subclasses supply the views and
 * data through init and the tab setup methods, and may override handleCurrentTab.
 */
public abstract class SortSearchListBaseActivity extends TitleBarActivity {

    /**
     * 轮询检测string查询进程
     *
     * @param beginStr 被用来比对的初始string
     */
    class TypeAheadListener implements Runnable {
        /**
         * Text of the search box when this poller started. Any change to the box ends the poll
         * without a search.
         */
        private String beginStr;

        public TypeAheadListener(String beginStr) {
            this.beginStr = beginStr;
        }

        /**
         * Polls the search box every 100 ms on the thread that runs it, and fires one type-ahead
         * search once the text has matched beginStr for 1000 ms. Trace: duration is checked before
         * each sleep, so after ten sleeps it reaches 1000 and the search branch runs. A text
         * change, or isStopTypeAhead turning true, ends the loop earlier with no search.
         */
        @Override
        public void run() {

            // Counts only sleep time, so the real delay is a little over one second.
            long duration = 0;

            do {
                LogUtils.e("!!!!! duration = " + duration);
                // The search starts only for three or more characters and only while the search
                // key has not set isStopTypeAhead. Either way the poller returns here, so one
                // poller triggers at most one search.
                if (duration >= 1000) {
                    if (mClearEditText.getText().toString().length() >= 3
                            && !isStopTypeAhead) {

                        // turnToRecent and beginLoading change views, and the AsyncTask is started
                        // from the main thread, so all three are posted there from this background
                        // poller.
                        SortSearchListBaseActivity.this
                                .runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        turnToRecent();
                                        beginLoading();
                                        new SearchEditTextTaskForTypeAHead()
                                                .execute(mClearEditText
                                                        .getText().toString());
                                    }
                                });

                    }
                    return;
                }

                // An interrupt is only logged and the loop keeps polling, so interrupting this
                // thread does not stop it.
                try {
                    TimeUnit.MILLISECONDS.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                duration = duration + 100;
            } while (beginStr.equals(mClearEditText.getText().toString())
                    && !isStopTypeAhead);
        }
    }

    /**
     * keep a reference for DBHandler, which can query the data base.
     */
    protected DBHandler dbHandler;

    // Search box
    protected ClearEditText mClearEditText;

    // 汉字转换成拼音的类
    protected CharacterParser characterParser;

    // 根据拼音排序
    protected PinyinComparator pinyinComparator;
    /**
     * Orders date-sorted tabs. It also decides which same-day, same-name entry survives the
     * de-duplication in initTabView.
     */
    protected DateComparator dateComparator;

    /**
     * Rebuilt for each keyword search with that keyword, then used to order every result group of
     * that search.
     */
    protected SearchResultSortComparator searchResultSortComparator;

    // list view
    protected ListView sortListView;
    protected TextView dialog;
    /**
     * Adapter of the tab that initTabView loaded last. The type-ahead task, the search task and
     * the side bar all use it.
     */
    protected BaseSortAdapter sortAdapter;
    /**
     * Holds only the last side bar that initSideBar set up.
     */
    protected SideBar sideBar;

    // adapter
    protected ExpandableListAdapter expandableListAdapter;

    // data
    protected List<SortModel> sourceDataList;

    private boolean isHasTab = false;
    private boolean isShowSideBar = false;

    // in Use
    private int currentTabName;
    // 0: sort by char, 1: sort by date
    private int currentSortType = 1;

    // flag for if filter all data by user input.
    private boolean isSearchEmpty = false;

    /**
     * flag for Type Ahead to check if stop inquiry job or not.
     */
    protected boolean isStopTypeAhead = false;

    /**
     * flag for use filled list data or not.
     */
    protected boolean isUseFilledDataByChar = true;

    /**
     * use this to filter data from EditText input string.
     */
    protected FilterName filterName = null;

    /**
     * expandable list view that shows the extended search results.
     */
    private ExpandableListView lvExpandableList;

    /**
     * Common init method.
     *
     * @param searchTextViewID
     * @param tabnameListviewMap
     * @param tabnameAdapterMap
     * @param tabnameDataMap
     * @param tabnameSorttypeMap
     * @param tabnameMessageMap
     */
    protected void init(int searchTextViewID,
                        final SparseArray<ListView> tabnameListviewMap,
                        final SparseArray<BaseSortAdapter> tabnameAdapterMap,
                        final SparseArray<List<SortModel>> tabnameDataMap,
                        final SparseIntArray tabnameSorttypeMap,
                        final SparseIntArray tabnameMessageMap) {
        // Built first, so that every database search below can use it.
        dbHandler = new DBHandler(this, dbUtilsForFood);

        // init tabnameMessageMap for send no result message.
        this.tabnameMessageMap = tabnameMessageMap;

        // The view with this ID must be a ClearEditText, or the cast throws.
        mClearEditText = (ClearEditText) this.findViewById(searchTextViewID);

        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the box on the Recently Added tab reloads that tab's full data, and
                // isSearchEmpty tells the search tasks to show stored data instead of filtering.
                // On other tabs, or for any non-empty text, the flag is only cleared.
                if (s.length() == 0
                        && currentTabName == R.string.Recently_Added) {
                    beginLoading();
                    isSearchEmpty = true;
                    turnToRecent();

                    new InitTabViewTask().execute(R.string.Recently_Added);
                } else {
                    // not empty status
                    isSearchEmpty = false;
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

        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Handles the keyboard's search action and, from hardware keyboards, key code 66.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == 66)) { // enter
                    // key
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow()
                                .getDecorView().getWindowToken(), 0);
                    }

                    // Setting isStopTypeAhead makes a running TypeAheadListener exit without
                    // starting its type-ahead search.
                    beginLoading();
                    isSearchEmpty = false;
                    isStopTypeAhead = true;

                    new SearchEditTextTask().execute(mClearEditText.getText()
                            .toString());

                    // Returning true consumes the event; other actions fall through to default
                    // handling.
                    return true;
                }
                return false;
            }
        });

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator(this);
        dateComparator = new DateComparator();

        // The four maps are stored last. init must therefore finish before initTabs, initTabsFake
        // or any search, because all of them read these maps.
        initListViews(tabnameListviewMap);
        initAdapters(tabnameAdapterMap);
        initDatas(tabnameDataMap);
        initSortTypes(tabnameSorttypeMap);
    }

    /**
     * Stores the subclass's own map object, so changes the subclass later makes to that map are
     * seen here as well.
     */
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
     * Set by initTabs or initTabsFake. updateTab and the tab change listener both read it.
     */
    protected TabHost tabHost;

    /**
     * init tabs and tab views controller.
     *
     * @param tabHostID
     * @param tabNameResIDs Notice: put the first position for default tab.
     * @param tabContents
     */
    protected void initTabs(int tabHostID, final int[] tabNameResIDs,
                            int[] tabContents) {
        // Index into tabContents that advances once per tab, so tabContents needs at least as many
        // entries as tabNameResIDs.
        int i = 0;

        isHasTab = true;

        tabHost = (TabHost) findViewById(tabHostID);
        // setup must run before addTab, because this TabHost is found by ID rather than hosted by
        // a TabActivity.
        tabHost.setup();

        // Each tab's tag is its resolved label string. initTabActions matches that string back to
        // the resource ID when the tab changes.
        for (int tabNameResID : tabNameResIDs) {
            tabHost.addTab(
                    tabHost.newTabSpec(this.getResources().getString(tabNameResID))
                            .setIndicator(
                                    createTabView(this.getResources().getString(
                                            tabNameResID)))
                            .setContent(tabContents[i++]));
        }

        updateTab(tabHost);
        initTabActions(tabNameResIDs);
        // The first tab is loaded synchronously on the calling thread, while its view updates are
        // still posted through runOnUiThread.
        initTabView(tabNameResIDs[0]);
    }

    /**
     * init tabs and tab views controller. Notice: tab Views in this TabHost are
     * not real, each one in TabHost will have the same content.
     *
     * @param tabHostID
     * @param tabNameResIDs
     * @param tabContents
     */
    protected void initTabsFake(int tabHostID, final int[] tabNameResIDs,
                                int[] tabContents) {
        int i = 0;

        isHasTab = true;

        tabHost = (TabHost) findViewById(tabHostID);
        tabHost.setup();

        for (int tabNameResID : tabNameResIDs) {
            tabHost.addTab(
                    tabHost.newTabSpec(this.getResources().getString(tabNameResID))
                            .setIndicator(
                                    createTabView(this.getResources().getString(
                                            tabNameResID)))
                            .setContent(tabContents[i++]));
        }

        updateTab(tabHost);
        initTabActions(tabNameResIDs);
        // Unlike initTabs, this loads no data. It only records the current tab, and the first load
        // happens when the tab change listener fires.
        currentTabName = tabNameResIDs[0];
    }

    /**
     * init sideBar, use sidebar children to associated each motion.
     *
     * @param sideBarResIDs
     */
    protected void initSideBar(int[] sideBarResIDs) {
        isShowSideBar = true;

        // 设置右侧触摸监听
        for (int sideBarResID : sideBarResIDs) {
            // Each listed side bar gets its own listener, but the field keeps only the last one
            // found.
            sideBar = (SideBar) this.findViewById(sideBarResID);
            // The listener reads sortAdapter and sortListView at touch time, so it follows
            // whichever tab initTabView loaded last. A position of -1 means no item starts with
            // that letter, and the list is left where it is.
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    int position = sortAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }

                }
            });
        }
    }

    /**
     * Runs on the InitTabViewTask worker thread just before initTabView. Overrides can call
     * resetAdapter or resetList here so the tab's new adapter or data is bound; any view change
     * made here must be posted to the UI thread.
     */
    protected void handleCurrentTab(int tab) {
        // for children to override
    }

    /**
     * Finds the pressed tab by comparing its tag, ignoring case, with each label, and loads the
     * first match in the background.
     */
    private void initTabActions(final int[] tabNameResIDs) {
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                int i = 0;

                for (int tabNameResID : tabNameResIDs) {
                    if (tabId
                            .equalsIgnoreCase(getResources().getString(
                                    tabNameResID))) {
                        beginLoading();
                        turnToRecent();

                        // onTabChanged runs on the UI thread, so this runnable runs at once,
                        // before the task starts. The single space stops the text watcher's
                        // empty-text reload from firing. Later, initTabView sees non-empty text
                        // and, on a letter-sorted tab, filters by its trimmed form, the empty
                        // string, which keeps every item.
                        SortSearchListBaseActivity.this
                                .runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        mClearEditText.setText(" ");
                                    }
                                });

                        new InitTabViewTask().execute(tabNameResID);
                        break;
                    }
                    i++;
                }
            }
        });
    }

    /**
     * Loads a tab off the UI thread, then restyles the tab strip and ends the loading state on the
     * UI thread.
     */
    public class InitTabViewTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            updateTab(tabHost);
            endLoading();
        }

        /**
         * Empty, because no progress is published.
         */
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected Void doInBackground(Integer... params) {
            handleCurrentTab(params[0]);
            initTabView(params[0]);

            return null;
        }
    }

    /**
     * All five maps are keyed by the tab label's string resource ID. This one gives the ID of the
     * view that is shown when the tab has no data and hidden otherwise.
     */
    private SparseIntArray tabnameMessageMap;

    /**
     * List view that each tab's adapter is attached to. The Recently_Added entry is also toggled
     * by turnToRecent, and key 0 must hold the ExpandableListView used by the extended search.
     */
    private SparseArray<ListView> tabnameListviewMap;
    /**
     * Per-tab adapters; resetAdapter replaces entries.
     */
    private SparseArray<BaseSortAdapter> tabnameAdapterMap;
    /**
     * Per-tab source lists; resetList replaces entries.
     */
    private SparseArray<List<SortModel>> tabnameDataMap;
    /**
     * Per-tab sort type: 0 sorts by first letter and 1 by date. SparseIntArray.get returns 0 for a
     * missing key, so a tab with no entry is treated as letter-sorted.
     */
    private SparseIntArray tabnameSorttypeMap;

    /**
     * Styles every tab indicator. The selected one gets a background_sub_color background with
     * actionbar_bg text; the others get an actionbar_bg background with white text. All use size
     * 15, centred, in the bold font. Each indicator must contain a tv_tab TextView, as
     * createTabView provides.
     */
    private void updateTab(final TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view = tabHost.getTabWidget().getChildAt(i);

            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
                    .findViewById(com.belvarex.wwtrackerem.app.R.id.tv_tab);
            tv.setTextSize(15);
            tv.setGravity(Gravity.CENTER);
            tv.setTypeface(getWWBold2Font());
            if (tabHost.getCurrentTab() == i) {
                view.setBackgroundColor(this.getResources().getColor(
                        R.color.background_sub_color));// 选中后背景
                tv.setTextColor(this.getResources().getColor(
                        R.color.actionbar_bg));
            } else {
                view.setBackgroundColor(this.getResources().getColor(
                        R.color.actionbar_bg));// 非选择项的背景颜色
                tv.setTextColor(this.getResources().getColorStateList(
                        android.R.color.white));
            }
        }

    }

    /**
     * Inflates the indicator with no parent and puts the label into its tv_tab view.
     */
    private View createTabView(final String text) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.food_tab_indicator, null);
        TextView tv = (TextView) view
                .findViewById(com.belvarex.wwtrackerem.app.R.id.tv_tab);
        tv.setText(text);
        return view;
    }

    /**
     * Takes effect on the next initTabView for that tab; until then the list view keeps its
     * current adapter.
     */
    protected void resetAdapter(int tabName, BaseSortAdapter adapter) {
        tabnameAdapterMap.put(tabName, adapter);
    }

    /**
     * Replaces the tab's source list. The new list is shown after the next initTabView for that
     * tab.
     */
    protected void resetList(int tabName, List<SortModel> list) {
        tabnameDataMap.put(tabName, list);
    }

    /**
     * Loads one tab, either from InitTabViewTask on a worker thread or directly from initTabs. It
     * records the tab and sort type, toggles the no-result message, labels and sorts the data by
     * letter or date, binds it to the tab's adapter on the UI thread, and reapplies any letter
     * filter still in the search box.
     */
    protected void initTabView(int tabname) {
        currentTabName = tabname;

        // in Use
        currentSortType = tabnameSorttypeMap.get(tabname);
        sortListView = tabnameListviewMap.get(tabname);

        List<SortModel> list = tabnameDataMap.get(tabname);

        // if the list is blank, then show
        // send no result message.
        if (list == null || list.size() == 0) {
            // The message view is shown for a null or empty list and hidden otherwise. The change
            // is posted to the UI thread because this method may run on a worker thread.
            final int messageResID = tabnameMessageMap.get(tabname);

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    findViewById(messageResID).setVisibility(View.VISIBLE);
                }
            });
        } else {
            final int messageResID = tabnameMessageMap.get(tabname);

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    findViewById(messageResID).setVisibility(View.INVISIBLE);
                }
            });
        }

        switch (tabnameSorttypeMap.get(tabname)) {
            case 0:

                // Letter labels are written into the stored list's own items, and Collections.sort
                // reorders that same list object, so the tab's list in tabnameDataMap ends up
                // sorted too. A missing list becomes an empty one.
                if (list != null) {
                    if (isUseFilledDataByChar) {
                        sourceDataList = filledDataByChar(list);
                    } else {
                        sourceDataList = list;
                    }
                } else {
                    sourceDataList = new ArrayList<SortModel>();
                }

                // 根据a-z进行排序源数据
                Collections.sort(sourceDataList, pinyinComparator);

                break;

            case 1:
                // filledDataByDate also labels the stored items in place, and each item needs a
                // non-null add date.
                if (list != null) {
                    sourceDataList = filledDataByDate(list);
                } else {
                    sourceDataList = new ArrayList<SortModel>();
                }

                // here filter same day same name data.
                List<SortModel> tmpList = new ArrayList<SortModel>();

                // Keeps one entry per name per calendar day. Trace: two Apple entries on one day
                // and one on the next give the keys {Apple} and two days. The first day's two
                // entries are sorted with dateComparator and only the first is kept, the second
                // day's single entry is kept, so three entries become two.
                if (sourceDataList != null && sourceDataList.size() > 0) {
                    Set<String> tmpKey = new HashSet<String>();

                    for (SortModel sm : sourceDataList) {
                        tmpKey.add(sm.getName());
                    }

                    Set<String> tmpDate = new HashSet<String>();

                    // Days are compared as yyyy-MM-dd strings in the default time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd");

                    for (SortModel sm : sourceDataList) {
                        String formatted = dateFormat.format(sm.getAddDate());
                        tmpDate.add(formatted);
                    }

                    for (String day : tmpDate) {
                        List<SortModel> curList = new ArrayList<SortModel>();

                        for (SortModel sm : sourceDataList) {
                            String formatted = dateFormat.format(sm.getAddDate());

                            if (day.equals(formatted)) {
                                curList.add(sm);
                            }
                        }

                        for (String key : tmpKey) {
                            List<SortModel> curSubList = new ArrayList<SortModel>();

                            for (SortModel sm : curList) {
                                // An item with a null name never matches a key, so it is dropped
                                // from the result.
                                if (key != null && key.equals(sm.getName())) {
                                    curSubList.add(sm);
                                }
                            }

                            if (curSubList.size() > 0) {
                                Collections.sort(curSubList, dateComparator);

                                tmpList.add(curSubList.get(0));
                            }
                        }
                    }

                    // HashSet iteration leaves tmpList in no particular order; the sort below
                    // restores date order.
                    sourceDataList = tmpList;
                }

                // 根据date排序源数据
                Collections.sort(sourceDataList, dateComparator);

                break;
        }

        // in Use; the adapter's list and setAdapter are both posted to the UI thread.
        final BaseSortAdapter tabAdapter = tabnameAdapterMap.get(tabname);
        // Locals hold this call's adapter, list view and list, so the posted runnable binds them
        // even if another load reassigns the fields before it runs.
        final ListView tabListView = sortListView;
        final List<SortModel> tabList = sourceDataList;
        sortAdapter = tabAdapter;

        // set adapter data
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tabAdapter.setList(tabList);
                tabListView.setAdapter(tabAdapter);
            }
        });

        // Text left in the box, such as the single space set on a tab change, is reapplied as a
        // trimmed filter on letter-sorted tabs. Date-sorted tabs are not filtered here.
        if (mClearEditText.getText() != null
                && !mClearEditText.getText().toString().equals("")) {

            switch (tabnameSorttypeMap.get(tabname)) {
                case 0:
                    filterDataByChar(mClearEditText.getText().toString().trim(),
                            sortAdapter);
                    break;
            }
        }
    }

    /**
     * 为list内容填充排序字母.
     *
     * @param foods
     * @return
     */
    private List<SortModel> filledDataByChar(List<SortModel> foods) {
        // Labels each item in place with the upper-cased first character of its name when that
        // character is A to Z, and with # otherwise, then returns the same list. Examples: apple
        // gives A, 3 eggs gives #, and a null or empty name gives # because sortString stays
        // empty.
        LogUtils.e("@@@ Here filledDataByChar is running ... @@@");
        long beginTime = System.currentTimeMillis();

        for (SortModel food : foods) {
            String pinyin = food.getName();
            String sortString = "";

            if (!TextUtils.isEmpty(pinyin)) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                food.setSortLetters(sortString.toUpperCase());
            } else {
                food.setSortLetters("#");
            }
        }

        LogUtils.e("加载时排序时间为=" + (System.currentTimeMillis() - beginTime));
        return foods;
    }

    /**
     * 为list内容填充日期分段.
     *
     * @param foods
     * @return
     */
    private List<SortModel> filledDataByDate(List<SortModel> foods) {
        // Labels each item in place with a day heading: today, yesterday, or the text from
        // CustomAppUtils.formatFoodListDate. The same list is returned.
        for (SortModel food : foods) {
            Date addDate = food.getAddDate();

            Calendar currentCalendar = Calendar.getInstance();
            Calendar addCalendar = Calendar.getInstance();
            addCalendar.setTime(addDate);

            if (DateUtils.isSameDay(currentCalendar, addCalendar)) {
                food.setSortLetters(this.getResources().getString(
                        R.string.item_today));
                continue;
            }

            // Yesterday is tested by moving the add date forward one day and comparing it with
            // now. Trace: an item added Monday at 23:00 and checked Tuesday at 09:00 becomes
            // Tuesday 23:00, the same day as now, so it is labelled yesterday.
            currentCalendar = Calendar.getInstance();
            addCalendar = Calendar.getInstance();
            addCalendar.setTime(addDate);
            addCalendar.add(Calendar.DATE, 1);

            if (DateUtils.isSameDay(currentCalendar, addCalendar)) {
                food.setSortLetters(this.getResources().getString(
                        R.string.item_yesterday));
                continue;
            }

            // Older add dates, and any later than today, fall through to this format.
            String type = CustomAppUtils.formatFoodListDate(addDate);
            food.setSortLetters(type);
        }

        return foods;
    }

    /**
     * Sets the filter the search paths use. While it is null, they fetch one from FilterManager on
     * first use.
     */
    protected void setFilterNameType(FilterName filterName) {
        this.filterName = filterName;
    }

    /**
     * Loads every type-ahead level using nothing between the two % marks the other searches add.
     * It stores each level and the super-generics flag in the static TypeAheadCache, and returns
     * favourites, then recents, then super generics or generics as the flag chooses. The result
     * map must hold the flag and all four lists.
     */
    protected ArrayList<SortModel> getAllFoodsTypeAheadToCache() {
        boolean isShowOnlyPowerFoods = true;
        // A stored value of 1 selects the power-food-only query; any other value uses
        // searchAllWWFood_Meal_Recipe_ByKeyWords.
        if (1 == CommonSettingProvider.PersonalInfo
                .getShowOnlyPowerFood(mContext)) {
            isShowOnlyPowerFoods = true;
        } else {
            isShowOnlyPowerFoods = false;
        }

        HashMap<String, Object> result = null;
        if (isShowOnlyPowerFoods) {
            result = dbHandler.searchAllWWFood_OnlyPowerFood_ByKeyWords("%%",
                    DBHandler.Search_Type.TYPE_AHEAD);
        } else {
            result = dbHandler.searchAllWWFood_Meal_Recipe_ByKeyWords("%%",
                    DBHandler.Search_Type.TYPE_AHEAD);
        }

        boolean isShowSuperGenerics = (Boolean) result.get(DBHandler.Level.TH_FLAG
                .name());

        ArrayList<SortModel> favoriteList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.TH_FAVORITE.name());
        ArrayList<SortModel> recentList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.TH_RECENT.name());
        ArrayList<SortModel> superGenericsList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.TH_SUPER_GENERICS.name());
        ArrayList<SortModel> genericsList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.TH_GENERICS.name());

        LogUtils.e("$$$$$$$ recentList.size() = " + recentList.size());

        TypeAheadCache.isShowSuperGenerics = isShowSuperGenerics;

        FilterConstants.typeAheadCache.cacheModelList(TypeAheadCache.Type_Ahead_Level.FAVORITE,
                favoriteList);
        FilterConstants.typeAheadCache.cacheModelList(TypeAheadCache.Type_Ahead_Level.RECENT,
                recentList);
        FilterConstants.typeAheadCache.cacheModelList(
                TypeAheadCache.Type_Ahead_Level.SUPER_GENERICS, superGenericsList);
        FilterConstants.typeAheadCache.cacheModelList(TypeAheadCache.Type_Ahead_Level.GENERICS,
                genericsList);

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
     * Returns the models from sourceList whose filtered name contains any of the search words.
     * Names go through filterName first, so they are compared in the same form as the words. A
     * null source gives an empty list, and filterName must already be set.
     */
    private ArrayList<SortModel> filterList(List<String> searchList,
                                            ArrayList<SortModel> sourceList) {
        ArrayList<SortModel> filterDateList = new ArrayList<SortModel>();

        if (sourceList != null) {
            for (SortModel sortModel : sourceList) {
                String name = filterName.filterName(sortModel.getName());
                for (String searchWord : searchList) {
                    if (name.indexOf(searchWord) != -1 ||

                            name.startsWith(searchWord)) {
                        filterDateList.add(sortModel);
                    }
                }
            }
        }

        return filterDateList;
    }

    /**
     * Type-ahead search over the cached lists instead of the database. Each level is filtered and
     * then sorted with a comparator built for this keyword, and the levels are joined in order and
     * cut to 20 items before being posted to the adapter.
     */
    private void searchAllFoodsTypeAheadFromCache(String keyWords,
                                                  final BaseSortAdapter adapter) {

        if (filterName == null) {
            filterName = FilterManager.getInstance().getFilter(this);
        }
        searchResultSortComparator = new SearchResultSortComparator(keyWords, this);

        List<String> searchList = filterName.filterSearchNameToList(keyWords);

        ArrayList<SortModel> favoriteList = FilterConstants.typeAheadCache
                .getCachedModelList(TypeAheadCache.Type_Ahead_Level.FAVORITE);
        ArrayList<SortModel> recentList = FilterConstants.typeAheadCache
                .getCachedModelList(TypeAheadCache.Type_Ahead_Level.RECENT);
        ArrayList<SortModel> superGenericsList = FilterConstants.typeAheadCache
                .getCachedModelList(TypeAheadCache.Type_Ahead_Level.SUPER_GENERICS);
        ArrayList<SortModel> genericsList = FilterConstants.typeAheadCache
                .getCachedModelList(TypeAheadCache.Type_Ahead_Level.GENERICS);

        LogUtils.e("#$#$#$#$#$#$ Type Ahead filter $$ recentList.size() 1= "
                + recentList.size());

        favoriteList = filterList(searchList, favoriteList);
        recentList = filterList(searchList, recentList);
        superGenericsList = filterList(searchList, superGenericsList);
        genericsList = filterList(searchList, genericsList);

        LogUtils.e("#$#$#$#$#$#$ Type Ahead filter $$ recentList.size() 2= "
                + recentList.size());

        Collections.sort(favoriteList, searchResultSortComparator);
        Collections.sort(recentList, searchResultSortComparator);
        Collections.sort(superGenericsList, searchResultSortComparator);
        Collections.sort(genericsList, searchResultSortComparator);

        LogUtils.e("#$#$#$#$#$#$ Type Ahead filter $$ recentList.size() 3= "
                + recentList.size());

        List<SortModel> filterDateList = new ArrayList<SortModel>();
        filterDateList.addAll(favoriteList);
        filterDateList.addAll(recentList);
        // Uses the flag stored by getAllFoodsTypeAheadToCache.
        if (TypeAheadCache.isShowSuperGenerics) {
            filterDateList.addAll(superGenericsList);
        } else {
            filterDateList.addAll(genericsList);
        }

        // The cap of 20 keeps earlier levels first. Trace: 15 favourites and 10 recents give 25
        // items, so the list shown is all 15 favourites and the first 5 recents, with no generics.
        // subList is a view over the local filterDateList, which is not changed after this.
        final List<SortModel> finalList = (filterDateList.size() > 20) ? filterDateList
                .subList(0, 20) : filterDateList;

        // set adapter data
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
				adapter.updateListView(finalList);
            }
        });
    }

    /**
     * Type-ahead search against the database on every call, run on the calling task's worker
     * thread.
     */
    private void searchAllFoodsTypeAhead(String keyWords,
                                         final BaseSortAdapter adapter) {
        boolean isShowOnlyPowerFoods = true;
        if (filterName == null) {
            filterName = FilterManager.getInstance().getFilter(this);
        }
        // The comparator gets the raw keyword, because it is built before the keyword is rewritten
        // into a pattern below.
        searchResultSortComparator = new SearchResultSortComparator(keyWords, this);

        // For the input egg the pattern is % + filterSearchName(egg) + %, which is the form
        // DBHandler receives.
        keyWords = "%" + filterName.filterSearchName(keyWords) + "%";

        LogUtils.e("######searchAllFoodsTypeAhead keyWords = " + keyWords);

        if (1 == CommonSettingProvider.PersonalInfo
                .getShowOnlyPowerFood(mContext)) {
            isShowOnlyPowerFoods = true;
        } else {
            isShowOnlyPowerFoods = false;
        }

        HashMap<String, Object> result = null;
        if (isShowOnlyPowerFoods) {
            result = dbHandler.searchAllWWFood_OnlyPowerFood_ByKeyWords(
                    keyWords, DBHandler.Search_Type.TYPE_AHEAD);
        } else {
            result = dbHandler.searchAllWWFood_Meal_Recipe_ByKeyWords(keyWords,
                    DBHandler.Search_Type.TYPE_AHEAD);
        }

        boolean isShowSuperGenerics = (Boolean) result.get(DBHandler.Level.TH_FLAG
                .name());

        List<SortModel> favoriteList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.TH_FAVORITE.name());
        List<SortModel> recentList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.TH_RECENT.name());
        List<SortModel> superGenericsList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.TH_SUPER_GENERICS.name());
        List<SortModel> genericsList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.TH_GENERICS.name());

        LogUtils.e("****** favoriteList.size() = " + favoriteList.size());
        LogUtils.e("****** recentList.size() = " + recentList.size());
        LogUtils.e("****** superGenericsList.size() = "
                + superGenericsList.size());
        LogUtils.e("****** genericsList.size() = " + genericsList.size());

        // Each level is sorted on its own, and the levels stay in favourites, recents, generics
        // order. A strong match in a later level therefore still follows every item of the earlier
        // levels.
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

        // Same 20-item cap as the cached search.
        final List<SortModel> finalList = (filterDateList.size() > 20) ? filterDateList
                .subList(0, 20) : filterDateList;

        // set adapter data
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.updateListView(finalList);
            }
        });
    }

    /**
     * use this when only query generics and none generics.
     *
     * @param keyWords
     * @param adapter
     */
    private void searchAllFoodsExtend(String keyWords,
                                      final BaseSortAdapter adapter) {
        // Extended search that builds one flat list from six lists: generic favourites, recents
        // and others, followed by the non-generic ones. Each list is sorted by the keyword
        // comparator, and there is no size cap.
        boolean isShowOnlyPowerFoods = true;
        if (filterName == null) {
            filterName = FilterManager.getInstance().getFilter(this);
        }
        searchResultSortComparator = new SearchResultSortComparator(keyWords, this);
        keyWords = "%" + filterName.filterSearchName(keyWords) + "%";

        if (1 == CommonSettingProvider.PersonalInfo
                .getShowOnlyPowerFood(mContext)) {
            isShowOnlyPowerFoods = true;
        } else {
            isShowOnlyPowerFoods = false;
        }

        HashMap<String, Object> result = null;
        if (isShowOnlyPowerFoods) {
            result = dbHandler.searchAllWWFood_OnlyPowerFood_ByKeyWords(
                    keyWords, DBHandler.Search_Type.EXTEND);
        } else {
            result = dbHandler.searchAllWWFood_Meal_Recipe_ByKeyWords(keyWords,
                    DBHandler.Search_Type.EXTEND);
        }

        List<SortModel> genericFavoriteList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.ET_FAVORITE_GENERICS.name());
        List<SortModel> genericRecentList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.ET_RECENT_GENERICS.name());
        List<SortModel> genericsList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.ET_GENERICS.name());
        List<SortModel> noneGenericFavoriteList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.ET_FAVORITE_NONE_GENERICS.name());
        List<SortModel> noneGenericRecentList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.ET_RECENT_NONE_GENERICS.name());
        List<SortModel> noneGenericsList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.ET_NONE_GENERICS.name());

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

        final List<SortModel> finalList = filterDateList;

        // set adapter data
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.updateListView(finalList);
            }
        });
    }

    /**
     * use this to filter expandablelist.
     *
     * @param keyWords
     */
    private void searchAllFoodsExtendForExpandableList(String keyWords) {
        // Runs the same extended query as searchAllFoodsExtend, but puts the results into two
        // groups, generic and non-generic. They are shown in an expandable list that replaces the
        // Recently Added list.
        boolean isShowOnlyPowerFoods = true;
        if (filterName == null) {
            filterName = FilterManager.getInstance().getFilter(this);
        }
        searchResultSortComparator = new SearchResultSortComparator(keyWords, this);
        keyWords = "%" + filterName.filterSearchName(keyWords) + "%";

        if (1 == CommonSettingProvider.PersonalInfo
                .getShowOnlyPowerFood(mContext)) {
            isShowOnlyPowerFoods = true;
        } else {
            isShowOnlyPowerFoods = false;
        }

        HashMap<String, Object> result = null;
        if (isShowOnlyPowerFoods) {
            result = dbHandler.searchAllWWFood_OnlyPowerFood_ByKeyWords(
                    keyWords, DBHandler.Search_Type.EXTEND);
        } else {
            result = dbHandler.searchAllWWFood_Meal_Recipe_ByKeyWords(keyWords,
                    DBHandler.Search_Type.EXTEND);
        }

        List<SortModel> genericFavoriteList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.ET_FAVORITE_GENERICS.name());
        List<SortModel> genericRecentList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.ET_RECENT_GENERICS.name());
        List<SortModel> genericsList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.ET_GENERICS.name());
        List<SortModel> noneGenericFavoriteList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.ET_FAVORITE_NONE_GENERICS.name());
        List<SortModel> noneGenericRecentList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.ET_RECENT_NONE_GENERICS.name());
        List<SortModel> noneGenericsList = (ArrayList<SortModel>) result
                .get(DBHandler.Level.ET_NONE_GENERICS.name());

        Collections.sort(genericFavoriteList, searchResultSortComparator);
        Collections.sort(genericRecentList, searchResultSortComparator);
        Collections.sort(genericsList, searchResultSortComparator);
        Collections.sort(noneGenericFavoriteList, searchResultSortComparator);
        Collections.sort(noneGenericRecentList, searchResultSortComparator);
        Collections.sort(noneGenericsList, searchResultSortComparator);

        List<List<SortModel>> filterDateList = new ArrayList<List<SortModel>>();

        List<SortModel> childList = new ArrayList<SortModel>();
        childList.addAll(genericFavoriteList);
        childList.addAll(genericRecentList);
        childList.addAll(genericsList);
        filterDateList.add(childList);

        List<SortModel> childList1 = new ArrayList<SortModel>();
        childList1.addAll(noneGenericFavoriteList);
        childList1.addAll(noneGenericRecentList);
        childList1.addAll(noneGenericsList);
        filterDateList.add(childList1);

        final List<List<SortModel>> finalList = filterDateList;

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Key 0 in tabnameListviewMap must hold an ExpandableListView, or this cast
                // throws.
                lvExpandableList = (ExpandableListView) tabnameListviewMap
                        .get(0);
                // A new adapter is built for every search, so no adapter state carries over
                // between searches.
                expandableListAdapter = new ExpandableListAdapter(
                        SortSearchListBaseActivity.this,
                        R.string.Recently_Added);
                expandableListAdapter.setList(finalList);
                lvExpandableList.setAdapter(expandableListAdapter);

                // Hides the flat list and shows the grouped one; turnToRecent reverses this.
                tabnameListviewMap.get(R.string.Recently_Added).setVisibility(
                        View.GONE);
                lvExpandableList.setVisibility(View.VISIBLE);

                // Expands every group so the results are visible without tapping the headers.
                for (int i = 0; i < expandableListAdapter.getGroupCount(); i++) {
                    lvExpandableList.expandGroup(i);
                }

            }
        });
    }

    /**
     * Shows the flat Recently Added list and hides the expandable results, if a search has created
     * them. lvExpandableList stays null until the first grouped search.
     */
    private void turnToRecent() {
        if (lvExpandableList != null) {
            lvExpandableList.setVisibility(View.GONE);
        }
        tabnameListviewMap.get(R.string.Recently_Added).setVisibility(
                View.VISIBLE);
    }

    /**
     * 根据输入框中的值来为字典排序的字母列表过滤数据
     *
     * @param filterStr
     */
    private void filterDataByChar(String filterStr, final BaseSortAdapter adapter) {
        // Filters sourceDataList, the loaded tab data, by the search text and posts the result,
        // sorted by pinyinComparator, to the adapter. Empty text keeps every item.
        long beginTime = System.currentTimeMillis();
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(sourceDataList);
        } else {
            if (filterName == null) {
                filterName = FilterManager.getInstance().getFilter(this);
            }
            // Splits the text into search words in the same normalized form used for the names.
            List<String> filterStrList = filterName.filterSearchNameToList(filterStr);

            filterDateList.clear();
            for (SortModel sortModel : sourceDataList) {
                String name = filterName.filterName(sortModel.getName());
                for (String searchWord : filterStrList) {
                    if (name.indexOf(searchWord) != -1 ||

                            name.startsWith(searchWord)) {
                        filterDateList.add(sortModel);
                        // The break stops at the first matching word, so each item is added only
                        // once.
                        break;
                    }
                }
            }

        }
        LogUtils.e("查询时排序时间为=" + (System.currentTimeMillis() - beginTime));
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);

        LogUtils.e("查询时排序时间为=" + (System.currentTimeMillis() - beginTime));
        // set adapter data
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // filterDateList is not touched again after posting, so the adapter receives this
                // call's complete result.
                adapter.updateListView(filterDateList);
            }
        });
        LogUtils.e("查询时排序时间为=" + (System.currentTimeMillis() - beginTime));
    }

    /**
     * Returns the models whose filtered name contains searchStr, in source order. filterName must
     * be set before this is called.
     */
    private List<SortModel> sortSearchResult(String searchStr,
                                             List<String> searchList, List<SortModel> sourceList) {
        List<SortModel> resultList = new ArrayList<SortModel>();

        for (SortModel sortModel : sourceList) {
            String name = filterName.filterName(sortModel.getName());
            if (name.indexOf(searchStr) != -1
                    || name.startsWith(searchStr)) {
                resultList.add(sortModel);
            }
        }

        return resultList;
    }

    /**
     * Date-tab counterpart of filterDataByChar. Items with an empty name are skipped, and an item
     * matches when its raw name contains the text or its characterParser.getSelling spelling
     * starts with it. Matches are sorted by dateComparator.
     */
    private void filterDataByDate(String filterStr, final BaseSortAdapter adapter) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(sourceDataList);
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sourceDataList) {
                if (TextUtils.isEmpty(sortModel.getName())) {
                    continue;
                }
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据date进行排序
        Collections.sort(filterDateList, dateComparator);

        // set adapter data
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.updateListView(filterDateList);
            }
        });
    }

    /**
     * 以下为SearchEditTextTaskForTypeAHead.
     * 当键入改变时的任务
     */
    private class SearchEditTextTaskForTypeAHead extends
            AsyncTask<String, Void, Void> {

        /**
         * endLoading runs on the UI thread after doInBackground returns.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            endLoading();
        }

        protected void onProgressUpdate(Integer... progress) {

        }

        /**
         * Runs for type-ahead. Letter-sorted tabs filter the loaded data. On date-sorted tabs an
         * empty search shows the tab's stored list unfiltered; otherwise the database type-ahead
         * search runs and the no-result message is hidden. currentSortType, currentTabName and
         * isSearchEmpty are read when the task runs, not when it is started.
         */
        @Override
        protected Void doInBackground(String... params) {

            switch (currentSortType) {
                case 0:
                    filterDataByChar(params[0], sortAdapter);
                    break;
                case 1:
                    final List<SortModel> currentData = tabnameDataMap
                            .get(currentTabName);

                    // isSearchEmpty is set by the text watcher. When it is true, the stored tab
                    // data is shown as it is.
                    if (isSearchEmpty) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                sortAdapter.updateListView(currentData);
                            }
                        });
                    } else {
                        // do filter
                        searchAllFoodsTypeAhead(params[0], sortAdapter);

                        // The message is hidden even when the type-ahead search finds nothing.
                        final int messageResID = tabnameMessageMap
                                .get(currentTabName);

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                findViewById(messageResID).setVisibility(
                                        View.INVISIBLE);
                            }
                        });
                    }
                    break;
            }

            return null;
        }
    }

    /**
     * 以下为SearchEditTextTask.
     * 点击搜索键时的任务
     */
    private class SearchEditTextTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            endLoading();
        }

        protected void onProgressUpdate(Integer... progress) {

        }

        /**
         * Runs when the search key is pressed. It works like the type-ahead task, except that a
         * non-empty search on a date-sorted tab runs the grouped extended search.
         */
        @Override
        protected Void doInBackground(String... params) {

            switch (currentSortType) {
                case 0:
                    filterDataByChar(params[0], sortAdapter);
                    break;
                case 1:
                    final List<SortModel> currentData = tabnameDataMap
                            .get(currentTabName);

                    if (isSearchEmpty) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                sortAdapter.updateListView(currentData);
                            }
                        });
                    } else {
                        // do filter
                        searchAllFoodsExtendForExpandableList(params[0]);

                        // The no-result message is hidden whatever the extended search returns.
                        final int messageResID = tabnameMessageMap
                                .get(currentTabName);

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                findViewById(messageResID).setVisibility(
                                        View.INVISIBLE);
                            }
                        });
                    }
                    break;
            }
            return null;
        }
    }
}
