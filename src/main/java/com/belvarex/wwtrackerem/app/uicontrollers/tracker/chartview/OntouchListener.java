/*
 * Receives the plotted point whose hit box a chart touch landed in.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.chartview;

public interface OntouchListener {
    void onTouch(PointCoordinateItem coordinateItem );
}
