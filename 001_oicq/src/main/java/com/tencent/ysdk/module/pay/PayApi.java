/*
 * Keeps the pay flag and pay info in one PayInterfaceImp, owned by the shared PayApi instance.
 */
package com.tencent.ysdk.module.pay;

/**
 * The SDK's pay module: it keeps the pay info that the message box reply brings. Billing itself
 * is not part of this SDK.
 */
public class PayApi {
    private static final PayApi instance = new PayApi();
    private final PayInterfaceImp payInterfaceImp = new PayInterfaceImp();

    public static PayApi getInstance() {
        return instance;
    }

    public PayInterfaceImp getPayInterfaceImp() {
        return payInterfaceImp;
    }

    public static class PayInterfaceImp {
        public volatile boolean payFlag;
        public volatile String payInfo;

        /**
         * Each volatile field is seen by other threads on its own, but the two are written one
         * after the other, not as one unit.
         */
        public void refreshPayInfo(boolean payFlag, String payInfo) {
            this.payFlag = payFlag;
            this.payInfo = payInfo;
        }
    }
}
