/*
 * Maps a neighbourhood row for xUtils: name in its own column, and cityId renamed to city_id, the
 * key for listing the neighbourhoods of one city.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A neighbourhood in reginrelatedinfo.db; callers filter on city_id.
 */
@Table(name = "neighborhood")
public class NeighborhoodEntity extends IdEntity {

	private String name;

	@Column(column = "city_id")
	private Long cityId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
