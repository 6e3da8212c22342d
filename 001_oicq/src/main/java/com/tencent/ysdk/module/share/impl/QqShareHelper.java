/*
 * Shares one link to QQ or to Qzone through the Tencent SDK. Each method packs the title, summary
 * and URL into a Bundle on the calling thread. It then posts a task to TaskRunner that hands the
 * bundle, the current activity and the shared UI listener to the SDK. Results from both paths
 * therefore reach the same listener.
 */
package com.tencent.ysdk.module.share.impl;

import android.os.Bundle;

import com.tencent.tauth.Tencent;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.apk.ApkUtil;
import com.tencent.ysdk.libware.thread.TaskRunner;

import java.util.ArrayList;

public class QqShareHelper {

    /**
     * The caller supplies this SDK entry point, and only the posted tasks use it.
     */
    private Tencent tencent;

    private ShareModule.QqUiListener listener;

    public QqShareHelper(Tencent tencent, ShareModule.QqUiListener listener) {
        this.tencent = tencent;
        this.listener = listener;
        // hotfix marker reference
        Class fixClass = Fix.class;
    }

    public void shareToQQ(final String url, final String title,
                          final String summary) {

        // Each call builds its own bundle, so a second call before the posted task runs does not
        // change what this one sends.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        // Here the one URL serves as both the image and the link target. The Qzone variant instead
        // wraps it in a one-item list under the same key.
        params.putString("imageUrl", url);
        params.putString("targetUrl", url);
        params.putString("appName", ApkUtil.getAppName(YsdkManager.getInstance().getContext()));
        TaskRunner.getInstance().post(new Runnable() {
            {
                // hotfix marker reference
                Class fixClass = Fix.class;
            }

            @Override
            public void run() {
                // The activity is looked up when the task runs, not when shareToQQ was called, so
                // it is whichever activity is current at that moment.
                tencent.shareToQQ(YsdkManager.getInstance().getActivity(), params, listener);
            }
        });
    }

    public void shareToQzone(final String url, final String title,
                             final String summary) {


        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(url);
        // Unlike shareToQQ, the Qzone bundle carries no appName.
        params.putStringArrayList("imageUrl", imageUrls);
        TaskRunner.getInstance().post(new Runnable() {
            {
                // hotfix marker reference
                Class fixClass = Fix.class;
            }

            @Override
            public void run() {
                tencent.shareToQzone(YsdkManager.getInstance().getActivity(), params, listener);
            }
        });
    }

}
