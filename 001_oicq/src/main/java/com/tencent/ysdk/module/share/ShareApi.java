/*
 * Declares the share operations the game calls: sharing a bitmap with a title, description and
 * extra info to a chosen target, and sharing a screen capture. It also declares the calls that
 * pass in the capturer, the callback, WeChat answers and Activity results.
 */
package com.tencent.ysdk.module.share;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * The share module's interface; getInstance() gives the module registered as "share".
 */
public interface ShareApi {
    static ShareApi getInstance() {
        // The module registered under the name share must implement this interface, or the cast
        // throws ClassCastException.
        return (ShareApi) ModuleManager.getInstance().getModule("share");
    }

    void share(Bitmap bitmap, String title, String description, String extInfo);

    void shareToQqFriend(Bitmap bitmap, String title, String description, String extInfo);

    void shareToQZone(Bitmap bitmap, String title, String description, String extInfo);

    void shareToWxFriend(Bitmap bitmap, String title, String description, String extInfo);

    void shareToWxTimeline(Bitmap bitmap, String title, String description, String extInfo);

    void shareScreenCapture();

    void setScreenCapturer(IScreenImageCapturer capturer);

    void setCallBack(ShareCallBack callBack);

    void handleWxResponse(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
