/*
 * WebView client that ties page loading to the hosting activity. Starting a page shows a progress
 * indicator, and finishing one injects a JavaScript bridge and then closes the indicator, in both
 * cases only while the activity exists and is not finishing. Any SSL error cancels the load, and
 * each overridden navigation URL is stored on the activity.
 */
package com.brinetec.android.plugin.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.log.Logger;

import java.util.Locale;

@SuppressLint("NewApi")
public final class PluginWebViewClient extends WebViewClient {
	BrinetecPluginLoadingActivity context;

	public PluginWebViewClient(BrinetecPluginLoadingActivity context) {
		this.context = context;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		Logger.init();
		super.onPageFinished(view, url);

		// The bridge stores each async callback in funcs under a rising index that starts at 1,
		// and passes that index as a string to mybridge.callHandler. syn calls mybridge.syn
		// directly, sends strings as they are and other data as JSON, and parses the JSON reply.
		String js = "var funcs = []; \r\n"
			+ "var index =1;\r\n"
			+ "var WebViewJavascriptBridge ={};\r\n"
			+ "WebViewJavascriptBridge.callHandler= function(handleName,data,callback){\r\n"
			+ "\tfuncs[index] = callback;\r\n"
			+ "\tmybridge.callHandler(handleName,JSON.stringify(data),index+'');\r\n"
			+ "\tindex++; \r\n"
			+ "}\r\n"
			+ "WebViewJavascriptBridge.syn = function(handleName,data){\r\n"
			+ "\tif(data==undefined){\r\n"
			+ "\t\treturn JSON.parse(mybridge.syn(handleName));\r\n"
			+ "\t}else if(typeof(data)=='string'){\r\n"
			+ "\t\treturn JSON.parse(mybridge.syn(handleName,data));\r\n"
			+ "\t}else{\r\n"
			+ "\t\treturn JSON.parse(mybridge.syn(handleName,JSON.stringify(data)));\r\n"
			+ "\t}\r\n" + "}\r\n";

		// Slot 1000000 is fixed rather than taken from index. Its callback sets the src of the
		// element with id previewPic to its data argument, using a jQuery-style $.
		js += "funcs[1000000+\"\"] = function(errCode, errMsg,fileName,data){\r\n";
		js += "\t$(\"#previewPic\").attr(\"src\",data);\r\n";
		js += "}\r\n";
		// The page's onPluginStart hook runs only after the bridge object has been defined.
		js += "if(onPluginStart && typeof(onPluginStart)=='function'){\r\n"
			+ "\tonPluginStart();\r\n" + "}\r\n";

		// API 19 and above runs the script through
		// evaluateJavascript; older versions use a javascript: URL.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			view.evaluateJavascript("javascript:" + js, new PageFinishedCallback(this));
		} else {
			view.loadUrl("javascript:" + js);
		}

		if (this.context != null && !this.context.isFinishing()) {
			this.context.closeProgress();
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		if (this.context != null && !this.context.isFinishing()) {
			this.context.showProgress("正在加载页面...", true);
		}
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any SSL error cancels the request rather than proceeding with it.
		handler.cancel();
	}

	/**
	 * On API 18 and below, ordinary URLs are loaded explicitly into this same view, and the method
	 * returns true so that the view does not load them a second time. The context is dereferenced
	 * without a null check here, so it must be set.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.trace();

		this.context.url = url;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2
				&& !isScriptUrl(url)) {
			view.loadUrl(url);
			return true;
		}

		return false;
	}

	/**
	 * Trims and lower-cases with Locale.US, so the javascript: prefix check does not depend on the
	 * device locale; a null url gives false.
	 */
	private static boolean isScriptUrl(String url) {
		return url != null
				&& url.trim().toLowerCase(Locale.US).startsWith("javascript:");
	}
}
