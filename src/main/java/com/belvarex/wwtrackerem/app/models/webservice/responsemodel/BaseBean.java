/*
 * Common base class that holds a single status string, which getStauts and setStauts read and
 * write directly.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

import java.io.Serializable;

public class BaseBean implements Serializable {

	public String status;

	public String getStauts() {
		return status;
	}

	public void setStauts(String stauts) {
		this.status = stauts;
	}

}
