/*
 * Gives every Robolectric test in the SDK a fresh start. Before each test it nulls the SDK's
 * static singletons by reflection, starts a backend on port 18080, and builds the game Activity
 * with setup(), whose lifecycle starts the SDK. After each test it waits for the task pool to go
 * idle and only then stops the backend. Subclasses drive the SDK through helpers that find views
 * on the window, overwrite one setting, fake a login, and pump the main looper until a condition
 * holds.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.tencent.ysdk.backend.BackendServer;
import com.tencent.ysdk.example.GameActivity;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.device.NetworkState;
import com.tencent.ysdk.libware.thread.TaskRunner;
import com.tencent.ysdk.module.icon.impl.IconController;
import com.tencent.ysdk.module.icon.impl.floatingviews.FloatingMenuModel;
import com.tencent.ysdk.module.msgbox.MsgBoxApi;
import com.tencent.ysdk.module.msgbox.impl.DataSourceXGPush;
import com.tencent.ysdk.module.push.XGPushModule;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.impl.qq.QQUserManager;
import com.tencent.ysdk.module.user.impl.wx.WXUserManager;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in at the settings' address and the game Activity, which starts the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * A new one is created for each test on port 18080 and stopped after that test.
     */
    protected BackendServer backend;
    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    /**
     * Each test is a fresh process for Android, so the SDK's process-wide singletons are cleared
     * before the game Activity starts the SDK again.
     */
    private static void resetSdk() throws Exception {
        Field manager = YsdkManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        // The old manager's looper of index 1 is quit before the manager is dropped, so it stops
        // handling messages. On the first test the field is still null and nothing is quit.
        if (manager.get(null) != null) {
            YsdkManager.getInstance().getLooper(1).quit();
        }
        // Each row names a class and one of its static fields, which the loop sets to null. A new
        // process-wide singleton in the SDK needs its own row here, or it carries state into the
        // next test.
        Object[][] singletons = {{YsdkManager.class, "instance"}, {MsgBoxApi.class, "instance"},
                {IconController.class, "instance"}, {LocalBroadcastManager.class, "instance"},
                {QQUserManager.class, "instance"}, {WXUserManager.class, "instance"}, {Config.class, "settings"},
                {FloatingMenuModel.class, "instance"}, {DataSourceXGPush.class, "pendingClickResult"},
                {XGPushModule.class, "boundAccount"}};
        for (Object[] singleton : singletons) {
            Field field = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The network state gets a new NetworkState object rather than null, so code reading it
        // never sees the previous test's network.
        Field network = DeviceInfo.class.getDeclaredField("state");
        network.setAccessible(true);
        network.set(null, new NetworkState());
        // The listener list is emptied in place and the login record is replaced with an empty
        // one, so no listener or login from the previous test survives.
        Field listeners = UserApi.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        Field record = UserApi.class.getDeclaredField("loginRecord");
        record.setAccessible(true);
        record.set(UserApi.getInstance(), new UserLoginRet());
    }

    @Before
    public void startSdk() throws Exception {
        // Each test starts its own backend on the same port: no connection outlives it.
        System.setProperty("http.keepAlive", "false");
        // The reset must come before the Activity is built, because building it starts the SDK,
        // which would otherwise find the previous test's objects still set.
        resetSdk();
        backend = new BackendServer(18080);
        // setup() drives the Activity through create, start and resume, so the SDK has been
        // started by the time this returns.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    /**
     * A request still running (a login sends the icon menu request) would read the next test's
     * half-reset SDK, so each one ends before the backend stops.
     */
    @After
    public void stopBackend() throws Exception {
        Field worker = TaskRunner.class.getDeclaredField("worker");
        worker.setAccessible(true);
        // The private worker field holds TaskRunner's executor; it is cast to ThreadPoolExecutor
        // only to poll its active count.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) worker.get(TaskRunner.getInstance());
        // A task just handed to a new pool thread is not counted until that thread starts it, so
        // the pool must stay idle for a few checks in a row.
        for (int i = 0, idle = 0; i < 500 && idle < 5; i++) {
            // At most 500 rounds of 10 ms, about 5 s. The loop ends early once five checks in a
            // row find no active task; if the limit runs out, the backend is stopped anyway,
            // without a failure.
            idle = pool.getActiveCount() == 0 ? idle + 1 : 0;
            Thread.sleep(10);
        }
        backend.stop();
    }

    /** The first view of the type on the game's window, or null. */
    protected <T> T shown(Class<T> type) {
        // Robolectric's shadow window manager keeps the views added to the window, and they are
        // scanned in that list's order.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** Changes one of the settings read from the SDK's settings file. */
    protected static void setSetting(String key, String value) throws Exception {
        // This read makes sure Config has loaded its settings before the field is fetched, since
        // resetSdk leaves that field null. The new value lasts until the next test's reset.
        Config.readConfig(key, "");
        Field settings = Config.class.getDeclaredField("settings");
        settings.setAccessible(true);
        ((Properties) settings.get(null)).setProperty(key, value);
    }

    protected static UserLoginRet login(String openId) {
        // Builds a successful login result (ret and flag 0, platform 1) whose access token is
        // "token-" plus the open id, and hands it straight to UserApi as if a login had just
        // finished. Tests then look for that token in backend requests and logs.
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
        // Each round advances the main looper's clock by step, running whatever became due, then
        // sleeps 20 ms so background work such as HTTP requests can finish. With the 10 ms default
        // that is at most 5 s of looper time and about 10 s of real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(20);
        }
        // The condition is checked once more, so a result reached in the last round still passes,
        // while a timeout fails the test with this message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Same wait, with a fixed 10 ms step.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(Duration.ofMillis(10), condition);
    }
}
