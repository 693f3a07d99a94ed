/*
 * Stores one weight milestone entry with its milestone id, recorded weight, goal weight, week date
 * and owning username. The class extends IdEntity, and every accessor only reads or writes its
 * field.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

/**
 * Weight milestone information: weight and goal weight per milestone week date.
 */
@Table(name = "weight_milestone_collection")
public class WeightMilestoneCollection extends IdEntity {
    /**
     * The primitive fields week_date, milestone_id, weight and goal_weight default to 0 or 0.0f
     * when unset, never to null.
     */
    public long week_date;
    public int milestone_id;
    public float weight;
    public float goal_weight;
    /**
     * Takes the value Constants.USERNAME holds when the object is built. A later change to that
     * constant's value does not reach objects that already exist.
     */
    public String username = Constants.USERNAME;


    public long getWeek_date() {
        return week_date;
    }

    public void setWeek_date(long week_date) {
        this.week_date = week_date;
    }

    public int getMilestone_id() {
        return milestone_id;
    }

    public void setMilestone_id(int milestone_id) {
        this.milestone_id = milestone_id;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getGoal_weight() {
        return goal_weight;
    }

    public void setGoal_weight(float goal_weight) {
        this.goal_weight = goal_weight;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
