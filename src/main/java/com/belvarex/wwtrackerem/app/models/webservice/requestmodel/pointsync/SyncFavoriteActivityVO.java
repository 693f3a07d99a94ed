/*
 * Records one favourite link to an activity for a sync: its own id, the activity id it points to,
 * a type, an archived marker and two text dates. Each field has a plain getter and setter.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

/**
 * A favourite activity in a sync. Dates are epoch milliseconds as text.
 */
public class SyncFavoriteActivityVO {

    private Long id;

    /**
     * The activity is referenced by id only; none of its details are copied into this record.
     */
    private Long activityId;

    private Integer type;

    private Integer archived;

    /**
     * Text dates do not compare in numeric order; for example, "900" sorts after "1000". Parse
     * them to long before comparing.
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getArchived() {
        return archived;
    }

    public void setArchived(Integer archived) {
        this.archived = archived;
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
