/*
 * Fragment whose layout is frag_help and whose only work is loading the bundled help into the web
 * view in that layout.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.helper;

import android.os.Bundle;
import android.view.View;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.components.BaseFragment;

/**
 * Help page of the tracker menu, hosted by TrackerMainPage. Shows the bundled help page in a web
 * view.
 */
public class HelpActivity extends BaseFragment {

    @Override
    protected int onInitLoadContentView() {
        return R.layout.frag_help;
    }

    @Override
    protected void onProcessContentView(View v) {
        // Content comes from the bundled raw resource rather than a URL.
        CustomAppUtils.loadWebView(v, R.id.visitor_frag_vfContent, R.raw.help);
    }

    /**
     * No setup is needed at creation; the work is done once the content view exists.
     */
    @Override
    protected void onInitFragment(Bundle savedInstanceState) {

    }
}
