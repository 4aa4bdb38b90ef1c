/* Stand-in for the maiyou channel SDK (a sign-in and billing service that no registry serves). */
package com.maiy.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.maiy.sdk.domain.OnLoginListener;
import com.maiy.sdk.domain.OnPaymentListener;
import com.maiy.sdk.domain.OnUserListener;
import com.maiy.sdk.domain.PaymentErrorMsg;

import java.util.Random;
import java.util.UUID;

/**
 * Signs in with an account whose id and token it generates, and answers every payment unpaid.
 */
public class SdkManager {
    private final Random random = new Random();
    private Activity activity;
    private OnUserListener userListener;
    private TextView floatView;

    public SdkManager(Activity activity) {
        this.activity = activity;
    }

    public void setOnUserListener(OnUserListener listener) {
        userListener = listener;
    }

    public void showLogin(Activity activity, OnLoginListener listener) {
        listener.loginSuccess(newUserId(), newToken());
    }

    public void logout() {
        userListener.onLogout();
    }

    /** What the channel's own account screen reports when the player changes account there. */
    public void switchAccount() {
        userListener.onSwitchAccount(newUserId(), newToken());
    }

    public void showPay(Activity activity, String roleId, String money, String serverId, String goodsName,
                        String goodsDes, String orderId, OnPaymentListener listener) {
        listener.paymentError(new PaymentErrorMsg(-1, "unpaid"));
    }

    /** The float view has one state here: shown where it was put. */
    public int getStateType() {
        return 0;
    }

    public void showFloatView() {
        if (floatView == null && activity != null) {
            floatView = new TextView(activity);
            floatView.setText("maiyou");
            floatView.setTextColor(Color.WHITE);
            floatView.setBackgroundColor(Color.rgb(255, 140, 0));
            activity.addContentView(floatView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void removeFloatView(int stateType) {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    public void recycle() {
        removeFloatView(getStateType());
        activity = null;
    }

    private String newUserId() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    private String newToken() {
        return UUID.randomUUID().toString();
    }
}
