/*
 * Converts between JSON strings and JsonRequest or JsonResponse with Gson, making a new Gson
 * object on each call. Each catch rethrows the same exception, so callers see exactly what Gson
 * throws.
 */
package com.zalrafen.json;

import com.google.gson.Gson;

public class JsonTools {
	public static String ReqConvertToJson(JsonRequest jreq) throws Exception {
		try {
			Gson gson = new Gson();
			String json = gson.toJson(jreq);
			return json;
		} catch (Exception e) {
			throw e;
		}
	}

	public static String ResConvertToJson(JsonResponse jres) throws Exception {
		try {
			Gson gson = new Gson();
			String json = gson.toJson(jres);
			return json;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Gson returns null for a null string instead of throwing, so callers must check the result
	 * for null.
	 */
	public static JsonRequest JsonConvertToReq(String json) throws Exception {
		try {
			Gson gson = new Gson();
			JsonRequest jsonRequest = gson.fromJson(json,JsonRequest.class);
			return jsonRequest;
		} catch (Exception e) {
			throw e;
		}
	}

	public static JsonResponse JsonConvertToRes(String json) throws Exception {
		try {
			Gson gson = new Gson();
			JsonResponse jsonResponse = gson.fromJson(json,JsonResponse.class);
			return jsonResponse;
		} catch (Exception e) {
			throw e;
		}
	}
}
