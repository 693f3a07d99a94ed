/*
 * Holds the API 13+ versions of screen-width lookup and divider hiding, which OldApiHelper calls
 * only when the device reports SDK 13 or higher.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;
import android.widget.TabWidget;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class OldApiHelper13 {

    public static int getScreenWidth(WindowManager wm) {
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size.x;
    }

    public static void hideTabDividors(TabWidget tabWidget) {
        tabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
    }
}
