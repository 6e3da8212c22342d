package com.tencent.midas.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.midas.api.request.APMidasSubscribeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class APRequestFactoryTest {

    @Test
    public void extrasFillUiDrmAndOtherFields() {
        String extras = "{\\\"uiconfig\\\":{\\\"unit\\\":\\\"gem\\\",\\\"isShowNum\\\":true,\\\"isCanChange\\\":true,"
                + "\\\"resData\\\":\\\"AQI=\\\",\\\"resId\\\":5,\\\"mallLogo\\\":7},"
                + "\\\"drmConfig\\\":{\\\"discountType\\\":\\\"t\\\",\\\"discoutId\\\":\\\"d1\\\"},"
                + "\\\"others\\\":{\\\"mallType\\\":2,\\\"h5Url\\\":\\\"http://h5\\\"}}";
        APMidasGoodsRequest req = (APMidasGoodsRequest) APRequestFactory.getRequest("APMidasGoodsRequest",
                "{\"openId\":\"p1\",\"productId\":\"sword\",\"tokenType\":1,\"payChannel\":\"qq\","
                        + "\"appExtends\":\"x=1\",\"extras\":\"" + extras + "\"}");
        assertEquals("p1", req.openId);
        assertEquals("sword", req.prodcutId);
        assertEquals(1, req.tokenType);
        assertEquals("common", req.acctType);
        assertEquals("qq", req.mpInfo.payChannel);
        assertEquals("x=1", req.reserv);
        assertEquals("x=1", req.mpInfo.extras);
        assertEquals("gem", req.extendInfo.unit);
        assertTrue(req.extendInfo.isShowNum);
        assertTrue(req.isCanChange);
        assertArrayEquals(new byte[] {1, 2}, req.resData);
        assertEquals(5, req.resId);
        assertEquals(7, req.gameLogo);
        assertEquals("t", req.mpInfo.discountType);
        assertEquals("d1", req.mpInfo.discoutId);
        assertEquals(2, req.mallType);
        assertEquals("http://h5", req.h5Url);
    }

    @Test
    public void malformedExtrasKeepBaseFieldsOnly() {
        APMidasSubscribeRequest req = (APMidasSubscribeRequest) APRequestFactory.getRequest("APMidasSubscribeRequest",
                "{\"openId\":\"p1\",\"serviceCode\":\"vip\",\"extras\":\"{not json\"}");
        assertEquals("p1", req.openId);
        assertEquals("vip", req.serviceCode);
        assertNull(req.extendInfo.unit);
        assertEquals(0, req.gameLogo);
        assertNull(APRequestFactory.getRequest("game", "{}"));
    }

    @Test
    public void remarkStopsAtMalformedPair() {
        APMidasMonthRequest req = (APMidasMonthRequest) APRequestFactory.getRequest("APMidasMonthRequest",
                "{\"appExtends\":\"level=3&remark=first\"}");
        assertEquals("first", req.remark);
        assertEquals("", APUnityWrapperUtils.getValueFromKVArray("remark", "a=1&b&remark=x"));
        assertEquals("", APUnityWrapperUtils.getValueFromKVArray("remark", "remark="));
        assertEquals("", APUnityWrapperUtils.getValueFromKVArray("remark", "a=1"));
        assertEquals("", APUnityWrapperUtils.getValueFromKVArray("remark", null));
    }

    @Test
    public void keyvaluesToMap() {
        HashMap<String, String> map = APRequestFactory.keyvalues2Map("a=1&b=2=3&a=4");
        assertEquals("4", map.get("a"));
        assertEquals("2", map.get("b"));
        assertTrue(APRequestFactory.keyvalues2Map(null).isEmpty());
        assertFalse(map.containsKey(""));
    }
}
