/*
 * Holds the point figures for one tracker day. The constructor sets only dpt and globeWpt. Every
 * other int stays 0, calculateModel stays null and changeFitPoints stays false until callers fill
 * them in.
 */
package com.belvarex.wwtrackerem.app.models.View;

import com.belvarex.wwtrackerem.app.shareddataset.Constants;

public class TrackBean {
	public int dptUsed;//已经使用的DailyPoint
	public int dptRemain;//还剩余的DailyPoint
	public int wpt;//WeeklyPoint
	public int wap;//WeekAvailablePoint 放在周中间的
	public int dapt;//当天可用的Point（WeekAppTotal ）
	public int dpt;//DailyPoint dapt= Math.min(dpt,wap)+dptRemain
	public int globeWpt;//周预算从周一周日,小于7的数
	public Boolean changeFitPoints = false;
	
	public Constants.CalculateModel calculateModel;
	
	public TrackBean(int dpt,int globeWpt){
		this.dpt=dpt;
		this.globeWpt=globeWpt;
	}
	
	/**
	 * The text leaves out dpt, globeWpt and changeFitPoints.
	 */
	@Override
	public String toString() {
		return "TrackBean [dptUsed=" + dptUsed + ", dptRemain=" + dptRemain + ", wpt=" + wpt + ", wap=" + wap + ", dapt=" + dapt + ", calculateModel=" + calculateModel + "]";
	}
}
