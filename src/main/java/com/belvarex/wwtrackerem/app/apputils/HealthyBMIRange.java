/*
 * Serializable holder that pairs an age range with minimum and maximum GoalWeight values. Both
 * weights start as new objects, so the getters return non-null until a setter passes null.
 */
package com.belvarex.wwtrackerem.app.apputils;

import java.io.Serializable;

/**
 * Min and max weight values, along with the age group they correspond to.
 */
public class HealthyBMIRange implements Serializable {

	private static final long serialVersionUID = 1L;
	private int MaxAge;
	private int MinAge;
	/**
	 * Package-private, so classes in this package can reach the weights without the getters.
	 */
	GoalWeight MaxWeight = new GoalWeight();
	GoalWeight MinWeight = new GoalWeight();

	public void setMaxAge(int value) {
		MaxAge = value;
	}

	public int getMaxAge() {
		return MaxAge;
	}

	public void setMinAge(int value) {
		MinAge = value;
	}

	public int getMinAge() {
		return MinAge;
	}

	public void setMaxWeight(GoalWeight value) {
		MaxWeight = value;
	}

	public GoalWeight getMaxWeight() {
		return MaxWeight;
	}

	public void setMinWeight(GoalWeight value) {
		MinWeight = value;
	}

	public GoalWeight getMinWeight() {
		return MinWeight;
	}
}
