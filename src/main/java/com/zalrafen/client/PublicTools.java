/*
 * Static helpers used around the client calls: gunzip a byte array, format the current time as a
 * digit string, read a stream into a UTF-8 string, and fetch a multi-part description through
 * InterFaceTools.QUERY_DESP and join its parts. Only the isLogin flag is static state.
 */
package com.zalrafen.client;

import com.qf365.quhb.interfaces.InterFaceTools;
import com.zalrafen.json.JsonResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class PublicTools {
	public static boolean isLogin           = false;
	/**
	 * Inflates the data in 1024-byte chunks. Any failure, including null input, prints the stack
	 * trace and returns null, so callers must check for null.
	 */
	public static byte[] unGZip(byte[] data) {

		byte[] b = null;
		try {

			ByteArrayInputStream bis = new ByteArrayInputStream(data);

			GZIPInputStream gzip = new GZIPInputStream(bis);

			byte[] buf = new byte[1024];

			int num = -1;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			while ((num = gzip.read(buf, 0, buf.length)) != -1) {

				baos.write(buf, 0, num);

			}

			b = baos.toByteArray();

			baos.flush();

			baos.close();

			gzip.close();

			bis.close();

		} catch (Exception ex) {

			ex.printStackTrace();

		}

		return b;

	}
	
	public static String getSystemTime() throws Exception{
        // Gives 17 digits: four for the year, then two each for month, day, 24-hour hour, minute
        // and second, then three for milliseconds. A new formatter is made on each call, so no
        // SimpleDateFormat instance is shared.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return sdFormat.format(new Date());
     }
	
	public static String getPostString(InputStream in,int totalLength) throws Exception{
		StringBuilder stringBuilder = new StringBuilder();
		// with no length given, read until the end of the stream
		boolean toEnd = totalLength <= 0;
		byte[] b = new byte[toEnd ? 1024 : totalLength];
		// a read may return fewer bytes than asked for, so read until b is full or the stream ends
		int read = 0;
		// With no length given, the 1024-byte buffer doubles to 2048 once a read fills it, so the
		// next read still has room. With totalLength 10, reading stops at 10 bytes or at end of
		// stream, whichever comes first.
		for (int n; (n = in.read(b, read, b.length - read)) > 0; read += n) {
			if (toEnd && read + n == b.length) {
				b = Arrays.copyOf(b, b.length * 2);
			}
		}
		stringBuilder.append(new String(b, 0, read, Charset.forName("utf-8")));
		// The caller's stream is closed here, so it can't be read again afterwards.
		in.close();
		return stringBuilder.toString();
	}
	
	/**
	 * Returns an empty string on any failure. When ret_code is not "0", list stays null, the loop
	 * throws, and the catch swallows the exception.
	 */
	public static String getQiYeDesp(String clientid) {
		StringBuilder sb=new StringBuilder();
		try {
			List<HashMap<String, String>> list=null;
			JsonResponse jsonResponse=InterFaceTools.QUERY_DESP(clientid);
			if ("0".equals(jsonResponse.getRet_code()))
				list=jsonResponse.getBodylist();
			HashMap<String,String> map=new HashMap<String, String>();	
			for (HashMap<String,String> hashMap : list) {
				// Parts are keyed by their PAGE text, so a repeated page number overwrites the
				// earlier part.
				map.put(hashMap.get("PAGE"), hashMap.get("QDESP"));
			}
			// join the description parts in page order
			for (int i = 0; i < map.size(); i++) {
				// Expects pages "0" to "n-1". Pages "1" and "2" give size 2, so this appends
				// "null" for the missing "0", then part "1", and never reaches "2".
				sb.append(map.get(String.valueOf(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();		
	}
}
