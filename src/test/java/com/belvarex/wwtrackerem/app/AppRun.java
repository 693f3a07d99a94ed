/*
 * Base for Robolectric tests that drive the app screen by screen against a WebApiStandIn server,
 * whose base URL is published through HOST_PROPERTY. A test starts with launch, then moves on with
 * follow, which builds the activity named by the last intent the current screen started. proceed
 * and waitFor pump the main looper while web calls finish on their own threads, and proceed also
 * answers any dialog on the way. The seeding helpers put members, orders and profile values on the
 * server before sign-in. show turns the visible texts into one line for assertions and failure
 * messages.
 */
package com.belvarex.wwtrackerem.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.uicontrollers.tracker.TrackerMainPage;
import com.belvarex.wwtrackerem.app.mizarservice.network.WWEMWebservice;
import com.belvarex.wwtrackerem.app.uicontrollers.account.LoginFirst;
import com.belvarex.wwtrackerem.app.uiviews.ExpandListviewTouch;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.webapi.WebApiStandIn;

/**
 * Runs the app as a user would: the stand-in web API on loopback, the app pointed at it, screens
 * started from SplashActivity and followed through the intents the app itself sends.
 */
public abstract class AppRun {
    protected WebApiStandIn server;

    @Before
    public void startServer() throws Exception {
        // A new server instance for every test, stopped again in stopServer.
        server = new WebApiStandIn(0);
        server.start();
        // Set before any screen starts, so the app's first web call already sees it.
        System.setProperty(WebApiStandIn.HOST_PROPERTY, server.baseUrl());
    }

    /** Each test is a fresh app process: the web client's remembered context goes with the old one. */
    @Before
    public void freshProcess() {
        WWEMWebservice.G_AppContext = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the launcher and lets its one-second delay pass. */
    protected Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Prints the splash for the screen trace; the result is not used.
        show(splash);
        // 1200 ms passes the one-second delay with some margin.
        idle(1200);
        return splash;
    }

    /** Opens the screen that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so calling it again
        // on the same screen needs a new start.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        // Needs an explicit intent: the class is taken from its component name.
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        // setup runs create, start, resume and visible, with the intent as the activity's own.
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        T activity = c.get();
        show(activity);
        return activity;
    }

    /**
     * Follows a screen's return to the tracker: its intent carries FLAG_ACTIVITY_CLEAR_TOP, so
     * Android finishes the old tracker page below it and creates a new one.
     */
    protected Activity backToTracker(Activity from, Activity oldTracker) throws Exception {
        // peek leaves the intent in the queue for follow to take.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Takes the old tracker through pause, stop and destroy in lifecycle order, before the new
        // one is created.
        in.callActivityOnPause(oldTracker);
        in.callActivityOnStop(oldTracker);
        in.callActivityOnDestroy(oldTracker);
        Activity t = follow(from);
        // Lets the new tracker's start-up work run before it is printed and returned.
        idle(1000);
        show(t);
        return t;
    }

    /** Taps a tracked row of the dashboard (a real down/up on the list), its groups opened first. */
    protected <T extends Activity> T tapTracked(Activity main, String name) throws Exception {
        ExpandListviewTouch l = main.findViewById(R.id.dailyExpandable);
        // Rows exist only for expanded groups, so every group is opened before layout.
        for (int g = 0; g < l.getExpandableListAdapter().getGroupCount(); g++) l.expandGroup(g);
        // Without a window, the list makes child views only after measure and layout. A fixed 480
        // x 3000 area leaves room for the rows.
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 3000);
        for (int i = 0; i < l.getChildCount(); i++) {
            View c = l.getChildAt(i);
            TextView t = c.findViewById(R.id.contentTx);
            if (t != null && t.getText().toString().contains(name)) {
                // Taps at x 10 at the row's vertical middle. Down and up share one time, so no
                // long-press delay passes between them.
                float y = c.getTop() + c.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                l.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
                l.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
                return follow(main);
            }
        }
        // The message carries the dashboard's texts from show, to tell what was there instead.
        throw new AssertionError(name + " not on the dashboard: " + show(main));
    }

    /** Presses a list screen's plus (food or activity list) and then the popup entry with the given id. */
    protected <T extends Activity> T popup(Activity list, int id) throws Exception {
        // The plus button opens a popup window, and the entry is then searched in that window's
        // content.
        list.findViewById(R.id.bar_img_right).performClick();
        // Takes the application's latest popup, so it expects the one just opened.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id).performClick();
        T next = follow(list);
        idle(300);
        return next;
    }

    /** Runs the main looper for the given time while background work (web calls) goes on. */
    protected void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs whatever falls due, so
        // posted delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (web calls run on their own threads). */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of a 20 ms sleep plus 50 ms of looper time, which is about 6 s of real
        // time and 15 s of looper time. The sleep gives background threads real time, and idle
        // runs what they post to the main thread.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(50);
        }
        // Checked once more after the last round, so a condition that turns true in that round
        // still passes.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The default member of toTracker(). */
    protected static final String MEMBER = "ana@example.com", PASSWORD = "segredo1", CPF = "52998224725";

    /**
     * Seeds a member who has done getting started (tracker mode, a FitPoints goal) and holds an
     * order the test grants for a year; the weight-mode question is already answered.
     */
    protected void seedTrackerMember(String email, String password) {
        server.seedMember(email, password, CPF, "Ana");
        // 365L keeps the product in long. 365 × 86400000 = 31536000000, which would overflow an
        // int.
        server.grantOrder(email, System.currentTimeMillis() + 365L * 86400000L);
        // A finish time one day (86400000 ms) in the past.
        server.setProfile(email, "gettingStartFinishDate", System.currentTimeMillis() - 86400000L);
        server.setProfile(email, "mode", 2);
        server.setProfile(email, "fit_points_goal", 30);
        server.setProfile(email, "askedSelectWeightMode", 1);
        server.setProfile(email, "weight", 80.0f);
        server.setProfile(email, "goalWeight", 70);
        server.setProfile(email, "height", 170);
        server.setProfile(email, "dailyPoint", 26);
        server.setProfile(email, "weeklyPoint", 49);
        server.setProfile(email, "birthday", "01/01/1990");
    }

    /** From the splash to the login screen, types the e-mail and password and presses its login button. */
    protected LoginFirst typeLogin(String email, String password) throws Exception {
        // The assignment to LoginFirst throws ClassCastException if the splash started any other
        // screen.
        LoginFirst login = follow(launch());
        ((EditText) login.findViewById(R.id.inputMail)).setText(email);
        ((EditText) login.findViewById(R.id.inputPass)).setText(password);
        // Only presses the button. The web call and what it leads to are left to proceed or the
        // caller.
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /**
     * Logs in through the app's own login screen and returns the page it opens, pressing the
     * positive button of each notice on the way (e.g. "this takes several minutes").
     */
    protected Activity signIn(String email, String password) throws Exception {
        LoginFirst login = typeLogin(email, password);
        proceed(login);
        // follow takes the intent that proceed only peeked at.
        return follow(login);
    }

    /**
     * Lets {@code a} work until it starts another screen, pressing the positive (else negative)
     * button of each dialog it shows on the way; returns the started intent (not yet taken).
     */
    protected Intent proceed(Activity a) throws Exception {
        // Answers at most 20 dialogs. Each round first waits until a screen has been started or a
        // dialog is showing, and waitFor throws if neither happens in time.
        for (int i = 0; i < 20 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || openDialog() != null);
            AlertDialog d = openDialog();
            // Checked again: if a screen was started while the dialog was up, the dialog is left
            // alone.
            if (d != null && shadowOf(a).peekNextStartedActivity() == null) {
                // Prints the screen with its dialog before answering, as a trace.
                show(a);
                Button ok = d.getButton(DialogInterface.BUTTON_POSITIVE);
                (ok != null && ok.getVisibility() == View.VISIBLE ? ok : d.getButton(DialogInterface.BUTTON_NEGATIVE)).performClick();
                // Gives the work the click posted time to run.
                idle(100);
            }
        }
        Intent next = shadowOf(a).peekNextStartedActivity();
        if (next == null) throw new AssertionError(show(a) + " started nothing");
        return next;
    }

    /** Seeds the default member with an order and signs in: the tracker's main page. */
    protected TrackerMainPage toTracker() throws Exception {
        seedTrackerMember(MEMBER, PASSWORD);
        Activity a = signIn(MEMBER, PASSWORD);
        // show in the message records where sign-in ended instead.
        if (!(a instanceof TrackerMainPage)) throw new AssertionError("reached " + show(a));
        return (TrackerMainPage) a;
    }

    /** The alert dialog on screen, or null. */
    protected static AlertDialog openDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // ProgressDialog extends AlertDialog, so it is excluded: a spinner shown during a web call
        // is not a dialog to answer. Only the latest dialog is looked at.
        return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
    }

    /** Prints what the screen shows: the texts of its visible views, and an open dialog. */
    protected String show(Activity a) {
        StringBuilder b = new StringBuilder();
        // Starts from the decor view, so the texts of the whole window are included.
        texts(a.getWindow().getDecorView(), b);
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is added, and only while it shows.
        if (d != null && d.isShowing()) {
            b.append(" | dialog:");
            texts(d.getWindow().getDecorView(), b);
        }
        String s = a.getClass().getSimpleName() + ":" + b;
        System.out.println("[screen] " + s);
        return s;
    }

    private static void texts(View v, StringBuilder b) {
        // A view that is not visible hides its whole subtree, so the walk stops there.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts are skipped. Example: a button reading OK adds " [OK]".
            if (t != null && t.length() > 0) b.append(" [").append(t).append(']');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), b);
        }
    }
}
