package com.tencent.ysdk.framework.request;

/**
 * The same callback as RequestCallback, under the name the share requests use.
 */
public interface RequestListener extends RequestCallback {
}
