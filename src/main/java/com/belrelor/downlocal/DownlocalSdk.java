/*
 * Static entry point that builds a full-screen web page host on an Activity and keeps the shared
 * objects it wires together. init stores the key in XXTEATOOL and creates a DownloadTask rooted at
 * a storage folder. It passes that task, with the save URL and name, to a WebClient, then adds a
 * web view, keyboard handling and settings before loading the start URL. Every web view method,
 * including the lifecycle forwards, reads the static fields init sets, so init must come first,
 * and a second init replaces them. The permission helpers and the X5 setup in onCreate work
 * without init.
 */
package com.belrelor.downlocal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownlocalSdk {
    private static final String TAG = "DownlocalSdk";

    private static WebView mWebView;
    private static DownloadTask mDownloadTask;
    private static WebClient mWebClient;
    private static final int REQUEST_PERMISSION_CODE = 10000;

    private static Activity mActivity;
    private static KeyBoardListener mKeyBoardListener = null;

    /**
     * Converts the string key with XXTEATOOL.ToIntArray, then continues through the overload that
     * supplies the default folder.
     */
    public static void init(Activity activity, String name, String startUrl, String savUrl, String XXTEA_KEY) {
        init(activity, name, startUrl, savUrl, XXTEATOOL.ToIntArray(XXTEA_KEY));
    }

    /**
     * Fills in "res" as the folder under the app storage directory.
     */
    public static void init(Activity activity, String name, String startUrl, String savUrl, int[] INT_XXTEA_KEY) {
        init(activity, name, startUrl, savUrl, "res", INT_XXTEA_KEY);
    }

    public static void init(Activity activity, String name, String startUrl, String savUrl, String saveDir, String XXTEA_KEY) {
        init(activity, name, startUrl, savUrl, saveDir, XXTEATOOL.ToIntArray(XXTEA_KEY));
    }

    /**
     * The key is stored before the task and client are made, and the task gets its root path
     * before it is handed to the client, so both are in place for anything they do later.
     */
    public static void init(Activity activity, String name, String startUrl, String savUrl, String saveDir, int[] INT_XXTEA_KEY) {
        mActivity = activity;
        XXTEATOOL.INT_XXTEA_KEY = INT_XXTEA_KEY;
        mDownloadTask = new DownloadTask();
        mDownloadTask.init(getSavePath(saveDir));
        mWebClient = new WebClient();
        mWebClient.init(mActivity, mDownloadTask, savUrl,  name);

        // Both the empty root layout and the web view take the full display size in pixels
        // reported here.
        Point outSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(outSize);
        LinearLayout.LayoutParams mainParames = new LinearLayout.LayoutParams(outSize.x, outSize.y);
        ConstraintLayout rootLayout = new ConstraintLayout(mActivity);
        mActivity.setContentView(rootLayout, mainParames);

        LinearLayout.LayoutParams webParames = new LinearLayout.LayoutParams(outSize.x, outSize.y);
        // addContentView places the web view over the ConstraintLayout in the window's content
        // frame, not inside it.
        mWebView = new WebView(mActivity);
        mActivity.addContentView(mWebView, webParames);

        // Set up after the view is attached, because KeyBoardListener reads and then changes the
        // layout params that attachment gives it.
        mKeyBoardListener = new KeyBoardListener();
        mKeyBoardListener.init(mWebView);

        mWebView.setWebViewClient(mWebClient);
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Wide viewport is turned on only above API 19. At 19 and below, the global
        // WebClient.DOWNLOAD flag is cleared instead, overriding any earlier setDownload call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            settings.setUseWideViewPort(true);
        } else {
            WebClient.DOWNLOAD = false;
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        /**
         * 透明底层
         */
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Adjust-resize shrinks the visible frame when the keyboard opens, which is the change
        // KeyBoardListener measures.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Loaded last, so the client and settings apply from the first page.
        mWebView.loadUrl(startUrl);
    }

    /**
     * Uses the app-specific external folder when external storage is mounted, otherwise the
     * internal files folder joined with saveDir, and creates the folder if it is absent.
     */
    private static String getSavePath(String saveDir) {
        String path;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            path = mActivity.getExternalFilesDir(saveDir).getAbsolutePath();
        } else {
            path = mActivity.getFilesDir() + File.separator + saveDir;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static WebView getWebView() {
        return mWebView;
    }
    public static WebClient getWebClient() {
        return mWebClient;
    }

    /**
     * Returns the permissions declared in the manifest, or null when the package lookup fails or
     * none are declared.
     */
    public static String[] getAllPermissions(Activity activity) {
        String[] permissions = null;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = packageInfo.requestedPermissions;
        } catch (Exception e) {
            WTLog.e(TAG, "获取权限错误: ", e);
        }
        return permissions;
    }

    /**
     * Returns an empty list, never null, when nothing is declared or everything is granted.
     */
    public static List<String> getNotPermissions(Activity activity) {
        List<String> permissionList = new ArrayList<>();
        String[] permissions = getAllPermissions(activity);
        if (permissions != null) {
            for (String permission : permissions) {
                boolean hasPermisson = selfPermissionGranted(permission, activity);
                WTLog.d(TAG, "判断权限: " + permission + "授权: " + hasPermisson);
                if (!hasPermisson) {
                    permissionList.add(permission);
                }
            }
        }

        return permissionList;
    }

    public static boolean selfPermissionGranted(String permission, Activity activity) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = activity.checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(activity, permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        }

        return result;
    }

    /**
     * 忽略格式
     */
    public static void setNegectFormat(String format) {
        // Forwards to the client created by init, so calling it earlier throws a
        // NullPointerException.
        mWebClient.setNegectFormat(format);
    }

    /**
     * Asks only for missing permissions, and not at all when none are missing. The answer comes
     * back to the activity tagged with request code 10000.
     */
    public static void requestPermission(Activity activity) {
        List<String> permissionList = getNotPermissions(activity);
        if (permissionList.size() > 0) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSION_CODE);
        }
    }

    public static void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public static void openLog(boolean b) {
        WTLog.setLog(b);
    }

    /**
     * Sets a static flag in XXTEATOOL that is shared by every user of that class.
     */
    public static void setCode(boolean b) {
        XXTEATOOL.ISCODE = b;
    }

    /**
     * Writes the static WebClient.DOWNLOAD flag; a later init on API 19 or lower sets it back to
     * false.
     */
    public static void setDownload(boolean b) {
       WebClient.DOWNLOAD = b;
    }

    /**
     * Starts X5 core setup for the given context, independent of init; both callbacks ignore their
     * results.
     */
    public static void onCreate(Context context) {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.setDownloadWithoutWifi(true);//非wifi条件下允许下载X5内核
        //x5内核初始化接口
        QbSdk.initX5Environment(context, cb);

    }

    /**
     * Start, stop and restart only log. Pause, resume and destroy also reach the web view, so they
     * need init first.
     */
    public static void onStop() {
        WTLog.d(TAG, "onStop: ");
    }
    public static void onStart() {
        WTLog.d(TAG, "onStart: ");
    }

    public static void onPause() {
        WTLog.d(TAG, "onPause: ");
        mWebView.onPause();
    }

    public static void onResume() {
        WTLog.d(TAG, "onResume: ");
        mWebView.onResume();
    }

    public static void onRestart() {
        WTLog.d(TAG, "onRestart: ");
    }

    public static void onDestroy() {
        WTLog.d(TAG, "onDestroy: ");
        mWebView.destroy();
    }
}
