/*
 * Exercises sharing through ShareApi. A share call opens the SharePanel, and a panel button passes
 * the picture to QQ or WeChat, whose requests are recorded in Tencent.shares and
 * WXAPIFactory.sent. Outcomes come back through activity results, WeChat responses or the
 * community page's JS bridge. They reach the ShareCallBack registered before each test, which
 * writes kind, share type and code into results. The expected strings therefore check how each
 * platform answer maps to a ShareRet code.
 */
package com.tencent.ysdk.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.ysdk.SdkTestBase;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.encrypt.HashUtils;
import com.tencent.ysdk.libware.ui.res.ResourceLookup;
import com.tencent.ysdk.module.icon.impl.IconController;
import com.tencent.ysdk.module.share.impl.ShareModule;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.share.impl.SharePanel;
import com.tencent.ysdk.module.user.impl.wx.WXUserManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ShareTest extends SdkTestBase {
    /**
     * Filled by the callback in call order and compared as one string, so both the mapping and the
     * number of callbacks are checked.
     */
    private final List<String> results = new ArrayList<String>();
    /**
     * Holds the extInfo of each successful share, in order.
     */
    private final List<String> extInfos = new ArrayList<String>();

    @Before
    public void registerCallback() {
        login("sharer");
        // These static lists keep requests from earlier tests, so they are emptied before each
        // one.
        Tencent.shares.clear();
        WXAPIFactory.sent.clear();
        ShareApi.getInstance().setCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet ret) {
                extInfos.add(ret.extInfo);
                results.add("success " + ret.shareType + " " + ret.retCode);
            }

            @Override
            public void onError(ShareRet ret) {
                results.add("error " + ret.shareType + " " + ret.retCode);
            }

            @Override
            public void onCancel(ShareRet ret) {
                results.add("cancel " + ret.shareType + " " + ret.retCode);
            }
        });
    }

    private static Bitmap picture() {
        // A solid-colour 600 by 300 bitmap used as the shared picture.
        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        return bitmap;
    }

    private SharePanel panel() {
        return shown(SharePanel.class);
    }

    private void click(String id) {
        panel().findViewById(ResourceLookup.getViewId(id)).performClick();
    }

    @Test
    public void shareOpensPanelWithLogoAndWithoutCommunityAndAButtonClosesIt() throws Exception {
        ByteArrayOutputStream logo = new ByteArrayOutputStream();
        Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, logo);
        // The backend serves a 48-pixel PNG as this app's logo, and the panel loads it
        // asynchronously.
        backend.addLogo(YsdkManager.getInstance().getAppId(), logo.toByteArray());
        ShareApi.getInstance().share(picture(), "title", "desc", "ext_1");
        assertNotNull(panel());
        TextView community = panel().findViewById(ResourceLookup.getViewId("com_tencent_ysdk_bbs"));
        // A plain share hides the community entry, yet its top compound drawable, index 1, still
        // receives the logo.
        assertEquals(View.GONE, community.getVisibility());
        waitFor(() -> community.getCompoundDrawables()[1] instanceof BitmapDrawable);
        assertEquals(48, ((BitmapDrawable) community.getCompoundDrawables()[1]).getBitmap().getWidth());
        // Choosing a target closes the panel; a click on the panel's own view outside the buttons
        // closes it too.
        click("com_tencent_ysdk_qq");
        assertNull(panel());
        ShareApi.getInstance().share(picture(), "title", "desc", "ext_1");
        panel().performClick();
        assertNull(panel());
    }

    @Test
    public void qqShareUploadsSharesUrlAndMapsOutcome() throws Exception {
        ShareApi.getInstance().share(picture(), "title", "desc", "ext");
        click("com_tencent_ysdk_qq");
        waitFor(() -> !Tencent.shares.isEmpty());
        Bundle shared = Tencent.shares.get(0);
        assertEquals("qq", shared.getString("target"));
        // The picture is uploaded first, so the QQ share carries an image URL on the backend.
        assertTrue(shared.getString("imageUrl").startsWith(backend.baseUrl() + "/images/"));
        // RESULT_OK maps to success 7000, RESULT_CANCELED to cancel 8001, and any other result
        // such as 5 to error 8002; request code 77 is not a QQ share and adds nothing.
        Shadows.shadowOf(activity).callOnActivityResult(Constants.REQUEST_QQ_SHARE, Activity.RESULT_OK, new Intent());
        Shadows.shadowOf(activity).callOnActivityResult(Constants.REQUEST_QQ_SHARE, Activity.RESULT_CANCELED, null);
        Shadows.shadowOf(activity).callOnActivityResult(Constants.REQUEST_QQ_SHARE, 5, null);
        Shadows.shadowOf(activity).callOnActivityResult(77, Activity.RESULT_OK, null);
        assertEquals("[success QQFriend 7000, cancel QQFriend 8001, error QQFriend 8002]", results.toString());

        ShareApi.getInstance().shareToQZone(picture(), "t", "d", "e");
        waitFor(() -> Tencent.shares.size() == 2);
        // A QZone share carries its image as a list of URLs, here with one entry.
        assertEquals(1, Tencent.shares.get(1).getStringArrayList("imageUrl").size());
    }

    @Test
    public void wxShareSendsWithThumbnailAndMapsAnswer() throws Exception {
        ShareApi.getInstance().share(picture(), "title", "desc", "ext");
        click("com_tencent_ysdk_wx");
        waitFor(Duration.ofMillis(50), () -> !WXAPIFactory.sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        // A friend share goes to a chat session and carries a non-empty thumbnail.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.thumbData.length > 0);
        assertEquals("title", req.message.title);

        // ERR_OK, ERR_USER_CANCEL and ERR_SENT_FAILED map to 7000, 7001 and 7003; the unknown code
        // 42 maps to 7006.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED, 42};
        BaseResp answer = new BaseResp();
        // The answer must carry the request's transaction to be matched to this share.
        answer.transaction = req.transaction;
        for (int code : codes) {
            answer.errCode = code;
            WXUserManager.getInstance().onResp(answer);
        }
        // An intent with the transaction but no wx_share_err_code gives error 7005; the following
        // answer with a foreign transaction adds no entry.
        ShareApi.getInstance().handleWxResponse(new Intent().putExtra("wx_transaction", req.transaction));
        answer.transaction = "other";
        WXUserManager.getInstance().onResp(answer);
        assertEquals("[success WXFriend 7000, cancel WXFriend 7001, error WXFriend 7003, error WXFriend 7006, error WXFriend 7005]",
                results.toString());

        ShareApi.getInstance().shareToWxTimeline(picture(), "t", "d", "e");
        waitFor(Duration.ofMillis(50), () -> WXAPIFactory.sent.size() == 2);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.sent.get(1)).scene);
    }

    @Test
    public void captureShareOffersCommunityWhosePageReadsPictureAndReports() throws Exception {
        // The capturer supplies the picture, so capture sharing needs no real screen.
        ShareApi.getInstance().setScreenCapturer(() -> picture());
        ShareApi.getInstance().shareScreenCapture();
        waitFor(Duration.ofMillis(50), () -> panel() != null);
        // A capture share shows the community entry that a plain share hides.
        assertEquals(View.VISIBLE, panel().findViewById(ResourceLookup.getViewId("com_tencent_ysdk_bbs")).getVisibility());
        click("com_tencent_ysdk_bbs");
        waitFor(Duration.ofMillis(50), () -> IconController.getInstance().getWebView() != null);
        ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) IconController.getInstance().getWebView());
        assertTrue(web.getLastLoadedUrl().startsWith("http://community.example/"));

        // The page asks over the bridge for the shared picture; the reply is loaded as a
        // javascript: URL calling picCallback with a payload that holds imageFile.
        IconController.getInstance().getProxy().invoke("jsb://getSharePicBase64/1/picCallback");
        waitFor(Duration.ofMillis(50), () -> web.getLastLoadedUrl().startsWith("javascript:picCallback"));
        assertTrue(web.getLastLoadedUrl().contains("imageFile"));
        String[] outcomes = {"result=SUCCESS", "result=CANCEL", "result=FAIL&code=9&msg=bad"};
        // Each outcome is awaited before the next is sent, since bridge calls are handled
        // asynchronously; SUCCESS, CANCEL and FAIL map to 7000, 8003 and 8004.
        for (int i = 0; i < outcomes.length; i++) {
            final int count = i + 1;
            IconController.getInstance().getProxy().invoke("jsb://shareCallBack/2/cb?" + outcomes[i]);
            waitFor(Duration.ofMillis(50), () -> results.size() == count);
        }
        assertEquals("[success BBS 7000, cancel BBS 8003, error BBS 8004]", results.toString());
        // IconController is a singleton holding the web view, so it is closed before the next
        // test.
        IconController.getInstance().close();
    }

    @Test
    public void extInfoIsTrimmedCutAndKeptOnlyAsWordCharacters() {
        // Each share is answered at once with an OK intent, so every extInfo reaches onSuccess.
        String[] given = {" abcdefghijklmnopqrstuvwxy ", "abcdefghijklmnopqrst", "a-b", null};
        for (String extInfo : given) {
            ShareApi.getInstance().shareToWxTimeline(picture(), "t", "d", extInfo);
            ShareApi.getInstance().handleWxResponse(new Intent().putExtra("wx_transaction", "WXShare1")
                    .putExtra("wx_share_err_code", BaseResp.ErrCode.ERR_OK));
        }
        // The results fit a cut to 20 characters followed by a trim: the first value keeps a
        // leading space and 19 letters, trimmed to 19; the 20-letter value stays whole; "a-b" has
        // a non-word character and becomes empty, as does null.
        assertEquals("[abcdefghijklmnopqrs, abcdefghijklmnopqrst, , ]", extInfos.toString());
    }

    /** Native graphics, so that a file that is no image decodes to null as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wxShareOfAFileThatIsNoImageSendsNothing() throws Exception {
        // Files named by HashUtils.hash of the two image URLs the shares are expected to use are
        // put in the cache dir, holding three bytes that are no image.
        File[] cached = new File[2];
        for (int i = 0; i < cached.length; i++) {
            cached[i] = new File(activity.getCacheDir(), HashUtils.hash(backend.baseUrl() + "/images/" + i));
            Files.write(cached[i].toPath(), new byte[] {1, 2, 3});
        }
        try {
            ShareApi.getInstance().shareToWxFriend(picture(), "t", "d", "e");
            ShareApi.getInstance().shareToWxTimeline(picture(), "t", "d", "e");
            // Each share logs one "cannot decode" line under YSDK_SHARE, and no WeChat request is
            // sent.
            waitFor(Duration.ofMillis(50), () -> ShadowLog.getLogsForTag("YSDK_SHARE").stream()
                    .filter(log -> log.msg.startsWith("cannot decode")).count() == 2);
            assertTrue(WXAPIFactory.sent.isEmpty());
        } finally {
            // The cache files are removed even when an assertion fails, so later tests do not find
            // them.
            for (File file : cached) {
                file.delete();
            }
        }
    }

    @Test
    public void captureWithoutCapturerOnlyLogsError() throws Exception {
        // With no capturer the share only logs an error and opens no panel.
        ShareApi.getInstance().setScreenCapturer(null);
        ShareApi.getInstance().shareScreenCapture();
        waitFor(Duration.ofMillis(50), () -> ShadowLog.getLogsForTag("YSDK_SHARE").stream()
                .anyMatch(log -> log.msg.contains("截屏功能异常")));
        assertNull(panel());

        // A module initialised with the share switch at "0" logs its own message under YSDK_SHARE,
        // even with a capturer set.
        setSetting("YSDK_SHARE_SWITCH", "0");
        ShareModule closed = new ShareModule();
        closed.init();
        closed.setScreenCapturer(() -> picture());
        closed.shareScreenCapture();
        assertTrue(ShadowLog.getLogsForTag("YSDK_SHARE").stream().anyMatch(log -> log.msg.contains("未注册分享截屏功能")));
    }
}
