/*
 * Holds the process-wide application object and one shared DialogMessageQueue. getInstance()
 * returns null until the platform calls onCreate, and trackUIEvent passes an event id to the
 * MobclickAgent analytics library with the application as context.
 */
package com.belvarex.wwtrackerem.app;

import android.app.Application;

import com.belvarex.wwtrackerem.app.apputils.DialogMessageQueue;
import com.umeng.analytics.MobclickAgent;

/**
 * The application object. getInstance() is set in onCreate and serves as a Context for code that
 * has none (static initialisers in apputils).
 */
public class MizarApp extends Application {

    private static MizarApp instance;

    private DialogMessageQueue dialogMessageQueue = new DialogMessageQueue();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here and not in a constructor, so static callers see the instance once the
        // application is created.
        instance = this;
    }

    public static MizarApp getInstance() {
        return instance;
    }

    public DialogMessageQueue getDialogMessageQueue() {
        return dialogMessageQueue;
    }

    /** Reports a named UI event to the analytics agent. */
    public void trackUIEvent(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }
}
