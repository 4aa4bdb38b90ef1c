package com.brinetec.android.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.brinetec.android.plugin.bridge.JsBridge;
import com.brinetec.android.plugin.keyboard.WaitDialog;
import com.brinetec.android.plugin.web.PluginWebViewClient;

import org.json.JSONObject;

/**
 * Opens the page whose URL it is started with (extra EXTRA_URL) and gives it the "mybridge" bridge.
 */
public class BrinetecPluginLoadingActivity extends Activity {
	public static final String EXTRA_URL = "url";

	/** The URL that the page last navigated to. */
	public String url;
	private WebView webView;
	private WaitDialog waitDialog;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PluginWebViewClient(this));
		webView.addJavascriptInterface(new JsBridge(this, webView), "mybridge");
		setContentView(webView);
		url = getIntent().getStringExtra(EXTRA_URL);
		webView.loadUrl(url);
	}

	public void showProgress(String message, boolean cancelable) {
		if (waitDialog == null) {
			waitDialog = new WaitDialog(this, PluginUtils.getResourceId(this, "style", "brinetec_wait_dialog"));
		}
		waitDialog.setMessage(message);
		waitDialog.setCancelable(cancelable);
		waitDialog.show();
	}

	public void closeProgress() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	/**
	 * Calls the page's funcs[id](code, msg, data).
	 */
	public void exeJsMethodFromFuncs(String id, String code, String msg, String data) {
		callFuncs(id, code, msg, data);
	}

	/**
	 * Calls the page's funcs[id] on the UI thread; strings go as JSON strings, numbers as they are.
	 */
	public void callFuncs(String id, Object... args) {
		StringBuilder js = new StringBuilder("funcs[").append(JSONObject.quote(id)).append("](");
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				js.append(",");
			}
			js.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
		}
		final String script = js.append(")").toString();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.evaluateJavascript(script, null);
			}
		});
	}

	@Override
	protected void onDestroy() {
		closeProgress();
		webView.destroy();
		super.onDestroy();
	}
}
