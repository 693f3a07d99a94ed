/*
 * Draws the 27 labels in equal-height cells over the view's height. Touch y is mapped to a cell
 * with the same division, so drawing and hit testing agree. chosen keeps the highlighted cell
 * between events; it is reset on lift or cancel and redrawn after every event. If a listener is
 * set, it gets a label only when the finger enters a new cell.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index of the letters A to Z and "#". Touching or dragging over it reports the letter
 * under the finger, once per change.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private OnTouchingLetterChangedListener listener;
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a 540 px height gives 20 px cells. Text size is the smaller of 16 px and 80% of
		// the width, so labels fit both ways.
		float cell = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.BLUE : Color.DKGRAY);
			// The baseline sits 20% of a cell above the cell's bottom. Align.CENTER centres each
			// label on x.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: y 105 on a 540 px view gives 105 / 540 * 27 = 5.25, so index 5, "F". A y past
		// the bottom gives 27 or more, which the bounds check below ignores.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
		} else if (index != chosen && index >= 0 && index < LETTERS.length) {
			chosen = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
		}
		invalidate();
		// Always consumes the event, so move and up events keep coming after down.
		return true;
	}
}
