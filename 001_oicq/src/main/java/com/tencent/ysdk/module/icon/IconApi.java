/*
 * One shared instance answers the fixed icon version string.
 */
package com.tencent.ysdk.module.icon;

public class IconApi {
    public static final String ICON_VERSION = "YSDK_ICON_1";
    private static final IconApi instance = new IconApi();

    public static IconApi getInstance() {
        return instance;
    }

    /** Sent as icon_version with every icon report. */
    public String getIconVersion() {
        return ICON_VERSION;
    }
}
