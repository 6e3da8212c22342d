package com.tencent.ysdk.module.icon.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.web.jsbridge.YYBJsBridgeProxy;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingItem;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingMenuModel;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingMenuView;
import com.tencent.ysdk.module.share.impl.ShareRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Opens the SDK's web panel over the game, with the page bridge on its web view, and the floating
 * menu whose items open their pages in that panel.
 */
public class IconController {
    private static IconController instance;
    private String url;
    private WebView webView;
    private YYBJsBridgeProxy proxy;
    private FloatingMenuView menuView;
    private int iconX = 0;

    private IconController() {
        Class fixClass = Fix.class;
    }

    public static synchronized IconController getInstance() {
        if (instance == null) {
            instance = new IconController();
        }
        return instance;
    }

    public IconController withUrl(String pageUrl) {
        url = pageUrl;
        return this;
    }

    /** Opens the panel at the URL given to withUrl; the request, when there is one, is the page's share. */
    public void open(ShareRequest request) {
        Activity activity = YsdkManager.getInstance().getActivity();
        if (webView == null) {
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            proxy = new YYBJsBridgeProxy(webView, activity);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String loading) {
                    if (loading.startsWith("jsb://")) {
                        proxy.invoke(loading);
                        return true;
                    }
                    return false;
                }
            });
            windowManager().addView(webView, panelParams(false));
        }
        proxy.regShareManagerBBS(request);
        webView.loadUrl(url);
    }

    public void openUrl(String pageUrl) {
        withUrl(pageUrl).open(null);
    }

    public void close() {
        if (webView != null) {
            windowManager().removeView(webView);
            webView.destroy();
            webView = null;
            proxy = null;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public YYBJsBridgeProxy getProxy() {
        return proxy;
    }

    public void setFullScreen(boolean fullScreen) {
        if (webView != null) {
            windowManager().updateViewLayout(webView, panelParams(fullScreen));
        }
    }

    /** Normal size is the screen's right three quarters; full screen is all of it. */
    private WindowManager.LayoutParams panelParams(boolean fullScreen) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FIRST_SUB_WINDOW);
        params.width = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : getScreenWidth() * 3 / 4;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.format = PixelFormat.TRANSLUCENT;
        return params;
    }

    /** Opens the floating menu for the items of the menu's JSON array. */
    public void openMenu(String menuJson) {
        List<FloatingItem> items = new ArrayList<FloatingItem>();
        try {
            JSONArray array = new JSONArray(menuJson);
            for (int i = 0; i < array.length(); i++) {
                items.add(new FloatingItem(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            DebugLog.error("YSDK_ICON", "bad menu: " + e);
            return;
        }
        FloatingMenuModel.getInstance().setItems(items);
        closeMenu();
        menuView = new FloatingMenuView(YsdkManager.getInstance().getActivity());
        menuView.setOnTouchListener(menuView);
        menuView.setFocusableInTouchMode(true);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FIRST_SUB_WINDOW);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.format = PixelFormat.TRANSLUCENT;
        windowManager().addView(menuView, params);
        menuView.requestFocus();
        menuView.refresh();
        menuView.slideMenu(true);
        FloatingMenuModel.getInstance().setOpened(true);
    }

    public FloatingMenuView getMenuView() {
        return menuView;
    }

    public void closeMenu() {
        if (menuView != null) {
            View view = menuView;
            menuView = null;
            if (view.getParent() != null) {
                windowManager().removeView(view);
            }
        }
        FloatingMenuModel.getInstance().setOpened(false);
    }

    /** The floating icon's x; it sits at the left edge unless moved. */
    public int getIconX() {
        return iconX;
    }

    public int getScreenWidth() {
        return DisplayUtil.getScreenWidth(YsdkManager.getInstance().getActivity());
    }

    /** Puts the icon back at the given x, or at the left edge for null. */
    public void reset(Integer x) {
        iconX = x == null ? 0 : x;
    }

    public void onResume() {
        if (proxy != null) {
            proxy.onResume();
        }
    }

    public void onPause() {
        if (proxy != null) {
            proxy.onPause();
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) YsdkManager.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
    }
}
