/*
 * Shows the meal ideas for one meal time as swipeable ViewPager pages with a "page of pages"
 * counter, and lets the user mark snacks and indulgences as favorites. setAdapter queries the food
 * database and hands the rows to a MealIdeaPageAdapter, and the three screen builders fill each
 * page and recolour the counter for their layout. Ticking a favorite box calls the web service
 * when there is connectivity and writes the local FoodFav table otherwise, then reloads the My
 * Meals fragment. dbUtilsForFood and wwemWebservice come from initDB1, which onCreateIdeaView
 * calls, so the queries and web calls depend on it having run.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.DayRules;
import com.belvarex.wwtrackerem.app.components.BaseActionBarActivity;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIndulgenceFood;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.FractionDef;
import com.belvarex.wwtrackerem.app.models.MizarModel.IdNoAutoInrement;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.UomDef;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mealideas.MealScreenBuilder;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mealideas.adapters.MealIdeaPageAdapter;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.MyMealsFragment;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HeroMealIdeaFragment extends BaseMealTimeFragment<ViewPager> {
    /**
     * Bundle key for the pager's current page index. onSaveInstanceState writes it and
     * onCreateIdeaView reads it.
     */
    private static final String VIEWPAGER_STATE = "viewpager";


    /**
     * The filter last passed to setAdapter. It is stored before the query runs, so it is kept even
     * when the query throws.
     */
    public MealTimeFilter mealTime;

    /**
     * The page counter label. It stays null until onCreateIdeaView looks it up, and
     * updatePageNumber does nothing while it is null.
     */
    TextView countOfMany = null;

    /**
     * The container id and meal time are stored as fragment arguments under "CONTAINER" and
     * "MEAL_TIME", so the framework hands them back when it recreates the fragment.
     */
    public static HeroMealIdeaFragment newInstance(int container, SimpleBaseFragment.MealTimeFilter mealTime) {

        HeroMealIdeaFragment fragment = new HeroMealIdeaFragment();
        Bundle b = new Bundle(2);
        b.putInt("CONTAINER", container);
        b.putSerializable("MEAL_TIME", mealTime);
        fragment.setArguments(b);
        System.out.println(" c");
        LogUtils.e("HeroMealIdeaFragment 初始化了！" + fragment.toString());
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.screen_meal_idea_hero;
    }

    @Override
    public void onCreateIdeaView(View view, Bundle savedInstanceState) {
        // Opens the food and region databases and the web service that setAdapter, getServings and
        // the favorite handlers use.
        initDB1();

        if (savedInstanceState != null) {
            // Passing false jumps straight to the page saved before recreation, with no scroll
            // animation.
            mealIdeaView.setCurrentItem(savedInstanceState.getInt(VIEWPAGER_STATE), false);
        }
        // Each page change reruns updatePageNumber, so the counter follows swipes.
        mealIdeaView.setOnPageChangeListener(affordanceListener);
        countOfMany = (TextView) view.findViewById(R.id.text_count_of_many);
    }

    private ViewPager.OnPageChangeListener affordanceListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The position argument is ignored. updatePageNumber reads the pager's current item
            // itself.
            updatePageNumber();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int arg0) {}
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the page index is saved. The adapter is rebuilt from the database, not restored.
        outState.putInt(VIEWPAGER_STATE, mealIdeaView.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshes the counter on every start, so it is correct when the fragment comes back to
        // the screen.
        updatePageNumber();
    }

    public void onShow() {
        ((SimpleTabSlideMenuActivity) getActivity()).setActionBarTitle(R.string.meal_ideas);
    }

    @Override
    public void updateAdapter() {
        super.updateAdapter();
    }

    @Override
    protected void setAdapter(ViewPager view, MealTimeFilter mealTime) {
        // dontUpdate is inherited. When it is set, the current adapter and its pages are kept
        // untouched.
        if (dontUpdate) {
            return;
        }
        if (view == null) {
            LogUtils.e(" ViewPager mealIdeaView is null");
            return;
        }
        // Detach the old adapter and its pages before attaching a new one
        view.setAdapter(null);
        view.removeAllViews();
        LogUtils.e(" mealIdeaView.removeAllViews() 了 ，mealIdeaView.getChildCount() :" + view.getChildCount());
        this.mealTime = mealTime;
        try {
            // Selects MealWW rows whose simple_start equals Constants.SIMPLE_START_FLAG, whose
            // meal_time_id equals the filter's number (Lunch gives 1) and whose archived is 0.
            // This runs for every filter, including Indulgences, which then shows a different
            // list.
            List<MealWW> meals = dbUtilsForFood.findAll(
                    Selector.from(MealWW.class).where("simple_start", " = ",
                            Constants.SIMPLE_START_FLAG).and("meal_time_id", "= ", mealTime.getValue())
                            .and("archived", "=", "0"));
            // Snack and every other non-indulgence filter build the same adapter over meals.
            // Indulgences instead pages through every ExpressIndulgenceFood row, with no filter.
            if (mealTime == MealTimeFilter.Snack) {
                LogUtils.e(" HeroMealIdeaFragment.this hashCode() snack :" + HeroMealIdeaFragment.this.hashCode());
                view.setAdapter(new MealIdeaPageAdapter<MealWW>(getFragmentManager(), meals, this));
            } else if (mealTime == MealTimeFilter.Indulgences) {
                List<ExpressIndulgenceFood> indulgence = dbUtilsForFood.findAll(ExpressIndulgenceFood.class);
                LogUtils.e(" HeroMealIdeaFragment.this hashCode()  Indulgences:" + HeroMealIdeaFragment.this.hashCode());
                view.setAdapter(new MealIdeaPageAdapter<ExpressIndulgenceFood>(getFragmentManager(), indulgence, this));
            } else {
                LogUtils.e(" HeroMealIdeaFragment.this hashCode() else :" + HeroMealIdeaFragment.this.hashCode());
                view.setAdapter(new MealIdeaPageAdapter<MealWW>(getFragmentManager(), meals, this));
            }

        } catch (DbException e) {
            // The old adapter was already detached, so after a DbException the pager stays empty
            // and the null check below skips the refresh.
            e.printStackTrace();
        }

        if (view.getAdapter() != null) {
            view.getAdapter().notifyDataSetChanged();
        }

        updatePageNumber();
    }

    protected void trackSection() {
    }

    /**
     * Formats R.string.nOfNPages with a one-based page number and the page count. For example,
     * current item 2 of 5 pages passes 3 and 5. It returns without change while the label, pager
     * or adapter is missing or the adapter is empty. A NullPointerException restarts
     * SimpleTabSlideMenuActivity and finishes the current activity.
     */
    protected void updatePageNumber() {
        try {
            if (countOfMany != null && mealIdeaView != null && getAdapter() != null && getAdapter().getCount() != 0) {
                countOfMany.setText(String.format(getActivity().getResources().getString(R.string.nOfNPages),
                        mealIdeaView.getCurrentItem() + 1, getAdapter().getCount()));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Intent intent = new Intent(getActivity(), SimpleTabSlideMenuActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    private MealIdeaPageAdapter<MealWW> getAdapter() {
        // The cast checks only the raw MealIdeaPageAdapter type, because generics are erased. It
        // therefore also succeeds for the indulgence adapter, whose items are read through
        // getIndulgence.
        return (MealIdeaPageAdapter<MealWW>) mealIdeaView.getAdapter();
    }

    /**
     * Builder for breakfast, lunch and dinner pages. It inherits the item lookup and the white
     * counter colour from BaseScreenBuilder.
     */
    public MealScreenBuilder mealScreenBuilder = new BaseScreenBuilder();

    /**
     * Snack pages use screen_hero_snack with a dark grey counter. They also render the meal's
     * instructions as HTML and wire the snack favorite box.
     */
    public MealScreenBuilder snackScreenBuilder = new SnackScreenBuilder() {

        @Override
        public void OnBuildView(View view, int position) {
            super.OnBuildView(view, position);
            final MealWW meal = getMeal(position);
            TextView textSnackPoints = (TextView) view.findViewById(R.id.text_snack_points);
            // Falls back to an empty string when there is no meal or no instructions, so
            // Html.fromHtml always gets a non-null argument.
            String htmString = "";
            if (meal != null && !StringUtils.isEmpty(meal.getInstructions())) {
                htmString = meal.getInstructions();
            }
            textSnackPoints.setText(Html.fromHtml(htmString));

            CheckBox checkFavorite = (CheckBox) view.findViewById(R.id.chkFavoriteSnack);
            // The box's checked state after the click decides the action: checked adds the
            // favorite and unchecked removes it.
            checkFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isFav = CustomAppUtils.isFoodFav(dbUtilsForFood, meal.getId(), Constants.Food_Type.WW_MEAL.getDBValue());
                    if (((CheckBox) v).isChecked()) {
                        if (isFav) {
                        }
                    }

                    // The icon changes at once, before the server or local write has finished.
                    if (((CheckBox) v).isChecked()) {
                        ((CheckBox) v).setButtonDrawable(R.drawable.favorite);
                        if (NetUtils.hasConnectivity(getActivity())) {
                            changeFavoriteOnServer(true, meal.getId(), Constants.Food_Type.WW_MEAL);
                        } else {
                            changeFavoriteOnLocal(true, meal.getId(), Constants.Food_Type.WW_MEAL);
                        }

                    } else {

                        ((CheckBox) v).setButtonDrawable(R.drawable.no_favorite);
                        if (NetUtils.hasConnectivity(getActivity())) {
                            changeFavoriteOnServer(false, meal.getId(), Constants.Food_Type.WW_MEAL);
                        } else {
                            changeFavoriteOnLocal(false, meal.getId(), Constants.Food_Type.WW_MEAL);
                        }
                    }
                    // Reloads My Meals so its favorites list reflects the change.
                    updateMyMealsFavoriteTab();

                }
            });
        }

    };

    /**
     * Indulgence pages use screen_hero_indulgence. They show the serving size, a favorite box and
     * an optional points row.
     */
    public MealScreenBuilder indulgenceScreenBuilder = new IndulgenceScreenBuilder() {
        @Override
        public void OnBuildView(View view, int position) {
            super.OnBuildView(view, position);
            TextView textSnackPvpoint = (TextView) view.findViewById(R.id.text_snack_points);
            final ExpressIndulgenceFood indulgence = (ExpressIndulgenceFood) getMeal(position);
            // The whole-number serving is followed by the getServings text. With serving_whole 2,
            // a fraction display "1/2" and a unit name "cup", this gives "2 1/2cup". With no unit
            // name it gives "2" followed by the unit_servings string.
            textSnackPvpoint.setText(indulgence.getServing_whole()
                    + getServings(indulgence.getServing_fraction_id(), indulgence.getUom_id()));
            CheckBox checkFavorite = (CheckBox) view.findViewById(R.id.chkFavoriteIndulgence);

            checkFavorite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    boolean isFav = CustomAppUtils.isFoodFav(dbUtilsForFood, indulgence.getId(), Constants.Food_Type.INDULGENCE.getDBValue());
                    if (((CheckBox) v).isChecked()) {
                        if (isFav) {
                            Hashtable<String, Object> contextData = new Hashtable<String, Object>();
                            contextData.put("Day", DayRules.currentDay(((SimpleTabSlideMenuActivity) getActivity())
                                    .getSettingsManager()));
                        }
                    }
                    if (((CheckBox) v).isChecked()) {
                        ((CheckBox) v).setButtonDrawable(R.drawable.favorite);
                        if (NetUtils.hasConnectivity(getActivity())) {
                            changeFavoriteOnServer(true, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                        } else {
                            changeFavoriteOnLocal(true, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                        }

                    } else {
                        ((CheckBox) v).setButtonDrawable(R.drawable.no_favorite);
                        if (NetUtils.hasConnectivity(getActivity())) {
                            changeFavoriteOnServer(false, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                        } else {
                            changeFavoriteOnLocal(false, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                        }

                    }
                    updateMyMealsFavoriteTab();

                }
            });
            // A negative pv2 point hides the points row. Zero or above is shown as plain digits.
            if (indulgence.getPv2_point() < 0) {
                view.findViewById(R.id.linear_snack_points).setVisibility(View.GONE);
            } else {
                TextView text_snack_points_plus_value = (TextView) view
                        .findViewById(R.id.text_snack_points_plus_value);
                text_snack_points_plus_value.setText(indulgence.getPv2_point() + "");
            }
        }

        @Override
        public <T extends IdNoAutoInrement> T getMeal(int position) {
            // Reads from the adapter's indulgence list instead of its meal list, since this
            // adapter holds ExpressIndulgenceFood items.
            return (T) getAdapter().getIndulgence(position);
        }
    };

    /**
     * Looks up items through the fragment's getMeal and sets the counter to white. The snack and
     * indulgence subclasses override OnBuildView without calling this version, so they get dark
     * grey instead.
     */
    private class BaseScreenBuilder extends MealScreenBuilder {

        @Override
        public <T extends IdNoAutoInrement> T getMeal(int position) {
            return (T) HeroMealIdeaFragment.this.getMeal(position);
        }

        @Override
        public void OnBuildView(View view, int position) {
            countOfMany.setTextColor(getResources().getColor(R.color.typography_white));
        }

    }

    private abstract class SnackScreenBuilder extends BaseScreenBuilder {
        @Override
        public int getLayoutResourceId() {
            return R.layout.screen_hero_snack;
        }

        @Override
        public void OnBuildView(View view, int position) {
            countOfMany.setTextColor(getResources().getColor(R.color.typography_darkgrey));
        }

    }

    private abstract class IndulgenceScreenBuilder extends BaseScreenBuilder {

        @Override
        public int getLayoutResourceId() {
            return R.layout.screen_hero_indulgence;
        }

        @Override
        public void OnBuildView(View view, int position) {
            countOfMany.setTextColor(getResources().getColor(R.color.typography_darkgrey));
        }

    }


    @Override
    protected MealWW getMeal(int position) {
        // The cast to MealWW holds only for adapters built over MealWW rows, which is why
        // indulgence pages use their own lookup.
        return (MealWW) getAdapter().getMeal(position);
    }

    /**
     * Looks up the FractionDef and UomDef rows by id, and treats a DbException as "not found". The
     * result is a leading space, then the fraction display if there is one, then the unit name.
     * When there is no unit name, the whole result, fraction included, is replaced by the
     * unit_servings string.
     */
    public String getServings(int serving_fraction, int uom_id) {
        FractionDef fractionDef = null;
        try {
            fractionDef = dbUtilsForFood.findFirst(Selector.from(FractionDef.class).where(
                    "id", "=", serving_fraction + ""));
        } catch (DbException e) {
            e.printStackTrace();
        }
        UomDef uomDef = null;
        try {
            uomDef = dbUtilsForFood.findFirst(Selector.from(UomDef.class)
                    .where("id", "=", uom_id));
        } catch (DbException e) {
            e.printStackTrace();
        }

        String servings = " ";
        if (fractionDef != null && !TextUtils.isEmpty(fractionDef.getDisplay())) {
            servings += fractionDef.getDisplay();
        }
        if (uomDef != null && !TextUtils.isEmpty(uomDef.getName())) {
            servings += uomDef.getName();
        } else {
            servings = getResources().getString(R.string.unit_servings);
        }
        return servings;

    }

    private void updateMyMealsFavoriteTab() {
        FragmentManager fm = getFragmentManager();
        // Looks for the My Meals fragment by its tag in the same FragmentManager and calls
        // onResume on it directly to reload it. Nothing happens when it is not attached.
        MyMealsFragment mfragment = (MyMealsFragment) fm.findFragmentByTag("myMeals");
        if (mfragment != null) {
            mfragment.onResume();
        }
    }

    private void changeFavoriteOnServer(final boolean mIsFav, final long foodID,
                                        final Constants.Food_Type food_Type) {
        // Connectivity is checked again here. Without it, no request is sent and no local write
        // happens.
        if (NetUtils.hasConnectivity(getActivity())) {
            beginLoading();
            // NetWorkHandler runs executeCall, then its success or failure callbacks. Both
            // handlerSuccess and handlerFail close the loading dialog opened just above.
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
                    ResultEntity resultEntity;
                    if (mIsFav) {
                        FavoriteBean favorite = new FavoriteBean();
                        favorite.setItemId(String.valueOf(foodID));
                        favorite.setItemType(food_Type.getDBValueStr());
                        // Adding sends the food id and its type string in a FavoriteBean. Removing
                        // sends the same two values as separate arguments.
                        resultEntity = wwemWebservice.addFavorite(favorite);
                    } else {
                        resultEntity = wwemWebservice.deleteFavorite(food_Type.getDBValueStr(),
                                String.valueOf(foodID));
                    }
                    CustomAppUtils.testCallAPIFailCase(resultEntity);
                    return resultEntity;
                }

                @Override
                protected void afterSuccess(ResultEntity resultEntity) {
                    // The local table is changed only when the response carries a Favorite object
                    // under "GET_RESPONSE_OBJ_KEY".
                    Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    if (favorite != null) {
                        // Both branches write the same fields from the server's data and differ
                        // only in archived: 0 for an add and 1 for a removal. The server's
                        // favorite id is used as the row id, so saveOrUpdate replaces the row that
                        // has that id.
                        if (mIsFav) {
                            FoodFav foodFav = new FoodFav();
                            foodFav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            foodFav.setLastModifiedDate(new Date());
                            // createdDate is passed to new Date(long), so it is read as
                            // milliseconds since the epoch.
                            foodFav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            foodFav.setType(food_Type.getDBValue());
                            foodFav.setArchived(0);
                            foodFav.setId(Long.valueOf(favorite.getFavorite().getId()));
                            try {
                                dbUtilsForFood.saveOrUpdate(foodFav);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else {
                            FoodFav foodFav = new FoodFav();
                            foodFav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            foodFav.setLastModifiedDate(new Date());
                            foodFav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            foodFav.setType(food_Type.getDBValue());
                            foodFav.setArchived(1);
                            foodFav.setId(Long.valueOf(favorite.getFavorite().getId()));
                            try {
                                dbUtilsForFood.saveOrUpdate(foodFav);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                protected void afterFail() { }
            }.begin();
        }
    }

    /**
     * Offline path. Every row with this food_id and type is updated. If there is none, a new row
     * is inserted.
     */
    private void changeFavoriteOnLocal(final boolean mIsFav, final long foodID, Constants.Food_Type food_Type) {
        List<FoodFav> foodFavList;
        try {
            // Filters on food_id and type, so a row of another food type with the same id is left
            // alone.
            foodFavList = dbUtilsForFood.findAll(Selector.from(FoodFav.class)
                    .where("food_id", "=", foodID).and("type", "=", food_Type.getDBValue()));
            if (foodFavList != null && foodFavList.size() > 0) {

                for (FoodFav foodFav : foodFavList) {
                    foodFav.setLastModifiedDate(new Date());
                    foodFav.setType(food_Type.getDBValue());
                    // archived 0 marks a favorite and 1 unmarks it. Rows are kept rather than
                    // deleted, so toggling again reuses the same row.
                    if (mIsFav) {
                        foodFav.setArchived(0);
                    } else {
                        foodFav.setArchived(1);
                    }
                    dbUtilsForFood.saveOrUpdate(foodFav);
                }
            } else {
                FoodFav foodFav = new FoodFav();
                foodFav.setFoodId(foodID);
                foodFav.setLastModifiedDate(new Date());
                // The record date is the local time now, whereas the server path uses the server's
                // created date.
                foodFav.setRecordDate(new Date());
                foodFav.setType(food_Type.getDBValue());
                // The new row's id comes from the clock in milliseconds, not from the server.
                foodFav.setId(new Date().getTime());
                if (mIsFav) {
                    foodFav.setArchived(0);
                } else {
                    foodFav.setArchived(1);
                }
                dbUtilsForFood.saveOrUpdate(foodFav);
            }
        } catch (DbException e1) {
            // A DbException in the middle of the loop leaves any rows already saved in their
            // updated state.
            e1.printStackTrace();
        }

    }

}
