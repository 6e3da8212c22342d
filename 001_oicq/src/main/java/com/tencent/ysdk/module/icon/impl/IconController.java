package com.tencent.ysdk.module.icon.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.web.jsbridge.YYBJsBridgeProxy;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.thread.TaskRunner;
import com.tencent.ysdk.libware.ui.DisplayUtil;
import com.tencent.ysdk.libware.ui.res.ResourceLookup;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingItem;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingMenuModel;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingMenuView;
import com.tencent.ysdk.module.icon.impl.floatingviews.MoveToRemoveView;
import com.tencent.ysdk.module.share.impl.ShareRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Opens the SDK's web panel over the game, with the page bridge on its web view, and shows the
 * floating icon and the floating menu whose items open their pages in that panel.
 */
public class IconController {
    /**
     * Made on the first getInstance call and kept for the life of the process.
     */
    private static IconController instance;
    /**
     * Set by withUrl and loaded by every open.
     */
    private String url;
    /**
     * Non-null while the panel is on the window; close clears it together with proxy.
     */
    private WebView webView;
    private YYBJsBridgeProxy proxy;
    private FloatingMenuView menuView;
    private View iconView;
    /**
     * Made along with iconView in showIcon; reset and the touch listener move the icon by changing
     * x and y here.
     */
    private WindowManager.LayoutParams iconParams;
    /**
     * Remove target, made on the first touch of the icon and then reused. Its dragging flag also
     * tells the listener whether a drag is under way.
     */
    private MoveToRemoveView removeView;
    /**
     * Last resting x of the icon. It is kept even after the icon is removed, so reset(null) shows
     * it there again.
     */
    private int iconX = 0;

    private IconController() {
        Class fixClass = Fix.class;
    }

    public static synchronized IconController getInstance() {
        // Synchronized so two first calls cannot build two instances.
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
        // Only the first open after construction or after close builds the web view; later opens
        // reuse it and just load again.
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
            // The panel first appears at normal size, not full screen.
            windowManager().addView(webView, panelParams(false));
        }
        // Every open hands its request to the bridge, null included.
        proxy.regShareRequestBBS(request);
        webView.loadUrl(url);
    }

    public void openUrl(String pageUrl) {
        withUrl(pageUrl).open(null);
    }

    /** Closes the panel on the main thread, where a web view may be destroyed. */
    public void close() {
        // The runnable goes to the main thread, so close may be called from a worker. A second
        // close does nothing, because by the time it runs webView is already null.
        TaskRunner.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    windowManager().removeView(webView);
                    webView.destroy();
                    webView = null;
                    proxy = null;
                }
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public YYBJsBridgeProxy getProxy() {
        return proxy;
    }

    public void setFullScreen(boolean fullScreen) {
        // Does nothing while no panel is showing; otherwise the panel gets new params in place,
        // without being removed.
        if (webView != null) {
            windowManager().updateViewLayout(webView, panelParams(fullScreen));
        }
    }

    /** Normal size is the screen's right three quarters; full screen is all of it. */
    private WindowManager.LayoutParams panelParams(boolean fullScreen) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FIRST_SUB_WINDOW);
        // Example: on a 1920-pixel-wide screen the normal panel is 1920*3/4 = 1440 pixels wide,
        // held to the right edge by the gravity.
        params.width = fullScreen ? WindowManager.LayoutParams.MATCH_PARENT : getScreenWidth() * 3 / 4;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.format = PixelFormat.TRANSLUCENT;
        return params;
    }

    /**
     * Shows the floating icon for the menu's items (a JSON array), with the red point while an
     * item is unread.
     */
    public void showIcon(String menuJson) {
        List<FloatingItem> items = new ArrayList<FloatingItem>();
        // The whole array is parsed before anything changes, so one bad entry leaves the model and
        // the icon as they were.
        try {
            JSONArray array = new JSONArray(menuJson);
            for (int i = 0; i < array.length(); i++) {
                items.add(new FloatingItem(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            DebugLog.error("YSDK_ICON", "bad menu: " + e);
            return;
        }
        // Items reach the model before reset reads hasRedPoint from it.
        FloatingMenuModel.getInstance().setItems(items);
        // The icon view and its params are built once and reused by later showIcon calls, until a
        // drag onto the remove target drops the view.
        if (iconView == null) {
            iconView = LayoutInflater.from(YsdkManager.getInstance().getActivity())
                    .inflate(ResourceLookup.getLayoutId("com_tencent_ysdk_icon_float_view"), null);
            iconView.setOnTouchListener(new IconTouchListener());
            iconParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FIRST_SUB_WINDOW);
            iconParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            iconParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            iconParams.gravity = Gravity.LEFT | Gravity.TOP;
            iconParams.format = PixelFormat.TRANSLUCENT;
            // Not focusable, so key events still go to the game window under the icon.
            iconParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // While the menu is open the icon stays off the window, since openMenu took it away.
        if (!FloatingMenuModel.getInstance().isOpened()) {
            reset(null);
        }
    }

    public View getIconView() {
        return iconView;
    }

    /** Opens the floating menu for the icon's items; the icon leaves the window until it closes. */
    public void openMenu() {
        // Closing first drops any menu already shown, so a second openMenu does not stack two
        // menus.
        closeMenu();
        // getParent is non-null only while the view is attached, so removeView is never called for
        // a detached icon.
        if (iconView != null && iconView.getParent() != null) {
            windowManager().removeView(iconView);
        }
        menuView = new FloatingMenuView(YsdkManager.getInstance().getActivity());
        menuView.setOnTouchListener(menuView);
        menuView.setFocusableInTouchMode(true);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FIRST_SUB_WINDOW);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.format = PixelFormat.TRANSLUCENT;
        windowManager().addView(menuView, params);
        // The view is focusable in touch mode and takes focus once added, so the menu gets key
        // events.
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
            // menuView is cleared before the removal, so the field never points at a view that has
            // already left the window.
            menuView = null;
            if (view.getParent() != null) {
                windowManager().removeView(view);
            }
        }
        // The opened flag is cleared even when there was no menu.
        FloatingMenuModel.getInstance().setOpened(false);
    }

    /** The floating icon's x; it sits at the left edge until dragged to the right one. */
    public int getIconX() {
        return iconX;
    }

    public int getScreenWidth() {
        return DisplayUtil.getScreenWidth(YsdkManager.getInstance().getActivity());
    }

    /** Puts the icon back on the window at the given x, or where it was for null. */
    public void reset(Integer x) {
        // A given x is stored even when there is no icon view yet, and it is used the next time
        // the icon shows.
        if (x != null) {
            iconX = x;
        }
        // There is nothing to place before showIcon, or after the icon was dropped on the remove
        // target.
        if (iconView == null) {
            return;
        }
        // Only x comes from iconX; y stays where the last drag left it.
        iconParams.x = iconX;
        iconView.findViewById(ResourceLookup.getViewId("com_tencent_ysdk_icon_float_red")).setVisibility(
                FloatingMenuModel.getInstance().hasRedPoint() ? View.VISIBLE : View.INVISIBLE);
        // The icon is added when it is off the window, on its first show or after openMenu;
        // otherwise it is moved in place.
        if (iconView.getParent() == null) {
            windowManager().addView(iconView, iconParams);
        } else {
            windowManager().updateViewLayout(iconView, iconParams);
        }
    }

    public void onResume() {
        // Resume and pause reach the bridge only while the panel exists.
        if (proxy != null) {
            proxy.onResume();
        }
    }

    public void onPause() {
        if (proxy != null) {
            proxy.onPause();
        }
    }

    /**
     * A tap opens the menu. A drag moves the icon and shows the remove target at the bottom; let
     * go over the target, the icon is removed, elsewhere it sticks to the nearer side edge.
     */
    private class IconTouchListener implements View.OnTouchListener {
        /**
         * Raw screen position at touch down and the icon's window position at that moment; moves
         * are applied as offsets from these.
         */
        private float downX;
        private float downY;
        private int startX;
        private int startY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (removeView == null) {
                removeView = new MoveToRemoveView(YsdkManager.getInstance().getActivity());
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = iconParams.x;
                    startY = iconParams.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw coordinates are used because the icon itself moves during the drag,
                    // which would shift coordinates relative to the view.
                    int dx = (int) (event.getRawX() - downX);
                    int dy = (int) (event.getRawY() - downY);
                    if (!removeView.dragging) {
                        // Until the finger passes the system touch slop in x or y, the gesture may
                        // still be a tap and nothing moves. Example: with slop 24, an offset of
                        // (10, 20) is still a tap.
                        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                        if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                            break;
                        }
                        // From the first move past the slop, the drag is on: the model is told it
                        // is moving and the remove target is added to the window.
                        removeView.dragging = true;
                        FloatingMenuModel.getInstance().setMoving(true);
                        windowManager().addView(removeView, removeParams());
                    }
                    // Example: the icon is touched at (0, 300) and the finger moves by (150, -40),
                    // so the icon goes to (150, 260).
                    iconParams.x = startX + dx;
                    iconParams.y = startY + dy;
                    windowManager().updateViewLayout(iconView, iconParams);
                    removeView.setRemoveFocus(overRemoveTarget());
                    break;
                case MotionEvent.ACTION_UP:
                    // An up with no drag is a tap and opens the menu.
                    if (!removeView.dragging) {
                        openMenu();
                        break;
                    }
                    // The overlap is checked before the drag state is torn down, while the icon
                    // still sits at its last position.
                    boolean remove = overRemoveTarget();
                    removeView.dragging = false;
                    removeView.setRemoveFocus(false);
                    FloatingMenuModel.getInstance().setMoving(false);
                    windowManager().removeView(removeView);
                    if (remove) {
                        windowManager().removeView(iconView);
                        // Only a later showIcon builds the icon again, and iconX still holds its
                        // old resting x.
                        iconView = null;
                    } else {
                        int screenWidth = getScreenWidth();
                        // The icon's centre picks the side. On a 1080-wide screen, an icon 120
                        // wide at x 500 has its centre at 560, which is not below 540, so it snaps
                        // to 1080 - 120 = 960.
                        boolean left = iconParams.x + iconView.getWidth() / 2 < screenWidth / 2;
                        reset(left ? 0 : screenWidth - iconView.getWidth());
                    }
                    break;
            }
            // Every event is consumed, so the view does no click handling of its own.
            return true;
        }

        private boolean overRemoveTarget() {
            Rect icon = new Rect(iconParams.x, iconParams.y, iconParams.x + iconView.getWidth(), iconParams.y + iconView.getHeight());
            return Rect.intersects(icon, removeView.getIconBounds());
        }

        /** The target's window covers the screen without taking touches, so its bounds are screen bounds. */
        private WindowManager.LayoutParams removeParams() {
            // The type-only constructor leaves width and height at MATCH_PARENT, which is what
            // makes the target's window cover the screen.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FIRST_SUB_WINDOW);
            params.format = PixelFormat.TRANSLUCENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            return params;
        }
    }

    private WindowManager windowManager() {
        // Looked up from YsdkManager's current activity on every call rather than kept.
        return (WindowManager) YsdkManager.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
    }
}
