/*
 * Stand-in for the payment SDK's logger: hands every line on to android.util.Log.
 */
package com.tencent.midas.comm;

import android.util.Log;

public class APLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
