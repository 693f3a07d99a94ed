/*
 * Outcome of one web call: a success flag, an optional ErrorEntity and a map of response objects
 * by key. The map is filled with putResponseObject and read back with getResponseObject.
 */
package com.belvarex.wwtrackerem.app.models.webservice;

import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.ErrorBean;

import java.io.Serializable;
import java.util.HashMap;

public class ResultEntity implements Serializable{
	private boolean success;
	private ErrorEntity error;
	public HashMap<String, Object> map;
	public ErrorBean errorBean;
	
	public ResultEntity(boolean success){
		super();
		map = new HashMap<String, Object>();
		this.success = success;
		this.error = null;
	}
	
	public ResultEntity(boolean success,ErrorEntity error){
		super();
		map = new HashMap<String, Object>();
		this.success = success;
		this.error = error;
	}
	
	public ResultEntity(boolean success,String numCode,String message){
		super();
		map = new HashMap<String, Object>();
		this.success = success;
		this.error = new ErrorEntity(numCode,message);
	}
	
	/**
	 * The cast is unchecked. A wrong target type fails with ClassCastException where the caller
	 * assigns the value, and a missing key gives null.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getResponseObject(String key){
		return (T) map.get(key);
	}
	
	public void putResponseObject(String key,Object value){
		map.put(key, value);
	}
	
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public ErrorEntity getError() {
		return error;
	}

	public void setError(ErrorEntity error) {
		this.error = error;
	}
	
	/**
	 * Prints the error as null when none was set, as in "success:true null".
	 */
	@Override
	public String toString() {
		return "success:"+ success+" "+error;
	}
}
