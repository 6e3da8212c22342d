/*
 * Lists every installed package as a LocalApkInfo, copying name, version code and version name out
 * of the package manager's PackageInfo entries.
 */
package com.tencent.ysdk.libware.apk;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps installed on the device.
 */
public class LocalApkScanner {
    private final Context context;

    public LocalApkScanner(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public List<LocalApkInfo> scan(Context scanContext) {
        List<LocalApkInfo> apks = new ArrayList<LocalApkInfo>();
        // A null scanContext falls back to the context given to the constructor; flag 0 asks for
        // no extra package details.
        for (PackageInfo info : (scanContext == null ? context : scanContext).getPackageManager().getInstalledPackages(0)) {
            LocalApkInfo apk = new LocalApkInfo();
            apk.packageName = info.packageName;
            apk.versionCode = info.versionCode;
            apk.versionName = info.versionName;
            apks.add(apk);
        }
        return apks;
    }
}
