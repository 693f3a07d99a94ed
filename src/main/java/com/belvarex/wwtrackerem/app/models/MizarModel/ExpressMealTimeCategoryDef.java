package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

/**
 * Each row pairs a meal_time_id with a category_id. Both are primitive, so an unset field is
 * stored as 0.
 */
@Table(name = "express_meal_time_category_def")
public class ExpressMealTimeCategoryDef extends IdEntity {

	public long meal_time_id;

	public long category_id;

	public long getMeal_time_id() {
		return meal_time_id;
	}

	public void setMeal_time_id(long meal_time_id) {
		this.meal_time_id = meal_time_id;
	}

	public long getCategory_id() {
		return category_id;
	}

	public void setCategory_id(long category_id) {
		this.category_id = category_id;
	}

}
