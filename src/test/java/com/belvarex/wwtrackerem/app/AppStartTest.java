/*
 * Checks the first hop: launch runs the splash past its delay, and follow takes what it started.
 * With nothing seeded, that must be the login screen.
 */
package com.belvarex.wwtrackerem.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvarex.wwtrackerem.app.uicontrollers.account.LoginFirst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts at the splash and routes a new user to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppRun {

    @Test
    public void newUserSeesLogin() throws Exception {
        Activity splash = launch();
        Activity next = follow(splash);
        assertTrue(next instanceof LoginFirst);
    }
}
