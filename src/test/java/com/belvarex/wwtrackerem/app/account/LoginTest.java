/*
 * Logs members in through the app's own screens against seeded server data. Each test checks where
 * the login leads by the class name in the started intent, without opening that screen. The token
 * test runs two launches in one test, so the session stored by the first login is still there for
 * the second.
 */
package com.belvarex.wwtrackerem.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.account.LoginFirst;
import com.belvarex.wwtrackerem.app.uicontrollers.gettingstarted.Wellcome20Activity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in with e-mail and password, and again by itself with the stored token. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppRun {

    /**
     * Compared as a string, so the target screen never has to be built.
     */
    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    /** The next start verifies the stored token and opens the tracker unasked. */
    @Test
    public void memberLogsInThenAgainByToken() throws Exception {
        seedTrackerMember(MEMBER, PASSWORD);
        LoginFirst login = typeLogin(MEMBER, PASSWORD);
        proceed(login);
        // Takes the intent off the login screen's queue without opening the tracker.
        assertEquals(TrackerMainPage.class.getName(), target(shadowOf(login).getNextStartedActivity()));

        // The second launch still lands on LoginFirst, now with verifytoken. proceed then waits
        // for it to start the tracker with nothing typed.
        Activity again = follow(launch());
        assertTrue(again instanceof LoginFirst);
        assertTrue(again.getIntent().hasExtra("verifytoken"));
        assertEquals(TrackerMainPage.class.getName(), target(proceed(again)));
    }

    /** A member who has not done getting started is sent to the welcome screen. */
    @Test
    public void newMemberGoesToWelcome() throws Exception {
        server.seedMember(MEMBER, PASSWORD, CPF, "Ana");
        // An order but none of the profile values that seedTrackerMember sets.
        server.grantOrder(MEMBER, System.currentTimeMillis() + 365L * 86400000L);
        assertEquals(Wellcome20Activity.class.getName(), target(proceed(typeLogin(MEMBER, PASSWORD))));
    }

    /** The server's wrong-password code (100501) is shown as the app's text; no page opens. */
    @Test
    public void wrongPasswordIsShown() throws Exception {
        seedTrackerMember(MEMBER, PASSWORD);
        LoginFirst login = typeLogin(MEMBER, "errada99");
        // The error text arrives in a dialog once the web answer is back.
        waitFor(() -> openDialog() != null);
        assertTrue(show(login).contains(login.getString(R.string.errorcode_100501)));
        // peek leaves the queue as it is; null means the login screen started nothing.
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }
}
