/*
 * Maps a state row that holds only its id, inherited from IdEntity, and its name column.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A state in reginrelatedinfo.db.
 */
@Table(name = "state")
public class StateEntity extends IdEntity {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
