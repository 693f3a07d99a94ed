/*
 * Plain holder with no logic; each field is set and read only through its accessors, and nothing
 * is checked or derived.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.chartview;

import com.belvarex.wwtrackerem.app.models.MizarModel.Weights;

/**
 * One plotted point of the weight chart: its column, the value it is drawn at, its milestone type
 * and the week it comes from.
 */
public class ChartViewItem {
    private int position;
    private float value;
    /**
     * Stays 0 until setMilestoneType is called.
     */
    private int milestoneType;
    /**
     * Stays null until setWeights is called.
     */
    private Weights weights;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getMilestoneType() {
        return milestoneType;
    }

    public void setMilestoneType(int milestoneType) {
        this.milestoneType = milestoneType;
    }

    public Weights getWeights() {
        return weights;
    }

    public void setWeights(Weights weights) {
        this.weights = weights;
    }
}
