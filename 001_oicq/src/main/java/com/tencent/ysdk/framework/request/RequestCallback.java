/*
 * Single-method callback that hands a request's parsed response to its caller.
 */
package com.tencent.ysdk.framework.request;

/**
 * Receives a request's parsed response on the main thread.
 */
public interface RequestCallback {
    void onResponse(Object response);
}
