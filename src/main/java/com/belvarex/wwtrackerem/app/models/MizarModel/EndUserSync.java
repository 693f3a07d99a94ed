/*
 * Stores, for each setting key and username, the last change time of that setting as a long. The
 * columns key, last_modified_date and username follow the field names.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

/**
 * Last change time of one user setting, found by its key (see Constants.userInfoSyncKey).
 */
@Table(name = "end_user_sync")
public class EndUserSync extends IdEntity {

	public String key;

	private long last_modified_date;

	private String username;

	public void setKey(String key) {
		this.key = key;
	}

	public long getLast_modified_date() {
		return last_modified_date;
	}

	public void setLast_modified_date(long last_modified_date) {
		this.last_modified_date = last_modified_date;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
