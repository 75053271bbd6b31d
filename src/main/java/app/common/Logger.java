/*
 * Gates every log call on enabled, which is copied from Config.debugEnabled once when this class
 * loads; verbose routes to debug with tag "VLog", and debug routes to logInternal.
 */
package app.common;

import app.config.Config;

public final class Logger {

	public static boolean enabled = Config.debugEnabled;

	public static void log(String tag, String message) {
		if (enabled) {
			;
		}
	}
	public static void verbose(String message) {
		if (enabled) {
			debug("VLog", message);
		}
	}

	public static void debug(String tag, String message) {
		if (enabled) {
			logInternal(tag, message, true);
		}

	}

	public static void logInternal(String tag, String message, boolean debug) {
		if (enabled) {
			;
		}
	}

}
