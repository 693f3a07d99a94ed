/*
 * Plays a 500 ms sideways translation whose offset follows four sine cycles, so the view swings
 * both ways and ends where it began.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.content.Context;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Shakes a view sideways to point at a field that needs attention.
 */
public class ShakeAnimation {

    public static void shakeView(Context context, View view) {
        // 10 dp in pixels; at density 2 the swing reaches 20 px each way.
        float distance = 10 * context.getResources().getDisplayMetrics().density;
        TranslateAnimation shake = new TranslateAnimation(0, distance, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }
}
