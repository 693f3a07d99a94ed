/*
 * Mutable carrier for one recent-food row, built like SyncRecentActivityVO: unchecked boxed fields
 * with getter and setter pairs, so unset values read as null. It adds the portion and the serving
 * amount of the food.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

/**
 * A recent food in a sync. Dates are epoch milliseconds as text.
 */
public class SyncRecentFoodVO {

    private Long id;

    private Long foodId;

    private Long portionId;

    private Integer askedFavorite;

    /**
     * Raw Integer; Constants.Food_Type codes (201..207, 501, 503) are not checked here.
     */
    private Integer type;

    private Integer point;

    /**
     * Whole part of the serving count, kept apart from servingsFractionId; for 2 1/2 servings this
     * would hold 2 and the fraction field 5, the fraction_def id of
     * Constants.Fraction_Def.ONE_HALF.
     */
    private Integer servingsWhole;

    /**
     * Long here, while Constants.Fraction_Def.getDBValue returns int, so enum values are widened
     * before they are set.
     */
    private Long servingsFractionId;

    private String createdDate;

    private String lastModifiedDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFoodId() {
        return foodId;
    }

    public void setFoodId(Long foodId) {
        this.foodId = foodId;
    }

    public Long getPortionId() {
        return portionId;
    }

    public void setPortionId(Long portionId) {
        this.portionId = portionId;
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

    public Integer getServingsWhole() {
        return servingsWhole;
    }

    public void setServingsWhole(Integer servingsWhole) {
        this.servingsWhole = servingsWhole;
    }

    public Long getServingsFractionId() {
        return servingsFractionId;
    }

    public void setServingsFractionId(Long servingsFractionId) {
        this.servingsFractionId = servingsFractionId;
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
