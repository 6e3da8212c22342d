/*
 * Entry points that Unity calls by name to drive the payment SDK. Most methods log their arguments
 * and then hand the work to a Runnable on the current Unity activity's UI thread, so they return
 * before the SDK call runs. Results reach Unity only through the callbacks that
 * APUnityPayHelperInner sends back. Initialize, Pay, GetInfo and LaunchWeb forward the raw JSON
 * request string to APUnityPayHelperInner, while the log, path and coupon calls go straight to
 * APMidasPayAPI. GetMidasSDKVersion is the one synchronous call that returns a value, and
 * GetProductInfo only logs an error.
 */
package com.tencent.midas.api;

import android.text.TextUtils;

import com.tencent.midas.comm.APLog;
import com.tencent.midas.unity.APUnityPayHelperInner;
import com.unity3d.player.UnityPlayer;

/**
 * 供 Unity 调用的支付接口，调用在 Unity 的 Activity 的 UI 线程上执行
 */
class UnityPayHelper {

    /**
     * 日志标签
     */
    private static final String LOG_TAG = "UnityPayHelper";

    /**
     * 打开或关闭支付的log输出
     *
     * @param enable 是否打印支付相关的log输出
     */
    public static void SetLogEnable(final boolean enable) {

        APLog.d(LOG_TAG, "SetLogEnable enable: " + enable);

        // runOnUiThread runs the task at once when the caller is already on the UI thread and
        // queues it otherwise, so the setting may change only after this method has returned; the
        // parameter is final because the anonymous Runnable captures it.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                APMidasPayAPI.setLogEnable(enable);
            }
        });
    }

    /**
     * 设置支付SDK的缓存路径
     *
     * @param path 数据路径, 传递参数示例：path= "/data/data/" +packageName+ "/pay"
     */
    public static void SetPath(final String path) {
        APLog.d(LOG_TAG, "SetPath path = " + path);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                APMidasPayAPI.setPath(path);
            }
        });
    }

    /**
     * 调用支付SDK获取支付信息, 结果通过回调返回给 Unity
     *
     * @param reqType
     *            获取信息的类型
     * @param bizType
     *            业务类型, 未使用
     * @param req
     *            json字符串
     */
    public static void GetInfo(final String reqType, final String bizType, final String req) {

        APLog.d(LOG_TAG, "GetInfo reqType = " + reqType);
        APLog.d(LOG_TAG, "GetInfo req = " + req);

        // bizType is only part of the signature and is not passed on; innerGetInfo builds its
        // request from req alone.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                APUnityPayHelperInner.innerGetInfo(reqType, req);
            }
        });
    }

    /**
     * 查询商品信息, 此处不支持
     */
    public static void GetProductInfo(final String channel, final String products) {
        // Returns at once without calling the SDK, so Unity gets no callback for this request.
        APLog.e(LOG_TAG, "GetProductInfo is not existed in here");
    }

    /**
     * 获取支付SDK版本号
     *
     * @return 支付SDK版本号
     */
    public static String GetMidasSDKVersion() {
        APLog.d(LOG_TAG, "getMidasSDKVersion");

        String version = APMidasPayAPI.getMidasSDKVersion(UnityPlayer.currentActivity);

        // A null or empty version from the SDK is turned into an empty string, so the caller never
        // receives null.
        return TextUtils.isEmpty(version) ? "" : version;
    }

    /**
     * 启动H5页面.
     */
    public static void LaunchWeb(final String req) {

        APLog.d(LOG_TAG, "LaunchWeb req = " + req);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                APLog.d(LOG_TAG, "LaunchWeb Current Thread: " + Thread.currentThread().getName());
                APUnityPayHelperInner.innerLaunchWeb(req);
            }
        });
    }

    /**
     * 优惠券回退
     */
    public static void CouponsRollBack(final String couponInfo) {

        APLog.d(LOG_TAG, "HFCouponsRollBack s = " + couponInfo);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                APLog.d(LOG_TAG, "HFCouponsRollBack Current Thread: " + Thread.currentThread().getName());
                // currentActivity is read when the task runs on the UI thread, not when
                // CouponsRollBack was called.
                APMidasPayAPI.hfCouponsRollBack(UnityPlayer.currentActivity, couponInfo);
            }
        });
    }

    /**
     * 平台初始化
     */
    public static void Initialize(final String idc, final String env, final String idcInfo, final String req) {
        APLog.d(LOG_TAG, "Initialize env = " + env);
        APLog.d(LOG_TAG, "Initialize req = " + req);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only env and req reach initialization; idc and idcInfo are dropped here.
                APUnityPayHelperInner.innerInitialize(env, req);
            }
        });
    }

    /**
     * 支付接口
     */
    public static void Pay(final String bizType, final String req) {

        APLog.d(LOG_TAG, "Pay bizType = " + bizType);
        APLog.d(LOG_TAG, "Pay req = " + req);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                APLog.d(LOG_TAG, "Pay Current Thread: " + Thread.currentThread().getName());
                // bizType selects the request class in APRequestFactory; an unsupported value is
                // reported back to Unity as a failed payment rather than thrown.
                APUnityPayHelperInner.innerPay(bizType, req);
            }
        });
    }
}
