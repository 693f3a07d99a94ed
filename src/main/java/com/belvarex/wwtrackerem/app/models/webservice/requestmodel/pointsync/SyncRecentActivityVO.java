/*
 * Mutable carrier for one recent-activity row; getters and setters pass values through unchecked,
 * and every number is boxed, so an unset field reads as null, not 0.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

/**
 * A recent activity in a sync. Dates are epoch milliseconds as text.
 */
public class SyncRecentActivityVO {

    private Long id;

    private Long activityId;

    private Integer askedFavorite;

    /**
     * Raw Integer code; nothing here maps it to Constants.Activity_Type, so any value is accepted.
     */
    private Integer type;

    private Integer point;

    /**
     * Both dates are String here, while the response models use long, so a millisecond value must
     * be turned into text before it is set.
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

    public Integer getAskedFavorite() {
        return askedFavorite;
    }

    public void setAskedFavorite(Integer askedFavorite) {
        this.askedFavorite = askedFavorite;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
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
