/*
 * Serializable bean for one energy unit: name, abbreviation, symbol, conversion factor and two int
 * type codes, each set and read through plain accessors with no checks.
 */
package com.belvarex.wwtrackerem.app.apputils;

import java.io.Serializable;

/**
 * Represents an energy unit data item.
 */
public class EnergyUnit implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored objects readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String Name;
	private String Abbreviation;
	private String Symbol;
	/**
	 * Stays 0 until set, so callers must set it before using it in a conversion.
	 */
	private float ConversionFactor;
	private int UnitType;
	private int MeasureType;

	public void setName(String value) {
		Name = value;
	}

	public String getName() {
		return Name;
	}

	public void setAbbreviation(String value) {
		Abbreviation = value;
	}

	public String getAbbreviation() {
		return Abbreviation;
	}

	public void setSymbol(String value) {
		Symbol = value;
	}

	public String getSymbol() {
		return Symbol;
	}

	public void setConversionFactor(float value) {
		ConversionFactor = value;
	}

	public float getConversionFactor() {
		return ConversionFactor;
	}

	public void setUnitType(int value) {
		UnitType = value;
	}

	public int getUnitType() {
		return UnitType;
	}

	public void setMeasureType(int value) {
		MeasureType = value;
	}

	public int getMeasureType() {
		return MeasureType;
	}
}
