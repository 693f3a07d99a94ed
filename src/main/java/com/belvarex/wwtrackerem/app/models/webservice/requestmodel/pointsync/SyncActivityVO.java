/*
 * Carries one catalogue activity, with a getter and setter for every field that store values
 * unchanged. Unlike the member and tracker records, it has no date fields.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

/**
 * A catalogue activity in a base-data sync.
 */
public class SyncActivityVO {

    private Long id;

    private String name;

    private String note;

    private Integer intensity;

    /**
     * Archived and obsolete are separate boxed Integers, so each can be null, 0 or another value
     * independently. This class attaches no meaning to either.
     */
    private Integer archived;

    private Integer obsolete;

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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getIntensity() {
        return intensity;
    }

    public void setIntensity(Integer intensity) {
        this.intensity = intensity;
    }

    public Integer getArchived() {
        return archived;
    }

    public void setArchived(Integer archived) {
        this.archived = archived;
    }

    public Integer getObsolete() {
        return obsolete;
    }

    public void setObsolete(Integer obsolete) {
        this.obsolete = obsolete;
    }
}
