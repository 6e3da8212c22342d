/*
 * Tests the request layer against the backend from SdkTestBase: a profile request round trip,
 * error and no-server results, login listener dispatch, and a stat report's body. fetch sends a
 * request and blocks in waitFor until one of its handlers stores a response.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.framework.request.HttpRequest;
import com.tencent.ysdk.framework.request.HttpResponse;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.libware.util.JsonWrapper;
import com.tencent.ysdk.module.stat.StatManager;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestLayerTest extends SdkTestBase {
    /**
     * Only parses the common fields, so ret is all these tests check.
     */
    static class ProfileResponse extends HttpResponse {

        @Override
        public void onResponse(JsonWrapper data) {
            parseCommonFields(data);
        }
    }

    private static ProfileResponse fetch(final String url) throws InterruptedException {
        // A one-element array lets the anonymous request store its answer, because a captured
        // local must be effectively final.
        final ProfileResponse[] answer = new ProfileResponse[1];
        RequestManager.getInstance().sendRequest(new HttpRequest("/user/profile") {
            @Override
            protected String buildParams() {
                // A null url means the default profile query for p1; any other value is used as
                // the whole URL.
                return url == null ? getUrl() + "?openid=p1" : url;
            }

            @Override
            protected void onResponseJson(int code, JsonWrapper json) {
                ProfileResponse response = new ProfileResponse();
                response.parseJson(code, json);
                answer[0] = response;
            }

            @Override
            protected void onResponseText(int code, String text) {
                ProfileResponse response = new ProfileResponse();
                response.parseText(code, text);
                answer[0] = response;
            }
        });
        // Both handlers fill answer, so the wait ends on a JSON reply or a text reply alike.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void requestRoundTripsThroughTheBackend() throws Exception {
        backend.addProfile("p1", "Player", "http://pic");
        assertEquals(0, fetch(null).ret);
        assertTrue(backend.requests.get(0).startsWith("/user/profile?openid=p1"));
    }

    @Test
    public void errorRetAndSilentServerReachTheCaller() throws Exception {
        // With no profile added, the backend answers with ret -1. After stop, the caller still
        // gets a response, with ERR_NO_RESPONSE.
        assertEquals(-1, fetch(null).ret);
        backend.stop();
        ProfileResponse none = fetch(null);
        assertEquals(HttpResponse.ERR_NO_RESPONSE, none.ret);
    }

    @Test
    public void everyInnerLoginListenerHearsALogin() {
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        // The interface has one method, so lambdas serve as listeners. UserApi offers no removal,
        // so these stay registered for the later tests.
        UserApi.setUserInnerLoginListener(ret -> heard.add("a:" + ret.open_id));
        UserApi.setUserInnerLoginListener(ret -> heard.add("b:" + ret.open_id));
        UserLoginRet ret = login("p9");
        assertTrue(heard.contains("a:p9") && heard.contains("b:p9"));
        assertEquals(ret, UserApi.getInstance().getLoginRecord());
    }

    @Test
    public void statReportReachesTheBackendWithItsFields() throws Exception {
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("k", "v");
        // The arguments are event EVT, flag 3, action act, platform 2, user u1, the params map,
        // timestamp 1234 and realTime true; the assertions read them back from the posted JSON
        // body.
        StatManager.reportEvent("EVT", 3, "act", 2, "u1", params, 1234L, true);
        waitFor(() -> !backend.statEvents.isEmpty());
        JSONObject event = new JSONObject(backend.statEvents.get(0));
        assertEquals("EVT", event.getString("event"));
        assertEquals(3, event.getInt("flag"));
        assertEquals("u1", event.getString("userId"));
        assertEquals(1234L, event.getLong("timestamp"));
        assertEquals("v", event.getJSONObject("params").getString("k"));
    }
}
