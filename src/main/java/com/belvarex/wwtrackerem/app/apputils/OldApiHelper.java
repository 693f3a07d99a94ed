/*
 * Chooses between pre-13 and API 13+ calls for screen width and tab-divider hiding, handing the
 * newer calls to OldApiHelper13.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabWidget;

public class OldApiHelper {

    public static int getScreenWidth(WindowManager wm) {
        int width;
        if (Build.VERSION.SDK_INT >= 13) {
            width = OldApiHelper13.getScreenWidth(wm);
        } else {
            Display display = wm.getDefaultDisplay();
            width = display.getWidth();
        }
        return width;
    }

    public static void hideTabDividors(TabWidget tabWidget) {
            if (Build.VERSION.SDK_INT < 13) {
                // Assumes the dividers sit at child indices 1, 3 and 5; a widget with fewer than
                // six children gets null from getChildAt and throws.
                tabWidget.getChildAt(1).setVisibility(View.GONE);
                tabWidget.getChildAt(3).setVisibility(View.GONE);
                tabWidget.getChildAt(5).setVisibility(View.GONE);
            } else {
                OldApiHelper13.hideTabDividors(tabWidget);
            }
    }

}
