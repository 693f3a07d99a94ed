/*
 * Hosts MealBuilderFragment for one meal time under a custom action bar titled with that meal
 * time. The bar arrow, the home menu item and the back key all run the same check. When
 * getIngredientsList() returns 0 the activity finishes; otherwise a CancelMealDialogFragment asks
 * for confirmation. onCreate sets mealBuilder in both branches, either from the fragment manager
 * or as a new instance, and the exit handlers cast it. getSaveBtn exposes the bar's save button.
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
import com.actionbarsherlock.view.MenuItem;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseActionBarActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.dialogs.CancelMealDialogFragment;

//------------------------------------------------------------------------------

public class MealBuilderActivity extends BaseActionBarActivity {

    //--------------------------------------------------------------------------

    public static final String MEAL_BUILDER_TIME = "mealTime";

    public ActionBar actionBar;
    private TextView actionBarTextView;
    private ImageView leftArrow;
    /**
     * Kept in a field because all three exit paths cast it to MealBuilderFragment.
     */
    Fragment mealBuilder;
    private Button saveBtn;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        String title = getString(R.string.buildMealText);

        actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.simple_bar_meal_builder);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setIcon(null);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.simple_bar_bg));
        actionBar.setDisplayUseLogoEnabled(false);
        actionBarTextView = (TextView) actionBar.getCustomView().findViewById(R.id.barTitleTx);
        saveBtn = (Button) actionBar.getCustomView().findViewById(R.id.saveBtn);
        leftArrow = (ImageView) actionBar.getCustomView().findViewById(R.id.leftArrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MealBuilderFragment builderFragment = ((MealBuilderFragment) mealBuilder);
                // A result of 0 closes the screen at once; any other value routes through the
                // cancel dialog first.
                if (builderFragment.getIngredientsList() == 0) {
                    finish();
                } else {
                    cancelCreation();
                }

            }
        });

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A missing extra gives meal time 0.
        Integer mealTimeName = getIntent().getIntExtra(MEAL_BUILDER_TIME, 0);
        title = String.format(title, CustomAppUtils.getMealTimeString(mealTimeName.intValue(), this));
        setActionBarTitle(title);
        // The fragment is looked up by tag first, so a recreated activity reuses the restored
        // instance instead of adding a duplicate. When it is found, the transaction begun above is
        // left uncommitted.
        mealBuilder = getSupportFragmentManager().findFragmentByTag("MealBuilderFragment");
        if (mealBuilder == null) {
            mealBuilder = MealBuilderFragment.newInstance(mealTimeName);
            fragmentTransaction.add(android.R.id.content, mealBuilder, "MealBuilderFragment");
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home case has no break, so it falls into default. super.onOptionsItemSelected
            // then still runs after finish or after the dialog is shown.
            case android.R.id.home:
                MealBuilderFragment builderFragment = ((MealBuilderFragment) mealBuilder);
                if (builderFragment.getIngredientsList() == 0) {
                    finish();
                } else {
                    cancelCreation();
                }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setActionBarTitle(String title) {
        actionBarTextView.setText(title);


    }

    @Override
    public void onBackPressed() {
        // Back skips the default behavior and applies the same ingredient check as the arrow and
        // the home item.
        MealBuilderFragment builderFragment = ((MealBuilderFragment) mealBuilder);
        if (builderFragment.getIngredientsList() == 0) {
            finish();
        } else {
            cancelCreation();
        }
    }


    /**
     * The body is empty, so this activity shows no tracker reminder.
     */
    protected void showTrackerReminder() {

    }

    //--------------------------------------------------------------------------

    private void cancelCreation() {
        // The dialog receives this activity through its constructor and is shown under the tag
        // cancelMealDialog.
        CancelMealDialogFragment cancelMealDialog = new CancelMealDialogFragment(this);

        cancelMealDialog.show(getSupportFragmentManager(), "cancelMealDialog");
    }


    /**
     * This activity attaches no listener to the save button; it hands the button out so other code
     * can.
     */
    public Button getSaveBtn() {
        return saveBtn;
    }

}
