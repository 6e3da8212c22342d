/*
 * Sends icon events to StatManager, adding an icon_version entry and a timestamp in whole seconds.
 * report takes platform and open_id from the current login record, while reportWithIconVersion
 * lets the caller pass them.
 */
package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.stat.StatManager;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

public class IconStatReporter {

    public static void report(String key, int resultCode, String btnName, Map extraParams) {
        UserLoginRet loginRecord = UserApi.getInstance().getLoginRecord();
        IconStatReporter.reportWithIconVersion(key, resultCode, btnName, loginRecord.platform, loginRecord.open_id, extraParams);
    }

    public static void reportWithIconVersion(String key, int resultCode, String btnName, int replacePlatformId, String replaceOpenId, Map extraParams) {
        Map regularExtraParams;
        // A caller's map is used as is, so icon_version is written into that same map; a null map
        // is replaced with a new one.
        if (extraParams != null) {
            regularExtraParams = extraParams;
        } else {
            regularExtraParams = new HashMap<Object, Object>();
        }
        regularExtraParams.put("icon_version", IconApi.getInstance().getIconVersion());
        // Milliseconds are divided down to seconds, so 5999 ms becomes 5.
        long timestamp = System.currentTimeMillis() / 1000;
        StatManager.reportEvent(key, resultCode, btnName, replacePlatformId, replaceOpenId, regularExtraParams, timestamp, true);
    }
}
