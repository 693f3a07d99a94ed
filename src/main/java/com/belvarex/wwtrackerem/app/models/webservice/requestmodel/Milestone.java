/*
 * Holds one milestone record with getters and setters for every field. The same object can
 * therefore be built for a request and read from a response. Values are stored and returned
 * unchanged.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * A milestone reached at a weekly weigh-in, sent and received inside weight trackers.
 */
public class Milestone {

    private int milestoneId;

    /**
     * This is a raw long; the class applies no unit or conversion to it.
     */
    private long weekDate;

    private float weight;

    private float goalWeight;

    public int getMilestoneId() {
        return milestoneId;
    }

    public void setMilestoneId(int milestoneId) {
        this.milestoneId = milestoneId;
    }

    public long getWeekDate() {
        return weekDate;
    }

    public void setWeekDate(long weekDate) {
        this.weekDate = weekDate;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getGoalWeight() {
        return goalWeight;
    }

    public void setGoalWeight(float goalWeight) {
        this.goalWeight = goalWeight;
    }
}
