/*
 * Wraps android.util.Log with a fixed tag and an on/off switch. getLogger returns a new instance
 * on every call. Each level method forwards to the matching Log call only while enableLog is true.
 */
package com.misarel.webview.log;

import android.util.Log;

public class Logger {
    /**
     * This is set to false here and in the constructor, and no member changes it, so every d, e,
     * i, v and w call writes nothing. getStackTraceString is not gated by it.
     */
    private boolean enableLog = false;
    private String tag = null;

    protected Logger(String tag) {
        this.enableLog = false;
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void d(String msg) {
        if (enableLog) {
            Log.d(tag, msg);
        }
    }

    public void d(String msg, Throwable tr) {
        if (enableLog) {
            Log.d(tag, msg, tr);
        }
    }

    public void e(String msg) {
        if (enableLog) {
            Log.e(tag, msg);
        }
    }

    public void e(String msg, Throwable tr) {
        if (enableLog) {
            Log.e(tag, msg, tr);
        }
    }

    public String getStackTraceString(Exception e) {
        return Log.getStackTraceString(e);
    }

    public void i(String msg) {
        if (enableLog) {
            Log.i(tag, msg);
        }
    }

    public void i(String msg, Throwable tr) {
        if (enableLog) {
            Log.i(tag, msg, tr);
        }
    }

    public void v(String msg) {
        if (enableLog) {
            Log.v(tag, msg);
        }
    }

    public void v(String msg, Throwable tr) {
        if (enableLog) {
            Log.v(tag, msg, tr);
        }
    }

    public void w(String msg) {
        if (enableLog) {
            Log.w(tag, msg);
        }
    }

    public void w(String msg, Throwable tr) {
        if (enableLog) {
            Log.w(tag, msg, tr);
        }
    }
}
