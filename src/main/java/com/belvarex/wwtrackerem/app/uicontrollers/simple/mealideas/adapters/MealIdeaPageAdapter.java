/*
 * Pages through a list of meal-like items, one HeroFragment per entry. Each page gets only its
 * position and is linked back to a host fragment. The host can fetch the underlying item through
 * getMeal or getIndulgence, which type-check the entry and return null on a mismatch.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mealideas.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIndulgenceFood;
import com.belvarex.wwtrackerem.app.models.MizarModel.IdNoAutoInrement;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealWW;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.HeroMealIdeaFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mealideas.HeroFragment;

import java.util.List;

//------------------------------------------------------------------------------

public class MealIdeaPageAdapter<T extends IdNoAutoInrement> extends FragmentPagerAdapter {
    private List<T> meals = null;
    private HeroMealIdeaFragment targetFragment;


    public MealIdeaPageAdapter(final FragmentManager fm, List<T> meals, HeroMealIdeaFragment targetFragment) {
        super(fm);
        this.meals = meals;
        this.targetFragment = targetFragment;

    }

    @Override
    public int getCount() {
        // An empty list gives zero pages; a null list throws here.
        return meals.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The page carries just its index. setTargetFragment with request code 0 ties it to the
        // host fragment passed to the constructor.
        HeroFragment frag = HeroFragment.newInstance(position);
        frag.setTargetFragment(targetFragment, 0);
        return frag;
    }

    public IdNoAutoInrement getMeal(int position) {
        T meal = meals.get(position);
        // The item is returned only when it is a MealWW; any other subtype, such as an
        // ExpressIndulgenceFood, gives null. An out-of-range position throws from List.get.
        if (!(meal instanceof MealWW)) {
            meal = null;
        }

        return meal;
    }

    public ExpressIndulgenceFood getIndulgence(int position) {
        T indulgence = meals.get(position);
        // This mirrors getMeal: any item that is not an ExpressIndulgenceFood becomes null, so the
        // cast on return cannot fail.
        if (!(indulgence instanceof ExpressIndulgenceFood)) {
            indulgence = null;
        }

        return (ExpressIndulgenceFood) indulgence;
    }
}
