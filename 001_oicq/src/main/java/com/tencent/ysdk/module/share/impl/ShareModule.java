/*
 * Shows a share panel for a bitmap, uploads the image for the chosen channel, and turns each
 * channel's answer into one result for the registered callback, reporting statistics along the
 * way. init builds the helpers, callbacks and screenCapture only when the share switch is on;
 * otherwise they stay null. A share goes from showSharePanel to a shareToX method, which replaces
 * the shareRet field, and then to shareImage. shareImage saves a PNG to the cache directory and
 * sends it in a ShareImageRequest; once the upload answers, QQ and Qzone go on through
 * QqShareHelper and the other channels through ShareImageDownloadTask. Results come back through
 * handleWxResponse, QqUiListener or BbsCallback, which all write into the one shareRet and pass it
 * to shareCallBack. fromCapture marks screenshot shares and is copied into shareRet when a channel
 * is picked.
 */
package com.tencent.ysdk.module.share.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.request.RequestListener;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.libware.apk.ApkUtil;
import com.tencent.ysdk.libware.encrypt.HashUtils;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.icon.impl.IconStatReporter;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet.ShareType;
import com.tencent.ysdk.module.share.request.ShareImageRequest;
import com.tencent.ysdk.module.share.request.ShareImageResponse;
import com.tencent.ysdk.module.user.impl.qq.QQUserManager;
import com.tencent.ysdk.module.user.impl.wx.WXUserManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;


public class ShareModule extends BaseModule implements ShareApi {

    /**
     * Set by the game through setCallBack. While it is null, results are only logged and reported.
     */
    private ShareCallBack userCallBack;

    public static final String TAG = "YSDK_SHARE";
    public static final String WXSharePrefix = "WXShare";
    /**
     * Every channel result goes through this callback, which forwards to userCallBack and then
     * reports the outcome. It stays null if the share switch is off.
     */
    private ShareCallBack shareCallBack;
    /**
     * Result of the share in progress. Each shareToX call replaces it, and whichever channel
     * answers later fills in retCode and retMsg, so only one share is tracked at a time.
     */
    private ShareRet shareRet;
    private QqShareHelper qqShareHelper;
    WxShareHelper wxShareHelper;
    ShareRequest bbsShareHelper;

    private Tencent qqTencent;
    private IWXAPI wxApi;
    private QqUiListener qqListener;
    /**
     * True while the current panel came from shareScreenCapture. share() clears it, and the upload
     * listeners clear it once the server answers.
     */
    boolean fromCapture = false;

    /**
     * Null until setupShare runs; the screenshot methods use this to tell that the module is
     * closed.
     */
    private ScreenCapture screenCapture;

    public ShareModule() {
        name = "share";
    }

    @Override
    public void init() {
        super.init();
        // The switch counts as on when the config holds no value. When it is off, setupShare is
        // skipped and the share objects stay null.
        if (Config.isSwitchEnabled("YSDK_SHARE_SWITCH", true)) {
            setupShare();
        } else {
            DebugLog.warn("YSDK_SHARE", "Share Module is closed");
        }
    }

    private void setupShare() {
        // Takes the QQ and WeChat API objects from the user managers; the helpers below are built
        // around them.
        qqTencent = QQUserManager.getInstance().getTencent();
        wxApi = WXUserManager.getInstance().getWXApi();

        // The same listener goes to QqShareHelper and later to Tencent.onActivityResultData, so
        // every QQ result arrives in one place.
        qqListener = new QqUiListener();
        qqShareHelper = new QqShareHelper(qqTencent, qqListener);
        wxShareHelper = new WxShareHelper(wxApi);
        // BbsCallback receives the community channel's outcome and writes it into shareRet.
        bbsShareHelper = new ShareRequest(new BbsCallback());

        //屏幕截屏功能
        screenCapture = new ScreenCapture();
        // Each method forwards to the user first and reports second. The report sits in its own
        // try, so a failure there, such as a null shareRet field, is only printed after the user
        // callback has already run.
        shareCallBack = new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet shareRet) {
                if (userCallBack != null) {
                    userCallBack.onSuccess(shareRet);
                } else {
                    DebugLog.error("YSDK_SHARE", "Share Call Back not reg!");
                }

                try {
                    // Report Area
                    HashMap<String, String> reportMap = new HashMap<String, String>();
                    // Reads the module's shareRet field rather than the parameter; every caller in
                    // this class passes that same field.
                    reportMap.put("shareChannel", ShareModule.this.shareRet.shareType.name());
                    reportMap.put("shareResult", "SUCCESS");
                    reportMap.put("isScreenCap", String.valueOf(ShareModule.this.shareRet.isFromCap));
                    reportMap.put("extInfo", ShareModule.this.shareRet.extInfo);
                    //上报最终结果
                    IconStatReporter.report("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", reportMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(ShareRet shareRet) {
                if (userCallBack != null) {
                    userCallBack.onError(shareRet);
                } else {
                    DebugLog.error("YSDK_SHARE", "Share Call Back not reg!");
                }

                try {
                    // Report Area
                    HashMap<String, String> reportMap = new HashMap<String, String>();
                    reportMap.put("shareChannel", ShareModule.this.shareRet.shareType.name());
                    reportMap.put("isScreenCap", String.valueOf(ShareModule.this.shareRet.isFromCap));
                    reportMap.put("extInfo", ShareModule.this.shareRet.extInfo);
                    // Example: retCode 7003 with retMsg m is reported as "Error code:7003 Error
                    // msg:m".
                    reportMap.put("shareResult", "Error code:" + ShareModule.this.shareRet.retCode + " Error msg:" + ShareModule.this.shareRet.retMsg);
                    //上报最终结果
                    IconStatReporter.report("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", reportMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel(ShareRet shareRet) {
                if (userCallBack != null) {
                    userCallBack.onCancel(shareRet);
                } else {
                    DebugLog.error("YSDK_SHARE", "Share Call Back not reg!");
                }

                try {
                    // Report Area
                    HashMap<String, String> reportMap = new HashMap<String, String>();
                    reportMap.put("shareChannel", ShareModule.this.shareRet.shareType.name());
                    reportMap.put("isScreenCap", String.valueOf(ShareModule.this.shareRet.isFromCap));
                    reportMap.put("extInfo", ShareModule.this.shareRet.extInfo);
                    reportMap.put("shareResult", "CANCEL");
                    //上报最终结果
                    IconStatReporter.report("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", reportMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    @Override
    public void handleWxResponse(Intent intent) {
        DebugLog.info("YSDK_SHARE", "onResp");
        if (null != intent) {
            // Only WeChat responses whose transaction id starts with WXSharePrefix are treated as
            // share results; any other intent is ignored here.
            String transactionID = intent.getStringExtra("wx_transaction");
            if (!TextUtils.isEmpty(transactionID) && transactionID.startsWith(WXSharePrefix)) {
                // A response that arrives with no share in progress is dropped, since there is no
                // result object to fill.
                if (shareRet != null) {
                    // An intent without this extra reads as -1, which is then mapped like any
                    // other code.
                    int errCode = intent.getIntExtra("wx_share_err_code", -1);

                    // Maps the WeChat error code to a ShareRet code in the 7000 range. Only ERR_OK
                    // reaches onSuccess and only ERR_USER_CANCEL reaches onCancel; every other
                    // code, including unlisted ones, goes to onError.
                    switch (errCode) {
                        case BaseResp.ErrCode.ERR_UNSUPPORT:
                            shareRet.retCode = ShareRet.ERR_WX_ERR_UNSUPPORT;
                            shareRet.retMsg = "微信不支持";
                            if (shareCallBack != null) {
                                shareCallBack.onError(shareRet);
                            }
                            break;
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            shareRet.retCode = ShareRet.ERR_WX_ERR_AUTH_DENIED;
                            shareRet.retMsg = "认证失败";
                            if (shareCallBack != null) {
                                shareCallBack.onError(shareRet);
                            }
                            break;
                        case BaseResp.ErrCode.ERR_COMM:
                            shareRet.retCode = ShareRet.ERR_WX_ERR_ERR_COMM;
                            shareRet.retMsg = "一般未知错误";
                            if (shareCallBack != null) {
                                shareCallBack.onError(shareRet);
                            }
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            shareRet.retCode = ShareRet.ERR_WX_ERR_USER_CANCEL;
                            shareRet.retMsg = "用户取消";
                            if (shareCallBack != null) {
                                shareCallBack.onCancel(shareRet);
                            }
                            break;
                        case BaseResp.ErrCode.ERR_SENT_FAILED:
                            shareRet.retCode = ShareRet.ERR_WX_ERR_SENT_FAILED;
                            shareRet.retMsg = "发送失败";
                            if (shareCallBack != null) {
                                shareCallBack.onError(shareRet);
                            }
                            break;
                        case BaseResp.ErrCode.ERR_OK:
                            shareRet.retCode = ShareRet.SUCCESS;
                            shareRet.retMsg = "分享成功";
                            if (shareCallBack != null) {
                                shareCallBack.onSuccess(shareRet);
                            }
                            break;
                        default:
                            shareRet.retCode = ShareRet.ERR_WX_ERR_UNKNOWN;
                            shareRet.retMsg = "未知错误";
                            if (shareCallBack != null) {
                                shareCallBack.onError(shareRet);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * 截屏功能功能
     */
    @Override
    public void setScreenCapturer(IScreenImageCapturer capturer) {
        // screenCapture is null when setupShare has not run, for example with the share switch
        // off, so the capturer is dropped.
        if (screenCapture == null) {
            DebugLog.error("YSDK_SHARE", "Share Module is closed");
            return;
        }
        screenCapture.setCapturer(capturer);
    }


    /**
     * 启动截屏
     */
    @Override
    public void shareScreenCapture() {
        // Same check as in setScreenCapturer: with the module closed, no capture is attempted.
        if (screenCapture == null) {
            DebugLog.error("YSDK_SHARE", "未注册分享截屏功能，请参考Wiki以及YSDK Demo处理截屏&分享模块");
            return;
        }
        // 截屏
        AsyncTask captureTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] arg0) {
                Bitmap image = null;
                // If no capturer was set, captureImage throws on the null capturer. The exception
                // is caught and null is returned, which onPostExecute treats as a failed capture.
                try {
                    image = screenCapture.captureImage();
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.error("YSDK_SHARE", "获取屏幕Bitmap异常");
                }
                return image;
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (object != null && object instanceof Bitmap) {

                    //截屏上报
                    IconStatReporter.report("YSDK_Icon_CAPTURE_CLICK", 0, "click", null);
                    // Set before showSharePanel so that the panel shows the BBS button and the
                    // channel methods copy true into shareRet.isFromCap.
                    fromCapture = true;
                    //显示分享面板
                    showSharePanel((Bitmap) object, ApkUtil.getAppName(YsdkManager.getInstance().getContext()),
                            "游戏截图", fromCapture, "SDKcaptureImg");
                } else {
                    DebugLog.error("YSDK_SHARE", "截屏功能异常，未能截取屏幕图像，请参考Wiki以及YSDK Demo处理截屏&分享模块");
                }

            }

        };
        // execute returns at once; the panel appears later, after the capture finishes.
        captureTask.execute();
    }

    @Override
    public void setCallBack(ShareCallBack shareCallBack) {
        // Replaces any earlier callback. Passing null leaves results only logged and reported.
        this.userCallBack = shareCallBack;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QQ and Qzone share request codes are routed to qqListener; all other request
        // codes are ignored.
        switch (requestCode) {
            case Constants.REQUEST_QZONE_SHARE:
            case Constants.REQUEST_QQ_SHARE:
                Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
                break;
        }
    }


    /**
     * Saves the bitmap and uploads it with the channel taken from shareRet, so shareRet must
     * already be set. Any exception is caught, reported as "Native Error" and turned into a null
     * return; the callers ignore the return value.
     */
    private File shareImage(Bitmap bitmap, final String title,
                            final String desc, String extInfo) {
        try {
            final ShareType type = shareRet.shareType;
            // The two branches differ only after a successful upload: QQ and Qzone need the
            // returned image URL, while the other channels continue through
            // ShareImageDownloadTask.
            if (type != ShareType.QQFriend && type != ShareType.QZone) {
                final File imgFile = saveBitmap(bitmap);
                final RequestListener listener = new UploadListener(imgFile, type, title, desc) {
                    @Override
                    public void onResponse(Object o) {
                        DebugLog.info(o.toString());
                        ShareImageResponse response = (ShareImageResponse) o;
                        // ret 0 means the upload succeeded. Otherwise the server's errorCode and
                        // errorMsg are reported, and this path sends no result to shareCallBack.
                        if (0 == response.ret) {
                            new ShareImageDownloadTask(this, response).execute();

                            // In this branch the flag is cleared only after a successful upload.
                            fromCapture = false;

                            reportShareApi(0, "0", "", "requestWX");
                        } else {
                            DebugLog.warn("share get bad response");
                            reportShareApi(-1, String.valueOf(response.errorCode), response.errorMsg, "requestWX");
                        }

                        // deleteOnExit only schedules deletion for when the VM exits; the file is
                        // not removed here.
                        imgFile.deleteOnExit();
                    }

                };

                final ShareImageRequest request =
                        new ShareImageRequest(imgFile, shareRet.shareType, fromCapture, listener);
                RequestManager.getInstance().sendRequest(request);
            } else {
                final File imgFile = saveBitmap(bitmap);
                final RequestListener listener = new RequestListener() {
                    @Override
                    public void onResponse(Object o) {
                        DebugLog.info(o.toString());
                        ShareImageResponse response = (ShareImageResponse) o;
                        if (0 == response.ret) {
                            reportShareApi(0, "0", "", "request QQ success");
                            if (type == ShareType.QQFriend) {
                                // The QQ outcome arrives later through qqListener, either directly
                                // or by way of onActivityResult.
                                qqShareHelper.shareToQQ(response.imageUrl, title, desc);
                            } else if (type == ShareType.QZone) {
                                qqShareHelper.shareToQzone(response.imageUrl, title, desc);
                            }
                            reportShareApi(0, "0", "", "requestQQ");
                        } else {
                            DebugLog.warn("share get bad response");
                            reportShareApi(-1, String.valueOf(response.errorCode), response.errorMsg, "requestQQ");
                        }

                        imgFile.deleteOnExit();
                        // In this branch the flag is cleared whatever the response.
                        fromCapture = false;
                    }

                };

                final ShareImageRequest request =
                        new ShareImageRequest(imgFile, shareRet.shareType, fromCapture, listener);
                RequestManager.getInstance().sendRequest(request);
            }
            File file = saveBitmap(bitmap);

            // "build Image" is reported as a success once the request is sent, before any server
            // answer.
            reportShareApi(0, "0", "", "build Image");
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            reportShareApi(-1, "-1", "Native Error", "build Image");
            return null;
        }
    }

    /**
     * Writes the bitmap as a PNG into the app cache directory, named "game", then the 14-digit
     * yyyyMMddHHmmss time, then ".png". Two calls within the same second get the same name, and
     * the later write replaces the earlier one. Returns null if the file cannot be opened or
     * written, and the stream is closed in every case.
     */
    public File saveBitmap(Bitmap bm) {
        String filename = "game%s.png";
        long timestamp = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = sdf.format(new Date(timestamp));
        String imgName = String.format(filename, time);
        File cacheDir = YsdkManager.getInstance().getContext().getCacheDir();
        File pic = new File(cacheDir.toString(), imgName);
        // A failed createNewFile is only logged. FileOutputStream below tries to create the file
        // again, and if that fails the method returns null.
        if (!pic.exists()) {
            try {
                pic.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pic);

            if (null != fos) {
                // The PNG format is lossless and ignores the quality value of 100.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            // No File is returned when writing fails, so an empty or partly written one is never
            // uploaded.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pic;
    }


    /**
     * Downloads imgUrl into the cache directory under a name hashed from the URL and returns the
     * file. The download runs only when no file of that name exists, so a second call with the
     * same URL returns the cached file without network access. Network and write errors reach the
     * caller as IOException.
     */
    File downloadImage(String imgUrl) throws IOException {

        // 产生的文件名
        String fileImgName = HashUtils.hash(imgUrl);
        URL url;
        File cacheDir = YsdkManager.getInstance().getContext().getCacheDir();

        File imgFile = new File(cacheDir.toString(), fileImgName);

        if (!imgFile.exists()) {
            // 不存在的话，就将图片创建到指定目录下
            imgFile.createNewFile();

            url = new URL(imgUrl);
            InputStream is = url.openConnection().getInputStream();
            // Copies in 1024-byte chunks. read returns -1 at the end of the stream, and only the
            // readByte bytes actually read from each chunk are written.
            byte[] b = new byte[1024];
            int readByte = -1;
            OutputStream os = new FileOutputStream(imgFile);
            while ((readByte = is.read(b)) != -1) {
                os.write(b, 0, readByte);

            }

            os.close();
            is.close();
        }
        return imgFile;
    }

    /**
     * Null or empty input gives "". Otherwise the trimmed text is kept only if it is all word
     * characters (letters, digits, underscore); anything else gives "". Text longer than 20
     * characters is first cut to its first 19. Examples: a 25-character id becomes 19 characters,
     * a 20-character one is kept whole, " ab_1 " gives "ab_1" and "a-b" gives "".
     */
    private String filterExtInfo(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        String ret = src.trim();
        if (ret.length() > 20) {
            ret = ret.substring(0, 19);
        }
        if (ret.matches("\\w+")) {
            return ret;
        } else {
            return "";
        }
    }

    @Override
    public void share(Bitmap bitmap, String title,
                      String description, String extInfo) {
        // A direct share is never a screenshot share, so the flag is cleared before the panel
        // copies it.
        fromCapture = false;
        // Most channel methods filter extInfo again. That is harmless, because the output of
        // filterExtInfo passes through it unchanged.
        showSharePanel(bitmap, title, description, fromCapture, filterExtInfo(extInfo));
    }


    /**
     * Created on first use with the current activity and reused for every later panel.
     */
    private SharePanel sharePanel;


    /**
     * Reports the panel opening, then shows the shared panel with a fresh listener. Each of its
     * five buttons calls one shareToX method with this call's arguments. The BBS button shows only
     * when capture is true.
     */
    public void showSharePanel(final Bitmap bitmap, final String title,
                               final String description, boolean capture, final String extInfo) {
        DebugLog.info("YSDK_SHARE", "show share panel");

        //turn on share panel
        HashMap<String, String> panelOpenMaps = new HashMap<String, String>();
        panelOpenMaps.put("isScreenCap", String.valueOf(capture));
        panelOpenMaps.put("extInfo", extInfo);
        IconStatReporter.report("YSDK_Icon_SHARE_PANEL_OPEN", 0, "open", panelOpenMaps);

        if (sharePanel == null) {
            sharePanel = new SharePanel(YsdkManager.getInstance().getActivity());
        }

        sharePanel.setBbsVisible(capture);
        // Replacing the listener on every call makes the buttons act on the latest bitmap and
        // texts, not on those of an earlier panel.
        sharePanel.setListener(new SharePanel.SharePanelListener() {
            @Override
            public void onWxClick() {
                shareToWxFriend(bitmap, title, description, extInfo);
            }

            @Override
            public void onWxTimelineClick() {
                shareToWxTimeline(bitmap, title, description, extInfo);
            }

            @Override
            public void onQqClick() {
                shareToQqFriend(bitmap, title, description, extInfo);
            }

            @Override
            public void onQzoneClick() {
                shareToQZone(bitmap, title, description, extInfo);
            }

            @Override
            public void onBbsClick() {
                shareToBbs(bitmap, title, description, extInfo);
            }


        });
        sharePanel.show();
    }


    /**
     * shareRet must be set; the channel, screenshot flag and extInfo are read from it.
     */
    private void reportShareClick() {
        HashMap<String, String> reportMap = new HashMap<String, String>();
        reportMap.put("shareChannel", shareRet.shareType.name());
        reportMap.put("isScreenCap", String.valueOf(shareRet.isFromCap));
        reportMap.put("extInfo", shareRet.extInfo);
        IconStatReporter.report("YSDK_Icon_SHARE_CLICK", 0, "click", reportMap);
    }

    /**
     * Reads shareRet at call time, so when it runs from an upload listener it describes whichever
     * share is current then. In this class result is 0 for success and -1 for failure, and
     * apiStatResult names the step being reported.
     */
    protected void reportShareApi(final int result, final String eCode, final String eMsg, final String apiStatResult) {

        HashMap<String, String> reportMap = new HashMap<String, String>();
        reportMap.put("shareChannel", shareRet.shareType.name());
        reportMap.put("isScreenCap", String.valueOf(shareRet.isFromCap));
        reportMap.put("extInfo", shareRet.extInfo);
        reportMap.put("errCode", eCode);
        reportMap.put("errMsg", eMsg);
        IconStatReporter.report("YSDK_Icon_SHARE_API", result, apiStatResult, reportMap);
    }


    /**
     * 分享给Bbs
     */

    public void shareToBbs(Bitmap bitmap, String title,
                           String description, String extInfo) {
        extInfo = filterExtInfo(extInfo);
        // Every shareToX method builds a new shareRet before calling shareImage, because
        // shareImage reads its shareType and the later result callbacks fill it in. Reordering
        // would send the upload with the previous share's channel or fail on null.
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareType.BBS;
        shareRet.isFromCap = fromCapture;
        shareImage(bitmap, title, description, extInfo);
        reportShareClick();
    }

    @Override
    public void shareToQqFriend(Bitmap bitmap, final String title,
                                final String description, final String extInfo) {
        // The QQ outcome arrives through qqListener, which fills this object.
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareType.QQFriend;
        shareRet.isFromCap = fromCapture;
        shareImage(bitmap, title, description, extInfo);
        reportShareClick();
    }

    @Override
    public void shareToQZone(Bitmap bitmap, final String title,
                             final String description, String extInfo) {
        extInfo = filterExtInfo(extInfo);
        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        shareRet.shareType = ShareType.QZone;
        shareRet.isFromCap = fromCapture;
        // Here the click is reported before the upload starts. Both use the same shareRet, so the
        // order only changes which report goes out first.
        reportShareClick();
        shareImage(bitmap, title, description, extInfo);
    }

    @Override
    public void shareToWxFriend(Bitmap bitmap, final String title,
                                final String description, String extInfo) {
        extInfo = filterExtInfo(extInfo);

        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        // WeChat outcomes come back through handleWxResponse, which fills this object.
        shareRet.shareType = ShareType.WXFriend;
        shareRet.isFromCap = fromCapture;

        shareImage(bitmap, title, description, extInfo);

        reportShareClick();

    }

    @Override
    public void shareToWxTimeline(Bitmap bitmap, final String title,
                                  final String description, String extInfo) {
        extInfo = filterExtInfo(extInfo);

        shareRet = new ShareRet();
        shareRet.extInfo = extInfo;
        // Timeline shares follow the same upload path as WeChat friend shares and differ only in
        // the channel recorded here.
        shareRet.shareType = ShareType.WXTimeLine;
        shareRet.isFromCap = fromCapture;

        shareImage(bitmap, title, description, extInfo);
        reportShareClick();


    }

    /**
     * The upload listener of the WeChat and community paths, holding what ShareImageDownloadTask
     * reads once the upload answers.
     */
    abstract class UploadListener implements RequestListener {
        final ShareModule shareModule = ShareModule.this;
        final File tempFile;
        final ShareType type;
        final String title;
        final String description;

        UploadListener(File tempFile, ShareType type, String title, String description) {
            this.tempFile = tempFile;
            this.type = type;
            this.title = title;
            this.description = description;
        }
    }

    /**
     * Turns the community channel's outcome into SUCCESS, ERR_BBS_ERR_COMM or ERR_BBS_USER_CANCEL
     * in the current shareRet, which must be set before any of these methods runs.
     */
    public class BbsCallback {


        public void onSuccess() {
            shareRet.retCode = ShareRet.SUCCESS;
            shareRet.retMsg = "分享成功";
            if (shareCallBack != null) {
                shareCallBack.onSuccess(shareRet);
            }
        }

        public void onFailure(String qqErrCode, String qqErrDetail) {
            shareRet.retCode = ShareRet.ERR_BBS_ERR_COMM;
            // Example: code "12" with detail "x" gives "BBSErrMsg:x QQErrCode:12".
            shareRet.retMsg = "BBSErrMsg:" + qqErrDetail +
                    " QQErrCode:" + qqErrCode;
            if (shareCallBack != null) {
                shareCallBack.onError(shareRet);
            }
        }

        public void onCancel() {
            shareRet.retCode = ShareRet.ERR_BBS_USER_CANCEL;
            shareRet.retMsg = "用户取消";
            if (shareCallBack != null) {
                shareCallBack.onCancel(shareRet);
            }
        }
    }

    /**
     * Receives QQ and Qzone share outcomes, both from QqShareHelper and from onActivityResult, and
     * maps them to SUCCESS, ERR_QQ_ERR_COMM or ERR_QQ_ERR_USER_CANCEL.
     */
    class QqUiListener implements IUiListener {

        @Override
        public void onComplete(Object arg0) {
            DebugLog.info("YSDK_SHARE", "QQ分享回调OK ");
            // With no share in progress, a completion is logged and then dropped.
            if (shareRet != null) {
                shareRet.retCode = ShareRet.SUCCESS;
                shareRet.retMsg = "分享成功";
                if (shareCallBack != null) {
                    shareCallBack.onSuccess(shareRet);
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            DebugLog.info("YSDK_SHARE", "QQ分享回调Err");
            shareRet.retCode = ShareRet.ERR_QQ_ERR_COMM;
            // Example: message m, code 5 and detail d give "QQErrMsg:mQQErrCode:5QQErrCode:d".
            shareRet.retMsg = "QQErrMsg:" + uiError.errorMessage
                    + "QQErrCode:" + uiError.errorCode +
                    "QQErrCode:" + uiError.errorDetail;
            if (shareCallBack != null) {
                shareCallBack.onError(shareRet);
            }
        }

        @Override
        public void onCancel() {
            DebugLog.info("YSDK_SHARE", "QQ分享回调Cancel");
            shareRet.retCode = ShareRet.ERR_QQ_ERR_USER_CANCEL;
            shareRet.retMsg = "用户取消";
            if (shareCallBack != null) {
                shareCallBack.onCancel(shareRet);
            }
        }
    }

}
