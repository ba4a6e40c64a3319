package com.hisun.ics.datafmt.json;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * Stand-in for the platform's JSON table: named values, each a string or a nested HiJSONObject row.
 * Its text is written by json-lib.
 */
public class HiJSONObject extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	/** Copies a map, nested maps becoming nested tables. */
	public static HiJSONObject fromObject(Map<?, ?> map) {
		HiJSONObject table = new HiJSONObject();
		for (Map.Entry<?, ?> e : map.entrySet()) {
			Object value = e.getValue();
			table.put(String.valueOf(e.getKey()), value instanceof Map ? fromObject((Map<?, ?>) value) : value);
		}
		return table;
	}

	public Enumeration<Object> elements() {
		return Collections.enumeration(values());
	}

	/** The value as text, null where the key is absent. */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public String toString() {
		return JSONObject.fromObject(this).toString();
	}
}
