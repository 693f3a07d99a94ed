/*
 * Hosts one or more tabs, each with its own list of activity entries, and keeps those lists
 * sorted, filtered by a search box and optionally indexed by a letter side bar. Subclasses call
 * init with per-tab maps keyed by tab-name string resource ids, then initTabs or initTabsFake and
 * initSideBar. Switching tabs or clearing the search text runs InitTabViewTask, which rebuilds
 * sourceDataList for the chosen tab and posts it to that tab's adapter. Submitting a search runs
 * SearchEditTextTask, which either filters sourceDataList in memory or reloads entries from the
 * database by keyword and shows them in a separate search list. Every view change made from a
 * background task goes through runOnUiThread.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterManager;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterName;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.activity.ActivityDBHandler;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.time.DateUtils;

public abstract class ActivitySortSearchListBaseActivity extends TitleBarActivity {

    protected ClearEditText mClearEditText;
    protected TabHost tabHost;
    /**
     * Pop-up view shown while a letter on the side bar is touched.
     */
    protected TextView dialog;//letter selector
	protected CharacterParser characterParser;
    protected PinyinComparator pinyinComparator;
    protected DateComparator dateComparator;
  
    protected BaseSortAdapter sortAdapter;
    protected BaseSortAdapter searchSortAdapter;
    //all shown list
	 protected List<SortModel> sourceDataList;
    /**
     * Created in init from the inherited dbUtilsForFood; used only by SearchEditTextTask for
     * keyword queries.
     */
    protected ActivityDBHandler dbHandler;

    
    //for all search
    protected FrameLayout favoriteFrameF;
    protected FrameLayout recentFrameF;
    
    protected ListView sortListView;
    protected SideBar sideBar;
    
    private boolean isHasTab = false;
    private boolean isShowSideBar = false;
    /**
     * Sort type of the current tab: 0 means letter sort with pinyin ordering, 1 means grouping by
     * day with date ordering; any other value leaves the list unsorted.
     */
    private int currentSortType = 1;
    /**
     * String resource id of the tab shown now, not its index; it is compared with
     * R.string.Favorites and R.string.Activity_Recently_Added.
     */
    private int currentTab = 0;
    
    /**
     * The per-tab maps below are all keyed by a tab-name string resource id, except where
     * initTabViewForSearch reads keys 0 and 1.
     */
    private SparseArray<BaseSortAdapter> tabnameAdapterMap;
    private SparseArray<List<SortModel>> tabnameDataMap;
    private SparseArray<ListView> tabnameListviewMap;
    private SparseIntArray tabnameSorttypeMap;
    private SparseIntArray tabnameMessageMap;
    
    /**
     * List view that currently shows database search results; null whenever the normal tab list is
     * visible.
     */
    private ListView lvSearchAll = null;
    private FilterName filterName = null;

    /**
     * When true, sort letters are filled from each name's first character before a letter sort;
     * when false the list is used as given.
     */
    protected boolean isUseFilledDataByChar = true;

    protected void hideSearchFrames() {
        favoriteFrameF.setVisibility(View.GONE);
        recentFrameF.setVisibility(View.GONE);

    }

    /**
     * Registers the search box listeners before storing the per-tab maps, so this must finish
     * before any text is typed or a tab is built, since the listeners read those maps.
     */
    protected void init(int searchTextViewID, SparseArray<ListView> tabnameListviewMap, SparseArray<BaseSortAdapter> tabnameAdapterMap, SparseArray<List<SortModel>> tabnameDataMap, SparseIntArray tabnameSorttypeMap, SparseIntArray tabnameMessageMap) {
    	dbHandler = new ActivityDBHandler(this, dbUtilsForFood);
    	this.tabnameMessageMap = tabnameMessageMap;
        mClearEditText = (ClearEditText) findViewById(searchTextViewID);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	 
                // Only the empty text case is handled here: clearing the box on Recently Added or
                // Favorites puts back that tab's own list and reloads it, while on any other tab
                // an empty search is run, which restores the unfiltered list.
                if(s.length() == 0){
                	if(currentTab == R.string.Activity_Recently_Added){
                		turnToRecent();
                		new InitTabViewTask().execute(R.string.Activity_Recently_Added);
                	}else if(currentTab == R.string.Favorites){
                		turnToFavorite();
                		new InitTabViewTask().execute(R.string.Favorites);
                	}else{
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
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// Searching runs only on the keyboard search action or Enter, not on each
				// keystroke.
				if (actionId == EditorInfo.IME_ACTION_SEARCH  || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

					//hide soft board
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow( getWindow().getDecorView().getWindowToken(), 0);
					}	
					
					 beginLoading();
                	 new SearchEditTextTask().execute(mClearEditText.getText().toString());
                	 return true;
				}
				return false;
			}		
		});

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator(this);
        dateComparator = new DateComparator();
        
        initListViews(tabnameListviewMap);
        initAdapters(tabnameAdapterMap);
        initDatas(tabnameDataMap);
        initSortTypes(tabnameSorttypeMap);
        
        filterName = FilterManager.getInstance().getFilter(this);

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
     * Adds one tab per name, using tabIcons[i] and tabContents[i] at the same index, so all three
     * arrays need at least as many entries as tabNameResIDs; the first tab is then loaded straight
     * away on the calling thread.
     */
    protected void initTabs(int tabHostID, int tabNameResIDs[], int tabContents[], int tabIcons[]) {
		isHasTab = true;

		tabHost = (TabHost)findViewById(tabHostID);
    	tabHost.setup();

    	int i = 0;
		for (int tabNameResID : tabNameResIDs) {
			tabHost.addTab(tabHost.newTabSpec(getResources().getString(tabNameResID)).setIndicator(createTabView(getResources().getString(tabNameResID),tabIcons[i])).setContent(tabContents[i]));
			i++;
		}

		updateTab(tabHost);

		initTabActions(tabNameResIDs);

		initTabView(tabNameResIDs[0]);
	}

    /**
     * Same tab setup as initTabs but does not load the first tab, leaving the caller to run
     * initTabView or InitTabViewTask itself.
     */
    protected void initTabsFake(int tabHostID, int tabNameResIDs[], int tabContents[], int tabIcons[]) {
        isHasTab = true;

        tabHost = (TabHost)findViewById(tabHostID);
        tabHost.setup();

        int i = 0;
        for (int tabNameResID : tabNameResIDs) {
            tabHost.addTab(tabHost.newTabSpec(getResources().getString(tabNameResID)).setIndicator(createTabView(getResources().getString(tabNameResID),tabIcons[i])).setContent(tabContents[i]));
            i++;
        }

        updateTab(tabHost);

        initTabActions(tabNameResIDs);
    }

    /**
     * Each side bar gets a listener that reads sortAdapter and sortListView when touched, so it
     * scrolls whichever tab is current; the sideBar field keeps only the last id found.
     */
    protected void initSideBar(int sideBarResIDs[]){
    	isShowSideBar = true;

    	for (int sideBarResID : sideBarResIDs) {
    		//initial SideBar
    		sideBar = (SideBar)findViewById(sideBarResID);
    		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
    			@Override
    			public void onTouchingLetterChanged(String s) {
    				// A position of -1 means no entry starts with that letter, and the list is
    				// left where it is.
    				int position = sortAdapter.getPositionForSection(s.charAt(0));
    				if(position != -1){
    					sortListView.setSelection(position);
    				}

    			}
    		});
		}
	}

    /**
     * Like initSideBar, but scrolls the database search list through searchSortAdapter and
     * lvSearchAll.
     */
    protected void initSideBarForSearch(int sideBarResIDs[]){
    	isShowSideBar = true;

    	for (int sideBarResID : sideBarResIDs) {
    		//initial SideBar
    		sideBar = (SideBar)findViewById(sideBarResID);
    		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
    			@Override
    			public void onTouchingLetterChanged(String s) {
    				int position = searchSortAdapter.getPositionForSection(s.charAt(0));
    				if(position != -1){
    					lvSearchAll.setSelection(position);
    				}

    			}
    		});
		}
	}

	/**
	 * Hook run in the background by InitTabViewTask just before initTabView; empty here so
	 * subclasses can refresh data for the tab first.
	 */
	protected void handleCurrentTab(int tabName){
		
	}

    /**
     * Matches the selected tab's tag, which is the tab-name string, against each resource string
     * to recover the resource id, then loads that tab in the background.
     */
    private void initTabActions(final int tabNameResIDs[]) {
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabName) {
				int n = 0;
				for (int tabNameResID : tabNameResIDs) {
					if(tabName.equalsIgnoreCase(getResources().getString(tabNameResID))){   	            			   
	            			// Unless the search word should be kept across tabs, the box is
	            			// cleared; with it kept, initTabView reapplies the word to the new
	            			// tab.
	            			if(!Constants.isKeepSearchWordWhenChangeTab){
	            			
	            				runOnUiThread(new Runnable() {
		            				@Override
		            				public void run() {
		            					mClearEditText.setText("");
		            				}
	            				});
	            			}
	            			
	            			beginLoading();
	            			new InitTabViewTask().execute(tabNameResID);      			          
				            break;
					}
				    n++;
				}
				
				updateTab(tabHost);
				
			}
		});
	}
	
	/**
	 * Restyles every tab indicator after a change: the selected tab gets red text and icons when
	 * Constants.isExpress is set and blue otherwise, and the rest get the gray icon set; only
	 * indexes 0 to 2 have icons to swap.
	 */
	private void updateTab(TabHost tabHost2){
		for (int i = 0; i < tabHost2.getTabWidget().getChildCount(); i++) {
			View view = tabHost2.getTabWidget().getChildAt(i);
			TextView tv = (TextView) tabHost2.getTabWidget().getChildAt(i).findViewById(R.id.tv_tab);
			if(tv != null){
				tv.setTextSize(15);
				tv.setGravity(Gravity.CENTER);
				tv.setTypeface(getWWBold2Font());
				
				ImageView image = (ImageView) view.findViewById(R.id.icon_tab);
				if(tabHost2.getCurrentTab() == i){
					if(Constants.isExpress){
						tv.setTextColor(getResources().getColor(R.color.tab_text_red));
						switch (i) {
						case 0:
							image.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_star_tab));
							break;
						case 1:
							image.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_note));
							break;
						case 2:
							image.setImageDrawable(getResources().getDrawable(R.drawable.ic_red_sports));
							break;
						default:
							break;
						}
					}else{
						tv.setTextColor(getResources().getColor(R.color.tab_text_blue));
						switch (i) {
						case 0:
							image.setImageDrawable(getResources().getDrawable(R.drawable.ic_blue_star_tab));
							break;
						case 1:
							image.setImageDrawable(getResources().getDrawable(R.drawable.ic_blue_note));
							break;
						case 2:
							image.setImageDrawable(getResources().getDrawable(R.drawable.ic_blue_sports));
							break;
						default:
							break;
						}
					}
				}else{
					tv.setTextColor(getResources().getColorStateList(R.color.tab_text));
					switch (i) {
					case 0:
						image.setImageDrawable(getResources().getDrawable(R.drawable.ic_star_tab));
						break;
					case 1:
						image.setImageDrawable(getResources().getDrawable(R.drawable.ic_note));
						break;
					case 2:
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
	 * Inflates one indicator view with the given label and icon drawable.
	 */
	private View createTabView(String text, int icon) {
		View view = LayoutInflater.from(this).inflate(R.layout.food_tab_indicator_new, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tab);
		tv.setText(text);	
		ImageView image = (ImageView) view.findViewById(R.id.icon_tab);
		image.setImageDrawable(getResources().getDrawable(icon));
		return view;
	}

	/**
	 * Replaces the adapter for a tab; it is used the next time that tab is built.
	 */
	protected void resetAdapter(int tabName, BaseSortAdapter adapter){
		tabnameAdapterMap.put(tabName, adapter);
	}

	/**
	 * Replaces the stored entries for a tab; SearchEditTextTask uses this to put keyword results
	 * in place before building the search list.
	 */
	protected void resetList(int tabName, List<SortModel> list){
		tabnameDataMap.put(tabName, list);
	}
	
    /**
     * Runs on a background thread from InitTabViewTask, and directly from initTabs; every view
     * change is posted to the UI thread. The empty-message view for the tab is shown when it has
     * no entries and hidden otherwise.
     */
    protected void initTabView(int tabname) {
    	currentTab = tabname;
    	currentSortType = tabnameSorttypeMap.get(tabname);
    	sortListView = tabnameListviewMap.get(tabname);
    	List<SortModel> list = tabnameDataMap.get(tabname);
    	if(list == null || list.size() == 0){
    		final int messageResID = tabnameMessageMap.get(tabname);
    		runOnUiThread(new Runnable() {			
    			public void run() {
    				findViewById(messageResID).setVisibility(View.VISIBLE);
    			}
    		});
    		
    	}else{
    		final int messageResID = tabnameMessageMap.get(tabname);
    		runOnUiThread(new Runnable() {			
    			public void run() {
    				findViewById(messageResID).setVisibility(View.INVISIBLE);
    			}
    		});
    		
    	}
        
        // Case 0 fills sort letters and sorts with pinyinComparator, case 1 labels entries by day
        // and sorts by date; with a null list both cases end with an empty list.
        switch (tabnameSorttypeMap.get(tabname)) {
		case 0:
	    	//将数据按照字母排序好，而不是一次次按拼音排序
			sourceDataList = new ArrayList<SortModel>();
			if (list != null) {
				if(isUseFilledDataByChar){
					//在浏览时需要进行排序
					sourceDataList = filledDataByChar(list);
				}else{
					sourceDataList = list;
				}
			}
    		
			Collections.sort(sourceDataList, pinyinComparator);
			break;
		case 1:
	    	//将数据按照日期排序好，而不是一次次按日期排序
			List<SortModel> tmpList = null;
			sourceDataList = new ArrayList<SortModel>();
			if (list != null) {
				sourceDataList = filledDataByDate(list);
			}
			tmpList = new ArrayList<SortModel>();
			// For each calendar day, entries with the same name are collapsed into one, the one
			// dateComparator puts first; for example three "Run" entries on one day and one on the
			// next leave two rows.
			if(sourceDataList != null && sourceDataList.size() > 0 ){
				Set<String> tmpKey = new HashSet<String>();
		        for (SortModel sortModel : sourceDataList) {
		        	tmpKey.add(sortModel.getName());
		        }
		        
		        Set<String> tmpDate = new HashSet<String>();
		        // Days are compared as "yyyy-MM-dd" strings, so entries at different times on one
		        // day fall into the same group.
		        SimpleDateFormat getYMDFormat = new SimpleDateFormat("yyyy-MM-dd");
		        for(SortModel foodTracker: sourceDataList){
		           	tmpDate.add(getYMDFormat.format(foodTracker.getAddDate()));      	 
				}
		        
		        for (String date : tmpDate) {
		        	List<SortModel> sameDayModels = new ArrayList<SortModel>();
		        	for (SortModel sortModel : sourceDataList) {
		        		if(date.equals(getYMDFormat.format(sortModel.getAddDate()))){
		        			sameDayModels.add(sortModel);
		        		}
					}
		        	
		        	for (String key : tmpKey) {
		        		List<SortModel> sameNameModels = new ArrayList<SortModel>();
		        		for (SortModel sortModel : sameDayModels) {
		        			// A null name matches no entries, so entries without a name are left
		        			// out of the grouped list.
		        			if(key != null && key.equals(sortModel.getName())){
		        				sameNameModels.add(sortModel);
		        			}
						}
		        		
		        		if(sameNameModels.size() > 0){
		        			Collections.sort(sameNameModels, dateComparator);
			        		tmpList.add(sameNameModels.get(0));
		        		}
					}
		        			        	           
		        }
		        sourceDataList = tmpList;
			}

			Collections.sort(sourceDataList, dateComparator);
			break;
		default:
			break;
		}

        // The adapter's list and setAdapter are both posted to the UI thread.
        final BaseSortAdapter tabAdapter = tabnameAdapterMap.get(tabname);
        final ListView tabListView = sortListView;
        final List<SortModel> tabList = sourceDataList;
        sortAdapter = tabAdapter;
        runOnUiThread(new Runnable() {
			public void run() {
				tabAdapter.setList(tabList);
				tabListView.setAdapter(tabAdapter);
			}
		});
        
        // A word still in the search box is applied again so the new tab opens already filtered.
        if(mClearEditText.getText() != null && !mClearEditText.getText().toString().equals("")){
        	switch (tabnameSorttypeMap.get(tabname)) {
    		case 0:
    			filterDataByChar(mClearEditText.getText().toString().trim(),sortAdapter);
    			break;
    		case 1:
    			filterDataByDate(mClearEditText.getText().toString().trim(),sortAdapter);
    			break;
    		default:
    			break;
    		}       	
        }
    }

    /**
     * Loads a tab off the UI thread; the tab-name resource id is the single parameter, and
     * onPostExecute ends the loading indicator that callers start.
     */
    public class InitTabViewTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            handleCurrentTab(params[0]);
            initTabView(params[0]);
            return null;

        }

        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            endLoading();
        }
    }

	/**
	 * Sets each entry's sort letter to its first character in upper case when that is A to Z,
	 * otherwise "#"; for example "yoga" gives "Y", and "5k run" or an empty name gives "#".
	 * Entries are changed in place and the same list is returned.
	 */
	private List<SortModel> filledDataByChar(List<SortModel> foods){
		long starttime = System.currentTimeMillis();

		
		for (SortModel food : foods) {
			String pinyin = food.getName();
			String sortString = "";
			if(!TextUtils.isEmpty(pinyin)){
				sortString = pinyin.substring(0, 1).toUpperCase();
			}
			if (sortString.matches("[A-Z]")) {
				food.setSortLetters(sortString.toUpperCase());
			} else {
				food.setSortLetters("#");
			}
		}

		LogUtils.e("加载时排序时间为="+(System.currentTimeMillis() - starttime));
		
		return foods;
	}

    /**
     * Labels each entry as today, yesterday or a formatted date; entries are changed in place and
     * the same list is returned.
     */
    private List<SortModel> filledDataByDate(List<SortModel> foods){
		for (SortModel food : foods) {
			Date addDate = food.getAddDate();

			Calendar currentCalendar = Calendar.getInstance();
		    Calendar addCalendar = Calendar.getInstance();
		    addCalendar.setTime(addDate);
			if(DateUtils.isSameDay(currentCalendar, addCalendar)){
				food.setSortLetters(getResources().getString(R.string.item_today));
				continue;
			}
			
		    // An entry is from yesterday when its date plus one day falls on today: an entry from
		    // the 9th plus one day is the 10th, which matches if today is the 10th.
		    Calendar yesterdayCalendar = Calendar.getInstance();
		    yesterdayCalendar.setTime(addDate);
		    yesterdayCalendar.add(Calendar.DATE, 1);
			if(DateUtils.isSameDay(currentCalendar, yesterdayCalendar)){
				food.setSortLetters(getResources().getString(R.string.item_yesterday));
				continue;
			}
			
			food.setSortLetters(CustomAppUtils.formatFoodListDate(addDate));	
		}

		return foods;
	}

    /////////////////////////all start/////////////////////////
	protected void setFilterNameType(FilterName filterName) {
		this.filterName = filterName;
	}
	
	/**
	 * Keeps the entries of sourceDataList whose filtered name contains every search word in order,
	 * then sorts by pinyin and posts the result to the adapter. An empty search string keeps all
	 * entries.
	 */
	private void filterDataByChar(String filterStr,final BaseSortAdapter adapter){
    	long starttime = System.currentTimeMillis();  	
    	final List<SortModel> filterDateList = new ArrayList<SortModel>();

		if(TextUtils.isEmpty(filterStr)){
			filterDateList.addAll(sourceDataList);
		}else{			
			if(filterName == null){
				filterName = FilterManager.getInstance().getFilter(this);
			}

			List<String> filterStrList = filterName.filterSearchNameToList(filterStr);
			
			filterDateList.clear();
			for(SortModel sortModel: sourceDataList){
				String name = filterName.filterName(sortModel.getName());
				boolean isExist = true;
				for (String searchWord : filterStrList) {

					// After each match the name is cut just past it, so later words must come
					// after earlier ones: with the filtered name "brisk walk", the words "brisk"
					// then "walk" match, but "walk" then "brisk" do not.
					int pos = name.indexOf(searchWord);
					if(pos == -1 && !name.startsWith(searchWord)){
						isExist = false;
						break;
					}else{
						name = name.substring(pos + searchWord.length());
					}
				}
				
				if(isExist){
					filterDateList.add(sortModel);
				}			
			}
		}

		LogUtils.e("查询时排序时间为="+(System.currentTimeMillis() - starttime));
		
		Collections.sort(filterDateList, pinyinComparator);
		LogUtils.e("查询时排序时间为="+(System.currentTimeMillis() - starttime));

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.updateListView(filterDateList);
			}
		});	
    	
		showIsEmptyMessage(filterDateList,currentTab);
		
		LogUtils.e("查询时排序时间为="+(System.currentTimeMillis() - starttime));
	}
	
	/**
	 * Keeps entries whose lower-cased name contains the search text, or whose getSelling form of
	 * the name starts with it, then sorts by date; entries with an empty name are never kept.
	 */
	private void filterDataByDate(String filterStr,final BaseSortAdapter adapter){
    	final List<SortModel> filterDateList = new ArrayList<SortModel>();

		if(TextUtils.isEmpty(filterStr)){
			filterDateList.addAll(sourceDataList);
		}else{
			filterDateList.clear();
			String lowerFilterStr = filterStr.toLowerCase();
			for(SortModel sortModel: sourceDataList){
				if(!TextUtils.isEmpty(sortModel.getName())){
					String name = sortModel.getName().toLowerCase();
					if(name.indexOf(lowerFilterStr.toString()) != -1
							|| characterParser.getSelling(name).startsWith(lowerFilterStr.toString())){
						filterDateList.add(sortModel);
					}
				}
			}
		}
		
		Collections.sort(filterDateList, dateComparator);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.updateListView(filterDateList);
			}
		});	

		showIsEmptyMessage(filterDateList,currentTab);
	}

    /**
     * Runs a submitted search in the background according to the current tab's sort type.
     * Letter-sorted tabs other than Favorites are filtered in memory; Favorites and all
     * date-sorted tabs are reloaded from the database by keyword.
     */
    private class SearchEditTextTask extends  AsyncTask<String, Void, Void> {


        @Override
        protected Void doInBackground(String... params) {

            switch (currentSortType) {
                case 0:
                    if (currentTab == R.string.Favorites){
                    	runOnUiThread(new Runnable() {
    						public void run() {
    							favoriteFrameF.setVisibility(View.VISIBLE);				
    						}
    					});

						// The keyword is passed through filterName first, so the database query
						// uses the same normalisation as the in-memory filter.
						String keyword = filterName.filterSearchName(params[0]);
                        List<SortModel> allActivityList = dbHandler.getActivitiesFromDBByKeyword(keyword);	       
                        resetList(currentTab, allActivityList);
                        initTabViewForSearch(currentTab);
					}else{
						filterDataByChar(params[0], sortAdapter);
					}
                    break;

                case 1:
                	 runOnUiThread(new Runnable() {
 						public void run() {
 							recentFrameF.setVisibility(View.VISIBLE);				
 						}
 					 });

					 String keyword = filterName.filterSearchName(params[0]);
                     List<SortModel> allActivityList = dbHandler.getActivitiesFromDBByKeyword(keyword);
                     // The keyword results replace the tab's stored entries, so this tab shows
                     // search results until it is loaded again.
                     resetList(currentTab, allActivityList);
                     initTabViewForSearch(currentTab);
                    break;

                default: break;
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // searchSortAdapter stays null until the first database search, so in-memory searches
            // before that only end the loading indicator.
            if (null != searchSortAdapter) {
            	searchSortAdapter.notifyDataSetChanged();
            }
            endLoading();
        }
    }

    /**
     * Shows the tab's empty-message view for a null or empty list and hides it otherwise; the view
     * is found by the message id stored for that tab.
     */
    private void showIsEmptyMessage(final List<SortModel> filterDateList, int tabname) {
    	if(filterDateList == null || filterDateList.size() == 0){
    		final int messageResID = tabnameMessageMap.get(tabname);
    		runOnUiThread(new Runnable() {			
    			public void run() {
    				findViewById(messageResID).setVisibility(View.VISIBLE);
    			}
    		});
    		
    	}else{
    		final int messageResID = tabnameMessageMap.get(tabname);
    		runOnUiThread(new Runnable() {			
    			public void run() {
    				findViewById(messageResID).setVisibility(View.INVISIBLE);
    			}
    		});
    		
    	}
	}
    /////////////////////////all end///////////////////////////

    /////////////////////////switch start/////////////////////////
    private void turnToRecent() {
    	// Hides the search frames and search list and shows the Recently Added list again;
    	// lvSearchAll is cleared so the next search picks its list view anew.
    	hideSearchFrames();
    	if(lvSearchAll != null){
    		lvSearchAll.setVisibility(View.GONE);
    		lvSearchAll = null;
    	}
    	
    	tabnameListviewMap.get(R.string.Activity_Recently_Added).setVisibility(View.VISIBLE);
		
	}
    
    /**
     * Same as turnToRecent, but restores the Favorites list.
     */
    private void turnToFavorite() {
    	hideSearchFrames();
    	if(lvSearchAll != null){
    		lvSearchAll.setVisibility(View.GONE);
    		lvSearchAll = null;
    	}
    	tabnameListviewMap.get(R.string.Favorites).setVisibility(View.VISIBLE);
	}
    
    /**
     * Builds the database search results for the current tab: fills sort letters, sorts by pinyin
     * and shows them in a separate list view that replaces the tab's own list.
     */
    protected void initTabViewForSearch(int tabname) {
        List<SortModel> list = tabnameDataMap.get(tabname);
        if(list == null || list.size() == 0){
            final int messageResID = tabnameMessageMap.get(tabname);
            runOnUiThread(new Runnable() {
                public void run() {
                    findViewById(messageResID).setVisibility(View.VISIBLE);
                }
            });

        }else{
            final int messageResID = tabnameMessageMap.get(tabname);
            runOnUiThread(new Runnable() {
                public void run() {
                    findViewById(messageResID).setVisibility(View.INVISIBLE);
                }
            });

        }

        // With a null list, sourceDataList keeps whatever the previous build left in it.
        if (list != null) {
            if(isUseFilledDataByChar){
                    //在浏览时需要进行排序
                    sourceDataList = filledDataByChar(list);
                }else{
                    sourceDataList = list;
                    }
        }
        Collections.sort(sourceDataList, pinyinComparator);

        // The search adapter is always the one stored under key 0, whatever tab is current.
        searchSortAdapter = tabnameAdapterMap.get(0);
        searchSortAdapter.setList(sourceDataList);
        runOnUiThread(new Runnable() {
            public void run() {
                if(currentTab == R.string.Activity_Recently_Added){
                    // Recently Added shows results in the list view stored under key 1 and
                    // Favorites in the one under key 0; the tab's own list is then hidden until
                    // turnToRecent or turnToFavorite shows it again.
                    lvSearchAll = tabnameListviewMap.get(1);

                }else if(currentTab == R.string.Favorites){
                    lvSearchAll = tabnameListviewMap.get(0);
                }

                lvSearchAll.setAdapter(searchSortAdapter);

                lvSearchAll.setVisibility(View.VISIBLE);
                tabnameListviewMap.get(currentTab).setVisibility(View.GONE);
            }
        });


    }

	/////////////////////////switch end///////////////////////////
}
