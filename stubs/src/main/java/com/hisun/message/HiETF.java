package com.hisun.message;

import java.util.LinkedHashMap;

/**
 * Stand-in for the platform's message body: its named fields, in the order they were set.
 */
public class HiETF extends LinkedHashMap<String, String> {
	private static final long serialVersionUID = 1L;
}
