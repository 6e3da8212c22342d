/*
 * Stand-in for the QQ SDK (social share and sign-in are not rebuilt here). It keeps each share it
 * is asked for, and gives a share's outcome, as the activity result brings it, to the listener:
 * RESULT_OK completes, RESULT_CANCELED cancels, any other code is an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    /** Each share asked for, in order: the bundle with "target" set to "qq" or "qzone". */
    public static final List<Bundle> shares = new ArrayList<Bundle>();
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        keep(params, "qq");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        keep(params, "qzone");
    }

    private static void keep(Bundle params, String target) {
        Bundle share = new Bundle(params);
        share.putString("target", target);
        synchronized (shares) {
            shares.add(share);
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            String message = data == null ? null : data.getStringExtra("error_message");
            String detail = data == null ? null : data.getStringExtra("error_detail");
            listener.onError(new UiError(resultCode, message, detail));
        }
        return true;
    }
}
