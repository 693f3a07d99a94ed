/*
 * Reaches the tracker through toTracker, presses the log-out entry of its menu and follows to the
 * login screen. It then reads the stored settings: the token is emptied while the e-mail is kept.
 */
package com.belvarex.wwtrackerem.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.CommonSettingProvider;
import com.belvarex.wwtrackerem.app.uicontrollers.account.LoginFirst;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log out from the tracker's slide menu returns to the login screen without the session. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppRun {

    @Test
    public void logOutFromMenuReturnsToLogin() throws Exception {
        TrackerMainPage tracker = toTracker();
        // Lets the tracker's start-up work run before the menu entry is used.
        idle(500);
        // performClick calls the click listener directly, whether or not the slide menu is open.
        tracker.findViewById(R.id.logOutTx).performClick();
        Activity login = follow(tracker);
        assertTrue(login instanceof LoginFirst);
        assertTrue(tracker.isFinishing());
        assertEquals("", CommonSettingProvider.MainSet.getToken(login));
        assertEquals(MEMBER, CommonSettingProvider.PersonalInfo.getEmail(login));
    }
}
