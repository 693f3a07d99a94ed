/*
 * Holds one weight entry: its week dates, weight, note, milestone type, entry date and a list of
 * Milestone objects. The fields are public and are also read and written through the accessors. No
 * logic ties the fields together, and every field stays null until it is set.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.util.List;

public class WeightTracker {
    public Long dateOfWeekDate;
    public Long weekDate;
    public Float weight;

    public String note;
    public Integer milestonType;
    public Long enterDate;
    public List<Milestone> milestones;

    public List<Milestone> getMilestones() {
        return milestones;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show up
     * here as well.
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
        // Lists the six scalar fields; the milestones list does not appear in the output.
        return "WeightTracker [weekDate=" + weekDate + ", dateOfWeekDate=" + dateOfWeekDate + ", enterDate="
            + enterDate + ", weight=" + weight + ", note=" + note + ", milestonType=" + milestonType + "]";
    }
}
