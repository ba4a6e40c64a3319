/*
 * Holds head items and a body, with a random UUID as its request id.
 */
package com.hisun.message;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the platform's message: head items, a body, and an id made with the message.
 */
public class HiMessage {
	private final String _serverName;
	private final String _type;
	private final String _requestId = UUID.randomUUID().toString();
	private final Map<String, Object> _head = new LinkedHashMap<String, Object>();
	private Object _body;

	public HiMessage(String serverName, String type) {
		_serverName = serverName;
		_type = type;
	}

	public void setHeadItem(String name, Object value) {
		_head.put(name, value);
	}

	public void setBody(Object body) {
		_body = body;
	}

	public HiETF getETFBody() {
		return (HiETF) _body;
	}

	public String getRequestId() {
		return _requestId;
	}

	public String toString() {
		return "[" + _requestId + "][" + _serverName + "][" + _type + "] head=" + _head + " body=" + _body;
	}
}
