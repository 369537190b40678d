/*
 * Checks JsonArrayPostRequest in two ways: through the app's shared Volley queue against
 * StandInServer, and by calling parseNetworkResponse and deliverResponse directly. A reply that
 * parses as a JSON array reaches the success listener. A reply that isn't an array comes back as
 * an unsuccessful response, or as a ParseError to the error listener when queued.
 */
package com.qf365.palmcity00086.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qf365.palmcity00086.Idle;
import com.qf365.palmcity00086.util.VolleyTool;

import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JsonArrayPostRequestTest {

	@Test
	public void postsTheMapAndSendsANonArrayReplyToTheErrorListener() throws Exception {
		StandInServer.start(0);
		String content = "array post " + System.nanoTime();
		// The one-element arrays let the listener lambdas record results for the assertions.
		JSONArray[] ok = new JSONArray[1];
		VolleyError[] err = new VolleyError[1];
		// addFeedback.do stores the posted content and answers the JSON string "true"
		VolleyTool.getInstance(RuntimeEnvironment.getApplication()).getmRequestQueue().add(
				new JsonArrayPostRequest("http://app-server.example/zszg/addFeedback.do",
						r -> ok[0] = r, e -> err[0] = e, Collections.singletonMap("content", content)));
		// The reply is not an array, so the error listener gets a ParseError and the success
		// listener stays unset. The server still stored the posted content.
		assertTrue(Idle.until(() -> err[0] != null));
		assertTrue(err[0] instanceof ParseError);
		assertEquals(null, ok[0]);
		assertTrue(StandInServer.feedback().contains(content));
	}

	@Test
	public void anArrayReplyGoesToTheListener() {
		JSONArray[] got = new JSONArray[1];
		// This request is never queued; only its parsing and delivery are called.
		JsonArrayPostRequest req = new JsonArrayPostRequest("http://x/", r -> got[0] = r, null, null);
		// [{},2] has two elements of mixed types, so parsing only needs a top-level array.
		Response<JSONArray> r = req.parseNetworkResponse(new NetworkResponse("[{},2]".getBytes()));
		assertTrue(r.isSuccess());
		req.deliverResponse(r.result);
		assertEquals(2, got[0].length());
		// An object reply does not parse as an array.
		assertFalse(req.parseNetworkResponse(new NetworkResponse("{}".getBytes())).isSuccess());
	}
}
