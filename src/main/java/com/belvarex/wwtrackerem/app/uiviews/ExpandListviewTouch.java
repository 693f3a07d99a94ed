/*
 * A drag-and-drop ExpandableListView. Touching a row whose tag under R.id.contentTx is a
 * TrackerItem records that item's group and child index, copies the row into a bitmap and floats
 * the copy in its own window through WindowManager. The drag is armed at once in edit mode, or
 * otherwise by a Handler runnable after the long-press timeout. Before it is armed, a move past
 * the slop cancels the pending arm and hides the floating image. Once armed, moves carry the image
 * along and scroll the list near its top and bottom thirds. On release the floating window is
 * removed, and either the drop listener or, after an unmoved touch, the child-click listener is
 * called.
 */
package com.belvarex.wwtrackerem.app.uiviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.models.View.TrackerItem;

import java.util.ArrayList;

public class ExpandListviewTouch extends ExpandableListView {
    /**
     * Fixed pixel distance, on either axis, that the finger may wander from the down point before
     * a not-yet-armed gesture counts as moved.
     */
    private static final int TOUCH_SLOP = 40;
    private int scaledTouchSlop;

    /**
     * Pixel shift that doScroller applies on each drag move: positive near the top, negative near
     * the bottom, zero in between.
     */
    private int current_Step;
    /**
     * Minimum added to the upward step so that the smallest scroll is one pixel.
     */
    private final static int step = 1;

    /**
     * Floating copy of the grabbed row, added to the window manager; null while no drag image is
     * shown, which stopDrag and the slop check both test.
     */
    private ImageView dragImageView;
    // item index
    private int dragSrcPosition;
    /**
     * item index
     */
    private int dragPosition;
    /**
     * position offset value
     */
    private int dragPoint;
    /**
     * offset value
     */
    private int dragOffset;
    private WindowManager windowManager;
    /**
     * Kept from startDrag so onDrag can move the same window by changing y and calling
     * updateViewLayout.
     */
    private android.view.WindowManager.LayoutParams windowParams;
    /**
     * Set on each down to one third and two thirds of the list height; e.g. height 900 gives 300
     * and 600.
     */
    private int upScrollBounce;
    private int downScrollBounce;

    /**
     * True once the drag is armed; only then does a move drag the image and an up report a drop
     * instead of a click.
     */
    private boolean beginDrag;
    View itemView;

    /**
     * When true, dragging arms on touch down without waiting for the long-press timeout.
     */
    public boolean isEditMode = false;

    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
    }

    // the listener for touch drag
    private OnTouchDropDownListener touchDropDownListener;
    private OnListChildClickListener onListChildClickListener;
    /**
     * Group index of the grabbed item, passed to the drop listener as the source group.
     */
    private Integer groupPositon;

    public ExpandListviewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandListviewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Group indexes and child indexes whose rows never arm a drag; a listed child index matches in
     * every group. The setters only append, so duplicates are kept and nothing is removed.
     */
    private ArrayList<Integer> unDragGroups = new ArrayList<Integer>();
    private ArrayList<Integer> unDragChilds = new ArrayList<Integer>();

    public void setUnDragChilds(Integer ...args){
        if(unDragChilds == null)
            unDragChilds = new ArrayList<Integer>();
        for(Integer item : args){
            unDragChilds.add(item);
        }
    }

    public void setUnDragGroups(Integer ...args){
        if(unDragGroups == null)
            unDragGroups = new ArrayList<Integer>();
        for(Integer item : args){
            unDragGroups.add(item);
        }
    }

    /**
     * Set when a gesture that is not yet armed leaves the slop; it suppresses the click on up and
     * is reset on up and cancel.
     */
    private boolean moved = false;

    /**
     * Handles each action and then passes the event to ExpandableListView, so normal scrolling and
     * clicking run alongside the drag logic. The one exception is a down outside any row, which
     * returns early.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        int mLastMotionX = (int) ev.getX();
        int mLastMotionY = (int) ev.getY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                beginDrag = false;
                x = (int) ev.getX();
                y = (int) ev.getY();
                // The flat position of the touched row; the up branch also uses it to find the
                // clicked row.
                dragPosition = pointToPosition(x, y);


                if (dragPosition == AdapterView.INVALID_POSITION) {
                    return super.onInterceptTouchEvent(ev);
                }
                // Child views are indexed from the first visible row, so its position is
                // subtracted to reach the view at the flat position.
                itemView = getChildAt(dragPosition - getFirstVisiblePosition());

                dragPoint = y - itemView.getTop();
                dragOffset = (int) (ev.getRawY() - y);
                // Only rows with a contentTx view carry the TrackerItem tag; touches on other rows
                // set up no drag.
                if(itemView != null && itemView.findViewById(R.id.contentTx) != null) {
                    TrackerItem itemBean = (TrackerItem) itemView.getTag(R.id.contentTx);

                    groupPositon = itemBean.getGroupIndex();
                    dragSrcPosition = itemBean.getChildIndex();

                    // Excluded rows stop here before any image is made or arming is scheduled, so
                    // a later up still reports a click.
                    if (unDragChilds.contains(dragSrcPosition) || unDragGroups.contains(groupPositon)) {
                        break;
                    }
                    upScrollBounce = getHeight() / 3;
                    downScrollBounce = getHeight() * 2 / 3;


                    // The previous snapshot is recycled before being replaced, so only one copied
                    // bitmap is held at a time.
                    itemView.setDrawingCacheEnabled(true);
                    if (bm != null) {
                        bm.recycle();
                    }
                    bm = Bitmap.createBitmap(itemView.getDrawingCache());
                    startDrag(bm, y);

                    // Outside edit mode, arming waits for the system long-press timeout; a cancel,
                    // an up or a move past the slop removes the pending runnable first.
                    if (!isEditMode) {
                        handler.postDelayed(runnable, ViewConfiguration.getLongPressTimeout());
                    }else{
                        beginDrag = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // An armed gesture ends in a drop. Otherwise the floating image is still removed
                // and, if the finger never left the slop, the click listener gets the row from the
                // down position.
                if(beginDrag){
                    stopDrag();
                    onDrop(mLastMotionY);
                }else{
                    stopDrag();
                    if (onListChildClickListener != null && !moved){
                        View itemView = getChildAt(dragPosition - getFirstVisiblePosition());
                        TrackerItem itemBean = (TrackerItem) itemView.getTag(R.id.contentTx);
                        if(itemBean != null) {
                            onListChildClickListener.onClick(this, itemView,itemBean.getGroupIndex(), itemBean.getChildIndex(),itemView.getId());
                        }
                    }
                }
                // State is cleared and the pending arm is removed, so the next gesture starts
                // unarmed.
                moved = false;
                beginDrag = false;
                handler.removeCallbacks(runnable);

                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                moved = false;
                beginDrag = false;
                handler.removeCallbacks(runnable);
                break;
            case MotionEvent.ACTION_MOVE:
                if(beginDrag){
                    onDrag(mLastMotionY);
                }else{

                    beginDrag = false;
                    // E.g. a down at (100,200) and a move to (130,230) stay within the 40-pixel
                    // slop, while a move to (100,250) leaves it.
                    if (Math.abs(x - mLastMotionX) <= TOUCH_SLOP &&
                            Math.abs(y- mLastMotionY) <= TOUCH_SLOP) {
                        break;
                    }

                    moved = true;
                    if (dragImageView != null)
                        dragImageView.setVisibility(INVISIBLE);
                    handler.removeCallbacks(runnable);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    int x;
    int y;
    Handler handler = new Handler();
    /**
     * Sets beginDrag and reposts itself every second until ACTION_UP, ACTION_CANCEL, or a move past the slop,
     * removes it.
     */
    Runnable runnable = new Runnable() {

        public void run() {
            beginDrag = true;
            handler.postDelayed(this, 1000);
        }

    };

    Handler dHander = new Handler();
    Runnable dRunnable = new Runnable() {

        public void run() {
            dHander.postDelayed(this, 1000);
        }

    };
    Bitmap bm;

    // prepare to drag
    private void startDrag(Bitmap bm, int y) {
        // Places the window at the row's top in screen coordinates; e.g. y 130, dragPoint 30 and
        // dragOffset 200 give 300.
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP;
        windowParams.x = 0;
        windowParams.y = y - dragPoint + dragOffset;

        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so touches keep reaching the list underneath while the
        // image is shown.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.windowAnimations = 0;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bm);
        imageView.setVisibility(View.VISIBLE);
        windowManager = (WindowManager) getContext().getSystemService(
                "window");
        windowManager.addView(imageView, windowParams);
        dragImageView = imageView;
    }

    /**
     * The image follows the finger at half opacity only while the row top stays at or below the
     * list top. The row under the finger is looked up at x 0, so only y matters, and the list then
     * scrolls.
     */
    public void onDrag(int y) {
        int drag_top = y - dragPoint;
        if (dragImageView != null) {
            if (drag_top >= 0) {
                windowParams.alpha = 0.5f;
                windowParams.y = y - dragPoint + dragOffset;
                windowManager.updateViewLayout(dragImageView, windowParams);
            }
        }
        int tempPosition = pointToPosition(0, y);
        if (tempPosition != INVALID_POSITION) {
            dragPosition = tempPosition;

        }
            doScroller(y);
    }

    /**
     * E.g. with height 900, y 100 gives (300-100)/10+1 = 21 and y 800 gives -(800-600+1)/10 = -20
     * after integer truncation.
     */
    public void doScroller(int y) {
        if (y < upScrollBounce) {
            current_Step = (upScrollBounce - y) / 10 + step;
        } else if (y > downScrollBounce) {
            current_Step = -(y - downScrollBounce + step) / 10;
        } else {
            current_Step = 0;
        }

        View view = getChildAt(dragPosition - getFirstVisiblePosition());
            // Re-anchors the row at dragPosition current_Step pixels from its present top; a
            // positive step pushes content down and reveals earlier rows.
            setSelectionFromTop(dragPosition, view.getTop() + current_Step);

    }

    /**
     * Removes the floating window only if one is present and then clears the reference, so
     * repeated calls do nothing.
     */
    public void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }

    }

    /**
     * Reports the child and group recorded on down together with the group of the row last under
     * the finger. Nothing is reported without a listener or when that row has no TrackerItem tag.
     */
    public void onDrop(int y) {

        View itemView = getChildAt(dragPosition - getFirstVisiblePosition());
        if (touchDropDownListener != null) {
            TrackerItem itemBean = (TrackerItem) itemView.getTag(R.id.contentTx);

            if(itemBean == null)
                return;
            int groupFrom = groupPositon;

            touchDropDownListener.onDown(dragSrcPosition, groupFrom , itemBean.getGroupIndex());
        }
    }

    /**
     * drag activity
     */
    public static interface OnTouchDropDownListener {
        /**
         * itemIdSrc is the child index of the dragged item, groupIdSrc its group, and groupIdTo
         * the group of the row it was dropped on.
         */
        public void onDown(Integer itemIdSrc, int groupIdSrc, int groupIdTo);
    }

    /**
     * set listener
     * 
     * @param touchDropDownListener
     */
    public void setTouchDropDownListener(OnTouchDropDownListener touchDropDownListener) {
        this.touchDropDownListener = touchDropDownListener;
    }

    public interface OnListChildClickListener {
        /**
         * Callback method to be invoked when a listitem be clicked
         * 
         * @param parent The list view where the click happened
         * @param v The view that was clicked within the list view
         * @param groupPosition The group indices.
         * @param childPosition The child indices.
         * @param id The row id of the item that was clicked.
         */
        void onClick(ExpandableListView parent,




                                   View v,

                                   int groupPosition,
                                   int childPosition,
                                   long id);
    }

    public void setOnListChildClickListener(OnListChildClickListener onListChildClickListener) {
        this.onListChildClickListener = onListChildClickListener;
    }
}
