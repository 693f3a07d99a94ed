package com.belvarex.wwtrackerem.app.uicontrollers.simple.myprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section header rows stay pinned at the top while their rows scroll under them.
 * The next header pushes the pinned one up. Which rows are headers is told by the adapter.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	/** Header view drawn over the top of the list; reused as the adapter's convert view. */
	private View pinnedView;
	/** Bottom of the pinned header as drawn, 0 while none is drawn. */
	private int pinnedBottom;
	/** The current gesture began on the pinned header. */
	private boolean touchOnPinned;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
		return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		pinnedBottom = 0;
		if (!(getAdapter() instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
		int first = getFirstVisiblePosition();
		// The header of the section the top row belongs to.
		int section = first;
		while (section >= 0 && !isPinned(adapter, section)) {
			section--;
		}
		// None, or the header itself still shows whole at the top.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return;
		}
		pinnedView = adapter.getView(section, pinnedView, this);
		pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft()
				- getPaddingRight(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
		int height = pinnedView.getMeasuredHeight();
		int top = getPaddingTop();
		// The next visible header pushes the pinned one up out of its way.
		for (int i = 1; i < getChildCount(); i++) {
			if (isPinned(adapter, first + i)) {
				top = Math.min(top, getChildAt(i).getTop() - height);
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		pinnedView.draw(canvas);
		canvas.restore();
		pinnedBottom = top + height;
	}

	/**
	 * A tap on the pinned header must not pick the row it covers: such a gesture still scrolls the
	 * list, but its release is turned into a cancel.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchOnPinned = ev.getY() < pinnedBottom;
		}
		if (touchOnPinned && ev.getAction() == MotionEvent.ACTION_UP) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
