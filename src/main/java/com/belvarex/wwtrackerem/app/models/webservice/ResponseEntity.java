/*
 * Wraps the ResultEntity of one web call together with the API and tag it belongs to, and reports
 * success, error text and result text from it.
 */
package com.belvarex.wwtrackerem.app.models.webservice;

import com.belvarex.wwtrackerem.app.shareddataset.enumeration.MizarWebAPI;

import java.util.HashMap;

public class ResponseEntity extends WebServiceCommand {
	private MizarWebAPI mizarWebAPI;
	private ResultEntity result;
	
	/**
	 * Copies the API, apiId and tag from the request, but not its params or its body. The result
	 * stays null, so isSucess returns false until setResult is called.
	 */
	public ResponseEntity(RequestEntity request){
		super();
		mizarWebAPI = request.getMizarWebAPI();
		this.setApiId(request.getApiId());
		this.setTag(request.getTag());
		params = new HashMap<String, String>();
	}

	public ResponseEntity(MizarWebAPI api,int tag,ResultEntity result){
		super();
		mizarWebAPI = api;
		this.tag = tag;
		this.params = new HashMap<String, String>();
		this.result=result;
	}
	
	
	public MizarWebAPI getMizarWebAPI() {
		return mizarWebAPI;
	}

	public void setZpyapi(MizarWebAPI mizarWebAPI) {
		this.mizarWebAPI = mizarWebAPI;
	}

	public ResultEntity getResult() {
		return result;
	}

	public void setResult(ResultEntity result) {
		this.result = result;
	}
	
	/**
	 * A missing result counts as failure.
	 */
	public boolean isSucess() {
		return result != null ? result.isSuccess() : false; 
	}
	
	/**
	 * Returns null when there is no result. Otherwise the result must hold an error, since its
	 * message is read directly.
	 */
	public String getErrorMsg() {
		return result != null ? result.getError().getMessage() : null;
	}
	
	public String getErrorInfo() {
		return result != null ? result.getError().toString() : null;
	}
	
	public String getResultInfo() {
		return result != null ? result.toString() : null;
	}
	
}
