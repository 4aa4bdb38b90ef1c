/*
 * Runs a payment through the channel SDK manager and passes the outcome to the host's pay
 * notifier. pay stores the order, records the role info, sets atPay and calls showPay with the
 * role id, whole amount, server, goods name, description and order id. The listener then clears
 * atPay and reports success or failure. The getters, payCanceled, payFailed(Throwable) and
 * paySuccessed read the stored orderInfo, so they need pay to have stored one first.
 */
package com.quicksdk.apiadapter.maiyou;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.maiy.sdk.domain.OnPaymentListener;
import com.maiy.sdk.domain.PaymentCallbackInfo;
import com.maiy.sdk.domain.PaymentErrorMsg;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {
    private static class AdapterHolder {
        static PayAdapter instance = new PayAdapter();

        private AdapterHolder() {
        }
    }

    /**
     * True from just before showPay until the listener or a caught exception clears it; setAtPay
     * can also change it from outside.
     */
    private boolean atPay;
    private String logTag;
    private OrderInfo orderInfo;
    private String payOrderId;

    public PayAdapter() {
        super();
        this.logTag = ActivityAdapter.logTag;
    }

    /**
     * Does nothing; payment is started through pay.
     */
    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {

    }

    /**
     * Appends the configured channel type and product code to a fixed base, so type 5 with product
     * 7 gives the base followed by "5/7".
     */
    public String getCallbackURL() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://callback.sdk.quicksdk.net/callback/").append(AppConfig.getInstance().getChannelType())
                .append("/").append(AppConfig.getInstance().getProductCode());
        return builder.toString();
    }

    /**
     * Puts the count in front of the goods name unless the count is 1: a count of 3 of "Gem" gives
     * "3Gem", and a count of 1 gives "Gem".
     */
    public String getGoodsDes() {
        StringBuilder builder = new StringBuilder();
        builder.append((this.orderInfo.getCount() == 1 ? "" : Integer.valueOf(this.orderInfo.getCount()))).append(
                this.orderInfo.getGoodsName());
        return builder.toString();
    }

    /**
     * Uses the id saved by pay and falls back to the game's own order id when that id is null or
     * empty.
     */
    public String getOrderId() {
        return TextUtils.isEmpty(this.payOrderId) ? this.orderInfo.getCpOrderID() : this.payOrderId;
    }

    @Override
    public String getPayParams() {
        return null;
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.instance;
    }

    public boolean isAtPay() {
        return this.atPay;
    }

    @Override
    public void pay(Activity activity, String callbackUrl, String orderId, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(this.logTag, "pay");
        // A missing order is reported as a failure with no order id instead of being thrown.
        if (orderInfo == null) {
            Log.e(this.logTag, "pay orderInfo is null error, return");
            payFailed("没有订单信息");
        } else {
            this.payOrderId = callbackUrl;
            this.orderInfo = orderInfo;
            try {
                CheckGameRoleInfo.setGameRoleInfo(roleInfo);
                this.atPay = true;
                Log.d(this.logTag, "CheckGameRoleInfo.getGameRoleID()===" + CheckGameRoleInfo.getGameRoleID());
                // The cast drops any fraction, so an amount of 6.99 is sent as "6".
                Log.d(this.logTag, "(int) orderInfo.getAmount()===" + (int) orderInfo.getAmount());
                Log.d(this.logTag, "roleInfo.getServerID()===" + roleInfo.getServerID());
                Log.d(this.logTag, "orderInfo.getGoodsName()===" + orderInfo.getGoodsName());
                Log.d(this.logTag, "getGoodsDes()===" + this.getGoodsDes());
                Log.d(this.logTag, "getOrderId()===" + this.getOrderId());
                SdkAdapter.sdkManager.showPay(
                        activity,
                        CheckGameRoleInfo.getGameRoleID(),
                        String.valueOf((int) orderInfo.getAmount()),
                        roleInfo.getServerID(), orderInfo.getGoodsName(), this.getGoodsDes(), this.getOrderId(),
                        new OnPaymentListener() {
                            @Override
                            public void paymentError(PaymentErrorMsg msg) {
                                // atPay is cleared before the host is notified, so isAtPay already
                                // reads false when the result arrives.
                                PayAdapter.this.atPay = false;
                                PayAdapter.this.payFailed("支付失败");
                            }

                            @Override
                            public void paymentSuccess(PaymentCallbackInfo info) {
                                PayAdapter.this.atPay = false;
                                PayAdapter.this.paySuccessed();
                            }
                        });
            } catch (Exception e) {
                // Any exception from role setup or showPay is sent to the error collector and then
                // reported as a failure.
                this.atPay = false;
                ExCollector.reportError(e, ExNode.PAY);
                this.payFailed(e);
            }
        }
    }

    public void payCanceled() {
        Log.d(this.logTag, "pay canceled");
        // Each notifier call is skipped when the host has registered no pay notifier.
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(this.orderInfo.getCpOrderID());
        }
    }

    public void payFailed(String message) {
        Log.e(this.logTag, "pay failed: " + message);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // no order is known yet when pay() was called without order info
            QuickSDK.getInstance().getPayNotifier().onFailed(
                    this.orderInfo == null ? null : this.orderInfo.getCpOrderID(),
                    message == null ? "" : message, "");
        }
    }

    /**
     * The reported message is the throwable's own message, which may be null.
     */
    public void payFailed(Throwable throwable) {
        Log.e(this.logTag, "pay failed");
        SdkAdapter.printThrowableInfo(throwable);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onFailed(this.orderInfo.getCpOrderID(), throwable.getMessage(), "");
        }
    }

    public void paySuccessed() {
        Log.d(this.logTag, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // Reports payOrderId as the first id and the game's order id second, along with the
            // order's extra params.
            QuickSDK.getInstance().getPayNotifier().onSuccess(this.payOrderId, this.orderInfo.getCpOrderID(),
                    this.orderInfo.getExtrasParams());
        }
    }

    public void setAtPay(boolean atPay) {
        this.atPay = atPay;
    }
}
