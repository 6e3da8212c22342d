/*
 * Holds one menu entry's text, jump link and red point data as plain fields with getters and
 * setters, and does no checking of its own.
 */
package com.tencent.ysdk.module.immersiveicon.impl;

/**
 * One entry of the immersive icon menu.
 */
public class ImmersiveIconMenuItem {
    /**
     * desc and jumpUrl start as empty strings, while redPointId and redPointLastTs start as null
     * and hasRedPoint as false until they are set.
     */
    private String desc = "";
    private String jumpUrl = "";
    private boolean hasRedPoint;
    private String redPointId;
    private String redPointLastTs;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean hasRedPoint() {
        return hasRedPoint;
    }

    public void setHasRedPoint(boolean hasRedPoint) {
        this.hasRedPoint = hasRedPoint;
    }

    public String getRedPointId() {
        return redPointId;
    }

    public void setRedPointId(String redPointId) {
        this.redPointId = redPointId;
    }

    public String getRedPointLastTs() {
        return redPointLastTs;
    }

    public void setRedPointLastTs(String redPointLastTs) {
        this.redPointLastTs = redPointLastTs;
    }
}
