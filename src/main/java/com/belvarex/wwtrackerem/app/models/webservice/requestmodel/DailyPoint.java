/*
 * Wraps a single int daily point value, 0 until set, with a public field and matching accessors.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

public class DailyPoint {
	public int dailyPoint;

	public int getDailyPoint() {
		return dailyPoint;
	}

	public void setDailyPoint(int dailyPoint) {
		this.dailyPoint = dailyPoint;
	}

    
}
