/*
 * Pairs a Constants.Switcher value with a BaseInfoBean in one Serializable object; the bean starts
 * as null.
 */
package com.belvarex.wwtrackerem.app.models.webservice.requestmodel;

import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.io.Serializable;

public class GettingStartModel implements Serializable {
	
	private static final long serialVersionUID = 3020467535894800914L;
	
	/**
	 * Starts as NONE rather than null, so a fresh model has a switcher value even before
	 * setSwitcher is called.
	 */
	private Constants.Switcher switcher = Constants.Switcher.NONE;
	
	private BaseInfoBean baseInfoBean;

	public Constants.Switcher getSwitcher() {
		return switcher;
	}

	public void setSwitcher(Constants.Switcher switcher) {
		this.switcher = switcher;
	}

	public BaseInfoBean getBaseInfoBean() {
		return baseInfoBean;
	}

	public void setBaseInfoBean(BaseInfoBean baseInfoBean) {
		this.baseInfoBean = baseInfoBean;
	}
	
}
