package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Gallery of a cheat sheet's items (the plate builder). The sheet starts it on its second item, so
 * the first one sits at the left edge.
 */
public class AlignLeftGallery extends Gallery {

	public AlignLeftGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlignLeftGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
