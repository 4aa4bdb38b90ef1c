/* Stand-in for the maiyou channel SDK (a sign-in and billing service that no registry serves). */
package com.maiy.sdk.domain;

public class PaymentCallbackInfo {
    public final String orderId;
    public final String money;

    public PaymentCallbackInfo(String orderId, String money) {
        this.orderId = orderId;
        this.money = money;
    }
}
