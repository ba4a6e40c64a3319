package com.hisun.ics.param.info;

import com.hisun.ics.datafmt.json.HiJSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Scanner;

import net.sf.json.JSONObject;

/**
 * Stand-in for the platform's parameter server cache: a parameter is read from params/NAME.json
 * on the class path, a table of rows keyed by id. Where several such files are on the class path
 * (the tests add their own), their rows are joined.
 */
public class HiParamMain {
	private static final HiParamMain INSTANCE = new HiParamMain();

	public static HiParamMain getInstance() {
		return INSTANCE;
	}

	/** The table of that name, null where no file holds it. */
	public HiJSONObject getParam(String name) {
		HiJSONObject table = null;
		try {
			Enumeration<URL> files = HiParamMain.class.getClassLoader().getResources("params/" + name + ".json");
			while (files.hasMoreElements()) {
				InputStream in = files.nextElement().openStream();
				try {
					String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
					if (table == null) table = new HiJSONObject();
					table.putAll(HiJSONObject.fromObject(JSONObject.fromObject(text)));
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("parameter " + name + " unreadable", e);
		}
		return table;
	}
}
