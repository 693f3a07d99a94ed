// Small stand-in for the SlidingMenu library view (not served by any registry), written from the
// calls this project makes: a frame holding the content and a menu panel that is shown over it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private final FrameLayout mContent;
	private final FrameLayout mBehind;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	private int mTouchModeAbove;

	public SlidingMenu(Context context) {
		super(context);
		mContent = new FrameLayout(context);
		mBehind = new FrameLayout(context);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBehind.setVisibility(View.GONE);
		// Touches on the open panel stay in it instead of reaching the content below.
		mBehind.setClickable(true);
		// A touch on the uncovered strip of content closes the menu.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		setClickable(false);
	}

	/** Puts the given view in as the content (the part shown while the menu is closed). */
	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the given view in as the menu panel. */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Opens the menu at once with no slide, unlike the library, whose showMenu() animates the
	 * content sliding aside.
	 */
	public void showMenu() {
		mBehind.setVisibility(View.VISIBLE);
		// This darkens the content left showing beside the panel, whereas the library applies the
		// fade degree to the menu panel as it slides in.
		int alpha = (int) (Math.max(0f, Math.min(1f, mFadeDegree)) * 255);
		mContent.setForeground(new ColorDrawable(Color.argb(alpha, 0, 0, 0)));
		// Taps on the uncovered content are caught by this frame while the menu is open.
		setClickable(true);
		invalidate();
	}

	public void showContent() {
		mBehind.setVisibility(View.GONE);
		mContent.setForeground(null);
		setClickable(false);
		invalidate();
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return mBehind.getVisibility() == View.VISIBLE;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
	}

	/** The open menu leaves this much of the content uncovered on its right side. */
	public void setBehindOffsetRes(int resId) {
		LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
		lp.rightMargin = getResources().getDimensionPixelSize(resId);
		mBehind.setLayoutParams(lp);
	}

	/** How much the uncovered content is darkened while the menu is open (0 none, 1 black). */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		// Only stored and never read, so no swipe opens the menu here; in the library this mode
		// sets where a swipe on the content may open it.
		mTouchModeAbove = mode;
	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		// While the menu is open, touches outside the panel go to this frame (which closes it).
		if (isMenuShowing() && ev.getX() > mBehind.getRight()) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The shadow is a strip along the right edge of the open panel.
		if (isMenuShowing() && mShadowDrawable != null && mShadowWidth > 0) {
			int left = mBehind.getRight();
			mShadowDrawable.setBounds(left, 0, left + mShadowWidth, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}
}
