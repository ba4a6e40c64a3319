package com.hisun.hilog4j;

import java.util.logging.Level;

/**
 * Stand-in for the platform's logger: writes to the java.util.logging logger of the same name.
 */
public class Logger {
	private final java.util.logging.Logger _log;

	Logger(String name) {
		_log = java.util.logging.Logger.getLogger(name);
	}

	public boolean isInfoEnabled() {
		return _log.isLoggable(Level.INFO);
	}

	public void info(String msg) {
		_log.info(msg);
	}

	public void warn(String msg) {
		_log.warning(msg);
	}

	public void error(Object msg, Throwable t) {
		_log.log(Level.SEVERE, String.valueOf(msg), t);
	}
}
