/*
 * Bridges Unity requests to the payment SDK and sends each result back to Unity as a JSON message
 * on the object MidasPay.CallBackUtils. Each entry point builds its request through
 * APRequestFactory, checks the Unity activity where needed and calls APMidasPayAPI with a
 * callback. Pay and web results go to MidasPayCallback, info results to MidasGetInfoCallback and
 * login expiry to MidasLoginExpiredCallback. Early failures are reported through
 * APUnityWrapperUtils on the pay channel, so the Unity side sees them like an ordinary failed
 * payment. UnityPayHelper calls these methods from the UI thread.
 */
package com.tencent.midas.unity;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasNetCallBack;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.midas.api.request.APMidasSubscribeRequest;
import com.tencent.midas.comm.APLog;
import com.tencent.midas.unity.module.APGetInfoResult;
import com.tencent.midas.unity.module.APUnityResponse;
import com.unity3d.player.UnityPlayer;

public class APUnityPayHelperInner {

    /**
     * UnitySendMessage finds the receiver by these strings, so they must match the Unity object
     * and its C# method names; CALLBACK_OBJ and CALLBACK_PAY are package-visible for
     * APUnityWrapperUtils.
     */
    static final String CALLBACK_OBJ = "MidasPay.CallBackUtils";
    static final String CALLBACK_PAY = "MidasPayCallback";
    private static final String CALLBACK_LOGIN = "MidasLoginExpiredCallback";
    private static final String CALLBACK_INFO = "MidasGetInfoCallback";

    private static final String LOG_TAG = "APUnityPayHelperInner";

    /**
     * 获取支付信息, 结果通过 MidasGetInfoCallback 回调给 Unity
     */
    public static void innerGetInfo(String reqType, String req) {
        // The request is a game request whatever reqType says; reqType itself is passed to the SDK
        // unchanged.
        APMidasBaseRequest request = APRequestFactory.getRequest(req);

        APMidasPayAPI.getInfo(UnityPlayer.currentActivity, reqType, request, new IAPMidasNetCallBack() {

            @Override
            public void MidasNetError(String type, int reqCode, String msg) {
                // Every outcome goes to the same Unity method and is told apart by resultCode: the
                // SDK's reqCode on error, -1 on stop and 0 on finish.
                APGetInfoResult midasGetInfo = new APGetInfoResult();
                midasGetInfo.type = type;
                midasGetInfo.resultCode = reqCode;
                midasGetInfo.msg = msg;
                APLog.d(LOG_TAG, "Call C# MidasNetError, json = " + midasGetInfo.toJson());
                UnityPlayer.UnitySendMessage(CALLBACK_OBJ, CALLBACK_INFO, midasGetInfo.toJson());
            }

            @Override
            public void MidasNetStop(String type) {
                APGetInfoResult midasGetInfo = new APGetInfoResult();
                midasGetInfo.type = type;
                midasGetInfo.resultCode = -1;
                midasGetInfo.msg = "stop!";
                APLog.d(LOG_TAG, "Call C# MidasNetStop, type = " + midasGetInfo.toJson());
                UnityPlayer.UnitySendMessage(CALLBACK_OBJ, CALLBACK_INFO, midasGetInfo.toJson());
            }

            @Override
            public void MidasNetFinish(String type, String message) {
                APGetInfoResult midasGetInfo = new APGetInfoResult();
                midasGetInfo.type = type;
                midasGetInfo.resultCode = 0;
                midasGetInfo.msg = message;
                APLog.d(LOG_TAG, "Call C# MidasNetFinish, json = " + midasGetInfo.toJson());
                UnityPlayer.UnitySendMessage(CALLBACK_OBJ, CALLBACK_INFO, midasGetInfo.toJson());
            }
        });
    }

    /**
     * 调用支付SDK启动H5页面
     * 
     * @param req
     *            json字符串
     */
    public static void innerLaunchWeb(String req) {
        // payReq is final so the callback below can read it; the single-argument getRequest builds
        // a game request, so the reqType reported for web results is "game".
        final APMidasBaseRequest payReq = APRequestFactory.getRequest(req);

        if (null == payReq) {
            APLog.e(LOG_TAG, "Cannot get payReq by json!");
            APUnityWrapperUtils.notifyCSharpPayResult(-1, "Json error! launch web");
            return;
        } else {
            // 检测activity
            if (null == UnityPlayer.currentActivity) {
                APLog.e(LOG_TAG, "Unity activity error! launch web");
                APUnityWrapperUtils.notifyCSharpPayResult(-1, "Cannot get unity activity instance!");
                return;
            }
        }

        APMidasPayAPI.launchWeb(UnityPlayer.currentActivity, payReq, new IAPMidasPayCallBack() {

            @Override
            public void MidasPayNeedLogin() {
                APLog.d(LOG_TAG, "MidasPayNeedLogin callback");

                // Login expiry carries no payload; Unity receives an empty string.
                UnityPlayer.UnitySendMessage(CALLBACK_OBJ, CALLBACK_LOGIN, "");
            }

            @Override
            public void MidasPayCallBack(APMidasResponse resp) {
                APUnityResponse unityResp = new APUnityResponse();
                unityResp.resultCode = resp.resultCode;
                // These three fields are sent as their string form through concatenation with "",
                // while resultCode stays numeric.
                unityResp.resultInerCode = resp.resultInerCode + "";
                unityResp.realSaveNum = resp.realSaveNum + "";
                unityResp.payChannel = resp.payChannel + "";
                unityResp.resultMsg = resp.resultMsg;
                unityResp.appExtends = resp.extendInfo;
                // reqType
                unityResp.reqType = getReqType(payReq);
                // 预留字段
                unityResp.payReserve1 = resp.payReserve1;
                unityResp.payReserve2 = resp.payReserve2;
                unityResp.payReserve3 = resp.payReserve3;

                APLog.d(LOG_TAG, "Got MidasPayCallBack from Android SDK = " + unityResp.toJson());

                UnityPlayer.UnitySendMessage(CALLBACK_OBJ, CALLBACK_PAY, unityResp.toJson());
            }
        });
    }

    /**
     * Maps the request class back to the label Unity expects; a null or unrecognised request falls
     * through to "game", since instanceof is false for null.
     */
    private static String getReqType(APMidasBaseRequest request) {
        if (request instanceof APMidasGameRequest) {
            return "game";
        } else if (request instanceof APMidasGoodsRequest) {
            return "goods";
        } else if (request instanceof APMidasSubscribeRequest) {
            return "subscribe";
        } else if (request instanceof APMidasMonthRequest) {
            return "month";
        }

        // default
        return "game";
    }

    /**
     * 拉起支付
     * 
     * @param request
     *            支付请求
     */
    private static void launchPayRequest(final APMidasBaseRequest request) {

        // 检测activity
        if (null == UnityPlayer.currentActivity) {
            APLog.e(LOG_TAG, "Unity activity error!");
            APUnityWrapperUtils.notifyCSharpPayResult(-1, "Cannot get unity activity instance! launch pay");
            return;
        }

        // The callback mirrors innerLaunchWeb's, with reqType taken from the request chosen by
        // bizType, e.g. an APMidasGoodsRequest reports "goods".
        APMidasPayAPI.launchPay(UnityPlayer.currentActivity, request, new IAPMidasPayCallBack() {
            @Override
            public void MidasPayNeedLogin() {
                APLog.d(LOG_TAG, "MidasPayNeedLogin callback");

                UnityPlayer.UnitySendMessage(CALLBACK_OBJ, CALLBACK_LOGIN, "");
            }

            @Override
            public void MidasPayCallBack(APMidasResponse resp) {
                APUnityResponse unityResp = new APUnityResponse();
                unityResp.resultCode = resp.resultCode;
                unityResp.resultInerCode = resp.resultInerCode + "";
                unityResp.realSaveNum = resp.realSaveNum + "";
                unityResp.payChannel = resp.payChannel + "";
                unityResp.resultMsg = resp.resultMsg;
                unityResp.appExtends = resp.extendInfo;

                // reqType
                unityResp.reqType = getReqType(request);

                // 预留字段
                unityResp.payReserve1 = resp.payReserve1;
                unityResp.payReserve2 = resp.payReserve2;
                unityResp.payReserve3 = resp.payReserve3;

                APLog.d(LOG_TAG, "Got MidasPayCallBack from SDK = " + unityResp.toJson());

                UnityPlayer.UnitySendMessage(CALLBACK_OBJ, CALLBACK_PAY, unityResp.toJson());
            }
        });
    }

    public static void innerPay(String bizType, String req) {
        APMidasBaseRequest payReq = APRequestFactory.getRequest(bizType, req);

        // A null request means APRequestFactory did not recognise bizType; Unity gets resultCode
        // -1 on the pay channel and the SDK is not called.
        if (null == payReq) {
            APUnityWrapperUtils.notifyCSharpPayResult(-1, "not supported bizType!");
            return;
        } else {
            launchPayRequest(payReq);
        }
    }

    public static void innerInitialize(String env, String req) {
        // The environment is set before the activity check, so it stays applied even when init is
        // dropped below.
        APMidasPayAPI.setEnv(env);

        APLog.d(LOG_TAG, "innerInitialize message env: " + env);

        APLog.d(LOG_TAG, "innerInitialize message req: " + req);

        APMidasGameRequest initReq = APRequestFactory.initReq(req);

        // 检测activity
        if (null == UnityPlayer.currentActivity) {
            // Dropping init sends nothing back to Unity, unlike the pay and web paths.
            APLog.e(LOG_TAG, "Unity activity error, cannot get unity activity instance! Init process drop!");
            return;
        }

        APMidasPayAPI.init(UnityPlayer.currentActivity, initReq);
    }

}
