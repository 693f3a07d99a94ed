/*
 * Wraps one bitmap as a Drawable that paints it at its natural size from the top-left of its
 * bounds. The intrinsic size is the bitmap's size; a null bitmap draws nothing and reports -1,
 * which Drawable reads as having no intrinsic size.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap at its bounds' top-left corner, without scaling; keeps the bitmap reachable
 * through getBitmap() for the image caches.
 */
public class FastBitmapDrawable extends Drawable {

    private final Bitmap mBitmap;

    public FastBitmapDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap != null) {
            // A null Paint draws with default settings, so the empty setAlpha and setColorFilter
            // have no effect on the output.
            canvas.drawBitmap(mBitmap, getBounds().left, getBounds().top, null);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap == null ? -1 : mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap == null ? -1 : mBitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
