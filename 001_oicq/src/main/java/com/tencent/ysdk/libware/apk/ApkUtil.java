/*
 * Reads the app's display label from the package manager and returns it as a string.
 */
package com.tencent.ysdk.libware.apk;

import android.content.Context;

public class ApkUtil {
    /** The app's label. */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
