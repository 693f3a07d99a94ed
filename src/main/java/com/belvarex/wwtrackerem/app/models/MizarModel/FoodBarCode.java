/*
 * Barcode record that xUtils maps to the food_barcode table, extending IdNoAutoInrement. It ties a
 * bar_code string to a food_id and a portion_id, along with serving and unit values. Every field
 * has an explicit @Column, and two Java names differ from their columns. All fields are boxed and
 * may be null.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

@Table(name = "food_barcode")
public class FoodBarCode extends IdNoAutoInrement {

	@Column(column = "food_id")
    public Long foodId;
	@Column(column = "portion_id")
    public Long portionId;
	@Column(column = "bar_code")
    public String barCode;
	/**
	 * servingAll is a single Float, held alongside the whole count and fraction id pair below.
	 */
	@Column(column = "serving_all")
	public Float servingAll;
	@Column(column = "serving_whole")
    public Integer servingWhole;
    @Column(column = "serving_fraction_id")
    public Integer servingFractionId;
	@Column(column = "uom_id")
    public Integer uomId;
    /**
     * lastModifiedDate is stored in last_modify_date, not in a column named after the field, so
     * queries must use the annotated name.
     */
    @Column(column = "last_modify_date")
    private Date lastModifiedDate;
    /**
     * recordDate is stored in the created_date column, so a where clause must name created_date.
     */
    @Column(column = "created_date")
    private Date recordDate;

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

	public Float getServingAll() {
		return servingAll;
	}

	public void setServingAll(Float servingAll) {
		this.servingAll = servingAll;
	}

	public Integer getServingWhole() {
		return servingWhole;
	}

	public void setServingWhole(Integer servingWhole) {
		this.servingWhole = servingWhole;
	}

	public Integer getServingFractionId() {
		return servingFractionId;
	}

	public void setServingFractionId(Integer servingFractionId) {
		this.servingFractionId = servingFractionId;
	}

	public Integer getUomId() {
		return uomId;
	}

	public void setUomId(Integer uomId) {
		this.uomId = uomId;
	}

	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}

	@Override
	public String toString() {
		// Prints every field, with null ones shown as null, but not the inherited id.
		return "FoodBarCode [foodId=" + foodId + ", portionId=" + portionId
				+ ", barCode=" + barCode + ", servingAll=" + servingAll
				+ ", servingWhole=" + servingWhole + ", servingFractionId="
				+ servingFractionId + ", uomId=" + uomId
				+ ", lastModifiedDate=" + lastModifiedDate + ", recordDate="
				+ recordDate + "]";
	}
	
}
