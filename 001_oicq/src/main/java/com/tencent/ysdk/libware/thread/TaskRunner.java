/*
 * One shared runner hands background tasks to a cached thread pool, which starts threads as needed
 * and reuses idle ones. Other tasks are posted to the main looper, and post is the same as
 * runOnMainThread.
 */
package com.tencent.ysdk.libware.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on worker threads (a slow request holds up no other task) or on the main thread.
 */
public class TaskRunner {
    private static final TaskRunner instance = new TaskRunner();
    private final ExecutorService worker = Executors.newCachedThreadPool();

    public static TaskRunner getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        worker.execute(task);
    }

    public void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void post(Runnable task) {
        runOnMainThread(task);
    }
}
