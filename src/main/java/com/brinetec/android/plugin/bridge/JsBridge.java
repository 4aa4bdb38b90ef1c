/*
 * Exposes the methods the page calls on "mybridge". callHandler parses the JSON arguments on the
 * calling thread, then on the UI thread opens one of four UIs chosen by handler name: two
 * keyboards, a keypad or a recorder. It passes along the page's callback index so the UI can
 * answer later through funcs[index]. syn returns at once a JSON string built from the activity's
 * last URL or from RecordStatus's static fields.
 */
package com.brinetec.android.plugin.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.audio.RecordStatus;
import com.brinetec.android.plugin.keyboard.CreditKeyboard;
import com.brinetec.android.plugin.keyboard.KeyboardDialog;
import com.brinetec.android.plugin.keyboard.PasswordKeyboard;
import com.brinetec.android.plugin.keyboard.RecordDialog;
import com.brinetec.android.plugin.log.Logger;

import org.json.JSONObject;

/**
 * The "mybridge" object that the injected WebViewJavascriptBridge script calls. Handlers that open a
 * keyboard or dialog answer later through funcs[index]; syn answers at once with JSON.
 */
public final class JsBridge {
	private final BrinetecPluginLoadingActivity activity;
	private final WebView webView;

	public JsBridge(BrinetecPluginLoadingActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@JavascriptInterface
	public void callHandler(final String handleName, String data, final String index) {
		final JSONObject json;
		try {
			// A null or empty data string is treated as {}. Invalid JSON is logged and the call is
			// dropped, and the page never gets an answer.
			json = new JSONObject(data == null || data.length() == 0 ? "{}" : data);
		} catch (Exception e) {
			Logger.logException(e);
			return;
		}
		// Dialogs and views must be created on the UI thread. optInt gives 0 for a missing
		// minLength or maxLength, and an unknown handler name does nothing.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ("passwordKeyboard".equals(handleName)) {
					// The two keyboards receive this bridge and answer through
					// exeJsMethodFromFuncs, which adds a length. KeyboardDialog and RecordDialog
					// answer through the activity instead.
					PasswordKeyboard.showPasswordKeyboard(activity, webView, index, JsBridge.this,
							json.optInt("minLength"), json.optInt("maxLength"), json.optString("sessionKey"));
				} else if ("creditKeyboard".equals(handleName)) {
					CreditKeyboard.showCreditKeyboard(activity, webView, index, JsBridge.this,
							json.optInt("minLength"), json.optInt("maxLength"), json.optString("sessionKey"));
				} else if ("keypad".equals(handleName)) {
					new KeyboardDialog(activity, index, json.optInt("minLength"), json.optInt("maxLength"),
							json.optBoolean("group")).show();
				} else if ("recordAudio".equals(handleName)) {
					// maxSeconds defaults to 60 when the page leaves it out.
					new RecordDialog(activity, index, json.optInt("maxSeconds", 60)).show();
				}
			}
		});
	}

	/**
	 * "url": the page's current URL; "recordStatus": whether the recorder records or plays, and its file.
	 */
	@JavascriptInterface
	public String syn(String handleName) {
		// An unknown name returns "{}". Putting a null value removes the key, so before any
		// recording the result is {"recording":false,"playing":false}, with no filePath.
		JSONObject json = new JSONObject();
		try {
			if ("url".equals(handleName)) {
				json.put("url", activity.url);
			} else if ("recordStatus".equals(handleName)) {
				json.put("recording", RecordStatus.recording);
				json.put("playing", RecordStatus.playing);
				json.put("filePath", RecordStatus.filePath);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return json.toString();
	}

	/**
	 * The data argument is ignored, so pages that pass two arguments get the same answer as with
	 * one.
	 */
	@JavascriptInterface
	public String syn(String handleName, String data) {
		return syn(handleName);
	}

	/**
	 * Answers a keyboard: funcs[funcName](code, msg, length, data).
	 */
	public void exeJsMethodFromFuncs(String funcName, int code, String msg, int length, String data) {
		// Example: ("3", 0, "ok", 6, "abc") runs funcs["3"](0,"ok",6,"abc"). Strings are
		// JSON-quoted and ints are left bare.
		activity.callFuncs(funcName, code, msg, length, data);
	}
}
