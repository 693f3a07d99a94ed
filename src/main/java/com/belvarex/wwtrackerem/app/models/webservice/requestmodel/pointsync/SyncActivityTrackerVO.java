/*
 * Holds one tracked-activity record for a sync, with a plain getter and setter for every field.
 * One object can therefore be both filled and read. It keeps the referenced activity id alongside
 * a name, duration, intensity, points, type, weight and archived marker. Values pass through
 * unchanged, and no field is derived from another.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

/**
 * A tracked activity in a sync. Dates are epoch milliseconds as text.
 */
public class SyncActivityTrackerVO {

    /**
     * This is a boxed Long, so a missing id reads back as null instead of 0.
     */
    private Long id;

    private Long activityId;

    private String activityName;

    private Integer archived;

    private Integer duration;

    private Integer intensity;

    private Integer point;

    private Integer type;

    /**
     * Weight is a primitive float, unlike the boxed fields around it. It is never null and
     * defaults to 0.0f when unset.
     */
    private float weight;

    /**
     * The dates stay as text here, so a reader must parse them. For example,
     * Long.parseLong("60000") gives 60000 ms, one minute after the epoch.
     */
    private String createdDate;

    private String lastModifiedDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Integer getArchived() {
        return archived;
    }

    public void setArchived(Integer archived) {
        this.archived = archived;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getIntensity() {
        return intensity;
    }

    public void setIntensity(Integer intensity) {
        this.intensity = intensity;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}
