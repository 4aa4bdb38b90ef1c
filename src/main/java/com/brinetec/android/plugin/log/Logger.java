/*
 * Static logging entry point with a default tag, and with one shared handler and a cache built in
 * the static initializer. stackTraceToString renders a throwable's full stack trace as text by
 * printing it through a PrintWriter into a StringWriter.
 */
package com.brinetec.android.plugin.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public final class Logger {
	public static String tag = "brinetec";
	private static final LogHandler instance;

	static {
		instance = new DefaultLogger();
		cache = new HashMap();
	}

	private static HashMap cache;

	private static String stackTraceToString(final Throwable throwable) {
		final StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.getBuffer().toString();
	}

	public static void init() {
	}

	public static void logException(final Exception e) {
		Logger.stackTraceToString(e);
	}

	public static void trace() {
	}

	public static void logError(final Exception e) {
		Logger.stackTraceToString(e);
	}
}
