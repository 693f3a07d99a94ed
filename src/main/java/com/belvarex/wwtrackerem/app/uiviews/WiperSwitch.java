/*
 * Keeps one boolean and draws it, with no animation. A tap goes through performClick, which flips
 * the state, redraws and calls the listener with the new state before the normal click handling
 * runs. The size is fixed in dp, and the drawing fits whatever area is left inside the padding.
 */
package com.belvarex.wwtrackerem.app.uiviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob: green with the knob on the right when
 * on, grey with the knob on the left when off. A tap flips it and tells the listener;
 * setChecked changes it without telling the listener.
 */
public class WiperSwitch extends View {

    private static final int COLOR_ON = Color.rgb(100, 154, 48);
    private static final int COLOR_OFF = Color.rgb(181, 181, 181);

    private boolean checked = false;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public WiperSwitch(Context context) {
        super(context);
        // Clickable, so that taps reach performClick.
        setClickable(true);
    }

    public WiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public WiperSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    /**
     * Sets the state and redraws. The listener is not called.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The switch's name is its tag (android:tag in the layout), or null without one.
     */
    public String getName() {
        Object tag = getTag();
        return tag == null ? null : tag.toString();
    }

    @Override
    public boolean performClick() {
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.OnChanged(this, checked);
        }
        // super still runs any OnClickListener and sends the accessibility click event after the
        // toggle.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // 52 x 28 dp plus padding; at density 2 with no padding that is 104 x 56 px, which
        // resolveSize shrinks to fit an AT_MOST bound or replaces with an EXACTLY size.
        int width = (int) (52 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (28 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float h = bottom - top;
        // If the padding is larger than the view, nothing is left to draw.
        if (right <= left || h <= 0) {
            return;
        }
        track.set(left, top, right, bottom);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        // A corner radius of h/2 makes both ends fully round.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);

        // The knob is 80% of the track height across, and its centre sits h/2 from the end, so it
        // fills the rounded end with a margin of h/10; for h = 56 the radius is 22.4 and the
        // margin 5.6.
        float radius = h / 2 - h / 10;
        float cx = checked ? right - h / 2 : left + h / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + h / 2, radius, paint);
    }

    public interface OnChangedListener {
        void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
    }
}
