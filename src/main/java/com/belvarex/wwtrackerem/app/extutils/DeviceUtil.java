/*
 * Returns the app's version name and version code, both read through EnvUtils; the code is turned
 * into a string for callers that need text.
 */
package com.belvarex.wwtrackerem.app.extutils;

import android.content.Context;

public class DeviceUtil {

    /** The version name from the manifest ("Unknown" when it cannot be read). */
    public static String getAppVersion(Context context) {
        return EnvUtils.getAppVersionName(context);
    }

    /** The version code from the manifest, as text. */
    public static String getAppVersionNumber(Context context) {
        return String.valueOf(EnvUtils.getAppVersionCode(context));
    }
}
