/*
 * Adds page-callable handlers for device details, a full-screen picture viewer and sharing on top
 * of the base bridge. Device handlers build a JSON object and reply with its text, or with -3 if
 * building it throws. getMobileInfo trims its reply through QueryFilter, driven by a "|"-separated
 * "queryfields" parameter. The share handlers depend on regShareRequestBBS having stored a request
 * first; until then getSharePicBase64 replies "{}" and shareCallBack only acknowledges.
 */
package com.tencent.ysdk.framework.web.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.web.browser.extention.fullscreenpic.FullscreenPicViewer;
import com.tencent.ysdk.libware.apk.LocalApkInfo;
import com.tencent.ysdk.libware.apk.LocalApkScanner;
import com.tencent.ysdk.libware.device.DeviceIds;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.device.NetworkState;
import com.tencent.ysdk.libware.device.NetworkType;
import com.tencent.ysdk.libware.file.DebugLog;
import com.tencent.ysdk.libware.file.ExternalStorage;
import com.tencent.ysdk.libware.file.StorageInfo;
import com.tencent.ysdk.libware.thread.TaskRunner;
import com.tencent.ysdk.libware.util.EmptyCheck;
import com.tencent.ysdk.module.share.impl.ShareRequest;
import com.tencent.ysdk.module.user.UserApi;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYBJsBridgeProxy extends BaseJsBridgeProxy {
    public YYBJsBridgeProxy(WebView webview, Context context) {
        super(webview, context);
    }

    public static final String VERSION_NAME = "1.1.0";


    /**
     * Null until regShareRequestBBS is called; each later call replaces the stored request.
     */
    private ShareRequest shareRequest;

    public void regShareRequestBBS(ShareRequest shareRequest) {
        this.shareRequest = shareRequest;
    }

    /**
     * 获取用户私有信息，支持 androidId, imei , imsi 等信息
     */
    public void getPrivateMobileInfo(Uri uri, int seqId, String method, String callback) {
        Log.d("imei", "调用了getPrivateMobileInfo==========");
        JSONObject json = new JSONObject();
        try {

            JSONObject jsterminal = new JSONObject();
            // The "terminal" sub-object groups the identifiers read through DeviceIds.
            jsterminal.put("androidId", DeviceIds.getAndroidId(context));
            jsterminal.put("androidIdSdCard", DeviceIds.getAndroidIdSdCard(context));
            jsterminal.put("imei", DeviceIds.getImei(context));
            jsterminal.put("imsi", DeviceIds.getImsi(context));
            jsterminal.put("macAdress", DeviceIds.getMacAddress(context));
            json.put("terminal", jsterminal);
            json.put("groupNetType", DeviceInfo.getGroupNetType(context));
            String channelId = YsdkManager.getInstance().getChannelId();
            json.put("channelId", channelId);
            json.put("realChannelId", UserApi.getInstance().getRegisterChannelId());
            json.put("versionName", YsdkManager.getInstance().getVersionName());
            json.put("versionCode", YsdkManager.getInstance().getVersionCode());
            // Build.MANUFACTURER and Build.MODEL joined by an underscore.
            String mark = Build.MANUFACTURER + "_" + Build.MODEL;
            json.put("mark", mark);



            NetworkState info = DeviceInfo.getNetworkState(context);
            // An undetected network type triggers DeviceInfo.refreshNetworkState before wifiBssid
            // is read from info.
            if (info.apn == NetworkType.UN_DETECT) {
                DeviceInfo.refreshNetworkState(context);
            }
            json.put("wifiBssid", info.wifiBssid);


            sender.send(callback, seqId, method, json.toString());
        } catch (Exception e) {
            // Any exception while reading or building gives -3 instead of a partial JSON reply.
            sender.send(callback, seqId, method, -3);
        }
    }

    /**
     * 得到部分的手机信息
     */
    public void getMobileInfo(Uri uri, int seqId, String method, String callback) {
        JSONObject json = new JSONObject();
        // Without a queryfields parameter every section below is allowed; with one, only the
        // listed names are.
        QueryFilter filter = new QueryFilter(uri);
        try {
            //osver
            if (filter.isAllowed("osVer")) {
                int sdk = Build.VERSION.SDK_INT;
                json.put("osVer", sdk);
            }
            //分辨率
            if (filter.isAllowed("resolution")) {
                String resolution = DeviceIds.getResolution(context);
                json.put("resolution", resolution);
            }

            if (filter.isAllowed("network")) {
                JSONObject jsnet = new JSONObject();
                NetworkState info = DeviceInfo.getNetworkState(context);
                // An undetected network type triggers a refresh before the network fields are
                // copied from info.
                if (info.apn == NetworkType.UN_DETECT) {
                    DeviceInfo.refreshNetworkState(context);
                }
                jsnet.put("apn", info.apn);
                jsnet.put("isWap", info.isWap ? 1 : 0);
                jsnet.put("groupNetType", DeviceInfo.getGroupNetType(context));
                jsnet.put("networkOperator", info.networkOperator);
                jsnet.put("networkType", info.networkType);
                jsnet.put("wifiBssid", info.wifiBssid);
                json.put("network", jsnet);
            }

            if (filter.isAllowed("storage")) {
                JSONObject jsStorage = new JSONObject();
                double unit = 1024 * 1024 * 1024;
                long internalAviSize = DeviceIds.getAvailableInternalStorage();
                long internalTotalSize = DeviceIds.getTotalInternalStorage();

                // The primary external storage counts as present when it is ready and not missing,
                // or when its total size is larger than the internal total.
                boolean hasSDCard = (StorageInfo.isExternalStorageReady() && !DeviceIds.isExternalStorageMissing())
                        || (DeviceIds.getTotalExternalStorage() > internalTotalSize);

                // Secondary cards are counted separately through ExternalStorage.
                boolean hasExtSDCard = ExternalStorage.getExtSdCards().size() > 0;

                jsStorage.put("availableInternalStorage", internalAviSize);
                jsStorage.put("totalInternalStorage", internalTotalSize);
                // With neither kind present both external figures are 0; otherwise the primary and
                // secondary figures are added, so 10 and 5 give 15.
                if (!hasSDCard && !hasExtSDCard) {
                    jsStorage.put("availableExternalStorage", 0);
                    jsStorage.put("totalExternalStorage", 0);
                } else {
                    //availableSD
                    long externalAviSize = 0;
                    long externalTotalSize = 0;
                    if (hasSDCard) {
                        externalAviSize += DeviceIds.getAvailableExternalStorage();
                        externalTotalSize += DeviceIds.getTotalExternalStorage();
                    }
                    if (hasExtSDCard) {
                        externalAviSize += ExternalStorage.getAvailableSize();
                        externalTotalSize += ExternalStorage.getTotalSize();
                    }
                    jsStorage.put("availableExternalStorage", externalAviSize);
                    jsStorage.put("totalExternalStorage", externalTotalSize);
                }

                json.put("storage", jsStorage);
            }

            boolean needAppList = false;
            String needLocalApkList = uri.getQueryParameter("needLocalApkList");
            // Only the exact string "1" asks for the list; the filter must also allow "apkList".
            if ("1".equals(needLocalApkList)) {
                needAppList = true;
            }
            if (filter.isAllowed("apkList") && needAppList) {
                JSONArray jsarray = new JSONArray();
                List<LocalApkInfo> apkInfos = null;
                LocalApkScanner scanner = new LocalApkScanner(context);
                apkInfos = scanner.scan(context);
                // An empty or null scan result leaves the "apkList" key out altogether.
                if (apkInfos != null && apkInfos.size() > 0) {
                    for (LocalApkInfo apk : apkInfos) {
                        JSONObject jsonApk = new JSONObject();
                        jsonApk.put("packageName", apk.packageName);
                        jsonApk.put("versionCode", apk.versionCode);
                        jsonApk.put("versionName", apk.versionName);
                        jsarray.put(jsonApk);
                    }
                    json.put("apkList", jsarray);
                }
            }

            if (filter.isAllowed("extSDAvailable")) {
                // Sent as 1 or 0.
                json.put("extSDAvailable", ExternalStorage.isExtSdAvailable() ? 1 : 0);
            }
            sender.send(callback, seqId, method, json.toString());
        } catch (Exception e) {
            sender.send(callback, seqId, method, -3);
        }
    }

    public void showPics(Uri uri, int seqId, String method, String callback) {
        DebugLog.logDetail(uri.toString());
        String posString = uri.getQueryParameter("position");
        // A missing or non-numeric position throws here; invokeMethod turns that into a -3 reply.
        int position = Integer.parseInt(posString);
        final ArrayList<String> urls = new ArrayList<String>();
        String urlsJson = uri.getQueryParameter("urls");
        try {
            JSONArray jArr = new JSONArray(urlsJson);
            int s = jArr.length();
            for (int i = 0; i < s; i++) {
                urls.add(jArr.optString(i));
            }
        } catch (JSONException e) {
            DebugLog.log(e.toString());
        }

        int index = 0;
        // An out-of-range position falls back to 0; for example, position 7 with 3 URLs shows the
        // first picture. No reply is sent.
        if ((position >= 0 && position < urls.size())) {
            index = position;
        }
        final int i = index;
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {

            TaskRunner.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    FullscreenPicViewer.getInstance(YsdkManager.getInstance().getContext()).show(urls, i);
                }

            });
        } else {
            FullscreenPicViewer.getInstance(YsdkManager.getInstance().getContext()).show(urls, index);
        }

    }

    public void getSharePicBase64(Uri uri, int seqId, String method, String callback) {
        Log.d("jsb", "getSharePicBase64");
        JSONObject json = new JSONObject();
        try {
            if (shareRequest != null) {
                File f = shareRequest.getImageFile();
                FileInputStream fis = new FileInputStream(f);
                // The buffer is sized from the file length, and only the byte count actually
                // returned by read is encoded below.
                byte[] buffer = new byte[(int) f.length()];
                int size = fis.read(buffer);
                fis.close();
                json.put("imageFile", Base64.encodeToString(buffer, 0, size, Base64.DEFAULT));
                json.put("title", shareRequest.getTitle());
                json.put("des", shareRequest.getDescription());

            }

            // Replies {"imageFile","title","des"} when a request is stored, and "{}" when none is.
            sender.send(callback, seqId, method, json.toString());
        } catch (Exception e) {
            sender.send(callback, seqId, method, -3);
        }
    }

    public void shareCallBack(Uri uri, int seqId, String method, String callback) {
        Log.d("jsb", "shareCallBack");
        try {
            if (shareRequest != null) {
                // "SUCCESS" calls onSuccess and "CANCEL" calls onCancel; any other result,
                // including a missing one, calls onFailure with the "code" and "msg" parameters,
                // which may be null.
                if ("SUCCESS".equals(uri.getQueryParameter("result"))) {
                    shareRequest.getCallback().onSuccess();
                } else if ("CANCEL".equals(uri.getQueryParameter("result"))) {
                    shareRequest.getCallback().onCancel();
                } else {
                    shareRequest.getCallback().onFailure(uri.getQueryParameter("code"), uri.getQueryParameter("msg"));
                }
            }

            // The page is acknowledged with an empty string whether or not a share request was
            // stored.
            sender.send(callback, seqId, method, "");
        } catch (Exception e) {
            sender.send(callback, seqId, method, -3);
        }
    }
    private static class QueryFilter {
        /**
         * 0:普通筛选模式 ，返回全部字段  1:返回字段 queryfields 中指定的部分字段
         */
        public int filterMode = 0;
        /**
         * Set only when a queryfields parameter is present.
         */
        public String[] queryFields;
        public QueryFilter(Uri uri) {
            if (uri != null) {
                /**
                 * 检查param 中是否存在queryfields 字段，存在则代表需要筛选数据 queryfields指定的字段
                 */
                String param = uri.getQueryParameter("queryfields");
                if (param != null) {
                    // Example: "osVer|network" gives ["osVer","network"] and filter mode 1; an
                    // empty queryfields value splits into a single empty field, which still turns
                    // filtering on and blocks every section.
                    String[] fields = param.split("\\|");
                    queryFields = fields;
                }
                if (queryFields != null && queryFields.length > 0) {
                    filterMode = 1;
                }
            }
        }
        /**
         * fieldName ，如果是过滤模式，则判断 字段是否在查询字段内，如果不是过滤模式，则总是返回true
         */
        public boolean isAllowed(String fieldName) {
            // An empty field name is never allowed, in either mode.
            if (EmptyCheck.isEmpty(fieldName)) {
                return false;
            }
            // 普通模式
            if (filterMode == 0) {
                return true;
            } else {
                // 过滤模式;
                if (queryFields != null) {
                    for (int i = 0; i < queryFields.length; i++) {
                        // Matching ignores case, so "OSVER" in queryfields allows "osVer".
                        if (fieldName.equalsIgnoreCase(queryFields[i])) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
