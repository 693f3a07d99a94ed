/*
 * Maps one row of meal_ingredient, an ingredient line inside a meal: which meal, the ingredient's
 * type and id, a portion id, the serving amount, a sequence value and two point values. Unlike the
 * other id-bearing models, it declares its own Integer id rather than inheriting
 * IdNoAutoInrement's Long, so it is not Serializable and carries no modify date. All fields are
 * public and, apart from the id, unannotated, so each maps to a column named after the field.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "meal_ingredient")
public class MealIngredient {
	
	@Id(column = "id")
	@NoAutoIncrement
	public Integer id;
	
	public Integer meal_id;
	
	public Integer ingredient_type;
	
	public Integer ingredient_id;
	
	public Integer food_item_portion_id;
	
	/**
	 * The serving amount is kept both as a float total and as a whole count plus fraction id;
	 * nothing here derives one from the other.
	 */
	public Float servering_all;
	
	public Integer servering_whole;
	
	public Integer servering_fraction_id;
	
	public Integer ingra_seq;
	
	public Integer pv1_points;
	
	public Integer pv2_points;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMeal_id() {
		return meal_id;
	}

	public void setMeal_id(Integer meal_id) {
		this.meal_id = meal_id;
	}

	public Integer getIngredient_type() {
		return ingredient_type;
	}

	public void setIngredient_type(Integer ingredient_type) {
		this.ingredient_type = ingredient_type;
	}

	public Integer getIngredient_id() {
		return ingredient_id;
	}

	public void setIngredient_id(Integer ingredient_id) {
		this.ingredient_id = ingredient_id;
	}

	public Integer getFood_item_portion_id() {
		return food_item_portion_id;
	}

	public void setFood_item_portion_id(Integer food_item_portion_id) {
		this.food_item_portion_id = food_item_portion_id;
	}

	public Float getServering_all() {
		return servering_all;
	}

	public void setServering_all(Float servering_all) {
		this.servering_all = servering_all;
	}

	public Integer getServering_whole() {
		return servering_whole;
	}

	public void setServering_whole(Integer servering_whole) {
		this.servering_whole = servering_whole;
	}

	/**
	 * Unlike the fraction getters in FoodRecent and FoodTracker, this returns null when unset.
	 */
	public Integer getServering_fraction_id() {
		return servering_fraction_id;
	}

	public void setServering_fraction_id(Integer servering_fraction_id) {
		this.servering_fraction_id = servering_fraction_id;
	}

	public Integer getIngra_seq() {
		return ingra_seq;
	}

	public void setIngra_seq(Integer ingra_seq) {
		this.ingra_seq = ingra_seq;
	}

	public Integer getPv1_points() {
		return pv1_points;
	}

	public void setPv1_points(Integer pv1_points) {
		this.pv1_points = pv1_points;
	}

	public Integer getPv2_points() {
		return pv2_points;
	}

	public void setPv2_points(Integer pv2_points) {
		this.pv2_points = pv2_points;
	}

	@Override
	public String toString() {
		// Lists every field, including id, in declaration order.
		return "MealIngredient [id=" + id + ", meal_id=" + meal_id + ", ingredient_type="
				+ ingredient_type + ", ingredient_id=" + ingredient_id
				+ ", food_item_portion_id=" + food_item_portion_id
				+ ", servering_all=" + servering_all + ", servering_whole="
				+ servering_whole + ", servering_fraction_id="
				+ servering_fraction_id + ", ingra_seq=" + ingra_seq
				+ ", pv1_points=" + pv1_points + ", pv2_points=" + pv2_points
				+ "]";
	}
}
