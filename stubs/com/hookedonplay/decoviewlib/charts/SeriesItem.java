// Small stand-in for the DecoView chart library's series description (not served by any
// registry), written from the calls this project makes: a colour and a min/max/value range.
package com.hookedonplay.decoviewlib.charts;

public class SeriesItem {

	private final int mColor;
	private final float mMinValue;
	private final float mMaxValue;
	private final float mInitialValue;
	private final boolean mSpinClockwise;
	private final long mSpinDuration;

	private SeriesItem(Builder builder) {
		mColor = builder.mColor;
		mMinValue = builder.mMinValue;
		mMaxValue = builder.mMaxValue;
		mInitialValue = builder.mInitialValue;
		mSpinClockwise = builder.mSpinClockwise;
		mSpinDuration = builder.mSpinDuration;
	}

	public int getColor() {
		return mColor;
	}

	public float getMinValue() {
		return mMinValue;
	}

	public float getMaxValue() {
		return mMaxValue;
	}

	public float getInitialValue() {
		return mInitialValue;
	}

	public boolean getSpinClockwise() {
		return mSpinClockwise;
	}

	public long getSpinDuration() {
		return mSpinDuration;
	}

	public static class Builder {
		private final int mColor;
		private float mMinValue = 0f;
		private float mMaxValue = 100f;
		private float mInitialValue = 0f;
		private boolean mSpinClockwise = true;
		private long mSpinDuration = 0L;

		public Builder(int color) {
			mColor = color;
		}

		public Builder setRange(float minValue, float maxValue, float initialValue) {
			mMinValue = minValue;
			mMaxValue = maxValue;
			mInitialValue = initialValue;
			return this;
		}

		public Builder setSpinClockwise(boolean spinClockwise) {
			mSpinClockwise = spinClockwise;
			return this;
		}

		/** Milliseconds the arc takes to grow to its value when first shown (0 = at once). */
		public Builder setSpinDuration(long spinDuration) {
			mSpinDuration = spinDuration;
			return this;
		}

		public SeriesItem build() {
			return new SeriesItem(this);
		}
	}
}
