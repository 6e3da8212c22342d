/*
 * Plain holder for one installed package's name, version code and version name.
 */
package com.tencent.ysdk.libware.apk;

public class LocalApkInfo {
    public String packageName;
    public int versionCode;
    public String versionName;
}
