/* Stand-in for the QuickSDK aggregator (a sign-in and billing service no registry serves). */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        Sdk.adapters().adtUser().login(activity);
    }

    public void logout(Activity activity) {
        Sdk.adapters().adtUser().logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Sdk.adapters().adtUser().setGameRoleInfo(activity, roleInfo, isCreate);
    }
}
