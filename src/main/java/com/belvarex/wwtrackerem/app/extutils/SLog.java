/*
 * Holds one tag and passes each message to the matching android.util.Log level, so callers log
 * without repeating the tag.
 */
package com.belvarex.wwtrackerem.app.extutils;

import android.util.Log;

/**
 * android.util.Log with the tag given once at construction.
 */
public class SLog {

    private final String tag;

    public SLog(String tag) {
        this.tag = tag;
    }

    public void v(String msg) {
        Log.v(tag, msg);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }

    public void w(String msg) {
        Log.w(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
