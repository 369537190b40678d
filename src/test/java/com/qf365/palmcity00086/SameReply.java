package com.qf365.palmcity00086;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * While a step runs, the HTTP proxy that the stand-in server set is a server that answers every
 * request with the same body.
 */
public final class SameReply {

	public interface Step {
		void run() throws Exception;
	}

	public static void during(String body, Step step) throws Exception {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// -1 means no body at all; 0 would announce a chunked body instead.
			exchange.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
			exchange.getResponseBody().write(b);
			exchange.close();
		});
		server.start();
		// setProperty throws on null, so http.proxyPort must already be set when during is called.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			step.run();
		} finally {
			// Restores the previous proxy even when the step fails.
			System.setProperty("http.proxyPort", port);
			server.stop(0);
		}
	}
}
