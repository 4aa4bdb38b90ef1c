/*
 * Holds the channel's logged-in account for QuickSDK. login opens the channel login UI through
 * SdkAdapter.sdkManager. On success it stores a UserInfo and notifies QuickSDK, and on error or
 * cancel it only notifies. logout only asks the channel. The account is cleared when the channel
 * reports back through SdkAdapter's listener, which calls logoutSuccessed, and
 * switchAccountSuccessed replaces it the same way. Role reports are stored in CheckGameRoleInfo.
 */
package com.quicksdk.apiadapter.maiyou;

import android.app.Activity;
import android.util.Log;

import com.maiy.sdk.domain.OnLoginListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Keeps the logged-in account: null until a login succeeds, and again after a logout.
 */
public class UserAdapter implements IUserAdapter {
    /**
     * The holder creates the shared instance on the first getInstance call. SdkAdapter's listener
     * reaches this instance through getInstance.
     */
    private static class AdapterHolder {
        static UserAdapter instance = new UserAdapter();

        private AdapterHolder() {
        }
    }

    private String logTag;
    /**
     * Null before the first successful login and after logoutSuccessed. getUserInfo returns it as
     * it is.
     */
    private UserInfo userInfo;

    public UserAdapter() {
        super();
        this.logTag = ActivityAdapter.logTag;
    }

    public static UserAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return this.userInfo;
    }

    @Override
    public void login(Activity activity) {
        Log.d(this.logTag, "login");
        SdkAdapter.sdkManager.showLogin(activity, new OnLoginListener() {
            @Override
            public void loginSuccess(String userId, String token) {
                // Stored before the notifier is called, so getUserInfo already returns the new
                // user while the game handles onSuccess.
                UserAdapter.this.userInfo = toUserInfo(userId, token);
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    QuickSDK.getInstance().getLoginNotifier().onSuccess(UserAdapter.this.userInfo);
                }
            }

            @Override
            public void loginError(String msg) {
                Log.e(UserAdapter.this.logTag, "login failed: " + msg);
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    // The failure code is always "-1", and the channel's message is passed on
                    // unchanged.
                    QuickSDK.getInstance().getLoginNotifier().onFailed("-1", msg);
                }
            }

            @Override
            public void loginCancel() {
                if (QuickSDK.getInstance().getLoginNotifier() != null) {
                    QuickSDK.getInstance().getLoginNotifier().onCancel();
                }
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        Log.d(this.logTag, "logout");
        // userInfo is not cleared here. It becomes null only when the channel's logout event calls
        // logoutSuccessed.
        SdkAdapter.sdkManager.logout();
    }

    public void logoutSuccessed() {
        this.userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }

    public void switchAccountSuccessed(String userId, String token) {
        // The old account is replaced even if no switch notifier is set.
        this.userInfo = toUserInfo(userId, token);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(this.userInfo);
        }
    }

    @Override
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.d(this.logTag, "setGameRoleInfo isCreate=" + isCreate);
        // isCreate is only logged. A new role and a level-up report replace the stored role in the
        // same way.
        CheckGameRoleInfo.setGameRoleInfo(roleInfo);
    }

    private static UserInfo toUserInfo(String userId, String token) {
        UserInfo info = new UserInfo();
        info.setUID(userId);
        // The channel supplies only an id and a token, so the id also serves as the user name.
        info.setUserName(userId);
        info.setToken(token);
        return info;
    }
}
