/*
 * Holds one activity a member defined, with a getter and setter for every field. Values are stored
 * unchanged, and no field is derived from another. The two dates are text, while the numeric
 * values are boxed.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

/**
 * An activity the member created, in a sync. Dates are epoch milliseconds as text.
 */
public class SyncMemberActivityVO {

    /**
     * This is a boxed Long, so null is a possible id value and reads back as null rather than 0.
     */
    private Long id;

    private String name;

    private String description;

    /**
     * Intensity, type and archived are boxed Integers. A null value is kept as null, not turned
     * into 0.
     */
    private Integer intensity;

    private Integer type;

    private Integer archived;

    /**
     * Compared as text, these dates sort "99" after "100". Convert them with Long.parseLong before
     * ordering.
     */
    private String createdDate;

    private String lastModifiedDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getIntensity() {
        return intensity;
    }

    public void setIntensity(Integer intensity) {
        this.intensity = intensity;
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
