/*
 * Holds the values of one activity tracker entry for a request body. Each setter stores its
 * argument unchanged, and there are no getters, so callers can set these values but cannot read
 * them back.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

/**
 * Body of POST /activities/trackers.
 */
public class ActivityTrackerBean {

    private long activityId;

    private String activityName;

    private int activityType;

    /**
     * This is a primitive long, so a date that is never set stays 0 rather than null.
     */
    private long createdDate;

    private int duration;

    private int intensity;

    private int point;

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
