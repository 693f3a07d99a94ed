/*
 * Maps a city row for xUtils: the name column, and the stateId field renamed to state_id, the
 * value callers select cities by.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A city in reginrelatedinfo.db; callers filter on state_id.
 */
@Table(name = "city")
public class CityEntity extends IdEntity {

	private String name;

	@Column(column = "state_id")
	private Long stateId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
