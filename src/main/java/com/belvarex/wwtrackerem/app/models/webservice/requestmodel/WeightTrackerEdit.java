/*
 * Holds the same weight-entry fields as WeightTracker plus a source value, all as public fields
 * with matching accessors. source is a primitive int that starts at 1 on every new instance. The
 * other fields start null until they are set.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.util.List;

public class WeightTrackerEdit {
    public Long dateOfWeekDate;
    public Long weekDate;
    public Float weight;
    /**
     * Because this field is primitive and pre-set, a request built without calling setSource still
     * carries 1 rather than an absent value.
     */
    public int source = 1;

    public String note;
    public Integer milestonType;
    public Long enterDate;
    public List<Milestone> milestones;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public List<Milestone> getMilestones() {
        return milestones;
    }

    /**
     * Stores the given list reference as is, so the caller and this object share one list.
     */
    public void setMilestones(List<Milestone> milestons) {
        this.milestones = milestons;
    }

    public Long getDateOfWeekDate() {
        return dateOfWeekDate;
    }

    public void setDateOfWeekDate(Long dateOfWeekDate) {
        this.dateOfWeekDate = dateOfWeekDate;
    }

    public Long getWeekDate() {
        return weekDate;
    }

    public void setWeekDate(Long weekDate) {
        this.weekDate = weekDate;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getMilestonType() {
        return milestonType;
    }

    public void setMilestonType(Integer milestonType) {
        this.milestonType = milestonType;
    }

    public Long getEnterDate() {
        return enterDate;
    }

    public void setEnterDate(Long enterDate) {
        this.enterDate = enterDate;
    }

    @Override
    public String toString() {
        // Produces the same text layout as WeightTracker.toString, including the WeightTracker
        // prefix; source and milestones do not appear in it.
        return "WeightTracker [weekDate=" + weekDate + ", dateOfWeekDate=" + dateOfWeekDate + ", enterDate="
            + enterDate + ", weight=" + weight + ", note=" + note + ", milestonType=" + milestonType + "]";
    }
}
