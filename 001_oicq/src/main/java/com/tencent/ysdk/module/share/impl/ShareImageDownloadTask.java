package com.tencent.ysdk.module.share.impl;

import android.os.AsyncTask;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the share image on a worker thread, then dispatches it by share type on the UI thread.
 */
class ShareImageDownloadTask extends AsyncTask {

    final com.tencent.ysdk.module.share.request.ShareImageResponse request;
    File downloadedFile;
    final ShareModule.UploadListener outer;

    ShareImageDownloadTask(ShareModule.UploadListener outer, com.tencent.ysdk.module.share.request.ShareImageResponse request) {
        this.outer = outer;
        this.request = request;
        // hotfix marker reference
        Class fixClass = Fix.class;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            downloadedFile = outer.shareModule.downloadImage(request.imageUrl);
            outer.shareModule.reportShareApi(0, "0", "", "requestWX_Download_Image");
        } catch (IOException e) {
            e.printStackTrace();
            outer.shareModule.reportShareApi(-1, "-1", "downloadImageError", "requestWX_Download_Image");
        }

        // This runs on both paths. The temp file is only removed when the process exits.
        outer.tempFile.deleteOnExit();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (downloadedFile != null && downloadedFile.exists()) {

            // Share types other than these three are ignored.
            if (outer.type == ShareRet.ShareType.BBS) {
                outer.shareModule.bbsShareHelper.share(downloadedFile, outer.title, outer.description, "http://community.example/open/mobile/community/index.html#/edit?posttag=103&screenshot=1");
            } else if (outer.type == ShareRet.ShareType.WXFriend) {
                outer.shareModule.wxShareHelper.shareToWXSession(downloadedFile, outer.title, outer.description);
            } else if (outer.type == ShareRet.ShareType.WXTimeLine) {
                outer.shareModule.wxShareHelper.shareToWXTimeline(downloadedFile, outer.title, outer.description);
            }
        }
    }
}
