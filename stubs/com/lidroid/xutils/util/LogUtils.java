// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Static logging to android.util.Log under one tag. d and e can be switched off through allowD and allowE.
 */
public class LogUtils {

    /**
     * One fixed tag; xUtils's LogUtils builds each tag from the caller's class, method and line.
     */
    private static final String TAG = "LogUtils";

    public static boolean allowD = true;
    public static boolean allowE = true;
    /** Kept for callers that set it; there is no i() here. */
    public static boolean allowI = true;

    private LogUtils() {
    }

    public static void d(String content) {
        if (allowD) {
            Log.d(TAG, String.valueOf(content));
        }
    }

    public static void e(String content) {
        if (allowE) {
            Log.e(TAG, String.valueOf(content));
        }
    }

    public static void v(String content) {
        Log.v(TAG, String.valueOf(content));
    }

    public static void w(String content) {
        Log.w(TAG, String.valueOf(content));
    }
}
