/*
 * Shares an image file to a WX chat or to the WX timeline through the WX open SDK. Both public
 * methods decode the file as RGB_565 and scale a thumbnail so its longer side is near 150 px. They
 * PNG-encode the thumbnail and send a SendMessageToWX request; the two requests differ only in
 * scene. A file that fails to decode is logged, and nothing is sent.
 */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.file.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WxShareHelper {

    /**
     * The caller supplies this SDK handle, and this class only calls sendReq on it.
     */
    private IWXAPI wxApi;

    public WxShareHelper(IWXAPI wxApi) {
        this.wxApi = wxApi;
        // hotfix marker reference
        Class fixClass = Fix.class;
    }

    public void shareToWXSession(File imageFile, String title, String description) {

        Bitmap bitmap = loadBitmap(imageFile);
        if (bitmap == null) {
            DebugLog.error("YSDK_SHARE", "cannot decode " + imageFile);
            return;
        }

        int thumbSize = 150;
        int width, height;
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        // 按比例压缩到合适尺寸
        float scale;
        if (originWidth > originHeight) {
            // The division is between ints, so the factor is truncated before it becomes a float.
            // For example, 1200x800 gives 1200 / 150 = 8 and a 150x100 thumbnail, while 400x900
            // gives 900 / 150 = 6 and a 66x150 thumbnail.
            scale = originWidth / thumbSize;
        } else {
            scale = originHeight / thumbSize;
        }
        // A factor of 1 or less keeps the original size. For example, 250x200 gives 250 / 150 = 1,
        // so the thumbnail stays 250x200.
        if (scale > 1) {
            width = (int) (originWidth / scale);
            height = (int) (originHeight / scale);
        } else {
            width = originWidth;
            height = originHeight;
        }


        // The image object is created before the recycle below, because a recycled bitmap can no
        // longer be read.
        WXImageObject imageObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        msg.title = title;
        msg.description = description;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, width, height,
                true);
        bitmap.recycle();
        msg.thumbData = compressThumb(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareModule.WXSharePrefix + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);

    }

    public void shareToWXTimeline(File imageFile, String title,
                                  String description) {

        Bitmap bitmap = loadBitmap(imageFile);
        if (bitmap == null) {
            DebugLog.error("YSDK_SHARE", "cannot decode " + imageFile);
            return;
        }
        int thumbSize = 150;
        int width, height;
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        // 按比例压缩到合适尺寸
        float scale;
        if (originWidth > originHeight) {
            scale = originWidth / thumbSize;
        } else {
            scale = originHeight / thumbSize;
        }
        if (scale > 1) {
            width = (int) (originWidth / scale);
            height = (int) (originHeight / scale);
        } else {
            width = originWidth;
            height = originHeight;
        }
        WXImageObject imageObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();

        msg.mediaObject = imageObj;
        msg.title = title;
        msg.description = description;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, width, height,
                true);
        bitmap.recycle();
        msg.thumbData = compressThumb(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = ShareModule.WXSharePrefix + System.currentTimeMillis();
        req.message = msg;
        // The scene is the only difference from shareToWXSession.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        wxApi.sendReq(req);
    }

    /**
     * Encodes the thumbnail as PNG, a lossless format that ignores the quality value. It also
     * recycles the bitmap it is given, so callers must not use that bitmap afterward.
     */
    private byte[] compressThumb(Bitmap bmp) {
        byte[] result = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bmp.recycle();

        result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private Bitmap loadBitmap(File file) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of the default
        // ARGB_8888, so transparent areas lose their transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // decodeFile returns null for a missing or undecodable file, and both share methods check
        // for that null.
        bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        return bitmap;
    }
}
