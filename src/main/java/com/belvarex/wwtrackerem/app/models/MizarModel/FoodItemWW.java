/*
 * Food item record that xUtils maps to the food_item_ww table, extending IdNoAutoInrement,
 * carrying names, point values, classification ids, status values and dates. Most fields use an
 * explicit snake_case @Column name. color, type, obsolete, sequence and archived carry no
 * annotation and are stored under their field names. Every field is a boxed type, so null marks a
 * value missing from the row and is distinct from 0. The class holds data only: each getter and
 * setter reads or writes one field with no checks.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

@Table(name = "food_item_ww")
public class FoodItemWW extends IdNoAutoInrement{
	
	/**
	 * foodItemName and wwFoodItemName are separate columns, so setting one leaves the other
	 * unchanged.
	 */
	@Column(column = "food_item_name")
	private String foodItemName;
	@Column(column = "ww_food_item_name")
	private String wwFoodItemName;
	/**
	 * pv1PointOff and pv2PointOff are Doubles, unlike the Integer point fields in FoodPortion, so
	 * they can hold fractional values such as 2.5.
	 */
	@Column(column = "pv1_point_off")
	private Double pv1PointOff;
    @Column(column = "pv2_point_off")
    private Double pv2PointOff;
    @Column(column = "brand_id")
	private Integer brandId;
    @Column(column = "supplier_id")
    private Integer supplierId;
    /**
     * The two cuisine ids sit in separate columns, so one row can record at most two cuisines.
     */
    @Column(column = "cuisine1_id")
	private Integer cuisine1Id;
    @Column(column = "cuisine2_id")
	private Integer cuisine2Id;
    @Column(column = "manufacturer_id")
    private Integer manufacturerId;
    /**
     * isZeroPoint, isPower and isExpress are Integers rather than booleans, so code reading them
     * must compare numeric values and handle null.
     */
    @Column(column = "is_zero_point")
	private Integer isZeroPoint;
    private Integer color;
    @Column(column = "is_power")
    private Integer isPower;
    private Integer type;
    @Column(column = "food_source")
    private Integer foodSource;
    /**
     * The column name is camelCase imageUrl, unlike the snake_case names around it, so SQL on this
     * table must use that exact name.
     */
    @Column(column = "imageUrl")
    private String imageUrl;
    private Integer obsolete;
    /**
     * createdDate and lastModifiedDate are separate columns, and neither setter updates the other.
     */
    @Column(column = "created_date")
    private Date createdDate;
    private Integer sequence;
    @Column(column = "cupboard_ingredient")
    private Integer cupboardIngredient;
    @Column(column = "super_generic")
    private Integer superGeneric;
    @Column(column = "generic_flag")
    private Integer genericFlag;
    /**
     * categoryId and subCategoryId are stored independently; nothing here checks that the
     * sub-category belongs to the category.
     */
    @Column(column = "category_id")
    private Integer categoryId;
    @Column(column = "sub_category_id")
    private Integer subCategoryId;
    @Column(column = "is_express")
    private Integer isExpress;
    /**
     * lastModifiedDate maps to the last_modify_date column, not to a column named after the field,
     * as in FoodBarCode and FoodPortion.
     */
    @Column(column = "last_modify_date")
    private Date lastModifiedDate;
    private Integer archived;
    
	public String getFoodItemName() {
		return foodItemName;
	}
	public void setFoodItemName(String foodItemName) {
		this.foodItemName = foodItemName;
	}
	public String getWwFoodItemName() {
		return wwFoodItemName;
	}
	public void setWwFoodItemName(String wwFoodItemName) {
		this.wwFoodItemName = wwFoodItemName;
	}
	public Double getPv1PointOff() {
		return pv1PointOff;
	}
	public void setPv1PointOff(Double pv1PointOff) {
		this.pv1PointOff = pv1PointOff;
	}
	public Double getPv2PointOff() {
		return pv2PointOff;
	}
	public void setPv2PointOff(Double pv2PointOff) {
		this.pv2PointOff = pv2PointOff;
	}
	public Integer getBrandId() {
		return brandId;
	}
	public void setBrandId(Integer brandId) {
		this.brandId = brandId;
	}
	public Integer getSupplierId() {
		return supplierId;
	}
	public void setSupplierId(Integer supplierId) {
		this.supplierId = supplierId;
	}
	public Integer getCuisine1Id() {
		return cuisine1Id;
	}
	public void setCuisine1Id(Integer cuisine1Id) {
		this.cuisine1Id = cuisine1Id;
	}
	public Integer getCuisine2Id() {
		return cuisine2Id;
	}
	public void setCuisine2Id(Integer cuisine2Id) {
		this.cuisine2Id = cuisine2Id;
	}
	public Integer getManufacturerId() {
		return manufacturerId;
	}
	public void setManufacturerId(Integer manufacturerId) {
		this.manufacturerId = manufacturerId;
	}
	public Integer getIsZeroPoint() {
		return isZeroPoint;
	}
	public void setIsZeroPoint(Integer isZeroPoint) {
		this.isZeroPoint = isZeroPoint;
	}
	public Integer getColor() {
		return color;
	}
	public void setColor(Integer color) {
		this.color = color;
	}
	public Integer getIsPower() {
		return isPower;
	}
	public void setIsPower(Integer isPower) {
		this.isPower = isPower;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getFoodSource() {
		return foodSource;
	}
	public void setFoodSource(Integer foodSource) {
		this.foodSource = foodSource;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public Integer getObsolete() {
		return obsolete;
	}
	public void setObsolete(Integer obsolete) {
		this.obsolete = obsolete;
	}
	public Date getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	public Integer getSequence() {
		return sequence;
	}
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}
	public Integer getCupboardIngredient() {
		return cupboardIngredient;
	}
	public void setCupboardIngredient(Integer cupboardIngredient) {
		this.cupboardIngredient = cupboardIngredient;
	}
	public Integer getSuperGeneric() {
		return superGeneric;
	}
	public void setSuperGeneric(Integer superGeneric) {
		this.superGeneric = superGeneric;
	}
	public Integer getGenericFlag() {
		return genericFlag;
	}
	public void setGenericFlag(Integer genericFlag) {
		this.genericFlag = genericFlag;
	}
	public Integer getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
	public Integer getSubCategoryId() {
		return subCategoryId;
	}
	public void setSubCategoryId(Integer subCategoryId) {
		this.subCategoryId = subCategoryId;
	}
	public Integer getIsExpress() {
		return isExpress;
	}
	public void setIsExpress(Integer isExpress) {
		this.isExpress = isExpress;
	}
	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}
	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
	public Integer getArchived() {
		return archived;
	}
	public void setArchived(Integer archived) {
		this.archived = archived;
	}

}
