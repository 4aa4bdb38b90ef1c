/*
 * Serves web view resource requests from local copies when it can. Both shouldInterceptRequest
 * overloads pass the URL to interceptAnalyzeUrl. That method uses getFileUri to turn the URL into
 * a path relative to one of two hosts. It then tries, in order, the decrypted bundled asset, the
 * decrypted downloaded file, and a network download that is served at once and handed to
 * DOWNLOAD_TASK for saving. A null result at the end hands the request back to the base client,
 * and init must run before any request arrives because the hosts, activity and task are read
 * during interception.
 */
package com.belrelor.downlocal;

import android.app.Activity;
import android.os.Build;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.MimeTypeMap;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WebClient extends WebViewClient {
    private final String TAG = "WebClient";

    /**
     * Host prefixes matched against request URLs; the matched host's length is cut off the front
     * of the URL to form the relative path.
     */
    private String RES_HOST = null;
    private String CLIENT_HOST = null;

    private DownloadTask DOWNLOAD_TASK = null;

    private Activity mActivity = null;

    /**
     * Global switch: when false, interceptAnalyzeUrl returns null for every request, so all
     * loading takes the default path.
     */
    public static boolean DOWNLOAD = true;

    /**
     * Extensions to skip, checked with String.contains, so an extension is excluded if it appears
     * anywhere here; e.g. "png,jpg" excludes both "png" and "pn".
     */
    private String NEGECT_FORMAT = null;

    /**
     * Must be called before loading starts, since getFileUri calls contains on both hosts and that
     * throws while they are null.
     */
    public void init(Activity activity, DownloadTask download_task, String host, String remote_host) {
        mActivity = activity;
        DOWNLOAD_TASK = download_task;

        CLIENT_HOST = host;
        RES_HOST = remote_host;

    }

    public void setNegectFormat(String format) {
        NEGECT_FORMAT = format;
    }

    /**
     * Loads every navigation in this same view and returns true so the default handling is
     * skipped.
     */
    @Override
    public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
        view.loadUrl(url);
        WTLog.e(TAG, "加载: url = " + url);
        return true;
    }

    @Override
    public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
        super.onReceivedError(webView, i, s, s1);

        WTLog.e(TAG, "加载错误: errorCode = " + i + "    description = " + s + "    failingUrl = " + s1);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        WebResourceResponse response = interceptAnalyzeUrl(url);
        if (response == null) {
            response =  super.shouldInterceptRequest(view, request);
        }
        return response;
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, String url) {
        WebResourceResponse response = interceptAnalyzeUrl(url);
        if (response == null) {
            response =  super.shouldInterceptRequest(view, url);
        }
        return response;
    }

    // Returns the path relative to the matching host, or null if the url is not a cacheable resource
    public String getFileUri(String url) {
        // Any URL containing '=' is never served locally.
        if (url.contains("=")) {
            return null;
        }
        String fileuri = null;
        // Text after the last dot; with no dot, lastIndexOf gives -1 and the whole URL becomes the
        // format.
        String format = url.substring(url.lastIndexOf(".") + 1);

        if (NEGECT_FORMAT != null) {
            if (NEGECT_FORMAT.contains(format)) {
                return null;
            }
        }

        boolean isremote = false;
        boolean islocal = false;

        // A URL equal to either host returns fileuri while it is still null, so a bare host is
        // never served locally.
        if (url.equals(RES_HOST)) {
            isremote = url.equals(RES_HOST);
        }

        if (url.equals(CLIENT_HOST)) {
            islocal = url.equals(CLIENT_HOST);
        }

        if (isremote || islocal) {
            return fileuri;
        }

        // The path is formed by dropping the first host-length characters, and the resource host
        // wins when both match; e.g. host "h/" and URL "h/js/a.js" give "js/a.js".
        isremote = url.contains(RES_HOST);
        islocal = url.contains(CLIENT_HOST);

        if (isremote == false && islocal == false) {
            return null;
        }

        if (isremote) {
            fileuri = url.substring(RES_HOST.length());
        }
        else if (islocal) {
            fileuri = url.substring(CLIENT_HOST.length());
        }

        // Any ".." segment, with / or \ as separator, makes the URL unservable; e.g. "a/../b.js"
        // returns null.
        if (fileuri != null && hasParentSegment(fileuri)) {
            return null;
        }

        return fileuri;
    }

    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        return false;
    }

    public WebResourceResponse interceptAnalyzeUrl(String url) {
        if (DOWNLOAD == false) {
            return null;
        }

        WTLog.d(TAG, "请求: url = " + url);
        String fileuri = getFileUri(url);
        WebResourceResponse response = null;

        if (fileuri != null) {
            // The MIME type is looked up from the URL's extension and is passed on as is, even
            // when the lookup finds none.
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String mimetype = mime.getMimeTypeFromExtension(ext);
            response = localResourceResponse(fileuri, mimetype);

            WTLog.d(TAG, "获取本地响应: response = " + (response != null) + "    mimeType = " + mimetype + "    path = assets/" + fileuri);
            if (response == null) {
                // Second tier: the earlier downloaded copy at the task's full path, tried only
                // after the asset lookup fails.
                String fileurl = DOWNLOAD_TASK.getFullPath(fileuri);
                response = downloadResourceResponse(fileurl, mimetype);

                WTLog.d(TAG, "获取下载响应: response = " + (response != null) + "    mimeType = " + mimetype + "    path = " + fileurl);

                if (response == null) {
                    // Third tier: a network fetch; null bytes leave response null so the base
                    // client loads the URL itself.
                    byte[] bytes = DOWNLOAD_TASK.download(url);

                    if (bytes != null) {
                        // The fetched bytes are served as received, and the same bytes go to
                        // saveThread with the key and target path.
                        response = toResourceResponse(bytes, mimetype);
                        WTLog.d(TAG, "下载完成: response = " + (response != null) + "    mimeType = " + mimetype + "    path = " + fileurl);

                        DOWNLOAD_TASK.saveThread(bytes, XXTEATOOL.INT_XXTEA_KEY, fileurl);
                    }
                }
            }
        }

        return response;
    }


    /**
     * Returns null on any failure, including a missing asset, which lets the caller try the next
     * tier.
     */
    public WebResourceResponse localResourceResponse(String path, String mimeType) {
        WebResourceResponse response = null;
        InputStream inputStream = null;
        try {
            inputStream = mActivity.getResources().getAssets().open(path);
            // The buffer is sized by available() and filled by one read.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);

            // Decrypting needs XXTEATOOL.INT_XXTEA_KEY set beforehand unless ISCODE is false.
            bytes = XXTEATOOL.ByteDecrypt(bytes, XXTEATOOL.INT_XXTEA_KEY);

            response = toResourceResponse(bytes, mimeType);
        } catch (Exception e) {
            WTLog.e(TAG, "读取 ASSETS 文件错误: " + path, e);
        } finally {
            try { if (inputStream != null) inputStream.close(); } catch (Exception ignored) { }
        }
        return response;
    }

    /**
     * Same read, decrypt and wrap steps as localResourceResponse, but from a file path; a missing
     * file is logged and yields null.
     */
    public WebResourceResponse downloadResourceResponse(String fileurl, String mimeType) {
        File file = new File(fileurl);
        WebResourceResponse response = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);

            bytes = XXTEATOOL.ByteDecrypt(bytes, XXTEATOOL.INT_XXTEA_KEY);

            response = toResourceResponse(bytes, mimeType);
        } catch (Exception e) {
            WTLog.e(TAG, "读取文件错误: " + fileurl, e);
        } finally {
            try { if (inputStream != null) inputStream.close(); } catch (Exception ignored) { }
        }
        return response;
    }

    public WebResourceResponse toResourceResponse(byte[] bytes, String mimeType) {
        WebResourceResponse response = null;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        // Above API 19 the full constructor sets status 200 and an Access-Control-Allow-Origin
        // wildcard; older levels use the three-argument form with no headers.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Map<String, String> corsHeaders = new HashMap<String, String>();
            corsHeaders.put("Access-Control-Allow-Origin", "*");
            response = new WebResourceResponse(mimeType, "UTF-8", 200, "OK (from disk cache)", corsHeaders, inputStream);
        }
        else {
            response = new WebResourceResponse(mimeType, "UTF-8", inputStream);
        }
        return response;
    }
}
