package com.tencent.midas.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UnityPayHelperTest {
    private static final String REQ = "{\"offerId\":\"1450\",\"openId\":\"p1\",\"openKey\":\"k\",\"zoneId\":\"1\","
            + "\"saveValue\":\"60\",\"payChannel\":\"wechat\",\"appExtends\":\"remark=r\"}";

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        APMidasPayAPI.setPaid(false);
    }

    private String[] onlyMessage() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, UnityPlayer.messages.size());
        return UnityPlayer.messages.get(0);
    }

    @Test
    public void initializeSetsEnvAndBuildsInitRequest() {
        UnityPayHelper.Initialize("idc", "release", "info", REQ);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("release", APMidasPayAPI.env);
        assertEquals("1450", APMidasPayAPI.initRequest.offerId);
        assertEquals("common", APMidasPayAPI.initRequest.acctType);
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void payAnswersEachBizTypeWithItsReqType() throws Exception {
        String[] bizTypes = {"APMidasGameRequest", "APMidasGoodsRequest", "APMidasSubscribeRequest", "APMidasMonthRequest"};
        String[] reqTypes = {"game", "goods", "subscribe", "month"};
        for (String bizType : bizTypes) {
            UnityPayHelper.Pay(bizType, REQ);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < reqTypes.length; i++) {
            String[] message = UnityPlayer.messages.get(i);
            assertEquals("MidasPay.CallBackUtils", message[0]);
            assertEquals("MidasPayCallback", message[1]);
            JSONObject json = new JSONObject(message[2]);
            assertEquals(reqTypes[i], json.getString("reqType"));
            assertEquals(APMidasPayAPI.PAYRESULT_UNPAID, json.getInt("resultCode"));
            assertEquals("wechat", json.getString("payChannel"));
            assertEquals("remark=r", json.getString("appExtends"));
        }
    }

    @Test
    public void paidAnswerCarriesSaveNumAsString() throws Exception {
        APMidasPayAPI.setPaid(true);
        UnityPayHelper.Pay("APMidasGameRequest", REQ);
        JSONObject json = new JSONObject(onlyMessage()[2]);
        assertEquals(0, json.getInt("resultCode"));
        assertEquals("60", json.getString("realSaveNum"));
    }

    @Test
    public void unknownBizTypeAnswersMinusOneWithOnlyCodeAndMessage() throws Exception {
        UnityPayHelper.Pay("APMidasOtherRequest", REQ);
        JSONObject json = new JSONObject(onlyMessage()[2]);
        assertEquals(-1, json.getInt("resultCode"));
        assertEquals("not supported bizType!", json.getString("resultMsg"));
        assertFalse(json.has("reqType"));
    }

    @Test
    public void payNeedingLoginAnswersLoginExpired() {
        UnityPayHelper.Pay("APMidasGoodsRequest", "{\"offerId\":\"1450\",\"openId\":\"p1\"}");
        String[] message = onlyMessage();
        assertEquals("MidasLoginExpiredCallback", message[1]);
        assertEquals("", message[2]);
    }

    @Test
    public void getInfoAnswersGetInfoCallback() throws Exception {
        UnityPayHelper.GetInfo("mp", "", REQ);
        String[] message = onlyMessage();
        assertEquals("MidasGetInfoCallback", message[1]);
        JSONObject json = new JSONObject(message[2]);
        assertEquals(0, json.getInt("ret"));
        assertEquals("mp", json.getString("type"));
        assertEquals("p1", new JSONObject(json.getString("msg")).getString("openId"));
    }

    @Test
    public void launchWebAnswersPayCallback() throws Exception {
        UnityPayHelper.LaunchWeb(REQ);
        String[] message = onlyMessage();
        assertEquals("MidasPayCallback", message[1]);
        assertEquals("game", new JSONObject(message[2]).getString("reqType"));
    }

    @Test
    public void settingsVersionAndRollBackReachTheSdk() {
        UnityPayHelper.SetLogEnable(true);
        UnityPayHelper.SetPath("/data/pay");
        UnityPayHelper.CouponsRollBack("coupon");
        UnityPayHelper.GetProductInfo("android", "sword");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(APMidasPayAPI.logEnable);
        assertEquals("/data/pay", APMidasPayAPI.path);
        assertFalse(UnityPayHelper.GetMidasSDKVersion().isEmpty());
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
