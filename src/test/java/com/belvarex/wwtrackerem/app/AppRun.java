package com.belvarex.wwtrackerem.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        server = new WebApiStandIn(0);
        server.start();
        System.setProperty(WebApiStandIn.HOST_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the launcher and lets its one-second delay pass. */
    protected Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        idle(1200);
        return splash;
    }

    /** Opens the screen that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        T activity = c.get();
        show(activity);
        return activity;
    }

    /** Runs the main looper for the given time while background work (web calls) goes on. */
    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (web calls run on their own threads). */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(50);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Prints what the screen shows: the texts of its visible views, and an open dialog. */
    protected String show(Activity a) {
        StringBuilder b = new StringBuilder();
        texts(a.getWindow().getDecorView(), b);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            b.append(" | dialog:");
            texts(d.getWindow().getDecorView(), b);
        }
        String s = a.getClass().getSimpleName() + ":" + b;
        System.out.println("[screen] " + s);
        return s;
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) b.append(" [").append(t).append(']');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), b);
        }
    }
}
