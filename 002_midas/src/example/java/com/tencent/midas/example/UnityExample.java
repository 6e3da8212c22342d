/*
 * Runs UnityPayHelper's static entry points in the order a game would under Robolectric, then
 * prints what came back to Unity. USER is a JSON object left open, so each call appends fields or
 * just the closing brace. call() finds methods by name through reflection. Replies posted to the
 * main looper reach UnityPlayer.messages only after the looper is idled, so printing comes last.
 */
package com.tencent.midas.example;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Method;

/**
 * Plays Unity's part: sets the activity, calls UnityPayHelper's static methods by reflection as
 * Unity's C# does, lets the UI thread run, and prints every message that Unity received.
 * Run it with: mvn -q -pl 002_midas -am test -Dtest=UnityExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Has no closing brace, so every use appends "}" or more fields first; extras holds a second
     * JSON text as an escaped string.
     */
    private static final String USER = "{\"offerId\":\"1450000001\",\"openId\":\"player1\",\"openKey\":\"key1\","
            + "\"zoneId\":\"1\",\"pf\":\"android\",\"saveValue\":\"60\",\"payChannel\":\"wechat\","
            + "\"appExtends\":\"remark=first&level=3\","
            + "\"extras\":\"{\\\"uiconfig\\\":{\\\"unit\\\":\\\"gem\\\",\\\"mallLogo\\\":7}}\"";

    @Test
    public void run() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        Class<?> helper = Class.forName("com.tencent.midas.api.UnityPayHelper");

        call(helper, "SetLogEnable", true);
        call(helper, "SetPath", "/data/data/game/pay");
        call(helper, "Initialize", "local", "test", "", USER + "}");
        // Every request type gets the same body plus product and service fields; the last name is
        // not one of the other four.
        for (String bizType : new String[] {"APMidasGameRequest", "APMidasGoodsRequest",
                "APMidasSubscribeRequest", "APMidasMonthRequest", "APMidasUnknownRequest"}) {
            call(helper, "Pay", bizType, USER + ",\"productId\":\"sword\",\"serviceCode\":\"vip\"}");
        }
        // A pay body carrying only offerId and openId.
        call(helper, "Pay", "APMidasGameRequest", "{\"offerId\":\"1450000001\",\"openId\":\"player1\"}");
        call(helper, "GetInfo", "mp", "", USER + "}");
        // The appended extras repeats the key already in USER, this time with an h5Url.
        call(helper, "LaunchWeb", USER + ",\"extras\":\"{\\\"others\\\":{\\\"h5Url\\\":\\\"http://127.0.0.1/\\\"}}\"}");
        call(helper, "CouponsRollBack", "coupon-1");
        call(helper, "GetProductInfo", "android", "sword");
        System.out.println("GetMidasSDKVersion -> " + call(helper, "GetMidasSDKVersion"));
        // Runs the work posted to the main thread so its messages exist before they are printed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        for (String[] message : UnityPlayer.messages) {
            System.out.println("Unity received " + message[0] + "." + message[1] + ": " + message[2]);
        }
    }

    /**
     * Takes the first declared method with the name, whatever its parameters, and invokes it with
     * a null receiver because the helper's methods are static; an absent name throws
     * NoSuchMethodException.
     */
    private static Object call(Class<?> helper, String name, Object... args) throws Exception {
        for (Method method : helper.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
