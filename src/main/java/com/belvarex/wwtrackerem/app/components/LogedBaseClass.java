/*
 * Gives plain classes a per-instance SLog tagged with the simple class name, plus five helpers
 * that forward to its levels. TAG is static, so it holds the latest instance's name.
 */
package com.belvarex.wwtrackerem.app.components;

import com.belvarex.wwtrackerem.app.extutils.SLog;

public class LogedBaseClass extends BaseClass {
	
	protected static String TAG;

	protected SLog mSLog;
	
	public LogedBaseClass(){
		TAG = getClass().getSimpleName();
		mSLog = new SLog(TAG);
	}
	
	protected void logv(String msg){
		mSLog.v(msg);
	}
	
	protected void logd(String msg){
		mSLog.d(msg);
	}
	
	protected void logi(String msg){
		mSLog.i(msg);
	}
	
	protected void logw(String msg){
		mSLog.w(msg);
	}
	
	protected void loge(String msg){
		mSLog.e(msg);
	}
	
}
