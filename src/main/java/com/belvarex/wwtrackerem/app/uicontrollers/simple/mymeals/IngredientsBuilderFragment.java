/*
 * Lists the food items of one category and meal time as checkable rows and returns the checked
 * ones to the hosting activity. onCreate unpacks the arguments written by newInstance, queries
 * ExpressIsolatedWWFoodItem rows through dbUtilsForFood, and flags the rows whose ids appear in
 * the passed cache. onCreateView binds that list to a MyMealsCustomFoodItemsAdapter, titles the
 * screen with the category name and wires the activity's save button. Saving wraps the adapter's
 * checked items and finishes the activity with RESULT_OK. The host must be an
 * IngredientBuilderActivity, because the view setup casts to it.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.components.BaseActionBarActivity;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressCategoryDef;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIsolatedWWFoodItem;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleBaseFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.adapter.MyMealsCustomFoodItemsAdapter;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.util.BasicsCustomFooditemsWrapper;

import java.util.ArrayList;
import java.util.List;

//------------------------------------------------------------------------------

public class IngredientsBuilderFragment extends SimpleBaseFragment {

    //--------------------------------------------------------------------------

    public static final String TAG = "IngredientsBuilderFragment";
    private ListView list;
    private Long foodCategory;
    private int foodCategoryPosition;
    private int mealTime;
    private List<ExpressIsolatedWWFoodItem> ingredientsList;
    private BasicsCustomFooditemsWrapper cache;
    //--------------------------------------------------------------------------

    public static IngredientsBuilderFragment newInstance(int mealTime, long category, int foodCategoryPosition, BasicsCustomFooditemsWrapper cache) {


        final IngredientsBuilderFragment f = new IngredientsBuilderFragment();

        // Bundle(3) is only an initial capacity; four entries are stored and the bundle grows. The
        // primitives are boxed by putSerializable, so they come back as Integer and Long.
        final Bundle args = new Bundle(3);
        args.putSerializable("mealTime", mealTime);
        args.putSerializable("foodCategory", category);
        args.putSerializable("foodCategoryPos", foodCategoryPosition);
        args.putSerializable("ingredientsCache", cache);
        f.setArguments(args);


        return f;
    }

    //--------------------------------------------------------------------------


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This call runs before the queries below, which read dbUtilsForFood.
        initDB1();

        ((BaseActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        // The casts depend on the boxed types written in newInstance. A missing mealTime or
        // foodCategoryPos key would fail on unboxing to int.
        mealTime = (Integer) getArguments().getSerializable("mealTime");
        foodCategory = (Long) getArguments().getSerializable("foodCategory");
        foodCategoryPosition = (Integer) getArguments().getSerializable("foodCategoryPos");
        cache = (BasicsCustomFooditemsWrapper) getArguments().getSerializable("ingredientsCache");

        try {
            // Rows are filtered on both category_id and meal_time_id. The meal time is turned into
            // a string by concatenation, while the category is passed as a Long.
            ingredientsList = dbUtilsForFood.findAll(Selector.from(ExpressIsolatedWWFoodItem.class).where("category_id", " = ", foodCategory).and("meal_time_id", "=", "" + mealTime));

        } catch (DbException e) {

            e.printStackTrace();
            // On a database error the screen shows an empty list instead of failing.
            ingredientsList = new ArrayList<ExpressIsolatedWWFoodItem>();
        }
        // This must follow the query, since it flags items inside ingredientsList.
        setSelectedItems();
        setHasOptionsMenu(true);
    }

    private void setSelectedItems() {
        if (cache != null) {
            for (ExpressIsolatedWWFoodItem cacheItem : cache.getItems()) {
                for (ExpressIsolatedWWFoodItem item : ingredientsList) {
                    // Ids are compared with longValue(), because == on two Long objects would
                    // compare references. Each cached item flags only the first matching row, then
                    // breaks. The cost is cached items times rows; for example, 3 cached items and
                    // 40 rows means up to 120 comparisons.
                    if (cacheItem.getId().longValue() == item.getId().longValue()) {
                        item.setSelected(true);
                        break;
                    }
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout params in the XML are not applied.
        View content = inflater.inflate(R.layout.screen_ingredients, null);
        list = (ListView) content.findViewById(R.id.lstIngredients);
        // The adapter gets the same list that setSelectedItems flagged, so it sees the preselected
        // items.
        MyMealsCustomFoodItemsAdapter adapter = new MyMealsCustomFoodItemsAdapter(getActivity(), R.layout.listitem_basics_checked_row, ingredientsList);

        list.setAdapter(adapter);
        try {

            // The title is set only when the category lookup succeeds. On a DbException the
            // txtTitle view keeps its layout text.
            ExpressCategoryDef categoryDef = dbUtilsForFood.findFirst(Selector.from(ExpressCategoryDef.class).where("id", "=", foodCategory));
            String title = String.format(getString(R.string.add_some_food), categoryDef.getName());
            //setting title
            ((TextView) content.findViewById(R.id.txtTitle)).setText(title);


        } catch (DbException e) {
            e.printStackTrace();
        }

        // The host is cast to reach its action-bar save button. Any other host activity would
        // throw ClassCastException here.
        IngredientBuilderActivity ingredientBuilderActivity = (IngredientBuilderActivity) getActivity();

        Button saveBtn = ingredientBuilderActivity.getSaveBtn();
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Checked items are read from the adapter at click time, so they reflect the
                // user's current toggles rather than the initial cache.
                List<ExpressIsolatedWWFoodItem> checkedItems = ((MyMealsCustomFoodItemsAdapter) list.getAdapter()).getCheckedItems();


                BasicsCustomFooditemsWrapper wrapper = new BasicsCustomFooditemsWrapper(checkedItems);


                Intent returnIntent = new Intent();
                // foodCategoryPosition is echoed unchanged from the arguments, so the result can
                // be matched to the category this screen was opened for.
                returnIntent.putExtra("checkedItems", wrapper);
                returnIntent.putExtra("foodCategoryPosition", foodCategoryPosition);

                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                //close activity
                getActivity().finish();
            }
        });
        return content;
    }
}
