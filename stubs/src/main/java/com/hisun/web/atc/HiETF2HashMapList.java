package com.hisun.web.atc;

import com.hisun.message.HiETF;

import java.util.HashMap;

/**
 * Stand-in for the platform's body-to-map converter.
 */
public class HiETF2HashMapList {
	private final HiETF _etf;

	public HiETF2HashMapList(HiETF etf) {
		_etf = etf;
	}

	/** The body's fields as a map. */
	public HashMap<String, Object> map() {
		return new HashMap<String, Object>(_etf);
	}
}
