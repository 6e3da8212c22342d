/*
 * Only the exact MEDIA_MOUNTED state counts as ready; read-only mounts do not.
 */
package com.tencent.ysdk.libware.file;

import android.os.Environment;

public class StorageInfo {
    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
