/*
 * Stand-in for the payment SDK's request base: the fields that the Unity bridge fills.
 */
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String zoneId;
    public String sessionId;
    public String sessionType;
    public String pf;
    public String pfKey;
    public String saveValue;
    public String acctType;
    public String reserv;
    public boolean isCanChange;
    public byte[] resData;
    public int resId;
    public int mallType;
    public String h5Url;
    public int gameLogo;
    public MPInfo mpInfo = new MPInfo();
    public ExtendInfo extendInfo = new ExtendInfo();

    public static class MPInfo {
        public String payChannel;
        public String extras;
        public String discountType;
        public String discountUrl;
        public String discoutId;
        public String drmInfo;
    }

    public static class ExtendInfo {
        public String unit;
        public boolean isShowNum;
        public boolean isShowListOtherNum;
    }
}
