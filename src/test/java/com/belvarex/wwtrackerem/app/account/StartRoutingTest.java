/*
 * Checks where the splash screen sends a member who has already logged in once, by varying the
 * network state and the stored expiry. signedInBefore logs a seeded member in through the UI so
 * the stored settings exist, then each test relaunches the splash and inspects either the intent
 * it started or the dialog it showed.
 */
package com.belvarex.wwtrackerem.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash routes a signed-in member by network and expiry. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest extends AppRun {

    private void signedInBefore() throws Exception {
        seedTrackerMember(MEMBER, PASSWORD);
        Activity login = typeLogin(MEMBER, PASSWORD);
        proceed(login);
        // Removes the login's started intent from Robolectric's shared queue, so the later peek on
        // the splash sees only what the splash started; the null check in expiredCodeShowsDialog
        // depends on this.
        shadowOf(login).getNextStartedActivity();
    }

    /** With a stored token and no network the splash opens the last page, the tracker. */
    @Test
    public void offlineOpensLastPage() throws Exception {
        signedInBefore();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = launch();
        Intent next = shadowOf(splash).peekNextStartedActivity();
        assertEquals(TrackerMainPage.class.getName(), next.getComponent().getClassName());
        // With a default of 0, a missing needSync extra fails this check, so the splash must put 1
        // there itself.
        assertEquals(1, next.getIntExtra("needSync", 0));
    }

    /** Once the stored code has expired (no order), the splash shows the expiry dialog and opens nothing. */
    @Test
    public void expiredCodeShowsDialog() throws Exception {
        signedInBefore();
        Context c = RuntimeEnvironment.getApplication();
        // Both the order flag and the expiry are changed: the order is cleared and the stored
        // expiry moved two days back.
        CommonSettingProvider.PersonalInfo.setOrderActive(c, 0);
        CommonSettingProvider.PersonalInfo.setExpirationDate(c, System.currentTimeMillis() - 2 * 86400000L);
        Activity splash = launch();
        assertTrue(show(splash).contains(splash.getString(R.string.your_activation_code_expired)));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
