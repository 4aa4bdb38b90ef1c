/*
 * LogHandler implementation that adds nothing beyond a public no-argument constructor.
 */
package com.brinetec.android.plugin.log;

public final class DefaultLogger implements LogHandler {

	public DefaultLogger() {
		super();
	}

}
