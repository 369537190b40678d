/*
 * Sends a Volley POST request and parses the response body as a JSON array. The constructor stores
 * the success listener and the form parameters; Volley calls getParams to build the body, then
 * parseNetworkResponse, then deliverResponse with the parsed array. A decoding or JSON failure
 * becomes a ParseError and goes to the error listener passed to the superclass.
 */
package com.qf365.palmcity00086.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayPostRequest extends Request<JSONArray> {
	
	private Response.Listener<JSONArray> mListener;

	private Map<String, String> mMap;

	public JsonArrayPostRequest(String url, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener, Map<String, String> map) {
		super(Method.POST, url, errorListener);
		this.mListener = listener;
		this.mMap = map;

	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mMap;
	}

	//重写
	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

			Response<JSONArray> result;
		try {
				// The charset comes from the Content-Type header, and Volley falls back to its own
				// default when the header names none.
				String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
				// A body that is not a JSON array, such as a single object, throws JSONException
				// and is turned into a ParseError below.
				result = Response.success(new JSONArray(jsonString),HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				result = Response.error(new ParseError(e));
			} catch (JSONException je) {
				result = Response.error(new ParseError(je));
			}
			return result;
} 

	@Override
	protected void deliverResponse(JSONArray response) {

		// The listener must not be null, since it is called here without a check.
		mListener.onResponse(response);

} 

}
