/*
 * Food record that xUtils maps to the express_indulgence_food table, extending IdNoAutoInrement.
 * No field has @Column, so each column carries the field's own snake_case name.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "express_indulgence_food")
public class ExpressIndulgenceFood extends IdNoAutoInrement {

	public String name;

	public String image_url;

	/**
	 * A serving is split into a whole count and serving_fraction_id, with uom_id for the unit; the
	 * fraction is held as an id, not as a number.
	 */
	public Integer serving_whole;

	public Integer serving_fraction_id;

	public Integer uom_id;

	/**
	 * Boxed Integer, so an absent value reads as null rather than 0.
	 */
	public Integer pv2_point;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public Integer getServing_whole() {
		return serving_whole;
	}

	public void setServing_whole(Integer serving_whole) {
		this.serving_whole = serving_whole;
	}

	public Integer getServing_fraction_id() {
		return serving_fraction_id;
	}

	public void setServing_fraction_id(Integer serving_fraction_id) {
		this.serving_fraction_id = serving_fraction_id;
	}

	public Integer getUom_id() {
		return uom_id;
	}

	public void setUom_id(Integer uom_id) {
		this.uom_id = uom_id;
	}

	public Integer getPv2_point() {
		return pv2_point;
	}

	public void setPv2_point(Integer pv2_point) {
		this.pv2_point = pv2_point;
	}

}
