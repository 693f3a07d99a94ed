/*
 * Maps a row of food_upc, linking a UPC string to a food id along with a member-food flag, image
 * URL and last-updated value. It extends neither IdNoAutoInrement nor LastModifyDate, so it
 * carries none of their id, archived or modify-date columns and is not Serializable.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "food_upc")
public class FoodUpc {
	
	@Column(column = "food_id")
	private Long foodId;

	private String upc;

	@Column(column = "is_member_food")
	private Integer isMemberFood;

	@Column(column = "image_url")
	private String imageUrl;
	
	@Column(column = "last_updated")
	private Integer lastUpdated;

	public Long getFoodId() {
		return foodId;
	}
	
	public void setFoodId(Long foodId) {
		this.foodId = foodId;
	}

	public String getUpc() {
		return upc;
	}

	public void setUpc(String upc) {
		this.upc = upc;
	}

	public Integer getIsMemberFood() {
		return isMemberFood;
	}

	public void setIsMemberFood(Integer isMemberFood) {
		this.isMemberFood = isMemberFood;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Integer getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Integer lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
}
