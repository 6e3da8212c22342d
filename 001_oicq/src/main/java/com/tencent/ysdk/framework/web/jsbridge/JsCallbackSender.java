/*
 * Turns a bridge call's result into a javascript: URL loaded into the WebView. The public send
 * variants fill in code and result and all lead to the private send, which builds the JSON
 * argument and posts loadUrl to the main thread.
 */
package com.tencent.ysdk.framework.web.jsbridge;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.thread.TaskRunner;
import com.tencent.ysdk.libware.util.EmptyCheck;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the page: calls its callback function, on the main thread, with one JSON argument
 * holding seqid, method, code (0 when a result is given) and result, plus any extra fields.
 * Without a callback nothing is called.
 */
public class JsCallbackSender {
    private final WebView webView;
    private final Context context;

    public JsCallbackSender(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    public void send(String callback, int seqId, String method, String result) {
        // A result is always sent with code 0.
        send(callback, seqId, method, 0, result, null);
    }

    public void send(String callback, int seqId, String method, int code) {
        // A code alone is sent with an empty result.
        send(callback, seqId, method, code, "", null);
    }

    public void send(String callback, int seqId, String method, String result, Map<String, String> extra) {
        send(callback, seqId, method, 0, result, extra);
    }

    private void send(String callback, int seqId, String method, int code, String result, Map<String, String> extra) {
        // An empty or null callback means no script is loaded.
        if (EmptyCheck.isEmpty(callback)) {
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("seqid", seqId);
            answer.put("method", method);
            answer.put("code", code);
            answer.put("result", result);
            // Extra fields are written last, so one named seqid, method, code or result replaces
            // the standard value.
            if (extra != null) {
                for (Map.Entry<String, String> field : extra.entrySet()) {
                    answer.put(field.getKey(), field.getValue());
                }
            }
        } catch (JSONException e) {
            DebugLog.error("JSBridge", "bad answer: " + e);
            return;
        }
        // Callback onVersion, seqId 1, method getYSDKVersion and result 1.0.0 load
        // javascript:onVersion({...}) with seqid 1, method getYSDKVersion, code 0 and result
        // 1.0.0.
        final String script = "javascript:" + callback + "(" + answer + ")";
        // Posted to the main thread, whatever thread send is called on, since the WebView is
        // driven from there.
        TaskRunner.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
