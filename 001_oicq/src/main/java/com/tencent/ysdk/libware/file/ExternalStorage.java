/*
 * Builds the list of external storage dirs beyond the first that report MEDIA_MOUNTED, from the
 * app's own external files dirs. The size methods rebuild that list on every call and sum StatFs
 * byte counts over it. The context comes from YsdkManager, so it must be set before any call.
 */
package com.tencent.ysdk.libware.file;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.ysdk.framework.YsdkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Removable SD cards beside the primary external storage: the app's external dirs past the first
 * that are mounted.
 */
public class ExternalStorage {
    public static List<File> getExtSdCards() {
        List<File> cards = new ArrayList<File>();
        Context context = YsdkManager.getInstance().getApplicationContext();
        File[] dirs = context.getExternalFilesDirs(null);
        // Index 0 is the primary storage, so the loop starts at 1. Null entries stand for storage
        // that is unavailable right now and are skipped.
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                cards.add(dirs[i]);
            }
        }
        return cards;
    }

    public static long getAvailableSize() {
        long size = 0;
        for (File card : getExtSdCards()) {
            // With no card the sum stays 0; two cards with 8 and 4 GB free give 12 GB.
            size += new StatFs(card.getPath()).getAvailableBytes();
        }
        return size;
    }

    public static long getTotalSize() {
        long size = 0;
        for (File card : getExtSdCards()) {
            size += new StatFs(card.getPath()).getTotalBytes();
        }
        return size;
    }

    public static boolean isExtSdAvailable() {
        return !getExtSdCards().isEmpty();
    }
}
