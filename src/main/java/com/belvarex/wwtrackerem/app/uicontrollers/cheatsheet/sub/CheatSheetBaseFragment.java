/*
 * Fragment stub that keeps a string passed to setData, returns 0 from onInitLoadContentView, and
 * leaves its content and init hooks empty.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.sub;

import android.os.Bundle;
import android.view.View;

import com.belvarex.wwtrackerem.app.components.BaseFragment;

public class CheatSheetBaseFragment extends BaseFragment {
    String data;

    public void setData(String data) {
        this.data = data;
    }

    @Override
    protected int onInitLoadContentView() {
        return 0;
    }

    @Override
    protected void onProcessContentView(View rootView) {

    }

    @Override
    protected void onInitFragment(Bundle savedInstanceState) {

    }
}
