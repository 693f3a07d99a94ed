/*
 * User settings record that xUtils maps to the end_user table, extending IdEntity. No field
 * carries @Column, so each column takes the field's own name, such as is_maintain or
 * fit_points_goal. The fields are public, so callers can change them without going through the
 * getters and setters. setSingleValue puts the settings into a fixed set of values in one call.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "end_user")
public class EndUser extends IdEntity {
	public int is_maintain;
	public int common_DPT;
	public float goal_weight;
	public int asked_select_weight_mode;
	public int track_mode ;
	public String username;
	/**
	 * fit_points_goal is the only boxed numeric field here, so unlike the int fields it can be
	 * null and then prints as null in toString.
	 */
	public Integer fit_points_goal;
	public int change_fit_points;
	public int order_active;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getIs_maintain() {
		return is_maintain;
	}

	public void setIs_maintain(int is_maintain) {
		this.is_maintain = is_maintain;
	}

	public int getCommon_DPT() {
		return common_DPT;
	}

	public void setCommon_DPT(int common_DPT) {
		this.common_DPT = common_DPT;
	}

	public float getGoal_weight() {
		return goal_weight;
	}

	public void setGoal_weight(float goal_weight) {
		this.goal_weight = goal_weight;
	}

	public int getAsked_select_weight_mode() {
		return asked_select_weight_mode;
	}

	public void setAsked_select_weight_mode(int asked_select_weight_mode) {
		this.asked_select_weight_mode = asked_select_weight_mode;
	}

	public int getTrack_mode() {
		return track_mode;
	}

	public void setTrack_mode(int track_mode) {
		this.track_mode = track_mode;
	}

	// resets the settings fields to their sentinel values
	public void setSingleValue() {
		// Only six fields change: username, change_fit_points and order_active keep whatever
		// values they held.
		this.is_maintain = -1;
		this.common_DPT = -1;
		// goal_weight is a float, so it becomes -1.0.
		this.goal_weight = -1;
		this.asked_select_weight_mode = -1;
		// track_mode gets -2 while the other int settings get -1, and fit_points_goal gets 0, so a
		// check for the reset state must use each field's own value.
		this.track_mode = -2;
		this.fit_points_goal = 0;
	}

	public Integer getFit_points_goal() {
		return fit_points_goal;
	}

	public void setFit_points_goal(Integer fit_points_goal) {
		this.fit_points_goal = fit_points_goal;
	}

	public int getChange_fit_points() {
		return change_fit_points;
	}

	public void setChange_fit_points(int change_fit_points) {
		this.change_fit_points = change_fit_points;
	}

	public int getOrder_active() {
		return order_active;
	}

	public void setOrder_active(int order_active) {
		this.order_active = order_active;
	}

	@Override
	public String toString() {
		return "EndUser{" +
				"username='" + username + '\'' +
				", is_maintain=" + is_maintain +
				", common_DPT=" + common_DPT +
				", goal_weight=" + goal_weight +
				", asked_select_weight_mode=" + asked_select_weight_mode +
				", track_mode=" + track_mode +
				", fit_points_goal=" + fit_points_goal +
				", change_fit_points=" + change_fit_points +
				", order_active=" + order_active +
				'}';
	}
}
