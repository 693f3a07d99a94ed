/*
 * Mutable carrier for one unit of measure, each field a pass-through getter and setter pair with
 * no checks; all numbers are boxed, so unset ones read null.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel.pointsync;

/**
 * A unit of measure in a base-data sync; lastModifyDate is epoch milliseconds.
 */
public class SyncUOM {

    private Long id;

    private String name;

    /**
     * Independent of name; setting one leaves the other unchanged.
     */
    private String fullName;

    private String note;

    private Integer obsolete;

    private Integer archived;

    /**
     * A Long of milliseconds, unlike the String dates of the sync request models, and spelled
     * lastModifyDate rather than lastModifiedDate in the field and both accessors.
     */
    private Long lastModifyDate;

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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getObsolete() {
        return obsolete;
    }

    public void setObsolete(Integer obsolete) {
        this.obsolete = obsolete;
    }

    public Integer getArchived() {
        return archived;
    }

    public void setArchived(Integer archived) {
        this.archived = archived;
    }

    public Long getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(Long lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }
}
