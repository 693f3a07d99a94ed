/*
 * Immutable pair of error code and message, both set once in the constructor; only the message can
 * be read back.
 */
package com.belvarex.wwtrackerem.app.models.webservice;

import java.io.Serializable;

/**
 * The error of a failed call as kept in ResultEntity.
 */
public class ErrorEntity implements Serializable {

	private String code;

	private String message;

	public ErrorEntity(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
