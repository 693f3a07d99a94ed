/*
 * Shows the load_app_activity layout with the title bar hidden and keeps the user on the screen by
 * ignoring the back key.
 */
package com.belvarex.wwtrackerem.app;

import android.os.Bundle;

import com.belvarex.wwtrackerem.app.components.MizarBaseActivity;

public class LoadAppActivity extends MizarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_app_activity);
        this.setTitleBarDisplay(false);
    }

    @Override
    public void onBackPressed() {
        // Returning without calling super swallows the back press.
        return;
    }
}
