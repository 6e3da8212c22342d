/*
 * Copies the common ret and msg into errorCode and errorMsg, and reads image_url from a JSON
 * reply.
 */
package com.tencent.ysdk.module.share.request;

import com.tencent.ysdk.framework.request.HttpResponse;
import com.tencent.ysdk.libware.util.JsonWrapper;

public class ShareImageResponse extends HttpResponse {
    public int errorCode;
    public String errorMsg = "";
    public String imageUrl = "";

    @Override
    public void onResponse(JsonWrapper data) {
        parseCommonFields(data);
        errorCode = ret;
        errorMsg = msg;
        imageUrl = data.getString("image_url");
    }

    @Override
    public void parseText(int code, String text) {
        super.parseText(code, text);
        errorCode = ret;
        // For a text reply, the raw body text becomes the error message.
        errorMsg = text;
    }
}
