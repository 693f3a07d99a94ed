/*
 * Exercises the tracker main page. A notice set on the server shows as a dialog on entry. The
 * slide menu's rows swap the fragment in content_frame for the weight tracker or the help page,
 * which content reads after each click and idle. With rememberLastScreen set, launching the app
 * again brings the weight tracker back.
 */
package com.belvarex.wwtrackerem.app.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.helper.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main page, slide menu, notice, last screen and the help page. */
@RunWith(RobolectricTestRunner.class)
public class TrackerMainPageTest extends AppRun {

    @Override
    protected void seedTrackerMember(String email, String password) {
        super.seedTrackerMember(email, password);
        // Set after the base seeding so both tests run with the last screen remembered.
        server.setProfile(email, "rememberLastScreen", 1);
    }

    private static Fragment content(TrackerMainPage page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void menuOpensWeightTrackerAndNextStartRestoresIt() throws Exception {
        server.setNotice("Haverá manutenção amanhã.", "http://127.0.0.1/aviso");
        TrackerMainPage page = toTracker();
        AlertDialog notice = openDialog();
        assertEquals("Haverá manutenção amanhã.",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the notice without following its link.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        page.findViewById(R.id.bb_menu).performClick();
        // The bar's menu button opens the sliding menu. Choosing a row must close it again, as
        // checked below.
        assertTrue(page.getSlidingMenu().isMenuShowing());
        page.findViewById(R.id.weightTrackerTx).performClick();
        idle(300);
        assertTrue(content(page) instanceof TrackerFragment);
        assertFalse(page.getSlidingMenu().isMenuShowing());

        // Started again from the launcher (the splash has the login screen check the session) after
        // the server dropped the notice: the weight tracker comes back, the notice was shown once.
        server.setNotice(null, null);
        // follow(launch()) gives the screen the launcher start led to. The wait then holds until
        // that screen starts the next one, and the second follow opens the main page.
        Activity check = follow(launch());
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        TrackerMainPage again = follow(check);
        idle(300);
        assertTrue(content(again) instanceof TrackerFragment);
        // The server no longer has a notice, so no dialog may be open on the restored page.
        assertNull(openDialog());
    }

    @Test
    public void menuOpensHelpPage() throws Exception {
        TrackerMainPage page = toTracker();
        page.findViewById(R.id.bb_menu).performClick();
        page.findViewById(R.id.helpTx).performClick();
        idle(300);
        // show runs before the fragment and its WebView are inspected.
        show(page);
        assertTrue(content(page) instanceof HelpActivity);
        WebView web = (WebView) page.findViewById(R.id.visitor_frag_vfContent);
        // The shadow keeps the data last given to loadDataWithBaseURL, and only one phrase of that
        // HTML is matched.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("registro de peso"));
    }
}
