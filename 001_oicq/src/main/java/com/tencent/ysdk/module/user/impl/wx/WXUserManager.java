package com.tencent.ysdk.module.user.impl.wx;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.config.Config;

/**
 * Holds the WeChat SDK's object for the WeChat app id in the settings.
 */
public class WXUserManager {
    private static WXUserManager instance;
    private final IWXAPI wxApi;

    private WXUserManager() {
        wxApi = WXAPIFactory.createWXAPI(YsdkManager.getInstance().getApplicationContext(),
                Config.readConfig("WX_APP_ID", ""));
    }

    public static synchronized WXUserManager getInstance() {
        if (instance == null) {
            instance = new WXUserManager();
        }
        return instance;
    }

    public IWXAPI getWXApi() {
        return wxApi;
    }
}
