/*
 * Drives the whole SDK inside Robolectric against a local HTTP backend on port 18080. One test
 * builds GameActivity, shows a toast, logs a player in so earlier and later push clicks appear,
 * shares a bitmap through the share panel and the Tencent and WXAPIFactory classes' recorded
 * calls, taps the floating icon and answers a page bridge call. The activity field is the shared
 * state that windows() reads. waitFor advances the main looper and also sleeps, so work on SDK
 * worker threads and the backend's HTTP replies can arrive. The backend is stopped in finally, so
 * the port is freed even when a step throws.
 */
package com.tencent.ysdk.example;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.ysdk.backend.BackendServer;
import com.tencent.ysdk.libware.ui.res.ResourceLookup;
import com.tencent.ysdk.module.icon.impl.IconController;
import com.tencent.ysdk.module.msgbox.MsgBoxApi;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxItem;
import com.tencent.ysdk.module.push.XGPushModule;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.wx.WXUserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The SDK in its host: the game Activity starts the SDK, with the backend stand-in at the
 * settings' address; the example then plays the game and its player, and prints what the SDK
 * showed and answered.
 * Run it with: mvn -q -pl 001_oicq -am test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * Set once in run(); windows() reads this Activity's window manager, so it must be set before
     * any window check.
     */
    private GameActivity activity;

    @Test
    public void run() throws Exception {
        // Standard JDK property: HttpURLConnection then opens a fresh connection for each request
        // instead of reusing a kept-alive one to the backend.
        System.setProperty("http.keepAlive", "false");
        BackendServer backend = new BackendServer(18080);
        try {
            // setup() runs create, start and resume, so GameActivity.onCreate has started
            // YsdkManager before the next line.
            activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            System.out.println("SDK started by " + activity.getClass().getSimpleName());

            MsgBoxItem toast = new MsgBoxItem();
            // A message of type 3 is shown as a toast, as the ShadowToast read below shows;
            // pushClick uses the same type for push messages.
            toast.setMessageType(3);
            toast.setMessageId("hello");
            toast.setText("Welcome to the game");
            MsgBoxApi.getInstance().showMessage(toast);
            System.out.println("toast shown: " + ShadowToast.getTextOfLatestToast());

            // end_time in seconds since the epoch, 3600 seconds after now.
            long end = System.currentTimeMillis() / 1000 + 3600;
            // Seeded before onLogin, so the backend already holds player1's message, profile and
            // icon menu when login starts the SDK's requests; the profile picture URL points at
            // the backend's own /images/none path.
            backend.addMessage("player1", "m1", "{\"message_id\":\"m1\",\"message_type\":1,\"title\":\"Event\","
                    + "\"text\":\"Double gold today\",\"push_button_text\":\"Go\",\"end_time\":" + end + "}");
            backend.addProfile("player1", "Player One", backend.baseUrl() + "/images/none");
            backend.setIconMenu("[{\"uniq_id\":\"gift\",\"title\":\"Gifts\",\"desc\":\"Gifts\",\"pic_url\":\"\","
                    + "\"jmp_url\":\"http://127.0.0.1:18080/gift\",\"red_point\":{\"has_red\":1,\"id\":\"gift\",\"last_ts\":\"10\"}}]");
            // Clicked before any login: the SDK keeps it and shows it only after onLogin, which
            // the print after the login checks.
            XGPushModule.onNotificationClicked(pushClick("player1", "Your guild is waiting"));
            System.out.println("push message clicked before login: kept until the player logs in");
            // Login result: ret 0, flag 0, platform 1 (ePlatform.getEnum(1) is QQ) and open id
            // player1, the same id that the backend data and the push clicks use.
            UserLoginRet login = new UserLoginRet();
            login.ret = 0;
            login.flag = 0;
            login.platform = 1;
            login.open_id = "player1";
            login.accessToken = "token1";
            UserApi.getInstance().onLogin(login);
            // Waits for a ForcePopView among the views added to the game's window manager; waitFor
            // returns quietly when its rounds run out, so the print then shows whatever windows
            // exist.
            waitFor(() -> names(windows()).contains("ForcePopView"));
            System.out.println("after login, on the game's window: " + names(windows()));
            System.out.println("the push message clicked before login shown: " + ShadowToast.getTextOfLatestToast());
            // Clicked after login, this push should show at once; waitFor polls ShadowToast for
            // its exact text.
            XGPushModule.onNotificationClicked(pushClick("player1", "Daily reward ready"));
            waitFor(() -> "Daily reward ready".equals(ShadowToast.getTextOfLatestToast()));
            System.out.println("push message clicked after login shown: " + ShadowToast.getTextOfLatestToast());

            // Registered before share(), so the outcome of each of the two shares below is printed
            // through it.
            ShareApi.getInstance().setCallBack(new ShareCallBack() {
                public void onSuccess(ShareRet ret) {
                    System.out.println("share callback: success " + ret.shareType);
                }

                public void onError(ShareRet ret) {
                    System.out.println("share callback: error " + ret.shareType + " " + ret.retMsg);
                }

                public void onCancel(ShareRet ret) {
                    System.out.println("share callback: cancel " + ret.shareType);
                }
            });
            // A 320 by 200 ARGB_8888 bitmap, the picture that both shares send.
            Bitmap picture = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
            // Opens the share panel as a window; clickInPanel then presses the view named
            // com_tencent_ysdk_qq inside it.
            ShareApi.getInstance().share(picture, "My game", "Look at this", "example");
            System.out.println("share panel open: " + names(windows()));
            clickInPanel("com_tencent_ysdk_qq");
            // Tencent.shares records each share request; the first one's imageUrl is printed.
            waitFor(() -> !Tencent.shares.isEmpty());
            System.out.println("QQ asked to share " + Tencent.shares.get(0).getString("imageUrl"));
            // The result goes through GameActivity.onActivityResult to YsdkManager and then the
            // share module, so the ShareCallBack prints the outcome.
            Shadows.shadowOf(activity).callOnActivityResult(com.tencent.connect.common.Constants.REQUEST_QQ_SHARE,
                    android.app.Activity.RESULT_OK, null);
            ShareApi.getInstance().shareToWxFriend(picture, "My game", "Look at this", "example");
            waitFor(() -> !WXAPIFactory.sent.isEmpty());
            System.out.println("WeChat asked to send transaction " + WXAPIFactory.sent.get(0).transaction);
            // The game's WeChat entry Activity hands WeChat's answer on.
            BaseResp answer = new BaseResp();
            // The answer carries the transaction recorded for the request WXAPIFactory sent, with
            // ERR_OK as its code, before WXUserManager.onResp receives it.
            answer.transaction = WXAPIFactory.sent.get(0).transaction;
            answer.errCode = BaseResp.ErrCode.ERR_OK;
            WXUserManager.getInstance().onResp(answer);

            // A non-null parent means the floating icon is attached to a window.
            View icon = IconController.getInstance().getIconView();
            System.out.println("floating icon on the game's window: " + (icon != null && icon.getParent() != null));
            long now = SystemClock.uptimeMillis();
            // DOWN and UP at the same point (10, 10), 50 ms apart, make a tap without any
            // movement.
            icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            System.out.println("icon tapped, on the game's window: " + names(windows()));
            // Runs one second of main-looper time, so work posted after the tap, such as the menu
            // page load, happens.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            WebView web = IconController.getInstance().getWebView();
            System.out.println("floating menu opened the page " + Shadows.shadowOf(web).getLastLoadedUrl());
            // Calls the page bridge as a URL; the reply is loaded into the same WebView as a
            // javascript:onVersion(...) URL, which the wait checks for.
            Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jsb://getYSDKVersion/1/onVersion");
            waitFor(() -> Shadows.shadowOf(web).getLastLoadedUrl().startsWith("javascript:onVersion"));
            System.out.println("page answered: " + Shadows.shadowOf(web).getLastLoadedUrl());
            // statEvents counts the stat reports the backend received during the run.
            System.out.println("stat events sent to the backend: " + backend.statEvents.size());
        } finally {
            backend.stop();
        }
    }

    /** A push message as the push service hands it on when the player clicks it. */
    private static XGPushClickedResult pushClick(String openId, String text) {
        // The message is JSON of type 3, then quoted again as a string inside the outer JSON, so
        // its inner quotes arrive escaped; openId is inserted unquoted, so it must contain no
        // quote.
        String message = "{\"message_type\":3,\"message_id\":\"push\",\"text\":" + JSONObject.quote(text) + "}";
        return new XGPushClickedResult("{\"openid\":\"" + openId + "\",\"extra_msg\":" + JSONObject.quote(message) + "}");
    }

    private View[] windows() {
        // The views added through this Activity's window manager, as Robolectric's shadow keeps
        // them; the SDK's popups and panels appear here.
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().toArray(new View[0]);
    }

    private void clickInPanel(String id) {
        for (View view : windows()) {
            // Each window is searched for the named view; windows without it give null and are
            // skipped, and every window that has it gets a click.
            View button = view.findViewById(ResourceLookup.getViewId(id));
            if (button != null) {
                button.performClick();
            }
        }
    }

    /**
     * Space-separated simple class names: views of classes A and B give "A B", and no views give
     * an empty string.
     */
    private static String names(View[] views) {
        StringBuilder out = new StringBuilder();
        for (View view : views) {
            out.append(view.getClass().getSimpleName()).append(' ');
        }
        return out.toString().trim();
    }

    /**
     * Polls for up to 500 rounds. Each round idles the main looper for 50 ms and sleeps 20 ms, so
     * threads outside the looper (SDK workers, the backend) get real time and their posted results
     * run. On timeout it returns without failing, after at least 10 s of sleep.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
