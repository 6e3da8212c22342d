/*
 * Reads device ids, screen size and storage sizes from Android system services; no method shares
 * state with another. Id lookups catch RuntimeException and turn a null answer into "", so a
 * missing permission or service gives an empty string. The storage methods go through available
 * and total, which return 0 when StatFs fails.
 */
package com.tencent.ysdk.libware.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * The device's ids, screen and storage, read from Android. Where Android won't give a value to
 * this app, the answer is empty ("" or 0) instead of an exception, so the page still gets the rest.
 */
public class DeviceIds {
    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The android id kept on the external storage, if the app left one there. */
    public static String getAndroidIdSdCard(Context context) {
        try {
            File file = new File(context.getExternalFilesDir(null), "android_id");
            // Reads the whole file as text in the platform default charset and trims surrounding
            // whitespace. A missing file gives "", and any exception, I/O errors included, also
            // gives "" because the catch is for Exception.
            return file.isFile() ? new String(java.nio.file.Files.readAllBytes(file.toPath())).trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            // Without the phone-state permission these telephony calls throw SecurityException, a
            // RuntimeException, which the catch turns into "".
            String id = telephony(context).getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            String id = telephony(context).getSubscriberId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager or connection info raises NullPointerException, which the catch
            // also turns into "".
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** "width*height" in pixels. */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: widthPixels 1080 and heightPixels 2340 give "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static long getAvailableInternalStorage() {
        // Internal storage is measured on the data partition, in bytes.
        return available(Environment.getDataDirectory());
    }

    public static long getTotalInternalStorage() {
        return total(Environment.getDataDirectory());
    }

    public static long getAvailableExternalStorage() {
        // Only MEDIA_REMOVED counts as missing, so other unavailable states still reach StatFs,
        // and any failure there reads as 0.
        return isExternalStorageMissing() ? 0 : available(Environment.getExternalStorageDirectory());
    }

    public static long getTotalExternalStorage() {
        return isExternalStorageMissing() ? 0 : total(Environment.getExternalStorageDirectory());
    }

    public static boolean isExternalStorageMissing() {
        return Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState());
    }

    static long available(File dir) {
        try {
            // Available bytes are those usable by the app, which can be fewer than the free bytes
            // of the file system.
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long total(File dir) {
        try {
            return new StatFs(dir.getPath()).getTotalBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Both phone-id lookups fetch the service here on every call; nothing is cached.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
