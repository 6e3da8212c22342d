package com.tencent.ysdk.module.push;

import android.content.Context;

import com.tencent.ysdk.libware.file.DebugLog;

/**
 * The SDK's push module: it keeps the account that push messages are bound to. The push service
 * itself delivers clicks as local broadcasts and is not part of this SDK.
 */
public class XGPushModule {
    private static String boundAccount;

    public static void init(Context context) {
        DebugLog.info("TPush", "push module ready");
    }

    public static void bindAccount(String openId) {
        boundAccount = openId;
    }

    public static void unBindAccount() {
        boundAccount = null;
    }
}
