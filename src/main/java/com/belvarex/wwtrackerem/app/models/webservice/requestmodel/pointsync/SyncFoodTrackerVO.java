/*
 * Describes one tracked food entry for a points sync. It holds ids for the record, the food and
 * the portion, and a point value. Servings are split into servings, servingsWhole and
 * servingsFractionId. It also holds an archived flag, date strings, a tracker mode, a scanned
 * value and a meal time. Accessors pass values through unchanged, except that both the scanned
 * setter and its getter turn null into 0.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

public class SyncFoodTrackerVO {
    private Long id;
    private Long foodId;
    private Integer type;
    private Integer point;
    private Long portionId;
    /**
     * servings, servingsWhole and servingsFractionId are primitives and read 0 when unset. Nothing
     * here derives one of them from the others, so a caller that changes one must set the others
     * itself.
     */
    private double servings;
    private double servingsWhole;
    private long servingsFractionId;
    private int archived;
    /**
     * The dates are kept as strings with no parsing, so their format is whatever the caller
     * supplies.
     */
    private String createdDate;
    private String lastModifiedDate;
    private Integer trackerMode;
    private Integer scanned;
    private Integer mealTime;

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

    public Long getPortionId() {
        return portionId;
    }

    public void setPortionId(Long portionId) {
        this.portionId = portionId;
    }

    public double getServings() {
        return servings;
    }

    public void setServings(double servings) {
        this.servings = servings;
    }

    public double getServingsWhole() {
        return servingsWhole;
    }

    public void setServingsWhole(double servingsWhole) {
        this.servingsWhole = servingsWhole;
    }

    public long getServingsFractionId() {
        return servingsFractionId;
    }

    public void setServingsFractionId(long servingsFractionId) {
        this.servingsFractionId = servingsFractionId;
    }

    public int getArchived() {
        return archived;
    }

    public void setArchived(int archived) {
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

    public Integer getMealTime() {
        return mealTime;
    }

    public void setMealTime(Integer mealTime) {
        this.mealTime = mealTime;
    }

    public Integer getTrackerMode() {
        return trackerMode;
    }

    public void setTrackerMode(Integer trackerMode) {
        this.trackerMode = trackerMode;
    }

    /**
     * A fresh instance holds null in this field, because the field has no initializer. This null
     * check, not the setter, is what guarantees a non-null result that callers can unbox safely.
     */
    public Integer getScanned() {
        return scanned == null ? 0 : scanned;
    }

    public void setScanned(Integer scanned) {
        // Null is also turned into 0 on the way in, so an explicit setScanned(null) and
        // setScanned(0) leave the same state behind.
        this.scanned = scanned == null ? 0 : scanned;
    }

    @Override
    public String toString() {
        return "SyncFoodTrackerVO [id=" + id + ", foodId=" + foodId + ", type=" + type + ", point=" + point
            + ", portionId=" + portionId + ", servings=" + servings + ", servingsWhole=" + servingsWhole
            + ", servingsFractionId=" + servingsFractionId + ", archived=" + archived + ", createdDate="
            + createdDate + ", lastModifiedDate=" + lastModifiedDate + ", trackerMode=" + trackerMode + ", scanned="
            + ", mealTime=" + mealTime + "]";
    }
}
