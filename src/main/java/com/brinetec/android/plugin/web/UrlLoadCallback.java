/*
 * Value callback that holds the web view client and does nothing when a value arrives.
 */
package com.brinetec.android.plugin.web;

import android.webkit.ValueCallback;

final class UrlLoadCallback implements ValueCallback {

	final PluginWebViewClient client;

	UrlLoadCallback(PluginWebViewClient client) {
		super();
		this.client = client;
	}

	@Override
	public final void onReceiveValue(Object value) {
	}

}
