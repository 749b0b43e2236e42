/*
 * Gates debug output behind two static switches, both off at start. isOpen is changed through
 * setOpen and governs log, e, logToast and systemOut, which all use the fixed tag. The
 * package-private debug flag governs d, i and v, which take the caller's tag.
 */
package com.misarel.webview.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtils {
    private static boolean isOpen = false;
    private static String logTag = "GSP";
    /**
     * No setter exists here, so only code in this package can turn this flag on.
     */
    static boolean debug = false;
    public static void log(String msg) {
        if (isOpen)
            Log.d(logTag, msg);
    }
    public static void e(String msg, Throwable e) {
        if (isOpen)
            Log.e(logTag, msg, e);
    }
    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }
    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }
    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, msg);
    }
    public static boolean isOpen() {
        return isOpen;
    }
    public static void logToast(Context context, String msg) {
        if (isOpen) {
            Toast.makeText(context, logTag + ":" + msg, Toast.LENGTH_SHORT).show();
        }
    }
    public static void systemOut(String msg) {
        if (isOpen) {
            System.out.println(msg);
        }
    }

    public static void setOpen(boolean open) {
        isOpen = open;
    }

}
