package com.hisun.common;

import com.hisun.message.HiETF;
import com.hisun.web.filter.HiDataConvert;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's form converter: copies each request parameter into the message body.
 */
public class HiForm2Etf {
	private boolean _ignoreCase;

	public HiForm2Etf(HiDataConvert convert) {
	}

	/** With ignoreCase on, field names are upper-cased. */
	public void setIgnoreCase(boolean ignoreCase) {
		_ignoreCase = ignoreCase;
	}

	public void process(HttpServletRequest request, HiETF etf) {
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			etf.put(_ignoreCase ? name.toUpperCase() : name, request.getParameter(name));
		}
	}
}
