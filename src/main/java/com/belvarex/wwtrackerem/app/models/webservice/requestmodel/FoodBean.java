/*
 * Serializable class with only a fixed serialization id and no fields.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import java.io.Serializable;

public class FoodBean implements Serializable {

	private static final long serialVersionUID = -8419564484967373939L;
	
}
