/*
 * Response wrapper that carries one SyncUserInfo, a request-model type, under user beside
 * BaseBean's status string.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.SyncUserInfo;

public class UseInfoResponse extends BaseBean {
	public SyncUserInfo user;

	public SyncUserInfo getUser() {
		return this.user;
	}

	public void setUser(SyncUserInfo user) {
		this.user = user;
	}

}
