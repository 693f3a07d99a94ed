/*
 * Pairs one barcode string with an amount, a unit id and creation and change dates. Every field
 * has a getter and setter that pass values through unchanged.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

/**
 * A barcode of a catalogue portion in a base-data sync. Dates are epoch milliseconds as text.
 */
public class SyncBarCodeVO {

    private Long id;

    /**
     * The barcode is kept as a String, so leading zeros survive: "0012" stays "0012", whereas a
     * number would become 12.
     */
    private String barCode;

    /**
     * The amount is split into a whole part and a fraction id, both boxed. This class never
     * combines them into one number.
     */
    private Integer amountWhole;

    private Integer amountFractionId;

    private Integer uomId;

    private String createdDate;

    private String lastModifiedDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public Integer getAmountWhole() {
        return amountWhole;
    }

    public void setAmountWhole(Integer amountWhole) {
        this.amountWhole = amountWhole;
    }

    public Integer getAmountFractionId() {
        return amountFractionId;
    }

    public void setAmountFractionId(Integer amountFractionId) {
        this.amountFractionId = amountFractionId;
    }

    public Integer getUomId() {
        return uomId;
    }

    public void setUomId(Integer uomId) {
        this.uomId = uomId;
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
