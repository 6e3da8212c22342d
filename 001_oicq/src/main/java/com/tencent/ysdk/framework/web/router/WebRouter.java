/*
 * Hands a URL to whichever app Android picks for viewing it. A null or empty URL only logs a
 * warning under the YSDK_WEB tag.
 */
package com.tencent.ysdk.framework.web.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.util.EmptyCheck;

/**
 * Opens a URL for the user: an ACTION_VIEW intent hands it on to Android.
 */
public class WebRouter {
    public static void openUrl(Context context, String url) {
        if (EmptyCheck.isEmpty(url)) {
            DebugLog.warn("YSDK_WEB", "no url to open");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets startActivity work even when the context given is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
