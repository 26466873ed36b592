/*
 * Supplies the checked exception for a failed banner HTTP request, in the four usual Exception
 * constructor shapes, each wrapped in SafeDK logging and timing. A public constructor logs its
 * call and fetches StartTimeStats, then delegates to a private twin that asks DexBridge, within
 * the superclass call, whether the SDK may run. That twin keeps the caller's message or
 * substitutes a fixed disabled notice, then stops the timer under the same signature.
 */
package com.smaato.soma.exception;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class BannerHttpRequestFailed extends Exception {
    
    private static final long serialVersionUID = 1L;

    private BannerHttpRequestFailed(final StartTimeStats startTimeStats) {
        // When enabled the message is null, as Exception() would give. The check sits in the super
        // argument because nothing may run before super.
        super(isSdkEnabled("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>()V", "com.smaato|Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>()V") ? null : "SafeDK: SDK com.smaato has been disabled");
        // This runs whether or not the check passed, closing the timing once super has returned.
        startTimeStats.stopMeasure("Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>()V");
    }

    private BannerHttpRequestFailed(final String s, final StartTimeStats startTimeStats) {
        // For new BannerHttpRequestFailed("timeout"), getMessage() is "timeout" when enabled and
        // the disabled notice otherwise.
        super(isSdkEnabled("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>(Ljava/lang/String;)V", "com.smaato|Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>(Ljava/lang/String;)V") ? s : "SafeDK: SDK com.smaato has been disabled");
        startTimeStats.stopMeasure("Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>(Ljava/lang/String;)V");
    }

    private BannerHttpRequestFailed(final Throwable t, final StartTimeStats startTimeStats) {
        // The result goes to the boolean constructor because the initCause decision needs it after
        // super, and no local can be declared before this(...).
        this(t, isSdkEnabled("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>(Ljava/lang/Throwable;)V", "com.smaato|Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>(Ljava/lang/Throwable;)V"));
        startTimeStats.stopMeasure("Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>(Ljava/lang/Throwable;)V");
    }

    // Matches Exception(Throwable) when enabled, Exception(String) with the disabled notice otherwise
    private BannerHttpRequestFailed(final Throwable t, final boolean sdkEnabled) {
        // With the SDK enabled and t = new IOException("x"), the message is "java.io.IOException:
        // x"; a null t gives a null message.
        super(sdkEnabled ? (t == null ? null : t.toString()) : "SafeDK: SDK com.smaato has been disabled");
        if (sdkEnabled) {
            // This is skipped when disabled, so getCause() then returns null.
            initCause(t);
        }
    }

    private BannerHttpRequestFailed(final String s, final Throwable t, final StartTimeStats startTimeStats) {
        // t becomes the cause in both cases; only the message changes when disabled.
        super(isSdkEnabled("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V", "com.smaato|Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V") ? s : "SafeDK: SDK com.smaato has been disabled", t);
        startTimeStats.stopMeasure("Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    public BannerHttpRequestFailed() {
        this(loggedStartTimeStats("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>()V"));
    }

    public BannerHttpRequestFailed(final String s) {
        this(s, loggedStartTimeStats("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>(Ljava/lang/String;)V"));
    }

    public BannerHttpRequestFailed(final String s, final Throwable t) {
        this(s, t, loggedStartTimeStats("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
    }

    public BannerHttpRequestFailed(final Throwable t) {
        this(t, loggedStartTimeStats("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/BannerHttpRequestFailed;-><init>(Ljava/lang/Throwable;)V"));
    }

    /** Logs the execution and checks whether SafeDK lets the SDK run. */
    private static boolean isSdkEnabled(final String executionLog, final String measureKey) {
        Logger.d(executionLog);
        // The key prefixes "com.smaato|" to the signature that stopMeasure later receives.
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }

    /** Logs the execution and returns the stats that time the constructor. */
    private static StartTimeStats loggedStartTimeStats(final String executionLog) {
        Logger.d(executionLog);
        return StartTimeStats.getInstance();
    }
}
