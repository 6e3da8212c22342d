/*
 * Parses the message box reply into messages keyed by message id, plus the pay flag and pay info.
 * Each list entry becomes an item through MsgBoxManager.parseItem.
 */
package com.tencent.ysdk.module.msgbox.impl.request;

import com.tencent.ysdk.framework.request.HttpResponse;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.util.JsonWrapper;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxItem;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's messages by message id, and the pay info that comes with them.
 */
public class MsgBoxResponse extends HttpResponse {
    public HashMap<String, MsgBoxItem> messages = new HashMap<String, MsgBoxItem>();
    public boolean payFlag;
    public String payInfo = "";

    @Override
    public void onResponse(JsonWrapper data) {
        parseCommonFields(data);
        // On a non-zero ret the fields keep their defaults: no messages, payFlag false and payInfo
        // empty.
        if (ret != 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data.toString());
            payFlag = json.optBoolean("pay_flag");
            payInfo = json.optString("pay_info");
            JSONArray list = json.optJSONArray("messages");
            for (int i = 0; list != null && i < list.length(); i++) {
                MsgBoxItem item = MsgBoxManager.parseItem(list.getJSONObject(i));
                // Entries with the same message id overwrite each other, so the last one in the
                // list wins.
                messages.put(item.getMessageId(), item);
            }
        } catch (JSONException e) {
            DebugLog.warn("YSDK MSGBOX", "bad messages: " + e);
            // Entries parsed before the failing one stay in the map, even though ret now marks the
            // reply as failed.
            ret = ERR_NO_RESPONSE;
        }
    }
}
