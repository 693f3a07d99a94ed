// Small stand-in for the DecoView arc chart view (not served by any registry), written from the
// calls this project makes: each added series is drawn as a ring arc, in the order added, whose
// length is its value's share of its range.
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

	private final List<SeriesItem> mSeries = new ArrayList<SeriesItem>();
	private final List<Long> mAddedAt = new ArrayList<Long>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public DecoView(Context context) {
		super(context);
		init();
	}

	public DecoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DecoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.BUTT);
	}

	/** Adds a series on top of those already added; returns its index. */
	public int addSeries(SeriesItem item) {
		mSeries.add(item);
		mAddedAt.add(SystemClock.uptimeMillis());
		invalidate();
		return mSeries.size() - 1;
	}

	/** Removes every series added so far. */
	public void deleteAll() {
		mSeries.clear();
		mAddedAt.clear();
		invalidate();
	}

	/** Share of the ring (0..1) the series' value fills. */
	static float fraction(SeriesItem item) {
		float range = item.getMaxValue() - item.getMinValue();
		if (range <= 0f) {
			return 0f;
		}
		float f = (item.getInitialValue() - item.getMinValue()) / range;
		return Math.max(0f, Math.min(1f, f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(w, h);
		if (size <= 0f) {
			return;
		}
		float stroke = size / 10f;
		mPaint.setStrokeWidth(stroke);
		float left = getPaddingLeft() + (w - size) / 2f + stroke / 2f;
		float top = getPaddingTop() + (h - size) / 2f + stroke / 2f;
		mOval.set(left, top, left + size - stroke, top + size - stroke);

		boolean animating = false;
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < mSeries.size(); i++) {
			SeriesItem item = mSeries.get(i);
			float sweep = 360f * fraction(item);
			long duration = item.getSpinDuration();
			if (duration > 0) {
				long elapsed = now - mAddedAt.get(i);
				if (elapsed < duration) {
					sweep = sweep * elapsed / duration;
					animating = true;
				}
			}
			if (!item.getSpinClockwise()) {
				sweep = -sweep;
			}
			mPaint.setColor(item.getColor());
			// Arcs start at the top of the ring.
			canvas.drawArc(mOval, -90f, sweep, false, mPaint);
		}
		if (animating) {
			postInvalidateOnAnimation();
		}
	}
}
