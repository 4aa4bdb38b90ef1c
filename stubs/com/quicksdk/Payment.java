/* Stand-in for the QuickSDK aggregator (a sign-in and billing service no registry serves). */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    /**
     * Gives the order an aggregator order id and hands it to the channel's pay adapter.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String sdkOrderId = UUID.randomUUID().toString().replace("-", "");
        Sdk.adapters().adtPay().pay(activity, sdkOrderId, orderInfo.getCpOrderID(), orderInfo, roleInfo);
    }
}
