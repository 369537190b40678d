/*
 * Each static method here builds one JsonRequest for a single remote operation and passes it to
 * Client.getResponse, returning that JsonResponse unchanged. A method sets the caller's client id
 * and a fixed operation name. Methods with parameters add one HashMap of string values to the
 * request's body list. Numbers are turned into decimal strings with String.valueOf, because the
 * body maps hold only strings. No state is kept between calls, so the methods can be called in any
 * order, and any exception from Client.getResponse reaches the caller.
 */
package com.qf365.quhb.interfaces;

import com.zalrafen.client.Client;
import com.zalrafen.json.JsonRequest;
import com.zalrafen.json.JsonResponse;

import java.util.HashMap;

public class InterFaceTools {
	/**
	 * Sends only the client id and the operation name; the body list stays as the empty list that
	 * JsonRequest starts with.
	 */
	public static JsonResponse QUERY_MOKUAI_TITLE(String clientid) throws Exception{
		JsonRequest jsonRequest = new JsonRequest();
		jsonRequest.setClientid(clientid);  
		jsonRequest.setRequest("QUERY_MOKUAI_TITLE");
		JsonResponse jsonResponse = Client.getResponse(jsonRequest);
		return jsonResponse;
	}
	
	/**
	 * The module goes under key QMOKUAI, and paging goes as text, so page 2 with pagesize 20 is
	 * sent as PAGE "2" and PAGESIZE "20".
	 */
	public static JsonResponse QUERY_MOKUAI_LIST(String clientid,String mokuai, int page, int pagesize) throws Exception{
		JsonRequest jsonRequest = new JsonRequest();
		jsonRequest.setClientid(clientid);  
		jsonRequest.setRequest("QUERY_MOKUAI_LIST");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("QMOKUAI",mokuai);
		map.put("PAGE", String.valueOf(page));
		map.put("PAGESIZE", String.valueOf(pagesize));
		// getBodylist returns the request's own list rather than a copy, so adding the map here
		// puts it into the request that is sent.
		jsonRequest.getBodylist().add(map);
		JsonResponse jsonResponse = Client.getResponse(jsonRequest);
		return jsonResponse;
	}
	
	/**
	 * Same layout as QUERY_MOKUAI_LIST, except that the search text goes under key KEYS instead of
	 * QMOKUAI.
	 */
	public static JsonResponse SEARCH_MOKUAI_LIST(String clientid,String keywords, int page, int pagesize) throws Exception{
		JsonRequest jsonRequest = new JsonRequest();
		jsonRequest.setClientid(clientid);  
		jsonRequest.setRequest("SEARCH_MOKUAI_LIST");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("KEYS",keywords);
		map.put("PAGE", String.valueOf(page));
		map.put("PAGESIZE", String.valueOf(pagesize));
		jsonRequest.getBodylist().add(map);
		JsonResponse jsonResponse = Client.getResponse(jsonRequest);
		return jsonResponse;
	}
	
	public static JsonResponse QUERY_QIYEXINXI(String clientid) throws Exception{
		JsonRequest jsonRequest = new JsonRequest();
		jsonRequest.setClientid(clientid);  
		jsonRequest.setRequest("QUERY_QIYEXINXI");
		JsonResponse jsonResponse = Client.getResponse(jsonRequest);
		return jsonResponse;
	}
	
	public static JsonResponse QUERY_SMS(String clientid) throws Exception{
		JsonRequest jsonRequest = new JsonRequest();
		jsonRequest.setClientid(clientid);  
		jsonRequest.setRequest("QUERY_SMS");
		JsonResponse jsonResponse = Client.getResponse(jsonRequest);
		return jsonResponse;
	}
	
	public static JsonResponse QUERY_TUISONG(String clientid) throws Exception{
		JsonRequest jsonRequest = new JsonRequest();
		jsonRequest.setClientid(clientid);  
		jsonRequest.setRequest("QUERY_TUISONG");
		JsonResponse jsonResponse = Client.getResponse(jsonRequest);
		return jsonResponse;
	}
	
	/**
	 * Sends the caller's version and type strings as given, under keys VERSION and QTYPE.
	 */
	public static JsonResponse UPDATE_VERSION(String clientid,String version, String type) throws Exception{
		JsonRequest jsonRequest = new JsonRequest();
		jsonRequest.setClientid(clientid);  
		jsonRequest.setRequest("UPDATE_VERSION");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("VERSION", version);
		map.put("QTYPE", type);
		jsonRequest.getBodylist().add(map);
		JsonResponse jsonResponse = Client.getResponse(jsonRequest);
		return jsonResponse;
	}
	
	public static JsonResponse CONTACT_US(String clientid) throws Exception{
		JsonRequest jsonRequest = new JsonRequest();
		jsonRequest.setClientid(clientid);  
		jsonRequest.setRequest("CONTACT_US");
		JsonResponse jsonResponse = Client.getResponse(jsonRequest);
		return jsonResponse;
	}
	
	/**
	 * The long id is sent as its decimal text, so qid 12345 goes as QID "12345", next to the
	 * module under QMOKUAI.
	 */
	public static JsonResponse QUERY_MOKUAI(String clientid,String mokuai,long qid) throws Exception{
		JsonRequest jsonRequest = new JsonRequest();
		jsonRequest.setClientid(clientid);  
		jsonRequest.setRequest("QUERY_MOKUAI");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("QMOKUAI", mokuai);
		map.put("QID", String.valueOf(qid));
		jsonRequest.getBodylist().add(map);
		JsonResponse jsonResponse = Client.getResponse(jsonRequest);
		return jsonResponse;
	}
	
	
	/**
	 * The content string is sent unchanged under key QCONTENT.
	 */
	public static JsonResponse USER_FEEDBACK(String clientid,String content) throws Exception{
		JsonRequest jsonRequest = new JsonRequest();
		jsonRequest.setClientid(clientid);  
		jsonRequest.setRequest("USER_FEEDBACK");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("QCONTENT", content);
		jsonRequest.getBodylist().add(map);
		JsonResponse jsonResponse = Client.getResponse(jsonRequest);
		return jsonResponse;
	}
	
	/**
	 * Unlike the other calls that take no parameters, this one adds an empty map, so the body list
	 * holds one entry with no keys instead of none.
	 */
	public static JsonResponse QUERY_DESP(String clientid) throws Exception{
		JsonRequest jsonRequest = new JsonRequest();
		jsonRequest.setClientid(clientid);  
		jsonRequest.setRequest("QUERY_DESP");
		HashMap<String, String> map = new HashMap<String, String>();
		jsonRequest.getBodylist().add(map);
		JsonResponse jsonResponse = Client.getResponse(jsonRequest);
		return jsonResponse;
	}
	
	/**
	 * Each argument is stored under a key spelled exactly like its parameter name, all six in one
	 * body map.
	 */
	public static JsonResponse SHANGPINYUDING(String clientid,String SID,String TITLE,String MOKUAI,String JIAGE,String NAME,String MOBILE) throws Exception{
		JsonRequest jsonRequest = new JsonRequest();
		jsonRequest.setClientid(clientid);  
		jsonRequest.setRequest("SHANGPINYUDING");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("SID", SID);
		map.put("TITLE", TITLE);
		map.put("MOKUAI", MOKUAI);
		map.put("JIAGE", JIAGE);
		map.put("NAME", NAME);
		map.put("MOBILE", MOBILE);
		jsonRequest.getBodylist().add(map);
		JsonResponse jsonResponse = Client.getResponse(jsonRequest);
		return jsonResponse;
	}
}
