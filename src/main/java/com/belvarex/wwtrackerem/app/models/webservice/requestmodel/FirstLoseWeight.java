/*
 * Wraps one boxed Float weight value, null until set, reachable both as a public field and through
 * accessors.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

public class FirstLoseWeight {
	public Float firstLoseWeight;

	public Float getFirstLoseWeight() {
		return firstLoseWeight;
	}

	public void setFirstLoseWeight(Float firstLoseWeight) {
		this.firstLoseWeight = firstLoseWeight;
	}

}
