package com.belvarex.wwtrackerem.app.apputils;

import java.io.Serializable;

/**
 * Serializable description of a weight unit: display name, abbreviation, symbol, a float
 * conversion factor and two integer type codes. The class only stores these values through plain
 * setters and getters; it neither checks them nor uses the conversion factor.
 */
public class WeightUnit implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String Name;
	private String Abbreviation;

	private String Symbol;
	private float ConversionFactor;
	private int MeasureType;
	private int UnitType;

	public void setName(String name) {
		Name = name;
	}

	public String getName() {
		return Name;
	}

	public void setAbbreviation(String abbreviation) {
		Abbreviation = abbreviation;
	}

	public String getAbbreviation() {
		return Abbreviation;
	}

	public void setSymbol(String symbol) {
		Symbol = symbol;
	}

	public String getSymbol() {
		return Symbol;
	}

	public void setConversionFactor(float conversionFactor) {
		ConversionFactor = conversionFactor;
	}

	public float getConversionFactor() {
		return ConversionFactor;
	}

	public void setMeasureType(int measureType) {
		MeasureType = measureType;
	}

	public int getMeasureType() {
		return MeasureType;
	}

	public void setUnitType(int unitType) {
		UnitType = unitType;
	}

	public int getUnitType() {
		return UnitType;
	}

}
