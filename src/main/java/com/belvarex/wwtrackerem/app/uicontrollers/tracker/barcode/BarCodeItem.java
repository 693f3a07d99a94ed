/*
 * Holds one barcode-matched food as a mutable bean. BarcodeDBHelper.getFoodByBarCode creates it,
 * copies the joined columns in through the setters, and stores the derived serving, points and
 * display text. Callers then read the values back through the getters. Every method only reads or
 * writes one field.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.tracker.barcode;

public class BarCodeItem {

	/**
	 * Id of the food_barcode row, not of the food; the helper fills it from the barcodeId column.
	 */
	private Long foodScannedId;
	private Long foodId; 
	private Long portionId; 
	private String barCode; 
	private String foodName;
	/**
	 * Holds only the whole serving count, because the helper stores serving_whole here; any
	 * fractional part lives in serving_decimal.
	 */
	private float serving;
	private float fat;
	private float carbs;
	private float fiber;
	private float protein;
	/**
	 * Rounded points for the scanned amount, or 0 when the food is flagged zero-point.
	 */
	private Long point; 
	/**
	 * 1 when a food_fav row with archived 0 exists for the food, else 0.
	 */
	private int isFav;
	private int type;
	private String foodImage;
	private int ispower;
	/**
	 * Display text made of the whole count, a space, the fraction text and the unit name, e.g. "2
	 * " followed by the unit name when there is no fraction.
	 */
	private String servings;
	/**
	 * -1 marks a whole-only serving; the helper sets another value only when the barcode row
	 * carries a fraction id other than -1.
	 */
	private int serving_fraction_id=-1;
	private int serving_whole=1;
	private float serving_decimal=0;
	/**
	 * Number of unarchived food_recent rows for the food, not a 0/1 flag.
	 */
	private int inRecent=0;
	private int uomId;

	public void setInRecent(int inRecent) {
		this.inRecent = inRecent;		
	}
	public int getInRecent() {
		return this.inRecent;
	}
	public void setUomId(int uomId) {
		this.uomId = uomId;		
	}
	public int getUomId() {
		return this.uomId;
	}
	public void setServing_decimal(float serving_decimal) {
		this.serving_decimal = serving_decimal;		
	}
	public float getServing_decimal() {
		return this.serving_decimal;
	}
	public void setServing_whole(int serving_whole) {
		this.serving_whole = serving_whole;		
	}
	public int getServing_whole() {
		return this.serving_whole;
	}
	public void setServing_fraction_id(int serving_fraction_id) {
		this.serving_fraction_id = serving_fraction_id;		
	}
	public int getServing_fraction_id() {
		return this.serving_fraction_id;
	}
	public void setServings(String servings) {
		this.servings = servings;		
	}
	public String getServings() {
		return this.servings;
	}
	public void setIspower(int ispower) {
		this.ispower = ispower;		
	}
	public int getIspower() {
		return this.ispower;
	}
	public void setFoodScannedId(Long foodScannedId) {
		this.foodScannedId = foodScannedId;		
	}
	public Long getFoodScannedId() {
		return this.foodScannedId;
	}
	public void setIsFav(int isFav) {
		this.isFav = isFav;		
	}
	public int getIsFav() {
		return this.isFav;
	}
	public void setType(int type) {
		this.type = type;		
	}
	public int getType() {
		return this.type;
	}
	public void setFoodImage(String foodImage) {
		this.foodImage = foodImage;		
	}
	public String getFoodImage() {
		return this.foodImage;
	}
	public Long getFoodId() {
		return foodId;
	}
	public void setFoodId(Long foodId) {
		this.foodId = foodId;
	}
	public Long getPortionId() {
		return portionId;
	}
	public void setPortionId(Long portionId) {
		this.portionId = portionId;
	}
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public String getFoodName() {
		return foodName;
	}
	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}
	public float getServing() {
		return serving;
	}
	public void setServing(float serving) {
		this.serving = serving;
	}
	public float getFat() {
		return fat;
	}
	public void setFat(float fat) {
		this.fat = fat;
	}
	public float getCarbs() {
		return carbs;
	}
	public void setCarbs(float carbs) {
		this.carbs = carbs;
	}
	public float getFiber() {
		return fiber;
	}
	public void setFiber(float fiber) {
		this.fiber = fiber;
	}
	public float getProtein() {
		return protein;
	}
	public void setProtein(float protein) {
		this.protein = protein;
	}
	public Long getPoint() {
		return point;
	}
	public void setPoint(Long point) {
		this.point = point;
	}
}
