/*
 * Receives the result of UserApi.queryUserInfo, whether it succeeded or failed.
 */
package com.tencent.ysdk.module.user;

public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet relationRet);
}
