/*
 * Carries one ingredient in memory: its nutrient amounts (fat, fiber, protein, carbs, alcohol), a
 * unit of measure, a fraction label, a serving count and points, with toString building a readable
 * line from them. It has no xUtils annotations, so it maps to no table.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

public class IngredientBean {
	int id;
	
	String name;
	
	double fat;
	
	double fiber;
	
	double protein;
	
	double carbs;
	
	double alcohol;
	
	int isPowerFood;
	
	String fname;
	
	String uom;
	
	int uomId;
	
	int is_default;
	
	float points = 0;
	
	float servings;

	public void setUomId(int uomId) {
		this.uomId = uomId;
	}
	
	public int getUomId() {
		return uomId;
	}

	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}
	
	public int getIs_default() {
		return is_default;
	}
	
	public void setAlcohol(double d) {
		this.alcohol = d;
	}
	
	public double getAlcohol() {
		return alcohol;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public double getFat() {
		return fat;
	}

	public void setFat(double fat) {
		this.fat = fat;
	}

	public double getFiber() {
		return fiber;
	}

	public void setFiber(double fiber) {
		this.fiber = fiber;
	}

	public double getProtein() {
		return protein;
	}

	public void setProtein(double protein) {
		this.protein = protein;
	}

	public double getCarbs() {
		return carbs;
	}

	public void setCarbs(double carbs) {
		this.carbs = carbs;
	}

	public String getUom() {
		return uom;
	}

	public void setUom(String uom) {
		this.uom = uom;
	}

	public float getServings() {
		return servings;
	}

	public void setServings(float servings) {
		this.servings = servings;
	}

	public float getPoints() {
		return points;
	}

	public void setPoints(float points) {
		this.points = points;
	}

	public int getIsPowerFood() {
		return isPowerFood;
	}

	public void setIsPowerFood(int isPowerFood) {
		this.isPowerFood = isPowerFood;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	@Override
	public String toString() {
		// A null or empty fname becomes an empty string, so the fraction slot adds nothing but its
		// surrounding spaces.
		String sfraq = "";
		if (fname != null && !fname.isEmpty())
			sfraq = fname;

		// Whole servings print without a decimal: 2.0 equals its long cast and prints "2", while
		// 1.5 fails that check and prints "1.5"; a null uom drops the "uom de " part entirely.
		String ret;
		// With servings 0 only the fraction, unit and name appear, e.g. fname "1/2", uom "cup",
		// name "rice" gives "1/2 cup de rice".
		if (servings == 0)
			ret = sfraq + " " + (uom != null ? uom + " de " : "") + name;
		else
			ret = (servings == (long) servings ? String.format("%d", (long) servings) : String
					.format("%s", servings)) + " " + sfraq + " " + (uom != null ? uom + " de " : "") + name;

		return ret;
	}
}
