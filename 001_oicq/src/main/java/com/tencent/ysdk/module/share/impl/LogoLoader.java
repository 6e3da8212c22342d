/*
 * Fetches the share panel's BBS logo on a background thread and puts it on the panel. It builds
 * the query URL from the configured service base, the icon query path and the app id, then decodes
 * the response into a bitmap. On success it stores the bitmap on the panel and posts the icon
 * change to the BBS button's UI thread.
 */
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.ui.DisplayUtil;

import java.io.InputStream;
import java.net.URL;

class LogoLoader implements Runnable {

    /**
     * This is the panel whose cached bitmap and BBS button this loader writes. SharePanel.loadLogo
     * starts a loader only while that cache is null.
     */
    final SharePanel panel;

    LogoLoader(SharePanel panel) {
        this.panel = panel;
        // hotfix marker reference
        Class fixClass = Fix.class;
    }

    @Override
    public void run() {
        try (InputStream in = new URL(Config.readConfig("YSDK_URL", "") + "/iconshare/query_icon_logo/?appid="
                + YsdkManager.getInstance().getAppId()).openStream()) {
            Bitmap logoBitmap = BitmapFactory.decodeStream(in);
            // A null decode or any exception leaves the cache empty, so the next show starts
            // another download.
            if (logoBitmap != null) {
                // The bitmap is stored before posting so that the posted task and later show
                // calls read the same one.
                panel.logoBitmap = logoBitmap;
                // View.post moves the drawable change onto the UI thread, because run itself
                // executes on the worker thread.
                panel.bbsButton.post(new Runnable() {
                    {
                        // hotfix marker reference
                        Class fixClass = Fix.class;
                    }

                    @Override
                    public void run() {
                        Drawable drawable = new BitmapDrawable(panel.logoBitmap);
                        // The 54 dp size matches the size that adjustButtonIcons and loadLogo give
                        // every panel icon.
                        int iconSize = DisplayUtil.dip2px(panel.bbsButton.getContext(), 54);
                        Rect bounds = new Rect(0, 0, iconSize, iconSize);
                        drawable.setBounds(bounds);
                        panel.bbsButton.setCompoundDrawables(null, drawable, null, null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
