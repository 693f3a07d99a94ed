/*
 * Drives an activity that shows recipe lists in tabs, with each tab keyed by a string resource ID
 * in maps that give its list view, adapter, data list, sort type and empty-message view. A
 * subclass calls init with those maps first, then initTabs or initTabsFake, and optionally
 * initSideBar or initSideBarForSearch. Tab changes and searches run in AsyncTasks: InitTabViewTask
 * calls handleCurrentTab and then initTabView, which labels each SortModel by first letter (sort
 * type 0) or by day (sort type 1), sorts the list and posts it to the tab's adapter.
 * SearchEditTextTask either filters the loaded list in memory or queries DBHandler by keyword and
 * shows the results in a separate search list view. Background work writes the shared fields
 * sourceDataList, sortAdapter, currentTab and currentSortType, while view changes are posted with
 * runOnUiThread and each task ends with endLoading.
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
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterManager;
import com.belvarex.wwtrackerem.app.uicontrollers.filter.FilterName;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.food.DBHandler;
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

public abstract class RecipeSortSearchListBaseActivity extends TitleBarActivity {
	/**
	 * Maps a tab name resource ID to the view ID of that tab's empty-list message, which is shown
	 * when the tab's list is empty and made invisible otherwise.
	 */
	private SparseIntArray tabnameMessageMap;
	private SparseArray<List<SortModel>> tabnameDataMap;
	/**
	 * Sort type per tab: 0 means first-letter labels with pinyinComparator, and 1 means day labels
	 * with dateComparator. SparseIntArray.get returns 0 for a missing key, so a tab without an
	 * entry is handled as type 0.
	 */
	private SparseIntArray tabnameSorttypeMap;
	private SparseArray<BaseSortAdapter> tabnameAdapterMap;
	private SparseArray<ListView> tabnameListviewMap;
	private boolean isHasTab = false;
	private boolean isShowSideBar = false;
	/**
	 * Read by SearchEditTextTask to choose between in-memory filtering and a database query;
	 * initTabView refreshes it from tabnameSorttypeMap.
	 */
	private int currentSortType = 1;
	/**
	 * Holds a tab name resource ID once initTabView or initTabsFake has run, and 0 before that.
	 */
	private int currentTab = 0;

	/**
	 * Search result list view chosen by initTabViewForSearch; turnToRecent and turnToFavorite hide
	 * it when it is set.
	 */
	private ListView lvSearchAll=null;
	/**
	 * Set to true when SearchEditTextTask starts and set back to false by hideSearchFrames.
	 */
	protected boolean isSearch = false;
	private FilterName filterName = null;

	/**
	 * The current tab's labeled and sorted list, and the base that filterDataByChar and
	 * filterDataByDate narrow down.
	 */
	protected List<SortModel> sourceDataList;
	protected ClearEditText mClearEditText;
	protected CharacterParser characterParser;
	protected PinyinComparator pinyinComparator;
	protected DateComparator dateComparator;
	protected FrameLayout favoriteFrameF;
	protected FrameLayout recentFrameF;
	protected TabHost tabHost;
	protected ListView sortListView;
	protected DBHandler dbHandler;
	protected BaseSortAdapter sortAdapter;
	protected BaseSortAdapter searchSortAdapter;
	protected SideBar sideBar;
	protected TextView dialog;
	/**
	 * When false, lists keep the sort letters they already carry instead of getting first-letter
	 * labels.
	 */
	protected boolean isUseFilledDataByChar = true;

	/**
	 * Hides the two overlay frames that SearchEditTextTask makes visible and leaves search mode.
	 */
	protected void hideSearchFrames() {
		favoriteFrameF.setVisibility(View.GONE);
		recentFrameF.setVisibility(View.GONE);
		isSearch = false;
	}

	/**
	 * Restores the normal recently-added list view and hides any search result list shown over it.
	 */
	private void turnToRecent() {
		hideSearchFrames();
		
		if (this.lvSearchAll != null) {
			this.lvSearchAll.setVisibility(View.GONE);
		}
		this.tabnameListviewMap.get(R.string.Recipe_Recently_Added).setVisibility(View.VISIBLE);
	}

	private void turnToFavorite() {
		hideSearchFrames();
		
		if (this.lvSearchAll != null) {
			this.lvSearchAll.setVisibility(View.GONE);
		}
		this.tabnameListviewMap.get(R.string.Favorites).setVisibility(View.VISIBLE);
	}

	/**
	 * Must run before initTabs and the side-bar setup, because tab loading reads the stored maps.
	 * The maps are stored as references, so later puts through resetList and resetAdapter change
	 * the same objects the caller passed in.
	 */
	protected void init(int searchTextViewID, SparseArray<ListView> tabnameListviewMap,
			SparseArray<BaseSortAdapter> tabnameAdapterMap, SparseArray<List<SortModel>> tabnameDataMap1, SparseIntArray tabnameSorttypeMap,
			SparseIntArray tabnameMessageMap) {
		this.dbHandler = new DBHandler(this, dbUtilsForFood);
		this.tabnameMessageMap = tabnameMessageMap;
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator(this);
		dateComparator = new DateComparator();

		initListViews(tabnameListviewMap);
		initAdapters(tabnameAdapterMap);
		initDatas(tabnameDataMap1);
		initSortTypes(tabnameSorttypeMap);

		filterName = FilterManager.getInstance().getFilter(this);

		mClearEditText = (ClearEditText) findViewById(searchTextViewID);

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Acts only when the field becomes empty, for example after clearing it. The
				// Recent and Favorites tabs go back to their normal list and reload. Other tabs
				// rerun the search with "", which filterDataByChar treats as match-all and so
				// restores the full list.
				if (s.length() == 0) {
					if (currentTab == R.string.Recipe_Recently_Added) {
						turnToRecent();
						
						new InitTabViewTask().execute(R.string.Recipe_Recently_Added);
						return;

					} else if (currentTab == R.string.Favorites) {
						turnToFavorite();
						
						new InitTabViewTask().execute(R.string.Favorites);
						return;
					} else {
						RecipeSortSearchListBaseActivity.this.beginLoading();
						new SearchEditTextTask().execute(s.toString());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the keyboard's search action or the Enter key. The event is null for
				// plain IME actions, which is why it is checked before getKeyCode.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						// Hides the soft keyboard before the search starts, so the results are not
						// covered.
						imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					}
					RecipeSortSearchListBaseActivity.this.beginLoading();
					new SearchEditTextTask().execute(mClearEditText.getText().toString());
					return true;
				}

				return false;
			}
		});
	}

	private void initListViews(SparseArray<ListView> tabnameListviewMap) {
		this.tabnameListviewMap = tabnameListviewMap;
	}

	private void initAdapters(SparseArray<BaseSortAdapter> tabnameAdapterMap) {
		this.tabnameAdapterMap = tabnameAdapterMap;
	}

	private void initDatas(SparseArray<List<SortModel>> tabnameDataMap1) {
		this.tabnameDataMap = tabnameDataMap1;
	}

	private void initSortTypes(SparseIntArray tabnameSorttypeMap) {
		this.tabnameSorttypeMap = tabnameSorttypeMap;
	}

	/**
	 * Adds one tab per name, tagged with the resolved string and using the tabContents entry at
	 * the same index, so tabContents must be at least as long as tabNameResIDs. The first tab is
	 * then loaded right away on the calling thread.
	 */
	protected void initTabs(int tabHostID, int[] tabNameResIDs, int[] tabContents) {
		isHasTab = true;

		tabHost = (TabHost) findViewById(tabHostID);
		tabHost.setup();

		int i = 0;
		for (int tabNameResID : tabNameResIDs) {
			tabHost.addTab(tabHost.newTabSpec(getResources().getString(tabNameResID)).setIndicator(createTabView(getResources().getString(tabNameResID)))
					.setContent(tabContents[i++]));
		}

		updateTab(tabHost);

		initTabActions(tabNameResIDs);

		initTabView(tabNameResIDs[0]);
	}
	

	/**
	 * Builds the same tabs as initTabs but only records the first tab as current, without loading
	 * its data.
	 */
	protected void initTabsFake(int tabHostID, int[] tabNameResIDs, int[] tabContents) {
		isHasTab = true;

		tabHost = (TabHost) findViewById(tabHostID);
		tabHost.setup();

		int i = 0;
		for (int tabNameResID : tabNameResIDs) {
			tabHost.addTab(tabHost.newTabSpec(getResources().getString(tabNameResID)).setIndicator(createTabView(getResources().getString(tabNameResID)))
					.setContent(tabContents[i++]));
		}

		updateTab(tabHost);

		initTabActions(tabNameResIDs);

		currentTab = tabNameResIDs[0];
	}

	/**
	 * Each side bar jumps sortListView to the first row of the touched letter. sortAdapter is read
	 * at touch time, so the jump follows whichever tab initTabView loaded last. The sideBar field
	 * ends up holding the last bar in the array.
	 */
	protected void initSideBar(int[] sideBarResIDs) {
		isShowSideBar = true;
		
		for (int sideBarResID : sideBarResIDs) {
			sideBar = (SideBar) findViewById(sideBarResID);
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					int position = sortAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			});
		}
	}

	/**
	 * Same as initSideBar, but jumps within the search result list using searchSortAdapter.
	 */
	protected void initSideBarForSearch(int[] sideBarResIDs) {
		isShowSideBar = true;
		
		for (int sideBarResID : sideBarResIDs) {
			sideBar = (SideBar) findViewById(sideBarResID);
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					int position = searchSortAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						lvSearchAll.setSelection(position);
					}
				}
			});
		}
	}

	/**
	 * Hook that InitTabViewTask calls on its background thread just before initTabView, with the
	 * tab's resource ID. Overrides must therefore not touch views directly.
	 */
	protected void handleCurrentTab(int tab) {
	}

	private void initTabActions(final int[] tabNameResIDs) {
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Finds the tab whose resolved name matches the tag, ignoring case. It clears the
				// search text unless the constant says to keep it, then reloads that tab in the
				// background.
				int i = 0;
				for (int tabNameResID : tabNameResIDs) {
					if (!tabId.equalsIgnoreCase(getResources().getString(tabNameResID))) {
						i++;
						continue;
					}
					

					if (!Constants.isKeepSearchWordWhenChangeTab) {
						RecipeSortSearchListBaseActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mClearEditText.setText("");
							}
						});
					}
					RecipeSortSearchListBaseActivity.this.beginLoading();
					new InitTabViewTask().execute(tabNameResID);
					break;
				}
				// Restyles every tab indicator after each change, so that only the newly selected
				// one is highlighted.
				updateTab(tabHost);
			}
		});
	}

	/**
	 * Gives the selected tab the actionbar_bg color and every other tab white. Each indicator must
	 * contain R.id.tv_tab, as the views from createTabView do.
	 */
	private void updateTab(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tv_tab);
			tv.setTextSize(15.0F);
			tv.setGravity(Gravity.CENTER);
			tv.setTypeface(getWWBold2Font());
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(this.getResources().getColor(R.color.actionbar_bg));
			} else {
				tv.setTextColor(this.getResources().getColorStateList(android.R.color.white));
			}

		}
	}

	private View createTabView(String text) {
		View view = LayoutInflater.from(this).inflate(R.layout.food_tab_indicator, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_tab);
		tv.setText(text);
		return view;
	}

	/**
	 * Replaces a tab's adapter; the change takes effect the next time initTabView runs for that
	 * tab.
	 */
	protected void resetAdapter(int tabName, BaseSortAdapter adapter) {
		this.tabnameAdapterMap.put(tabName, adapter);

	}

	/**
	 * Replaces a tab's data list, which the next initTabView or initTabViewForSearch for that tab
	 * will label and sort.
	 */
	protected void resetList(int tabName, List<SortModel> list) {
		this.tabnameDataMap.put(tabName, list);
	}

	/**
	 * Runs on the background thread when started by InitTabViewTask, and on the calling thread
	 * when started by initTabs. It makes the tab current, toggles its empty message, builds
	 * sourceDataList by sort type, posts it to the adapter and then reapplies any search text.
	 */
	protected void initTabView(final int tabname) {
		this.currentTab = tabname;
		this.currentSortType = tabnameSorttypeMap.get(tabname);

		this.sortListView = this.tabnameListviewMap.get(tabname);

		List<SortModel> list = this.tabnameDataMap.get(tabname);

		if (list == null || list.size() == 0) {
			final int messageResID = this.tabnameMessageMap.get(tabname);
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					findViewById(messageResID).setVisibility(View.VISIBLE);
				}
			});
		} else {
			final int messageResID = this.tabnameMessageMap.get(tabname);
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					findViewById(messageResID).setVisibility(View.INVISIBLE);
				}
			});
		}

		switch (tabnameSorttypeMap.get(tabname)) {
		case 0:
			// A null list becomes an empty list, so the sort and the adapter still get a valid
			// list.
			if (list != null) {
				if (this.isUseFilledDataByChar) {
					sourceDataList = this.filledDataByChar(list);
				} else {
					sourceDataList = list;
				}
			} else {
				sourceDataList = new ArrayList<SortModel>();
			}


			Collections.sort(sourceDataList, pinyinComparator);
			break;

		case 1:
			if (list != null) {
				sourceDataList = this.filledDataByDate(list);
			} else {
				sourceDataList = new ArrayList<SortModel>();
			}

			// keep a single entry per name and day
			List<SortModel> tmpList = new ArrayList<SortModel>();
			// Collects every distinct name and every yyyy-MM-dd day, then for each day and name
			// keeps the element that dateComparator orders first. Example: "Soup" added twice on
			// one day and once the next day leaves two entries. Models whose name is null never
			// match a key and are dropped. The work grows as days × names × list size.
			if (sourceDataList != null && sourceDataList.size() > 0) {
				Set<String> tmpKey = new HashSet<String>();
				for (SortModel model : sourceDataList) {
					tmpKey.add(model.getName());
				}

				Set<String> tmpDate = new HashSet<String>();
				// Day boundaries use the device's default time zone.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				for (SortModel model : sourceDataList) {
					tmpDate.add(format.format(model.getAddDate()));
				}

				List<SortModel> sameDayModels = null;

				for (String day : tmpDate) {
					sameDayModels = new ArrayList<SortModel>();
					for (SortModel model : sourceDataList) {
						if (day.equals(format.format(model.getAddDate()))) {
							sameDayModels.add(model);
						}
					}

					List<SortModel> sameNameModels = null;
					for (String key : tmpKey) {
						sameNameModels = new ArrayList<SortModel>();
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

				sourceDataList = tmpList;
			}

			// Applies the final date order after deduplication.
			Collections.sort(sourceDataList, dateComparator);

			break;
		}

		// The adapter's list and setAdapter are both posted to the UI thread.
		final BaseSortAdapter tabAdapter = this.tabnameAdapterMap.get(tabname);
		// These locals are captured so the posted Runnable binds this call's adapter and list even
		// if the fields change before it runs.
		final ListView tabListView = sortListView;
		final List<SortModel> tabList = sourceDataList;
		// Set right away, so side-bar jumps and in-memory searches act on the new tab.
		this.sortAdapter = tabAdapter;
		
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				tabAdapter.setList(tabList);
				tabListView.setAdapter(tabAdapter);
			}
		});

		// Reapplies the current search text to the new tab: word-by-word name matching for type 0,
		// and substring or pinyin-prefix matching for type 1.
		if (mClearEditText.getText() != null && !mClearEditText.getText().toString().equals("")) {
			switch (tabnameSorttypeMap.get(tabname)) {
			case 0:
				filterDataByChar(mClearEditText.getText().toString().trim(), this.sortAdapter);
				break;

			case 1:
				filterDataByDate(mClearEditText.getText().toString().trim(), this.sortAdapter);
				break;
			}
		}
	}

	/**
	 * Shows database search results in a separate list view. It always uses first-letter labels
	 * and pinyin order, whatever the tab's sort type. It expects the search adapter under key 0 of
	 * the adapter map and search list views under keys 0 and 1. When the list is null,
	 * sourceDataList keeps its previous contents.
	 */
	protected void initTabViewForSearch(final int tabname) {

		List<SortModel> list = this.tabnameDataMap.get(tabname);

		if (list == null || list.size() == 0) {
			final int messageResID = this.tabnameMessageMap.get(tabname);
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					findViewById(messageResID).setVisibility(View.VISIBLE);
				}
			});
		} else {
			final int messageResID = this.tabnameMessageMap.get(tabname);
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					findViewById(messageResID).setVisibility(View.INVISIBLE);
				}
			});
		}
		if (list != null) {

			if (this.isUseFilledDataByChar) {
				sourceDataList = this.filledDataByChar(list);
			} else {
				sourceDataList = list;
			}
		}


		Collections.sort(sourceDataList, pinyinComparator);

		searchSortAdapter = this.tabnameAdapterMap.get(0);
		// The list is handed to the adapter on this thread, while setAdapter and the visibility
		// changes are posted to the UI thread.
		searchSortAdapter.setList(sourceDataList);
		
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Recent uses list view key 0 and Favorites uses key 1. For any other tab,
				// lvSearchAll keeps its previous value.
				if (currentTab == R.string.Recipe_Recently_Added) {
					lvSearchAll=tabnameListviewMap.get(0);
				} else if (currentTab == R.string.Favorites) {
					lvSearchAll=tabnameListviewMap.get(1);
				}
				lvSearchAll.setAdapter(searchSortAdapter);
				lvSearchAll.setVisibility(View.VISIBLE);
				tabnameListviewMap.get(currentTab).setVisibility(View.GONE);
				
				
			}
		});
	}

	/**
	 * Upper-cases the first character of each name and keeps it as the sort letter if it is A–Z,
	 * or uses "#" otherwise. Example: "apple pie" gives "A", "3-bean salad" gives "#", and an
	 * empty name gives "#". The list is changed in place and returned.
	 */
	private List<SortModel> filledDataByChar(List<SortModel> foods) {
		long b = System.currentTimeMillis();
		String pinyin;
		String sortString;
		for (SortModel food : foods) {

			pinyin = food.getName();

			sortString = "";
			if (!TextUtils.isEmpty(pinyin)) {
				sortString = pinyin.substring(0, 1).toUpperCase();
			}

			if (sortString.matches("[A-Z]")) {
				food.setSortLetters(sortString.toUpperCase());
			} else {
				food.setSortLetters("#");
			}
		}
		// Logs the elapsed milliseconds.
		LogUtils.e("\u52a0\u8f7d\u65f6\u6392\u5e8f\u65f6\u95f4\u4e3a=" + (System.currentTimeMillis() - b));
		return foods;
	}

	/**
	 * Labels each item as today, yesterday, or a formatted date. For yesterday, one day is added
	 * to the add date and compared with now: an item added at 23:00 the previous day moves to
	 * today and gets the yesterday label.
	 */
	private List<SortModel> filledDataByDate(List<SortModel> foods) {
		for (SortModel food : foods) {
			Date addDate = food.getAddDate();

			Calendar currentCalendar = Calendar.getInstance();
			Calendar addCalendar = Calendar.getInstance();
			addCalendar.setTime(addDate);

			if (DateUtils.isSameDay(currentCalendar, addCalendar)) {
				food.setSortLetters(this.getResources().getString(R.string.item_today));
				continue;
			}

			Calendar yesterdayCalendar = Calendar.getInstance();
			yesterdayCalendar.setTime(addDate);
			yesterdayCalendar.add(Calendar.DAY_OF_MONTH, 1);

			if (DateUtils.isSameDay(currentCalendar, yesterdayCalendar)) {
				food.setSortLetters(this.getResources().getString(R.string.item_yesterday));
				continue;
			}

			food.setSortLetters(CustomAppUtils.formatFoodListDate(addDate));
		}

		return foods;
	}

	/**
	 * Replaces the filter that init fetched from FilterManager.
	 */
	protected void setFilterNameType(FilterName filterName) {
		this.filterName = filterName;
	}

	/**
	 * Splits the search into words, and each word must appear in the filtered name in order,
	 * because the name is cut just past each match. Example: for the name "chicken rice soup", the
	 * words ["chicken","soup"] match, but ["rice","chicken"] fail since only " soup" is left after
	 * "rice".
	 */
	private void filterDataByChar(String filterStr, final BaseSortAdapter adapter) {

		long b = System.currentTimeMillis();

		final List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList.addAll(sourceDataList);
		} else {

			// Fetched on demand in case setFilterNameType cleared the filter.
			if (this.filterName == null) {
				this.filterName = FilterManager.getInstance().getFilter(this);
			}


			List<String> filterStrList = this.filterName.filterSearchNameToList(filterStr);

			filterDateList.clear();

			for (SortModel sortModel : sourceDataList) {

				String name = this.filterName.filterName(sortModel.getName());

				
				boolean isExist = true;
				for (String searchWord : filterStrList) {
					int pos = name.indexOf(searchWord);
					if (pos != -1 || name.startsWith(searchWord)) {
						name = name.substring(pos + searchWord.length());
						continue;
					} else {
						isExist = false;
						break;
					}

				}
				if (isExist) {
					filterDateList.add(sortModel);
				}
			}

		}

		LogUtils.e("\u67e5\u8be2\u65f6\u6392\u5e8f\u65f6\u95f4\u4e3a=" + (System.currentTimeMillis() - b));

		// Matches are put back into pinyin order before being posted to the adapter.
		Collections.sort(filterDateList, pinyinComparator);

		LogUtils.e("\u67e5\u8be2\u65f6\u6392\u5e8f\u65f6\u95f4\u4e3a=" + (System.currentTimeMillis() - b));

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adapter.updateListView(filterDateList);
			}
		});
		// The empty message is chosen by currentTab, not by the tab the adapter belongs to.
		this.showIsEmptyMessage(filterDateList, currentTab);
		LogUtils.e("\u67e5\u8be2\u65f6\u6392\u5e8f\u65f6\u95f4\u4e3a=" + (System.currentTimeMillis() - b));
	}

	/**
	 * A lower-cased name matches if it contains the lower-cased filter, or if its pinyin from
	 * getSelling starts with it. Items with empty names are skipped. Results are kept in date
	 * order.
	 */
	private void filterDataByDate(String filterStr, final BaseSortAdapter adapter) {

		final List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList.addAll(sourceDataList);
		} else {
			filterStr = filterStr.toLowerCase();

			filterDateList.clear();
			for (SortModel sortModel : sourceDataList) {
				String name;

				if (!TextUtils.isEmpty(sortModel.getName())) {

					name = sortModel.getName().toLowerCase();

					if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}
		}

		Collections.sort(filterDateList, dateComparator);
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adapter.updateListView(filterDateList);
			}
		});
		this.showIsEmptyMessage(filterDateList, currentTab);
	}

	/**
	 * INVISIBLE, unlike GONE, keeps the message's layout space when the list has items.
	 */
	private void showIsEmptyMessage(List<SortModel> list, int tabname) {
		if (list == null || list.size() == 0) {
			final int messageResID = this.tabnameMessageMap.get(tabname);
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					findViewById(messageResID).setVisibility(View.VISIBLE);
				}
			});
		} else {
			final int messageResID = this.tabnameMessageMap.get(tabname);
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					findViewById(messageResID).setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Takes one tab resource ID. The background thread runs handleCurrentTab and initTabView in
	 * that order, and onPostExecute calls endLoading on the UI thread.
	 */
	public class InitTabViewTask extends AsyncTask<Integer, Void, Void> {
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			RecipeSortSearchListBaseActivity.this.endLoading();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			RecipeSortSearchListBaseActivity.this.handleCurrentTab(params[0]);
			RecipeSortSearchListBaseActivity.this.initTabView(params[0]);

			return null;
		}
	}

	/**
	 * Searches with the text in params[0]. Sort type 0 filters in memory unless the Favorites tab
	 * is current, and the Favorites case and sort type 1 query the database instead.
	 */
	private class SearchEditTextTask extends AsyncTask<String, Void, Void> {
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			RecipeSortSearchListBaseActivity.this.endLoading();
		}

		@Override
		protected Void doInBackground(String... params) {
			RecipeSortSearchListBaseActivity.this.isSearch = true;

			switch (RecipeSortSearchListBaseActivity.this.currentSortType) {
			case 0:
				if (RecipeSortSearchListBaseActivity.this.currentTab == R.string.Favorites) {
					
					RecipeSortSearchListBaseActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							favoriteFrameF.setVisibility(View.VISIBLE);
						}
					});
					// The normalized keyword is wrapped in % wildcards before being passed to the
					// database query.
					String keyword = "%" + RecipeSortSearchListBaseActivity.this.filterName.filterSearchName(params[0]) + "%";

					final List<SortModel> allFoodList = RecipeSortSearchListBaseActivity.this.dbHandler.getAllRecipeFromDBByKeyword(keyword);

					// The tab's stored list becomes the search results, so a later initTabView for
					// Favorites sorts these results unless handleCurrentTab reloads the data.
					RecipeSortSearchListBaseActivity.this.resetList(R.string.Favorites, allFoodList);

					RecipeSortSearchListBaseActivity.this.initTabViewForSearch(R.string.Favorites);
				} else {
						
					// Filters the already loaded list of the current tab through its adapter.
					RecipeSortSearchListBaseActivity.this.filterDataByChar(params[0], RecipeSortSearchListBaseActivity.this.sortAdapter);
				}
				break;

			// Every sort-type-1 search queries the database and stores the results under the
			// recently-added tab, whichever tab is current.
			case 1:
				RecipeSortSearchListBaseActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						recentFrameF.setVisibility(View.VISIBLE);
					}
				});
				
				String keyword = "%" + RecipeSortSearchListBaseActivity.this.filterName.filterSearchName(params[0]) + "%";

				final List<SortModel> allFoodList = RecipeSortSearchListBaseActivity.this.dbHandler.getAllRecipeFromDBByKeyword(keyword);

				RecipeSortSearchListBaseActivity.this.resetList(R.string.Recipe_Recently_Added, allFoodList);

				RecipeSortSearchListBaseActivity.this.initTabViewForSearch(R.string.Recipe_Recently_Added);
				break;
			}
			return null;
		}
	}

}
