/*
 * Maps the platform numbers used in login results to constants, each with the package name that
 * YsdkManager.isInstalled checks; None and Guest carry no package.
 */
package com.tencent.ysdk.framework.common;

/**
 * The platforms a login result carries, and the app store (MyApp). Each knows its app's package.
 */
public enum ePlatform {
    None(0, null),
    QQ(1, "com.tencent.mobileqq"),
    WX(2, "com.tencent.mm"),
    MyApp(5, "com.tencent.android.qqdownloader"),
    Guest(7, null);

    private final int value;
    private final String packageName;

    ePlatform(int value, String packageName) {
        this.value = value;
        this.packageName = packageName;
    }

    public int val() {
        return value;
    }

    public String packageName() {
        return packageName;
    }

    /** The platform of that value; None for an unknown one. */
    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return None;
    }
}
