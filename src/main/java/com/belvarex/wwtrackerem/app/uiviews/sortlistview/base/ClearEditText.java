/*
 * Keeps the right compound drawable in step with the text. init sizes the clear icon from the text
 * size and adds a watcher that shows or hides the icon after each edit. onTouchEvent treats a
 * finger lift over the icon's strip as a clear. Clearing goes through setText, so the watcher then
 * hides the icon.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Search box with a clear icon at its right end. The icon shows while there is text; tapping it
 * empties the box.
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearDrawable = getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Example: 14 px text gives a 21 px square icon. Bounds must be set because
		// setCompoundDrawables draws with the drawable's own bounds.
		int size = (int) (getTextSize() * 1.5f);
		clearDrawable.setBounds(0, 0, size, size);
		// Covers any text already set from XML by the super constructor, which runs before init.
		showClear(length() > 0);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClear(s.length() > 0);
			}
		});
	}

	private void showClear(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Index 2 is the right drawable. Left, top and bottom are kept as they are.
		setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit test uses x only: the icon's width plus the right padding, measured from the
		// right edge. Only ACTION_UP clears, so down and move events still reach EditText.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
