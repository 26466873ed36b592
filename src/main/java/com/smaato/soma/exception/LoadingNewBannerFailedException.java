/*
 * Provides the checked exception reported when loading a new banner fails, offering the four
 * standard Exception constructors, each wrapped in SafeDK logging and timing. Public constructors
 * log the call and pass the StartTimeStats instance to a private partner. The partner queries
 * DexBridge inside its superclass call to learn whether the SDK may run. It keeps the caller's
 * message or replaces it with a fixed disabled notice, and stops the timer after super returns.
 */
package com.smaato.soma.exception;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class LoadingNewBannerFailedException extends Exception {
    
    private static final long serialVersionUID = 1L;

    private LoadingNewBannerFailedException(final StartTimeStats startTimeStats) {
        // This passes null when enabled, as Exception() does. The query lives in the super
        // argument because no statement can precede super.
        super(isSdkEnabled("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>()V", "com.smaato|Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>()V") ? null : "SafeDK: SDK com.smaato has been disabled");
        // This is reached after super no matter what the query returned, so the measure is stopped
        // in both branches.
        startTimeStats.stopMeasure("Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>()V");
    }

    private LoadingNewBannerFailedException(String s, StartTimeStats startTimeStats) {
        // With s = "no fill", the message is "no fill" when enabled and the disabled notice when
        // not.
        super(isSdkEnabled("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>(Ljava/lang/String;)V", "com.smaato|Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>(Ljava/lang/String;)V") ? s : "SafeDK: SDK com.smaato has been disabled");
        startTimeStats.stopMeasure("Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>(Ljava/lang/String;)V");
    }

    private LoadingNewBannerFailedException(Throwable t, StartTimeStats startTimeStats) {
        // The flag is forwarded because choosing both the message and whether to call initCause
        // needs it after super, and this(...) must come first.
        this(t, isSdkEnabled("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>(Ljava/lang/Throwable;)V", "com.smaato|Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>(Ljava/lang/Throwable;)V"));
        startTimeStats.stopMeasure("Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>(Ljava/lang/Throwable;)V");
    }

    // Matches Exception(Throwable) when enabled, Exception(String) with the disabled notice otherwise
    private LoadingNewBannerFailedException(Throwable t, boolean sdkEnabled) {
        // Enabled with t = new IOException("x"), the message is "java.io.IOException: x"; enabled
        // with a null t, it is null.
        super(sdkEnabled ? (t == null ? null : t.toString()) : "SafeDK: SDK com.smaato has been disabled");
        if (sdkEnabled) {
            // This is not called when disabled, so the cause stays unset and getCause() returns
            // null.
            initCause(t);
        }
    }

    private LoadingNewBannerFailedException(String s, Throwable t, StartTimeStats startTimeStats) {
        // Unlike the Throwable-only path, t is attached as the cause even when disabled.
        super(isSdkEnabled("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V", "com.smaato|Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V") ? s : "SafeDK: SDK com.smaato has been disabled", t);
        startTimeStats.stopMeasure("Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    public LoadingNewBannerFailedException() {
        this(loggedStartTimeStats("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>()V"));
    }

    public LoadingNewBannerFailedException(final String s) {
        this(s, loggedStartTimeStats("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>(Ljava/lang/String;)V"));
    }

    public LoadingNewBannerFailedException(final String s, final Throwable t) {
        this(s, t, loggedStartTimeStats("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
    }

    public LoadingNewBannerFailedException(final Throwable t) {
        this(t, loggedStartTimeStats("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/soma/exception/LoadingNewBannerFailedException;-><init>(Ljava/lang/Throwable;)V"));
    }

    /** Logs the execution and checks whether SafeDK lets the SDK run. */
    private static boolean isSdkEnabled(String executionLog, String measureKey) {
        Logger.d(executionLog);
        // The measure key is the stopMeasure signature with "com.smaato|" in front.
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }

    /** Logs the execution and returns the stats that time the constructor. */
    private static StartTimeStats loggedStartTimeStats(String executionLog) {
        Logger.d(executionLog);
        return StartTimeStats.getInstance();
    }
}
