/*
 * Runs each HttpRequest in two steps. sendRequest fetches the URL from buildParams on a TaskRunner
 * thread, posting getPostBody when it is non-null, and reads the status and the body. deliver then
 * moves to the main thread and chooses onResponseJson or onResponseText. Nothing is retried.
 */
package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.thread.TaskRunner;
import com.tencent.ysdk.libware.util.JsonWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests on a worker thread over HttpURLConnection and hands each reply back on the main
 * looper. A server that does not answer gives onResponseText(-1, the error).
 */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();
    /**
     * In milliseconds, applied both to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 10000;

    public static RequestManager getInstance() {
        return instance;
    }

    public void sendRequest(final HttpRequest request) {
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String text;
                try {
                    // The address comes from buildParams, not getUrl, so a request's query string
                    // is part of it.
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.buildParams()).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    byte[] body = request.getPostBody();
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body);
                        }
                    }
                    code = connection.getResponseCode();
                    // Bodies of 4xx and 5xx replies come from the error stream, which can be null;
                    // the text is then empty.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    text = in == null ? "" : readAll(in);
                } catch (IOException e) {
                    DebugLog.warn("YSDK_REQUEST", "request failed: " + e);
                    code = HttpResponse.ERR_NO_RESPONSE;
                    text = String.valueOf(e);
                }
                deliver(request, code, text);
            }
        });
    }

    private void deliver(final HttpRequest request, final int code, final String text) {
        TaskRunner.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                // Only HTTP 200 with text that parses as a JSON object goes to onResponseJson; a
                // 200 carrying a JSON array, a 204 or a 404 all go to onResponseText with the raw
                // text.
                if (code == HttpURLConnection.HTTP_OK) {
                    try {
                        json = new JSONObject(text);
                    } catch (JSONException e) {
                        json = null;
                    }
                }
                if (json != null) {
                    request.onResponseJson(code, new JsonWrapper(json));
                } else {
                    request.onResponseText(code, text);
                }
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        // The stream is closed when done, and the whole body is decoded as UTF-8.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
