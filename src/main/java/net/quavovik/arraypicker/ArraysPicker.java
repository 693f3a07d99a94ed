/*
 * Keeps an index into a string array and shows that entry in a text view. The two inflated buttons
 * call step, which clamps the index to the array and tells the listener only when the index really
 * moves. setArray and setValue use the same display path but never notify. An empty array keeps
 * index 0 and shows blank text.
 */
package net.quavovik.arraypicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picker over an array of strings: the current entry is shown between an increment and a
 * decrement button, which step through the array without wrapping. The value is the entry's text;
 * setValue takes its index.
 */
public class ArraysPicker extends LinearLayout {

	/**
	 * Told when a button press moves the picker to another index. setValue does not call it.
	 */
	public interface OnValueChangeListener {
		void onValueChange(ArraysPicker picker, int oldVal, int newVal);
	}

	/**
	 * Starts empty, so before setArray, getValue returns null and clamp gives 0.
	 */
	private String[] mArray = new String[0];
	private int mIndex;
	private OnValueChangeListener mListener;
	private final TextView mInput;

	public ArraysPicker(Context context) {
		this(context, null);
	}

	public ArraysPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Attaching to root merges the layout into this view, so the ids below are found on this.
		LayoutInflater.from(context).inflate(R.layout.arrays_picker_with_selector_wheel, this, true);
		mInput = (TextView) findViewById(R.id.np__arraypicker_input);
		findViewById(R.id.ap__increment).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				step(1);
			}
		});
		findViewById(R.id.ap__decrement).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				step(-1);
			}
		});
	}

	/** Replaces the entries and goes back to the first one. */
	public void setArray(String[] array) {
		// null is treated as an empty array. Otherwise the array is held by reference, so later
		// edits to it show at the next display.
		mArray = (array == null) ? new String[0] : array;
		mIndex = 0;
		showValue();
	}

	/** Selects the entry at the index, kept within the array. */
	public void setValue(int index) {
		// Example: with 3 entries, setValue(7) selects 2 and setValue(-1) selects 0.
		mIndex = clamp(index);
		showValue();
	}

	/** The text of the selected entry, or null when the array is empty. */
	public String getValue() {
		return mArray.length == 0 ? null : mArray[mIndex];
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		mListener = listener;
	}

	private void step(int delta) {
		int oldIndex = mIndex;
		// At either end the index stays put, so there is no wrap and no callback. Example: at
		// index 2 of 3, step(1) calls clamp(3), which returns 2.
		mIndex = clamp(mIndex + delta);
		showValue();
		if (mIndex != oldIndex && mListener != null) {
			mListener.onValueChange(this, oldIndex, mIndex);
		}
	}

	private int clamp(int index) {
		// Returning 0 for an empty array keeps mIndex at a valid start for the next array.
		// getValue and showValue check the length before indexing.
		if (mArray.length == 0 || index < 0) {
			return 0;
		}
		return Math.min(index, mArray.length - 1);
	}

	private void showValue() {
		mInput.setText(mArray.length == 0 ? "" : mArray[mIndex]);
	}
}
