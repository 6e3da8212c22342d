/*
 * Stand-in for the WeChat SDK's factory (social share and sign-in are not rebuilt here). The API
 * it makes keeps each request sent, where a run can read it; WeChat's answer comes back through
 * the game's own entry.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** Every request sent through an API made here, in order. */
    public static final List<BaseReq> sent = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                synchronized (sent) {
                    sent.add(req);
                }
                return true;
            }
        };
    }
}
