/*
 * Sends a Volley POST request with the given form parameters and hands the response body to the
 * listener as plain text. Volley calls getParams to build the body, then parseNetworkResponse to
 * decode the bytes, then deliverResponse with the text.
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

public class JsonStringPostRequest extends Request<String> {
	
	private Response.Listener<String> mListener;

	private Map<String, String> mMap;

	public JsonStringPostRequest(String url, Response.Listener<String> listener,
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
	protected Response<String> parseNetworkResponse(NetworkResponse response) {

			Response<String> result;
		try {
				// No JSON parsing takes place, so any body succeeds; only an unsupported charset
				// name makes the request fail.
				String resutl = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
				// The cache entry is built from the response headers, so Volley can reuse the text
				// according to the server's caching rules.
				result = Response.success(resutl,HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				result = Response.error(new ParseError(e));
			} 
			return result;
} 

	@Override
	protected void deliverResponse(String response) {

		// The listener must not be null, since it is called here without a check.
		mListener.onResponse(response);

} 

}
