/*
 * Empty class with only a no-argument constructor; it holds no state.
 */
package com.belvarex.wwtrackerem.app.models.webservice;

public class StatusEntity {
	public StatusEntity() {
	}
}
