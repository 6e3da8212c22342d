/*
 * Creates the WeChat API object lazily on the first getInstance call, under a lock, from the
 * application context and the WX_APP_ID setting, which defaults to empty. Later calls return the
 * same object.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.module.share.ShareApi;

/**
 * Holds the WeChat SDK's object for the WeChat app id in the settings, and takes WeChat's answers.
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

    /** The game's WeChat entry Activity hands on each answer that WeChat sends it. */
    public void onResp(BaseResp resp) {
        // The answer's transaction and error code go to the share module as Intent extras, so the
        // share module must be registered before WeChat answers arrive.
        ShareApi.getInstance().handleWxResponse(new Intent().putExtra("wx_transaction", resp.transaction)
                .putExtra("wx_share_err_code", resp.errCode));
    }
}
