/*
 * Base for request and response objects: an API id, a tag, a map of string parameters and a
 * separate map of object parameters, each map with add, get and count helpers.
 */
package com.belvarex.wwtrackerem.app.models.webservice;

import java.util.HashMap;

public class WebServiceCommand {
	protected int apiId;
	protected int tag;
	protected HashMap<String, String> params;
	/**
	 * Created here, so both constructors get it; params is created in each constructor instead.
	 */
	protected HashMap<String, Object> raw_params = new HashMap<String, Object>();
	public WebServiceCommand(){
		params = new HashMap<String, String>();
	}

	public WebServiceCommand(int apiId,int tag) {
		this.apiId = apiId;
		this.tag = tag;
		params = new HashMap<String, String>();
	}

	public int getApiId() {
		return apiId;
	}

	public void setApiId(int apiId) {
		this.apiId = apiId;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
	
	public void addParams(String key, String value){
		params.put(key, value);
	}
	
	/**
	 * Returns null for a key never added. Adding a key again replaces its value.
	 */
	public String getParams(String key){
		return params.get(key);
	}
	
	public int paramsCount(){
		return params.size();
	}
	
	public void addRawParams(String key, Object value){
		raw_params.put(key, value);
	}
	
	public Object getRawParams(String key){
		return raw_params.get(key);
	}
	
	public int paramsRawCount(){
		return raw_params.size();
	}
}
