/*
 * Holds a reply: a return code, its description and a list of string maps.
 * JsonTools.JsonConvertToRes fills it with Gson, which matches JSON keys to the field names
 * ret_code, ret_desp and bodylist.
 */
package com.zalrafen.json;

import java.util.ArrayList;
import java.util.HashMap;

public class JsonResponse {
	private String                				ret_code;
	private String                				ret_desp;
	/**
	 * Gson builds this class through its no-argument constructor, so a reply without a bodylist
	 * key keeps this empty list and callers can loop over it.
	 */
	private ArrayList<HashMap<String, String>> 	bodylist = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> getBodylist() {
		return bodylist;
	}
	public void setBodylist(ArrayList<HashMap<String, String>> bodylist) {
		this.bodylist = bodylist;
	}
	 
	
	public String getRet_code() {
		return ret_code;
	}
	public void setRet_code(String ret_code) {
		this.ret_code = ret_code;
	}
	
	public String getRet_desp() {
		return ret_desp;
	}
	public void setRet_desp(String ret_desp) {
		this.ret_desp = ret_desp;
	}
}
