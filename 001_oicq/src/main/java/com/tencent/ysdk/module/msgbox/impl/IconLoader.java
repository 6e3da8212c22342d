/*
 * Fetches a TipsView's icon on a background thread: it opens the view's iconUrl, decodes it to a
 * bitmap, and posts the result to the icon view so the image is set on that view's thread.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.ysdk.framework.hotfix.impl.Fix;

import java.io.InputStream;
import java.net.URL;

class IconLoader implements Runnable {
    final TipsView  tipsView;

    IconLoader(TipsView tipsView) {
        this.tipsView = tipsView;
        Class fixClass = Fix.class;
    }

    @Override
    public void run() {
        // iconUrl is read when the thread runs, so it must be set before the loader starts;
        // failures are only printed.
        try (InputStream in = new URL(tipsView.iconUrl).openStream()) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                tipsView.iconView.post(new Runnable() {
                    {
                        Class fixClass = Fix.class;
                    }

                    @Override
                    public void run() {
                        tipsView.iconView.setImageBitmap(bitmap);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
