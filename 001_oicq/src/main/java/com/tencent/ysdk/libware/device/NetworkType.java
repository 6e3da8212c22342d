/*
 * The six carrier-named constants also serve as the text DeviceInfo searches for in the extra
 * info.
 */
package com.tencent.ysdk.libware.device;

/**
 * The kind of network, as the page's apn field names it.
 */
public enum NetworkType {
    UN_DETECT, NO_NETWORK, WIFI, CMWAP, CMNET, UNIWAP, UNINET, CTWAP, CTNET, NET_2G, NET_3G, NET_4G, NET_5G, UNKNOWN
}
