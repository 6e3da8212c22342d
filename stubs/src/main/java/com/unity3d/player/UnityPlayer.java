/*
 * Stand-in for the Unity engine's player class (Unity itself is not rebuilt here). It holds the
 * activity that Unity runs in and keeps every message sent to Unity, in the order sent.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message as {gameObject, method, message}, in the order sent. */
    public static final List<String[]> messages = new ArrayList<String[]>();

    /**
     * Only records and logs, unlike Unity, which calls the named GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[] {gameObject, method, message});
        }
        Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
