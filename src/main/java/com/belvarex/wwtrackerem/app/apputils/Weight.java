/*
 * Serializable holder for a weight reading: a type string, an integer measure type, a double value
 * and a separate whole/fractional split. The setters are independent, so setting Value does not
 * update WholeValue or FractionalValue; callers must keep the two forms consistent themselves.
 */
package com.belvarex.wwtrackerem.app.apputils;

import java.io.Serializable;

public class Weight implements Serializable {
	
	/**
	 * A fixed ID keeps previously serialized instances readable while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String type;
	private int MeasureType;
	private double Value;

	private int WholeValue;
	private double FractionalValue;

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setMeasureType(int measureType) {
		MeasureType = measureType;
	}

	public int getMeasureType() {
		return MeasureType;
	}

	public void setValue(double value) {
		Value = value;
	}

	public double getValue() {
		return Value;
	}

	public void setWholeValue(int wholeValue) {
		WholeValue = wholeValue;
	}

	public int getWholeValue() {
		return WholeValue;
	}

	public void setFractionalValue(double fractionalValue) {
		FractionalValue = fractionalValue;
	}

	public double getFractionalValue() {
		return FractionalValue;
	}

}
