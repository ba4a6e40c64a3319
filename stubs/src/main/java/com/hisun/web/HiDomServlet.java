package com.hisun.web;

import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

/**
 * Stand-in for the platform's front servlet of /SVR/TXN.dom transactions. It runs no transaction:
 * it answers JSON naming SVR and TXN, the request's parameters and the attributes set before the
 * forward (not the container's javax.servlet.* ones), so the caller sees where it was routed.
 */
public class HiDomServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String path = request.getServletPath();
		int slash = path.indexOf('/', 1);
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();) {
			String name = e.nextElement();
			params.put(name, request.getParameter(name));
		}
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		for (Enumeration<String> e = request.getAttributeNames(); e.hasMoreElements();) {
			String name = e.nextElement();
			if (!name.startsWith("javax.servlet.")) attributes.put(name, String.valueOf(request.getAttribute(name)));
		}
		JSONObject answer = new JSONObject();
		answer.put("SVR", path.substring(1, slash));
		answer.put("TXN", path.substring(slash + 1, path.length() - ".dom".length()));
		answer.put("PARAMS", params);
		answer.put("ATTRIBUTES", attributes);
		response.setContentType("text/html;charset=GBK");
		response.getWriter().print(answer.toString());
	}
}
