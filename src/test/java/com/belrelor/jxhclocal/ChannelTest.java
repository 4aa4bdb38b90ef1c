/*
 * Robolectric tests that drive the game shell the way the page would. Each test launches
 * MainActivity through GameShellTest and calls JsInterface methods directly. It then checks the
 * last URL loaded into the page WebView, or the adapters' static state. The tests run on the main
 * thread, where runOnUiThread runs immediately, so a callback URL can be checked right after the
 * call. The assertions also rely on the channel SdkManager answering within the call.
 */
package com.belrelor.jxhclocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrelor.downlocal.DownlocalSdk;
import com.maiy.sdk.SdkManager;
import com.maiy.sdk.domain.OnPaymentListener;
import com.maiy.sdk.domain.PaymentCallbackInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.maiyou.CheckGameRoleInfo;
import com.quicksdk.apiadapter.maiyou.SdkAdapter;
import com.quicksdk.apiadapter.maiyou.UserAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * The role JSON as the page sends it. roleId r7 is what the later checks read from
     * CheckGameRoleInfo, and replace("r7", "r8") produces a report for another role.
     */
    private static final String ROLE = "{\"zoneId\":\"s1\",\"zoneName\":\"一区\",\"roleId\":\"r7\",\"roleName\":\"hero\","
            + "\"roleLevel\":\"12\",\"vip\":\"3\",\"balance\":\"100\",\"partyName\":\"p\",\"roleCTime\":\"1700000000\","
            + "\"partyId\":\"9\",\"gender\":\"男\",\"Power\":\"5000\",\"professionId\":\"2\",\"profession\":\"mage\"}";
    /**
     * orderID cp-1 is the value that onPaySuccess returns to the page.
     */
    private static final String ORDER = "{\"orderID\":\"cp-1\",\"name\":\"Gold\",\"count\":5,\"price\":6.99,"
            + "\"rechargeId\":\"g5\",\"param\":\"x\"}";

    /**
     * Fetches the JsInterface registered on the page WebView under NAME, so the test can call it
     * as the page's JS would.
     */
    private static JsInterface page() {
        return (JsInterface) GameShellTest.page().getJavascriptInterface(JsInterface.NAME);
    }

    /**
     * The last javascript: URL loaded, which is the last callback the page received.
     */
    private static String received() {
        return GameShellTest.page().getLastLoadedUrl();
    }

    @After
    public void logOff() {
        // Runs after every test, so logging switched on by one test does not carry into the next.
        DownlocalSdk.openLog(false);
    }

    /**
     * Checks only the direct children of the content view for a TextView reading "maiyou".
     */
    private static boolean floatLabelShown(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView
                    && "maiyou".contentEquals(((TextView) content.getChildAt(i)).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initSucceedsAndLoginReachesPage() {
        DownlocalSdk.openLog(true);
        ActivityController<MainActivity> controller = GameShellTest.launch();
        // Init success is posted to the main looper, so the looper must idle before the log line
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("SdkInterface").stream()
                .anyMatch(log -> log.msg.contains("初始化成功")));

        page().login();
        UserInfo user = UserAdapter.getInstance().getUserInfo(controller.get());
        // UID and token come from the stored user, so the test does not depend on the channel's
        // values. The app id and channel "1" are fixed parts of the answer.
        assertEquals("javascript:onLoginSuccess(\"YOUR_APP_ID\",\"1\",\"" + user.getUID() + "\",\""
                + user.getToken() + "\")", received());
    }

    @Test
    public void logoutReachesPage() {
        ActivityController<MainActivity> controller = GameShellTest.launch();
        page().login();
        page().logout();
        // Logout reaches the page with type 0, and the stored user is cleared through
        // logoutSuccessed.
        assertEquals("javascript:onLogout(0)", received());
        assertNull(UserAdapter.getInstance().getUserInfo(controller.get()));
    }

    @Test
    public void channelSwitchReachesPage() {
        ActivityController<MainActivity> controller = GameShellTest.launch();
        page().login();
        String first = UserAdapter.getInstance().getUserInfo(controller.get()).getToken();
        // The switch starts on the channel side and goes through the OnUserListener set in
        // SdkAdapter.init, not through the page.
        SdkAdapter.sdkManager.switchAccount();
        UserInfo user = UserAdapter.getInstance().getUserInfo(controller.get());
        assertNotEquals(first, user.getToken());
        assertEquals("javascript:onSwitchAccountSuccess(\"YOUR_APP_ID\",\"1\",\"" + user.getUID() + "\",\""
                + user.getToken() + "\")", received());
    }

    @Test
    public void roleReportsReachChannelAndBadJsonIsOnlyLogged() {
        ActivityController<MainActivity> controller = GameShellTest.launch();
        page().reportNewRoleData(ROLE);
        assertEquals("r7", CheckGameRoleInfo.getGameRoleID());
        page().reportRoleLvUpData(ROLE.replace("r7", "r8"));
        assertEquals("r8", CheckGameRoleInfo.getGameRoleID());
        // Malformed JSON, and a role with no roleId, must not throw or replace the stored role, so
        // r8 remains.
        page().reportRoleData("{not json");
        page().reportRoleData(ROLE.replace("\"roleId\":\"r7\",", ""));
        assertEquals("r8", CheckGameRoleInfo.getGameRoleID());
    }

    @Test
    public void payAnswersUnpaidUnlessTheChannelSaysPaid() {
        ActivityController<MainActivity> controller = GameShellTest.launch();
        page().pay(ROLE, ORDER);
        // With the default SdkManager, pay answers onPayFailed with this message. The role sent
        // with pay is still stored as r7.
        assertEquals("javascript:onPayFailed(\"支付失败\")", received());
        assertEquals("r7", CheckGameRoleInfo.getGameRoleID());

        // Replaces the static manager with one whose showPay reports success immediately.
        SdkAdapter.sdkManager = new SdkManager(controller.get()) {
            @Override
            public void showPay(Activity activity, String roleId, String money, String serverId, String goodsName,
                                String goodsDes, String orderId, OnPaymentListener listener) {
                listener.paymentSuccess(new PaymentCallbackInfo());
            }
        };
        page().pay(ROLE, ORDER);
        // On success the page receives its own order id, cp-1.
        assertEquals("javascript:onPaySuccess(\"cp-1\")", received());
    }

    @Test
    public void backKeyAsksThenExitsThroughChannel() {
        ActivityController<MainActivity> controller = GameShellTest.launch();
        final AtomicBoolean exited = new AtomicBoolean();
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                exited.set(true);
            }

            @Override
            public void onFailed(String code, String message) {
            }
        });
        // Back only opens the confirm dialog. The exit notifier must not fire until the positive
        // button is clicked.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        assertFalse(exited.get());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click posted before exited is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exited.get());
    }

    @Test
    public void floatViewFollowsLifecycleAfterLogin() {
        ActivityController<MainActivity> controller = GameShellTest.launch();
        assertFalse(floatLabelShown(controller.get()));
        page().login();
        // The label is absent before login and appears once login has been followed by a resume.
        // Pausing and stopping removes it again.
        controller.pause().resume();
        assertTrue(floatLabelShown(controller.get()));
        controller.pause().stop();
        assertFalse(floatLabelShown(controller.get()));
    }
}
