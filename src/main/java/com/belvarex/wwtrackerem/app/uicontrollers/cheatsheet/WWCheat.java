/*
 * Holds one cheat-sheet item: its name, image names, points, type, measurement, unit and end text
 * as strings, plus a list of WWCheatXYTheta entries. Plain getters and setters cover the strings,
 * and only the XYThetas list reference is read and replaced under a lock. toString returns the
 * name, so views that print the object show that name.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet;

import java.util.ArrayList;
import java.util.List;

public class WWCheat {
	/**
	 * The lock is static, so every WWCheat instance shares it. It covers only swapping or reading
	 * the list reference, not use of the list that getXYThetas returns.
	 */
	private static final Object mLock = new Object();
	private String name;
	private String image;
	private String altimage;
	private String menuimage;
	private String points;
	private String type;
	private String typeimage;
	private String measurement;
	private String unit;
	private String endinfo;
	private List<WWCheatXYTheta> XYThetas = null;

	public WWCheat(String _name, String _image, String _altimage, String _menuimage, String _points, String _type, String _typeimage, String _measurement, String _endinfo, String _unit)
	{
		// Each of the four image arguments must be non-null because toLowerCase is called on it.
		// The other strings are stored as given, and XYThetas starts as a new empty list.
		name = _name;
		// image names are stored in lower case
		image = _image.toLowerCase();
		altimage = _altimage.toLowerCase();
		menuimage = _menuimage.toLowerCase();
		points = _points;
		type = _type;
		typeimage = _typeimage.toLowerCase();
		measurement = _measurement;
		endinfo = _endinfo;
		XYThetas = new ArrayList<WWCheatXYTheta>();
		unit = _unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMeasurement(String measurement) {
		this.measurement = measurement;
	}

	public String getMeasurement() {
		return measurement;
	}

	public String getName() {
		return name;
	}

	public void setEndinfo(String endinfo) {
		this.endinfo = endinfo;
	}

	public String getEndinfo() {
		return endinfo;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setTypeimage(String typeimage) {
		this.typeimage = typeimage;
	}

	public String getTypeimage() {
		return typeimage;
	}

	/**
	 * Unlike the constructor, the image setters store the value without lower-casing it.
	 */
	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setAltimage(String altimage) {
		this.altimage = altimage;
	}

	public String getAltimage() {
		return altimage;
	}

	public void setMenuimage(String menuimage) {
		this.menuimage = menuimage;
	}

	public String getMenuimage() {
		return menuimage;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getPoints() {
		return points;
	}

	public void setXYThetas(List<WWCheatXYTheta> _XYThetas)
	{
		synchronized (mLock) {
			XYThetas = _XYThetas;
		}
	}

	public List<WWCheatXYTheta> getXYThetas()
	{
		synchronized (mLock) {
			return XYThetas;
		}
	}

	@Override
	public String toString() {
		return name;
	}

}
