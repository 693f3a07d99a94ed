/*
 * Holds one time zone identifier string, reachable through the public field or the accessors.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

public class TimeZoneBean {
	
	public String timezoneId;

	public String getTimezoneId() {
		return timezoneId;
	}

	public void setTimezoneId(String timezoneId) {
		this.timezoneId = timezoneId;
	}

}
