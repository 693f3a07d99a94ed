/*
 * Carries one activity's values as a mutable object. Implementing Serializable lets instances
 * travel through Java serialization. Each setter stores its argument unchanged. Some fields, such
 * as description, favorite and the two dates, have setters but no getters, so they can be written
 * here but not read back.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.io.Serializable;
import java.util.Date;

/**
 * An activity as shown in the lists and handed to the activity screens (inside ActivitesEdit).
 */
public class ActivityWWBean implements Serializable {

    /**
     * The id and the numeric fields use wrapper types, so each can stay null when unknown. The
     * primitive favorite flag differs: it defaults to false.
     */
    private Long id;

    private String name;

    private String description;

    private Integer intensity;

    private Integer points;

    private Integer duration;

    private Integer archived;

    private Integer type;

    private boolean favorite;

    /**
     * Both dates are held as java.util.Date references, and the setters store the caller's object
     * itself. Later changes to that Date therefore show through here.
     */
    private Date createdDate;

    private Date lastModifyDate;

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

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getIntensity() {
        return intensity;
    }

    public void setIntensity(Integer intensity) {
        this.intensity = intensity;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getArchived() {
        return archived;
    }

    public void setArchived(Integer archived) {
        this.archived = archived;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setLastModifyDate(Date lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }
}
