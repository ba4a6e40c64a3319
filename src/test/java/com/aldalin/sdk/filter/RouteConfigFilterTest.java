/*
 * Sends GET requests through the embedded gateway to /sdk/ paths and reads the JSON echoed by the
 * stub front servlet. From it, the tests check which SVR and TXN the request was forwarded to and
 * which parameters and attributes arrived with it. For rejected requests they check the RSPCD code
 * instead.
 */
package com.aldalin.sdk.filter;

import static org.junit.Assert.assertEquals;

import com.aldalin.GatewayServer;

import java.net.URLEncoder;

import net.sf.json.JSONObject;

import org.junit.Test;

public class RouteConfigFilterTest extends GatewayServer {

	/**
	 * Device parameters appended to each query. The value starts with '&', so it must follow '?'
	 * or another parameter.
	 */
	private static final String DEVICE = "&DEVICEID=dev01&OPSYS=android&IP=127.0.0.1";

	@Test
	public void routesToTheInnerVersionsDom() throws Exception {
		JSONObject answer = get("/sdk/pay?VERSION=2.0" + DEVICE);
		assertEquals("SDKSVR", answer.getString("SVR"));
		assertEquals("PAY200", answer.getString("TXN"));
		assertEquals("dev01", answer.getJSONObject("PARAMS").getString("DEVICEID"));
	}

	@Test
	public void choosesTheHighestVersionNotAboveTheRequest() throws Exception {
		// These pin the TXN chosen for each requested VERSION of /sdk/vers: 3.0, 2.0, 11.0, 0.1,
		// and none at all.
		assertEquals("V30", get("/sdk/vers?VERSION=3.0" + DEVICE).getString("TXN"));
		assertEquals("V10", get("/sdk/vers?VERSION=2.0" + DEVICE).getString("TXN"));	// 10.0 ranks above 2.0
		assertEquals("V100", get("/sdk/vers?VERSION=11.0" + DEVICE).getString("TXN"));
		assertEquals("V05", get("/sdk/vers?VERSION=0.1" + DEVICE).getString("TXN"));
		// Gives "?&DEVICEID=…", an empty first parameter with no VERSION, and expects the same TXN
		// as for 2.0.
		assertEquals("V10", get("/sdk/vers?" + DEVICE).getString("TXN"));
	}

	@Test
	public void takesTheDeviceFromMercextAndHandsItsKeysOn() throws Exception {
		String mercext = "{\"DEVICEID\":\"dev02\",\"OPSYS\":\"ios\",\"IP\":\"127.0.0.1\",\"CHNL\":\"app\"}";
		// No device parameters are in the query; the device data comes only as UTF-8 URL-encoded
		// JSON in MERCEXT. Every MERCEXT key is expected back as a request attribute, CHNL
		// included.
		JSONObject answer = get("/sdk/pay?VERSION=1.0&MERCEXT=" + URLEncoder.encode(mercext, "UTF-8"));
		assertEquals("PAY100", answer.getString("TXN"));
		JSONObject attributes = answer.getJSONObject("ATTRIBUTES");
		assertEquals("dev02", attributes.getString("DEVICEID"));
		assertEquals("app", attributes.getString("CHNL"));
	}

	@Test
	public void answersErrorCodes() throws Exception {
		// Missing device data is answered with this code before any route lookup.
		assertEquals("RPM99974", get("/sdk/pay?VERSION=1.0").getString("RSPCD"));
		// Paths grouped by the error code they are expected to answer.
		assertEquals("MCA99902", get("/sdk/none?VERSION=1.0" + DEVICE).getString("RSPCD"));
		assertEquals("MCA99902", get("/sdk/noInner?VERSION=1.0" + DEVICE).getString("RSPCD"));
		assertEquals("MCA99903", get("/sdk/missing?VERSION=1.0" + DEVICE).getString("RSPCD"));
		assertEquals("MCA99903", get("/sdk/inactive?VERSION=1.0" + DEVICE).getString("RSPCD"));
		assertEquals("MCA99903", get("/sdk/future?VERSION=1.0" + DEVICE).getString("RSPCD"));
	}
}
