/*
 * Fragment that gives MainTemplateFragment its meal ideas layout and keeps the hosting activity as
 * its context. The content-processing and init hooks have empty bodies.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mealideas;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.MainTemplateFragment;

//------------------------------------------------------------------------------

public class MealIdeasFragment extends MainTemplateFragment {

    //--------------------------------------------------------------------------

    private Context mContext;

    //--------------------------------------------------------------------------

    public MealIdeasFragment() {
        // Empty constructor required for fragment subclasses
    }

    //--------------------------------------------------------------------------

    @Override
    protected int onInitLoadContentView() {
        // mContext stays null until the base class asks for the content view, because it is
        // assigned only inside this hook.
        mContext = getActivity();

        return R.layout.fragment_simple_mealideas;

    }

    @Override
    protected void onProcessContentView(View content) {

    }



    @Override
    protected void onInitFragment(Bundle savedInstanceState) {

    }

}
