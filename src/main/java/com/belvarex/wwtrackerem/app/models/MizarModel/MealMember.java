/*
 * Maps a row of meal_member, a user's meal with name, instructions, pv2 points, type, meal time,
 * image URL, username, archived flag and created and modified dates. It extends IdNoAutoInrement
 * for its id but keeps its own username, archived and date fields rather than LastModifyDate's,
 * and it uses Date where MealWW uses long values.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.Date;

@SuppressWarnings("serial")
@Table(name = "meal_member")
public class MealMember extends IdNoAutoInrement   {

	public String meal_name;

	public String instruction;

	public Integer pv2_points;

	public Integer type;

	public Integer meal_time_id;

	public String image_url;

	public String username;
	
	public Integer archived;

	public Date created_date;

	public Date last_modified_date;
	
	@Transient
	private boolean selected;

	/**
	 * Likewise not stored, so recentlyAdded reads false whenever a row is loaded back.
	 */
	@Transient
	private boolean recentlyAdded;
	
	/**
	 * The explicit no-argument constructor leaves every field null or false; reflection-based
	 * loading needs such a constructor to build objects before filling their columns.
	 */
	public MealMember() {
	}

	public String getMeal_name() {
		return meal_name;
	}

	public void setMeal_name(String meal_name) {
		this.meal_name = meal_name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public Integer getMeal_time_id() {
		return meal_time_id;
	}

	public void setMeal_time_id(Integer meal_time_id) {
		this.meal_time_id = meal_time_id;
	}

	public Integer getPv2_points() {
		return pv2_points;
	}

	public void setPv2_points(Integer pv2_points) {
		this.pv2_points = pv2_points;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
	public Integer getArchived() {
		return archived;
	}

	public void setArchived(Integer archived) {
		this.archived = archived;
	}

	public Date getCreated_date() {
		return created_date;
	}

	public void setCreated_date(Date created_date) {
		this.created_date = created_date;
	}

	public Date getLast_modified_date() {
		return last_modified_date;
	}

	public void setLast_modified_date(Date last_modified_date) {
		this.last_modified_date = last_modified_date;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isRecentlyAdded() {
		return recentlyAdded;
	}

	public void setRecentlyAdded(boolean recentlyAdded) {
		this.recentlyAdded = recentlyAdded;
	}
	
}
