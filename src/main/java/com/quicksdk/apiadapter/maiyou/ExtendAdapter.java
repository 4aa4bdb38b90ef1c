/*
 * Extension hook that supports no extra functions: isFunctionSupported answers false and
 * callFunction returns an empty string, and each call is logged.
 */
package com.quicksdk.apiadapter.maiyou;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.apiadapter.IExtendAdapter;

public class ExtendAdapter implements IExtendAdapter {
    private static class AdapterHolder {
        static ExtendAdapter instance = new ExtendAdapter();

        private AdapterHolder() {
        }
    }

    private String logTag;

    public ExtendAdapter() {
        super();
        // The tag is copied at construction, so it stays empty if this singleton is created before
        // onApplicationInit sets ActivityAdapter.logTag.
        this.logTag = ActivityAdapter.logTag;
    }

    public static ExtendAdapter getInstance() {
        return AdapterHolder.instance;
    }

    @Override
    public String callFunction(Activity activity, int funcType) {
        Log.d(this.logTag, "callFunction");
        return "";
    }

    @Override
    public boolean isFunctionSupported(int funcType) {
        Log.d(this.logTag, "isSupportedFunc");
        return false;
    }
}
