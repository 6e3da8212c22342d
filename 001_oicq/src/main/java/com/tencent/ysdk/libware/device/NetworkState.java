/*
 * Fields of one network reading; apn starts as UN_DETECT and both strings start empty.
 */
package com.tencent.ysdk.libware.device;

public class NetworkState {
    public NetworkType apn = NetworkType.UN_DETECT;
    public boolean isWap;
    public String networkOperator = "";
    public int networkType;
    public String wifiBssid = "";
}
