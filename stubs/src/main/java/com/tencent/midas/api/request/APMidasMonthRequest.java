/*
 * Stand-in for the payment SDK's monthly service request.
 */
package com.tencent.midas.api.request;

public class APMidasMonthRequest extends APMidasBaseRequest {
    public String serviceCode;
    public String serviceName;
    public int serviceType;
    public boolean autoPay;
    public String remark;
}
