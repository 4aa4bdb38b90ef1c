/*
 * Robolectric tests for BrinetecPluginLoadingActivity and the JavaScript bridge that it registers
 * as mybridge. start() opens the activity on a fixed page URL and returns the bridge. Each test
 * then calls a bridge handler with a JSON argument and a callback id, presses views in the
 * resulting popup or dialog by resource name, and reads the answer that the activity evaluates in
 * the WebView as funcs[id](...). Encrypted answers are checked by decrypting them with an RSA
 * private key read from the test resources.
 */
package com.brinetec.android.plugin;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinetec.android.plugin.audio.RecordStatus;
import com.brinetec.android.plugin.bridge.JsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.util.Scanner;

import javax.crypto.Cipher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private static final String PAGE = "http://localhost:8080/pay.html";
    /**
     * Set by start(); every helper that resolves views or resource ids relies on it, so start()
     * must run first.
     */
    private BrinetecPluginLoadingActivity activity;

    /**
     * The plugin's WebView is taken as the first child of the content frame.
     */
    private WebView webView() {
        return (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Launches the activity with the page URL in EXTRA_URL and fetches the object registered as
     * "mybridge".
     */
    private JsBridge start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrinetecPluginLoadingActivity.class)
                .putExtra(BrinetecPluginLoadingActivity.EXTRA_URL, PAGE);
        activity = Robolectric.buildActivity(BrinetecPluginLoadingActivity.class, intent).setup().get();
        return (JsBridge) shadowOf(webView()).getJavascriptInterface("mybridge");
    }

    /**
     * Answers are evaluated through the main looper, so it is idled first. Null means nothing has
     * been evaluated yet; the keyboard and recorder tests rely on that when no answer should
     * exist.
     */
    private String received() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    /**
     * Reads one whitespace-free Base64 token as a PKCS#8 RSA key and decrypts the Base64
     * ciphertext with PKCS#1 padding into UTF-8 text.
     */
    private static String decrypt(String base64) throws Exception {
        InputStream in = PluginTest.class.getResourceAsStream("/brinetec_private_key.txt");
        String key = new Scanner(in).next();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
    }

    /**
     * Plugin views are looked up by name through PluginUtils.getResourceId instead of by generated
     * R ids.
     */
    private static View find(View root, String name) {
        return root.findViewById(PluginUtils.getResourceId(root.getContext(), "id", name));
    }

    /** Presses the shuffled pad key that shows the digit. */
    private static void type(View root, String digits) {
        // Each of the ten keys is checked for every character, so the digit is pressed wherever
        // the shuffle has put it.
        for (char c : digits.toCharArray()) {
            for (int i = 0; i <= 9; i++) {
                Button key = (Button) find(root, "brinetec_digit_" + i);
                if (key.getText().toString().equals(String.valueOf(c))) {
                    key.performClick();
                }
            }
        }
    }

    /**
     * Checks that the script calls funcs with the expected id and splits what is between "](" and
     * the final ")" on commas. This relies on no argument holding a comma; Base64 text has none.
     */
    private static String[] answer(String js, String id) {
        assertTrue(js, js.startsWith("funcs[\"" + id + "\"]("));
        return js.substring(js.indexOf("](") + 2, js.length() - 1).split(",");
    }

    /**
     * Page start must show the wait dialog, and page finish must hide it and inject the bridge
     * script that routes handler calls through mybridge.callHandler. Navigation must be recorded
     * in activity.url and returned by the synchronous "url" query. An SSL error must be cancelled.
     */
    @Test
    public void pageLoadsWithWaitDialogBridgeScriptAndUrlRecords() throws Exception {
        JsBridge bridge = start();
        WebView view = webView();
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();

        client.onPageStarted(view, PAGE, null);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("正在加载页面...", ((TextView) find(wait.findViewById(PluginUtils.getResourceId(activity, "id",
                "brinetec_waitHttpResDialog")), "brinetec_loading_text")).getText().toString());
        client.onPageFinished(view, PAGE);
        assertFalse(wait.isShowing());
        String script = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(script.contains("mybridge.callHandler(handleName,JSON.stringify(data),index+'')"));
        assertTrue(script.contains("onPluginStart();"));

        client.shouldOverrideUrlLoading(view, PAGE + "#step2");
        assertEquals(PAGE + "#step2", activity.url);
        assertEquals(PAGE + "#step2", new JSONObject(bridge.syn("url")).getString("url"));

        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        client.onReceivedSslError(view, handler, null);
        assertTrue(shadowOf(handler).wasCancelCalled());
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * The trace behind the expected plaintext: four digits plus confirm fails the 6-digit minimum,
     * shows a toast, marks the field red and sends no answer. The next digit restores the normal
     * background. Clear must drop only that "5", and of "5678" only "56" fit before the 6-digit
     * maximum, so the digits are 123456. The decrypted text is then "06" for the length, then the
     * digits, then the session key "S3ss". JSON escapes "/" as "\/", so quotes and those escapes
     * are removed before decrypting.
     */
    @Test
    public void passwordKeyboardChecksLengthThenAnswersEncrypted() throws Exception {
        start().callHandler("passwordKeyboard", "{\"minLength\":6,\"maxLength\":6,\"sessionKey\":\"S3ss\"}", "3");
        View pad = latestPopup().getContentView();
        type(pad, "1234");
        find(pad, "brinetec_confirm_keyboard").performClick();
        assertEquals("密码位数不宜小于6位", ShadowToast.getTextOfLatestToast());
        View box = find(pad, "brinetec_keyboard_editText");
        assertEquals(PluginUtils.getResourceId(activity, "drawable", "brinetec_keyboard_red_bg"), drawableOf(box));
        assertNull(received());

        type(pad, "5");
        assertEquals(PluginUtils.getResourceId(activity, "drawable", "brinetec_keyboard_pw_bg0"), drawableOf(box));
        find(pad, "brinetec_digit_clear").performClick();
        type(pad, "5678");
        find(pad, "brinetec_confirm_keyboard").performClick();
        // Answer arguments: "0" then an empty string, then the length 6, then the ciphertext.
        String[] args = answer(received(), "3");
        assertEquals("0", args[0]);
        assertEquals("\"\"", args[1]);
        assertEquals("6", args[2]);
        assertEquals("06123456S3ss", decrypt(args[3].replace("\"", "").replace("\\/", "/")));
    }

    /**
     * Confirm without an expiry date is refused, and the expiry background turns red.
     */
    @Test
    public void creditKeyboardNeedsExpiryThenAnswersMonthYearAndCvn() throws Exception {
        start().callHandler("creditKeyboard", "{\"minLength\":3,\"maxLength\":3,\"sessionKey\":\"K\"}", "4");
        View pad = latestPopup().getContentView();
        type(pad, "123");
        find(pad, "brinetec_confirm_keyboard").performClick();
        assertEquals("请点击输入有效期", ShadowToast.getTextOfLatestToast());
        assertEquals(PluginUtils.getResourceId(activity, "drawable", "brinetec_keyboard_red_bg"),
                drawableOf(find(pad, "brinetec_ckb_vailbg")));
        assertNull(received());

        find(pad, "brinetec_ckb_vail").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 3;
        // DatePicker months count from 0, so 4 is May and the label shows month 5. The year is
        // three years ahead so the date is in the future.
        picker.updateDate(year, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5月 / " + year + "年", ((TextView) find(pad, "brinetec_ckb_vail")).getText().toString());

        find(pad, "brinetec_confirm_keyboard").performClick();
        String[] args = answer(received(), "4");
        assertEquals("0", args[0]);
        assertEquals("3", args[2]);
        // The plaintext is two-digit month "05", the last two digits of the year, the CVN "123"
        // and key "K". The leading "07" is the length of those first three parts: 2 + 2 + 3.
        assertEquals("0705" + String.valueOf(year).substring(2) + "123K",
                decrypt(args[3].replace("\"", "").replace("\\/", "/")));
    }

    /**
     * With group on, a space goes after each four digits, so five keys give "1234 5". Two back
     * presses take that down to "123", so removing the group space does not need a press of its
     * own. An OK with 3 digits is refused and the dialog stays open. Six more keys give "1234
     * 5X78": "x" is shown upper case, and "9" is dropped at the 8-digit maximum. The answer
     * carries the text with its space, in quotes.
     */
    @Test
    public void keypadGroupsInFoursAndAnswersOnOk() {
        start().callHandler("keypad", "{\"minLength\":6,\"maxLength\":8,\"group\":true}", "5");
        Dialog keypad = ShadowDialog.getLatestDialog();
        View root = keypad.getWindow().getDecorView();
        for (String key : new String[]{"1", "2", "3", "4", "5"}) {
            find(root, "brinetec_digit_" + key + "_hx").performClick();
        }
        TextView input = (TextView) find(root, "brinetec_keypad_input");
        assertEquals("1234 5", input.getText().toString());
        find(root, "keyboard_back").performClick();
        find(root, "keyboard_back").performClick();
        assertEquals("123", input.getText().toString());
        find(root, "brinetec_digit_ok_hx").performClick();
        assertEquals("输入位数少于6位数", ShadowToast.getTextOfLatestToast());
        assertTrue(keypad.isShowing());

        for (String key : new String[]{"4", "5", "x", "7", "8", "9"}) {
            find(root, "brinetec_digit_" + key + "_hx").performClick();
        }
        assertEquals("1234 5X78", input.getText().toString());
        find(root, "brinetec_digit_ok_hx").performClick();
        assertEquals("funcs[\"5\"](\"0\",\"\",\"1234 5X78\")", received());
        assertFalse(keypad.isShowing());
    }

    @Test
    public void recorderCountsToMaxSecondsThenSavesPath() throws Exception {
        JsBridge bridge = start();
        bridge.callHandler("recordAudio", "{\"maxSeconds\":1}", "7");
        Dialog recorder = ShadowDialog.getLatestDialog();
        View root = recorder.getWindow().getDecorView();
        View startButton = find(root, "brinetec_record_start");
        TextView timer = (TextView) find(root, "brinetec_record_timer");
        startButton.performClick();
        assertTrue(RecordStatus.recording);
        assertFalse(startButton.isEnabled());
        // Half a second into a one-second limit the timer shows the one-second count. One more
        // second ends the recording, hides the timer and enables start again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("1秒", timer.getText().toString());
        assertEquals(View.VISIBLE, timer.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, timer.getVisibility());
        assertTrue(startButton.isEnabled());
        // The recording flag is polled for up to about 5 seconds because it is cleared off the
        // main thread. The synchronous "recordStatus" query must agree with it.
        for (int i = 0; i < 50 && RecordStatus.recording; i++) {
            Thread.sleep(100);
        }
        assertFalse(new JSONObject(bridge.syn("recordStatus")).getBoolean("recording"));

        find(root, "brinetec_record_save").performClick();
        // Save answers with a numeric 0, a message, and the saved file path quoted as JSON, then
        // closes the dialog.
        assertEquals("funcs[\"7\"](0,\"录音成功\"," + JSONObject.quote(RecordStatus.filePath) + ")", received());
        assertFalse(recorder.isShowing());

        // A second recorder closed without saving must not answer its callback id 8.
        bridge.callHandler("recordAudio", "{\"maxSeconds\":1}", "8");
        Dialog second = ShadowDialog.getLatestDialog();
        find(second.getWindow().getDecorView(), "brinetec_record_close").performClick();
        assertFalse(second.isShowing());
        assertFalse(received().startsWith("funcs[\"8\"]"));
    }
}
