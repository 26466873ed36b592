/*
 * Runs a full-screen video ad screen. It reads a placement, campaign and settings from the
 * fragment arguments, finds the matching cached video file, and hands playback to a worker
 * fragment looked up by tag, registering itself as that worker's listener. Progress callbacks pick
 * one of three UI update tasks for the UI thread and feed percentage and quartile trackers for
 * both the whole video and its guaranteed part. An overlay fades in and out on a Handler timer,
 * and once the guaranteed part or the whole video ends, a continue control leads to a landing
 * fragment that replaces this one. Every public, lifecycle and private entry point checks through
 * DexBridge whether the SDK is enabled, times the call with StartTimeStats and delegates to a
 * matching Impl method.
 */
package com.bridano.sdkandroid;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.VoodooAdsFilesBridge;
import com.safedk.android.utils.Logger;
import com.bridano.sdkandroid.core.AdTracking;
import com.bridano.sdkandroid.core.AppSettings;
import com.bridano.sdkandroid.core.BaseAdFragment;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.Campaign.CampaignStatus;
import com.bridano.sdkandroid.core.CrashReporter;
import com.bridano.sdkandroid.core.ErrorReporter;
import com.bridano.sdkandroid.core.ErrorReporter.ErrorCategory;
import com.bridano.sdkandroid.core.EventTracker;
import com.bridano.sdkandroid.core.FileStorage;
import com.bridano.sdkandroid.core.Placement;
import com.bridano.sdkandroid.core.Preferences;
import com.bridano.sdkandroid.core.SdkLog;
import com.bridano.sdkandroid.core.SdkLog.LogLevel;
import com.bridano.sdkandroid.core.VolumeReceiver;

import java.io.File;
import java.text.DecimalFormat;

public class PlayerFragment extends BaseAdFragment implements View.OnClickListener, View.OnKeyListener, PlayerListener {

    /**
     * Orientation recorded when the view is created and after each change.
     * onConfigurationChangedImpl compares against it so the worker refreshes its layout only when
     * the orientation really flips.
     */
    private int lastOrientation;
    private TextView topTextView;
    private ProgressBar progressBar;
    private ImageButton playPauseButton;
    /**
     * Last state the worker reported through setPlayerState, and -1 until the first report. Code
     * here treats 1 as playing. A value of 0 stops updateOverlaysImpl from rescheduling the hide
     * timer, and onVideoCompletedImpl sets 2.
     */
    private int playerState = -1;
    private RelativeLayout continueLayout;
    private TextView timeLeftTextView;
    private TextView continueTextView;
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;
    /**
     * True while the overlay views are faded out. updateOverlaysImpl branches on it to choose
     * between showing and hiding, and the static accessors let other classes read or set it.
     */
    private boolean overlayHidden;
    /**
     * Filled with exactly three frames in bindViewsImpl. Every loop over it dereferences each
     * element, so all three ids must exist in the inflated layout.
     */
    private FrameLayout[] gradientOverlays;
    private Drawable pauseDrawable;
    private Drawable playDrawable;
    /**
     * Resource ids are kept in fields and only resolved in setupPlayerImpl, which turns them into
     * the animation and drawable fields above.
     */
    private int fadeOutAnimRes = R.anim.vc__fade_out;
    private int fadeInAnimRes = R.anim.vc__fade_in;
    private int playDrawableRes = R.drawable.vc_play_image;
    private int pauseDrawableRes = R.drawable.vc_pause_image;
    /**
     * Makes setPlayerStateImpl skip the AdVideoPlay event on the first switch into state 1. Only
     * later resumes after a pause are tracked as plays.
     */
    private boolean firstPlay = true;
    /**
     * Set by onGuaranteedEndedImpl once playback passes the guaranteed duration. From then on
     * progress callbacks post the continue task, and the overlay shows the continue control
     * instead of the countdown.
     */
    private boolean guaranteedEnded;
    /**
     * Worker that owns the actual playback. It stays null when no cached file matches the campaign
     * video, and then reloadPlayerImpl finishes with ERROR instead of resuming.
     */
    private PlayerWorkerFragment workerFragment;
    /**
     * Set when the whole video completes and saved in instance state. A fragment with it set goes
     * straight to the landing page from onCreateImpl or onResumeImpl, and onPlaybackProgressImpl
     * stops posting UI tasks.
     */
    private boolean playerEnded = false;
    /**
     * Status saved for the placement when the landing page opens. It stays OK unless
     * onPlayerErrorImpl sets ERROR or onUserCancelImpl sets CANCEL.
     */
    private CampaignStatus resultStatus = CampaignStatus.OK;
    /**
     * True from onSaveInstanceState until the next onCreate or onResume. While it is set,
     * onVideoCompletedImpl skips auto-landing, because the platform fragment manager throws on a
     * commit made after state is saved.
     */
    private boolean isSwitchingActivity;

    /**
     * Highest general percentage already sent as AdVideoProgressXX for the full video. Only larger
     * values are sent, so seeking back never repeats an event, and the quartile cases never raise
     * it.
     */
    private int lastProgress = 0;
    /**
     * Same high-water mark as lastProgress, but for the guaranteed-part
     * AdVideoGuaranteedProgressXX events.
     */
    private int lastGuaranteedProgress = 0;
    /**
     * Last formatted full-video percentage. Callbacks that format to the same string are ignored,
     * so many callbacks inside one whole percent yield at most one event.
     */
    private String lastProgressPercent = "";
    /**
     * Last formatted guaranteed-part percentage, used the same way as lastProgressPercent to drop
     * repeated values.
     */
    private String lastGuaranteedPercent = "";

    /**
     * Created in onCreateImpl only when the campaign has both mute and unmute trackers. It is
     * registered in onResumeImpl and unregistered in onPauseImpl.
     */
    private VolumeReceiver volumeReceiver = null;
    /**
     * The pattern "#" prints no decimals and DecimalFormat rounds half-even by default. For
     * example, 24.67 becomes "25", so quartile cases also fire for positions slightly before the
     * exact mark.
     */
    private DecimalFormat percentFormat = new DecimalFormat("#");

    /**
     * Created on the UI thread in setupPlayerImpl, so it is null until setup has run. That is why
     * every use outside setup checks it for null.
     */
    private Handler handler;
    /**
     * Posted with getOverlayDelayMs to hide the overlay. It is removed on pause, on completion, on
     * guaranteed end and before a manual hide.
     */
    private Runnable hideOverlayRunnable;

    public PlayerFragment() {
        // Goes through the private constructor, which starts the timing measure that the
        // stopMeasure call below ends.
        this(StartTimeStats.getInstance());
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;-><init>()V");
        StartTimeStats.getInstance().stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;-><init>()V");
    }

    private PlayerFragment(StartTimeStats stats) {
        super();
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;-><init>()V");
        // Starts the constructor timing only when the SDK is enabled. The public constructor
        // closes it after this returns.
        DexBridge.startMeasureIfSDKEnabled("com.bridano|Lcom/bridano/sdkandroid/PlayerFragment;-><init>()V");
    }

    // Package-private accessors, each wrapped with SafeDK logging and timing.

    static TextView getTimeLeftTextView(PlayerFragment fragment) {
        // When the SDK is disabled, this returns a new TextView built on the application context
        // rather than the fragment's own view. Callers get a non-null view, but changes to it
        // appear nowhere on screen.
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->BqB6UkL6xP(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // The fresh view is attached to no layout, so callers that set visibility or start
            // animations on it have no visible effect.
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->BqB6UkL6xP(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/TextView;");
        // Enabled path: times the plain field read done by the Impl counterpart. The Impl
        // dereferences the fragment without a null check.
        TextView view = getTimeLeftTextViewImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->BqB6UkL6xP(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/TextView;");
        return view;
    }

    static void updateOverlays(PlayerFragment fragment, int msec) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->BqB6UkL6xP(Lcom/bridano/sdkandroid/PlayerFragment;I)V");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, the overlay toggle is skipped entirely.
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->BqB6UkL6xP(Lcom/bridano/sdkandroid/PlayerFragment;I)V");
        // The Impl calls the instance updateOverlays wrapper, which checks the enabled flag and
        // starts a second, nested timing measure inside this one.
        updateOverlaysImpl(fragment, msec);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->BqB6UkL6xP(Lcom/bridano/sdkandroid/PlayerFragment;I)V");
    }

    static Campaign getCampaign(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->DxFpfmGmDp(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, every static campaign accessor returns null, so any caller that uses
            // the result must handle null.
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->DxFpfmGmDp(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        // The static campaign accessors (getCampaign, campaignOf, readCampaign, getCampaignOf,
        // campaignFrom, campaignIn and peekCampaign) all end in a read of the same campaign field.
        Campaign result = getCampaignImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->DxFpfmGmDp(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        return result;
    }

    static Campaign campaignOf(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->GkxUpW2D4K(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->GkxUpW2D4K(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        Campaign result = campaignOfImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->GkxUpW2D4K(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        return result;
    }

    static Handler getHandler(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->IIkdjrUl09(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/os/Handler;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, this returns whatever DexBridge.generateEmptyObject builds for the
            // Handler type descriptor instead of the fragment's handler.
            return (Handler) DexBridge.generateEmptyObject("Landroid/os/Handler;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->IIkdjrUl09(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/os/Handler;");
        Handler result = getHandlerImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->IIkdjrUl09(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/os/Handler;");
        return result;
    }

    static Animation getFadeOutAnimation(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->IaoVRz5kY4(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/view/animation/Animation;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, this returns DexBridge's generated object for the Animation type
            // instead of the fade-out animation loaded in setupPlayerImpl.
            return (Animation) DexBridge.generateEmptyObject("Landroid/view/animation/Animation;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->IaoVRz5kY4(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/view/animation/Animation;");
        Animation result = getFadeOutAnimationImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->IaoVRz5kY4(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/view/animation/Animation;");
        return result;
    }

    static TextView getTopTextView(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->Lppd7VjYQM(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, this returns an unattached TextView, the same fallback used by
            // getTimeLeftTextView.
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->Lppd7VjYQM(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/TextView;");
        TextView view = getTopTextViewImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->Lppd7VjYQM(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/TextView;");
        return view;
    }

    static Campaign readCampaign(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->PHwoQVq43A(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->PHwoQVq43A(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        Campaign result = readCampaignImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->PHwoQVq43A(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        return result;
    }

    static RelativeLayout getContinueLayout(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->fp58YAVoFu(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/RelativeLayout;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, this returns an unattached RelativeLayout built on the application
            // context.
            return new RelativeLayout(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->fp58YAVoFu(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/RelativeLayout;");
        RelativeLayout layout = getContinueLayoutImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->fp58YAVoFu(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/RelativeLayout;");
        return layout;
    }

    static ImageButton getPlayPauseButton(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->gcdN1mkne8(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/ImageButton;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, this returns an unattached ImageButton built on the application
            // context.
            return new ImageButton(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->gcdN1mkne8(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/ImageButton;");
        ImageButton button = getPlayPauseButtonImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->gcdN1mkne8(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/ImageButton;");
        return button;
    }

    static Campaign getCampaignOf(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->iOklArxMWW(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->iOklArxMWW(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        Campaign result = getCampaignOfImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->iOklArxMWW(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        return result;
    }

    static boolean isOverlayHidden(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->jZEDA1MhRl(Lcom/bridano/sdkandroid/PlayerFragment;)Z");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, this reports the overlay as shown (false) whatever the field holds.
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->jZEDA1MhRl(Lcom/bridano/sdkandroid/PlayerFragment;)Z");
        boolean result = isOverlayHiddenImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->jZEDA1MhRl(Lcom/bridano/sdkandroid/PlayerFragment;)Z");
        return result;
    }

    static Campaign campaignFrom(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->l66KKBpHqZ(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->l66KKBpHqZ(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        Campaign result = campaignFromImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->l66KKBpHqZ(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        return result;
    }

    static void onGuaranteedEnded(PlayerFragment fragment, int msec) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF(Lcom/bridano/sdkandroid/PlayerFragment;I)V");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, the guaranteed-end handling (flag, event and continue control) does
            // not run.
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF(Lcom/bridano/sdkandroid/PlayerFragment;I)V");
        // The Impl forwards to the instance onGuaranteedEnded wrapper, which checks the enabled
        // flag again before doing any work.
        onGuaranteedEndedImpl(fragment, msec);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF(Lcom/bridano/sdkandroid/PlayerFragment;I)V");
    }

    static boolean isGuaranteedEnded(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF(Lcom/bridano/sdkandroid/PlayerFragment;)Z");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, this reports false, so callers see the guaranteed part as not yet
            // ended.
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF(Lcom/bridano/sdkandroid/PlayerFragment;)Z");
        boolean result = isGuaranteedEndedImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF(Lcom/bridano/sdkandroid/PlayerFragment;)Z");
        return result;
    }

    static Campaign campaignIn(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->uUAxpDYvDT(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->uUAxpDYvDT(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        Campaign result = campaignInImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->uUAxpDYvDT(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        return result;
    }

    static ProgressBar getProgressBar(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->xNkaKnDkzm(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/ProgressBar;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, this returns an unattached ProgressBar built on the application
            // context.
            return new ProgressBar(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->xNkaKnDkzm(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/ProgressBar;");
        ProgressBar bar = getProgressBarImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->xNkaKnDkzm(Lcom/bridano/sdkandroid/PlayerFragment;)Landroid/widget/ProgressBar;");
        return bar;
    }

    static void checkGuaranteedDuration(PlayerFragment fragment, int msec) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/PlayerFragment;I)V");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, no guaranteed-part tracking events are sent for this position.
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/PlayerFragment;I)V");
        checkGuaranteedDurationImpl(fragment, msec);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/PlayerFragment;I)V");
    }

    static boolean setOverlayHidden(PlayerFragment fragment, boolean hidden) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/PlayerFragment;Z)Z");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, this returns false without storing anything, so the field keeps its
            // old value.
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/PlayerFragment;Z)Z");
        // The Impl returns the value it stored, so a caller can set the flag and test it in one
        // expression.
        boolean result = setOverlayHiddenImpl(fragment, hidden);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/PlayerFragment;Z)Z");
        return result;
    }

    static FrameLayout[] getGradientOverlays(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/PlayerFragment;)[Landroid/widget/FrameLayout;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, this returns DexBridge's generated object for a FrameLayout array
            // type rather than the three bound gradient frames.
            return (FrameLayout[]) DexBridge.generateEmptyObject("[Landroid/widget/FrameLayout;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/PlayerFragment;)[Landroid/widget/FrameLayout;");
        FrameLayout[] layouts = getGradientOverlaysImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/PlayerFragment;)[Landroid/widget/FrameLayout;");
        return layouts;
    }

    static Campaign peekCampaign(PlayerFragment fragment) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->z6372ulQnj(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->z6372ulQnj(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        Campaign result = peekCampaignImpl(fragment);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->z6372ulQnj(Lcom/bridano/sdkandroid/PlayerFragment;)Lcom/bridano/sdkandroid/core/jjuxh62fd0;");
        return result;
    }

    static TextView getTimeLeftTextViewImpl(PlayerFragment fragment) {
        // This and the other plain field-read Impls dereference the fragment directly and throw
        // NullPointerException on null. Only the three forwarding Impls check for null.
        return fragment.timeLeftTextView;
    }

    static void updateOverlaysImpl(PlayerFragment fragment, int msec) {
        // A null fragment is ignored silently here, unlike the field-read Impls.
        if (fragment != null) {
            fragment.updateOverlays(msec);
        }
    }

    static Campaign getCampaignImpl(PlayerFragment fragment) {
        return fragment.campaign;
    }

    static Campaign campaignOfImpl(PlayerFragment fragment) {
        return fragment.campaign;
    }

    static Handler getHandlerImpl(PlayerFragment fragment) {
        return fragment.handler;
    }

    static Animation getFadeOutAnimationImpl(PlayerFragment fragment) {
        return fragment.fadeOutAnimation;
    }

    static TextView getTopTextViewImpl(PlayerFragment fragment) {
        return fragment.topTextView;
    }

    static Campaign readCampaignImpl(PlayerFragment fragment) {
        return fragment.campaign;
    }

    static RelativeLayout getContinueLayoutImpl(PlayerFragment fragment) {
        return fragment.continueLayout;
    }

    static ImageButton getPlayPauseButtonImpl(PlayerFragment fragment) {
        return fragment.playPauseButton;
    }

    static Campaign getCampaignOfImpl(PlayerFragment fragment) {
        return fragment.campaign;
    }

    static boolean isOverlayHiddenImpl(PlayerFragment fragment) {
        return fragment.overlayHidden;
    }

    static Campaign campaignFromImpl(PlayerFragment fragment) {
        return fragment.campaign;
    }

    static void onGuaranteedEndedImpl(PlayerFragment fragment, int msec) {
        // A null fragment is ignored, so no guaranteed-end event is sent for it.
        if (fragment != null) {
            fragment.onGuaranteedEnded(msec);
        }
    }

    static boolean isGuaranteedEndedImpl(PlayerFragment fragment) {
        return fragment.guaranteedEnded;
    }

    static Campaign campaignInImpl(PlayerFragment fragment) {
        return fragment.campaign;
    }

    static ProgressBar getProgressBarImpl(PlayerFragment fragment) {
        return fragment.progressBar;
    }

    static void checkGuaranteedDurationImpl(PlayerFragment fragment, int msec) {
        // A null fragment is ignored, so no tracking happens for it.
        if (fragment != null) {
            fragment.checkGuaranteedDuration(msec);
        }
    }

    static boolean setOverlayHiddenImpl(PlayerFragment fragment, boolean hidden) {
        // Writes the flag straight away with no view changes. The overlay views keep whatever
        // visibility and animation they currently have.
        fragment.overlayHidden = hidden;
        return hidden;
    }

    static FrameLayout[] getGradientOverlaysImpl(PlayerFragment fragment) {
        return fragment.gradientOverlays;
    }

    static Campaign peekCampaignImpl(PlayerFragment fragment) {
        return fragment.campaign;
    }

    public static FragmentTransaction addFragmentSafely(FragmentTransaction transaction, Fragment fragment, String tag) {
        // Logs every call. A null fragment skips the add and returns the same transaction, so a
        // chained commit still runs on it.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/FragmentTransaction;->add(Landroid/app/Fragment;Ljava/lang/String;)Landroid/app/FragmentTransaction;");
        if (fragment == null) {
            return transaction;
        }
        return transaction.add(fragment, tag);
    }

    public static FragmentTransaction hideFragmentSafely(FragmentTransaction transaction, Fragment fragment) {
        // A null fragment skips the hide but still returns the transaction, keeping callers'
        // chains intact.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/FragmentTransaction;->hide(Landroid/app/Fragment;)Landroid/app/FragmentTransaction;");
        if (fragment == null) {
            return transaction;
        }
        return transaction.hide(fragment);
    }

    public static FragmentTransaction replaceFragmentSafely(FragmentTransaction transaction, int containerId,
            Fragment fragment, String tag) {
        // openLandingPageImpl chains addToBackStack and commit on the returned transaction. A null
        // fragment returns the transaction untouched, so that chain still runs.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/FragmentTransaction;->replace(ILandroid/app/Fragment;Ljava/lang/String;)Landroid/app/FragmentTransaction;");
        if (fragment == null) {
            return transaction;
        }
        return transaction.replace(containerId, fragment, tag);
    }

    public static void addActionSafely(IntentFilter filter, String action) {
        // A null filter makes this a no-op. Otherwise the action is added to the filter as given.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/IntentFilter;->addAction(Ljava/lang/String;)V");
        if (filter == null) {
            return;
        }
        filter.addAction(action);
    }

    private void bindViewsImpl(View view) {
        // Every lookup is cast without a check. An id missing from vc__fragment_player leaves its
        // field null, and setupPlayerImpl and updateOverlaysImpl dereference these fields, so the
        // layout must contain them all.
        progressBar = (ProgressBar) view.findViewById(R.id.vc__progress_bar);
        playPauseButton = (ImageButton) view.findViewById(R.id.vc_play_pause_imageview);
        timeLeftTextView = (TextView) view.findViewById(R.id.vc__time_left_textview);
        continueTextView = (TextView) view.findViewById(R.id.vc__player_continue_textview);
        continueLayout = (RelativeLayout) view.findViewById(R.id.vc__player_continue);
        topTextView = (TextView) view.findViewById(R.id.vc__player_top_textview);

        // A new array is built on each bind, so a recreated view never keeps frames from an
        // earlier layout.
        gradientOverlays = new FrameLayout[3];
        gradientOverlays[0] = (FrameLayout) view.findViewById(R.id.vc__gradient_overlay_child1);
        gradientOverlays[1] = (FrameLayout) view.findViewById(R.id.vc__gradient_overlay_child2);
        gradientOverlays[2] = (FrameLayout) view.findViewById(R.id.vc__gradient_overlay_child3);

        // Applies the shared TextViewStyler style to the top label only. The other text views keep
        // their layout styling.
        TextViewStyler.applyStyle(topTextView);
    }

    /**
     * Builds the fragment and stores the three values through setArguments. The platform keeps
     * arguments across recreation, which lets onCreateImpl read them again.
     */
    public static PlayerFragment newInstanceImpl(Placement placementWithZone, Campaign campaign, AppSettings settings) {
        PlayerFragment playerFragment = new PlayerFragment();
        Bundle args = new Bundle();
        // These key strings must match the ones read in onCreateImpl. All three values are stored
        // as Serializable.
        args.putSerializable("placementWithZone", placementWithZone);
        args.putSerializable("campaign", campaign);
        args.putSerializable("settings", settings);
        playerFragment.setArguments(args);
        return playerFragment;
    }

    public static PlayerFragment newInstance(Placement placementWithZone, Campaign campaign, AppSettings settings) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/core/q2q098yhls;Lcom/bridano/sdkandroid/core/jjuxh62fd0;Lcom/bridano/sdkandroid/core/ub78eylpm;)Lcom/bridano/sdkandroid/PlayerFragment;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, this returns DexBridge's generated object for this class instead of a
            // fragment with arguments, so onCreateImpl would find no campaign in it.
            return (PlayerFragment) DexBridge.generateEmptyObject("Lcom/bridano/sdkandroid/PlayerFragment;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/core/q2q098yhls;Lcom/bridano/sdkandroid/core/jjuxh62fd0;Lcom/bridano/sdkandroid/core/ub78eylpm;)Lcom/bridano/sdkandroid/PlayerFragment;");
        // Enabled path: builds the fragment with its arguments inside the timing measure.
        PlayerFragment fragment = newInstanceImpl(placementWithZone, campaign, settings);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/core/q2q098yhls;Lcom/bridano/sdkandroid/core/jjuxh62fd0;Lcom/bridano/sdkandroid/core/ub78eylpm;)Lcom/bridano/sdkandroid/PlayerFragment;");
        return fragment;
    }

    public boolean pausePlayerImpl() {
        // Shows the play icon before asking the worker to pause, and returns the worker's answer.
        // Both playPauseButton and workerFragment are dereferenced without checks, so the view
        // must be set up and a worker must exist.
        playPauseButton.setImageDrawable(playDrawable);
        return workerFragment.pausePlayback();
    }

    /**
     * Updates the player state; 1 means playing.
     * @param playerState the new player state.
     */
    public void setPlayerStateImpl(int playerState) {
        this.playerState = playerState;
        // State 1 starts the playing branch. Any other value, including 0 and 2, takes the paused
        // branch below.
        if (playerState == 1) {
            if (playPauseButton != null) {
                playPauseButton.setImageDrawable(pauseDrawable);
            }
            if(settings != null && campaign != null) {
                // Worked case: the first report of 1 sends nothing and clears firstPlay. A later
                // pause followed by a new report of 1 sends AdVideoPlay, so only resumes count as
                // plays.
                if(!firstPlay) EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoPlay, null, settings, "PlayerFragment");
            }
            firstPlay = false;

            // Once playback runs, the overlay is scheduled to fade out after the delay from
            // getOverlayDelayMs.
            if(handler != null) handler.postDelayed(hideOverlayRunnable, getOverlayDelayMs());

        } else {
            // Shows the play icon so a tap reads as resume, and sends AdVideoPause when settings
            // and campaign are known.
            if (playPauseButton != null) {
                playPauseButton.setImageDrawable(playDrawable);
            }
            if(settings != null && campaign != null) EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoPause, null, settings, "PlayerFragment");

            // Cancels the pending hide so the overlay stays visible for the whole pause.
            if(handler != null) handler.removeCallbacks(hideOverlayRunnable);
        }
    }

    public void reloadPlayerImpl() {
        // reset play button
        if (playPauseButton != null) {
            // Switches to the pause icon first, because playback is about to resume through the
            // worker.
            playPauseButton.setImageDrawable(pauseDrawable);
        }

        if (workerFragment != null) {
            // Resumes playback in the existing worker.
            workerFragment.resumePlayback();
        }
        else {
            // With no worker there is no playback to resume, so the placement is saved as ERROR
            // and the activity is closed.
            finishWithStatus(CampaignStatus.ERROR);
        }
    }

    public void onClickImpl(View view) {
        // Both clickable views send their taps here, and the branch is chosen by comparing view
        // ids. Both continueLayout and playPauseButton must be bound before a click arrives.
        if (view.getId() == continueLayout.getId()) {
            try {
                // Continue tap: opens the landing page. On any exception the crash is reported
                // with the current stack and handleStatus(OK) runs, which closes the activity only
                // when the campaign has a redirect URL.
                openLandingPage();
            }
            catch (Exception e) {
                if(getActivity() != null)  CrashReporter.from(getActivity()).report(e, Thread.currentThread().getStackTrace(), campaign);
                handleStatus(CampaignStatus.OK);
            }
        }
        else if (view.getId() == playPauseButton.getId()) {
            // Until both the guaranteed part and the whole video have ended, the button toggles
            // playback in the worker. After both have ended, it opens the landing page like the
            // continue control.
            if(!guaranteedEnded || !playerEnded) {
                // With no worker the tap does nothing.
                if (workerFragment != null) workerFragment.togglePlayPause();
            }
            else {
                try {
                    openLandingPage();
                }
                catch (Exception e) {
                    if(getActivity() != null)  CrashReporter.from(getActivity()).report(e, Thread.currentThread().getStackTrace(), campaign);
                    handleStatus(CampaignStatus.OK);
                }
            }
        }
    }


    public void onConfigurationChangedImpl(Configuration newConfig) {
        // The parent's handler is called first because this Impl takes the place of the override
        // body.
        super.onConfigurationChanged(newConfig);
        // Other configuration changes, such as locale or keyboard, leave the worker alone. Only an
        // orientation change triggers refreshLayout and updates the recorded value.
        if (newConfig.orientation != lastOrientation) {
            if (workerFragment != null) workerFragment.refreshLayout();
            lastOrientation = newConfig.orientation;
        }
    }

    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot set to false, because the platform attaches the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.vc__fragment_player, container, false);
        if (savedInstanceState != null) {
            // Restores the ended flag, so onResumeImpl sends a recreated fragment straight to the
            // landing page.
            playerEnded = savedInstanceState.getBoolean("player_ended");
        }
        // Views must be bound before setupPlayer, since setup writes text, progress and listeners
        // into them.
        bindViews(view);
        // Setup reads the campaign's guaranteed duration, so it is skipped without a campaign. The
        // else branch further down then reports a player error.
        if (campaign != null) setupPlayer();

        // retrieve the video
        File cacheDir = getActivity().getDir(FileStorage.CacheFolder.vc_videos.name(), Context.MODE_PRIVATE);
        // Lists every file in the private video cache through the file bridge. The loop below
        // iterates the result directly, so the listing must succeed.
        File[] videoFiles = VoodooAdsFilesBridge.fileListFiles(cacheDir); // get all the video files

        if (campaign != null) {
            for (File videoFile : videoFiles) {
                // A trailing resolution suffix is removed from both names before comparing. For
                // example, "clip720p.mp4" and "clip1080p.mp4" both become "clip", so a cached file
                // at any resolution matches the campaign video.
                String name = VoodooAdsFilesBridge.fileGetName(videoFile).replaceAll("[0-9]{1,}p.mp4$", "");
                String campaignVideoName = campaign.getVideoFileName().replaceAll("[0-9]{1,}p.mp4$", "");
                if (name.equals(campaignVideoName)) {
                    // create worker
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    // Reuses a worker already registered under this tag. A new one is created only
                    // when the lookup finds nothing, so a recreated fragment keeps the existing
                    // player.
                    workerFragment = (PlayerWorkerFragment) fragmentManager.findFragmentByTag("player_worker_fragment");
                    if (workerFragment == null) {
                        // The new worker gets the matched file's absolute path, not the campaign's
                        // own file name, so a different cached resolution still plays.
                        workerFragment = PlayerWorkerFragment.newInstance(videoFile.getAbsolutePath(), campaign);
                        addFragmentSafely(fragmentManager.beginTransaction(), workerFragment, "player_worker_fragment").commit();
                    }

                    // The listener is set again on every view creation, so callbacks from a reused
                    // worker reach this instance rather than an older one.
                    if(workerFragment != null) workerFragment.setListener(this);
                    break; // one worker: the commit above is not done yet, so the check above cannot see it
                }
            }
        }
        else {
            // Without a campaign, the player error path tracks the error and finishes the
            // activity. Returning null means the fragment has no view.
            onPlayerError();
            return null;
        }

        // The root view must hold focus in touch mode so its key listener receives the back key
        // that onKeyImpl consumes.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

        // Records the starting orientation, so the first configuration change is compared against
        // the real current value.
        lastOrientation = getResources().getConfiguration().orientation;
        return view;
    }

    public void onCreateImpl(Bundle savedInstanceState) {
        // The parent runs first, since this Impl takes the place of onCreate.
        super.onCreate(savedInstanceState);
        // Clears the saved-state flag, because a new creation means fragment transactions are
        // allowed again.
        isSwitchingActivity = false;

        // Get the video ad from the arguments
        if(getArguments() != null) {
            // The keys match those written in newInstanceImpl. A fragment without arguments leaves
            // placement, campaign and settings as they were.
            this.placement = (Placement) getArguments().getSerializable("placementWithZone");
            this.campaign = (Campaign) getArguments().getSerializable("campaign");
            this.settings = (AppSettings) getArguments().getSerializable("settings");

            // The impression is tracked only on a fresh creation. Recreation from saved state
            // passes a non-null bundle and skips it, so rotation does not count a second
            // impression.
            if(savedInstanceState == null) EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdImpression, null, settings, "PlayerFragment");
            // A volume receiver is built only when the campaign has trackers for both mute and
            // unmute. Otherwise volume changes go unobserved.
            if (this.campaign != null && this.campaign.getTrackers(Campaign.TrackingEvent.AdVideoVolumeUnmute) != null && this.campaign.getTrackers(Campaign.TrackingEvent.AdVideoVolumeMute) != null) {
                volumeReceiver = new VolumeReceiver(campaign, settings);
            }
        }

        try {
            // Reads the real length of the cached file named by the campaign and compares it with
            // the campaign's declared duration.
            File cacheDir = getActivity().getDir(FileStorage.CacheFolder.vc_videos.toString(), Context.MODE_PRIVATE);
            File videoFile = new File(cacheDir, campaign.getVideoFileName());
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            int realDuration;
            try {
                retriever.setDataSource(videoFile.getAbsolutePath());
                // METADATA_KEY_DURATION holds the length in milliseconds as a string. A null or
                // non-numeric value makes parseInt throw, which lands in the outer catch.
                realDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } finally {
                // Released in finally, so the retriever's native resources are freed even when
                // setDataSource or parsing fails.
                retriever.release();
            }
            // The declared duration is only ever shortened, never lengthened. For example, a
            // declared 30 s against a real 28400 ms gives 28400 < 30000, so the duration becomes
            // ceil(28.4) = 29.
            if (realDuration < (campaign.getDuration() * 1000)) {
                campaign.setDuration((int) Math.ceil(realDuration / 1000.0));
            }
        }
        catch (Exception e) {
            // Any failure here is only logged: a missing file, a null campaign or bad metadata.
            // The campaign then keeps its declared duration.
            SdkLog.log(false, "PlayerFragment", "Retrieving video duration error : " + e.getMessage(), LogLevel.LOG_ERROR);
        }
        // Caps the guaranteed duration at the full duration. This also happens when the whole
        // video is guaranteed. For example, a duration of 29 with a guaranteed 30 sets the
        // guaranteed value to 29, so the guaranteed end can always be reached.
        if(campaign != null && (campaign.isFullVideoGuaranteed() || (campaign.getDuration() < campaign.getGuaranteedDuration()))) {
            campaign.setGuaranteedDuration(campaign.getDuration());
        }

        // Applies only when this instance already has the ended flag set, since the saved-state
        // copy is read later in onCreateViewImpl. On failure the crash is reported and OK is
        // handled.
        if (playerEnded) {
            try {
                openLandingPage();
            } catch (Exception e) {
                if(getActivity() != null)  CrashReporter.from(getActivity()).report(e, Thread.currentThread().getStackTrace(), campaign);
                handleStatus(CampaignStatus.OK);
            }
        }
    }

    public boolean onKeyImpl(View v, int keyCode, KeyEvent event) {
        // Consumes the back key (returns true), so back does nothing while the player view has
        // focus. Every other key passes through unhandled.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public void onPauseImpl() {
        super.onPause();

        // Unregisters only what onResumeImpl registered, under the same null checks on the
        // receiver and the activity.
        if(volumeReceiver != null) {
            if(getActivity() != null) getActivity().unregisterReceiver(volumeReceiver);
        }
    }

    public void onResumeImpl() {
        super.onResume();

        if (volumeReceiver != null) {
            // Registered on each resume and removed on each pause, so volume broadcasts only
            // arrive while the fragment is in the foreground.
            IntentFilter volumeIntentFilter = new IntentFilter();
            // This is the system broadcast action sent when a stream volume changes.
            addActionSafely(volumeIntentFilter, "android.media.VOLUME_CHANGED_ACTION");
            if(getActivity() != null) getActivity().registerReceiver(volumeReceiver, volumeIntentFilter);
        }

        // Clears the saved-state flag, so auto-landing after completion can again commit a
        // transaction.
        isSwitchingActivity = false;

        // If the video already ended, resuming skips the player and opens the landing page. On
        // failure the crash is reported and OK is handled.
        if (playerEnded) {
            try {
                openLandingPage();
            } catch (Exception e) {
                if(getActivity() != null)  CrashReporter.from(getActivity()).report(e, Thread.currentThread().getStackTrace(), campaign);
                handleStatus(CampaignStatus.OK);
            }
        }
    }

    public void onSaveInstanceStateImpl(Bundle outState) {
        // The flag is set before saving, so any completion handled from this point on skips the
        // auto-landing commit.
        isSwitchingActivity = true;
        super.onSaveInstanceState(outState);
        // Stores the ended flag for onCreateViewImpl to read back after recreation.
        outState.putBoolean("player_ended", playerEnded);
    }

    public void onPlayerErrorImpl() {
        // ERROR is recorded first, so it is the status saved for the placement below.
        resultStatus = CampaignStatus.ERROR;

        // The error report is sent only when an error URL and a session endpoint both exist. The
        // message combines the app name, device model, API level and, when known, the campaign id
        // and video file name.
        if(settings != null && settings.getErrorUrl() != null && SdkSession.current() != null && SdkSession.current().getConfig() != null && SdkSession.current().getConfig().getEndpoint() != null)
            ErrorReporter.report(ErrorReporter.ReportType.ERROR, ErrorCategory.Error, settings.getErrorUrl(), "1505 : Player error", "PlayerFragment - " + (SdkSession.current().getAppName() != null ? SdkSession.current().getAppName() : "") + " - " + android.os.Build.MODEL + " - " + android.os.Build.VERSION.SDK_INT + (campaign != null ? " - " + campaign.getCampaignId() + " - " + campaign.getVideoFileName() : ""), SdkSession.current().getConfig().getEndpoint());

        // AdError is tracked even when the campaign is null, which is the case when this is called
        // from onCreateViewImpl.
        EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdError, null, settings, "PlayerFragment");

        // Passes the stored campaign list and this campaign to FileStorage.deleteCampaign before
        // the activity closes.
        FileStorage.deleteCampaign(Preferences.getInstance().getCampaignList(), campaign);

        // Saves the ERROR status for the placement and closes the activity if it is attached.
        finishWithStatus(resultStatus);
    }

    public void onPlaybackProgressImpl(int msec) {
        // UI work happens only while an activity and a campaign exist and the video has not ended.
        // Every view change goes through runOnUiThread, so this callback can arrive on any thread.
        if (getActivity() != null && campaign != null && !playerEnded) {
            // The phase is picked from the position. For example, with a guaranteed part of 15 s:
            // at 12000 ms the progress task runs, at the first callback past 15000 ms the
            // guaranteed-end task runs, and after the flag is set the continue task runs.
            if (msec <= (campaign.getGuaranteedDuration() * 1000)) { // <= guaranteed duration
                getActivity().runOnUiThread(new ProgressUpdateTask(this, msec));
            }
            else if (!guaranteedEnded) {
                getActivity().runOnUiThread(new GuaranteedEndUpdateTask(this, msec));
            }
            else {
                getActivity().runOnUiThread(new ContinueUpdateTask(this, msec));
            }
        }

        // Full-video tracking runs on every callback, even with no activity or after the end.
        // checkDurationImpl itself returns early when there is no campaign.
        checkDuration(msec);
    }

    public void onOverlayTouchedImpl(int msec) {
        // Taps after the video has ended leave the overlay as it is, because the continue control
        // is already shown.
        if (!playerEnded) {
            updateOverlays(msec);
        }
    }

    private void checkDurationImpl(int msec) {
        try {
            // Without a campaign there is no duration to measure against, so nothing is tracked.
            if (campaign == null) return;
            double msecDouble = msec;
            double durationDouble = campaign.getDuration() * 1000;
            // Position as a percentage of the full duration. For example, 7400 ms of 30 s gives
            // 24.67, which formats as "25" and sends the first quartile. 7600 ms also formats as
            // "25" and is dropped by the equality check.
            double percentage = (msecDouble / durationDouble) * 100;

            String progressPercent = percentFormat.format(percentage);
            // Comparing strings means each whole percent is handled once per visit. Going back to
            // a value that was already left does trigger this block again.
            if (!lastProgressPercent.equals(progressPercent)) {
                lastProgressPercent = progressPercent;
                 switch (progressPercent) {
                    case "25":
                        EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoFirstQuartile, null, settings, "PlayerFragment");
                        break;

                    case "50":
                        EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoMidpoint, null, settings, "PlayerFragment");
                        break;

                    case "75":
                        EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoThirdQuartile, null, settings, "PlayerFragment");
                        break;

                    default: // general progress
                        // For example, "26" after the first quartile is sent because lastProgress
                        // is still 0. A later "20" after a seek back is not. A zero duration makes
                        // the percentage infinite or NaN, which does not parse and ends in the
                        // NumberFormatException branch.
                        if (lastProgress < Integer.parseInt(progressPercent)) {
                            lastProgress = Integer.parseInt(progressPercent);
                            EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoProgressXX, progressPercent, settings, "PlayerFragment");
                        }
                 }
            }
        }
        catch(NumberFormatException e) {
            // Both catch branches log at developer level and send the exception with the current
            // stack to the crash reporter for this campaign.
            SdkLog.log(false, "PlayerFragment", "checkDuration : NumberFormatException with current Campaign", LogLevel.LOG_DEV);
            CrashReporter.from(getActivity()).report(e, Thread.currentThread().getStackTrace(), campaign);
        }
        catch(Exception e) {
            SdkLog.log(false, "PlayerFragment", "checkDuration : Exception with current Campaign", LogLevel.LOG_DEV);
            CrashReporter.from(getActivity()).report(e, Thread.currentThread().getStackTrace(), campaign);
        }
    }

    private void updateOverlaysImpl(int msec) {
        // Without a campaign the guaranteed duration is unknown, so the overlay is never toggled.
        if (campaign == null) return;
        if (overlayHidden) { // show the bar
            // Hidden overlay: title, gradients and button fade in. Visibility is set to VISIBLE
            // after the animations start.
            topTextView.startAnimation(fadeInAnimation);
            for (FrameLayout overlay : gradientOverlays) {
                overlay.startAnimation(fadeInAnimation);
            }
            playPauseButton.startAnimation(fadeInAnimation);

            // Before the guaranteed end the countdown returns. After it, the continue control
            // returns in its place.
            if (!guaranteedEnded) {
                timeLeftTextView.startAnimation(fadeInAnimation);
                timeLeftTextView.setVisibility(View.VISIBLE);
            }
            else  {
                continueLayout.startAnimation(fadeInAnimation);
                continueLayout.setVisibility(View.VISIBLE);
            }
            playPauseButton.setVisibility(View.VISIBLE);
            topTextView.setVisibility(View.VISIBLE);
            for (FrameLayout overlay : gradientOverlays) {
                overlay.setVisibility(View.VISIBLE);
            }

            // Restart the overlay clock and set to false
            if (msec < (campaign.getGuaranteedDuration() * 1000)) {
                if (handler != null && playerState != 0) {
                    handler.postDelayed(hideOverlayRunnable, getOverlayDelayMs());
                }
            }
            // The flag is cleared last, after all views are visible, so the next call takes the
            // hide branch.
            overlayHidden = false;
        } else { // we hide the bar
            // Cancels the pending timer so it cannot run again right after this manual hide.
            if (handler != null) handler.removeCallbacks(hideOverlayRunnable);
            // The countdown fades only before the guaranteed end, and the continue control only
            // after it. Each fades out only while it is the one on screen.
            if (!guaranteedEnded) timeLeftTextView.startAnimation(fadeOutAnimation);
            topTextView.startAnimation(fadeOutAnimation);
            playPauseButton.startAnimation(fadeOutAnimation);

            // Marked hidden before the gradients start fading. This code does not set visibility
            // on the hide path.
            overlayHidden = true;

            if (guaranteedEnded) continueLayout.startAnimation(fadeOutAnimation);
            for (FrameLayout overlay : gradientOverlays) {
                overlay.startAnimation(fadeOutAnimation);
            }
        }
    }

    private void setupPlayerImpl() {
        // Loads the two icons and both animations before anything uses them. The button and
        // overlay code assumes these fields are non-null.
        pauseDrawable = getResources().getDrawable(pauseDrawableRes);
        playDrawable = getResources().getDrawable(playDrawableRes);
        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), fadeInAnimRes);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), fadeOutAnimRes);
        // The listener gets this fragment and is attached to the shared fade-out animation, so it
        // runs for every view that fades out.
        fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
        if (settings != null && continueTextView != null) {
            // The continue label comes from the localized strings in the settings. Without
            // settings or the view, the layout's own text stays.
            continueTextView.setText(settings.getLocalizedString("android_player_button_continue"));
        }
        progressBar.setProgress(0);
        // The bar's range is the guaranteed part in milliseconds. For example, 15 s gives a max of
        // 15000, the same unit the progress callbacks report.
        progressBar.setMax(campaign.getGuaranteedDuration() * 1000);
        // The countdown starts at the full guaranteed length in seconds, for example "15".
        timeLeftTextView.setText(String.valueOf(campaign.getGuaranteedDuration()));
        // If the worker already reported playing before setup, the pause icon is shown straight
        // away.
        if (playerState == 1) {
            playPauseButton.setImageDrawable(pauseDrawable);
        }
        if (settings != null) {
            topTextView.setText(settings.getLocalizedString("android_player_label_watch"));
        } else {
            // Without settings, a fixed English label is used instead of a localized one.
            topTextView.setText("Watch the video");
        }
        // The overlay starts visible and the guaranteed part not ended, whatever earlier values
        // these fields held.
        overlayHidden = false;
        guaranteedEnded = false;
        playPauseButton.setOnClickListener(this);
        continueLayout.setOnClickListener(this);
        // A Handler made with no arguments binds to the calling thread's Looper. onCreateView runs
        // on the main thread, so hide callbacks run there too.
        handler = new Handler();
        hideOverlayRunnable = new HideOverlayRunnable(this);
        // Schedules the first auto-hide as soon as the player is set up, before any play state
        // arrives.
        handler.postDelayed(hideOverlayRunnable, getOverlayDelayMs());
    }

    private void checkGuaranteedDurationImpl(int msec) {
        try {
        // The same tracking as checkDurationImpl, measured against the guaranteed duration with
        // its own string and high-water mark. With no campaign nothing is sent.
        if (campaign == null) return;
        double msecDouble = msec;
        double durationDouble = campaign.getGuaranteedDuration() * 1000;
        // For example, with 15 s guaranteed, 11250 ms gives 75.0, which formats as "75" and sends
        // the guaranteed third quartile.
        double percentage = (msecDouble / durationDouble) * 100;

        String progressPercent = percentFormat.format(percentage);
        if (!lastGuaranteedPercent.equals(progressPercent)) {
            lastGuaranteedPercent = progressPercent;
            switch (progressPercent) {
                case "25":
                    EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoGuaranteedFirstQuartile, null, settings, "PlayerFragment");
                    break;
        
                case "50":
                    EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoGuaranteedMidpoint, null, settings, "PlayerFragment");
                    break;
        
                case "75":
                    EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoGuaranteedThirdQuartile, null, settings, "PlayerFragment");
                    break;
        
                default:
                    // Non-quartile values are sent only when above the highest guaranteed percent
                    // already sent. The quartile cases never raise that mark.
                    if(lastGuaranteedProgress < Integer.parseInt(progressPercent)) {
                        lastGuaranteedProgress = Integer.parseInt(progressPercent);
                        EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoGuaranteedProgressXX, progressPercent, settings, "PlayerFragment");
                    }
            }
        }
        }
        catch(NumberFormatException e) {
            // Logs at developer level and reports the exception with the current stack, the same
            // as in checkDurationImpl.
            SdkLog.log(false, "PlayerFragment", "checkGuaranteedDuration : NumberFormatException with current Campaign", LogLevel.LOG_DEV);
            CrashReporter.from(getActivity()).report(e, Thread.currentThread().getStackTrace(), campaign);
        }
        catch(Exception e) {
            SdkLog.log(false, "PlayerFragment", "checkGuaranteedDuration : Exception with current Campaign ", LogLevel.LOG_DEV);
            CrashReporter.from(getActivity()).report(e, Thread.currentThread().getStackTrace(), campaign);
        }
    }

    private int getOverlayDelayMsImpl() {
        // The campaign value wins unless it is -1, then the settings value unless it is 0, then
        // 5000 ms. Both values are in seconds. For example, campaign -1 and settings 3 give 3000
        // ms.
        if (campaign != null && campaign.getOverlayDelay() != -1) {
            return campaign.getOverlayDelay() * 1000;
        } else if (settings != null && settings.getOverlayDelay() != 0) {
            return settings.getOverlayDelay() * 1000;
        }
        // Used when neither the campaign nor the settings gives a delay.
        return 5000;
    }

    private void openLandingPageImpl() {
        // A landing-view report is sent only when the landing URL and the session endpoint both
        // exist.
        if(settings != null && settings.getLandingViewUrl() != null && SdkSession.current() != null && SdkSession.current().getConfig() != null && SdkSession.current().getConfig().getEndpoint() != null)
            ErrorReporter.report(ErrorReporter.ReportType.VIEWLANDING, null, settings.getLandingViewUrl(), null, null, SdkSession.current().getConfig().getEndpoint());
        // Tells the worker to disable itself before the fragment switch.
        if (workerFragment != null) workerFragment.disable();

        // Saves the current result status for the placement, which is OK unless an error or a
        // cancel changed it.
        Preferences.getInstance().saveResult(placement, resultStatus.toString());

        // replace fragment
        FragmentManager fm = getFragmentManager();
        // getFragmentManager is used without a null check, so a detached fragment throws here.
        // Every caller catches exceptions and falls back to handleStatus(OK).
        FragmentTransaction ft = fm.beginTransaction();
        // setCustomAnimations applies only to operations added after it, so it must come before
        // the hide and replace calls.
        ft.setCustomAnimations(R.animator.vc__fade_in, R.animator.vc__fade_out);
        hideFragmentSafely(ft, this);
        // Hides this fragment and replaces the container with the landing fragment under one
        // back-stack entry. The commit is asynchronous and must happen before state is saved.
        replaceFragmentSafely(ft, R.id.vc__container, LandingFragment.newInstance(placement, campaign, settings), "landingFragment").addToBackStack("landingFragment").commit();

        // track the validation
        EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoGuaranteedValidate, null, settings, "PlayerFragment");
    }

    public void onVideoCompletedImpl() {
        // When completion arrives before the guaranteed end was handled, a synthetic position one
        // second past the end is sent. For example, duration 20 gives 21000 ms, which passes the
        // capped guaranteed part and formats as "105" in full-video tracking.
        if (!guaranteedEnded) {
            int msec = (campaign.getDuration() * 1000) + 1000;
            // This runs while the ended flag is still false, because onPlaybackProgressImpl posts
            // no UI task once the video has ended.
            onPlaybackProgress(msec);
            // Posts the completion UI task on the UI thread when an activity exists.
            if(getActivity() != null) getActivity().runOnUiThread(new CompletionUpdateTask(this));
        }
        // The state and the ended flag are set only after the synthetic progress, for the reason
        // above.
        playerState = 2; // finished
        playerEnded = true;

        // AdVideoComplete is tracked on every completion, with or without auto-landing.
        EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoComplete, null, settings, "PlayerFragment");
        // Auto-landing needs the campaign flag and no saved state, because a commit after
        // onSaveInstanceState throws. Otherwise the continue control is shown.
        if(campaign != null && campaign.isAutoLanding() && !isSwitchingActivity) {
            try {
                openLandingPage();
            }
            catch(Exception e) {
                if(getActivity() != null)  CrashReporter.from(getActivity()).report(e, Thread.currentThread().getStackTrace(), campaign);
                handleStatus(CampaignStatus.OK);
            }
        }
        else {
            // The countdown and play button are removed (GONE) because nothing is left to count
            // down or play.
            timeLeftTextView.setVisibility(View.GONE);
            playPauseButton.setVisibility(View.GONE);

            // if the overlay is hidden show it back
            if (overlayHidden) {
                for (FrameLayout overlay : gradientOverlays) {
                    overlay.setVisibility(View.VISIBLE);
                }
                topTextView.setVisibility(View.VISIBLE);

                topTextView.startAnimation(fadeInAnimation);
                for (FrameLayout overlay : gradientOverlays) {
                    overlay.startAnimation(fadeInAnimation);
                }
            }

            continueLayout.setVisibility(View.VISIBLE);
            continueLayout.startAnimation(fadeInAnimation);

            // Marked visible, so a later overlay tap takes the hide branch.
            overlayHidden = false;
        }

        // Cancels the auto-hide so the end-of-video overlay stays on screen.
        if(handler != null) handler.removeCallbacks(hideOverlayRunnable);
    }

    public void finishWithStatusImpl(CampaignStatus status) {
        // A null status is saved as ERROR, so the placement always gets a result.
        if(status != null) Preferences.getInstance().saveResult(placement, status.toString());
        else Preferences.getInstance().saveResult(placement, CampaignStatus.ERROR.toString()); // error
        // The activity is finished only if the fragment is still attached.
        if(getActivity() != null) getActivity().finish();
    }

    public void handleStatusImpl(CampaignStatus status) {
        // A null status is treated as ERROR and closes the activity.
        if (status == null) {
            finishWithStatus(CampaignStatus.ERROR);
        }
        else if (status.equals(CampaignStatus.OK)) {
            // OK saves and notifies the result, then closes the activity, but only when the
            // campaign has a redirect URL. Otherwise OK changes nothing and the screen stays open.
            if( campaign != null && campaign.getRedirectUrl() != null) {
                Preferences.getInstance().saveResult(placement, status.toString());
                Preferences.getInstance().notifyResult(placement, status.toString());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
        else {
            // Any status other than OK is saved and closes the activity through finishWithStatus.
            finishWithStatus(status);
        }
    }

    public void onUserCancelImpl() {
        // Tracks the cancel and saves CANCEL for the placement before finishing. getActivity() is
        // dereferenced without a check, so the fragment must be attached.
        EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdUserCancel, null, settings, "PlayerFragment");
        resultStatus = CampaignStatus.CANCEL;
        Preferences.getInstance().saveResult(placement, resultStatus.toString());
        getActivity().finish();
    }

    /**
     * A mute change from the worker does nothing here. Mute tracking only happens through the
     * volume receiver.
     */
    public void onMuteChangedImpl(boolean muted) {
    }

    private void onGuaranteedEndedImpl(int msec) {
        // The flag is set first, so later progress callbacks post the continue task and the
        // overlay code shows the continue control.
        guaranteedEnded = true;
        // Sends guaranteed tracking for this final position, then AdVideoGuaranteedComplete.
        checkGuaranteedDuration(msec);
        EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoGuaranteedComplete, null, settings, "PlayerFragment");

        timeLeftTextView.setVisibility(View.GONE);
        // Cancels the running hide timer before showing the overlay again, so it cannot hide the
        // new continue control early.
        if(handler != null) handler.removeCallbacks(hideOverlayRunnable);

        // if the overlay is hidden show it back
        if (overlayHidden) {
            for (FrameLayout overlay : gradientOverlays) {
                overlay.setVisibility(View.VISIBLE);
            }
            topTextView.setVisibility(View.VISIBLE);

            topTextView.startAnimation(fadeInAnimation);
            for (FrameLayout overlay : gradientOverlays) {
                overlay.startAnimation(fadeInAnimation);
            }
        }

        continueLayout.setVisibility(View.VISIBLE);
        continueLayout.startAnimation(fadeInAnimation);

        // A fresh timer is started after the continue control appears, so it fades out after the
        // usual delay like the rest of the overlay.
        if(handler != null) handler.postDelayed(hideOverlayRunnable, getOverlayDelayMs());
        overlayHidden = false;
    }

    // Entry points below are wrapped with SafeDK logging and timing; they do nothing when the SDK is disabled.

    private void checkDuration(int msec) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->Lppd7VjYQM(I)V");
        // When disabled, full-video percentage tracking is skipped.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->Lppd7VjYQM(I)V");
        checkDurationImpl(msec);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->Lppd7VjYQM(I)V");
    }

    private void setupPlayer() {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->fp58YAVoFu()V");
        // When disabled, the player is never set up. The handler, drawables and animations stay
        // null.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->fp58YAVoFu()V");
        setupPlayerImpl();
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->fp58YAVoFu()V");
    }

    private void updateOverlays(int msec) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->fp58YAVoFu(I)V");
        // When disabled, the overlay is not toggled.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->fp58YAVoFu(I)V");
        updateOverlaysImpl(msec);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->fp58YAVoFu(I)V");
    }

    private int getOverlayDelayMs() {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->gcdN1mkne8()I");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, this returns a delay of 0 instead of the campaign, settings or
            // default value.
            return 0;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->gcdN1mkne8()I");
        int interval = getOverlayDelayMsImpl();
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->gcdN1mkne8()I");
        return interval;
    }

    private void checkGuaranteedDuration(int msec) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->gcdN1mkne8(I)V");
        // When disabled, guaranteed-part percentage tracking is skipped.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->gcdN1mkne8(I)V");
        checkGuaranteedDurationImpl(msec);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->gcdN1mkne8(I)V");
    }

    /**
     * Open landing page
     */
    private void openLandingPage() {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->iOklArxMWW()V");
        // When disabled, the landing page does not open and no result is saved, so the callers'
        // exception fallback does not run either.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->iOklArxMWW()V");
        openLandingPageImpl();
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->iOklArxMWW()V");
    }

    private void onGuaranteedEnded(int msec) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->iOklArxMWW(I)V");
        // When disabled, the guaranteed-end flag stays false, so progress keeps posting the
        // guaranteed-end task.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->iOklArxMWW(I)V");
        onGuaranteedEndedImpl(msec);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->iOklArxMWW(I)V");
    }

    private void bindViews(View view) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Landroid/view/View;)V");
        // When disabled, views are not bound and every view field stays null.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Landroid/view/View;)V");
        bindViewsImpl(view);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Landroid/view/View;)V");
    }

    /**
     * Callback from the worker with the new play state. When disabled, the state and icon are not
     * updated.
     */
    @Override
    public void setPlayerState(int playerState) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->BqB6UkL6xP(I)V");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->BqB6UkL6xP(I)V");
        setPlayerStateImpl(playerState);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->BqB6UkL6xP(I)V");
    }

    /**
     * When disabled, this returns false and the worker is not asked to pause.
     */
    public boolean pausePlayer() {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->BqB6UkL6xP()Z");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->BqB6UkL6xP()Z");
        boolean result = pausePlayerImpl();
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->BqB6UkL6xP()Z");
        return result;
    }

    /**
     * When disabled, the worker is not asked to resume, and the error finish for a missing worker
     * does not happen.
     */
    public void reloadPlayer() {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->Lppd7VjYQM()V");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->Lppd7VjYQM()V");
        reloadPlayerImpl();
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->Lppd7VjYQM()V");
    }

    /**
     * Receives taps from both the play button and the continue control. When disabled, taps do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->onClick(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->onClick(Landroid/view/View;)V");
        onClickImpl(view);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->onClick(Landroid/view/View;)V");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        // The parent's handler still runs when disabled, so only this class's orientation handling
        // is skipped.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            super.onConfigurationChanged(newConfig);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
        onConfigurationChangedImpl(newConfig);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->onCreate(Landroid/os/Bundle;)V");
        // The platform requires super.onCreate in this callback, so the disabled path still calls
        // it and skips only the argument reading and setup.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            super.onCreate(savedInstanceState);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->onCreate(Landroid/os/Bundle;)V");
        onCreateImpl(savedInstanceState);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->onCreate(Landroid/os/Bundle;)V");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->onCreateView(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, an empty GONE view is returned instead of null, so the fragment still
            // has a view but shows nothing.
            View view = new View(getActivity());
            view.setVisibility(View.GONE);
            return view;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->onCreateView(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;");
        View view = onCreateViewImpl(inflater, container, savedInstanceState);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->onCreateView(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;");
        return view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->onKey(Landroid/view/View;ILandroid/view/KeyEvent;)Z");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, no key is consumed, so back works normally.
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->onKey(Landroid/view/View;ILandroid/view/KeyEvent;)Z");
        boolean handled = onKeyImpl(v, keyCode, event);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->onKey(Landroid/view/View;ILandroid/view/KeyEvent;)Z");
        return handled;
    }

    @Override
    public void onPause() {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->onPause()V");
        // The platform requires super.onPause, so the disabled path calls it and skips only
        // unregistering the receiver.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            super.onPause();
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->onPause()V");
        onPauseImpl();
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->onPause()V");
    }

    @Override
    public void onResume() {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->onResume()V");
        // The platform requires super.onResume, so the disabled path calls it and skips the
        // receiver and the landing jump.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            super.onResume();
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->onResume()V");
        onResumeImpl();
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->onResume()V");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->onSaveInstanceState(Landroid/os/Bundle;)V");
        // The disabled path still saves the parent's state, but does not set the switching flag or
        // store the ended flag.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            super.onSaveInstanceState(outState);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->onSaveInstanceState(Landroid/os/Bundle;)V");
        onSaveInstanceStateImpl(outState);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->onSaveInstanceState(Landroid/os/Bundle;)V");
    }

    /**
     * Events Player error
     */
    @Override
    public void onPlayerError() {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF()V");
        // When disabled, a player error neither finishes the activity nor saves a status.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF()V");
        onPlayerErrorImpl();
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF()V");
    }

    @Override
    public void onOverlayTouched(int currentPositionMillis) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF(I)V");
        // When disabled, overlay taps are ignored.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF(I)V");
        onOverlayTouchedImpl(currentPositionMillis);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF(I)V");
    }

    public void handleStatus(CampaignStatus status) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF(Lcom/bridano/sdkandroid/core/jjuxh62fd0$i456lox7;)V");
        // When disabled, this does nothing for any status, so the crash fallbacks in the landing
        // paths leave the activity open.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF(Lcom/bridano/sdkandroid/core/jjuxh62fd0$i456lox7;)V");
        handleStatusImpl(status);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->sjExN1iyoF(Lcom/bridano/sdkandroid/core/jjuxh62fd0$i456lox7;)V");
    }

    @Override
    public void onUserCancel() {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->uwohhkk2qo()V");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            // When disabled, the parent class's cancel handling runs instead of this class's
            // tracking and finish.
            super.onUserCancel();
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->uwohhkk2qo()V");
        onUserCancelImpl();
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->uwohhkk2qo()V");
    }

    /**
     * Event Video completed
     */
    @Override
    public void onVideoCompleted() {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg()V");
        // When disabled, completion is not tracked, and the continue control and auto-landing
        // never appear.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg()V");
        onVideoCompletedImpl();
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg()V");
    }

    /**
     * Events Playback progress
     * @param progressMillis time elapsed in millis
     */
    @Override
    public void onPlaybackProgress(int progressMillis) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(I)V");
        // When disabled, progress callbacks update nothing and send no tracking events.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(I)V");
        onPlaybackProgressImpl(progressMillis);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(I)V");
    }

    public void finishWithStatus(CampaignStatus status) {
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/core/jjuxh62fd0$i456lox7;)V");
        // When disabled, no result is saved and the activity stays open.
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/core/jjuxh62fd0$i456lox7;)V");
        finishWithStatusImpl(status);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Lcom/bridano/sdkandroid/core/jjuxh62fd0$i456lox7;)V");
    }

    @Override
    public void onMuteChanged(boolean muted) {
        // When disabled, nothing runs, which matches the empty Impl.
        Logger.d("Northwind|SafeDK: Execution> Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Z)V");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Z)V");
        onMuteChangedImpl(muted);
        stats.stopMeasure("Lcom/bridano/sdkandroid/PlayerFragment;->xo2cHj6Qcg(Z)V");
    }
}
