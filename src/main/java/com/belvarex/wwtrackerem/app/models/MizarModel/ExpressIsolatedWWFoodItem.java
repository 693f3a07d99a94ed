/*
 * Maps a meal-builder ingredient row and also carries its selection state in the list. xUtils
 * skips the two @Transient flags, so they are false on every loaded row. Equality is by id only,
 * so a loaded copy matches the item that was picked.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * A meal-builder ingredient in express_isolated_ww_food_item. Columns are named after the fields;
 * selected and recentlyAdded live only in memory.
 */
@Table(name = "express_isolated_ww_food_item")
public class ExpressIsolatedWWFoodItem extends IdNoAutoInrement {

	private Integer meal_time_id;

	private String name;

	private Integer type;

	private Integer category_id;

	private Integer pv2_points;

	private Integer uom_id;

	private String description;

	/**
	 * Not stored, so an item read fresh from the database always starts unselected.
	 */
	@Transient
	private boolean selected;

	@Transient
	private boolean recentlyAdded;

	public void setMeal_time_id(Integer meal_time_id) {
		this.meal_time_id = meal_time_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getCategory_id() {
		return category_id;
	}

	public void setCategory_id(Integer category_id) {
		this.category_id = category_id;
	}

	public void setPv2_points(Integer pv2_points) {
		this.pv2_points = pv2_points;
	}

	public void setUom_id(Integer uom_id) {
		this.uom_id = uom_id;
	}

	public void setDescription(String description) {
		this.description = description;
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

	/** The same item by id: picks come back as copies (MealBuilderFragment's contains()). */
	@Override
	public boolean equals(Object o) {
		// An item whose id is null equals nothing, itself included, so contains() only finds items
		// that have an id. selected and recentlyAdded play no part in equality.
		return o instanceof ExpressIsolatedWWFoodItem && getId() != null
				&& getId().equals(((ExpressIsolatedWWFoodItem) o).getId());
	}

	@Override
	public int hashCode() {
		// Consistent with equals: the same id gives the same hash, and every null id hashes to 0.
		return getId() == null ? 0 : getId().hashCode();
	}
}
