package com.zalrafen.client;

import com.zalrafen.json.JsonRequest;
import com.zalrafen.json.JsonResponse;
import com.zalrafen.json.JsonTools;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a JsonRequest to the server as JSON and returns the server's JsonResponse.
 */
public class Client {
	/**
	 * The address that every request is POSTed to.
	 */
	public static String serverUrl = "http://app-server.example/zszg/interface.do";

	public static JsonResponse getResponse(JsonRequest request) throws Exception {
		// Reassigning serverUrl changes the target of every later request.
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
		// 10000 ms each to connect and to read.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// The body below is encoded as UTF-8 to match this header.
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(JsonTools.ReqConvertToJson(request).getBytes("utf-8"));
		// The body must be fully written before getInputStream, which completes the request and
		// reads the reply.
		out.close();
		// without a Content-Length, -1 makes getPostString read to the end of the body
		String reply = PublicTools.getPostString(conn.getInputStream(), conn.getContentLength());
		return JsonTools.JsonConvertToRes(reply);
	}
}
