package com.tencent.ysdk;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.tencent.ysdk.backend.BackendServer;
import com.tencent.ysdk.example.GameActivity;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in at the settings' address and the game Activity, which starts the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected BackendServer backend;
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void startSdk() throws Exception {
        backend = new BackendServer(18080);
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static UserLoginRet login(String openId) {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = 1;
        ret.open_id = openId;
        ret.accessToken = "token-" + openId;
        UserApi.getInstance().onLogin(ret);
        return ret;
    }

    /** Runs the main looper, advancing the clock by step each round, until the condition holds. */
    protected static void waitFor(Duration step, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(Duration.ofMillis(10), condition);
    }
}
