/*
 * Keeps one login record and a static list of inner login listeners. onLogin replaces the record
 * and then passes the same result to each listener. getLoginRecord returns whatever was stored
 * last, starting with a default whose ret is -1. queryUserInfo builds its request from that record
 * and reports the profile through a UserRelationListener.
 */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.HttpRequest;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.util.JsonWrapper;
import com.tencent.ysdk.libware.util.UrlParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The logged-in user. Sign-in (QQ, WeChat) hands its result to onLogin, which keeps it as the
 * login record and tells every inner login listener.
 */
public class UserApi {
    private static final UserApi instance = new UserApi();
    /**
     * Guarded by synchronizing on the list itself. The same listener can be added twice and is
     * then called twice, and no method here removes one.
     */
    private static final List<UserInnerLoginListener> listeners = new ArrayList<UserInnerLoginListener>();
    private UserLoginRet loginRecord = new UserLoginRet();

    private UserApi() {
        Class fixClass = Fix.class;
    }

    public static UserApi getInstance() {
        return instance;
    }

    public static void setUserInnerLoginListener(UserInnerLoginListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void onLogin(UserLoginRet ret) {
        // The record is stored before the listeners run, so a listener that calls getLoginRecord
        // sees the new login.
        loginRecord = ret;
        List<UserInnerLoginListener> current;
        synchronized (listeners) {
            // Listeners run on a copy taken under the lock and are called outside it, so one can
            // register another without a ConcurrentModificationException. A listener added during
            // the calls first hears the next login.
            current = new ArrayList<UserInnerLoginListener>(listeners);
        }
        for (UserInnerLoginListener listener : current) {
            listener.onUserLogin(ret);
        }
    }

    public UserLoginRet getLoginRecord() {
        return loginRecord;
    }

    public String getRegisterChannelId() {
        return YsdkManager.getInstance().getChannelId();
    }

    /** Asks the backend for the logged-in user's profile; the answer reaches the listener. */
    public void queryUserInfo(final ePlatform platform, final UserRelationListener listener) {
        // The open id is fixed when the query is made, while the access token is read from the
        // record when the URL is built.
        final String openId = loginRecord.open_id;
        RequestManager.getInstance().sendRequest(new HttpRequest("/user/profile") {
            @Override
            protected String buildParams() {
                return getUrl() + "?access_token=" + UrlParamUtil.encode(loginRecord.getAccessToken())
                        + buildCommonParams(platform, openId);
            }

            @Override
            protected void onResponseJson(int code, JsonWrapper json) {
                UserRelationRet relationRet = new UserRelationRet();
                relationRet.ret = json.getInt("ret", -1);
                try {
                    JSONObject profile = json.getJSONObject("profile");
                    PersonInfo person = new PersonInfo();
                    // If the profile has no openid, the queried open id is used.
                    person.openId = profile.optString("openid", openId);
                    person.nickName = profile.optString("nickname");
                    person.pictureMiddle = profile.optString("picture");
                    relationRet.persons.add(person);
                } catch (Exception e) {
                    // A profile that cannot be read turns a ret of 0 into -1 but keeps a server
                    // error code as it is. The person list stays empty.
                    relationRet.ret = relationRet.ret == 0 ? -1 : relationRet.ret;
                }
                listener.OnRelationNotify(relationRet);
            }

            @Override
            protected void onResponseText(int code, String text) {
                // A text reply gives the listener a default result: ret -1 and no persons.
                listener.OnRelationNotify(new UserRelationRet());
            }
        });
    }
}
