/*
 * Wraps a list of food items in one Serializable object. The list is kept by reference, and
 * serializing succeeds only if the list and its items are themselves serializable.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mymeals.util;

import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIsolatedWWFoodItem;

import java.io.Serializable;
import java.util.List;

public class BasicsCustomFooditemsWrapper implements Serializable{

	private static final long serialVersionUID = 1L;
	private List<ExpressIsolatedWWFoodItem> fooditemsList;
	
	public BasicsCustomFooditemsWrapper(List<ExpressIsolatedWWFoodItem> fooditemsList){
		this.fooditemsList = fooditemsList;
	}
	
	public List<ExpressIsolatedWWFoodItem> getItems(){
		return fooditemsList;
	}
}
