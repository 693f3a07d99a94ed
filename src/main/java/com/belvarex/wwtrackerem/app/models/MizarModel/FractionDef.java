/*
 * Describes a row of fraction_def: a fraction given as molecular over denominator, a display
 * string and a float value. Fields are package-private with no @Column, so each maps under its
 * field name; trueValue is stored as set and is not computed from molecular and denominator here.
 */
package com.belvarex.wwtrackerem.app.models.MizarModel;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "fraction_def")
public class FractionDef {
	
	int id;
	int molecular;
	int denominator;
	String display;
	float trueValue;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getMolecular() {
		return molecular;
	}
	public void setMolecular(int molecular) {
		this.molecular = molecular;
	}
	public int getDenominator() {
		return denominator;
	}
	public void setDenominator(int denominator) {
		this.denominator = denominator;
	}
	public String getDisplay() {
		return display;
	}
	public void setDisplay(String display) {
		this.display = display;
	}
	public float getTrueValue() {
		return trueValue;
	}
	public void setTrueValue(float trueValue) {
		this.trueValue = trueValue;
	}
}
