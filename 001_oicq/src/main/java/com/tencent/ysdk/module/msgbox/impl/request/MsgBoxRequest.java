/*
 * Sends the message box request to /msgbox/get and turns either reply form into a MsgBoxResponse
 * for the callback. The constructor only stores its inputs; the URL is built later, in
 * buildParams.
 */
package com.tencent.ysdk.module.msgbox.impl.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.HttpRequest;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.libware.util.JsonWrapper;
import com.tencent.ysdk.libware.util.UrlParamUtil;

/**
 * Fetches the user's messages; usedUpIds ("a_b") lists those already used up.
 */
public class MsgBoxRequest extends HttpRequest {
    private final ePlatform platform;
    private final String openId;
    private final String token;
    private final String usedUpIds;
    private final RequestCallback callback;

    public MsgBoxRequest(ePlatform platform, String openId, String token, String usedUpIds, RequestCallback callback) {
        super("/msgbox/get");
        this.platform = platform;
        this.openId = openId;
        this.token = token;
        this.usedUpIds = usedUpIds;
        this.callback = callback;
    }

    @Override
    protected String buildParams() {
        return getUrl() + "?access_token=" + UrlParamUtil.encode(token) + "&used_ids=" + UrlParamUtil.encode(usedUpIds)
                + buildCommonParams(platform, openId);
    }

    @Override
    protected void onResponseText(int code, String text) {
        MsgBoxResponse response = new MsgBoxResponse();
        response.parseText(code, text);
        callback.onResponse(response);
    }

    @Override
    protected void onResponseJson(int code, JsonWrapper json) {
        MsgBoxResponse response = new MsgBoxResponse();
        response.parseJson(code, json);
        callback.onResponse(response);
    }
}
