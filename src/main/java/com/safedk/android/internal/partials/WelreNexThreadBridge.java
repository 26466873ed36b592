/*
 * Routes three ways of launching background work through static wrappers that each log a debug
 * line and pass one fixed tag to ThreadBridge.sendThreadReport, then make the original call with
 * unchanged arguments.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class WelreNexThreadBridge {

    public static void threadStart(Thread thread) {
        Logger.d("WelreNexThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/WelreNexThreadBridge;->threadStart(Ljava/lang/Thread;)V");
        // The report goes out before start, so it is sent even when start throws, such as on a
        // thread already started.
        ThreadBridge.sendThreadReport("com.WelreNex");
        thread.start();
    }

    public static AsyncTask<Object, Object, Object> asyncTaskExecute(AsyncTask asyncTask, Object... params) {
        Logger.d("WelreNexThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/WelreNexThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        ThreadBridge.sendThreadReport("com.WelreNex");
        // Returns whatever execute returns, so callers can keep using it.
        return asyncTask.execute(params);
    }

    public static void executorExecute(Executor executor, Runnable runnable) {
        Logger.d("WelreNexThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/WelreNexThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");
        ThreadBridge.sendThreadReport("com.WelreNex");
        executor.execute(runnable);
    }
}
