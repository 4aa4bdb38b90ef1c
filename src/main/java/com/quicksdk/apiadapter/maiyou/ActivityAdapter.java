/*
 * Lifecycle hooks for one channel: most callbacks only log under a tag built at application init,
 * while resume, stop and destroy drive the SDK manager's floating view and release the manager.
 * onApplicationInit must run first, because it stores the context that getResId reads and sets the
 * tag the other adapters copy when they are built.
 */
package com.quicksdk.apiadapter.maiyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {

	private static class AdapterHolder {
		static ActivityAdapter instance = new ActivityAdapter();

		private AdapterHolder() {
		}
	}

	private static Context appContext;
	public static String logTag = "";

	public static ActivityAdapter getInstance() {
		return AdapterHolder.instance;
	}

	/**
	 * Looks up a resource id by name and type in the app's own package; getIdentifier returns 0
	 * when nothing matches, and appContext is null before init and after onDestroy.
	 */
	public static int getResId(String name, String type) {
		Resources resources = appContext.getResources();
		String pkName = appContext.getPackageName();
		return resources.getIdentifier(name, type, pkName);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		Log.d(logTag, "onActivityResult");

	}

	@Override
	public void onApplicationInit(Context context) {

		appContext = context;
		ActivityAdapter.logTag = "channel."
				+ AppConfig.getInstance()
						.getConfigValue("quicksdk_channel_name");
		Log.d(logTag, "onApplicationInit");

	}

	@Override
	public void onCreate(Activity activity) {
		Log.d(logTag, "onCreate");

	}

	@Override
	public void onDestroy(Activity activity) {
		Log.d(logTag, "onDestroy");
		appContext = null;
		SdkAdapter.sdkManager.recycle();
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.d(logTag, "onNewIntent");

	}

	@Override
	public void onPause(Activity activity) {
		Log.d(logTag, "onPause");

	}

	@Override
	public void onRestart(Activity activity) {
		Log.d(logTag, "onRestart");

	}

	@Override
	public void onResume(Activity activity) {
		Log.d(logTag, "onResume");

		// The floating view is shown only once a logged-in user is known for this activity.
		if (UserAdapter.getInstance().getUserInfo(activity) != null)
			SdkAdapter.sdkManager.showFloatView();
	}

	@Override
	public void onStart(Activity activity) {
		Log.d(logTag, "onStart");

	}

	@Override
	public void onStop(Activity activity) {
		Log.d(logTag, "onStop");

		SdkAdapter.sdkManager.removeFloatView(
				SdkAdapter.sdkManager.getStateType());
	}

}
