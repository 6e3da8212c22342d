/*
 * Creates the QQ SDK object lazily on the first getInstance call, under a lock, and returns the
 * same one afterwards. YsdkManager must already hold the app id and application context by then.
 */
package com.tencent.ysdk.module.user.impl.qq;

import com.tencent.tauth.Tencent;
import com.tencent.ysdk.framework.YsdkManager;

/**
 * Holds the QQ SDK's object for the app id in the settings.
 */
public class QQUserManager {
    private static QQUserManager instance;
    private final Tencent tencent;

    private QQUserManager() {
        YsdkManager manager = YsdkManager.getInstance();
        tencent = Tencent.createInstance(manager.getAppId(), manager.getApplicationContext());
    }

    public static synchronized QQUserManager getInstance() {
        if (instance == null) {
            instance = new QQUserManager();
        }
        return instance;
    }

    public Tencent getTencent() {
        return tencent;
    }
}
