/*
 * Preparation style record that xUtils maps to the food_preparation_style table, holding an id, a
 * name and an obsolete value, each tied to an explicit snake_case column. Unlike the other models
 * here, it extends no base class.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "food_preparation_style")
public class FoodPreparationStyle {
	
	@Column(column = "preparation_style_id")
	private Long preparationStyleId;
	@Column(column = "preparation_style_name")
	private String preparationStyleName;
	/**
	 * obsoleteFlag is a String, not an Integer like obsolete elsewhere, so comparisons on it must
	 * be made as text.
	 */
	@Column(column = "obsolete_flag")
	private String obsoleteFlag;
	
	public Long getPreparationStyleId() {
		return preparationStyleId;
	}
	public void setPreparationStyleId(Long preparationStyleId) {
		this.preparationStyleId = preparationStyleId;
	}
	public String getPreparationStyleName() {
		return preparationStyleName;
	}
	public void setPreparationStyleName(String preparationStyleName) {
		this.preparationStyleName = preparationStyleName;
	}
	public String getObsoleteFlag() {
		return obsoleteFlag;
	}
	public void setObsoleteFlag(String obsoleteFlag) {
		this.obsoleteFlag = obsoleteFlag;
	}
}
