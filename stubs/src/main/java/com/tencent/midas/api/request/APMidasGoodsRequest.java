/*
 * Stand-in for the payment SDK's goods request.
 */
package com.tencent.midas.api.request;

public class APMidasGoodsRequest extends APMidasBaseRequest {
    public String prodcutId;
    public int tokenType;
    public String goodsTokenUrl;
    public String developerPayload;
    public boolean mIsReceiptMode;
}
