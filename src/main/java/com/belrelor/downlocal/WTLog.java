/*
 * Wraps android.util.Log behind a static switch that starts off. e sends the message to Log but
 * sends the exception's stack trace only to printStackTrace.
 */
package com.belrelor.downlocal;

import android.util.Log;

public class WTLog {

    public static boolean mLog = false;

    public static void setLog(boolean log) {
        mLog = log;
    }

    public static void d(String tag, String msg) {
        if (mLog) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Exception ex) {
        if (mLog) {
            Log.e(tag, msg);
            if (ex != null) {
                ex.printStackTrace();
            }
        }
    }

}
