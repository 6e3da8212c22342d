/*
 * Downloads a share image off the UI thread, then hands it to the helper that matches the share
 * type. doInBackground fetches the response's image URL through the share module and reports the
 * outcome. onPostExecute then runs on the UI thread and routes the file to BBS, WX session or WX
 * timeline sharing, using the title and description stored on the listener.
 */
package com.tencent.ysdk.module.share.impl;

import android.os.AsyncTask;

import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.module.share.request.ShareImageResponse;

import java.io.File;
import java.io.IOException;

class ShareImageDownloadTask extends AsyncTask {

    final ShareImageResponse response;
    /**
     * Written in doInBackground and read in onPostExecute; it stays null when the download throws.
     */
    File downloadedFile;
    final ShareModule.UploadListener uploadListener;

    ShareImageDownloadTask(ShareModule.UploadListener uploadListener, ShareImageResponse response) {
        this.uploadListener = uploadListener;
        this.response = response;
        // hotfix marker reference
        Class fixClass = Fix.class;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            downloadedFile = uploadListener.shareModule.downloadImage(response.imageUrl);
            uploadListener.shareModule.reportShareApi(0, "0", "", "requestWX_Download_Image");
        } catch (IOException e) {
            e.printStackTrace();
            uploadListener.shareModule.reportShareApi(-1, "-1", "downloadImageError", "requestWX_Download_Image");
        }

        // This runs on success and failure alike, so the listener's temp file is always marked for
        // removal when the JVM exits.
        uploadListener.tempFile.deleteOnExit();
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A failed download ends the flow here with nothing shared, and a type other than these
        // three also falls through without action.
        if (downloadedFile != null && downloadedFile.exists()) {

            if (uploadListener.type == ShareRet.ShareType.BBS) {
                uploadListener.shareModule.bbsShareHelper.share(downloadedFile, uploadListener.title, uploadListener.description, "http://community.example/open/mobile/community/index.html#/edit?posttag=103&screenshot=1");
            } else if (uploadListener.type == ShareRet.ShareType.WXFriend) {
                uploadListener.shareModule.wxShareHelper.shareToWXSession(downloadedFile, uploadListener.title, uploadListener.description);
            } else if (uploadListener.type == ShareRet.ShareType.WXTimeLine) {
                uploadListener.shareModule.wxShareHelper.shareToWXTimeline(downloadedFile, uploadListener.title, uploadListener.description);
            }
        }
    }
}
