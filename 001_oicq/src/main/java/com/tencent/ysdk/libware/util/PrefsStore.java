/*
 * Reads and writes strings in one private preferences file, YSDK_PREFS, which is fetched from
 * YsdkManager's application context on every call.
 */
package com.tencent.ysdk.libware.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.YsdkManager;

/**
 * String values kept in the app's shared preferences.
 */
public class PrefsStore {
    private static final String PREF_NAME = "YSDK_PREFS";

    public static void put(String key, String value) {
        // commit writes synchronously before returning, so put blocks the calling thread until the
        // value is stored.
        prefs().edit().putString(key, value).commit();
    }

    public static Object get(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    private static SharedPreferences prefs() {
        return YsdkManager.getInstance().getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
