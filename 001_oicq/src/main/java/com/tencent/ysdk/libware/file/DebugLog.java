/*
 * Thin wrappers over android.util.Log at debug, verbose, info, warn and error level; the forms
 * without a tag use YSDK. String.valueOf turns a null message into the text "null" before it is
 * logged.
 */
package com.tencent.ysdk.libware.file;

import android.util.Log;

/**
 * The SDK's log, handed on to android.util.Log under the tag "YSDK" unless a tag is given.
 */
public class DebugLog {
    private static final String TAG = "YSDK";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logDetail(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
