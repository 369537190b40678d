/*
 * Manual check: sends QUERY_MOKUAI_TITLE with a fixed client id, then prints the return code, the
 * description and each body map.
 */
package com.zalrafen.client.test;

import com.qf365.quhb.interfaces.InterFaceTools;
import com.zalrafen.json.JsonResponse;

import java.util.HashMap;

public class Test {
	public static void main(String[] args) throws Exception {
		JsonResponse jsonResponse=InterFaceTools.QUERY_MOKUAI_TITLE("11111");
		System.out.println(jsonResponse.getRet_code());
		System.out.println(jsonResponse.getRet_desp());
		for (HashMap<String, String> map : jsonResponse.getBodylist()) {
			System.out.println(map);
		}
	}
}
