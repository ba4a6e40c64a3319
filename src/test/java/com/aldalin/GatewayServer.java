package com.aldalin;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Serves src/main/webapp with its real web.xml in an embedded Jetty for the tests. */
public abstract class GatewayServer {
	private static Server server;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; post reads the chosen one back from the first
		// connector, so test classes never clash on a fixed port.
		server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Classes are looked up on the test's class path before the webapp's, so the tests and the
		// webapp share one copy of each class.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/** GETs the path (query string encoded by the caller) and reads the GBK answer as JSON. */
	protected static JSONObject get(String pathAndQuery) throws Exception {
		return post(pathAndQuery, null);
	}

	/** As get, but POSTs the form (encoded by the caller) where there is one. */
	protected static JSONObject post(String pathAndQuery, String form) throws Exception {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:" + port + pathAndQuery).openConnection();
		if (form != null) {
			conn.setDoOutput(true);
			// Only ASCII is written, so the caller must percent-encode the form first. Asking for
			// output makes the connection a POST.
			conn.getOutputStream().write(form.getBytes("US-ASCII"));
		}
		// A status of 400 or above makes this throw, so an error page fails the test instead of
		// being parsed.
		InputStream in = conn.getInputStream();
		try {
			// With "\A" as delimiter the whole body is one token; an empty body throws
			// NoSuchElementException.
			return JSONObject.fromObject(new Scanner(in, "GBK").useDelimiter("\\A").next());
		} finally {
			in.close();
		}
	}
}
