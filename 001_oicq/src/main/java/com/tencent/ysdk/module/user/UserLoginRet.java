/*
 * Carries a login result as public fields. ret and flag start at -1, so a result never filled in
 * reads as failed; the strings start empty.
 */
package com.tencent.ysdk.module.user;

import java.io.Serializable;

/**
 * A login result: ret and flag are 0 on success; loginType 0 and 1 are logins, 3 a logout.
 */
public class UserLoginRet implements Serializable {
    public int ret = -1;
    public int flag = -1;
    public int platform = 0;
    public String open_id = "";
    public int loginType = 0;
    public String accessToken = "";
    public String payToken = "";

    public int getLoginType() {
        return loginType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
