/*
 * Connects a web game page to the channel SDK wrapper in both directions. The page calls the
 * annotated methods, which WebView runs on its own background thread, so each one posts its work
 * to the UI thread before passing the raw strings to SdkInterface. Results come back through the
 * on* methods. Each of them uses callPage to build a "javascript:name(args)" URL and loads it into
 * the WebView held by DownlocalSdk, which calls the page function of the same name. The sdk
 * reference is the one MainActivity creates, and MainActivity also registers this object under
 * NAME.
 */
package com.belrelor.jxhclocal;

import android.webkit.JavascriptInterface;

import com.belrelor.downlocal.DownlocalSdk;

import org.json.JSONObject;

/**
 * 游戏页面的接口: 页面调用 window.JsInterface.xxx(), SDK 的结果回调页面的同名函数
 */
public class JsInterface {
    /**
     * The page sees this object as window.JsInterface. MainActivity registers it under this name,
     * and the tests look it up by the same name.
     */
    public static final String NAME = "JsInterface";
    private final MainActivity activity;
    private final SdkInterface sdk;

    public JsInterface(MainActivity activity, SdkInterface sdk) {
        this.activity = activity;
        this.sdk = sdk;
    }

    @JavascriptInterface
    public void login() {
        // Methods marked @JavascriptInterface do not run on the main thread, so the SDK call is
        // posted to it. The page's call returns before the SDK has done anything.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdk.login();
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdk.logout();
            }
        });
    }

    @JavascriptInterface
    public void pay(final String roleInfo, final String orderInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdk.pay(roleInfo, orderInfo);
            }
        });
    }

    @JavascriptInterface
    public void reportLoginData(final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdk.reportLoginData(data);
            }
        });
    }

    @JavascriptInterface
    public void reportRoleData(final String roleInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdk.reportRoleData(roleInfo);
            }
        });
    }

    @JavascriptInterface
    public void reportNewRoleData(final String roleInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdk.reportNewRoleData(roleInfo);
            }
        });
    }

    @JavascriptInterface
    public void reportRoleLvUpData(final String roleInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdk.reportRoleLvUpData(roleInfo);
            }
        });
    }

    @JavascriptInterface
    public void exit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdk.exit();
            }
        });
    }

    public void onLoginSuccess(String appId, String channelId, String uid, String token) {
        callPage("onLoginSuccess", appId, channelId, uid, token);
    }

    public void onLoginFailed(String code) {
        callPage("onLoginFailed", code);
    }

    /**
     * type is an int, so callPage appends it without quotes, giving for example
     * javascript:onLogout(0).
     */
    public void onLogout(int type) {
        callPage("onLogout", type);
    }

    public void onSwitchAccountSuccess(String appId, String channelId, String uid, String token) {
        callPage("onSwitchAccountSuccess", appId, channelId, uid, token);
    }

    public void onSwitchAccountFailed(String code) {
        callPage("onSwitchAccountFailed", code);
    }

    public void onSwitchAccountCancel() {
        callPage("onSwitchAccountCancel");
    }

    public void onPaySuccess(String cpOrderID) {
        callPage("onPaySuccess", cpOrderID);
    }

    public void onPayFailed(String message) {
        callPage("onPayFailed", message);
    }

    public void onPayCancel(String cpOrderID) {
        callPage("onPayCancel", cpOrderID);
    }

    /**
     * 在UI线程调用页面函数, 字符串参数按 JSON 转义
     */
    private void callPage(String function, Object... args) {
        // Example: callPage("onPaySuccess", "cp-1") builds javascript:onPaySuccess("cp-1"). With
        // no arguments it builds onSwitchAccountCancel(). Strings pass through JSONObject.quote,
        // so quotes and backslashes inside a value stay inside the JS string literal. Other values
        // use String.valueOf, so 0 becomes 0 and a null becomes the JS literal null.
        StringBuilder js = new StringBuilder("javascript:").append(function).append("(");
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                js.append(",");
            }
            js.append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
        }
        final String url = js.append(")").toString();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // WebView must be used on the UI thread, so the load is posted whichever thread
                // the SDK callback arrived on. The target is the WebView that DownlocalSdk holds,
                // not a field of this class.
                DownlocalSdk.getWebView().loadUrl(url);
            }
        });
    }
}
