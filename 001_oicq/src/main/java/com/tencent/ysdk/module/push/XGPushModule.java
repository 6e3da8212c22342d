/*
 * Tracks the bound account in a static field that bindAccount sets and unBindAccount clears.
 * Clicked notifications are held while no account is bound, and are sent as a local broadcast once
 * one is.
 */
package com.tencent.ysdk.module.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.module.msgbox.impl.DataSourceXGPush;

/**
 * The SDK's push module: it keeps the account that push messages are bound to, and takes the
 * messages that the push service (outside this SDK) reports as clicked.
 */
public class XGPushModule {
    private static String boundAccount;

    /**
     * Only logs; the context is not used.
     */
    public static void init(Context context) {
        DebugLog.info("TPush", "push module ready");
    }

    public static void bindAccount(String openId) {
        boundAccount = openId;
    }

    public static void unBindAccount() {
        boundAccount = null;
    }

    /**
     * Called by the push service with a clicked message: before a login it is kept until the
     * next one, after it goes to the message box as a local broadcast.
     */
    public static void onNotificationClicked(XGPushClickedResult result) {
        if (boundAccount == null) {
            // Only one result is held, so a second click before binding replaces the first.
            DataSourceXGPush.pendingClickResult = result;
            return;
        }
        // The action and the extra key are the same string. A receiver must register for this
        // action through LocalBroadcastManager to get the result.
        Intent intent = new Intent("com.tencent.ysdk.Push_LOCAL_BROADCAST_NEW_MSG");
        intent.putExtra("Push_LOCAL_BROADCAST_NEW_MSG", result);
        LocalBroadcastManager.getInstance(YsdkManager.getInstance().getApplicationContext()).sendBroadcast(intent);
    }
}
