/*
 * Downloads a message item's background picture on a worker thread and shows it in the banner of
 * the given ForcePopView; the slow decoding stays off the UI thread, and only the finished bitmap
 * is posted back to the view's own thread.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import java.io.InputStream;
import java.net.URL;

class BannerLoader implements Runnable {
    final MsgBoxItem  item;
    final ForcePopView popView;

    BannerLoader(ForcePopView popView, MsgBoxItem item) {
        this.popView = popView;
        this.item = item;
        Class fixClass = Fix.class;
    }

    @Override
    public void run() {
        try (InputStream in = new URL(item.getBgPicUrl()).openStream()) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A stream that can't be decoded as an image gives null, and the banner is then left
            // unchanged; URL or read errors are caught below and only printed.
            if (bitmap != null) {
                popView.bannerView.post(new Runnable() {
                    {
                        Class fixClass = Fix.class;
                    }

                    @Override
                    public void run() {
                        popView.bannerView.setImageBitmap(bitmap);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
