/*
 * A BaseFragment subclass whose three hooks do nothing, with onInitLoadContentView returning 0.
 */
package com.belvarex.wwtrackerem.app.components;

import android.os.Bundle;
import android.view.View;

public class TestFragment extends BaseFragment {

    @Override
    protected void onInitFragment(Bundle savedInstanceState) {

    }

    @Override
    protected int onInitLoadContentView() {
        return 0;
    }

    @Override
    protected void onProcessContentView(View contentView) {

    }

}
