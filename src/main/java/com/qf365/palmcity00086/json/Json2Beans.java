package com.qf365.palmcity00086.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Turns a JSON array into a list of beans through Gson.
 */
public class Json2Beans {

	/**
	 * The token keeps the element type that erasure drops, so Gson builds T objects.
	 */
	public static <T> List<T> getJsonList(String json, TypeToken<List<T>> token) {
		return new Gson().fromJson(json, token.getType());
	}
}
