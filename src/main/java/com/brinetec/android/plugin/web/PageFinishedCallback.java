/*
 * Result callback for the page-finished script run through evaluateJavascript; it keeps the client
 * and does nothing with the returned value.
 */
package com.brinetec.android.plugin.web;

import android.webkit.ValueCallback;

final class PageFinishedCallback implements ValueCallback {

	final PluginWebViewClient client;

	PageFinishedCallback(PluginWebViewClient client) {
		this.client = client;
	}

	@Override
	public final void onReceiveValue(Object value) {
	}

}
