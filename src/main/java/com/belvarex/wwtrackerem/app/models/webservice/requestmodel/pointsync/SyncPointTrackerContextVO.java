/*
 * Holds one set of point totals as boxed numbers plus an id, a mode, a modification date string
 * and a history string, with plain get/set pairs that store and return values unchanged. It can be
 * built empty, or through a seven-value constructor that fills the id and the six point fields.
 * That constructor leaves the remaining three fields null until their setters run.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel.pointsync;

public class SyncPointTrackerContextVO {

    private Long id;
    private Integer dailyPoint;
    private Integer weeklyPoint;
    private Integer weeklyPointRemain;
    private Integer weeklyActivityPointEarned;
    private Integer weeklyActivityPointRemain;
    private Integer pointPriority;
    /**
     * Kept as a String rather than a number, so this class does no parsing and cannot tell a
     * well-formed date from any other text.
     */
    private String lastModifiedDate;
    private Integer mode;
    /**
     * Its accessors keep the underscore spelling, getMy_success_history and setMy_success_history,
     * so renaming the field alone would not change how callers reach it.
     */
    private String my_success_history;

    public SyncPointTrackerContextVO() {
    }

    /**
     * The six point parameters are all Integer, so swapping two of them compiles without complaint
     * and silently stores values in the wrong fields; lastModifiedDate, mode and
     * my_success_history stay null after this constructor.
     */
    public SyncPointTrackerContextVO(Long id, Integer dailyPoint, Integer weeklyPoint, Integer weeklyPointRemain,
                                     Integer weeklyActivityPointEarned, Integer weeklyActivityPointRemain, Integer pointPriority) {
        this.id = id;
        this.dailyPoint = dailyPoint;
        this.weeklyPoint = weeklyPoint;
        this.weeklyPointRemain = weeklyPointRemain;
        this.weeklyActivityPointEarned = weeklyActivityPointEarned;
        this.weeklyActivityPointRemain = weeklyActivityPointRemain;
        this.pointPriority = pointPriority;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDailyPoint() {
        return dailyPoint;
    }

    public void setDailyPoint(Integer dailyPoint) {
        this.dailyPoint = dailyPoint;
    }

    public Integer getWeeklyPoint() {
        return weeklyPoint;
    }

    public void setWeeklyPoint(Integer weeklyPoint) {
        this.weeklyPoint = weeklyPoint;
    }

    public Integer getWeeklyPointRemain() {
        return weeklyPointRemain;
    }

    public void setWeeklyPointRemain(Integer weeklyPointRemain) {
        this.weeklyPointRemain = weeklyPointRemain;
    }

    public Integer getWeeklyActivityPointEarned() {
        return weeklyActivityPointEarned;
    }

    public void setWeeklyActivityPointEarned(Integer weeklyActivityPointEarned) {
        this.weeklyActivityPointEarned = weeklyActivityPointEarned;
    }

    public Integer getWeeklyActivityPointRemain() {
        return weeklyActivityPointRemain;
    }

    public void setWeeklyActivityPointRemain(Integer weeklyActivityPointRemain) {
        this.weeklyActivityPointRemain = weeklyActivityPointRemain;
    }

    public Integer getPointPriority() {
        return pointPriority;
    }

    public void setPointPriority(Integer pointPriority) {
        this.pointPriority = pointPriority;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public String getMy_success_history() {
        return my_success_history;
    }

    public void setMy_success_history(String my_success_history) {
        this.my_success_history = my_success_history;
    }
}
