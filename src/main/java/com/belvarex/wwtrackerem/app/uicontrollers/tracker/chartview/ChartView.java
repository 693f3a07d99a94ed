/*
 * Builds one of two charts in init, chosen by the orientation at construction, and feeds it from
 * upDataChart. Afterwards exactly one of verticalChartView and the scroll-view pair is non-null,
 * and upDataChart branches on that. Either chart gets the list plus a common top value from
 * getMaxValue, and both report touches through the same listener, which shows a toast. The static
 * sizes are public and mutable, so they are shared by every chart instance.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.chartview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Weight chart of the tracker screen. In portrait it shows the last four weeks
 * (VerticalChartView); in landscape it shows every week given, one column each, in a horizontal
 * scroll (HorizontalChartSubView). Touching a point shows its date and weight.
 */
public class ChartView extends FrameLayout {

    /** Colour of the grid lines of both charts. */
    public static int LINE_BG_COLOR = Color.rgb(226, 226, 226);
    /** Column spacing of the landscape chart, in pixels. */
    public static int PADDING = 150;
    /** Space kept under the plot for the date labels, in pixels. */
    public static int PADDING_BOTTOM = 100;
    /** Number of horizontal grid rows of the portrait chart. */
    public static int countY = 3;

    /** Left margin the sub-views use before their first column. */
    private static final int SUB_PADDING_LEFT = 50;

    private VerticalChartView verticalChartView;
    private HorizontalScrollView scrollView;
    private HorizontalChartSubView horizontalChartSubView;

    public ChartView(Context context) {
        super(context);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The toast shows the week's label and its weight with one decimal and a comma, so 72.34
        // reads "72,3kg"; a point with no week does nothing.
        OntouchListener ontouchListener = new OntouchListener() {
            @Override
            public void onTouch(PointCoordinateItem coordinateItem) {
                Weights weights = coordinateItem.getWeights();
                if (weights == null) {
                    return;
                }
                DecimalFormat df = new DecimalFormat("0.0");
                Toast.makeText(getContext(), weights.getXValue() + "  "
                        + df.format(weights.getYValue()).replace(".", ",") + "kg", Toast.LENGTH_SHORT).show();
            }
        };

        // Orientation is read only here, so a chart built in portrait stays portrait until a new
        // ChartView is made.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scrollView = new HorizontalScrollView(context);
            scrollView.setFillViewport(true);
            horizontalChartSubView = new HorizontalChartSubView(context);
            // The sub-view reads its point list while drawing, so it gets an empty one at once.
            List<Weights> empty = new ArrayList<Weights>();
            horizontalChartSubView.updataChart(empty, getMaxValue(empty));
            horizontalChartSubView.setOntouchListener(ontouchListener);
            scrollView.addView(horizontalChartSubView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            verticalChartView = new VerticalChartView(context);
            verticalChartView.setOntouchListener(ontouchListener);
            addView(verticalChartView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Redraws the chart with these weeks, oldest first. A null list draws an empty chart.
     */
    public void upDataChart(List<Weights> weights) {
        // A null list becomes an empty one, so the sub-views and getMaxValue can loop over it
        // without checks.
        List<Weights> list = weights == null ? new ArrayList<Weights>() : weights;
        float max = getMaxValue(list);
        if (verticalChartView != null) {
            verticalChartView.updataChart(list, max);
            verticalChartView.invalidate();
        } else {
            horizontalChartSubView.updataChart(list, max);
            // One column per week plus room for the last label.
            int width = SUB_PADDING_LEFT + PADDING * Math.max(list.size() - 1, 0) + 2 * SUB_PADDING_LEFT;
            horizontalChartSubView.setLayoutParams(new FrameLayout.LayoutParams(
                    width, ViewGroup.LayoutParams.MATCH_PARENT));
            horizontalChartSubView.invalidate();
            // The latest week is at the right end.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * The highest weight of the list or the goal weight, whichever is larger. The sub-views plot
     * this value at half their height.
     */
    private float getMaxValue(List<Weights> list) {
        // Starting from the goal weight keeps the goal in range even when every weight is below
        // it: goal 70 with weights 68 and 73 gives 73, and with 65 and 66 gives 70.
        float max = Constants.GOAL_Weight;
        for (Weights w : list) {
            if (w.getYValue() > max) {
                max = w.getYValue();
            }
        }
        // When the goal and every weight are 1 or less, for example all zero, 25 is used so the
        // chart still gets a usable top value.
        if (max <= 1) {
            max = 25;
        }
        return max;
    }
}
