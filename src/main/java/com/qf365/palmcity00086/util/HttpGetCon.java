package com.qf365.palmcity00086.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page with a plain GET. The lines are joined without line breaks, so that
 * HtmlFormat's patterns can match blocks that span several lines.
 */
public class HttpGetCon {

	public static String getResponseContent(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 10000 ms each to connect and to read; running out throws SocketTimeoutException, an
		// IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		StringBuilder sb = new StringBuilder();
		// The body is read as UTF-8 whatever charset the server declares.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				conn.getInputStream(), "utf-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} finally {
			// Runs even when reading throws, so the stream is closed and the connection released.
			reader.close();
			conn.disconnect();
		}
		return sb.toString();
	}
}
