/*
 * Shows a day-by-day food log as a swipeable pager of up to 14 pages, one per calendar day from
 * the user's first start date up to today, with the newest day on the last page. onCreateView
 * builds the views, then either settles the start date through setFirstSimpleDate or goes straight
 * to getPageCount, which inflates one list page per day into MyViewPagerAdapter. Every page's list
 * uses one shared MyProgressMainAdapter over one meal list. initData refills that list for
 * whichever day the pager shows, and it runs after an arrow tap, a swipe, onShow and onResume.
 * Tapping a meal opens the food-select screen, and the motivation text is sent to the server and
 * kept locally.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.UpdateUserSettings;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleBaseFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress.adapter.MyProgressMainAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

/**
 * MyProgressFragment: Simple my progress page, one list page per tracked day.
 */
public class MyProgressFragment extends SimpleBaseFragment implements View.OnClickListener {
    /**
     * Parallel to mealIcon and mealIconSelected: index i is meal time id i, used by initData both
     * for the five meal rows and as the keys into the day's tracker map.
     */
    private String[] mealStr = null;
    private Context mContext;
    private ListView listView;
    MyViewPagerAdapter adapter;
    /**
     * Holds one page view per tracked day; initData maps the current item index to a date.
     */
    private ViewPager viewPager;//页卡内容
    /**
     * Page views built by getPageCount and handed to the pager adapter.
     */
    ArrayList<View> viewList;

    private TextView tvDate;
    private EditText motivationText;
    private ImageView ivLeft;
    private ImageView ivRight;
    /**
     * The single backing list of meal rows, cleared and refilled by initData and shown by every
     * page's ListView.
     */
    private List<MyProgressMealItem> list;
    MyProgressMainAdapter myProgressMainAdapter;

    MyProgressDBHelper dbHelper;

    private int[] mealIcon;
    private int[] mealIconSelected;

    /**
     * Today's time in milliseconds as set by getPageCount, possibly moved a day or two ahead;
     * initData counts page dates back from its midnight.
     */
    long nowDate;
    /**
     * Number of day pages: 14 until getPageCount clamps it into the range 1..14.
     */
    int pagecount = 14;
    /**
     * True while the start date comes from the local setting rather than the server; it decides
     * what setFirstSimpleDate uploads and how it stores the reply.
     */
    private boolean useLocalFisrtSimpleStartDate1 = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initDB1 runs before the helper is built from dbUtilsForFood; initData reads each day's
        // food tracker through dbHelper.
        initDB1();
        dbHelper = new MyProgressDBHelper(dbUtilsForFood);

        mealStr = new String[]{
                getResources().getString(R.string.myProgressSectionBreakfast),
                getResources().getString(R.string.myProgressSectionLunch),
                getResources().getString(R.string.myProgressSectionDinner),
                getResources().getString(R.string.myProgressSectionSnack),
                getResources().getString(R.string.myProgressSectionIndulgence)};
        mealIcon = new int[]{
                R.drawable.myprogress_breakfast_default, R.drawable.myprogress_lunch_default, R.drawable.myprogress_dinner_default, R.drawable.myprogress_snack_default, R.drawable.myprogress_indulge_default
        };
        mealIconSelected = new int[]{
                R.drawable.myprogress_breakfast_select, R.drawable.myprogress_lunch_select, R.drawable.myprogress_dinner_select, R.drawable.myprogress_snack_select, R.drawable.myprogress_indulge_select
        };
    }

    /** Posts getPageCount to the UI thread while the fragment is still attached. */
    private void getPageCountOnUiThread() {
        // getPageCount touches views and the activity, so nothing is posted without an activity,
        // and the Runnable checks again because the fragment may be detached before it runs.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getPageCount();
                    }
                }
            });
        }
    }

    private void getPageCount() {
        // Server start date first, then the local fallback; a value below 1 means unset.
        long regDate = CommonSettingProvider.PersonalInfo.getFirstSimpleStartDate(getActivity());
        if (regDate < 1) {
            regDate = CommonSettingProvider.PersonalInfo.getFirstSimpleStartDateLocal(getActivity());
        }
        nowDate = new Date().getTime();
        // With no start date at all, both dates become tomorrow (or the day after, from 18:00), so
        // the span is zero days, one page results, and that page shows the later date.
        if (regDate < 1) {
            nowDate += DateUtils.MILLIS_PER_DAY;
            regDate = nowDate;
            if (new Date().getHours() >= 18) {
                nowDate += DateUtils.MILLIS_PER_DAY;
                regDate += DateUtils.MILLIS_PER_DAY;
            }
        }
        // a start date from 18:00 on today counts from the next day
        if (new Date(regDate).getHours() >= 18) {
            if (DateUtils.isSameDay(new Date(), new Date(regDate))) {
                nowDate += DateUtils.MILLIS_PER_DAY;
                regDate += DateUtils.MILLIS_PER_DAY;
            }
        }


        // Both dates are taken at midnight and rounded, so this is the count of calendar days
        // between them.
        long betweenDays = (long) ((CustomAppUtils.setDateHHmmssTo0(new Date(nowDate)).getTime() - CustomAppUtils.setDateHHmmssTo0(new Date(regDate)).getTime()) / (double) DateUtils.MILLIS_PER_DAY + 0.5);
        // One page per calendar day: start 10:00 Monday, now 22:00 Tuesday gives 1 + 1 = 2 pages.
        betweenDays += 1;

        LogUtils.v("regDate :" + regDate + "--------nowDate :" + nowDate + "---------betweenDays :" + betweenDays);

        // Clamped so the pager holds at most the last 14 days and at least one page.
        if (betweenDays > 14) {
            betweenDays = 14;
        } else if (betweenDays <= 1) {
            betweenDays = 1;
        }
        pagecount = (int) betweenDays;

        viewList = new ArrayList<View>();
        LayoutInflater lf = LayoutInflater.from(mContext);
        // Each page gets its own inflated ListView, but all of them use myProgressMainAdapter, so
        // they show the same rows and initData decides which day those rows belong to.
        for (int i = 0; i < pagecount; i++) {
            View view = lf.inflate(R.layout.myprogress_main_listview, null);
            listView = (ListView) view.findViewById(R.id.lv_myprogress);
            listView.setAdapter(myProgressMainAdapter);
            listView.setOnItemClickListener(onItemClickListener);
            viewList.add(view);
        }
        adapter.setViewList(viewList);

        // Asks for an index one past the last page; ViewPager clamps it to the last page, which is
        // today.
        viewPager.setCurrentItem(pagecount);
        // Attaching the listener after the jump keeps that first move from firing onPageSelected,
        // so initData runs once, below.
        viewPager.setOnPageChangeListener(changeListener);

        initData();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(mContext, MyProgressFoodSelectActivity.class);
            // The tapped row travels as a Serializable extra under "serial", with request code 0.
            intent.putExtra("serial", myProgressMainAdapter.getItem(position));
            startActivityForResult(intent, 0);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 100 shows the warning dialog with an OK button; every result is then
        // passed on to the superclass.
        if (resultCode == 100) {
            final Dialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(Html.fromHtml(getResources().getString(R.string.myprogress_choose_warn)))
                    .setNegativeButton(getResources().getString(R.string.ok),
                            null).create();
            alertDialog.show();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Acts only when the server has no start date. It records now as the local start date if none
     * is kept yet. Online, it uploads that local date and builds the pages once the call ends;
     * offline, it builds them at once from the local date.
     */
    private void setFirstSimpleDate() {
        long regDate = CommonSettingProvider.PersonalInfo.getFirstSimpleStartDate(mContext);
        if (regDate < 1) {
            long localFirst = CommonSettingProvider.PersonalInfo.getFirstSimpleStartDateLocal(mContext);
            if (localFirst < 1) {
                CommonSettingProvider.PersonalInfo.setFirstSimpleStartDateLocal(mContext, new Date().getTime());
            }
            // Marks the local date as the one to upload; the flag is cleared once the server
            // accepts it.
            this.useLocalFisrtSimpleStartDate1 = true;
            if (CustomAppUtils.hasConnectivity(getApp())) {
                beginLoading();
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
                        UpdateUserSettings updateSettings = new UpdateUserSettings();
                        if (useLocalFisrtSimpleStartDate1) {
                            updateSettings.setFirstSimpleStartDate(CommonSettingProvider.PersonalInfo.getFirstSimpleStartDateLocal(mContext));
                        } else {
                            updateSettings.setFirstSimpleStartDate(10);
                        }
                        ResultEntity entity = wwemWebservice.updateUserSettings(updateSettings);
                        CustomAppUtils.testCallAPIFailCase(entity);
                        return entity;
                    }

                    @Override
                    protected void afterSuccess(ResultEntity entity) {
                        // On success the local date becomes the server setting and the local one
                        // is reset to 0, so later reads in getPageCount find the server value
                        // first.
                        if (useLocalFisrtSimpleStartDate1) {
                            CommonSettingProvider.PersonalInfo.setFirstSimpleStartDate(mContext, CommonSettingProvider.PersonalInfo.getFirstSimpleStartDateLocal(mContext));
                            CommonSettingProvider.PersonalInfo.setFirstSimpleStartDateLocal(mContext, 0);
                            useLocalFisrtSimpleStartDate1 = false;
                        } else {
                            // Otherwise the server's firstSimpleStartDate is stored, but only when
                            // the reply carries one.
                            if (entity.map.containsKey("firstSimpleStartDate")) {
                                CommonSettingProvider.PersonalInfo.setFirstSimpleStartDate(mContext, Long.valueOf(entity.map.get("firstSimpleStartDate").toString()));
                            }
                        }
                        // Goes through getPageCountOnUiThread so the pages are built on the UI
                        // thread and only while an activity is attached.
                        getPageCountOnUiThread();
                    }

                    // On failure the dates stay as they were and the pages are built from the local date.
                    @Override
                    protected void afterFail() {
                        getPageCountOnUiThread();
                    }
                }.begin();
            } else {
                getPageCount();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.e("[MyProgressFragment]: onCreateView()");
        View rootView = inflater.inflate(R.layout.fragment_simple_myprogress, container, false);
        // Set here, before getPageCount inflates pages with it and initData reads resources
        // through it.
        mContext = getActivity();
        // The list and its adapter must exist before getPageCount attaches the adapter to every
        // page and before initData fills the list.
        list = new ArrayList<>();
        myProgressMainAdapter = new MyProgressMainAdapter(list);


        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // The pager starts with a count of 0 until getPageCount supplies the page views.
        adapter = new MyViewPagerAdapter();

        viewPager.setAdapter(adapter);

        motivationText = (EditText) rootView.findViewById(R.id.edit_text_progress_motivation);

        tvDate = (TextView) rootView.findViewById(R.id.tv_date);
        ivLeft = (ImageView) rootView.findViewById(R.id.iv_date_left);
        ivRight = (ImageView) rootView.findViewById(R.id.iv_date_right);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        // With no server start date, the date is settled first, which may wait on a network call;
        // otherwise the pages are built at once.
        if (CommonSettingProvider.PersonalInfo.getFirstSimpleStartDate(getActivity()) < 1) {
            setFirstSimpleDate();

        } else {
            getPageCount();
        }

        if (!TextUtils.isEmpty(CommonSettingProvider.PersonalInfo.getExpressReason(getActivity()))) {
            motivationText.setText(CommonSettingProvider.PersonalInfo.getExpressReason(getActivity()));
        }
        motivationText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean rtn = false;
                // The send action or an Enter key event saves the text; returning true consumes
                // the event.
                if (actionId == EditorInfo.IME_ACTION_SEND || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    rtn = true;
                    final String reason = motivationText.getText().toString();
                    beginLoading();
                    // Online, setMotivation ends the loading state when its call finishes;
                    // offline, the text is stored locally and loading ends here.
                    if (CustomAppUtils.hasConnectivity(getActivity())) {
                        setMotivation(reason);
                    } else {
                        CommonSettingProvider.PersonalInfo.setExpressReason(getActivity(), reason);
                        endLoading();
                    }
                    motivationText.clearFocus();
                }
                return rtn;
            }
        });
        // Fills the rows and sets the title; the hosting activity must be a
        // SimpleTabSlideMenuActivity or the cast in onShow throws ClassCastException.
        onShow();
        return rootView;
    }

    private void setMotivation(final String reason) {
        new CustomAppUtils.NetWorkHandler(getActivity()) {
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
                UpdateUserSettings updateSettings = new UpdateUserSettings();
                // A null reason is sent as an empty string.
                updateSettings.setExpressReason(reason == null ? "" : reason);
                ResultEntity entity = wwemWebservice.updateUserSettings(updateSettings);
                CustomAppUtils.testCallAPIFailCase(entity);
                return entity;
            }

            // The local copy is written whether the call succeeds or fails, so it always holds
            // what the user typed.
            @Override
            protected void afterSuccess(ResultEntity entity) {
                CommonSettingProvider.PersonalInfo.setExpressReason(mContext, reason);
            }

            @Override
            protected void afterFail() {
                CommonSettingProvider.PersonalInfo.setExpressReason(mContext, reason);
            }
        }.begin();
    }

    /**
     * Refreshes the meal rows for the current page and sets the action bar title.
     */
    public void onShow() {
        LogUtils.e("[MyProgressFragment]: onShow()");
        initData();
        ((SimpleTabSlideMenuActivity) getActivity()).setActionBarTitle(R.string.my_progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_date_left:
                // The back arrow moves one day earlier unless the pager is on the first page, then
                // reloads the rows for that day.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                    initData();
                }
                break;
            case R.id.iv_date_right:
                // The forward arrow moves one day later; ViewPager clamps an index past the last
                // page to the last page.
                if (viewPager.getCurrentItem() < pagecount) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    initData();
                }
                break;
        }
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Both swipes and arrow taps that change the page land here and reload the rows for
            // the selected day.
            initData();
        }
    };

    /**
     * Hides the back arrow on the first page and the forward arrow on the last; with a single page
     * both are hidden.
     */
    private void initSwitchButton() {
        ivLeft.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        if (viewPager.getCurrentItem() == 0) {
            ivLeft.setVisibility(View.INVISIBLE);
        }
        if (viewPager.getCurrentItem() == pagecount - 1) {
            ivRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("[MyProgressFragment]: onResume()");
        // Reloads the rows each time the fragment resumes, such as after returning from the
        // food-select screen.
        initData();
    }

    /**
     * Builds the five meal rows for the day the pager shows. That day is midnight of nowDate
     * shifted by currentItem - pagecount + 1 days: with 5 pages, page 4 is nowDate's day and page
     * 0 is four days earlier.
     */
    public void initData() {
        LogUtils.v(mContext.getResources().getConfiguration().locale.getCountry() + "??");
        initSwitchButton();
        Calendar cal = new GregorianCalendar();
        cal.setTime(CustomAppUtils.setDateHHmmssTo0(new Date(nowDate)));
        cal.add(Calendar.DATE, viewPager.getCurrentItem() - pagecount + 1);
        tvDate.setText(CustomAppUtils.getFormatedDateString(cal.getTime()));
        // The day's map is keyed by meal index: "i" holds the content text, "i"+"ids" the selected
        // food ids, and "trackerId" the day's tracker shared by every row; a null map leaves each
        // row with only its name, date, ids and icons.
        HashMap<String, Object> map = dbHelper.getFoodTracker(cal.getTime());
        list.clear();
        for (int i = 0; i < mealStr.length; i++) {
            MyProgressMealItem item = new MyProgressMealItem();
            item.setMealName(mealStr[i]);
            if (map != null) {
                if (map.containsKey("" + i)) {
                    item.setMealContent(map.get("" + i).toString());
                }
                if (map.containsKey(i + "ids")) {
                    item.setSelectIds((List<Long>) map.get(i + "ids"));
                }
                if (map.containsKey("trackerId")) {
                    item.setTrackId(Long.valueOf(map.get("trackerId").toString()));
                }
            }
            item.setTrackDate(cal.getTime());
            item.setMealTimeId(i);
            item.setIconResource(mealIcon[i]);
            item.setIconSelectedResource(mealIconSelected[i]);
            list.add(item);
        }
        myProgressMainAdapter.notifyDataSetChanged();
    }

    /**
     * Serves the prebuilt page views by position; until setViewList is called the count is 0, and
     * a page object is matched to its view by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public void setViewList(List<View> list) {
            this.mListViews = list;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (mListViews != null) {
                container.removeView(mListViews.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mListViews != null) {
                container.addView(mListViews.get(position), 0);
                return mListViews.get(position);
            } else {
                return new View(getActivity());
            }
        }

        @Override
        public int getCount() {
            return (mListViews != null ? mListViews.size() : 0);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
