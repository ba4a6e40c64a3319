/*
 * Posts forms through the embedded gateway to the surety-pay servlet. The stub router echoes the
 * request body back, so the JSON answer shows which form fields reached the transaction server.
 * One test calls doPost directly on the test thread to check the message context stack is emptied
 * afterwards. The last test checks the code and text answered for an unknown service.
 */
package com.aldalin.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.aldalin.GatewayServer;
import com.hisun.message.HiMessageContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.junit.Test;

public class SuretyPayServletTest extends GatewayServer {

	@Test
	public void sendsTheFormToTheTransactionServer() throws Exception {
		// The echoed merchantId and amount prove these form fields were copied into the message
		// body unchanged.
		JSONObject answer = get("/suretyPay?service=suretyPay&version=1.0&merchantId=888001&requestId=REQ0001&amount=100.00");
		assertEquals("888001", answer.getString("merchantId"));
		assertEquals("100.00", answer.getString("amount"));
	}

	@Test
	public void takesAMissingVersionAs10() throws Exception {
		// No version parameter is sent, and the request must still pass; only the echoed amount is
		// checked.
		assertEquals("5.00", get("/suretyPay?service=suretyPay&requestId=REQ0002&amount=5.00").getString("amount"));
	}

	@Test
	public void decodesTheFormInTheCharsetItNames() throws Exception {
		// The name is URL-encoded as GBK bytes, and charset=00 in the query must make the servlet
		// decode it back to the same characters.
		String form = "service=suretyPay&version=1.0&name=" + URLEncoder.encode("担保", "GBK");
		assertEquals("担保", post("/suretyPay?charset=00", form).getString("name"));
	}

	@Test
	public void leavesNoMessageContextOnTheThread() throws Exception {
		// One handler serves both proxies. Any method it does not name returns null, and a method
		// with a primitive return type would then throw NullPointerException.
		InvocationHandler handler = (proxy, method, args) -> {
			switch (method.getName()) {
			case "getParameter": return "service".equals(args[0]) ? "suretyPay" : null;
			case "getParameterNames": return Collections.enumeration(Collections.singleton("service"));
			case "getRequestURL": return new StringBuffer("/suretyPay");
			case "isCommitted": return false;
			case "getWriter": return new PrintWriter(new StringWriter());
			default: return null;
			}
		};
		ClassLoader loader = getClass().getClassLoader();
		// Called without the container, so it runs on the test thread, whose context stack is
		// checked next.
		new SuretyPayServlet().doPost(
				(HttpServletRequest) Proxy.newProxyInstance(loader, new Class[] { HttpServletRequest.class }, handler),
				(HttpServletResponse) Proxy.newProxyInstance(loader, new Class[] { HttpServletResponse.class }, handler));
		// The stub pop gives null only when this thread's stack is empty.
		assertNull(HiMessageContext.popCurrentContext());
	}

	@Test
	public void answersMCA99903ForAnUnknownService() throws Exception {
		// An unknown service is answered with MCA99903 and this message rather than an HTTP error.
		JSONObject answer = get("/suretyPay?service=nosuch&version=1.0");
		assertEquals("MCA99903", answer.getString("RSPCD"));
		assertEquals("内部接口信息不存在或者取出接口信息为空", answer.getString("RSPMSG"));
	}
}
