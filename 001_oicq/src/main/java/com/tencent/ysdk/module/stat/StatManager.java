/*
 * Builds one JSON body from an event's fields and posts it to /stat/report in an anonymous
 * request. No reply handler is overridden, so the caller gets no result back.
 */
package com.tencent.ysdk.module.stat;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.request.HttpRequest;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.libware.file.DebugLog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends stat events to the backend's stat endpoint, as a JSON body.
 */
public class StatManager {
    public static void reportEvent(String event, int flag, String action, final int platform, final String userId,
                                   Map params, long timestamp, boolean realTime) {
        final JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            body.put("flag", flag);
            body.put("action", action);
            body.put("platform", platform);
            body.put("userId", userId);
            body.put("timestamp", timestamp);
            body.put("realTime", realTime);
            // A null params map is sent as an empty JSON object rather than left out.
            body.put("params", new JSONObject(params == null ? new HashMap() : params));
        } catch (JSONException e) {
            // If building the body fails, the event is logged and dropped, and no request is sent.
            DebugLog.error("YSDK_STAT", "bad event " + event);
            return;
        }
        RequestManager.getInstance().sendRequest(new HttpRequest("/stat/report") {
            @Override
            protected String buildParams() {
                // The first character of the common parameters is dropped, because the '?' already
                // starts the query.
                return getUrl() + "?" + buildCommonParams(ePlatform.getEnum(platform), userId).substring(1);
            }

            @Override
            protected byte[] getPostBody() {
                // The body is encoded as UTF-8.
                return body.toString().getBytes(StandardCharsets.UTF_8);
            }
        });
    }
}
