/*
 * Receives every login result that UserApi.onLogin passes on.
 */
package com.tencent.ysdk.module.user;

public interface UserInnerLoginListener {
    void onUserLogin(UserLoginRet ret);
}
