/*
 * Shows either the meals the user created or their favorites in an expandable list, grouped by
 * meal time, with a radio group choosing which one. onResume reads both counts from the local
 * database, updates the labels and visibility, and starts a LoadList AsyncTask. That task builds
 * the groups off the UI thread and then swaps in a new MyMealsAdapter over the shared dataList.
 * Deleting a meal calls the web service on a worker thread when a connection exists, and a Handler
 * brings the result back for the local soft delete; with no connection the local delete runs at
 * once. Removing a favorite archives its food_fav rows locally and, when connected, also reports
 * the change to the server.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.extutils.UIUtil;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealMember;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.shareddataset.Constants.Food_Type;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleBaseFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.adapter.MyMealsAdapter;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.util.MyMealsData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The adapter calls back into onDeleteMeal and removeFavorite with group and child positions.
 * Those positions index dataList, so the fragment edits that same list in place before refreshing
 * or rebuilding the adapter.
 */
public class MyMealsFragment extends SimpleBaseFragment implements MyMealsAdapter.DeleteMealListener, MyMealsAdapter.FavoriteListener {
    public static final String TAG = "MyMealsFragment";
    private TextView noRecords;
    private RelativeLayout btnBreakFast;
    private RelativeLayout btnLunch;
    private RelativeLayout btnDinner;
    private View noFavoritesText;
    private View noFavoritesText2;
    private RadioButton rdUserCreated;
    private RadioButton rdFavorites;
    private MyMealsAdapter adapter;
    /**
     * One MyMealsData per non-empty meal-time group, in display order. Every adapter built here
     * shares this list. It is created in onCreateView, before onShow runs, so onResume and the
     * listeners can read its size.
     */
    private List<MyMealsData> dataList;
    private ExpandableListView listView;
    /**
     * True shows the user's own meals and false shows favorites. It is set true in onCreate,
     * changed by the radio listener, and passed to LoadList, whose result is negated to give the
     * adapter's favorites flag.
     */
    private boolean isUserCreatedList;
    private View splashDivider;
    private View mealBuilderButtons;
    private View mealBuilderButtonsTitle;
    /**
     * Each meal-time button's tag holds its meal-time value, set in onCreateView, and that value
     * is passed on as the "mealTime" extra. The result returns to onActivityResult under
     * MEAL_BUIDER_REQ_CODE.
     */
    private View.OnClickListener mealBuilderButtonsListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MealBuilderActivity.class);
            // The cast and unboxing require the tag stored in onCreateView to be an Integer. A
            // view with no tag would throw here.
            intent.putExtra("mealTime", (Integer) v.getTag());
            startActivityForResult(intent, MEAL_BUIDER_REQ_CODE);
        }
    };
    /**
     * Matched in onActivityResult to recognise the meal builder's result.
     */
    public static final int MEAL_BUIDER_REQ_CODE = 99;
    /**
     * Applies the same visibility rules as onResume for the newly chosen list, then reloads it.
     * The counts used are the ones cached at the last onResume or removeFavorite and are not
     * requeried here.
     */
    private RadioGroup.OnCheckedChangeListener listSelectorListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any checked id other than rdbMymeals selects the favorites list.
            isUserCreatedList = (checkedId == R.id.rdbMymeals);

            int visibility = isUserCreatedList ? View.VISIBLE : View.GONE;
            mealBuilderButtons.setVisibility(visibility);

            mealBuilderButtonsTitle.setVisibility(visibility);
            splashDivider.setVisibility(visibility);

            noFavoritesText.setVisibility((!isUserCreatedList && favoritesCount == 0) ? View.VISIBLE : View.GONE);
            noFavoritesText2.setVisibility((!isUserCreatedList && favoritesCount == 0) ? View.VISIBLE : View.GONE);
            noRecords.setVisibility((isUserCreatedList && userCreatedMealsCount == 0) ? View.VISIBLE : View.GONE);
            // dataList still holds the previous list's groups at this point, because LoadList
            // replaces them later. onPostExecute checks this condition again once the new data
            // arrives.
            if (rdUserCreated.isChecked() && dataList.size() > 0)
                editRel.setVisibility(View.VISIBLE);
            else
                editRel.setVisibility(View.GONE);
            // A fresh task is needed each time because an AsyncTask instance can be executed only
            // once.
            new LoadList().execute(isUserCreatedList);
        }
    };

    public static MyMealsFragment newInstance() {
        MyMealsFragment f = new MyMealsFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to the user-created list, so the first load, which runs from onCreateView
        // through onShow, fetches the user's own meals.
        isUserCreatedList = true;
        initDB1();
    }

    private RelativeLayout editRel;
    private TextView editBtn;

    /**
     * The order matters here. Every view field and dataList must be assigned before onShow runs at
     * the end, because onShow calls onResume, which reads them. As a result onResume runs once
     * here and again when the framework resumes the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_mymeals, container, false);
        ((SimpleTabSlideMenuActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        btnBreakFast = (RelativeLayout) rootView.findViewById(R.id.btnBreakfast);
        btnLunch = (RelativeLayout) rootView.findViewById(R.id.btnLunch);
        btnDinner = (RelativeLayout) rootView.findViewById(R.id.btnDinner);

        // The tag carries the meal-time value that mealBuilderButtonsListener forwards to
        // MealBuilderActivity.
        btnBreakFast.setTag(MealTimeFilter.Breakfast.getValue());
        btnLunch.setTag(MealTimeFilter.Lunch.getValue());
        btnDinner.setTag(MealTimeFilter.Dinner.getValue());
        btnBreakFast.setOnClickListener(mealBuilderButtonsListener);
        btnLunch.setOnClickListener(mealBuilderButtonsListener);
        btnDinner.setOnClickListener(mealBuilderButtonsListener);

        mealBuilderButtons = rootView.findViewById(R.id.buttonsLayout);
        mealBuilderButtonsTitle = rootView.findViewById(R.id.txtTitle);
        splashDivider = rootView.findViewById(R.id.view_splash_divider2);
        noFavoritesText = rootView.findViewById(R.id.txtNoFavorites);
        noFavoritesText2 = rootView.findViewById(R.id.txtNoFavorites2);

        rdUserCreated = (RadioButton) rootView.findViewById(R.id.rdbMymeals);
        rdFavorites = (RadioButton) rootView.findViewById(R.id.rdbFavorites);
        RadioGroup rdg = (RadioGroup) rootView.findViewById(R.id.rdgSelector);
        rdg.setOnCheckedChangeListener(listSelectorListener);

        noRecords = (TextView) rootView.findViewById(R.id.txtNoRecords);
        listView = (ExpandableListView) rootView.findViewById(R.id.lstMeals);
        editRel = (RelativeLayout) rootView.findViewById(R.id.editRel);
        editBtn = (TextView) rootView.findViewById(R.id.editBtn);
        // Toggles edit mode. editRel only becomes visible when dataList is non-empty, and dataList
        // is only filled in onPostExecute, which also sets adapter, so adapter is non-null
        // whenever this button can be tapped.
        editBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // flag is the current mode. While editing, the button reads "done" on the red
                // style; otherwise it reads "edit" on the dark style.
                boolean flag = adapter.getIsEditing();
                if (flag) {
                    editBtn.setBackgroundResource(R.drawable.btn_simple_edit_dark_style);
                    editBtn.setText(R.string.edit);
                } else {
                    editBtn.setBackgroundResource(R.drawable.btn_simple_edit_red_style);
                    editBtn.setText(R.string.done);
                }
                // Inverts the adapter's editing state to match the label just set.
                adapter.setEditing(flag ? false : true);
                // With no groups left, the button is reset and hidden even though the adapter's
                // flag was just toggled.
                if (dataList.size() == 0) {
                    editBtn.setBackgroundResource(R.drawable.btn_simple_edit_dark_style);
                    editBtn.setText(R.string.edit);
                    editRel.setVisibility(View.GONE);
                }
            }
        });
        dataList = new ArrayList<MyMealsData>();
        // Returning true consumes group taps, so groups cannot be collapsed by the user. The code
        // expands every group after each load.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Returning true consumes child taps, so tapping a meal has no further effect.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                MealMember temp = (MealMember) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);

                return true;
            }
        });
        onShow();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Sets the action bar title and calls onResume directly to recount and reload. This is how the
     * first load happens from onCreateView.
     */
    public void onShow() {
        trackMyMeals();
        ((SimpleTabSlideMenuActivity) getActivity()).setActionBarTitle(R.string.my_meals);
        onResume();
    }

    private void trackMyMeals() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Cached counts read by the radio listener to decide which empty-state text to show. Both are
     * refreshed in onResume, and favoritesCount is also refreshed in removeFavorite.
     */
    long userCreatedMealsCount = 0;

    long favoritesCount = 0;

    /**
     * Sums three counts: unarchived food_fav rows whose type is expressWWfooditem or INDULGENCE;
     * unarchived WW_MEAL favorites joined to unarchived meal_ww rows with simple_start = 1; and
     * unarchived favorites joined to unarchived meal_member rows of any type. For example, 2 + 1 +
     * 3 gives 6. On a DbException, the total reached so far is returned.
     */
    private long countFavorite() {
        long count = 0;
        try {
            StringBuilder sb = new StringBuilder();
            // Produces " and type in (a,b)". The leading " and " lets expr attach it to the
            // archived condition in the same WHERE clause.
            sb.append(" and type in ").append("(").append(Food_Type.expressWWfooditem.getDBValueStr())
                    .append(",")
                    .append(Food_Type.INDULGENCE.getDBValueStr()).append(")");
            dbUtilsForFood.configDebug(true);
            count = dbUtilsForFood.count(Selector.from(FoodFav.class).where("archived", " = ", " 0 ").expr(sb.toString()));

            // The count is read by its alias num. The join keeps only favorites whose meal_ww row
            // is also unarchived.
            String sql = "select count(ff.id) num from food_fav ff , meal_ww mw " +
                    " where ff.type = " + Food_Type.WW_MEAL.getDBValueStr() + " and ff.food_id = mw.id and mw.simple_start = 1 and ff.archived = 0 and mw.archived = 0 ";
            LogUtils.e(sql);
            Cursor cursor = dbUtilsForFood.execQuery(sql);
            // An aggregate query yields one row. The getCount check skips reading when the cursor
            // is empty.
            if (cursor.getCount() != 0)
                if (cursor.moveToNext()) {
                    count += cursor.getInt(cursor.getColumnIndex("num"));
                }
            cursor.close();

            // This third count has no type filter, so any food_fav row pointing at an unarchived
            // meal_member id is counted.
            sql = "select count(mm.id) as num from food_fav ff,meal_member mm where ff.food_id = mm.id and mm.archived = 0 and ff.archived = 0";
            cursor = dbUtilsForFood.execQuery(sql);
            if (cursor.getCount() != 0)
                if (cursor.moveToNext()) {
                    count += cursor.getInt(cursor.getColumnIndex("num"));
                }
            LogUtils.e("count:" + count);
            cursor.close();

        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Called by the framework and also directly by onShow, localDeleteAction, the server success
     * callback and setEditingfalse. It recounts, relabels both radio buttons, applies visibility
     * and starts a reload. A label is the string resource formatted with its count; for example, 4
     * meals puts 4 into mealsICreated.
     */
    @Override
    public void onResume() {
        LogUtils.e(TAG + " onResume!!!");
        LogUtils.e("isUserCreatedList:" + isUserCreatedList);
        // The host activity must contain a view with android.R.id.tabs; the tab strip is shown
        // again whenever this screen resumes.
        getActivity().findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
        try {
            // Both counts share one try block. If the first query throws, favoritesCount keeps its
            // previous value.
            userCreatedMealsCount = dbUtilsForFood.count(Selector.from(MealMember.class).where("archived", " = ", " 0 "));
            favoritesCount = countFavorite();
        } catch (DbException e) {
            e.printStackTrace();
        }
        rdUserCreated.setText(String.format(getString(R.string.mealsICreated), userCreatedMealsCount));
        rdFavorites.setText(String.format(getString(R.string.favorites),favoritesCount));
        noRecords.setVisibility((isUserCreatedList && userCreatedMealsCount == 0) ? View.VISIBLE : View.GONE);
        int visibility = isUserCreatedList ? View.VISIBLE : View.GONE;
        mealBuilderButtons.setVisibility(visibility);
        mealBuilderButtonsTitle.setVisibility(visibility);
        splashDivider.setVisibility(visibility);
        // dataList here still holds the last load's groups, so the edit bar reflects the previous
        // list until onPostExecute re-checks it.
        if (rdUserCreated.isChecked() && dataList.size() > 0)
            editRel.setVisibility(View.VISIBLE);
        else
            editRel.setVisibility(View.GONE);
        noFavoritesText.setVisibility((!isUserCreatedList && favoritesCount == 0) ? View.VISIBLE : View.GONE);
        noFavoritesText2.setVisibility((!isUserCreatedList && favoritesCount == 0) ? View.VISIBLE : View.GONE);
        new LoadList().execute(isUserCreatedList);
        LogUtils.e("============================================================");
        LogUtils.e("LoadList().execute(isUserCreatedList);");
        LogUtils.e("============================================================");
        super.onResume();
    }

    /**
     * The Boolean argument picks the source: true loads user-created meals and false loads
     * favorites. The same flag is returned to onPostExecute. tempList carries the groups from the
     * worker thread to the UI thread. If two tasks overlap, the one that finishes last decides
     * what is shown.
     */
    class LoadList extends AsyncTask<Boolean, Integer, Boolean> {

        private List<MyMealsData> tempList;

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // Only the first parameter is read.
            if (params[0]) {
                tempList = loadUserCreatedMeals();
            } else {
                tempList = loadFavorites();
            }
            return params[0];
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // dataList is refilled in place rather than replaced, because removeFavorite and
            // localDeleteAction index this same list by position.
            dataList.clear();
            dataList.addAll(tempList);
            adapter = null;
            // A new adapter is built on every load. !result puts it in favorites mode when the
            // favorites list was loaded.
            adapter = new MyMealsAdapter((SimpleTabSlideMenuActivity) getActivity(), dataList, MyMealsFragment.this, MyMealsFragment.this, !result);
            // localDeleteAction sets deleteStatus so that the list reloaded after a delete stays
            // in edit mode. Resetting it means any later reload starts out of edit mode.
            if (deleteStatus) {
                adapter.setEditing(true);
            } else {
                adapter.setEditing(false);
            }
            deleteStatus = false;
            listView.setAdapter(adapter);

            // Expands every group from last to first; with 3 groups, it expands indices 2, 1 and
            // 0.
            for (int i = dataList.size(); i > 0; i--) {
                listView.expandGroup(i - 1);
            }

            if (rdUserCreated.isChecked() && dataList.size() > 0)
                editRel.setVisibility(View.VISIBLE);
            else
                editRel.setVisibility(View.GONE);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Assigned in onDeleteMeal from WWEMWebservice.getInstance.
     */
    WWEMWebservice webservice = null;

    /**
     * mealTime and mealPosition are used by localDeleteAction as the group index into dataList and
     * the child index within that group. When connected, the loading indicator stays up until
     * deleteHander receives the worker's result. With no connection, only the local soft delete
     * happens.
     */
    @Override
    public void onDeleteMeal(long mealId, int mealTime, int mealPosition) {
        if (CustomAppUtils.hasConnectivity(getApp())) {
            webservice = WWEMWebservice.getInstance(getApp());
            beginLoading();
            Thread deleteThread = new Thread(new DeleteMealThread(mealId, mealTime, mealPosition));
            deleteThread.start();
        } else {
            localDeleteAction(mealId, mealTime, mealPosition);
        }

    }

    /**
     * Created when the fragment is constructed, so it handles messages on that thread's Looper.
     * arg1 1 means the server delete succeeded and the local delete follows. arg1 2 shows the
     * server's error message. The loading indicator is ended first in every case.
     */
    private Handler deleteHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            endLoading();
            switch (msg.arg1) {
                case 1:
                    Bundle data = msg.getData();
                    long mealId = data.getLong("mealId");
                    int mealTime = data.getInt("mealTime");
                    int mealPosition = data.getInt("mealPosition");
                    localDeleteAction(mealId, mealTime, mealPosition);
                    break;
                case 2:
                    // DeleteMealThread stores the error bean under "ERROR_BEAN" when arg1 is 2.
                    ErrorBean errorBean = (ErrorBean) msg.getData().getSerializable("ERROR_BEAN");
                    UIUtil.alert(getActivity(), errorBean.getMessage());
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Set by localDeleteAction and consumed once by the next LoadList.onPostExecute, which resets
     * it.
     */
    private boolean deleteStatus = false;

    /**
     * Soft-deletes the meal in the database, removes it from the shown list, updates the count and
     * edit bar, then calls onResume. That call reloads from the database, and because deleteStatus
     * is set, the reloaded list stays in edit mode.
     */
    private void localDeleteAction(long mealId, int mealTime, int mealPosition) {
        try {

            // One timestamp is shared by every update below, so all rows touched by this delete
            // carry the same modification time.
            long t = System.currentTimeMillis();
            //2 删除Express Meal时，从express_meal_member_ingredient表中删除
            dbUtilsForFood.execNonQuery("delete from express_meal_member_ingredient where meal_id =  " + mealId);
            //3 标记meal_member表archived = 1，last_modified_date = t
            dbUtilsForFood.execNonQuery("update meal_member set archived = 1 , last_modified_date =" + t + " where id = " + mealId);

            //5 food_fav表完成删除
            dbUtilsForFood.execNonQuery("update food_fav set archived = 1 , last_modify_date = " + t + " where food_id = " + mealId);
            //6 food_tracker表完成删除
            dbUtilsForFood.execNonQuery("update food_tracker set archived = 1 , last_modify_date = " + t + " where food_id = " + mealId);

        } catch (DbException e) {
            e.printStackTrace();
        }
        // Removes the child only if its position is in range. For a group of 3 meals, position 2
        // is removed and position 3 is skipped.
        if (dataList.get(mealTime).getMealsList().size() - 1 >= mealPosition) {
            dataList.get(mealTime).getMealsList().remove(mealPosition);
        }
        // An emptied group is removed so its header disappears, and every later group shifts down
        // one index.
        if (dataList.get(mealTime).getMealsList().size() == 0)
            dataList.remove(mealTime);


        // Keeps edit mode on so that further meals can be deleted without tapping edit again.
        adapter.setEditing(true);

        adapter.notifyDataSetInvalidated();
        if (adapter.getGroupCount() == 0) {
            noRecords.setVisibility(View.VISIBLE);
        }
        for (int i = dataList.size(); i > 0; i--) {
            listView.expandGroup(i - 1);
        }

        // This local variable shadows the field of the same name. The field itself is refreshed by
        // the onResume call at the end.
        long userCreatedMealsCount = userCreatedMealsCount();
        // getString with a format argument fills the count into the label, as onResume does with
        // String.format.
        rdUserCreated.setText(getResources().getString(R.string.mealsICreated, userCreatedMealsCount));
        if (userCreatedMealsCount == 0) {
            editRel.setVisibility(View.GONE);
            noRecords.setVisibility(View.VISIBLE);
        } else {
            editRel.setVisibility(View.VISIBLE);
            noRecords.setVisibility(View.GONE);
        }


        // Must be set before onResume so that the LoadList it starts keeps edit mode on.
        deleteStatus = true;
        onResume();
    }

    /**
     * Counts unarchived meal_member rows, or returns 0 if the query throws.
     */
    private long userCreatedMealsCount() {
        long count = 0;
        try {
            count = dbUtilsForFood.count(Selector.from(MealMember.class).where("archived", "=", "0"));
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        return count;
    }

    /**
     * Runs the server delete on a worker thread and hands the outcome to deleteHander: arg1 1 with
     * the three values packed in a Bundle, or arg1 2 with the error bean. The values travel in the
     * Bundle because the Handler needs them to perform the local delete on its own thread.
     */
    class DeleteMealThread implements Runnable {

        private long mealId;
        private int mealTime;
        private int mealPosition;

        public DeleteMealThread(long mealId, int mealTime, int mealPosition) {
            super();
            this.mealId = mealId;
            this.mealTime = mealTime;
            this.mealPosition = mealPosition;
        }

        @Override
        public void run() {
            ResultEntity resultEntity = wwemWebservice.deleteMemberMeal(mealId);
            Message msg = new Message();
            if (resultEntity.isSuccess()) {
                msg.arg1 = 1;
                // The capacity of 3 matches the three values stored.
                Bundle data = new Bundle(3);
                data.putLong("mealId", mealId);
                data.putInt("mealTime", mealTime);
                data.putInt("mealPosition", mealPosition);
                msg.setData(data);
            } else {
                msg.arg1 = 2;
                ErrorBean errorBean = resultEntity.errorBean;
                Bundle data = new Bundle();
                data.putSerializable("ERROR_BEAN", errorBean);
                msg.setData(data);
            }
            deleteHander.sendMessage(msg);
        }

    }

    /**
     * For the meal builder's request code, the activity's tracker reminder dialog is shown
     * whatever the result code was. The data Intent is only read under RESULT_OK, so a cancel that
     * returns no data still reaches the dialog call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MEAL_BUIDER_REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Integer mealTime = data.getIntExtra("MEAL_TIME", 0);
            }
            ((SimpleTabSlideMenuActivity) getActivity()).showTrackerReminderDialog();
        }
    }


    /**
     * Runs on the LoadList worker thread. It runs one query per meal time for unarchived meals and
     * adds a group only when the query returns rows, in the order breakfast, lunch, dinner. With
     * no breakfast meals, 2 lunch meals and 1 dinner meal, lunch becomes group 0 and dinner group
     * 1; these are the positions onDeleteMeal later receives. On a DbException, the groups built
     * so far are returned.
     */
    private List<MyMealsData> loadUserCreatedMeals() {
        List<MyMealsData> tempList = new ArrayList<MyMealsData>();
        MyMealsData temp = null;
        List<MealMember> breakfastMeals = new ArrayList<MealMember>();
        List<MealMember> lunchMeals = new ArrayList<MealMember>();
        List<MealMember> dinnerMeals = new ArrayList<MealMember>();
        try {
            breakfastMeals = dbUtilsForFood.findAll(Selector.from(MealMember.class).where("archived", "=", "0").and("meal_time_id", "=", MealTimeFilter.Breakfast.getValue()));


            if (breakfastMeals.size() > 0) {
                temp = new MyMealsData();
                temp.setHeaderName(getString(R.string.mealsNavigating1));
                temp.setMealsList(breakfastMeals);
                tempList.add(temp);
            }
            lunchMeals = dbUtilsForFood.findAll(Selector.from(MealMember.class).where("archived", "=", "0").and("meal_time_id", "=", MealTimeFilter.Lunch.getValue()));
            if (lunchMeals.size() > 0) {
                temp = new MyMealsData();
                temp.setHeaderName(getString(R.string.mealsNavigating2));
                temp.setMealsList(lunchMeals);
                tempList.add(temp);
            }
            dinnerMeals = dbUtilsForFood.findAll(Selector.from(MealMember.class).where("archived", "=", "0").and("meal_time_id", "=", MealTimeFilter.Dinner.getValue()));
            if (dinnerMeals.size() > 0) {
                temp = new MyMealsData();
                temp.setHeaderName(getString(R.string.mealsNavigating3));
                temp.setMealsList(dinnerMeals);
                tempList.add(temp);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


        return tempList;
    }


    /**
     * Concatenates two queries for one meal time. The first returns unarchived meal_member
     * favorites of types expressMemberMeal, INDULGENCE or expressWWfooditem. The second returns
     * WW_MEAL favorites from meal_ww with simple_start = 1. Each item's type comes from food_fav,
     * and removeFavorite uses that type together with the id to find its rows.
     */
    private List<MealMember> getFavoritesByMealTime(MealTimeFilter mealTimeFilter) {
        List<MealMember> listMM = new ArrayList<MealMember>();
        try {
            Cursor cursor = dbUtilsForFood.execQuery("select mm.id id, mm.meal_name meal_name ,ff.type type,mm.meal_time_id meal_time_id from meal_member mm , food_fav ff where mm.id = ff.food_id and mm.archived = 0 and ff.archived = 0 and mm.meal_time_id =" + mealTimeFilter.getValue() + " and ff.type in (" + Food_Type.expressMemberMeal.getDBValue() + "," + Food_Type.INDULGENCE.getDBValue() + "," + Food_Type.expressWWfooditem.getDBValue() + ")");
            // The loop repeats until moveToNext fails and then breaks; an empty cursor skips it
            // entirely.
            while (cursor.getCount() != 0)
                if (cursor.moveToNext()) {
                    MealMember mm = new MealMember();
                    mm.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    mm.setMeal_name(cursor.getString(cursor.getColumnIndex("meal_name")));
                    mm.setMeal_time_id(cursor.getInt(cursor.getColumnIndex("meal_time_id")));
                    mm.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    listMM.add(mm);
                } else {
                    break;
                }
            cursor.close();
            // Reuses the same cursor variable after closing the first one; the aliases match the
            // first query so both loops read identical columns.
            cursor = dbUtilsForFood.execQuery("select mm.id id,mm.meal_name meal_name,ff.type type,mm.meal_time_id meal_time_id from meal_ww mm, food_fav ff where mm.id = ff.food_id and mm.archived = 0 and ff.archived = 0 and mm.meal_time_id =" + mealTimeFilter.getValue() + " and ff.type=" + Food_Type.WW_MEAL.getDBValue() + " and mm.simple_start = 1");
            while (cursor.getCount() != 0)
                if (cursor.moveToNext()) {
                    MealMember mm = new MealMember();
                    mm.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    mm.setMeal_name(cursor.getString(cursor.getColumnIndex("meal_name")));
                    mm.setMeal_time_id(cursor.getInt(cursor.getColumnIndex("meal_time_id")));
                    mm.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    listMM.add(mm);
                } else {
                    break;
                }
            cursor.close();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return listMM;
    }

    /**
     * Reads unarchived INDULGENCE favorites joined to express_indulgence_food. The name column is
     * aliased to meal_name. No meal time is set, which is why loadFavorites puts these items in a
     * group of their own.
     */
    private List<MealMember> getFavortiesIndulgence() {
        List<MealMember> listMM = new ArrayList<MealMember>();
        Cursor cursor = null;
        try {
            cursor = dbUtilsForFood.execQuery("select mm.id id,mm.name meal_name,ff.type type from express_indulgence_food mm, food_fav ff where mm.id = ff.food_id and ff.archived = 0  and ff.type=" + Food_Type.INDULGENCE.getDBValue());
        } catch (DbException e) {
            e.printStackTrace();
        }
        while (cursor.getCount() != 0)
            if (cursor.moveToNext()) {
                MealMember mm = new MealMember();
                mm.setId(cursor.getLong(cursor.getColumnIndex("id")));
                mm.setMeal_name(cursor.getString(cursor.getColumnIndex("meal_name")));
                mm.setType(cursor.getInt(cursor.getColumnIndex("type")));
                listMM.add(mm);
            } else {
                break;
            }
        cursor.close();
        return listMM;
    }

    /**
     * Maps a full meal row. The cursor must contain every column read here. Archived is forced to
     * 0, dates are built from millisecond values, and the username comes from Constants.
     */
    private MealMember convertCursor2MealMember(Cursor cursor) {
        MealMember mm = new MealMember();
        mm.setId(cursor.getLong(cursor.getColumnIndex("id")));
        mm.setArchived(0);
        mm.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
        mm.setCreated_date(new Date(cursor.getLong(cursor.getColumnIndex("created_date"))));
        mm.setLast_modified_date(new Date(cursor.getLong(cursor.getColumnIndex("last_modified_date"))));
        mm.setInstruction(cursor.getString(cursor.getColumnIndex("instruction")));
        mm.setPv2_points(cursor.getInt(cursor.getColumnIndex("pv2_points")));
        mm.setMeal_name(cursor.getString(cursor.getColumnIndex("meal_name")));
        mm.setMeal_time_id(cursor.getInt(cursor.getColumnIndex("meal_time_id")));
        mm.setType(cursor.getInt(cursor.getColumnIndex("type")));
        mm.setUsername(Constants.USERNAME);
        return mm;
    }

    /**
     * A shorter mapping for indulgence rows: no dates, meal time or username are set, and archived
     * is forced to 0.
     */
    private MealMember convertIndulgenceCursor2MealMember(Cursor cursor) {
        MealMember mm = new MealMember();
        mm.setId(cursor.getLong(cursor.getColumnIndex("id")));
        mm.setArchived(0);
        mm.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
        mm.setPv2_points(cursor.getInt(cursor.getColumnIndex("pv2_points")));
        mm.setMeal_name(cursor.getString(cursor.getColumnIndex("meal_name")));
        mm.setType(cursor.getInt(cursor.getColumnIndex("type")));
        return mm;
    }

    /**
     * Runs on the LoadList worker thread. It builds up to five groups, in the order breakfast,
     * lunch, dinner, snack and indulgence, leaving out any that are empty. If only snack and
     * indulgence favorites exist, they become groups 0 and 1; removeFavorite relies on these
     * positions.
     */
    public List<MyMealsData> loadFavorites() {
        List<MyMealsData> tempList = new ArrayList<MyMealsData>();
        List<MealMember> breakfastMeals = new ArrayList<MealMember>();
        List<MealMember> lunchMeals = new ArrayList<MealMember>();
        List<MealMember> dinnerMeals = new ArrayList<MealMember>();
        List<MealMember> snackMeals = new ArrayList<MealMember>();
        List<MealMember> indulgenceList = new ArrayList<MealMember>();
        MyMealsData temp = null;
        breakfastMeals = getFavoritesByMealTime(MealTimeFilter.Breakfast);
        if (breakfastMeals.size() > 0) {
            temp = new MyMealsData();
            temp.setHeaderName(getString(R.string.mealsNavigating1));
            temp.setMealsList(breakfastMeals);
            tempList.add(temp);
        }
        lunchMeals = getFavoritesByMealTime(MealTimeFilter.Lunch);
        if (lunchMeals.size() > 0) {
            temp = new MyMealsData();
            temp.setHeaderName(getString(R.string.mealsNavigating2));
            temp.setMealsList(lunchMeals);
            tempList.add(temp);
        }
        dinnerMeals = getFavoritesByMealTime(MealTimeFilter.Dinner);
        if (dinnerMeals.size() > 0) {
            temp = new MyMealsData();
            temp.setHeaderName(getString(R.string.mealsNavigating3));
            temp.setMealsList(dinnerMeals);
            tempList.add(temp);
        }
        snackMeals = getFavoritesByMealTime(MealTimeFilter.Snack);
        if (snackMeals.size() > 0) {
            temp = new MyMealsData();
            temp.setHeaderName(getString(R.string.mealsNavigating5));
            temp.setMealsList(snackMeals);
            tempList.add(temp);
        }
        indulgenceList = getFavortiesIndulgence();
        if (indulgenceList.size() > 0) {
            temp = new MyMealsData();
            temp.setHeaderName(getString(R.string.mealsNavigating6));
            temp.setMealsList(indulgenceList);
            tempList.add(temp);
        }
        return tempList;
    }

    @Override
    public void removeFavorite(int groupPosition, int childPosition) {

        // The item must be read before it is removed from dataList below; otherwise its id and
        // type would be lost.
        MealMember mm = (MealMember) adapter.getChild(groupPosition, childPosition);
        try {
            // Only the first food_fav row matching both food_id and type is archived here.
            // changeFavoriteOnLocal below then updates every row with this food_id and type.
            FoodFav foodFav = dbUtilsForFood.findFirst(Selector.from(FoodFav.class).where("food_id", "=", "" + mm.getId()).and("type", "=", "" + mm.getType()));
            foodFav.setArchived(1);
            dbUtilsForFood.update(foodFav);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Removes the item from the shown list. A group left empty is dropped, so later groups
        // shift down.
        dataList.get(groupPosition).getMealsList().remove(childPosition);
        if (dataList.get(groupPosition).getMealsList().size() == 0) {
            dataList.remove(groupPosition);
        }
        adapter.notifyDataSetInvalidated();
        adapter = null;
        // A new adapter in favorites mode is needed because isUserCreatedList is false while this
        // list is shown. Its groups start collapsed, hence the loop at the end.
        adapter = new MyMealsAdapter((SimpleTabSlideMenuActivity) getActivity(), dataList, this, this, !isUserCreatedList);
        listView.setAdapter(adapter);
        // The local change runs before the server call, so the removal holds even with no
        // connection.
        changeFavoriteOnLocal(false, mm.getId(), mm.getType());
        if (CustomAppUtils.hasConnectivity(getApp())) {
            changeFavoriteOnServer(false, mm.getId(), mm.getType());
        }
        // Recounts from the database so the favorites label and the empty-state text match the
        // archived rows.
        favoritesCount = countFavorite();
        rdFavorites.setText(String.format(getString(R.string.favorites), favoritesCount));
        noFavoritesText.setVisibility((!isUserCreatedList && favoritesCount == 0) ? View.VISIBLE : View.GONE);
        noFavoritesText2.setVisibility((!isUserCreatedList && favoritesCount == 0) ? View.VISIBLE : View.GONE);
        for (int i = dataList.size(); i > 0; i--) {
            listView.expandGroup(i - 1);
        }
    }

    /**
     * Requires an attached activity; getActivity returns null otherwise.
     */
    public FragmentManager getFrgMan() {
        return this.getActivity().getSupportFragmentManager();
    }


    /**
     * mIsFav true sends addFavorite with the id and type as strings, and false sends
     * deleteFavorite(type, id). On success, the Favorite returned is written to food_fav under the
     * server's id with archived 0 or 1, and onResume is then run on the UI thread to refresh
     * counts and the list.
     */
    private void changeFavoriteOnServer(final boolean mIsFav, final long foodID, final int food_Type) {
        // Checks connectivity again through NetUtils, even though removeFavorite already checked
        // through CustomAppUtils before calling.
        if (NetUtils.hasConnectivity(getActivity())) {
            beginLoading();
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
                    ResultEntity resultEntity = null;
                    if (mIsFav) {
                        FavoriteBean favorite = new FavoriteBean();
                        favorite.setItemId(String.valueOf(foodID));
                        favorite.setItemType(food_Type + "");
                        resultEntity = wwemWebservice.addFavorite(favorite);
                    } else {
                        resultEntity = wwemWebservice.deleteFavorite(food_Type + "", String.valueOf(foodID));
                    }
                    CustomAppUtils.testCallAPIFailCase(resultEntity);
                    return resultEntity;
                }

                @Override
                protected void afterSuccess(ResultEntity resultEntity) {
                    // When no Favorite comes back, nothing is written, but the refresh below still
                    // runs.
                    Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    if (favorite != null) {
                        if (mIsFav) {
                            FoodFav ff = new FoodFav();
                            ff.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            ff.setLastModifiedDate(new Date());
                            ff.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            ff.setType(food_Type);
                            ff.setArchived(0);
                            // The row id comes from the server, so saveOrUpdate overwrites a row
                            // with that id or inserts a new one.
                            ff.setId(Long.valueOf(favorite.getFavorite().getId()));
                            try {
                                dbUtilsForFood.saveOrUpdate(ff);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            FoodFav ff = new FoodFav();
                            ff.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            ff.setLastModifiedDate(new Date());
                            ff.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            ff.setType(food_Type);
                            ff.setArchived(1);
                            ff.setId(Long.valueOf(favorite.getFavorite().getId()));
                            try {
                                dbUtilsForFood.saveOrUpdate(ff);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // getActivity returns null once the fragment is detached, in which case the
                    // refresh is skipped.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                onResume();
                            }
                        });
                    }
                }

                @Override
                protected void afterFail() {

                }
            }.begin();
        }
    }

    /**
     * mIsFav true sets archived to 0 and false sets it to 1, stamping the current time as the
     * modification date. A newly created row takes the current time in milliseconds as its id, and
     * its record date is set to now. A DbException is printed and otherwise ignored.
     */
    private void changeFavoriteOnLocal(boolean mIsFav, long foodID, int food_Type) {
        try {

            // Every food_fav row with this food_id and food_Type is changed. When no row exists,
            // a new one is created.
            List<FoodFav> foodfavs = dbUtilsForFood.findAll(Selector.from(FoodFav.class).where("food_id", "=", foodID).and("type", "=", food_Type));
            if (foodfavs != null && foodfavs.size() > 0) {
                for (FoodFav ff : foodfavs) {
                    ff.setLastModifiedDate(new Date());
                    ff.setType(food_Type);
                    if (mIsFav) {
                        ff.setArchived(0);
                    } else {
                        ff.setArchived(1);
                    }
                    dbUtilsForFood.saveOrUpdate(ff);
                }
            } else {
                FoodFav ff = new FoodFav();
                ff.setFoodId(foodID);
                ff.setLastModifiedDate(new Date());
                ff.setRecordDate(new Date());
                ff.setType(food_Type);
                ff.setId(new Date().getTime());
                if (mIsFav) {
                    ff.setArchived(0);
                } else {
                    ff.setArchived(1);
                }
                dbUtilsForFood.saveOrUpdate(ff);
            }
        } catch (DbException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Calls onResume to reload, then turns edit mode off on the current adapter and resets the
     * button. The reload runs asynchronously and later installs a new adapter, whose edit mode
     * comes from deleteStatus rather than from this call.
     */
    public void setEditingfalse() {
        this.onResume();
        adapter.setEditing(false);
        adapter.notifyDataSetChanged();
        editBtn.setBackgroundResource(R.drawable.btn_simple_edit_dark_style);
        editBtn.setText(R.string.edit);
    }
}
