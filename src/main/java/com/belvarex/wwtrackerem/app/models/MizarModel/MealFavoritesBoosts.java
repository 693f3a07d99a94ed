/*
 * Maps a boost row: meal_id ties it to a meal, name labels it and image_url holds the picture's
 * address. All columns use the field names.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A flavour boost picture of a meal, in meal_favorites_boosts; ids come from the server.
 */
@Table(name = "meal_favorites_boosts")
public class MealFavoritesBoosts extends IdNoAutoInrement {

	private Long meal_id;

	private String name;

	private String image_url;

	public void setMeal_id(Long meal_id) {
		this.meal_id = meal_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
