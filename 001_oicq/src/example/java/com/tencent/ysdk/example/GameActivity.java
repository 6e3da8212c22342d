/*
 * Hosts the SDK: the Activity shows an empty FrameLayout, starts YsdkManager with itself, then
 * forwards activity results, resume and pause to it, each after the superclass call.
 */
package com.tencent.ysdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.ysdk.framework.YsdkManager;

/**
 * The game's Activity, doing the host's part: it starts the SDK and hands on its lifecycle.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        // Must come after setContentView and before any other YsdkManager call; the manager keeps
        // this Activity as the context the SDK works in.
        YsdkManager.getInstance().onCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YsdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YsdkManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YsdkManager.getInstance().onPause();
    }
}
