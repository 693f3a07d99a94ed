/*
 * Shared steps for the simple-mode tests, built on AppRun. toSimpleHome seeds the default member,
 * then signInToSimple signs in and follows the tracker's express row into the home. open turns the
 * intent an activity started last into a set-up ActivityController. Screens opened this way are
 * driven by the test, so after a child finishes the test must call finished or returnTo to give
 * its result to the parent.
 */
package com.belvarex.wwtrackerem.app.simple;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.belvarex.wwtrackerem.app.AppRun;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleTabSlideMenuActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opens simple mode (the express home) the way the app does: the tracker menu's express row. */
abstract class SimpleRun extends AppRun {

    protected SimpleTabSlideMenuActivity toSimple() throws Exception {
        return toSimpleHome().get();
    }

    /** As toSimple, keeping the home's lifecycle in the test's hands. */
    protected ActivityController<SimpleTabSlideMenuActivity> toSimpleHome() throws Exception {
        // Seeding comes first so the member exists at sign-in. MyProgressTest calls the two steps
        // itself, so it can change the profile in between.
        seedTrackerMember(MEMBER, PASSWORD);
        return signInToSimple();
    }

    /** Signs the seeded default member in and takes the tracker menu's express row. */
    protected ActivityController<SimpleTabSlideMenuActivity> signInToSimple() throws Exception {
        // The cast assumes sign-in ends on the tracker main page; any other screen throws
        // ClassCastException here.
        TrackerMainPage tracker = (TrackerMainPage) signIn(MEMBER, PASSWORD);
        tracker.findViewById(R.id.expressRel).performClick();
        ActivityController<SimpleTabSlideMenuActivity> simple = open(tracker);
        // Gives the new home a second of idle time before it is handed to the test.
        idle(1000);
        return simple;
    }

    /** Selects a tab (under Robolectric the indicators are not clickable; selecting is what a tap does). */
    protected void tab(Activity simple, int i) {
        ((TabHost) simple.findViewById(android.R.id.tabhost)).setCurrentTab(i);
        // The idle time lets the tab change settle before callers read the title or views.
        idle(500);
    }

    /** Opens the screen that {@code from} started last, keeping its lifecycle in the test's hands. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so a second open on the same
        // activity gets the next started intent, or fails if there is none.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        // The class is loaded from the intent's component name, and the intent itself is passed so
        // its extras reach the new screen. setup runs the create, start and resume steps. The
        // caller's T is not checked and must match that class.
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
        show(c.get());
        return c;
    }

    /** {@code done} finished: its result goes back to {@code to}, which then resumes, as on Android. */
    protected void finished(ActivityController<? extends Activity> to, Activity done) {
        // Pausing, handing over the result and then resuming follows Android's order, in which the
        // result arrives before the parent resumes.
        to.pause();
        shadowOf(to.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        to.resume();
        idle(500);
    }

    /** Hands the result {@code done} set back to {@code to}, as Android does when it finishes. */
    protected void returnTo(Activity to, Activity done) {
        // Takes a plain Activity and does not pause or resume it, for a parent the test does not
        // hold a controller for.
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle(500);
    }
}
