/*
 * Decides whether an icon should show a red point, and records when the user has seen it,
 * separately for each user. Both methods join the login record's open_id with the icon key to form
 * a preference key. The value under that key is the last seen timestamp, kept as a decimal string.
 * needShowRedPoint compares a candidate timestamp with the stored one. updateState calls it,
 * stores the candidate only when it is newer, and then clears the icon's red-point flag in two
 * state holders.
 */
package com.tencent.ysdk.module.icon.impl;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.libware.util.PrefsStore;
import com.tencent.ysdk.module.icon.IconReadState;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconState;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

public class IconRedPointManager {

    public static String TAG = "ICON_RedPointMgr";

    public static void updateState(String key, String value) {
        Log.d(TAG, "state Update iconID:" + key + " ts:" + value);
        UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
        String openid = loginRecord.open_id;

        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            Log.e(TAG, "param is Empty !");
            return;
        }
        String id = openid + key;
        // Only a strictly newer timestamp is stored, so the stored value never goes backward:
        // stored "200" with value "150" stays "200".
        if (needShowRedPoint(key, value)) {
            PrefsStore.put(id, value);
        }
        // The flags are cleared even when nothing was stored, so the point goes away after any
        // read.
        ImmersiveIconState.setRedPointState(key, false);//读取后更新状态，去掉提示
        IconReadState.setRedPointState(key, false);

    }


    public static boolean needShowRedPoint(String key, String value) {
        Log.d(TAG, "Check need Show RedPoint:");

        UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
        String openid = loginRecord.open_id;

        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            Log.e(TAG, "param is Empty !");
            return false;
        }

        boolean needShow = false;
        String id = openid + key;
        // With no stored entry the default "0" is used, so any positive timestamp shows the point.
        String preTimestamp = "0";//默认返回0
        preTimestamp = (String) PrefsStore.get(id, preTimestamp);
        // A non-numeric stored or passed value makes Long.parseLong throw NumberFormatException,
        // which is not caught here.
        long preTs = Long.parseLong(preTimestamp);
        long ts = Long.parseLong(value);
        // Stored 100 with value 120 gives true; equal values give false.
        if (ts > preTs) {
            needShow = true;
        }
        Log.d(TAG, "iconID:" + key + " ts:" + value + " needShow" + needShow);
        return needShow;
    }
}
