/*
 * Response that pairs BaseBean's status with a boxed currentTime and an UpdateInfoSetting. Both
 * fields start as null, so callers must check currentTime before unboxing it to long.
 */
package com.belvarex.wwtrackerem.app.models.webservice.responsemodel;

public class UpdateBaseInfoResponse extends BaseBean{
	private Long currentTime;
	private UpdateInfoSetting setting;

	public Long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(Long currentTime) {
		this.currentTime = currentTime;
	}

	public UpdateInfoSetting getSetting() {
		return setting;
	}

	public void setSetting(UpdateInfoSetting setting) {
		this.setting = setting;
	}
}
