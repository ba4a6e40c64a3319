package com.hisun.hilog4j;

/**
 * Stand-in for the platform's log factory: its loggers hand their lines on to java.util.logging.
 */
public class HiLog {

	public static Logger getLogger(String name) {
		return new Logger(name);
	}

	public static Logger getErrorLogger(String name) {
		return new Logger(name);
	}
}
