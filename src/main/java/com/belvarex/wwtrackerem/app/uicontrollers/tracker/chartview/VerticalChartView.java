/*
 * Draws a weight chart as a custom Android View. updataChart keeps the last four weight entries,
 * turns those above 1 into positioned plot items, and sets the vertical scale. onDraw then paints
 * the layers in order: column grid lines with x labels, horizontal kg grid lines, the goal-weight
 * line, filled segments between consecutive items, and finally the markers with their labels.
 * While drawing the markers it records a hit rectangle per marker, which onTouchEvent tests to
 * pass the touched point to the registered listener. Sizes come from onSizeChanged, and the scale
 * comes from yMax.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.chartview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class VerticalChartView extends View {
    /**
     * Cached by onSizeChanged; every x and y formula reads these, so they stay 0 until the view
     * has been sized.
     */
    private int mWidth;
    private int mHeight;
    private int axisColor = Color.GRAY;
    /**
     * X of the first column line; paddingRight below is subtracted from the width, so the last
     * column sits at paddingLeft + mWidth - paddingRight.
     */
    private int paddingLeft = 50;
    /**
     * Entries behind the columns, at most four after updataChart; a plot item's position is its
     * index here.
     */
    private List<Weights> list = new ArrayList<Weights>();
    /**
     * Static, so they are shared by every instance; onDraw overwrites all three on each draw, and
     * the initial values are replaced before anything is painted.
     */
    private static int LINE_COLOR = 0xff00ff00;
    private static int X_LINE_TEXTCOLOR = 0xff888888;
    private static int AREA_COLOR = 0xff00ff00;
    /**
     * One item per entry whose weight is above 1, in list order; null until updataChart runs,
     * which skips all line and marker drawing.
     */
    List<ChartViewItem> yLineList;

    OntouchListener ontouchListener;
    /**
     * Weight that maps to the full view height: y = mHeight - PADDING_BOTTOM - value / yMax *
     * mHeight.
     */
    float yMax = 50;
    private int paddingRight = 100;
    /**
     * Hit rectangles rebuilt on every drawPoint call, so touches are tested against the most
     * recent draw only.
     */
    List<PointCoordinateItem> coordinateItems;
    float lastY = 0f;

    public VerticalChartView(Context context) {
        super(context);
    }

    public VerticalChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = getWidth();
        mHeight = getHeight();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void clear() {
        Canvas canvas = new Canvas();
        // 清屏
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // These are reassigned on every draw before any helper reads them.
        axisColor = Color.rgb(181, 181, 181);
        LINE_COLOR = Color.rgb(100, 154, 48);
        X_LINE_TEXTCOLOR = Color.rgb(110, 109, 112);
        AREA_COLOR = Color.argb(70, 238, 254, 209);

        this.setBackgroundColor(Color.WHITE);

        Log.v("ondraw", "ondrawl");
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setColor(axisColor);
        paint.setTextSize(30);
        if (canvas != null) {
            // The grid is drawn first, the area fills and lines next, and the markers last, so
            // each layer covers the one before it.
            drawBase(canvas);
            // drawLine(i) joins item i-1 to item i, so it needs at least two items and starts at
            // 1.
            if (yLineList != null && yLineList.size() > 1) {
                for (int i = 1; i < yLineList.size(); i++) {
                    drawLine(canvas, i);
                }
            }
            drawPoint(canvas);
            canvas.save();
        }
    }

    private void drawBase(Canvas canvas) {
        Paint paint_bg_line = new Paint();
        paint_bg_line.setStrokeWidth(2);
        paint_bg_line.setAntiAlias(true);
        paint_bg_line.setColor(ChartView.LINE_BG_COLOR);

        Paint paint_x_words = new Paint();
        paint_x_words.setStrokeWidth(2);
        paint_x_words.setColor(X_LINE_TEXTCOLOR);
        paint_x_words.setTextSize(35);
        paint_x_words.setAntiAlias(true);
        paint_x_words.setTextAlign(Paint.Align.LEFT);
        if (list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                // The column x is paddingLeft + (mWidth - paddingRight) * i / (n - 1) in integer
                // math. With mWidth 1100 and n 4, the lines fall at 50, 383, 716 and 1050.
                canvas.drawLine(paddingLeft + (mWidth - paddingRight) * i / (list.size() - 1), 0, paddingLeft + (mWidth - paddingRight) * i / (list.size() - 1), mHeight - ChartView.PADDING_BOTTOM, paint_bg_line);
                // The label x leaves out paddingLeft, so each date text starts 50 px to the left
                // of its column line, just below the plot's bottom edge.
                canvas.drawText(list.get(i).getXValue() + "", (mWidth - paddingRight) * i / (list.size() - 1), mHeight - ChartView.PADDING_BOTTOM + paint_x_words.getTextSize(), paint_x_words);
            }
        } else if (list.size() == 1) {
            // A single entry cannot be spread over a width (n - 1 would be 0), so it gets one line
            // at paddingLeft.
            canvas.drawLine(paddingLeft, 0, paddingLeft, mHeight - ChartView.PADDING_BOTTOM, paint_bg_line);
            canvas.drawText(list.get(0).getXValue() + "", 0, mHeight - ChartView.PADDING_BOTTOM + paint_x_words.getTextSize(), paint_x_words);
        }
        drawRight(canvas);
        drawGoalWeight(canvas);

    }

    private void drawGoalWeight(Canvas canvas) {
        if (Constants.GOAL_Weight > 1) {
            Paint paint = new Paint();
            paint.setStrokeWidth(2);
            paint.setAntiAlias(true);
            paint.setColor(Color.RED);
            paint.setTextSize(30);
            // Uses the same weight-to-y mapping as the points, so the line lines up with the
            // plotted weights; the text sits at x 100, 30 px below the line.
            canvas.drawLine(0, mHeight - ChartView.PADDING_BOTTOM - ((Constants.GOAL_Weight / yMax) * mHeight), mWidth, mHeight - ChartView.PADDING_BOTTOM - ((Constants.GOAL_Weight / yMax) * mHeight), paint);
            canvas.drawText(getContext().getResources().getString(R.string.Goal_Weight), 100, mHeight - ChartView.PADDING_BOTTOM - ((Constants.GOAL_Weight / yMax) * mHeight) + 30, paint);

        }


    }

    private void drawPoint(Canvas canvas) {
        Paint paint_circle = new Paint();
        paint_circle.setStrokeWidth(3);
        paint_circle.setColor(LINE_COLOR);
        paint_circle.setAntiAlias(true);
        paint_circle.setTextSize(30);
        coordinateItems = new ArrayList<PointCoordinateItem>();
        if (yLineList != null) {
            int po = 0;
            if (list.size() - 1 > 0) {
                // Integer pixel step per position; it stays 0 for a single entry, which puts every
                // item at paddingLeft.
                po = ((mWidth - paddingRight) / (list.size() - 1));
            }
            DecimalFormat df = new DecimalFormat("0.0");//保留一位小数
            for (int i = 0; i < yLineList.size(); i++) {
                ChartViewItem chartViewItem = yLineList.get(i);
                int milestone = chartViewItem.getMilestoneType();
                // Entries with a milestone type that has a drawable get that bitmap instead of a
                // ring.
                if (Constants.milestones.containsKey(milestone)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 decodes the bitmap at half its width and height.
                    options.inSampleSize = 2;
                    Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), Constants.milestones.get(milestone), options);
                    // Bitmap left edge = point x - width/4 and top = point y - height/2, so it is
                    // centred vertically on the weight.
                    canvas.drawBitmap(bmp, paddingLeft + (chartViewItem.getPosition() * po) - (bmp.getWidth() / 4), mHeight - ChartView.PADDING_BOTTOM - (chartViewItem.getValue() / yMax) * mHeight - (bmp.getHeight() / 2), null);
                    paint_circle.setColor(LINE_COLOR);
                    // One decimal digit with a comma separator; for example 78.46 becomes
                    // "78,5kg", placed 35 px left of and 40 px above the bitmap corner.
                    canvas.drawText(String.valueOf(df.format(chartViewItem.getWeights().getYValue())).replace(".", ",") + "kg", paddingLeft + (chartViewItem.getPosition() * po) - (bmp.getWidth() / 4) - 35, mHeight - ChartView.PADDING_BOTTOM - (chartViewItem.getValue() / yMax) * mHeight - (bmp.getHeight() / 2) - 40, paint_circle);
                    PointCoordinateItem coordinateItem = new PointCoordinateItem();
                    // The hit rectangle spans x ± width/4 and y ± height/2 around the point.
                    coordinateItem.setStartX(paddingLeft + (chartViewItem.getPosition() * po) - (bmp.getWidth() / 4));
                    coordinateItem.setStartY(mHeight - ChartView.PADDING_BOTTOM - (chartViewItem.getValue() / yMax) * mHeight - (bmp.getHeight() / 2));
                    coordinateItem.setEndX(paddingLeft + (chartViewItem.getPosition() * po) + (bmp.getWidth() / 4));
                    coordinateItem.setEndY(mHeight - ChartView.PADDING_BOTTOM - (chartViewItem.getValue() / yMax) * mHeight + (bmp.getHeight() / 2));
                    coordinateItem.setWeights(chartViewItem.getWeights());
                    coordinateItems.add(coordinateItem);
                } else {
                    if (chartViewItem.getValue() > 1) {
                        paint_circle.setColor(LINE_COLOR);
                        canvas.drawText(String.valueOf(df.format(chartViewItem.getWeights().getYValue())).replace(".", ",") + "kg", paddingLeft + (chartViewItem.getPosition() * po) - 35, mHeight - ChartView.PADDING_BOTTOM - (chartViewItem.getValue() / yMax) * mHeight - 40, paint_circle);
                        // A filled circle of radius 15 covered by a white one of radius 12 leaves
                        // a 3 px ring in LINE_COLOR.
                        canvas.drawCircle(paddingLeft + (chartViewItem.getPosition() * po), mHeight - ChartView.PADDING_BOTTOM - (chartViewItem.getValue() / yMax) * mHeight, 15, paint_circle);
                        paint_circle.setColor(Color.WHITE);
                        canvas.drawCircle(paddingLeft + (chartViewItem.getPosition() * po), mHeight - ChartView.PADDING_BOTTOM - (chartViewItem.getValue() / yMax) * mHeight, 12, paint_circle);
                        PointCoordinateItem coordinateItem = new PointCoordinateItem();
                        // The hit rectangle runs from the point centre 30 px right and 30 px down.
                        coordinateItem.setStartX(paddingLeft + (chartViewItem.getPosition() * po));
                        coordinateItem.setStartY(mHeight - ChartView.PADDING_BOTTOM - (chartViewItem.getValue() / yMax) * mHeight);
                        coordinateItem.setEndX(paddingLeft + (chartViewItem.getPosition() * po) + 30);
                        coordinateItem.setEndY(mHeight - ChartView.PADDING_BOTTOM - (chartViewItem.getValue() / yMax) * mHeight + 30);
                        coordinateItem.setWeights(chartViewItem.getWeights());
                        coordinateItems.add(coordinateItem);
                    }
                }

            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (coordinateItems != null) {
            for (int i = 0; i < coordinateItems.size(); i++) {
                PointCoordinateItem coordinateItem = coordinateItems.get(i);
                // Each rectangle is grown by 10 px on every side. Every matching item fires the
                // listener, so overlapping markers can all report one touch.
                if (x >= coordinateItem.getStartX() - 10 && x <= coordinateItem.getEndX() + 10 && y >= coordinateItem.getStartY() - 10 && y <= coordinateItem.getEndY() + 10) {
                    Log.v("touch", i + " be touched");
                    // A listener must already be set through setOntouchListener before a plotted
                    // point can be touched.
                    ontouchListener.onTouch(coordinateItem);
                }
            }
        }

        // The result comes from View's default handling, not from whether a point was hit.
        return super.onTouchEvent(event);

    }

    private void drawRight(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(171, 171, 171));
        paint.setTextSize(30);


        Paint paint_bg_line = new Paint();
        paint_bg_line.setStrokeWidth(2);
        paint_bg_line.setAntiAlias(true);
        paint_bg_line.setColor(ChartView.LINE_BG_COLOR);

        if (canvas != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 1; i < ChartView.countY + 1; i++) {
                // Lines sit at multiples of mHeight/3 (integer), shifted up by PADDING_BOTTOM.
                // With mHeight 900 they fall at 300*i - PADDING_BOTTOM.
                canvas.drawLine(0, mHeight / 3 * i - ChartView.PADDING_BOTTOM, mWidth, mHeight / 3 * i - ChartView.PADDING_BOTTOM, paint_bg_line);
                // The label is (int) yMax / 3 * (countY - i) kg, right-aligned at the view's right
                // edge. With yMax 200, one step is 66 kg for each mHeight/3 px.
                canvas.drawText((int) yMax / 3 * (ChartView.countY - i) + "kg", mWidth, mHeight / 3 * i - ChartView.PADDING_BOTTOM, paint);
            }
        }

    }

    public void setOntouchListener(OntouchListener ontouchListener) {
        this.ontouchListener = ontouchListener;
    }

    private void drawLine(Canvas canvas, int i) {
        Paint paint_line = new Paint();
        paint_line.setStrokeWidth(3);
        paint_line.setColor(LINE_COLOR);
        paint_line.setAntiAlias(true);


        Paint paint_area = new Paint();
        paint_area.setColor(AREA_COLOR);
        paint_area.setAntiAlias(true);


        ChartViewItem chartViewItem = yLineList.get(i - 1);
        ChartViewItem chartViewItem_next = yLineList.get(i);
        Path path = new Path();
        // Skipped for a single entry, where the column step would divide by zero.
        if (list.size() - 1 != 0) {
            //计算画第一个点
            path.moveTo(paddingLeft + (chartViewItem.getPosition() * ((mWidth - paddingRight) / (list.size() - 1))), mHeight - ChartView.PADDING_BOTTOM - (chartViewItem.getValue() / yMax) * mHeight);
            path.lineTo(paddingLeft + (chartViewItem.getPosition() * ((mWidth - paddingRight) / (list.size() - 1))), mHeight - ChartView.PADDING_BOTTOM);
            //计算画第二个点
            path.lineTo(paddingLeft + (chartViewItem_next.getPosition() * ((mWidth - paddingRight) / (list.size() - 1))), mHeight - ChartView.PADDING_BOTTOM);
            path.lineTo(paddingLeft + (chartViewItem_next.getPosition() * ((mWidth - paddingRight) / (list.size() - 1))), mHeight - ChartView.PADDING_BOTTOM - (chartViewItem_next.getValue() / yMax) * mHeight);
            path.close();
            canvas.drawPath(path, paint_area);
            // The segment is solid when the later entry's weights report beforeNow(), and dashed
            // otherwise.
            if (chartViewItem_next.getWeights().beforeNow()) {
                canvas.drawLine(paddingLeft + (chartViewItem.getPosition() * ((mWidth - paddingRight) / (list.size() - 1))), mHeight - ChartView.PADDING_BOTTOM - (chartViewItem.getValue() / yMax) * mHeight, paddingLeft + (chartViewItem_next.getPosition() * ((mWidth - paddingRight) / (list.size() - 1))), mHeight - ChartView.PADDING_BOTTOM - (chartViewItem_next.getValue() / yMax) * mHeight, paint_line);
            } else {
                Paint paint1 = new Paint();
                paint1.setStyle(Paint.Style.STROKE);
                paint1.setColor(LINE_COLOR);
                paint1.setStrokeWidth(3);
                Path pathx = new Path();
                // A pattern of 5 px on and 5 px off, with phase 1.
                PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                paint1.setPathEffect(effects);
                pathx.moveTo(paddingLeft + (chartViewItem.getPosition() * ((mWidth - paddingRight) / (list.size() - 1))), mHeight - ChartView.PADDING_BOTTOM - (chartViewItem.getValue() / yMax) * mHeight);
                pathx.lineTo(paddingLeft + (chartViewItem_next.getPosition() * ((mWidth - paddingRight) / (list.size() - 1))), mHeight - ChartView.PADDING_BOTTOM - (chartViewItem_next.getValue() / yMax) * mHeight);
                path.close();
                canvas.drawPath(pathx, paint1);
            }
        }
    }

    public void updataChart(List<Weights> mlist, float mymax) {
        this.clear();
        yLineList = new ArrayList<ChartViewItem>();
        List<ChartViewItem> yLineTempList = new ArrayList<ChartViewItem>();
        // Only the last four entries are charted. subList is a view over mlist, so list reads
        // through to the caller's list.
        if (mlist.size() > 4) {
            this.list = mlist.subList(mlist.size() - 4, mlist.size());
        } else if (mlist.size() == 4) {
            this.list = mlist;
        } else {
            this.list = mlist;
        }
        lastY = Constants.sinceStartW;

        if (this.list != null) {
            for (int i = 0; i < this.list.size(); i++) {
                LogUtils.v(list.get(i).getYValue() + " :yvalue");
                LogUtils.v(list.get(i).getXValue() + " :date");
                // Weights of 1 or less get no item, but later items keep their own index. For
                // weights [80, 0, 78, 77] the items sit at positions 0, 2 and 3, and the first
                // segment spans the empty column.
                if (this.list.get(i).getYValue() > 1) {
                    ChartViewItem chartViewItem = new ChartViewItem();
                    chartViewItem.setPosition(i);
                    chartViewItem.setValue(this.list.get(i).getYValue());
                    chartViewItem.setMilestoneType(this.list.get(i).getMilestone_Type());
                    chartViewItem.setWeights(list.get(i));
                    yLineList.add(chartViewItem);
                }
            }
        }
        // Doubling puts a weight equal to mymax at half the height above the baseline. This method
        // only prepares data; the view shows it after its next draw.
        yMax = mymax * 2 ;
    }

    /**
     * Orders Weights by whether their YValue is zero, not by date: with different dates, a zero
     * entry compares before a non-zero one.
     */
    class chartDataSort implements Comparator<Weights> {

        @Override
        public int compare(Weights lhs, Weights rhs) {
            // Both date branches return the same values, so the date only decides whether the
            // dates are equal.
            if (lhs.getDate().before(rhs.getDate())) {
                if (lhs.getYValue() == 0 && rhs.getYValue() != 0)
                    return -1;
                else if (lhs.getYValue() != 0 && rhs.getYValue() == 0)
                    return 1;
                else
                    return 0;
            } else if (lhs.getDate().after(rhs.getDate())) {
                if (lhs.getYValue() == 0 && rhs.getYValue() != 0)
                    return -1;
                else if (lhs.getYValue() != 0 && rhs.getYValue() == 0)
                    return 1;
                else
                    return 0;
            } else {
                // Equal dates always compare as 0, whatever the weights are.
                return 0;
            }
        }

    }

}
