/*
 * Connects the game's JavaScript layer (JsInterface) to the QuickSDK channel SDK: Activity
 * lifecycle calls are passed to the Sdk singleton, and game requests for login, logout, exit, role
 * reporting and payment become SDK calls. init must run first, because it stores the activity and
 * jsface fields that every other method reads, then starts the SDK and registers the notifiers.
 * SDK results arrive later through those notifiers, which pass login, account-switch, logout and
 * payment outcomes to jsface and end the process on a successful exit. Role and order data arrive
 * as JSON strings and are parsed into GameRoleInfo and OrderInfo; a parse error is logged and
 * swallowed, so the SDK call is skipped.
 */
package com.belrelor.jxhclocal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.belrelor.downlocal.WTLog;

import org.json.JSONObject;

/**
 * "com.quicksdk" 渠道SDK接口封装
 */
public class SdkInterface {
    private static final String TAG = "SdkInterface";
    /**
     * Null until init runs; every Sdk, User and Payment call passes this field, so calls made
     * before init hand the SDK a null activity.
     */
    private MainActivity activity = null;
    /**
     * Receives every asynchronous result; the notifier callbacks dereference it, which is why init
     * assigns it before setLoginListen registers them.
     */
    private JsInterface jsface = null;
    /**
     * Nothing in this class reassigns it, so the SDK is always told the activity is portrait.
     */
    private boolean isLandscape = false; // 主Activity是否是横屏显示（true代表横屏，false代表竖屏）

    /**
     * 初始化
     *
     * @param activity 主Activity
     * @param jsface   回调给游戏页面的接口
     */
    public void init(MainActivity activity, JsInterface jsface) {
        WTLog.d(TAG, "init: ");
        // Both fields are assigned before onCreate and setLoginListen, because onCreate hands
        // activity to the SDK and the registered callbacks use jsface.
        this.activity = activity;
        this.jsface = jsface;

        // 初始化SDK
        onCreate();

        // 设置登录监听（包含切换账号监听）
        setLoginListen();
    }

    /**
     * Orientation is set before Sdk.init so the SDK has it at startup; init then takes the product
     * code and key, and Sdk.onCreate follows for the same activity.
     */
    public void onCreate() {
        WTLog.d(TAG, "onCreate: ");
        // 设置主Activity是横屏还是竖屏，true为横屏，false为竖屏
        QuickSDK.getInstance().setIsLandScape(isLandscape);
        // 传入在QuickSDK后台申请的产品码和产品密钥
        Sdk.getInstance().init(activity, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
        Sdk.getInstance().onCreate(activity);
    }

    /**
     * Each lifecycle method below logs and forwards to the Sdk singleton with the activity stored
     * by init.
     */
    public void onRestart() {
        WTLog.d(TAG, "onRestart: ");
        Sdk.getInstance().onRestart(activity);
    }

    public void onStart() {
        WTLog.d(TAG, "onStart: ");
        Sdk.getInstance().onStart(activity);
    }

    public void onResume() {
        WTLog.d(TAG, "onResume: ");
        Sdk.getInstance().onResume(activity);
    }

    public void onPause() {
        WTLog.d(TAG, "onPause: ");
        Sdk.getInstance().onPause(activity);
    }

    public void onStop() {
        WTLog.d(TAG, "onStop: ");
        Sdk.getInstance().onStop(activity);
    }

    public void onDestroy() {
        WTLog.d(TAG, "onDestroy: ");
        Sdk.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        WTLog.d(TAG, "onNewIntent: ");
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * Only logs; configuration changes, permission results and saved or restored state are not
     * passed to the SDK.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        WTLog.d(TAG, "onConfigurationChanged: ");
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        WTLog.d(TAG, "onRequestPermissionsResult: ");
        // 权限管理的回调接口
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WTLog.d(TAG, "onActivityResult: ");
        // Every request code is forwarded unfiltered, together with the stored activity.
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        WTLog.d(TAG, "onSaveInstanceState: ");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        WTLog.d(TAG, "onRestoreInstanceState: ");
    }

    /**
     * 调用SDK退出
     */
    public void exit() {
        WTLog.d(TAG, "exit: ");
        // Two exit paths: when the channel shows its own exit screen, Sdk.exit is called at once;
        // otherwise the game asks first. Either way, a successful exit reaches
        // ExitNotifier.onSuccess, which ends the process.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // 渠道自带退出界面，直接调用SDK退出
            Sdk.getInstance().exit(activity);
        } else {// 渠道没有退出界面，由游戏弹出确认框
            // The negative button has a null listener, so "取消" only dismisses the dialog and the
            // game keeps running.
            new AlertDialog.Builder(activity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 退出SDK
                            Sdk.getInstance().exit(activity);
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * 调用SDK登录
     */
    public void login() {
        WTLog.d(TAG, "login: ");
        // The result is not returned here; it arrives later through the LoginNotifier registered
        // in setLoginListen.
        User.getInstance().login(activity);
    }

    /**
     * 调用SDK注销
     */
    public void logout() {
        WTLog.d(TAG, "logout: ");
        // Success is reported through LogoutNotifier, which calls jsface.onLogout(0).
        User.getInstance().logout(activity);
    }

    /**
     * 设置登录监听(包含初始化、登录、注销、切换、支付、退出监听)
     */
    public void setLoginListen() {
        // The notifier setters are chained on the QuickSDK instance; each callback logs and, where
        // shown, forwards a result to jsface.
        WTLog.d(TAG, "setLoginListen: ");
        // 初始化监听
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                WTLog.d(TAG, "setInitNotifier: 初始化成功");
            }

            @Override
            public void onFailed(String code, String message) {
                // An initialization failure is only logged; the game page is not told.
                WTLog.d(TAG, "setInitNotifier: 初始化失败");
            }
        }).setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                WTLog.d(TAG, "setLoginNotifier: onSuccess 登陆成功");
                String userName = userInfo.getUserName(); // 用户名（未使用）
                String uid = userInfo.getUID(); // UID
                String token = userInfo.getToken(); // Token, 传给游戏
                int channelId = Extend.getInstance().getChannelType(); // 渠道ID
                // The integer channel type is turned into a string, so channel 27 is sent as "27",
                // after a fixed app ID and before uid and token.
                jsface.onLoginSuccess("YOUR_APP_ID", String.valueOf(channelId), uid, token);
            }

            @Override
            public void onFailed(String code, String message) {
                WTLog.d(TAG, "setLoginNotifier: onFailed 登录失败");
                // Only the failure code is forwarded; message is dropped.
                jsface.onLoginFailed(code);
            }

            @Override
            public void onCancel() {
                // A cancelled login is reported as onLogout(1), while a successful logout sends
                // onLogout(0), so the game tells them apart by that number.
                WTLog.d(TAG, "setLoginNotifier: onCancel 取消登录");
                /**
                 * 用户取消登录
                 */
                jsface.onLogout(1);
            }

        }).setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                WTLog.d(TAG, "setLogoutNotifier: onSuccess 注销成功");
                jsface.onLogout(0);
            }

            @Override
            public void onFailed(String code, String message) {
                // A logout failure is only logged; jsface gets no callback.
                WTLog.d(TAG, "setLogoutNotifier: onFailed 注销失败  " + code);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                WTLog.d(TAG, "setSwitchAccountNotifier: onSuccess 切换账号成功");
                String userName = userInfo.getUserName(); // 用户名（未使用）
                String uid = userInfo.getUID(); // UID
                String token = userInfo.getToken(); // Token, 传给游戏
                int channelId = Extend.getInstance().getChannelType(); // 渠道ID
                // Built the same way as a login success, but delivered through
                // onSwitchAccountSuccess.
                jsface.onSwitchAccountSuccess("YOUR_APP_ID", String.valueOf(channelId), uid, token);
            }

            @Override
            public void onFailed(String code, String message) {
                WTLog.d(TAG, "setSwitchAccountNotifier: onFailed 切换账号失败  " + code);
                jsface.onSwitchAccountFailed(code);
            }

            @Override
            public void onCancel() {
                WTLog.d(TAG, "setSwitchAccountNotifier: onCancel 取消切换账号");
                jsface.onSwitchAccountCancel();
            }
        }).setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                WTLog.d(TAG, "支付成功，sdkOrderID: " + sdkOrderID + ", cpOrderID: " + cpOrderID);
                // Only cpOrderID reaches the game; sdkOrderID and extrasParams are only logged or
                // ignored.
                jsface.onPaySuccess(cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String extrasParams) {
                WTLog.d(TAG, "支付失败: pay failed, cpOrderID: " + cpOrderID
                        + ", message: " + message);
                // Failure passes the message text rather than cpOrderID, unlike success and
                // cancel, which pass cpOrderID.
                jsface.onPayFailed(message);
            }

            @Override
            public void onCancel(String cpOrderID) {
                WTLog.d(TAG, "支付取消，cpOrderID: " + cpOrderID);
                jsface.onPayCancel(cpOrderID);
            }
        }).setExitNotifier(new ExitNotifier() {

            @Override
            public void onSuccess() {
                WTLog.d(TAG, "setExitNotifier: onSuccess  退出游戏");
                // System.exit(0) ends the whole process at once, without finishing the activity
                // through its normal lifecycle.
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String message) {
                // A failed exit is only logged, so the game stays open.
                WTLog.d(TAG, "setExitNotifier: onFailed  退出失败");
            }
        });
    }

    /**
     * 登录数据上报，当前未做任何处理
     */
    public void reportLoginData(String data) {
        WTLog.d(TAG, "reportLoginData: ");
    }

    /**
     * 上报游戏角色数据
     *
     * @param roleInfo   角色数据（JSON字符串）
     * @param isNewRole: 是否为新角色,true为新角色，false不是
     */
    public void setRoleInfo(String roleInfo, boolean isNewRole) {
        WTLog.d(TAG, "setRoleInfo: ");
        // JSONObject.getString throws when a key is missing, so every key read below is required;
        // for example, a roleInfo without "Power" throws at that line, and setGameRoleInfo is
        // never reached. Android's JSONObject turns numbers into strings here, so "roleLevel":12
        // gives "12".
        try {
            JSONObject json = new JSONObject(roleInfo);
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(json.getString("zoneId")); // 区服ID
            gameRoleInfo.setServerName(json.getString("zoneName")); // 区服名称
            gameRoleInfo.setGameRoleName(json.getString("roleName")); // 游戏角色名称
            gameRoleInfo.setGameRoleID(json.getString("roleId")); // 游戏角色ID
            gameRoleInfo.setGameUserLevel(json.getString("roleLevel")); // 游戏角色等级
            gameRoleInfo.setVipLevel(json.getString("vip")); // 游戏角色VIP等级
            gameRoleInfo.setGameBalance(json.getString("balance")); // 游戏货币余额
            gameRoleInfo.setPartyName(json.getString("partyName")); // 角色所属工会/帮/派


            gameRoleInfo.setRoleCreateTime(json.getString("roleCTime")); // 角色创建时间
            gameRoleInfo.setPartyId(json.getString("partyId")); // 角色所属帮派ID
            gameRoleInfo.setGameRoleGender(json.getString("gender")); // 角色性别
            // The key is read as "Power" with a capital P; JSON keys are case-sensitive.
            gameRoleInfo.setGameRolePower(json.getString("Power"));// 角色战力
            // partyRoleId and partyRoleName reuse the roleId and roleName values rather than
            // separate keys.
            gameRoleInfo.setPartyRoleId(json.getString("roleId"));
            // 角色所在帮派中的ID
            gameRoleInfo.setPartyRoleName(json.getString("roleName"));
            // 角色所在帮派中的名称
            gameRoleInfo.setProfessionId(json.getString("professionId"));
            // 角色职业ID
            gameRoleInfo.setProfession(json.getString("profession"));
            // 角色职业名称
            gameRoleInfo.setFriendlist("无");
            // The friend list is always the fixed text "无"; isNewRole comes from the calling
            // report method.
            User.getInstance().setGameRoleInfo(activity, gameRoleInfo, isNewRole);
        } catch (Exception e) {
            // Any exception is swallowed, so the caller gets no sign that the role was not
            // reported.
            WTLog.e(TAG, "上报玩家数据错误-----------------------------------: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 角色登录上报数据
     */
    public void reportRoleData(String roleInfo) {
        WTLog.d(TAG, "reportRoleData: ");
        setRoleInfo(roleInfo, false);
    }

    /**
     * 角色创建上报数据
     */
    public void reportNewRoleData(String roleInfo) {
        WTLog.d(TAG, "reportNewRoleData: ");
        setRoleInfo(roleInfo, true);
    }

    /**
     * 角色升级上报数据
     */
    public void reportRoleLvUpData(String roleInfo) {
        WTLog.d(TAG, "reportRoleLvUpData: ");
        // Role login and level-up both pass false, so the SDK cannot tell them apart; only
        // reportNewRoleData passes true.
        setRoleInfo(roleInfo, false);
    }


    /**
     * 支付
     *
     * @param roleInfo  角色信息
     * @param orderInfo 订单信息
     */
    public void pay(String roleInfo, String orderInfo) {

        // Needs only eight role keys, fewer than setRoleInfo; json is reused for the order after
        // the role fields are read.
        try {
            JSONObject json = new JSONObject(roleInfo);
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(json.getString("zoneId")); // 区服ID
            gameRoleInfo.setServerName(json.getString("zoneName")); // 区服名称
            gameRoleInfo.setGameRoleID(json.getString("roleId")); // 游戏角色ID
            gameRoleInfo.setGameRoleName(json.getString("roleName")); // 游戏角色名称
            gameRoleInfo.setGameUserLevel(json.getString("roleLevel")); // 游戏角色等级
            gameRoleInfo.setVipLevel(json.getString("vip")); // 游戏角色VIP等级
            gameRoleInfo.setGameBalance(json.getString("balance")); // 游戏货币余额
            gameRoleInfo.setPartyName(json.getString("partyName")); // 角色所属工会/帮/派


            json = new JSONObject(orderInfo);
            OrderInfo orderinfo = new OrderInfo();
            orderinfo.setCpOrderID(json.getString("orderID")); // 订单号
            orderinfo.setGoodsName(json.getString("name")); // 道具名字
            // getInt and getDouble accept numeric strings, so "count":"2" works, while
            // "count":"two" throws and cancels the payment.
            orderinfo.setCount(json.getInt("count")); // 购买数量
            // price is passed as a double amount; for example, "price":6 becomes 6.0.
            orderinfo.setAmount(json.getDouble("price")); // 金额
            orderinfo.setGoodsID(json.getString("rechargeId")); // 道具ID
            orderinfo.setExtrasParams(json.getString("param")); // 透传参数
            // 支付
            Payment.getInstance().pay(activity, orderinfo, gameRoleInfo);
        } catch (Exception e) {
            // On a parse error Payment.pay is never called, so no PayNotifier callback fires and
            // the game receives no payment result.
            WTLog.e(TAG, "定额支付错误-----------------------------------: " + e.getMessage());
            e.printStackTrace();
        }
    }

}
