/*
 * Turns the JSON strings sent from Unity into SDK request objects. getRequest picks a builder by
 * bizType, and each builder creates its request type and fills the shared fields through
 * handleBaseRequestField. It then adds its own fields and the mallLogo value from the nested
 * extras JSON. Parsing is forgiving: missing keys fall back to the optString, optInt and
 * optBoolean defaults, and a JSON error is logged while the partly filled request is still
 * returned, so callers get null only for an unsupported bizType. initReq reuses the shared-field
 * parsing for SDK initialization.
 */
package com.tencent.midas.unity;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.midas.api.request.APMidasSubscribeRequest;
import com.tencent.midas.comm.APLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class APRequestFactory {
    /**
     * 日志标签
     */
    private static final String TAG = "APRequestFactory";

    /**
     * Builds the request passed to initialization: only the shared fields are read, mallLogo is
     * not, and malformed JSON yields a game request that nothing has filled.
     */
    static APMidasGameRequest initReq(String req) {
        APLog.d(TAG, "initReq JSON = " + req);

        APMidasGameRequest gameReq = new APMidasGameRequest();
        try {
            JSONObject obj = new JSONObject(req);

            handleBaseRequestField(gameReq, obj);
        } catch (JSONException e) {
            e.printStackTrace();
            APLog.e(TAG, "initReq error json!");
        }

        return gameReq;
    }

    /**
     * 处理APMidasBaseRequest中的公用字段
     * 
     * @param request
     * @param obj
     */
    private static <T extends APMidasBaseRequest> void handleBaseRequestField(T request, JSONObject obj) {
        // Generic over the request type so every builder shares this parsing; a null argument logs
        // and leaves the request untouched.
        if (null == request) {
            APLog.e(TAG, "handleBaseRequestField null request!");
            return;
        }

        if (null == obj) {
            APLog.e(TAG, "handleBaseRequestField null JSONObject!");
            return;
        }

        // optString yields an empty string for a missing key, so absent fields become "" rather
        // than null.
        request.offerId = obj.optString("offerId");
        request.openId = obj.optString("openId");
        request.openKey = obj.optString("openKey");
        request.zoneId = obj.optString("zoneId");
        request.sessionId = obj.optString("sessionId");
        request.sessionType = obj.optString("sessionType");
        request.pf = obj.optString("pf");
        request.pfKey = obj.optString("pfKey");
        request.saveValue = obj.optString("saveValue");

        // 固定为 common
        request.acctType = "common";

        // mpInfo
        request.mpInfo.payChannel = obj.optString("payChannel");

        // 预留字段1
        request.reserv = obj.optString("appExtends");
        // 预留字段2, 额外信息
        request.mpInfo.extras = obj.optString("appExtends");

        // extras: JSON字符串, 可含 "uiconfig"、"drmConfig"、"others" 三个对象
        String extras = obj.optString("extras");
        // extras is a JSON string nested inside req and is parsed separately below, whereas
        // appExtends above is stored twice, as reserv and as mpInfo.extras, without being parsed.
        APLog.d(TAG, "extras = " + extras);
        if (!TextUtils.isEmpty(extras)) {
            JSONObject extrasJson = null;
            try {
                extrasJson = new JSONObject(extras);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // uiconfig
            if (null == extrasJson) {
                // A malformed extras string was only printed by the catch above; returning here
                // skips uiconfig, drmConfig and others but keeps every field already set.
                return;
            } else {
                // The three sections are optional and read independently; a missing one leaves its
                // fields as they were.
                JSONObject uiConfigJson = extrasJson.optJSONObject("uiconfig");
                if (null != uiConfigJson) {
                    // optBoolean and optInt give false and 0 for missing keys, e.g. a uiconfig
                    // without isShowNum sets isShowNum to false.
                    request.extendInfo.unit = uiConfigJson.optString("unit");
                    request.extendInfo.isShowNum = uiConfigJson.optBoolean("isShowNum");
                    request.extendInfo.isShowListOtherNum = uiConfigJson.optBoolean("isShowListOtherNum");
                    request.isCanChange = uiConfigJson.optBoolean("isCanChange");
                    // base64 byte[] 类型
                    request.resData = Base64.decode(uiConfigJson.optString("resData"), Base64.DEFAULT);
                    request.resId = uiConfigJson.optInt("resId");
                }

                // drmInfo
                JSONObject drmInfoJson = extrasJson.optJSONObject("drmConfig");
                if (null != drmInfoJson) {
                    request.mpInfo.discountType = drmInfoJson.optString("discountType");
                    request.mpInfo.discountUrl = drmInfoJson.optString("discountUrl");
                    request.mpInfo.discoutId = drmInfoJson.optString("discoutId");
                    request.mpInfo.drmInfo = drmInfoJson.optString("drmInfo");
                }

                // others
                JSONObject othersJson = extrasJson.optJSONObject("others");
                if (null != othersJson) {
                    request.mallType = othersJson.optInt("mallType");
                    request.h5Url = othersJson.optString("h5Url");
                }
            }
        }
    }

    /**
     * Base fields are filled first, then extras is parsed a second time just for
     * uiconfig.mallLogo; if that parse throws, the catch below still returns the request with its
     * base fields set.
     */
    private static APMidasGameRequest gameRequest(String req) {

        APMidasGameRequest gameReq = new APMidasGameRequest();
        try {
            JSONObject obj = new JSONObject(req);

            // 首先处理公用字段
            handleBaseRequestField(gameReq, obj);

            // extras 中 uiconfig 的 mallLogo
            String extras = obj.optString("extras");
            if (!TextUtils.isEmpty(extras)) {
                JSONObject extrasJson = new JSONObject(extras);
                JSONObject uiConfigJson = extrasJson.optJSONObject("uiconfig");
                if (null != uiConfigJson) {
                    gameReq.gameLogo = uiConfigJson.optInt("mallLogo");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            APLog.e(TAG, "gameRequest error json!");
        }

        return gameReq;
    }

    private static APMidasGoodsRequest goodsRequest(String req) {

        APMidasGoodsRequest goodsRequest = new APMidasGoodsRequest();
        try {
            JSONObject obj = new JSONObject(req);

            // 处理公用字段
            handleBaseRequestField(goodsRequest, obj);

            // 道具型商品字段
            goodsRequest.prodcutId = obj.optString("productId");
            goodsRequest.tokenType = obj.optInt("tokenType");
            goodsRequest.goodsTokenUrl = obj.optString("goodsTokenUrl");
            goodsRequest.developerPayload = obj.optString("developerPayload");
            goodsRequest.mIsReceiptMode = obj.optBoolean("isReceiptMode");

            // extras 中 uiconfig 的 mallLogo
            String extras = obj.optString("extras");
            // The goods fields above are already assigned, so a JSONException from this nested
            // parse loses only gameLogo.
            if (!TextUtils.isEmpty(extras)) {
                JSONObject extrasJson = new JSONObject(extras);
                JSONObject uiConfigJson = extrasJson.optJSONObject("uiconfig");
                if (null != uiConfigJson) {
                    goodsRequest.gameLogo = uiConfigJson.optInt("mallLogo");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            APLog.e(TAG, "goodsRequest error json!");
        }

        return goodsRequest;
    }

    private static APMidasMonthRequest monthRequest(String req) {
        APMidasMonthRequest monthRequest = new APMidasMonthRequest();
        try {
            JSONObject obj = new JSONObject(req);

            handleBaseRequestField(monthRequest, obj);

            // 包月字段
            monthRequest.serviceCode = obj.optString("serviceCode");
            monthRequest.serviceName = obj.optString("serviceName");
            monthRequest.serviceType = obj.optInt("serviceType");
            monthRequest.autoPay = obj.optBoolean("autoPay");
            // 需要对appExtends解析找到remark(备注)
            String extendStr = obj.optString("appExtends");
            // remark is read from appExtends treated as a key=value list joined by &, e.g.
            // appExtends "remark=vip&src=1" gives remark "vip", while the whole string still goes
            // to reserv and mpInfo.extras through handleBaseRequestField.
            monthRequest.remark = APUnityWrapperUtils.getValueFromKVArray("remark", extendStr);

            // extras 中 uiconfig 的 mallLogo
            String extras = obj.optString("extras");
            if (!TextUtils.isEmpty(extras)) {
                JSONObject extrasJson = new JSONObject(extras);
                JSONObject uiConfigJson = extrasJson.optJSONObject("uiconfig");
                if (null != uiConfigJson) {
                    monthRequest.gameLogo = uiConfigJson.optInt("mallLogo");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            APLog.e(TAG, "monthRequest error json!");
        }

        return monthRequest;
    }

    private static APMidasSubscribeRequest subscribeRequest(String req) {
        APMidasSubscribeRequest subscribeRequest = new APMidasSubscribeRequest();
        try {
            JSONObject obj = new JSONObject(req);

            handleBaseRequestField(subscribeRequest, obj);

            // 订阅型字段
            subscribeRequest.serviceCode = obj.optString("serviceCode");
            subscribeRequest.serviceName = obj.optString("serviceName");
            subscribeRequest.serviceType = obj.optInt("serviceType");
            subscribeRequest.autoPay = obj.optBoolean("autoPay");
            // Apart from productId, the subscribe request reads the same service fields and remark
            // as monthRequest.
            subscribeRequest.productId = obj.optString("productId");

            // 需要对appExtends解析找到remark(备注)
            String extendStr = obj.optString("appExtends");
            subscribeRequest.remark = APUnityWrapperUtils.getValueFromKVArray("remark", extendStr);

            // extras 中 uiconfig 的 mallLogo
            String extras = obj.optString("extras");
            if (!TextUtils.isEmpty(extras)) {
                JSONObject extrasJson = new JSONObject(extras);
                JSONObject uiConfigJson = extrasJson.optJSONObject("uiconfig");
                if (null != uiConfigJson) {
                    subscribeRequest.gameLogo = uiConfigJson.optInt("mallLogo");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            APLog.e(TAG, "subscribeRequest error json!");
        }

        return subscribeRequest;
    }

    /**
     * Splits a query-style string on & and then on =, keeping the text after the first = and
     * dropping anything after a second one. For "a=1&b&c=3=4" the result is {a=1, b=, c=3}: "b"
     * has no second piece, so the index error is swallowed and its value stays empty. Pairs with
     * an empty key are skipped, and a later duplicate key overwrites an earlier one.
     */
    public static HashMap<String, String> keyvalues2Map(String keyvalues) {
        HashMap<String, String> desHashMap = new HashMap<String, String>();
        try {
            if (!TextUtils.isEmpty(keyvalues)) {
                String paramArray[] = keyvalues.split("\\&");
                String key = "";
                String value = "";
                for (int i = 0; i < paramArray.length; i++) {
                    // A pair with no value keeps an empty one, not the previous pair's.
                    value = "";
                    try {
                        key = paramArray[i].split("\\=")[0];
                        value = paramArray[i].split("\\=")[1];
                    } catch (Exception e) {

                    }

                    if (!TextUtils.isEmpty(key)) {
                        desHashMap.put(key, value);
                    }
                }
            } else {
                // Null or empty input returns an empty map, not null.
                APLog.i("keyvalue2Map", "keyvalue2Map后参数为空");
            }
        } catch (Exception e) {
            APLog.w("keyvalue2Map", e.toString());
        }

        return desHashMap;
    }

    /**
     * 根据JSON字符串获取对应请求
     * 
     * @param req
     *            JSON字符串
     * @return 对应请求
     */
    static APMidasBaseRequest getRequest(String req) {
        // The single-argument form always builds a game request, which innerGetInfo and
        // innerLaunchWeb rely on.
        return getRequest("APMidasGameRequest", req);
    }

    /**
     * 根据JSON字符串及bizType获取对应请求
     * 
     * @param bizType
     *            业务类型
     * @param req
     *            JSON字符串
     * @return 对应请求, 不支持的业务类型返回null
     */
    static APMidasBaseRequest getRequest(String bizType, String req) {
        APLog.d(TAG, "Pay message req: " + req);

        APLog.d(TAG, "Pay message bizType: " + bizType);

        APMidasBaseRequest payReq = null;

        // bizType must match one of the four request class names exactly, case included; anything
        // else logs and returns null, which innerPay turns into a failure callback.
        if (bizType.equals("APMidasGameRequest")) {
            payReq = gameRequest(req);
        } else if (bizType.equals("APMidasGoodsRequest")) {
            payReq = goodsRequest(req);
        } else if (bizType.equals("APMidasSubscribeRequest")) {
            payReq = subscribeRequest(req);
        } else if (bizType.equals("APMidasMonthRequest")) {
            payReq = monthRequest(req);
        } else {
            APLog.e(TAG, "Not supported bizType!");
        }

        return payReq;
    }
}
