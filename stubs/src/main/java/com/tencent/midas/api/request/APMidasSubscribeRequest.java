/*
 * Stand-in for the payment SDK's subscription request.
 */
package com.tencent.midas.api.request;

public class APMidasSubscribeRequest extends APMidasBaseRequest {
    public String serviceCode;
    public String serviceName;
    public int serviceType;
    public boolean autoPay;
    public String productId;
    public String remark;
}
