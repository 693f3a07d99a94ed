/*
 * Root of the id-bearing models: a Long id mapped to column id that xUtils will not auto-generate,
 * so callers must set it before saving.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class IdNoAutoInrement implements Serializable{
	@Id(column = "id")
	@NoAutoIncrement
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
