/*
 * Stand-in for the payment SDK's network callback of getInfo.
 */
package com.tencent.midas.api;

public interface IAPMidasNetCallBack {
    void MidasNetError(String type, int reqCode, String msg);

    void MidasNetStop(String type);

    void MidasNetFinish(String type, String message);
}
