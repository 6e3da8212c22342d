/*
 * Gives the immersive icon version string through one shared instance, created when the class
 * loads. The value never changes.
 */
package com.tencent.ysdk.module.immersiveicon;

public class ImmersiveIconApi {
    public static final String ICON_VERSION = "YSDK_IMMERSIVE_ICON_1";
    private static final ImmersiveIconApi instance = new ImmersiveIconApi();

    public static ImmersiveIconApi getInstance() {
        return instance;
    }

    /** Sent as icon_version with the immersive icon menu request. */
    public String getIconVersion() {
        return ICON_VERSION;
    }
}
