/*
 * Holds one outgoing call: client id, operation name and a list of string maps. JsonTools turns it
 * into JSON with Gson, which uses these field names as the JSON keys.
 */
package com.zalrafen.json;

import java.util.ArrayList;
import java.util.HashMap;

public class JsonRequest {
	private String                				clientid;
	private String                				request;
	/**
	 * Starts as an empty list, so callers can add through getBodylist without calling the setter.
	 * The getter hands out the live list.
	 */
	private ArrayList<HashMap<String, String>> 	bodylist = new ArrayList<HashMap<String, String>>();

	public ArrayList<HashMap<String, String>> getBodylist() {
		return bodylist;
	}

	public void setBodylist(ArrayList<HashMap<String, String>> bodylist) {
		this.bodylist = bodylist;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}
}
