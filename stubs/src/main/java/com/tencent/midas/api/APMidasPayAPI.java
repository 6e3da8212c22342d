/*
 * Stand-in for the payment SDK (billing is not rebuilt here). It keeps the settings it is given
 * and answers from the request it gets: a request with no openKey needs a login, getInfo without
 * an openId fails, and a pay answers "not paid" unless a test's own call to setPaid says otherwise.
 */
package com.tencent.midas.api;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.comm.APLog;

import org.json.JSONException;
import org.json.JSONObject;

public class APMidasPayAPI {
    public static final int PAYRESULT_SUCC = 0;
    public static final int PAYRESULT_UNPAID = 2;
    private static final String TAG = "APMidasPayAPI";
    private static final String VERSION = "1.0.0-standin";

    static boolean logEnable;
    static String path;
    static String env;
    static APMidasGameRequest initRequest;
    private static boolean paid;

    /** Only a test sets this: whether the next pays succeed. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void setPath(String dataPath) {
        path = dataPath;
    }

    public static void setEnv(String environment) {
        env = environment;
    }

    public static void init(Activity activity, APMidasGameRequest request) {
        initRequest = request;
        APLog.i(TAG, "init offerId=" + request.offerId + " env=" + env);
    }

    public static String getMidasSDKVersion(Activity activity) {
        return VERSION;
    }

    public static void getInfo(Activity activity, String type, APMidasBaseRequest request, IAPMidasNetCallBack callBack) {
        if (TextUtils.isEmpty(request.openId)) {
            callBack.MidasNetError(type, -1, "openId is empty");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("offerId", request.offerId);
            info.put("openId", request.openId);
            info.put("zoneId", request.zoneId);
            callBack.MidasNetFinish(type, info.toString());
        } catch (JSONException e) {
            callBack.MidasNetError(type, -1, e.toString());
        }
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        answer(request, callBack);
    }

    public static void launchWeb(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        answer(request, callBack);
    }

    public static void hfCouponsRollBack(Activity activity, String couponInfo) {
        APLog.i(TAG, "hfCouponsRollBack " + couponInfo);
    }

    private static void answer(APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        if (TextUtils.isEmpty(request.openKey)) {
            callBack.MidasPayNeedLogin();
            return;
        }
        APMidasResponse resp = new APMidasResponse();
        resp.resultCode = paid ? PAYRESULT_SUCC : PAYRESULT_UNPAID;
        resp.resultMsg = paid ? "paid" : "not paid";
        resp.realSaveNum = paid && TextUtils.isDigitsOnly(request.saveValue) && !request.saveValue.isEmpty()
                ? Integer.parseInt(request.saveValue) : 0;
        resp.payChannel = request.mpInfo.payChannel;
        resp.extendInfo = request.reserv;
        callBack.MidasPayCallBack(resp);
    }
}
