/*
 * Keeps one viewer per Context and at most one picture window. show removes any earlier window,
 * adds a black full-screen ImageView over the context's window, then downloads and decodes the
 * chosen URL on a TaskRunner thread and sets the bitmap via view.post. A tap on the view calls
 * dismiss, which removes the window, while shownUrl keeps the last URL shown.
 */
package com.tencent.ysdk.framework.web.browser.extention.fullscreenpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.thread.TaskRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows one picture of a page full screen over the game; a tap closes it.
 */
public class FullscreenPicViewer {
    private static FullscreenPicViewer instance;
    private final Context context;
    private ImageView pictureView;
    private String shownUrl;

    private FullscreenPicViewer(Context context) {
        this.context = context;
    }

    public static synchronized FullscreenPicViewer getInstance(Context context) {
        // A different Context, compared by reference, makes a new instance.
        if (instance == null || instance.context != context) {
            instance = new FullscreenPicViewer(context);
        }
        return instance;
    }

    public String getShownUrl() {
        return shownUrl;
    }

    public void show(ArrayList<String> urls, int position) {
        // An out-of-range position, including any position in an empty list, only logs and leaves
        // the current picture in place.
        if (position < 0 || position >= urls.size()) {
            DebugLog.warn("YSDK_WEB", "no picture at " + position);
            return;
        }
        // Removes the previous picture window before the new one is added.
        dismiss();
        shownUrl = urls.get(position);
        final ImageView view = new ImageView(context);
        view.setBackgroundColor(Color.BLACK);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A sub-window type, full size and translucent, so it lies over the context's window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FIRST_SUB_WINDOW);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        windowManager().addView(view, params);
        pictureView = view;
        // Copied so the download fetches this call's picture even if show is called again in the
        // meantime.
        final String url = shownUrl;
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // A stream that does not decode gives null and leaves the black view empty; if
                    // the viewer was dismissed first, the bitmap goes to the detached view.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    DebugLog.warn("YSDK_WEB", "picture not loaded: " + e);
                }
            }
        });
    }

    public void dismiss() {
        // Only an attached view is removed, so calling dismiss twice, or before show, does nothing
        // more.
        if (pictureView != null && pictureView.getParent() != null) {
            windowManager().removeView(pictureView);
        }
        pictureView = null;
    }

    private WindowManager windowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
