/*
 * Draws a weight-over-time line chart on a white canvas. It shows one vertical grid line and label
 * per list entry, a shaded area and a line between consecutive plotted weights, a marker per
 * point, and an optional red goal line. updataChart turns the Weights list into ChartViewItem
 * entries (yLineList) and sets the vertical scale. onDraw then paints from that state and rebuilds
 * coordinateItems with each marker's hit box. onTouchEvent tests touches against those boxes and
 * passes matches to the registered OntouchListener, so updataChart has to run before the first
 * draw, and a draw before the first touch.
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

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static com.belvarex.wwtrackerem.app.shareddataset.Constants.GOAL_Weight;
import static com.belvarex.wwtrackerem.app.shareddataset.Constants.milestones;
import static com.belvarex.wwtrackerem.app.uicontrollers.tracker.chartview.ChartView.LINE_BG_COLOR;
import static com.belvarex.wwtrackerem.app.uicontrollers.tracker.chartview.ChartView.PADDING;
import static com.belvarex.wwtrackerem.app.uicontrollers.tracker.chartview.ChartView.PADDING_BOTTOM;

public class HorizontalChartSubView extends View {

    private static final float DEGREE = 360f / 10f;
    private static int LINE_COLOR = Color.GREEN;
    private static int X_LINE_TEXTCOLOR = Color.GRAY;
    private static int AREA_COLOR = Color.GREEN;
    /**
     * View size cached by onSizeChanged; every coordinate below is derived from these two values.
     */
    private int mWidth, mHeight;
    private int axisColor = Color.GRAY;
    private int paddingLeft = 50;
    private float radius=30;
    /**
     * Hit boxes for the markers from the latest drawPoint pass; onTouchEvent reads them.
     */
    List<PointCoordinateItem> coordinateItems;
    OntouchListener ontouchListener;
    private List<Weights> list = new ArrayList<Weights>();


    public HorizontalChartSubView(Context context) {
        super(context);
    }

    public HorizontalChartSubView(Context context, AttributeSet attrs) {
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
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // invalidate schedules onDraw, which repaints from the list and yLineList set by
        // updataChart.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colors are reassigned on every draw, overriding their initial values, including the
        // static fields shared by all instances.
        axisColor = Color.rgb(181, 181, 181);
        LINE_COLOR = Color.rgb(100,154,48);
        X_LINE_TEXTCOLOR = Color.rgb(110,109,112);
        AREA_COLOR = Color.argb(70,238,254,209);
        setBackgroundColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setColor(axisColor);
        paint.setTextSize(30f);

        if (canvas != null) {
            // Paint order matters: grid and labels come first, then the axis, the shaded segments,
            // the markers and finally the goal line on top.
            drawBase(canvas);
            // The baseline sits at mHeight - PADDING_BOTTOM; a value v is plotted (mHeight -
            // PADDING_BOTTOM) / yMax * v pixels above it.
            canvas.drawLine(paddingLeft, mHeight - PADDING_BOTTOM, mWidth - paddingLeft, mHeight - PADDING_BOTTOM, paint);


            // Segment i joins items i-1 and i, so at least two items are needed before any segment
            // is drawn.
            if (yLineList.size() > 1) {
                for (int i = 1; i < yLineList.size(); i++) {
                    drawLine(canvas, i);
                }
            }

            drawPoint(canvas);

            drawGoalWeight(canvas);
        }
    }

    private void drawGoalWeight(Canvas canvas) {
        // Drawn only for goals above 1, the same threshold used for plotted weights.
        if(GOAL_Weight>1) {
            Paint paint = new Paint();
            paint.setStrokeWidth(2f);
            paint.setAntiAlias(true);
            paint.setColor(Color.RED);
            paint.setTextSize(30f);

            canvas.drawLine(paddingLeft, mHeight - PADDING_BOTTOM - (mHeight - PADDING_BOTTOM) / yMax * GOAL_Weight, mWidth - paddingLeft, mHeight - PADDING_BOTTOM - (mHeight - PADDING_BOTTOM) / yMax * GOAL_Weight, paint);
            // The label sits at x 100, 30 px below the goal line, in the same red.
            canvas.drawText(getContext().getResources().getString(R.string.Goal_Weight), 100, mHeight - PADDING_BOTTOM - (mHeight - PADDING_BOTTOM) / yMax * GOAL_Weight + 30, paint);

        }
    }

    private void drawPoint(Canvas canvas) {
        Paint paint_circle = new Paint();
        paint_circle.setStrokeWidth(3f);
        paint_circle.setColor(LINE_COLOR);
        paint_circle.setAntiAlias(true);
        paint_circle.setTextSize(20f);
        // Rebuilt on each draw so the hit boxes follow the current size and data.
        coordinateItems =new ArrayList<>();
        DecimalFormat df  = new DecimalFormat("0.0");

        for (int i = 0; i < yLineList.size(); i++) {
            ChartViewItem item = yLineList.get(i);
            int milestone = item.getMilestoneType();
            // Milestone items get a bitmap instead of a circle; the drawable id comes from the
            // milestones map.
            if (milestones.containsKey(milestone)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;   // width,height halved
                Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), milestones.get(milestone), options);

                // The label is the weight with one decimal and a comma separator, e.g. 72.46
                // becomes 72,5kg, placed 20 px left of and 40 px above the point.
                canvas.drawText( df.format(item.getWeights().getYValue()).replace(".",",") + "kg", paddingLeft + PADDING * item.getPosition() - 20, mHeight - PADDING_BOTTOM
                        - (mHeight - PADDING_BOTTOM) / yMax * item.getValue() - 40, paint_circle);
                canvas.drawBitmap(bmp, paddingLeft + PADDING * item.getPosition() - bmp.getWidth() / 4, mHeight - PADDING_BOTTOM
                        - (mHeight - PADDING_BOTTOM) / yMax * item.getValue() - bmp.getHeight() / 2, null);
                PointCoordinateItem coordinateItem = new PointCoordinateItem();
                // The hit box spans a quarter of the bitmap width on each side of the point's x
                // and half its height above and below; the bitmap is drawn from the left edge of
                // that box.
                coordinateItem.setStartX(paddingLeft + PADDING * item.getPosition() - bmp.getWidth() / 4);
                coordinateItem.setStartY(mHeight - PADDING_BOTTOM
                        - (mHeight - PADDING_BOTTOM) / yMax * item.getValue() - bmp.getHeight() / 2);
                coordinateItem.setEndX(paddingLeft + PADDING * item.getPosition() + bmp.getWidth() / 4);
                coordinateItem.setEndY(mHeight - PADDING_BOTTOM
                        - (mHeight - PADDING_BOTTOM) / yMax * item.getValue()+ bmp.getHeight() / 2);
                coordinateItem.setWeights(item.getWeights());

                coordinateItems.add(coordinateItem);
            } else{
                // Non-milestone items are drawn only for values above 1, so the zero-valued
                // starting item from updataChart gets no circle.
                if (item.getValue() > 1) {
                    paint_circle.setColor(LINE_COLOR);
                    canvas.drawCircle(paddingLeft + PADDING * item.getPosition(), mHeight - PADDING_BOTTOM
                            - (mHeight - PADDING_BOTTOM) / yMax * item.getValue(), 15, paint_circle);


                    canvas.drawText(df.format(item.getWeights().getYValue()).replace(".",",") + "kg", paddingLeft + PADDING * item.getPosition() - 20, mHeight - PADDING_BOTTOM
                            - (mHeight - PADDING_BOTTOM) / yMax * item.getValue() - 40, paint_circle);


                    // A white 12 px disc over the 15 px green one leaves a 3 px ring.
                    paint_circle.setColor(Color.WHITE);
                    canvas.drawCircle(paddingLeft + PADDING * item.getPosition(), mHeight - PADDING_BOTTOM
                            - (mHeight - PADDING_BOTTOM) / yMax * item.getValue(), 12, paint_circle);

                    paint_circle.setColor(LINE_COLOR);
                    PointCoordinateItem coordinateItem = new PointCoordinateItem();
                    // This hit box starts at the circle's centre and extends 30 px right and down,
                    // before the 10 px margin that onTouchEvent adds.
                    coordinateItem.setStartX(paddingLeft + PADDING * item.getPosition());
                    coordinateItem.setStartY(mHeight - PADDING_BOTTOM - (mHeight - PADDING_BOTTOM) / yMax * item.getValue() );
                    coordinateItem.setEndX(paddingLeft + PADDING * item.getPosition()+30);
                    coordinateItem.setEndY(mHeight - PADDING_BOTTOM - (mHeight - PADDING_BOTTOM) / yMax * item.getValue() +30 );
                    coordinateItem.setWeights(item.getWeights());

                    coordinateItems.add(coordinateItem);

                }
            }

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();


        for(int i=0; i<coordinateItems.size();i++)
        {
            PointCoordinateItem coordinateItem = coordinateItems.get(i);


            // Each box is widened by 10 px on every side. Every matching item is reported, so
            // overlapping boxes give several callbacks for one event.
            if(x>=coordinateItem.getStartX()-10 && x<=coordinateItem.getEndX()+10 && y>=coordinateItem.getStartY()-10 && y<=coordinateItem.getEndY()+10) {

                Log.v("touch",  i+" be touched");

                // The listener is called directly, so setOntouchListener must come before any
                // touch that hits a marker.
                ontouchListener.onTouch( coordinateItem);
            }

        }

        // The result comes from the base View whether or not a marker was hit.
        return super.onTouchEvent(event);
    }

    public void setOntouchListener(OntouchListener ontouchListener) {
        this.ontouchListener = ontouchListener;
    }

    private void drawBase(Canvas canvas) {
        Paint paint_bg_line = new Paint();
        paint_bg_line.setStrokeWidth(2f);
        paint_bg_line.setAntiAlias(true);
        paint_bg_line.setColor(LINE_BG_COLOR);
        Paint paint_x_words = new Paint();
        paint_x_words.setStrokeWidth(2f);
        paint_x_words.setColor(X_LINE_TEXTCOLOR);
        paint_x_words.setTextSize(40f);
        paint_x_words.setAntiAlias(true);
        paint_x_words.setTextAlign(Paint.Align.LEFT);
        // One grid line and label for every list entry, including entries that are not plotted, so
        // the x positions match the item positions set in updataChart.
        for (int i = 0; i < list.size(); i++) {

            canvas.drawLine(paddingLeft + PADDING * i, 0,  paddingLeft + PADDING * i, mHeight - PADDING_BOTTOM, paint_bg_line);
            // Labels start at PADDING * i without paddingLeft, so each one sits left of its grid
            // line, below the baseline by the text size plus 40 px.
            canvas.drawText(list.get(i).getXValue(), PADDING * i, mHeight - PADDING_BOTTOM + paint_x_words.getTextSize() + 40, paint_x_words);

        }
    }


    private void drawLine(Canvas canvas, int i) {
        Paint paint_line = new Paint();
        paint_line.setStrokeWidth(3f);
        paint_line.setColor(LINE_COLOR);
        paint_line.setAntiAlias(true);

        Paint paint_area = new Paint();
        paint_area.setColor(AREA_COLOR);
        paint_area.setAntiAlias(true);

        ChartViewItem forwardItem = yLineList.get(i - 1);
        ChartViewItem nextItem = yLineList.get(i);


        // A closed quadrilateral runs from the previous point down to the baseline, across, and up
        // to the next point, filling the area under this segment.
        Path path = new Path();
        path.moveTo( paddingLeft + forwardItem.getPosition() * PADDING, mHeight - PADDING_BOTTOM - (mHeight - PADDING_BOTTOM) / yMax * forwardItem.getValue());
        path.lineTo( paddingLeft + forwardItem.getPosition() * PADDING, mHeight - PADDING_BOTTOM);
        path.lineTo( paddingLeft + nextItem.getPosition() * PADDING, mHeight - PADDING_BOTTOM);
        path.lineTo( paddingLeft + nextItem.getPosition() * PADDING, mHeight - PADDING_BOTTOM - (mHeight - PADDING_BOTTOM) / yMax * nextItem.getValue());
        path.close();
        canvas.drawPath(path, paint_area);

        // Segments that end at a weight whose beforeNow is true are solid; the others are dashed,
        // 5 px on and 5 px off.
        if(nextItem.getWeights().beforeNow()) {
            canvas.drawLine( paddingLeft + forwardItem.getPosition() * PADDING,
                    mHeight - PADDING_BOTTOM - (mHeight - PADDING_BOTTOM) / yMax * forwardItem.getValue(),
                    paddingLeft + nextItem.getPosition() * PADDING,
                    mHeight - PADDING_BOTTOM - (mHeight - PADDING_BOTTOM) / yMax * nextItem.getValue(),
                    paint_line);
        }
        else {
            Paint paintx = new Paint();
            paintx.setStyle(Paint.Style.STROKE);
            paintx.setColor(LINE_COLOR);
            paintx.setStrokeWidth(3);
            Path pathx = new Path();
            PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5},1);
            paintx.setPathEffect(effects);

            pathx.moveTo( paddingLeft + forwardItem.getPosition() * PADDING, mHeight - PADDING_BOTTOM - (mHeight - PADDING_BOTTOM) / yMax * forwardItem.getValue());
            pathx.lineTo( paddingLeft + nextItem.getPosition() * PADDING, mHeight - PADDING_BOTTOM - (mHeight - PADDING_BOTTOM) / yMax * nextItem.getValue());
            path.close();

            canvas.drawPath(pathx, paintx);

        }

    }

    List<ChartViewItem> yLineList;
    /**
     * Vertical scale in value units at the top of the plot; updataChart stores twice the value
     * passed in.
     */
    float yMax = 50;

    public void updataChart(List<Weights> list, float yMax) {
        clear();
        this.list = list;
        // Doubling puts the passed maximum at half the plot height. With yMax 80 stored as 160 and
        // a plot height of 600, a weight of 80 lands 600 / 160 * 80 = 300 px above the baseline.
        this.yMax = 2 * yMax;

        yLineList = new ArrayList<ChartViewItem>();

        for (int i = 0; i < list.size(); i++) {

            if (i == 0) {
                // A first entry with YValue -1 adds an item with value 0 at position 0, so the
                // area and line start from the baseline.
                if (list.get(0).getYValue() == -1) {
                    ChartViewItem item = new ChartViewItem();
                    item.setPosition(i);
                    item.setValue(0);
                    item.setMilestoneType(-1);
                    item.setWeights(list.get(i));
                    yLineList.add(item);
                }

            }
            // Only weights above 1 are plotted. The position stays the list index, so skipped
            // entries leave gaps along the x axis.
            if (list.get(i).getYValue() > 1) {
                ChartViewItem item = new ChartViewItem();
                item.setPosition(i);

                item.setValue( list.get(i).getYValue());
                item.setMilestoneType( list.get(i).getMilestone_Type());
                item.setWeights(list.get(i));
                yLineList.add(item);

            }

        }

    }
}
