/*
 * Holds one row of the point_tracker_context table: daily and weekly point figures, weekly
 * activity points earned and remaining, a priority, a mode, a record date and a success-history
 * string. The fields are public and are also exposed through getters and setters that add no
 * checks, so callers may read or write them either way. Every numeric field is an Integer and may
 * be null when its column is empty. The class extends LastModifyDate.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

@Table(name = "point_tracker_context")
public class PointTrackerContext extends LastModifyDate {

    @Column(column = "daily_point")
    public Integer dailyPoint;

    @Column(column = "weekly_point")
    public Integer weeklyPoint;


    /**
     * Stored separately from weeklyPoint; nothing here derives one from the other or keeps the two
     * in step.
     */
    @Column(column = "weekly_point_remain")
    public Integer weeklyPointRemain;

    /**
     * The column string is what the database sees, so changing its spelling would point the field
     * at a different column from the one existing rows use.
     */
    @Column(column = "weekly_activity_point_enrned")
    public Integer weeklyActivityPointEnrned;

    @Column(column = "point_priority")
    public Integer pointPriority;

    /**
     * java.util.Date is mutable and the getter returns this same instance, so a caller that
     * changes the returned Date also changes this object.
     */
    @Column(column = "record_date")
    public Date recordDate;

    @Column(column = "weekly_activity_point_remain")
    public Integer weeklyActivityPointRemain;

    @Column(column = "mode")
    public Integer mode;

    /**
     * Starts explicitly as null, so an unsaved context has no history string until one is set.
     */
    @Column(column = "my_success_history")
    public String mySuccessHistory = null;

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

    public Integer getWeeklyActivityPointEnrned() {
        return weeklyActivityPointEnrned;
    }

    public void setWeeklyActivityPointEnrned(Integer weeklyActivityPointEnrned) {
        this.weeklyActivityPointEnrned = weeklyActivityPointEnrned;
    }

    public Integer getPointPriority() {
        return pointPriority;
    }

    public void setPointPriority(Integer pointPriority) {
        this.pointPriority = pointPriority;
    }

    public Date getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(Date recordDate) {
        this.recordDate = recordDate;
    }

    public Integer getWeeklyActivityPointRemain() {
        return weeklyActivityPointRemain;
    }

    public void setWeeklyActivityPointRemain(Integer weeklyActivityPointRemain) {
        this.weeklyActivityPointRemain = weeklyActivityPointRemain;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public String getMySuccessHistory() {
        return mySuccessHistory;
    }

    public void setMySuccessHistory(String mySuccessHistory) {
        this.mySuccessHistory = mySuccessHistory;
    }
}
