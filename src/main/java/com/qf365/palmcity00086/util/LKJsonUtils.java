package com.qf365.palmcity00086.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the home page reply: each array of the root object becomes a list of HashMaps of
 * strings, under its name; a reply that is not a JSON object gives an empty map.
 */
public class LKJsonUtils {

	public static Map<String, List<HashMap<String, String>>> fromJson(String json) {
		// LinkedHashMap keeps names in the order root.keys() yields them.
		Map<String, List<HashMap<String, String>>> result = new LinkedHashMap<String, List<HashMap<String, String>>>();
		try {
			JSONObject root = new JSONObject(json);
			Iterator<String> keys = root.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Values that are not arrays are skipped.
				JSONArray array = root.optJSONArray(key);
				if (array == null) {
					continue;
				}
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < array.length(); i++) {
					// A non-object element throws into the catch; arrays already put stay in the
					// result, and the current one is lost.
					JSONObject object = array.getJSONObject(i);
					HashMap<String, String> map = new HashMap<String, String>();
					Iterator<String> names = object.keys();
					while (names.hasNext()) {
						String name = names.next();
						// JSON null stays null rather than becoming "null"; getString turns
						// numbers and booleans into text, e.g. 3 into "3".
						map.put(name, object.isNull(name) ? null : object.getString(name));
					}
					list.add(map);
				}
				result.put(key, list);
			}
		} catch (JSONException e) {
			// Parse failures only print; the caller gets whatever was collected, empty for a reply
			// that is not an object.
			e.printStackTrace();
		}
		return result;
	}
}
