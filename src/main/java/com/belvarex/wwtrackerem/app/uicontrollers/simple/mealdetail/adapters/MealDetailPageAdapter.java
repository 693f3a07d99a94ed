/*
 * Feeds a ViewPager with exactly one page, a PortionFragment built from the meal's image URL. The
 * constructor keeps the context and meal and also records the country of the current configuration
 * locale.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mealdetail.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvarex.wwtrackerem.app.models.MizarModel.MealWW;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mealdetail.PortionFragment;

//------------------------------------------------------------------------------

public class MealDetailPageAdapter extends FragmentPagerAdapter {
    //--------------------------------------------------------------------------

    MealWW meal = null;
    Context context;
    String location = "";

    //--------------------------------------------------------------------------

    public MealDetailPageAdapter(Context context, final FragmentManager fm, MealWW meal) {
        super(fm);
        this.context = context;
        this.meal = meal;

        // The locale country is read once at construction, so a later locale change is not picked
        // up by this adapter.
        location = context.getResources().getConfiguration().locale.getCountry();


    }

    //--------------------------------------------------------------------------

    @Override
    public int getCount() {
        // always a single portion page
        return 1;
    }

    //--------------------------------------------------------------------------

    @Override
    public Fragment getItem(int position) {

        // Since getCount returns 1, position is only ever 0 here; the context and the meal's image
        // URL are passed to the portion page.
        return PortionFragment.newInstance(context, getImageName(position));

    }


    /**
     * The meal is read unconditionally, so an adapter built with a null meal throws
     * NullPointerException on the first page request.
     */
    private String getImageName(int position) {
        // every page uses the default image name


        String imageName = meal.getImage_url();


        if (getCount() == 1) {
            imageName = meal.getImage_url();

        } else if (position == 0) {
            imageName = meal.getImage_url();

        } else {
            imageName = meal.getImage_url();

        }


        return imageName;

    }


}
