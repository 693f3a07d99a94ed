/*
 * Mutable carrier for one scanned-barcode row, with pass-through getters and setters and no
 * checks; every number is boxed, so unset values read as null.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

/**
 * A scanned barcode in a sync. Dates are epoch milliseconds as text.
 */
public class SyncScannedFoodVO {

    private Long id;

    /**
     * Only the barcode's id is carried; the row holds no food id of its own.
     */
    private Long barCodeId;

    /**
     * Integer, so an unset archive flag is null, distinct from 0.
     */
    private Integer archived;

    private String createdDate;

    private String lastModifiedDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBarCodeId() {
        return barCodeId;
    }

    public void setBarCodeId(Long barCodeId) {
        this.barCodeId = barCodeId;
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
