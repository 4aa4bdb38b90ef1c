/*
 * The QuickSDK channel adapter for lifecycle calls. It is a singleton that on init creates the
 * channel SdkManager, sends that manager's logout and account-switch events to UserAdapter, and
 * reports init success. Exit reports success straight away without calling the channel. sdkManager
 * is a public static field that UserAdapter uses for login and logout, and that tests replace.
 */
package com.quicksdk.apiadapter.maiyou;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.maiy.sdk.SdkManager;
import com.maiy.sdk.domain.OnUserListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;

/**
 * Creates the channel's SdkManager on init and reports init and exit through QuickSDK's notifiers.
 */
public class SdkAdapter implements ISdkAdapter {
    /**
     * The holder class creates the shared instance on the first getInstance call, guarded by JVM
     * class initialization. The constructor is public, so other instances can still be made.
     */
    private static class AdapterHolder {
        static SdkAdapter instance = new SdkAdapter();

        private AdapterHolder() {
        }
    }

    /**
     * Null until init runs. UserAdapter's login and logout use it without checking, so init must
     * come first.
     */
    public static SdkManager sdkManager;
    private String logTag;

    public SdkAdapter() {
        super();
        this.logTag = ActivityAdapter.logTag;
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public void init(Activity activity) {
        Log.d(this.logTag, "init");
        sdkManager = new SdkManager(activity);
        // Logout and account switching can start on the channel side, so they reach UserAdapter
        // through this listener rather than as return values.
        sdkManager.setOnUserListener(new OnUserListener() {
            @Override
            public void onLogout() {
                UserAdapter.getInstance().logoutSuccessed();
            }

            @Override
            public void onSwitchAccount(String userId, String token) {
                UserAdapter.getInstance().switchAccountSuccessed(userId, token);
            }
        });
        // The game sets its notifiers after init returns, so success is reported from the main loop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initSuccessed();
            }
        });
    }

    public void initSuccessed() {
        Log.d(this.logTag, "init success");
        // If the game has not set an init notifier, nothing is reported.
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    @Override
    public void exit(Activity activity) {
        Log.d(this.logTag, "exit");
        // Reports success only if an exit notifier is set. The channel SDK is not involved.
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }

    public static void printThrowableInfo(Throwable throwable) {
        Log.e(ActivityAdapter.logTag, Log.getStackTraceString(throwable));
    }
}
