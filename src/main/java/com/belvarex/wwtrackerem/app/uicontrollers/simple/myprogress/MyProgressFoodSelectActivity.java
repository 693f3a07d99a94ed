/*
 * Lets the user pick which foods from one meal time on one day are tracked, then saves the
 * difference from the starting selection to the web service or straight to the local food
 * database. onCreate reads the meal item from the intent, loads that day's meal rows through
 * MyProgressDBHelper and shows them in one pinned section. Taps toggle ids in selectedList, and
 * the save bar shows only while that list differs from the original ids. Saving builds
 * mealProgressesRequest in getAllChangedData, sends it when a connection exists, and falls back to
 * local writes when there is none or the call fails; the lock flag keeps a second tap from
 * starting another save.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseActionBarActivity;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodPortion;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodTracker;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.MealProgressesRequest;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.ProgressTrackerRequest;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ProgressTrackerResponse;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress.adapter.MyProgressFoodSelectAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MyProgressFoodSelectActivity extends BaseActionBarActivity implements
        View.OnClickListener {

    /**
     * Section map handed to the adapter; it holds a single entry, keyed by the meal name, whose
     * value is the same list as the field below.
     */
    HashMap<String, List<MyProgressMealBean>> hashMap;
    /**
     * Rows loaded for the meal time and track date; both getAllChangedData and addTrackerToLocal
     * walk this list to find what changed.
     */
    List<MyProgressMealBean> list;
    PinnedSectionListView listView;
    MyProgressFoodSelectAdapter adapter;
    ImageView leftArrow;
    TextView btnSave;
    TextView tvTop;
    MyProgressDBHelper dbHelper;
    ActionBar actionBar;
    private TextView actionBarTextView;
    /**
     * Working selection of meal ids, filled from a copy of the item's original ids so toggling
     * never adds or removes entries in mealItem's own list.
     */
    List<Long> selectedList;
    /**
     * Meal time, track date, track id and originally selected ids passed in through the "serial"
     * intent extra; every later step reads it.
     */
    MyProgressMealItem mealItem;
    private Date createDate;
    /**
     * Built by getAllChangedData on each save and read later by the network call, so it must be
     * rebuilt before addTrackerToServer runs.
     */
    MealProgressesRequest mealProgressesRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom bar view is set up before setContentView, and the title and back arrow are
        // looked up inside that custom view rather than in the content layout.
        actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.simple_bar_myprogress);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setIcon(null);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.simple_bar_bg));
        actionBar.setDisplayUseLogoEnabled(false);

        // initializer actionBarTitle
        actionBarTextView = (TextView) actionBar.getCustomView().findViewById(
                R.id.barTitleTx);

        leftArrow = (ImageView) actionBar.getCustomView().findViewById(
                R.id.leftArrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setContentView(R.layout.myprogress_meal_select);

        listView = (PinnedSectionListView) findViewById(R.id.lv_myprogress_select);

        btnSave = (TextView) findViewById(R.id.btn_top);
        tvTop = (TextView) findViewById(R.id.tv_top);

        btnSave.setOnClickListener(this);

        // initDB1 runs before dbUtilsForFood is handed to the helper and used by the queries
        // further down.
        initDB1();
        dbHelper = new MyProgressDBHelper(dbUtilsForFood);

        // Everything after this reads mealItem, so the activity relies on the intent carrying this
        // extra.
        if (getIntent().hasExtra("serial")) {
            mealItem = (MyProgressMealItem) getIntent().getSerializableExtra("serial");
        }
        // The title is the myprogress_select format string filled with the localized name that
        // Constants maps from the meal time id.
        actionBarTextView.setText(String.format(getResources().getString(R.string.myprogress_select), getResources().getString(Constants.MyPorgress_MealType.getMealName(mealItem.getMealTimeId()))));
        // A LinkedHashMap keeps sections in insertion order for the adapter.
        hashMap = new LinkedHashMap<String, List<MyProgressMealBean>>();
        adapter = new MyProgressFoodSelectAdapter(this);
        selectedList = new ArrayList<Long>();

        listView.setAdapter(adapter);

        // Original ids are copied only when present; selectedList stays empty otherwise.
        if (mealItem.getSelectIds() != null) {
            selectedList.addAll(mealItem.getSelectIds());
        }
        list = dbHelper.getMeal(mealItem.getMealTimeId(), mealItem.getTrackDate());

        hashMap.put(mealItem.getMealName(), list);
        adapter.setData(hashMap, selectedList, mealItem.getMealTimeId());

        // A tap toggles the row's meal id in and out of selectedList and refreshes the adapter;
        // rows whose meal is null are not toggled.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                if (adapter.getItem(position).meal != null) {
                    if (selectedList.contains(adapter
                            .getItem(position).meal.getId())) {
                        selectedList.remove(adapter
                                .getItem(position).meal.getId());
                    } else {
                        selectedList.add(adapter
                                .getItem(position).meal.getId());
                    }
                    adapter.setSelectedItem(selectedList);

                    // The save bar is hidden whenever the selection matches the starting one
                    // again, e.g. tapping an item twice brings it back to hidden.
                    if (selectedItemIssame()) {
                        findViewById(R.id.ly_top).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ly_top).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Re-enables saving for this instance.
        lock = false;
    }

    /**
     * Treats both lists as sets of ids: unequal sizes differ at once, otherwise both are sorted
     * ascending in place and compared position by position. Example: original [5, 3] and current
     * [3, 5] both sort to [3, 5], so the result is true. Sorting reorders mealItem's id list but
     * does not change its contents.
     */
    public boolean selectedItemIssame() {
        boolean res = true;

        if (mealItem.getSelectIds().size() != selectedList.size()) {

            res = false;
        } else {
            Collections.sort(selectedList, comparator);
            Collections.sort(mealItem.getSelectIds(), comparator);

            for (int i = 0; i < mealItem.getSelectIds().size(); i++) {
                if (!mealItem.getSelectIds().get(i).equals(selectedList.get(i))) {
                    res = false;
                }
            }
        }

        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_top:
                if (!lock) {
                    lock = true;

                    // Must run before either save path because it also builds
                    // mealProgressesRequest. The point sum is non-zero only for meal time 4, so
                    // result code 100 is set only there, e.g. two selected foods worth 3 and 4
                    // points give 7.
                    int value = getAllChangedData();
                    if (value >= 7) {
                        setResult(100);
                    }
                    // With a connection the lock stays set until the network handler's success or
                    // failure callback clears it; the offline path clears it right away.
                    if (CustomAppUtils.hasConnectivity(this)) {
                        addTrackerToServer();
                    } else {
                        addTrackerToLocal();

                        lock = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows loading, sends the prepared change list through updateSelectedMeals, and on success
     * mirrors each returned progress into the local FoodTracker table before closing; on failure
     * it writes the changes locally instead.
     */
    private void addTrackerToServer() {
        beginLoading();
        new CustomAppUtils.NetWorkHandler(this) {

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
                ResultEntity resultEntity = wwemWebservice
                        .updateSelectedMeals(mealProgressesRequest);
                CustomAppUtils.testCallAPIFailCase(resultEntity);

                return resultEntity;
            }

            @Override
            protected void afterSuccess(ResultEntity resultEntity) {
                // The response object is read under a fixed key and cast to
                // ProgressTrackerResponse; its list of progress entries drives the local sync.
                ProgressTrackerResponse response = (ProgressTrackerResponse) resultEntity
                        .getResponseObject("GET_RESPONSE_OBJ_KEY");

                List<ProgressTrackerRequest> trackerResponses = response.getMealProgresses();

                // Each returned entry is matched against local rows by food id, tracker mode 1,
                // meal time and type, with the id inside the range derived from the entry's id as
                // a date; matching rows are updated in place, otherwise a fresh row is saved.
                for (ProgressTrackerRequest progressTrackerRes : trackerResponses) {
                    FoodTracker foodTracker = new FoodTracker();
                    foodTracker.setArchived(progressTrackerRes.getArchived());
                    foodTracker.setFoodId(progressTrackerRes.getFoodId());
                    foodTracker.setId(progressTrackerRes.getId());
                    foodTracker.setTrackerMode(1);
                    foodTracker.setMealTimeId(progressTrackerRes.getMealTime());
                    foodTracker.setPortionId(progressTrackerRes.getPortionId());
                    foodTracker.setPv1Points(progressTrackerRes.getPoint());
                    foodTracker.setPv2Points(progressTrackerRes.getPoint());
                    // The server id doubles as a millisecond timestamp for the record date and for
                    // the range lookup.
                    foodTracker.setRecordDate(new Date(progressTrackerRes.getId()));
                    foodTracker.setServings(progressTrackerRes.getServings());
                    foodTracker.setServingsFractionId(progressTrackerRes
                            .getServingsFractionId());
                    foodTracker.setServingsWhole(progressTrackerRes.getServingsWhole());
                    foodTracker.setType(progressTrackerRes.getType());
                    foodTracker.setScanned(progressTrackerRes.getScanned() == null ? 0
                            : progressTrackerRes.getScanned());
                    foodTracker.setLastModifiedDate(new Date(progressTrackerRes.getCreatedDate()));
                    // The two array values are used as the lower and upper bounds on the local id
                    // in the query below.
                    long[] dateLong = CustomAppUtils.convertDateToLongRangeArray(new Date(progressTrackerRes.getId()));
                    try {
                        List<FoodTracker> foodTrackers = dbUtilsForFood
                                .findAll(Selector.from(FoodTracker.class)
                                        .where("food_id", "=", progressTrackerRes.getFoodId())
                                        .and("tracker_mode", "=", 1)
                                        .and("meal_time_id", "=", progressTrackerRes.getMealTime())
                                        .and("type", "=", progressTrackerRes.getType())
                                        .and("id", ">=", dateLong[0])
                                        .and("id", "<=", dateLong[1]));

                        if ((foodTrackers != null && foodTrackers.size() > 0)) {
                            for (FoodTracker foodTracker2 : foodTrackers) {
                                //then is update
                                LogUtils.e("MyProgress update foodTracker2 -> id:" + foodTracker2.getId() + " food id:" + foodTracker2.getFoodId() + " archived : " + foodTracker2.getArchived());
                                foodTracker2.setArchived(progressTrackerRes.getArchived());
                                foodTracker2.setServingsWhole(progressTrackerRes.getServingsWhole());
                                foodTracker2.setServingsFractionId(progressTrackerRes.getServingsFractionId());
                                foodTracker2.setRecordDate(new Date(progressTrackerRes.getId()));
                                foodTracker2.setLastModifiedDate(new Date());
                                foodTracker2.setPortionId(progressTrackerRes.getPortionId());
                                foodTracker2.setPv1Points(progressTrackerRes.getPoint());
                                foodTracker2.setPv2Points(progressTrackerRes.getPoint());
                                foodTracker2.setScanned(progressTrackerRes.getScanned() == null ? 0
                                        : progressTrackerRes.getScanned());
                                foodTracker2.setLastModifiedDate(new Date(progressTrackerRes.getCreatedDate()));
                                dbUtilsForFood.update(foodTracker2);
                            }
                        } else {
                            //then is insert
                            LogUtils.e("MyProgress save foodTracker -> id:" + foodTracker.getId() + " food id:" + foodTracker.getFoodId() + " archived : " + foodTracker.getArchived());
                            dbUtilsForFood.saveOrUpdate(foodTracker);
                        }
                    } catch (DbException e1) {
                        e1.printStackTrace();
                    }
                }

                // The lock is released after finish so no further save starts from this screen.
                finish();

                lock = false;
            }

            @Override
            protected void afterFail() {
                // A failed call writes the same changes locally, and addTrackerToLocal itself
                // finishes the activity.
                addTrackerToLocal();

                lock = false;
            }
        }.begin();
    }

    /**
     * Orders ids ascending using comparisons instead of subtraction, so large long values cannot
     * overflow into a wrong sign.
     */
    Comparator<Long> comparator = new Comparator<Long>() {

        @Override
        public int compare(Long lhs, Long rhs) {
            return lhs > rhs ? 1 : (lhs < rhs) ? -1 : 0;
        }
    };
    /**
     * Guards against overlapping saves; set on a save tap and cleared once the chosen save path
     * completes.
     */
    private boolean lock = false;


    /**
     * Builds one request entry for a meal row. The portion lookup matches FoodPortion.id to the
     * meal's id and falls back to -1 when nothing is found or the query throws.
     */
    private ProgressTrackerRequest initRequest(MyProgressMealBean mealBean) {
        ProgressTrackerRequest progressTrackerRequest = new ProgressTrackerRequest();
        Long portionId = Long.valueOf(-1);
        try {
            FoodPortion foodPortion = dbUtilsForFood
                    .findFirst(Selector.from(FoodPortion.class)
                            .where("id", "=", mealBean.getId()));

            if (foodPortion != null) {
                portionId = foodPortion.getId();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Meal time 4 is sent as meal time 3; every other id is sent unchanged.
        if (mealItem.getMealTimeId() == 4) {
            progressTrackerRequest.setMealTime(3);
        } else {
            progressTrackerRequest.setMealTime(mealItem.getMealTimeId());
        }

        progressTrackerRequest.setPoint(mealBean.getPv2_point());
        progressTrackerRequest.setType(mealBean.getType());
        progressTrackerRequest.setFoodId(mealBean.getId());
        progressTrackerRequest.setCreatedDate(mealItem.getTrackDate().getTime());
        progressTrackerRequest.setPortionId(portionId);
        // Every entry is sent as one unscanned serving, with whole and fraction parts taken from
        // the meal row.
        progressTrackerRequest.setServings(1.0f);
        progressTrackerRequest.setScanned(0);

        progressTrackerRequest.setServingsFractionId(mealBean.getServing_fraction_id());
        progressTrackerRequest.setServingsWhole(mealBean.getServing_whole());

        return progressTrackerRequest;
    }

    /**
     * Compares each row against the original and current selections: a newly selected id becomes a
     * request without an id, and a deselected id becomes a request carrying the row's track id so
     * the existing entry is targeted. Unchanged rows add nothing. Returns the summed pv2 points of
     * selected rows, only for meal time 4.
     */
    private int getAllChangedData() {
        int point = 0;
        mealProgressesRequest = new MealProgressesRequest();
        List<ProgressTrackerRequest> changedMealBean = new ArrayList<ProgressTrackerRequest>();
        for (int i = 0; i < list.size(); i++) {
            MyProgressMealBean mealBean = list.get(i);
            if (selectedList.contains(mealBean.getId())
                    && !mealItem.getSelectIds().contains(mealBean.getId())) {
                changedMealBean.add(initRequest(mealBean));
            }

            if (!selectedList.contains(mealBean.getId())
                    && mealItem.getSelectIds().contains(mealBean.getId())) {
                ProgressTrackerRequest pr = initRequest(mealBean);
                pr.setId(mealBean.getTrackId());
                changedMealBean.add(pr);
            }

            if (mealItem.getMealTimeId() == 4
                    && selectedList.contains(mealBean.getId())) {
                LogUtils.v("" + mealBean.getPv2_point());
                point += mealBean.getPv2_point();
            }
        }
        mealProgressesRequest.setMealProgresses(changedMealBean);
        return point;
    }

    /**
     * Offline counterpart of the server sync: inserts a FoodTracker for each newly selected row
     * and asks the helper to update the tracker for each deselected row, then closes the activity.
     */
    private void addTrackerToLocal() {
        createDate = new Date();
        for (int i = 0; i < list.size(); i++) {
            MyProgressMealBean mealBean = list.get(i);
            if (selectedList.contains(mealBean.getId())
                    && !mealItem.getSelectIds().contains(mealBean.getId())) {
                Long portionId = Long.valueOf(-1);
                try {
                    FoodPortion foodPortion = dbUtilsForFood
                            .findFirst(Selector.from(FoodPortion.class)
                                    .where("id", "=", mealBean.getId()));

                    if (foodPortion != null) {
                        portionId = foodPortion.getId();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // New rows start unarchived with tracker mode 1, one serving and the same creation
                // time for the whole save.
                FoodTracker foodTracker = new FoodTracker();
                foodTracker.setArchived(0);
                foodTracker.setFoodId(mealBean.getId());
                // With no existing track id, ids come from the current time plus the row index;
                // otherwise from trackId + index + 1. Example: trackId 1000 and a row at index 2
                // give id 1003. Adding the index keeps ids distinct among rows saved together.
                if (mealItem.getTrackId() <= 0) {
                    foodTracker.setId(createDate.getTime() + i);
                } else {
                    foodTracker.setId(mealItem.getTrackId() + i + 1);
                }
                foodTracker.setTrackerMode(1);
                foodTracker.setLastModifiedDate(createDate);

                // Meal time 4 is stored as 3, matching the mapping used for server requests.
                if (mealItem.getMealTimeId() == 4) {
                    foodTracker.setMealTimeId(3);
                } else {
                    foodTracker.setMealTimeId(mealItem.getMealTimeId());
                }

                foodTracker.setPortionId(portionId);
                foodTracker.setPv1Points(mealBean.getPv2_point());
                foodTracker.setPv2Points(mealBean.getPv2_point());
                foodTracker.setRecordDate(new Date(mealItem.getTrackId() + i + 1));
                foodTracker.setServings(1.0f);
                foodTracker.setScanned(0);

                foodTracker.setServingsFractionId(mealBean.getServing_fraction_id());
                foodTracker.setServingsWhole(mealBean.getServing_whole());
                foodTracker.setType(mealBean.getType());
                LogUtils.v(foodTracker.toString());
                try {
                    dbHelper.insertFoodTracker(foodTracker);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            // Deselected rows are passed to the helper by food id, track date and type rather than
            // by tracker id.
            if (!selectedList.contains(mealBean.getId())
                    && mealItem.getSelectIds().contains(mealBean.getId())) {
                try {
                    dbHelper.updateFoodTracker(mealBean.getId(), mealItem.getTrackDate(), mealBean.getType());
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }

        // Finishing here means the caller of this method does not need to close the screen itself.
        finish();
    }
}
