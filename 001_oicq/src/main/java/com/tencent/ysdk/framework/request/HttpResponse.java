/*
 * Holds the common ret and msg of a reply, filled from JSON by parseCommonFields or from plain
 * text by parseText; subclasses read their own fields in onResponse.
 */
package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.libware.util.JsonWrapper;

/**
 * A parsed backend reply. ret is the reply's own "ret", or the HTTP code when the reply is not
 * JSON, or -1 when no reply came.
 */
public abstract class HttpResponse {
    public static final int ERR_NO_RESPONSE = -1;
    public int ret = ERR_NO_RESPONSE;
    public String msg = "";

    public void parseCommonFields(JsonWrapper json) {
        ret = json.getInt("ret", ERR_NO_RESPONSE);
        msg = json.getString("msg");
    }

    public abstract void onResponse(JsonWrapper data);

    public void parseText(int code, String text) {
        // A non-positive code, such as RequestManager's -1 when no answer came, becomes
        // ERR_NO_RESPONSE; a code of 500 gives ret 500.
        ret = code > 0 ? code : ERR_NO_RESPONSE;
        msg = text;
    }

    public void parseJson(int code, JsonWrapper json) {
        // Passes only the JSON on; the code is dropped, and parseCommonFields is not called here.
        onResponse(json);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{ret=" + ret + ", msg=" + msg + "}";
    }
}
