/*
 * Rectangle from (startX, startY) to (endX, endY) with its week; ChartView's touch listener reads
 * only the week and ignores a box whose week is null.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.chartview;

import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;

/**
 * Hit box of a drawn chart point, with the week it stands for.
 */
public class PointCoordinateItem {
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * The week whose label and weight ChartView's toast shows when this box is touched.
     */
    private Weights weights;

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }

    public Weights getWeights() {
        return weights;
    }

    public void setWeights(Weights weights) {
        this.weights = weights;
    }
}
