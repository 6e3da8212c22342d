/*
 * Process-wide hub from which the SDK reads its context. onCreate, called from the game Activity,
 * stores the Activity and application context and starts one worker HandlerThread; on the first
 * call only, it also registers and initializes the message box, share and icon modules and a
 * connectivity receiver. Later lifecycle calls go on to the share module and IconController, and
 * the getters read settings through Config and app data through the PackageManager. onCreate must
 * run before any other call, since until then the context fields and the worker looper are null.
 */
package com.tencent.ysdk.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.icon.impl.IconController;
import com.tencent.ysdk.module.icon.impl.IconModule;
import com.tencent.ysdk.module.msgbox.impl.MsgBoxModule;
import com.tencent.ysdk.module.share.impl.ShareModule;

/**
 * The SDK's start: the game's Activity calls onCreate(this) from its own onCreate, and hands on
 * onActivityResult, onResume and onPause.
 */
public class YsdkManager {
    public static final String SDK_VERSION = "1.0.0";
    private static YsdkManager instance;

    private Activity activity;
    private Context applicationContext;
    private Looper workerLooper;
    private ShareModule shareModule;

    private YsdkManager() {
        Class fixClass = Fix.class;
    }

    /**
     * Lazy and synchronized, so there is one instance per process even when several threads reach
     * it first.
     */
    public static synchronized YsdkManager getInstance() {
        if (instance == null) {
            instance = new YsdkManager();
        }
        return instance;
    }

    public void onCreate(Activity gameActivity) {
        activity = gameActivity;
        applicationContext = gameActivity.getApplicationContext();
        // The worker thread is started once and reused when the Activity is recreated.
        if (workerLooper == null) {
            HandlerThread worker = new HandlerThread("YSDK_WORKER");
            worker.start();
            workerLooper = worker.getLooper();
        }
        if (shareModule != null) {
            // The modules are made once a process; a recreated Activity only replaces the activity.
            return;
        }
        shareModule = new ShareModule();
        // All modules are registered with ModuleManager before any init runs, in the order message
        // box, share, icon.
        BaseModule[] modules = {new MsgBoxModule(), shareModule, new IconModule()};
        for (BaseModule module : modules) {
            ModuleManager.getInstance().registerModule(module);
        }
        for (BaseModule module : modules) {
            module.init();
        }
        // Registered on the application context, so it outlives Activity recreation; each
        // connectivity change makes DeviceInfo refresh its network state.
        applicationContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DeviceInfo.refreshNetworkState(context);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs onCreate first, since shareModule is made there.
        shareModule.onActivityResult(requestCode, resultCode, data);
    }

    public void onResume() {
        IconController.getInstance().onResume();
    }

    public void onPause() {
        IconController.getInstance().onPause();
    }

    public Context getContext() {
        // Returns the Activity stored by the latest onCreate, not the application context.
        return activity;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public Activity getActivity() {
        return activity;
    }

    /** 0 is the main looper, 1 the SDK's worker thread. */
    public Looper getLooper(int which) {
        // Any value other than 1 gives the main looper; the worker looper is null until onCreate
        // has run.
        return which == 1 ? workerLooper : Looper.getMainLooper();
    }

    public boolean isInstalled(ePlatform platform) {
        // Platforms without a package, None and Guest, count as not installed; for the others the
        // package lookup decides.
        if (platform.packageName() == null) {
            return false;
        }
        try {
            applicationContext.getPackageManager().getPackageInfo(platform.packageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public String getChannelId() {
        return Config.readConfig("CHANNEL_ID", "");
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getAppId() {
        return Config.readConfig("QQ_APP_ID", "");
    }

    public String getOpenAppId() {
        return Config.readConfig("OPEN_APP_ID", "");
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        // An empty name here, and code 0 below, when the package lookup fails.
        return info == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private PackageInfo packageInfo() {
        try {
            return applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public ScreenConfig getScreenConfig() {
        return new ScreenConfig();
    }

    /** The game's screen: its direction is the activity's orientation (1 portrait, 2 landscape). */
    public class ScreenConfig {
        public int getScreenDirection() {
            return activity.getResources().getConfiguration().orientation;
        }
    }
}
