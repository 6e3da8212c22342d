/*
 * Helpers shared by the Unity bridge: one reads a value from an a=1&b=2 style string, the other
 * sends a minimal failure result to Unity on the pay callback channel.
 */
package com.tencent.midas.unity;

import android.text.TextUtils;

import com.tencent.midas.comm.APLog;
import com.tencent.midas.unity.module.APUnityResponse;
import com.unity3d.player.UnityPlayer;

class APUnityWrapperUtils {
    /**
     * 日志标签
     */
    private static final String TAG = "APUnityWrapperUtils";

    /**
     * 分隔符
     */
    private static final String SEPARATOR = "&";

    /**
     * 根据字符串key值获取数据
     * 
     * @param key
     *            键
     * @param kvPair
     *            键值对，例如: a=1&b=2&c=3&d=4
     * @return 对应的值, 取不到时返回空字符串
     */
    static String getValueFromKVArray(String key, String kvPair) {
        if (TextUtils.isEmpty(key)) {
            APLog.e(TAG, "getValueFromKVArray key error!");
            return "";
        }

        if (TextUtils.isEmpty(kvPair)) {
            APLog.e(TAG, "getValueFromKVArray kvPair error!");
            return "";
        }

        // Pairs are scanned in order and the first match wins, but any pair before it that does
        // not split into exactly two pieces ends the search with "". For key remark,
        // "remark=vip&x=1" gives "vip", while "flag&remark=vip" gives "" because "flag" splits
        // into one piece.
        String kvs[] = kvPair.split(SEPARATOR);
        if (kvs.length <= 0) {
            APLog.e(TAG, "getValueFromKVArray param format error!");
            return "";
        }

        for (String kv : kvs) {
            String kAndV[] = kv.split("=");
            if (kAndV.length != 2) {
                APLog.e(TAG, "getValueFromKVArray param format error 2!");
                return "";
            }

            if (key.equals(kAndV[0])) {
                APLog.d(TAG, "key = " + key);
                APLog.d(TAG, "value = " + kAndV[1]);
                return kAndV[1];
            }
        }

        APLog.e(TAG, "getValueFromKVArray key not exists!");
        return "";
    }

    static void notifyCSharpPayResult(int resultCode, String msg) {
        APLog.e(TAG, "notifyCSharpPayResult!");
        // Only resultCode and resultMsg are set, and the JSON goes to the same Unity method as
        // real pay results, so Unity handles it like any failed payment.
        APUnityResponse response = new APUnityResponse();
        response.resultCode = resultCode;
        response.resultMsg = msg;
        UnityPlayer.UnitySendMessage(APUnityPayHelperInner.CALLBACK_OBJ, APUnityPayHelperInner.CALLBACK_PAY, response.toJson());
    }
}
