package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.extutils.UIUtil;

/**
 * A TextView that refits its text size to its width through UIUtil.refitText.
 */
public class ResizableTextView extends TextView {

	/** Paint used for auto resize **/
	private Paint paintToRefit;

	/** Initial text size **/
	private float initialFontSize;

	public ResizableTextView(Context context) {
		super(context);
		initialise();
	}

	public ResizableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise();
	}

	public ResizableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialise();
	}

	/**
	 * Sets up paintToRefit as a copy of the view's paint and remembers the initial text size.
	 */
	private void initialise() {
		// refitText works on this separate copy, not on getPaint().
		paintToRefit = new Paint();
		paintToRefit.set(this.getPaint());
		// This is the size before any refit. onMeasure and width changes refit from it, so text
		// can grow back after it has shrunk.
		initialFontSize = paintToRefit.getTextSize();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The refit runs before super.onMeasure, so the measurement uses the refitted size.
		UIUtil.refitText(this.getText().toString(), paintToRefit, this, initialFontSize);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		//Preserve the measured width
		int parentWidth = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();
		setMeasuredDimension(parentWidth, height);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		// Text changes refit from the current size, not the initial one.
		UIUtil.refitText(text.toString(), this.paintToRefit, this, this.getTextSize());
	}

	/**
	 * @param w    current width
	 * @param h    current height
	 * @param oldw old width
	 * @param oldh old height
	 */
	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		// Only width changes trigger a refit. A change in height alone keeps the current size.
		if (w != oldw) {
			UIUtil.refitText(this.getText().toString(), this.paintToRefit, this, initialFontSize);
		}
	}
}
