/*
 * Carries starting, current and last weight values, their difference and a milestone id and flag,
 * and is Serializable.
 */
package com.belvarex.wwtrackerem.app.models.View;

import java.io.Serializable;

public class WeightRegard implements Serializable{
	// weight loses
	public Float initWeight;
	public Float currentWeight;
	public Float dValue;
	// all weight's loses
	public Float lastWeightValue;
	public int  milestoneId;
	public Integer flag;
}
