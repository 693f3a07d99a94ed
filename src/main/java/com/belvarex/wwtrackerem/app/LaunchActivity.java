/*
 * Shows the activity_launch layout on top of the shared MizarBaseActivity setup, with no state or
 * logic of its own.
 */
package com.belvarex.wwtrackerem.app;

import android.os.Bundle;

import com.belvarex.wwtrackerem.app.components.MizarBaseActivity;

public class LaunchActivity extends MizarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
    }

}
