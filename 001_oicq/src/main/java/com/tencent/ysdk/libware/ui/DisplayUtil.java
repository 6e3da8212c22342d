/*
 * Converts sizes and reads the screen width from the current display metrics.
 */
package com.tencent.ysdk.libware.ui;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dip at density 2.75 is
        // 27.5, plus 0.5 is 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
