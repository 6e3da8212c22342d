/*
 * Stand-in for the WeChat SDK's request base.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseReq {
    public String transaction;
}
