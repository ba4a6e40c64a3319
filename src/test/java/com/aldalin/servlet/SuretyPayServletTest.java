package com.aldalin.servlet;

import static org.junit.Assert.assertEquals;

import com.aldalin.GatewayServer;

import net.sf.json.JSONObject;

import org.junit.Test;

public class SuretyPayServletTest extends GatewayServer {

	@Test
	public void sendsTheFormToTheTransactionServer() throws Exception {
		JSONObject answer = get("/suretyPay?service=suretyPay&version=1.0&merchantId=888001&requestId=REQ0001&amount=100.00");
		assertEquals("888001", answer.getString("merchantId"));
		assertEquals("100.00", answer.getString("amount"));
	}

	@Test
	public void takesAMissingVersionAs10() throws Exception {
		assertEquals("5.00", get("/suretyPay?service=suretyPay&requestId=REQ0002&amount=5.00").getString("amount"));
	}

	@Test
	public void answersMCA99903ForAnUnknownService() throws Exception {
		JSONObject answer = get("/suretyPay?service=nosuch&version=1.0");
		assertEquals("MCA99903", answer.getString("RSPCD"));
		assertEquals("内部接口信息不存在或者取出接口信息为空", answer.getString("RSPMSG"));
	}
}
