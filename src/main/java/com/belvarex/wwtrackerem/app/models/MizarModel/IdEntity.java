/*
 * Supplies the id primary key shared by the subclasses, mapped to the column id. Serializable so
 * that entities can be put into Intents and Bundles.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * Base of the entities whose id column is an ordinary key. A null id is left for SQLite to assign;
 * a set id is written as given.
 */
public class IdEntity implements Serializable {

	@Id(column = "id")
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
