/*
 * Maps a key/value row; both columns use the field names key and value, and the class only has
 * getters because rows are read, not built.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A key/value row of db_info, which describes the bundled database (row 1 holds its version).
 */
@Table(name = "db_info")
public class DBInfo extends IdEntity {

	private String key;

	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
