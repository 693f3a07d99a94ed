/*
 * Holds one weight entry for display, with its changes and a flag telling whether any data is
 * present.
 */
package com.belvarex.wwtrackerem.app.models.View;

public class WeightData {
	public Float weight;
	public String date;
	public Float change;
	public Float sinceStart;
	public Long id;
	public Integer milestoneFlag;
	public boolean hasData;
}
