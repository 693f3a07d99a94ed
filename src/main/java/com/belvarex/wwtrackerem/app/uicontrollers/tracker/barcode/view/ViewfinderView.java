/*
 * Draws a fixed overlay sized from the view alone; it reads neither the camera nor the decoder,
 * and drawViewfinder only asks for a redraw.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay on the camera preview: darkens the edges and outlines a centred box to aim the code at.
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint();
	private final Rect frame = new Rect();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The box is three quarters of the width, but never taller than half the height or than
		// its own width; on 1080 x 1920 it is 810 x 810, from (135, 555) to (945, 1365).
		int boxW = width * 3 / 4;
		int boxH = Math.min(height / 2, boxW);
		frame.set((width - boxW) / 2, (height - boxH) / 2, (width + boxW) / 2, (height + boxH) / 2);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// Four strips above, left of, right of and below the box leave the box itself undarkened.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xFFFFFFFF);
		canvas.drawRect(frame, paint);
	}
}
