/* Stand-in for the QuickSDK aggregator (a sign-in and billing service no registry serves). */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

/**
 * Loads the channel's adapter factory named in the settings and hands the game's calls to it.
 */
public class Sdk {
    private static final Sdk instance = new Sdk();
    private IAdapterFactory factory;

    public static Sdk getInstance() {
        return instance;
    }

    static IAdapterFactory adapters() {
        return instance.factory;
    }

    /**
     * This stub ignores productCode and productKey, whereas QuickSDK's init takes them as the
     * product credentials the aggregator issues for the game.
     */
    public void init(Activity activity, String productCode, String productKey) {
        try {
            AppConfig.getInstance().load(activity);
            String name = AppConfig.getInstance().getConfigValue("quicksdk_adapter_factory");
            factory = (IAdapterFactory) Class.forName(name).newInstance();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.INIT);
            throw new IllegalStateException("no channel adapter", e);
        }
        factory.adtActivity().onApplicationInit(activity.getApplicationContext());
        factory.adtSdk().init(activity);
    }

    public void onCreate(Activity activity) {
        factory.adtActivity().onCreate(activity);
    }

    public void onStart(Activity activity) {
        factory.adtActivity().onStart(activity);
    }

    public void onRestart(Activity activity) {
        factory.adtActivity().onRestart(activity);
    }

    public void onResume(Activity activity) {
        factory.adtActivity().onResume(activity);
    }

    public void onPause(Activity activity) {
        factory.adtActivity().onPause(activity);
    }

    public void onStop(Activity activity) {
        factory.adtActivity().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        factory.adtActivity().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        factory.adtActivity().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        factory.adtActivity().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void exit(Activity activity) {
        factory.adtSdk().exit(activity);
    }
}
