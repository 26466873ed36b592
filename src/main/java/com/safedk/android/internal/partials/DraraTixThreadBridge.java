/*
 * Wraps three ways of launching background work: starting a Thread, running an AsyncTask on an
 * executor, and submitting a Runnable to an Executor. Each wrapper logs a debug line, passes the
 * fixed "com.draratix" tag to ThreadBridge.sendThreadReport, then makes the original call.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class DraraTixThreadBridge {
	public static void threadStart(Thread thread) {
		Logger.d("DraraTixThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/DraraTixThreadBridge;->threadStart(Ljava/lang/Thread;)V");
		ThreadBridge.sendThreadReport("com.draratix");
		// The report comes before start, so it is sent even when start throws for an already
		// started thread.
		thread.start();
	}

	public static AsyncTask<Object, Object, Object> asyncTaskExecuteOnExecutor(AsyncTask asyncTask, Executor exec, Object... params) {
		Logger.d("DraraTixThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/DraraTixThreadBridge;->asyncTaskExecuteOnExecutor(Landroid/os/AsyncTask;Ljava/util/concurrent/Executor;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
		ThreadBridge.sendThreadReport("com.draratix");

		// Returns the task from executeOnExecutor so callers can keep using it.
		return asyncTask.executeOnExecutor(exec, params);
	}

	public static void executorExecute(Executor executor, Runnable run) {
		Logger.d("DraraTixThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/DraraTixThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");
		ThreadBridge.sendThreadReport("com.draratix");

		executor.execute(run);
	}
}
