package com.belvarex.wwtrackerem.app.apputils;

import android.content.Context;

public class TrackerInfo {

    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * Mizar and Tracker share the same stem in the application package.
     * @param context any valid context
     * @return the Tracker package's name
     */
    public static String getTrackerPackageName(Context context) {
        // Every occurrence of ".basics" is replaced, not only the last segment. Example:
        // "a.b.basics.dede" becomes "a.b.mobile.dede", and then "a.b.mobile.de".
        String trackerPackage = context.getPackageName().replace(".basics", ".mobile");

        // The test checks only the suffix, but replace changes every ".dede" in the name.
        if (trackerPackage.endsWith(".dede")) trackerPackage = trackerPackage.replace(".dede", ".de");

        return trackerPackage;
    }

    /**
     * Appends the Tracker package name to the Play Store URL
     * @param context any valid context
     * @return The full Play Store Tracker Launch url
     */
    public static String getTrackerPlayStoreLink(Context context) {
        // The package name is appended as is, with no URL encoding.
        return PLAY_STORE_URL + TrackerInfo.getTrackerPackageName(context);
    }

    /**
     * Appends the Current App package name to the Play Store URL
     * @param context any valid context
     * @return The full Play Store url
     */
    public static String getAppPlaystoreLink(Context context) {
        return PLAY_STORE_URL + context.getPackageName();
    }
}
