package com.tencent.ysdk.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tencent.ysdk.SdkTestBase;
import com.tencent.ysdk.framework.web.browser.extention.fullscreenpic.FullscreenPicViewer;
import com.tencent.ysdk.module.icon.impl.IconController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebBridgeTest extends SdkTestBase {
    private WebView web;
    private ShadowWebView shadow;

    @Before
    public void openPage() {
        // Every test starts from this page, and the web view and its shadow are read after opening
        // so they belong to this test's SDK.
        IconController.getInstance().openUrl("http://127.0.0.1:18080/page");
        web = IconController.getInstance().getWebView();
        shadow = Shadows.shadowOf(web);
    }

    /** Loads a jsb:// URL as the page would, and returns the answer to its callback. */
    private JSONObject call(String url, String callback) throws Exception {
        // The bridge must claim the URL, or the web view would navigate to it. The answer arrives
        // asynchronously, so the looper is pumped until the last loaded URL calls the callback.
        // The JSON is then cut from just after the first '(' up to the final character, so
        // javascript:get({...}) yields {...}.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, url));
        waitFor(() -> shadow.getLastLoadedUrl().startsWith("javascript:" + callback + "("));
        String script = shadow.getLastLoadedUrl();
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.length() - 1));
    }

    private void load(String url) {
        // Used where the effect is checked some other way and no callback answer is awaited.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    @Test
    public void singleAndBatchCallsAnswerThePage() throws Exception {
        // Toast returns no awaited answer, so success is seen as the latest toast's text.
        load("jsb://toast/1/t?text=hello&duration=1");
        waitFor(() -> "hello".equals(ShadowToast.getTextOfLatestToast()));

        // The clipboard is set, then read back. The read's result is itself a JSON string, and
        // seqid echoes the 3 from the URL. A set with no content parameter then leaves the
        // clipboard holding an empty string.
        assertEquals(0, call("jsb://setClipboard/2/set?content=copied", "set").getInt("code"));
        JSONObject got = call("jsb://getClipboard/3/get", "get");
        assertEquals("copied", new JSONObject(got.getString("result")).getString("content"));
        assertEquals(3, got.getInt("seqid"));
        call("jsb://setClipboard/4/set2", "set2");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An unknown method is still answered on its callback, with code -3.
        assertEquals(-3, call("jsb://noSuchMethod/5/unknown", "unknown").getInt("code"));

        // A batch is a JSON array of calls, each with its own method, seqid, callback and optional
        // args, URL-encoded into callBatch's param, with a space in an args value. Only the last
        // callback, b2, is awaited, and its answer carries the method name and version 1.0.0.
        String batch = "[{\"method\":\"getChannel\",\"seqid\":6,\"callback\":\"b1\"},"
                + "{\"method\":\"getYSDKVersion\",\"seqid\":7,\"callback\":\"b2\",\"args\":{\"a\":\"x y\"}}]";
        JSONObject version = call("jsb://callBatch/0/?param=" + Uri.encode(batch), "b2");
        assertEquals("1.0.0", version.getString("result"));
        assertEquals("getYSDKVersion", version.getString("method"));
    }

    @Test
    public void pageControlFullScreenAndClose() throws Exception {
        // With back navigation allowed, types 1, 2 and 0 are sent, and exactly one goBack on the
        // web view must result.
        shadow.setCanGoBack(true);
        call("jsb://pageControl/1/p?type=1", "p");
        call("jsb://pageControl/2/p2?type=2", "p2");
        call("jsb://pageControl/3/p3?type=0", "p3");
        assertEquals(1, shadow.getGoBackInvocations());
        // showErrorPage with flag 1 widens the web view's window layout to MATCH_PARENT, and flag
        // 0 narrows it again. closeWebView then leaves the controller with no web view.
        load("jsb://showErrorPage/4/e?flag=1");
        waitFor(() -> ((WindowManager.LayoutParams) web.getLayoutParams()).width == WindowManager.LayoutParams.MATCH_PARENT);
        load("jsb://showErrorPage/5/e?flag=0");
        waitFor(() -> ((WindowManager.LayoutParams) web.getLayoutParams()).width != WindowManager.LayoutParams.MATCH_PARENT);
        load("jsb://closeWebView/6/c");
        waitFor(() -> IconController.getInstance().getWebView() == null);
    }

    @Test
    public void deviceAndAppInfoForThePage() throws Exception {
        // With no queryfields, the answer holds every field except apkList. Internal storage total
        // must be at least the available amount.
        JSONObject all = new JSONObject(call("jsb://getMobileInfo/1/m", "m").getString("result"));
        assertTrue(all.has("osVer") && all.has("resolution") && all.has("network") && all.has("storage"));
        assertFalse(all.has("apkList"));
        JSONObject storage = all.getJSONObject("storage");
        assertTrue(storage.getLong("totalInternalStorage") >= storage.getLong("availableInternalStorage"));

        // queryfields is a |-separated list, sent encoded as %7C, and the answer holds exactly the
        // named fields, here 2.
        JSONObject some = new JSONObject(call("jsb://getMobileInfo/2/m2?queryfields=osVer%7Cnetwork", "m2").getString("result"));
        assertEquals(2, some.length());
        assertTrue(some.has("osVer") && some.has("network"));

        // needLocalApkList=1 adds apkList, which includes this app's own package.
        JSONObject apps = new JSONObject(call("jsb://getMobileInfo/3/m3?needLocalApkList=1", "m3").getString("result"));
        assertTrue(apps.getJSONArray("apkList").toString().contains(activity.getPackageName()));

        // The permission is granted and a device id set before the private call. The id must come
        // back under terminal.imei and must appear in no log line, while channelId repeats
        // getChannel's answer.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000017");
        JSONObject secret = new JSONObject(call("jsb://getPrivateMobileInfo/4/pm", "pm").getString("result"));
        assertEquals("860000000000017", secret.getJSONObject("terminal").getString("imei"));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("860000000000017")));
        assertEquals("00000000", secret.getString("channelId"));

        // isMyAPPInstalled answers "0" until the package that the test installs is present in the
        // shadow package manager, and "1" afterwards.
        assertEquals("0", call("jsb://isMyAPPInstalled/5/i", "i").getString("result"));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.tencent.android.qqdownloader";
        Shadows.shadowOf(activity.getPackageManager()).installPackage(store);
        assertEquals("1", call("jsb://isMyAPPInstalled/6/i2", "i2").getString("result"));
        assertEquals("00000000", call("jsb://getChannel/7/ch", "ch").getString("result"));
        // The screen direction comes back as the string form of the Configuration orientation
        // value.
        assertEquals(String.valueOf(activity.getResources().getConfiguration().orientation),
                call("jsb://getGameScreenDir/8/dir", "dir").getString("result"));
    }

    @Test
    public void networkIsReadOnTheFirstCallAndAgainAfterAChange() throws Exception {
        // The first read reports Wi-Fi as apn WIFI with groupNetType 1. Before the second read,
        // the change is announced with CONNECTIVITY_ACTION and the main looper idled so receivers
        // get it. The answer must then report the LTE network as NET_4G, with groupNetType 2 also
        // in the private info.
        ShadowConnectivityManager connectivity = Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JSONObject wifi = new JSONObject(call("jsb://getMobileInfo/1/n1?queryfields=network", "n1").getString("result")).getJSONObject("network");
        assertEquals("WIFI", wifi.getString("apn"));
        assertEquals(1, wifi.getInt("groupNetType"));
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        JSONObject mobile = new JSONObject(call("jsb://getMobileInfo/2/n2?queryfields=network", "n2").getString("result")).getJSONObject("network");
        assertEquals("NET_4G", mobile.getString("apn"));
        assertEquals(2, new JSONObject(call("jsb://getPrivateMobileInfo/3/n3", "n3").getString("result")).getInt("groupNetType"));
    }

    @Test
    public void showPicsOpensTheViewerAtThePosition() throws Exception {
        // urls is a URL-encoded JSON array, and position is a zero-based index, so position 1
        // opens the viewer on the second image.
        String urls = Uri.encode("[\"http://127.0.0.1:18080/images/0\",\"http://127.0.0.1:18080/images/1\"]");
        load("jsb://showPics/1/s?position=1&urls=" + urls);
        waitFor(() -> "http://127.0.0.1:18080/images/1".equals(FullscreenPicViewer.getInstance(activity).getShownUrl()));
    }

    @Test
    public void pageHearsResumeAndPause() throws Exception {
        // Pausing and then resuming the Activity makes the bridge call the page's
        // activityStateCallback, first with onPause and then with onResume.
        controller.pause();
        waitFor(() -> shadow.getLastLoadedUrl().contains("onPause"));
        controller.resume();
        waitFor(() -> shadow.getLastLoadedUrl().contains("onResume"));
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:activityStateCallback("));
    }
}
