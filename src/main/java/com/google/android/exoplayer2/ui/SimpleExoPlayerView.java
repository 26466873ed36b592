/*
 * Makes a deprecated subclass of PlayerView whose constructors and static view-switch helper log
 * each call and time it with StartTimeStats. Each public constructor delegates to a private twin
 * with an extra StartTimeStats argument. That argument is computed by logExecution before
 * this(...), and the twin passes the context through beforeInit so that logging and the start of
 * timing happen before PlayerView's constructor runs. The public constructor stops the timing once
 * construction ends. switchTargetView and onMeasure both check DexBridge.isSDKEnabled and either
 * skip the work or shrink the view to zero size when the package is disabled.
 */
package com.google.android.exoplayer2.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Deprecated variant of {@link PlayerView}.
 */
@Deprecated
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class SimpleExoPlayerView extends PlayerView
{

    /**
     * The StartTimeStats parameter is never read here; it gives this constructor a distinct
     * signature and lets logging run as an argument, since Java allows no statements before
     * this(...) or super(...).
     */
    private SimpleExoPlayerView(Context context, StartTimeStats startTimeStats)
    {
        // beforeInit is evaluated as an argument to super, so the log line and the measurement
        // start both come before any of PlayerView's setup; the context comes back unchanged.
        super(beforeInit(context,
                "ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;)V",
                "com.google.android.exoplayer|Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;)V"));
    }

    public SimpleExoPlayerView(Context context) {
        this(context, logExecution("ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;)V"));
        // Closes the measurement opened in beforeInit only after the whole superclass constructor
        // has returned. The start key has a package prefix and '|' separator, but this stop key is
        // the bare descriptor.
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;)V");
    }

    private SimpleExoPlayerView(Context context, AttributeSet attrs, StartTimeStats startTimeStats)
    {
        super(beforeInit(context,
                "ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.google.android.exoplayer|Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, logExecution("ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        // Same start/stop pairing as the one-argument form, here spanning PlayerView's
        // construction with attributes.
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    private SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats startTimeStats)
    {
        super(beforeInit(context,
                "ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
                "com.google.android.exoplayer|Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"), attrs, defStyleAttr);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, logExecution("ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        // Same pairing for the three-argument form; defStyleAttr is passed to PlayerView
        // untouched.
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    // Logs the constructor call and returns the stats instance, so it can run before this(...).
    private static StartTimeStats logExecution(String message)
    {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    // Logs and starts measuring before the superclass constructor runs; returns the context unchanged.
    private static Context beforeInit(Context context, String message, String measureKey)
    {
        Logger.d(message);
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        return context;
    }

    @Deprecated
    public static void safedk_SimpleExoPlayerView_switchTargetView_e74f8ff8503c63c78fe740adea440701(SimpleExoPlayer player, SimpleExoPlayerView previousView,
            SimpleExoPlayerView targetView) {
        // Hands off to PlayerView's static version, which takes these views directly because this
        // class extends PlayerView.
        PlayerView.switchTargetView(player, previousView, targetView);
    }


    @Deprecated
    public static void switchTargetView(@NonNull SimpleExoPlayer player, @Nullable SimpleExoPlayerView previousView,
            @Nullable SimpleExoPlayerView targetView) {
        Logger.d("ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;->switchTargetView(Lcom/google/android/exoplayer2/SimpleExoPlayer;Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;)V");
        // With the package disabled the switch is skipped entirely, and no measurement is started,
        // so none needs stopping.
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer")) return;
        StartTimeStats.getInstance().startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;->switchTargetView(Lcom/google/android/exoplayer2/SimpleExoPlayer;Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;)V");
        // Runs between start and stop; no finally block exists, so if this throws, stopMeasure on
        // the next line is never reached.
        safedk_SimpleExoPlayerView_switchTargetView_e74f8ff8503c63c78fe740adea440701(player, previousView, targetView);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;->switchTargetView(Lcom/google/android/exoplayer2/SimpleExoPlayer;Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;Lcom/google/android/exoplayer2/ui/SimpleExoPlayerView;)V");
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        if (!DexBridge.isSDKEnabled("com.google.android.exoplayer"))
        {
            // Reports 0 by 0 whatever the measure specs ask for, so the view takes no space in
            // layout while still setting a size as onMeasure requires.
            setMeasuredDimension(0, 0);
        }
        else
        {
            // When enabled, PlayerView's own measuring runs with the original specs.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
