/*
 * Result of one share, passed to ShareCallBack. retCode is SUCCESS (7000), a WeChat code from 7001
 * to 7006, a QQ code (8001 or 8002) or a community code (8003 or 8004), alongside retMsg, the
 * channel, extInfo and the screenshot flag.
 */
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
    public static int SUCCESS = 7000;

    public static int ERR_WX_ERR_USER_CANCEL = 7001;
    public static int ERR_WX_ERR_AUTH_DENIED = 7002;
    public static int ERR_WX_ERR_SENT_FAILED = 7003;
    public static int ERR_WX_ERR_UNSUPPORT = 7004;
    public static int ERR_WX_ERR_ERR_COMM = 7005;
    public static int ERR_WX_ERR_UNKNOWN = 7006;

    public static int ERR_QQ_ERR_USER_CANCEL = 8001;
    public static int ERR_QQ_ERR_COMM = 8002;

    public static int ERR_BBS_USER_CANCEL = 8003;
    public static int ERR_BBS_ERR_COMM = 8004;

    /**
     * ShareModule records the channel with the five plain constants; screenshot shares are marked
     * by isFromCap instead.
     */
    public static enum ShareType {
        WXFriend_Screen_Capture, WXTimeLine_Screen_Capture, QQFriend_Screen_Capture, QZone_Screen_Capture, WXFriend, WXTimeLine, QQFriend, QZone,BBS,

    }

    public int retCode;
    public String retMsg;
    /**扩展信息*/
    public String extInfo;

    /**分享渠道*/
    public ShareType shareType;

    /**是否是截屏分享*/
    public boolean isFromCap;

}
