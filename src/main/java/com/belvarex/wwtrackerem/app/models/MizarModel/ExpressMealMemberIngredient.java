/*
 * Meal ingredient record that xUtils maps to express_meal_member_ingredient, extending
 * IdNoAutoInrement. The stored fields are primitives that default to 0, so an unset meal_id or
 * ingredient_id is saved as 0. Two @Transient flags hold state in memory that is never written to
 * the table.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

@Table(name = "express_meal_member_ingredient")
public class ExpressMealMemberIngredient extends IdNoAutoInrement {

	public long meal_id;

	public int ingredient_type;

	public long ingredient_id;

	/**
	 * Field names are the column names, so renaming servering_whole or servering_fraction_id
	 * renames the column.
	 */
	public int servering_whole;

	public long servering_fraction_id;

	public String username;

	@Transient
	private boolean selected;

	@Transient
	private boolean recentlyAdded;

	public long getMeal_id() {
		return meal_id;
	}

	public void setMeal_id(long meal_id) {
		this.meal_id = meal_id;
	}

	public int getIngredient_type() {
		return ingredient_type;
	}

	public void setIngredient_type(int ingredient_type) {
		this.ingredient_type = ingredient_type;
	}

	public long getIngredient_id() {
		return ingredient_id;
	}

	public void setIngredient_id(long ingredient_id) {
		this.ingredient_id = ingredient_id;
	}

	public int getServering_whole() {
		return servering_whole;
	}

	public void setServering_whole(int servering_whole) {
		this.servering_whole = servering_whole;
	}

	public long getServering_fraction_id() {
		return servering_fraction_id;
	}

	public void setServering_fraction_id(long servering_fraction_id) {
		this.servering_fraction_id = servering_fraction_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	@Override
	public String toString() {
		// The id follows the closing bracket with no separator, for example
		// ...recentlyAdded=false]id:7, and comes from the inherited getId().
		return "ExpressMealMemberIngredient [meal_id=" + meal_id + ", ingredient_type=" + ingredient_type + ", ingredient_id=" + ingredient_id + ", servering_whole=" + servering_whole
				+ ", servering_fraction_id=" + servering_fraction_id + ", username=" + username + ", selected=" + selected + ", recentlyAdded=" + recentlyAdded + "]" + "id:"+getId();
	}

}
