/*
 * Keeps one NetworkState object for the process and rebuilds its contents from the connectivity,
 * Wi-Fi and telephony services when refreshNetworkState runs. The refresh fills a fresh object
 * first and then copies each field into the kept one, so anyone holding the object from
 * getNetworkState sees the new values. getNetworkState only hands back the kept object and ignores
 * its context, so until the first refresh apn stays UN_DETECT.
 */
package com.tencent.ysdk.libware.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The network state, read on first need and again on each network change; refreshNetworkState
 * fills the kept object in place, so holders of it read the new state.
 */
public class DeviceInfo {
    private static NetworkState state = new NetworkState();

    public static synchronized NetworkState getNetworkState(Context context) {
        return state;
    }

    @SuppressWarnings("deprecation")
    public static synchronized NetworkState refreshNetworkState(Context context) {
        NetworkState fresh = new NetworkState();
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
            // No active network, or one not connected, counts as NO_NETWORK, and the mobile and
            // Wi-Fi fields keep their defaults.
            if (info == null || !info.isConnected()) {
                fresh.apn = NetworkType.NO_NETWORK;
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                fresh.apn = NetworkType.WIFI;
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                String bssid = wifi == null ? null : wifi.getConnectionInfo().getBSSID();
                fresh.wifiBssid = bssid == null ? "" : bssid;
            } else {
                // The extra info is upper-cased before matching. Example: "cmwap" becomes "CMWAP",
                // which apnOf maps to CMWAP, and it ends in WAP, so isWap is true.
                String extra = info.getExtraInfo() == null ? "" : info.getExtraInfo().toUpperCase(Locale.ROOT);
                fresh.apn = apnOf(extra, info.getSubtype());
                fresh.isWap = extra.endsWith("WAP");
                fresh.networkType = info.getSubtype();
            }
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephony == null ? null : telephony.getNetworkOperator();
            fresh.networkOperator = operator == null ? "" : operator;
        } catch (RuntimeException e) {
            // Fields already set in fresh before a failure stay and are still copied; only apn is
            // overwritten with UNKNOWN.
            fresh.apn = NetworkType.UNKNOWN;
        }
        // Copying field by field, rather than replacing state, keeps references handed out earlier
        // current.
        state.apn = fresh.apn;
        state.isWap = fresh.isWap;
        state.networkOperator = fresh.networkOperator;
        state.networkType = fresh.networkType;
        state.wifiBssid = fresh.wifiBssid;
        return state;
    }

    private static NetworkType apnOf(String extra, int subtype) {
        // Names are tried in this order with contains, and the first match wins. Extra info that
        // holds none of them falls through to the subtype.
        for (NetworkType type : new NetworkType[] {NetworkType.CMWAP, NetworkType.CMNET, NetworkType.UNIWAP,
                NetworkType.UNINET, NetworkType.CTWAP, NetworkType.CTNET}) {
            if (extra.contains(type.name())) {
                return type;
            }
        }
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return NetworkType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NET_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NET_5G;
            // Every other subtype, unknown ones included, counts as 3G.
            default:
                return NetworkType.NET_3G;
        }
    }

    /** 1 wifi, 2 mobile, 0 none or not yet known. */
    public static int getGroupNetType(Context context) {
        // Reads the kept state without refreshing it, so before any refresh apn is UN_DETECT and
        // the answer is 0.
        NetworkType apn = getNetworkState(context).apn;
        if (apn == NetworkType.WIFI) {
            return 1;
        }
        return apn == NetworkType.UN_DETECT || apn == NetworkType.NO_NETWORK || apn == NetworkType.UNKNOWN ? 0 : 2;
    }
}
