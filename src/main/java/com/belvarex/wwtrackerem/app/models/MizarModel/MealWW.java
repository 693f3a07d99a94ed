/*
 * Maps a row of meal_ww, a meal record with name, image URL, meal time, pv1 and pv2 points,
 * dietary preference, instructions, status flags, created and modified times, swaps and flavor
 * boosts text, and a v_flag. The id comes from IdNoAutoInrement; every other field is public and
 * unannotated, so each column takes the field's name. getMealType turns meal_time_id into a meal
 * label.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

@SuppressWarnings("serial")
@Table(name = "meal_ww")
public class MealWW extends IdNoAutoInrement{
	public String meal_name;
	
	public String image_url;

	public Integer meal_time_id;

	public Integer pv1_point;
	
	public Integer pv2_point;
	
	public Integer dietary_pref_id;
	
	public String instructions;
	
	/**
	 * simple_start, status, obsolete and archived are Integer flags that read null until set.
	 */
	public Integer simple_start;
	
	public Integer status;
	
	public Integer obsolete;
	
	public Integer archived;
	
	/**
	 * The two dates are primitive longs, so an object not loaded from the table holds 0 for each,
	 * unlike the nullable Integer fields around them.
	 */
	public long created_date;
	
	public long last_modified_date;
	
	public String swaps;
	
	public String flavor_boosts;

	public Integer v_flag;
	
	public String getMeal_name() {
		return meal_name;
	}

	public void setMeal_name(String meal_name) {
		this.meal_name = meal_name;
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

	public Integer getPv1_point() {
		return pv1_point;
	}

	public void setPv1_point(Integer pv1_point) {
		this.pv1_point = pv1_point;
	}

	public Integer getPv2_point() {
		return pv2_point;
	}

	public void setPv2_point(Integer pv2_point) {
		this.pv2_point = pv2_point;
	}

	public Integer getDietary_pref_id() {
		return dietary_pref_id;
	}

	public void setDietary_pref_id(Integer dietary_pref_id) {
		this.dietary_pref_id = dietary_pref_id;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public Integer getSimple_start() {
		return simple_start;
	}

	public void setSimple_start(Integer simple_start) {
		this.simple_start = simple_start;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getObsolete() {
		return obsolete;
	}

	public void setObsolete(Integer obsolete) {
		this.obsolete = obsolete;
	}

	public Integer getArchived() {
		return archived;
	}

	public void setArchived(Integer archived) {
		this.archived = archived;
	}

	public long getCreated_date() {
		return created_date;
	}

	public void setCreated_date(long created_date) {
		this.created_date = created_date;
	}

	public long getLast_modified_date() {
		return last_modified_date;
	}

	public void setLast_modified_date(long last_modified_date) {
		this.last_modified_date = last_modified_date;
	}

	public String getSwaps() {
		return swaps;
	}

	public void setSwaps(String swaps) {
		this.swaps = swaps;
	}

	public String getFlavor_boosts() {
		return flavor_boosts;
	}

	public void setFlavor_boosts(String flavor_boosts) {
		this.flavor_boosts = flavor_boosts;
	}

	public Integer getV_flag() {
		return v_flag;
	}

	public void setV_flag(Integer v_flag) {
		this.v_flag = v_flag;
	}

	public String getMealType() {
		String ret;
		// Switching on the Integer unboxes meal_time_id, so it must be set before this is called.
		switch (meal_time_id) {
		// 0 maps to Breakfast, 1 to Lunch and 3 to Dinner.
		case 0:
			ret = "Breakfast";
			break;
		case 1:
			ret = "Lunch";
			break;
		case 2:
			ret = "Breakfast";
			break;
		case 3:
			ret = "Dinner";
			break;
		// Any other id, negative or above 3, falls through to "Snack time"; for example, 4 gives
		// "Snack time".
		default:
			ret = "Snack time";
			break;
		}

		return ret;
	}

	
}
