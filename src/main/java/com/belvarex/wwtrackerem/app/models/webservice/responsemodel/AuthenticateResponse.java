/*
 * Authentication reply carrying one UserName under user, alongside whatever ErrorBean supplies.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

public class AuthenticateResponse extends ErrorBean {
	public UserName user;

	public UserName getUser() {
		return this.user;
	}

	public void setUser(UserName user) {
		this.user = user;
	}

}
