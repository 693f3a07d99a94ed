package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery of the portion estimator. A fling moves it by one picture only: the step is made by the
 * GalleryFlingListener set on it, so the gallery's own fling scrolling is turned off.
 */
public class PortionGallery extends Gallery {

	public PortionGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PortionGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
