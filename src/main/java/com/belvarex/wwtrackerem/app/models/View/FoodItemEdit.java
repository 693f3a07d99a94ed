/*
 * Holds one food entry while it is edited: its name, points, date, content type, its position in a
 * flat or grouped list, and its serving amount as a whole count, fraction id, decimal and unit id.
 */
package com.belvarex.wwtrackerem.app.models.View;

import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.io.Serializable;
import java.util.Date;

public class FoodItemEdit implements Serializable{
	public Long id;
	
	public long trackId;
	
	public String foodName;
	
	public int point;
	
	public Integer type;
	
	public boolean fromSearchList = false;
	
	public Date trackDate;
	
	public Constants.ContentType contentType;
	
	public boolean isFromExpandList = false;
	
	public int curPosition = 0;
	
	public int curChildPosition = 0;
	
	public int curGroupPosition = 0;
	
	public int obsolete;//0是这天新加的，1是之前天就存在的，2是被删除的
	
	public int serving_whole = 1;
	
	/**
	 * Both id fields here default to -100, not 0.
	 */
	public int serving_fraction_id = -100;
	
	public float servings_decimal = 0;
	
	public int uom_id = -100;
}
