/*
 * Holds one food or recipe row's display data on top of SortModel: points text, servings, badge
 * flags and status flags. Every value is read and written through plain getters and setters with
 * no checks, so a null points or servings string reaches the adapters unchanged. The list adapters
 * read the triangle, my-food, recently-added, search, obsolete and deleted flags, plus the points,
 * servings and express points strings, to fill a row.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview;

import com.belvarex.wwtrackerem.app.uiviews.sortlistview.base.SortModel;

public class FoodSortModel extends SortModel {

    /**
     * Shows the triangle icon; in express mode the adapters also blank the points text for such a
     * row.
     */
    private boolean isTriangle;
    /**
     * Display text shown as-is by the adapters; kept apart from the int foodPoint.
     */
    private String points;
    /**
     * The badge for this flag is hidden on the Items_I_Created page.
     */
    private boolean isMyFood; // Items I Created
    /**
     * The badge is hidden on the matching recently added page, except that the date adapters
     * re-show it for a searched item.
     */
    private boolean isRecentlyAdded; // Recently Added
    private boolean isHasPic;
	private String picURL;
	/**
	 * Kept as text; the adapters hide it when null or empty and drop one leading "0".
	 */
	private String servings;
	private long foodID;
	private int foodType;
	private String foodName;
	private int foodPoint;
	private boolean isNew;
	private boolean isSuperGenerics;
	private boolean isGenerics;
	/**
	 * Makes the date adapters show the recently added badge even on the recently added page.
	 */
	private boolean isSearchFood;
	/**
	 * Grays the row background in the date adapters, as isDeleted does.
	 */
	private boolean isObsolete;
	private boolean isDeleted = false;
	private boolean isScanned = false;
	
	/**
	 * Starts at "0", so express mode shows "0" for a row whose express points were never set,
	 * while points starts null.
	 */
	private String foodPointExpress = "0";

	public boolean isTriangle() {
		return isTriangle;
	}

	public void setTriangle(boolean isTriangle) {
		this.isTriangle = isTriangle;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public boolean isMyFood() {
		return isMyFood;
	}

	public void setMyFood(boolean isMyFood) {
		this.isMyFood = isMyFood;
	}

	public boolean isRecentlyAdded() {
		return isRecentlyAdded;
	}

	public void setRecentlyAdded(boolean isRecentlyAdded) {
		this.isRecentlyAdded = isRecentlyAdded;
	}

	public boolean isHasPic() {
		return isHasPic;
	}

	public void setHasPic(boolean isHasPic) {
		this.isHasPic = isHasPic;
	}

	public String getPicURL() {
		return picURL;
	}

	public void setPicURL(String picURL) {
		this.picURL = picURL;
	}

	public String getServings() {
		return servings;
	}

	public void setServings(String servings) {
		this.servings = servings;
	}

	public long getFoodID() {
		return foodID;
	}

	public void setFoodID(long foodID) {
		this.foodID = foodID;
	}

	public int getFoodType() {
		return foodType;
	}

	public void setFoodType(int foodType) {
		this.foodType = foodType;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public int getFoodPoint() {
		return foodPoint;
	}

	public void setFoodPoint(int foodPoint) {
		this.foodPoint = foodPoint;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isSuperGenerics() {
		return isSuperGenerics;
	}

	public void setSuperGenerics(boolean isSuperGenerics) {
		this.isSuperGenerics = isSuperGenerics;
	}

	public boolean isGenerics() {
		return isGenerics;
	}

	public void setGenerics(boolean isGenerics) {
		this.isGenerics = isGenerics;
	}

	public boolean isSearchFood() {
		return isSearchFood;
	}

	public void setSearchFood(boolean isSearchFood) {
		this.isSearchFood = isSearchFood;
	}

	public boolean isObsolete() {
		return isObsolete;
	}

	public void setObsolete(boolean isObsolete) {
		this.isObsolete = isObsolete;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public boolean isScanned() {
		return isScanned;
	}

	public void setScanned(boolean isScanned) {
		this.isScanned = isScanned;
	}

	public String getFoodPointExpress() {
		return foodPointExpress;
	}

	public void setFoodPointExpress(String foodPointExpress) {
		this.foodPointExpress = foodPointExpress;
	}

}
