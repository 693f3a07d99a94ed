/*
 * Describes one outgoing web call: a MizarWebAPI value, a caller-chosen tag and an optional string
 * body, on top of the inherited parameter maps.
 */
package com.belvarex.wwtrackerem.app.models.webservice;

import com.belvarex.wwtrackerem.app.shareddataset.enumeration.MizarWebAPI;

import java.util.HashMap;

public class RequestEntity extends WebServiceCommand {
	private MizarWebAPI mizarWebAPI;
	private  String body;
	public RequestEntity(MizarWebAPI api,int tag){
		super();
		mizarWebAPI = api;
		this.tag = tag;
		// Replaces the map the superclass constructor already made, so each request starts with no
		// parameters; apiId stays 0 until set.
		params = new HashMap<String, String>();
	}
	
	public MizarWebAPI getMizarWebAPI() {
		return mizarWebAPI;
	}

	public void setMizarWebAPI(MizarWebAPI mizarWebAPI) {
		this.mizarWebAPI = mizarWebAPI;
	}
	
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

}
