package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet;

/**
 * One placement of a cheat's image on the plate, from a sheet's transform element: x and y (the
 * margins) and theta, kept as the strings the XML gives.
 */
public class WWCheatXYTheta {

	private String x;
	private String y;
	private String theta;

	public void setX(String x) {
		this.x = x;
	}

	public String getX() {
		return x;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getY() {
		return y;
	}

	public void setTheta(String theta) {
		this.theta = theta;
	}
}
