/*
 * Adds one int field, beforeExpiration, to what TokenBean already declares.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

public class BeforeExpiration extends TokenBean{
	public int beforeExpiration;
}
