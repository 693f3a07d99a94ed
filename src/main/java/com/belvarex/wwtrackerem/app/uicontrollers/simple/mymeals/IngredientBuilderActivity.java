/*
 * Hosts the ingredient picker for one food category. It reads the meal time, category id, category
 * position and a serialized selection cache from the launching intent. It then sets up a custom
 * action bar whose title names the meal time and, on a fresh start, adds an
 * IngredientsBuilderFragment built from those values. The back arrow and the back key both just
 * finish the activity. The bar's save button is handed out through getSaveBtn, so the fragment can
 * attach its own handler.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseActionBarActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.util.BasicsCustomFooditemsWrapper;

//------------------------------------------------------------------------------

public class IngredientBuilderActivity extends BaseActionBarActivity {

    //--------------------------------------------------------------------------

    private long foodCategory;
    private int foodCategoryPosition;
    private BasicsCustomFooditemsWrapper ingredientsCache;
    /**
     * These intent extra keys use the same strings as the argument keys IngredientsBuilderFragment
     * stores in its own bundle.
     */
    public static final String MEAL_TIME = "mealTime";
    public static final String FOOD_CATEGORY = "foodCategory";
    public static final String FOOD_CATEGORY_POSITION = "foodCategoryPos";
    public static final String INGREDIENTS_CACHE = "ingredientsCache";
    private ImageView leftArrow;
    public ActionBar actionBar;
    private TextView actionBarTextView;
    private Button saveBtn;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        String title = getString(R.string.buildMealText);
        // The transaction is opened here but committed only at the end, after the fragment has
        // been added on a fresh start.
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //get meal time param
        int mealTimeName = getIntent().getIntExtra(MEAL_TIME, 0);
        // The meal time's display string fills the placeholder in buildMealText. A missing
        // MEAL_TIME extra falls back to 0.
        title = String.format(title, CustomAppUtils.getMealTimeString(mealTimeName, this));


        actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.simple_bar_indulgence_builder);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setIcon(null);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.simple_bar_bg));
        actionBar.setDisplayUseLogoEnabled(false);
        // The title view, save button and arrow belong to the custom bar layout, so they can only
        // be found after setCustomView above.
        actionBarTextView = (TextView) actionBar.getCustomView().findViewById(R.id.barTitleTx);
        saveBtn = (Button) actionBar.getCustomView().findViewById(R.id.saveBtn);
        leftArrow = (ImageView) actionBar.getCustomView().findViewById(R.id.leftArrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        setActionBarTitle(title);


        //get foodCategory param
        foodCategory = getIntent().getLongExtra(FOOD_CATEGORY, 0);

        //get foodCategory position param
        foodCategoryPosition = getIntent().getIntExtra(FOOD_CATEGORY_POSITION, 0);

        // This is null when the launcher sent no cache. The fragment then flags no item as
        // selected.
        ingredientsCache = (BasicsCustomFooditemsWrapper) getIntent().getSerializableExtra(INGREDIENTS_CACHE);


        // After a recreation the fragment manager restores the fragment itself, and adding it
        // again would stack a second copy. In that case the transaction begun above is left
        // uncommitted.
        if (savedInstanceState == null) {
            Fragment ingredientBuilder = IngredientsBuilderFragment.newInstance(mealTimeName, foodCategory, foodCategoryPosition, ingredientsCache);
            //add ingredients builder fragment
            fragmentTransaction.add(android.R.id.content, ingredientBuilder, IngredientsBuilderFragment.TAG);

            fragmentTransaction.commit();
        }
    }


    private void setActionBarTitle(String title) {
        actionBarTextView.setText(title);
    }


    @Override
    public void onBackPressed() {
        // Back skips the default behavior and finishes directly, with no result set by this
        // activity.
        finish();
    }

    /**
     * The save button is exposed so the hosted fragment can register its click handler. It is null
     * until onCreate has run.
     */
    public Button getSaveBtn() {
        return saveBtn;
    }


}
