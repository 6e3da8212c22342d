/*
 * Base for backend requests: a subclass gives its path, builds the full URL in buildParams, may
 * supply a POST body, and overrides the response hooks that RequestManager calls on the main
 * thread.
 */
package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.util.JsonWrapper;
import com.tencent.ysdk.libware.util.UrlParamUtil;

/**
 * A request to the SDK's backend, whose address is the setting YSDK_URL. RequestManager fetches
 * buildParams() (a POST when getPostBody() gives a body) and hands the reply to onResponseJson
 * when it is JSON, else to onResponseText.
 */
public abstract class HttpRequest {
    private final String path;

    public HttpRequest(String path) {
        this.path = path;
    }

    public String getUrl() {
        // The setting is joined to the path as it stands: a base B and a path /msg give B/msg, and
        // with the setting missing only the path remains.
        return Config.readConfig("YSDK_URL", "") + path;
    }

    /** The whole URL to fetch. */
    protected abstract String buildParams();

    /** The body to post, or null for a GET. */
    protected byte[] getPostBody() {
        return null;
    }

    /** The common user parameters, each behind "&". */
    protected String buildCommonParams(ePlatform platform, String openId) {
        YsdkManager manager = YsdkManager.getInstance();
        // Strings are URL-encoded and the platform number is not; QQ and player1 start with
        // &platform=1&openid=player1, ready to append after a query that already has its first
        // parameter.
        return "&platform=" + platform.val()
                + "&openid=" + UrlParamUtil.encode(openId)
                + "&appid=" + UrlParamUtil.encode(manager.getAppId())
                + "&channel=" + UrlParamUtil.encode(manager.getChannelId())
                + "&sdk_version=" + UrlParamUtil.encode(manager.getSdkVersion());
    }

    protected void onResponseText(int code, String text) {
    }

    protected void onResponseJson(int code, JsonWrapper json) {
    }
}
