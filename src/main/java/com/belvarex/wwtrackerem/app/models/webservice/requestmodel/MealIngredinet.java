/*
 * Describes one ingredient of a meal by type, ingredient id and a serving split into a whole count
 * and a fraction id. All fields are primitives that start at 0 and can be reached through public
 * fields or accessors.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

public class MealIngredinet {
	public int type;
	public long ingredientId;
	public int serveringWhole;
	public int serveringFractionId ;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getIngredientId() {
		return ingredientId;
	}
	public void setIngredientId(long ingredientId) {
		this.ingredientId = ingredientId;
	}
	public int getServeringWhole() {
		return serveringWhole;
	}
	public void setServeringWhole(int serveringWhole) {
		this.serveringWhole = serveringWhole;
	}
	public int getServeringFractionId() {
		return serveringFractionId;
	}
	public void setServeringFractionId(int serveringFractionId) {
		this.serveringFractionId = serveringFractionId;
	}
	
}
