/*
 * Wraps one native ad request for the WelreNex ad engine. The constructors build an engine
 * context, a request and a listener wrapper; loadAd or loadVerifiedPreloadedAd starts a single
 * load, and renderAd or renderVerifiedPreloadedAd presents the loaded ad. getAdView turns the load
 * result into an AdViewHolder, whose assets buildAssets picks by the concrete refreshed-ad type:
 * MintegralNativeRefreshedAd, InMobi, Inneractive, AppLovin, MoPub video or static, or a generic
 * property-state map. Each build also refills the impression runnables that fireImpressions later
 * runs. Many calls into the AppLovin, InMobi, Inneractive and MoPub libraries go through static
 * wrappers that log the call, skip it when SafeDK reports that library disabled, and time it with
 * StartTimeStats.
 */
package com.welrenex.android.nativeads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveNativeAdUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.inmobi.ads.InMobiNative;
import com.welrenex.android.AdEventsListener;
import com.welrenex.android.GDPR;
import com.welrenex.android.GDPRConsent;
import com.welrenex.android.WelreNexInterstitialAd;
import com.welrenex.android.context.module.admob.AdMobRefreshedBannerAd;
import com.welrenex.android.context.module.applovin.AppLovinRefreshedNativeAd;
import com.welrenex.android.context.module.inmobi.InMobiRefreshedNativeAd;
import com.welrenex.android.context.module.mopub.MoPubRefreshedNativeAd;
import com.welrenex.engine.AdEngine;
import com.welrenex.engine.loader.LoadedAd;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.VideoNativeAd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.WelreNexCameraBridge;
import com.safedk.android.internal.partials.WelreNexThreadBridge;
import com.safedk.android.utils.Logger;

import welrenex.AppLogger;
import welrenex.AppLoggerFactory;
import welrenex.ContextProvider;
import welrenex.EngineAd;
import welrenex.EngineContext;
import welrenex.Initializer;
import welrenex.InneractiveRefreshedAd;
import welrenex.ListenerAdapter;
import welrenex.LoadResult;
import welrenex.MintegralNativeRefreshedAd;
import welrenex.NativeAdRequest;
import welrenex.RefreshedAd;
import welrenex.TaskExecutor;
import welrenex.TrackingPinger;
import welrenex.TrackingUrls;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One instance serves one ad unit and at most one load. It owns a private five-thread pool, the
 * engine context built on that pool, and the NativeAdRequest that carries the listener, extras and
 * view binder through loading and presentation. The load, render and preload flags below are
 * shared between the public methods and the inner ForwardingListener.
 */
public class WelreNexNativeAd {

    /**
     * Set only by the static initializer, when SafeDK reports the WelreNex SDK enabled. Every
     * logging call in this class, static or instance, goes through this one field.
     */
    private static AppLogger logger;
    /**
     * Created once in the constructor. It is the request handed to AdEngine for cancel, load, the
     * loaded check and presentation, and its load result is what buildAssets and getAdView read.
     */
    private final NativeAdRequest adRequest;
    /**
     * The caller's listener wrapped in ForwardingListener. The request reports through this
     * wrapper, which lets adLoaded be delayed for verified preloads.
     */
    private final AdEventsListener listener;
    private final EngineContext engineContext;
    /**
     * Wraps a fixed pool of five threads created per instance. The engine context wraps it again,
     * and the EngineContext built in each render method uses it directly.
     */
    private final TaskExecutor executor;
    private final String adId;
    /**
     * Application context taken from the activity or context passed in. The click and privacy
     * runnables start activities from it, which Android allows from a non-Activity context only
     * with FLAG_ACTIVITY_NEW_TASK, so every intent they build adds that flag.
     */
    private final Context context;
    /**
     * Set by onAttached when given a non-null activity, and cleared to null by onDetached.
     */
    private Activity activity;
    /**
     * One-shot guard. The first call to loadAd or loadVerifiedPreloadedAd sets it and nothing in
     * this class clears it, so any later load call on the same instance does nothing.
     */
    private boolean loadRequested;
    /**
     * Records which of the two load methods ran. ForwardingListener.adLoaded reads it to decide
     * whether to wait for verification before it reports the load.
     */
    private boolean verifiedPreload;
    /**
     * Set once a render method finds the ad loaded and presents it. After that, cancel checks this
     * flag and returns without touching the request, so detaching after rendering leaves the
     * presented ad alone.
     */
    private boolean rendered;
    private final BaseWelreNexNativeViewBinder binder;
    /**
     * Impression runnables collected by the most recent buildAssets. The list is reset to null at
     * the start of each build and stays null unless a branch adds one, which only the AppLovin and
     * property-state branches do.
     */
    private ArrayList<Runnable> runnables;

    // The logger is only created when the WelreNex SDK is enabled in SafeDK
    static {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/android/nativeads/WelreNexNativeAd;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.WelreNex")) {
            // Times class initialization under the WelreNex SDK id with StartTimeStats. Only the
            // logger creation falls between start and stop; the execution line above is logged
            // whether or not the SDK is enabled.
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.WelreNex", "Lcom/welrenex/android/nativeads/WelreNexNativeAd;-><clinit>()V");
            safedk_WelreNexNativeAd_clinit();
            instance.stopMeasure("Lcom/welrenex/android/nativeads/WelreNexNativeAd;-><clinit>()V");
        }
    }

    /**
     * Convenience constructor that passes a no-op callback to the full activity constructor. On
     * this path the request therefore receives a non-null Runnable that does nothing.
     */
    public WelreNexNativeAd(Activity activity, String adUnitId, final AdEventsListener listener, Map<String, String> extras, BaseWelreNexNativeViewBinder binder) {
        this(activity, adUnitId, listener, extras, binder, new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    /**
     * Builds everything a load needs from an activity and then attaches it. The activity must be
     * non-null, because getApplicationContext() is called on it before onAttached runs its own
     * null check.
     */
    public WelreNexNativeAd(Activity activity, String adUnitId, final AdEventsListener listener, Map<String, String> extras, BaseWelreNexNativeViewBinder binder, Runnable callback) {
        // The listener is wrapped first. ForwardingListener is an inner class that later reads
        // this instance's verifiedPreload, adRequest and engineContext, and the request built
        // below is given the wrapper, not the raw listener.
        this.listener = new ForwardingListener(listener);

        // Each instance creates its own pool of five threads. The same executor is reused by the
        // engine context here and by the EngineContext built in renderAd and
        // renderVerifiedPreloadedAd.
        executor = new TaskExecutor(Executors.newFixedThreadPool(5));
        this.binder = binder;
        // The engine context gets the application context, a second TaskExecutor layered over the
        // first, and the binder. The activity itself is not passed in.
        engineContext = new EngineContext(activity.getApplicationContext(), new TaskExecutor(executor), binder);
        // Looks up the engine with this context before the request exists. The returned engine is
        // not kept; every later engine call looks it up again.
        AdEngine.getInstance(engineContext);
        this.context = activity.getApplicationContext();
        adId = adUnitId;
        // Runs Initializer.init before the request is built. Both render methods call it again
        // before presenting.
        Initializer.init();
        // The request gets the engine context, the application context, the ad unit id, the
        // extras, the binder, the callback and a ListenerAdapter over the wrapped listener. Engine
        // events therefore reach the caller through ForwardingListener.
        adRequest = new NativeAdRequest(engineContext, context, adUnitId, new ListenerAdapter(this.listener), extras, binder, callback);
        // Attaching comes last, after the request exists. It stores the activity and also forwards
        // it to WelreNexInterstitialAd.
        onAttached(activity);
    }

    /**
     * Variant that takes a plain Context. It builds the engine context without a binder and takes
     * a WelreNexNativeViewBinder. It attaches no activity, so the activity field stays null until
     * onAttached is called.
     */
    public WelreNexNativeAd(Context context, String adUnitId, final AdEventsListener listener, Map<String, String> extras, final WelreNexNativeViewBinder binder, Runnable callback, boolean rewarded) {
        this.listener = new ForwardingListener(listener);
        executor = new TaskExecutor(Executors.newFixedThreadPool(5));
        // Unlike the activity constructor, the binder is not handed to the engine context here; it
        // reaches only the request below.
        engineContext = new EngineContext(context.getApplicationContext(), new TaskExecutor(executor));
        this.binder = binder;
        AdEngine.getInstance(engineContext);
        this.context = context.getApplicationContext();
        adId = adUnitId;
        Initializer.init();
        // Same request shape as the activity constructor, built from the application context
        // derived from the passed Context.
        adRequest = new NativeAdRequest(engineContext, this.context, adUnitId, new ListenerAdapter(this.listener), extras, binder, callback);
    }

    /**
     * Appends an impression runnable for fireImpressions. The list is created on first use,
     * because buildAssets sets it to null before each build.
     */
    private void addRunnable(Runnable runnable) {
        if (null == runnables) {
            runnables = new ArrayList<Runnable>();
        }

        runnables.add(runnable);
    }

    /**
     * Static form of onAttached. A non-null activity is forwarded to WelreNexInterstitialAd but
     * stored in no instance; null is ignored.
     */
    public static void attach(Activity activity) {
        if (activity != null) {
            logger.debug("attaching");
            WelreNexInterstitialAd.attach(activity);
        }
    }

    /**
     * Builds the NativeAdAssets for the current load result by testing the RefreshedAd type in a
     * fixed order: MintegralNativeRefreshedAd, InMobi, Inneractive, AppLovin, MoPub, then a
     * property-state fallback for any other type. Each NativeAdAssets receives title, text,
     * destination URL, call-to-action text, icon URL, main image URL, privacy icon URL, privacy
     * action URL, a click runnable, a privacy runnable and a final video flag. Click and privacy
     * actions run later, when the runnables are invoked.
     */
    private NativeAdAssets buildAssets() {
        runnables = null; // the impression runnables of this build replace those of the last one
        // When there is no load result, the method returns null and getAdView builds its holder
        // with null assets.
        if (adRequest.getLoadResult() != null) {
            EngineAd engineAd = adRequest.getLoadResult().getAd();
            // The refreshed ad is read only from a LoadedAd. Any other EngineAd falls through to
            // the final null.
            if (engineAd instanceof LoadedAd) {
                final RefreshedAd refreshed = ((LoadedAd) engineAd).getRefreshedAd();
                if (refreshed instanceof MintegralNativeRefreshedAd) {
                    final MintegralNativeRefreshedAd mintegralAd = (MintegralNativeRefreshedAd) refreshed;
                    // Mintegral assets come straight from the native data object. The
                    // call-to-action text is fixed to "Click", the privacy action is a fixed
                    // privacy page, the click runnable does nothing, the video flag is false and
                    // no impression runnable is added.
                    return new NativeAdAssets(mintegralAd.getNativeData().getTitle(), mintegralAd.getNativeData().getDescription(), mintegralAd.getNativeData().getClickUrl(), "Click", mintegralAd.getNativeData().getIconUrl(), mintegralAd.getNativeData().getMainImageUrl(), null, "https://www.mintegral.com/en/privacy", new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, new Runnable() {
                        // Null-safe startActivity. A null intent is dropped; otherwise the intent
                        // goes to BrandSafetyUtils.detectAdClick and is then started through
                        // WelreNexCameraBridge with the given context.
                        public static void safedk_Context_startActivity(Context target, Intent intent) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                            if (intent == null) {
                                return;
                            }
                            BrandSafetyUtils.detectAdClick(intent, "com.WelreNex");
                            WelreNexCameraBridge.activityStartActivity(target, intent);
                        }

                        // Null-safe addFlags. A null intent yields DexBridge's empty Intent object
                        // instead of a call on null; otherwise it returns the same intent with the
                        // flags added.
                        public static Intent safedk_Intent_addFlags(Intent intent, int flags) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
                            if (intent == null) {
                                return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                            }
                            return intent.addFlags(flags);
                        }

                        // Null-safe setData, with the same null handling as addFlags.
                        public static Intent safedk_Intent_setData(Intent intent, Uri data) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
                            if (intent == null) {
                                return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                            }
                            return intent.setData(data);
                        }

                        @Override
                        public void run() {
                            // Opens the privacy page in a viewer. The order matters: the intent is
                            // built with ACTION_VIEW, given FLAG_ACTIVITY_NEW_TASK because it
                            // starts from the application context, given the page URI, and only
                            // then started.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            safedk_Intent_addFlags(browserIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                            safedk_Intent_setData(browserIntent, Uri.parse("https://www.mintegral.com/en/privacy"));
                            safedk_Context_startActivity(context, browserIntent);
                        }
                    }, false);
                } else if (refreshed instanceof InMobiRefreshedNativeAd) {
                    // InMobi branch. Every text and URL field comes through an InMobiNative
                    // wrapper, and each wrapper returns DexBridge's empty String object when
                    // SafeDK reports InMobi disabled.
                    final InMobiNative nativeAd = ((InMobiRefreshedNativeAd) refreshed).getInMobiNative();
                    // This is the icon URL, and it is later passed to the main-image slot, so both
                    // image slots hold the same value. The icon getter is called a second time for
                    // the icon slot.
                    String adImageUrl = safedk_InMobiNative_getAdIconUrl(nativeAd);
                    return new NativeAdAssets(safedk_InMobiNative_getAdTitle(nativeAd), safedk_InMobiNative_getAdDescription(nativeAd), safedk_InMobiNative_getAdLandingPageUrl(nativeAd), safedk_InMobiNative_getAdCtaText(nativeAd), safedk_InMobiNative_getAdIconUrl(nativeAd), adImageUrl, null, "", new Runnable() {
                        // Click runnable for InMobi. The library reports the click and opens the
                        // landing page itself, so no intent is built here; when SafeDK reports
                        // InMobi disabled, the click does nothing.
                        public static void safedk_InMobiNative_reportAdClickAndOpenLandingPage(InMobiNative ad) {
                            Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiNative;->reportAdClickAndOpenLandingPage()V");
                            if (!DexBridge.isSDKEnabled("com.inmobi")) {
                                return;
                            }
                            StartTimeStats instance = StartTimeStats.getInstance();
                            instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiNative;->reportAdClickAndOpenLandingPage()V");
                            ad.reportAdClickAndOpenLandingPage();
                            instance.stopMeasure("Lcom/inmobi/ads/InMobiNative;->reportAdClickAndOpenLandingPage()V");
                        }

                        @Override
                        public void run() {
                            safedk_InMobiNative_reportAdClickAndOpenLandingPage(nativeAd);
                        }
                    }, new Runnable() {
                        public static void safedk_Context_startActivity(Context target, Intent intent) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                            if (intent == null) {
                                return;
                            }
                            BrandSafetyUtils.detectAdClick(intent, "com.WelreNex");
                            WelreNexCameraBridge.activityStartActivity(target, intent);
                        }

                        public static Intent safedk_Intent_addFlags(Intent intent, int flags) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
                            if (intent == null) {
                                return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                            }
                            return intent.addFlags(flags);
                        }

                        public static Intent safedk_Intent_setData(Intent intent, Uri data) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
                            if (intent == null) {
                                return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                            }
                            return intent.setData(data);
                        }

                        @Override
                        public void run() {
                            // Same privacy-page launch as the Mintegral branch, pointing at a
                            // fixed InMobi privacy page.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            safedk_Intent_addFlags(browserIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                            safedk_Intent_setData(browserIntent, Uri.parse("https://www.inmobi.com/privacy-policy/"));
                            safedk_Context_startActivity(context, browserIntent);
                        }
                    }, false);

                } else if (refreshed instanceof InneractiveRefreshedAd) {
                    // The selected unit controller is fetched through the wrapper, which returns
                    // null when SafeDK reports Inneractive disabled. Casting null to the native
                    // controller type does not throw.
                    final InneractiveNativeAdUnitController adController = (InneractiveNativeAdUnitController) safedk_InneractiveAdSpot_getSelectedUnitController(((InneractiveRefreshedAd) refreshed).getAdSpot());
                    // Inneractive assets are empty strings with a null privacy icon. The click
                    // runnable does nothing, only the privacy runnable opens a page, and the video
                    // flag is false.
                    return new NativeAdAssets("", "", "", "", "", "", null, "", new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, new Runnable() {
                        public static void safedk_Context_startActivity(Context target, Intent intent) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                            if (intent == null) {
                                return;
                            }
                            BrandSafetyUtils.detectAdClick(intent, "com.WelreNex");
                            WelreNexCameraBridge.activityStartActivity(target, intent);
                        }

                        public static Intent safedk_Intent_addFlags(Intent intent, int flags) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
                            if (intent == null) {
                                return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                            }
                            return intent.addFlags(flags);
                        }

                        public static Intent safedk_Intent_setData(Intent intent, Uri data) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
                            if (intent == null) {
                                return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                            }
                            return intent.setData(data);
                        }

                        @Override
                        public void run() {
                            // Opens a fixed Fyber privacy page from the application context, the
                            // same way as the other privacy runnables.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            safedk_Intent_addFlags(browserIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                            safedk_Intent_setData(browserIntent, Uri.parse("https://www.fyber.com/legal/privacy-policy/"));
                            safedk_Context_startActivity(context, browserIntent);
                        }
                    }, false);

                } else if (refreshed instanceof AppLovinRefreshedNativeAd) {
                    // AppLovin branch. The assets come from the wrapped AppLovinNativeAd getters,
                    // and this is one of the two branches that register an impression runnable.
                    final AppLovinNativeAd nativeAd = ((AppLovinRefreshedNativeAd) refreshed).getAppLovinNative();
                    String adImageUrl = safedk_AppLovinNativeAd_getImageUrl(nativeAd);
                    // Debug dump of the AppLovin fields. Caption text and zone id are read only
                    // for these log lines, and each logged getter call is a separate timed library
                    // call.
                    logger.debug("AppLovin imageURL = " + adImageUrl);
                    logger.debug("AppLovin getIconUrl = " + safedk_AppLovinNativeAd_getIconUrl(nativeAd));
                    logger.debug("AppLovin getVideoUrl = " + safedk_AppLovinNativeAd_getVideoUrl(nativeAd));
                    logger.debug("AppLovin getCtaText = " + safedk_AppLovinNativeAd_getCtaText(nativeAd));
                    logger.debug("AppLovin getDescriptionText = " + safedk_AppLovinNativeAd_getDescriptionText(nativeAd));
                    logger.debug("AppLovin getTitle = " + safedk_AppLovinNativeAd_getTitle(nativeAd));
                    logger.debug("AppLovin getZoneId = " + safedk_AppLovinNativeAd_getZoneId(nativeAd));
                    logger.debug("AppLovin getCaptionText = " + safedk_AppLovinNativeAd_getCaptionText(nativeAd));
                    // The final flag is true only when the video URL is non-null and non-empty;
                    // for example, null or "" gives false. The click runnable hands the
                    // application context to launchClickTarget, so AppLovin opens the target
                    // itself, and nothing happens when SafeDK reports AppLovin disabled.
                    NativeAdAssets assets = new NativeAdAssets(safedk_AppLovinNativeAd_getTitle(nativeAd), safedk_AppLovinNativeAd_getDescriptionText(nativeAd), safedk_AppLovinNativeAd_getClickUrl(nativeAd), safedk_AppLovinNativeAd_getCtaText(nativeAd),
                            safedk_AppLovinNativeAd_getIconUrl(nativeAd), adImageUrl, null, "", new Runnable() {
                        public static void safedk_AppLovinNativeAd_launchClickTarget(AppLovinNativeAd ad, Context target) {
                            Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/nativeAds/AppLovinNativeAd;->launchClickTarget(Landroid/content/Context;)V");
                            if (!DexBridge.isSDKEnabled("com.applovin")) {
                                return;
                            }
                            StartTimeStats instance = StartTimeStats.getInstance();
                            instance.startMeasure("com.applovin", "Lcom/applovin/nativeAds/AppLovinNativeAd;->launchClickTarget(Landroid/content/Context;)V");
                            ad.launchClickTarget(target);
                            instance.stopMeasure("Lcom/applovin/nativeAds/AppLovinNativeAd;->launchClickTarget(Landroid/content/Context;)V");
                        }

                        @Override
                        public void run() {
                            // Passes the application context, not an activity, to the AppLovin
                            // click target.
                            safedk_AppLovinNativeAd_launchClickTarget(nativeAd, context);
                        }
                    }, new Runnable() {
                        public static void safedk_Context_startActivity(Context target, Intent intent) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                            if (intent == null) {
                                return;
                            }
                            BrandSafetyUtils.detectAdClick(intent, "com.WelreNex");
                            WelreNexCameraBridge.activityStartActivity(target, intent);
                        }

                        public static Intent safedk_Intent_addFlags(Intent intent, int flags) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
                            if (intent == null) {
                                return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                            }
                            return intent.addFlags(flags);
                        }

                        public static Intent safedk_Intent_setData(Intent intent, Uri data) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
                            if (intent == null) {
                                return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                            }
                            return intent.setData(data);
                        }

                        @Override
                        public void run() {
                            // Opens a fixed AppLovin privacy page with the same null-safe intent
                            // steps as the other branches.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            safedk_Intent_addFlags(browserIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                            safedk_Intent_setData(browserIntent, Uri.parse("https://www.applovin.com/privacy"));
                            safedk_Context_startActivity(context, browserIntent);
                        }
                    }, safedk_AppLovinNativeAd_getVideoUrl(nativeAd) != null && !safedk_AppLovinNativeAd_getVideoUrl(nativeAd).isEmpty());

                    // Registered after the assets are built. fireImpressions runs it later to call
                    // AppLovin's trackImpression, which the wrapper skips when SafeDK reports
                    // AppLovin disabled.
                    addRunnable(new Runnable() {
                        public static void safedk_AppLovinNativeAd_trackImpression(AppLovinNativeAd ad) {
                            Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/nativeAds/AppLovinNativeAd;->trackImpression()V");
                            if (!DexBridge.isSDKEnabled("com.applovin")) {
                                return;
                            }
                            StartTimeStats instance = StartTimeStats.getInstance();
                            instance.startMeasure("com.applovin", "Lcom/applovin/nativeAds/AppLovinNativeAd;->trackImpression()V");
                            ad.trackImpression();
                            instance.stopMeasure("Lcom/applovin/nativeAds/AppLovinNativeAd;->trackImpression()V");
                        }

                        @Override
                        public void run() {
                            safedk_AppLovinNativeAd_trackImpression(nativeAd);
                        }
                    });
                    return assets;
                } else if (refreshed instanceof MoPubRefreshedNativeAd) {
                    // MoPub branch. The layout is decided by the base ad, which is fetched through
                    // the wrapper once for the type test and again for each cast.
                    final NativeAd moPubNativeAd = ((MoPubRefreshedNativeAd) refreshed).getMoPubNativeAd();
                    // When SafeDK reports MoPub disabled, the wrapper returns null and the
                    // instanceof test fails, so control goes to the static branch with a null base
                    // ad. Its wrapped getters check the same SDK id and return before touching the
                    // ad.
                    if (safedk_NativeAd_getBaseNativeAd(moPubNativeAd) instanceof VideoNativeAd) {
                        final VideoNativeAd videoNativeAd = (VideoNativeAd) safedk_NativeAd_getBaseNativeAd(moPubNativeAd);
                        // Video assets read the VideoNativeAd getters directly, without SafeDK
                        // wrappers. The final flag is fixed to true, and no impression runnable is
                        // added.
                        NativeAdAssets assets = new NativeAdAssets(videoNativeAd.getTitle(), videoNativeAd.getText(), videoNativeAd.getClickDestinationUrl(),
                                videoNativeAd.getCallToAction(), videoNativeAd.getIconImageUrl(), videoNativeAd.getMainImageUrl(),
                                videoNativeAd.getPrivacyInformationIconImageUrl(), videoNativeAd.getPrivacyInformationIconClickThroughUrl(), new Runnable() {
                            public static void safedk_Context_startActivity(Context target, Intent intent) {
                                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                                if (intent == null) {
                                    return;
                                }
                                BrandSafetyUtils.detectAdClick(intent, "com.WelreNex");
                                WelreNexCameraBridge.activityStartActivity(target, intent);
                            }

                            public static Intent safedk_Intent_addFlags(Intent intent, int flags) {
                                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
                                if (intent == null) {
                                    return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                                }
                                return intent.addFlags(flags);
                            }

                            public static Intent safedk_Intent_setData(Intent intent, Uri data) {
                                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
                                if (intent == null) {
                                    return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                                }
                                return intent.setData(data);
                            }

                            @Override
                            public void run() {
                                // Reads the destination URL again at click time instead of reusing
                                // the value stored in the assets, opens it from the application
                                // context, then logs the click.
                                String url = videoNativeAd.getClickDestinationUrl();
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                safedk_Intent_addFlags(browserIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                                safedk_Intent_setData(browserIntent, Uri.parse(url));
                                safedk_Context_startActivity(context, browserIntent);
                                logger.debug("mopub clicked iqzonenativead video");
                            }
                        }, new Runnable() {
                            public static void safedk_Context_startActivity(Context target, Intent intent) {
                                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                                if (intent == null) {
                                    return;
                                }
                                BrandSafetyUtils.detectAdClick(intent, "com.WelreNex");
                                WelreNexCameraBridge.activityStartActivity(target, intent);
                            }

                            public static Intent safedk_Intent_addFlags(Intent intent, int flags) {
                                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
                                if (intent == null) {
                                    return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                                }
                                return intent.addFlags(flags);
                            }

                            public static Intent safedk_Intent_setData(Intent intent, Uri data) {
                                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
                                if (intent == null) {
                                    return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                                }
                                return intent.setData(data);
                            }

                            @Override
                            public void run() {
                                // Opens the privacy click-through URL, read again from the video
                                // ad at click time.
                                String finalUrl = videoNativeAd.getPrivacyInformationIconClickThroughUrl();
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                safedk_Intent_addFlags(browserIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                                safedk_Intent_setData(browserIntent, Uri.parse(finalUrl));
                                safedk_Context_startActivity(context, browserIntent);
                            }
                        }, true);
                        return assets;
                    } else {
                        // Any base ad that is not a VideoNativeAd is treated as a StaticNativeAd;
                        // a null base ad passes this cast unchanged.
                        final StaticNativeAd baseNativeAd = (StaticNativeAd) safedk_NativeAd_getBaseNativeAd(moPubNativeAd);
                        // Static assets come from the wrapped StaticNativeAd getters. The click
                        // runnable only writes a debug line, the privacy runnable opens the
                        // privacy click-through URL, and the video flag is false.
                        NativeAdAssets assets = new NativeAdAssets(safedk_StaticNativeAd_getTitle(baseNativeAd), safedk_StaticNativeAd_getText(baseNativeAd), safedk_StaticNativeAd_getClickDestinationUrl(baseNativeAd),
                                safedk_StaticNativeAd_getCallToAction(baseNativeAd), safedk_StaticNativeAd_getIconImageUrl(baseNativeAd), safedk_StaticNativeAd_getMainImageUrl(baseNativeAd),
                                safedk_StaticNativeAd_getPrivacyInformationIconImageUrl(baseNativeAd), safedk_StaticNativeAd_getPrivacyInformationIconClickThroughUrl(baseNativeAd), new Runnable() {
                            @Override
                            public void run() {
                                logger.debug("mopub clicked iqzonenativead static");
                            }
                        }, new Runnable() {
                            public static void safedk_Context_startActivity(Context target, Intent intent) {
                                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                                if (intent == null) {
                                    return;
                                }
                                BrandSafetyUtils.detectAdClick(intent, "com.WelreNex");
                                WelreNexCameraBridge.activityStartActivity(target, intent);
                            }

                            public static Intent safedk_Intent_addFlags(Intent intent, int flags) {
                                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
                                if (intent == null) {
                                    return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                                }
                                return intent.addFlags(flags);
                            }

                            public static Intent safedk_Intent_setData(Intent intent, Uri data) {
                                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
                                if (intent == null) {
                                    return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                                }
                                return intent.setData(data);
                            }

                            // Local copy of the class-level wrapper, declared inside the privacy
                            // runnable. It has the same disabled-SDK handling and timing.
                            public static String safedk_StaticNativeAd_getPrivacyInformationIconClickThroughUrl(StaticNativeAd ad) {
                                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/StaticNativeAd;->getPrivacyInformationIconClickThroughUrl()Ljava/lang/String;");
                                if (!DexBridge.isSDKEnabled("com.mopub")) {
                                    return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
                                }
                                StartTimeStats instance = StartTimeStats.getInstance();
                                instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/StaticNativeAd;->getPrivacyInformationIconClickThroughUrl()Ljava/lang/String;");
                                String privacyInformationIconClickThroughUrl = ad.getPrivacyInformationIconClickThroughUrl();
                                instance.stopMeasure("Lcom/mopub/nativeads/StaticNativeAd;->getPrivacyInformationIconClickThroughUrl()Ljava/lang/String;");
                                return privacyInformationIconClickThroughUrl;
                            }

                            @Override
                            public void run() {
                                // The privacy URL is read at click time through the local wrapper,
                                // so a disabled MoPub SDK yields DexBridge's empty String object
                                // here.
                                String finalUrl = safedk_StaticNativeAd_getPrivacyInformationIconClickThroughUrl(baseNativeAd);
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                safedk_Intent_addFlags(browserIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                                safedk_Intent_setData(browserIntent, Uri.parse(finalUrl));
                                safedk_Context_startActivity(context, browserIntent);
                            }
                        }, false);
                        return assets;
                    }

                } else {
                    // Fallback for any other RefreshedAd. Every asset is a string looked up by key
                    // in the ad's property states, and missing keys receive the defaults applied
                    // below.
                    String nativeTitle = refreshed.getPropertyStates().getState("NATIVE_TITLE_PROPERTY");
                    String nativeText = refreshed.getPropertyStates().getState("NATIVE_TEXT_PROPERTY");
                    // Kept as a final local so the click runnable can reuse the raw value,
                    // including null.
                    final String nativeCtaDestinationUrl = refreshed.getPropertyStates().getState("NATIVE_CALL_TO_ACTION_PROPERTY");
                    String nativeCtaText = refreshed.getPropertyStates().getState("NATIVE_CALL_TO_ACTION_TEXT_PROPERTY");
                    String nativeIcon = refreshed.getPropertyStates().getState("NATIVE_ICON_PROPERTY");
                    String nativeMainImage = refreshed.getPropertyStates().getState("MAIN_IMAGE_PROPERTY");
                    String nativePrivacyIcon = refreshed.getPropertyStates().getState("NATIVE_PRIVACY_ICON_PROPERTY");
                    // Also kept raw for the privacy runnable, which applies the same default as
                    // the assets.
                    final String nativePrivacyAction = refreshed.getPropertyStates().getState("NATIVE_PRIVACY_ACTION_PROPERTY");

                    // Null fallbacks: title "nativeTitle", text "nativeText", call-to-action
                    // "Follow Link", main image "", and one fixed default URL for both the
                    // destination and the privacy action. Icon and privacy icon pass through
                    // unchanged, null included. For example, states holding only
                    // NATIVE_TITLE_PROPERTY="Sale" give title "Sale" and every other slot its
                    // default or null.
                    NativeAdAssets assets = new NativeAdAssets(
                            nativeTitle != null ? nativeTitle : "nativeTitle",
                            nativeText != null ? nativeText : "nativeText",
                            nativeCtaDestinationUrl != null ? nativeCtaDestinationUrl : "http://www.google.com",
                            nativeCtaText != null ? nativeCtaText : "Follow Link",
                            nativeIcon,
                            nativeMainImage != null ? nativeMainImage : "",
                            nativePrivacyIcon,
                            nativePrivacyAction != null ? nativePrivacyAction : "http://www.google.com",
                            new Runnable() {
                                public static void safedk_Context_startActivity(Context target, Intent intent) {
                                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                                    if (intent == null) {
                                        return;
                                    }
                                    BrandSafetyUtils.detectAdClick(intent, "com.WelreNex");
                                    WelreNexCameraBridge.activityStartActivity(target, intent);
                                }

                                public static Intent safedk_Intent_addFlags(Intent intent, int flags) {
                                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
                                    if (intent == null) {
                                        return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                                    }
                                    return intent.addFlags(flags);
                                }

                                public static Intent safedk_Intent_setData(Intent intent, Uri data) {
                                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
                                    if (intent == null) {
                                        return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                                    }
                                    return intent.setData(data);
                                }

                                @Override
                                public void run() {
                                    // Uses the same default URL as the assets when the state had
                                    // no destination, then opens it in a viewer.
                                    String finalUrl = (nativeCtaDestinationUrl == null ? "http://www.google.com" : nativeCtaDestinationUrl);
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    safedk_Intent_addFlags(browserIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                                    safedk_Intent_setData(browserIntent, Uri.parse(finalUrl));
                                    safedk_Context_startActivity(context, browserIntent);

                                    // After the page is opened, click tracking URLs are parsed
                                    // from the full state map at click time and fired through
                                    // TrackingPinger with the application context.
                                    TrackingUrls trackingParams = new TrackingUrls(refreshed.getPropertyStates().getStates());
                                    TrackingPinger.fire(new ContextProvider(context), trackingParams.getClickUrls());
                                }
                            }, new Runnable() {
                        public static void safedk_Context_startActivity(Context target, Intent intent) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                            if (intent == null) {
                                return;
                            }
                            BrandSafetyUtils.detectAdClick(intent, "com.WelreNex");
                            WelreNexCameraBridge.activityStartActivity(target, intent);
                        }

                        public static Intent safedk_Intent_addFlags(Intent intent, int flags) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
                            if (intent == null) {
                                return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                            }
                            return intent.addFlags(flags);
                        }

                        public static Intent safedk_Intent_setData(Intent intent, Uri data) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
                            if (intent == null) {
                                return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
                            }
                            return intent.setData(data);
                        }

                        @Override
                        public void run() {
                            // The privacy click opens the state's privacy action, or the same
                            // default URL when that key was missing.
                            String finalUrl = nativePrivacyAction == null ? "http://www.google.com" : nativePrivacyAction;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            safedk_Intent_addFlags(browserIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                            safedk_Intent_setData(browserIntent, Uri.parse(finalUrl));
                            safedk_Context_startActivity(context, browserIntent);
                        }
                    }, false);
                    // Impression runnable for the fallback branch. It rereads the property states
                    // when fireImpressions runs, not when the assets are built.
                    addRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Skips firing when IMPRESSIONS_ON_LOAD equals "true" ignoring case.
                            // For example, "TRUE" skips, while "false" or a missing key fires the
                            // impression URLs, since equalsIgnoreCase(null) is false.
                            if (!"true".equalsIgnoreCase(refreshed.getPropertyStates().getState("IMPRESSIONS_ON_LOAD"))) {
                                TrackingUrls trackingParams = new TrackingUrls(refreshed.getPropertyStates().getStates());
                                TrackingPinger.fire(new ContextProvider(context), trackingParams.getImpressionUrls());
                            }
                        }
                    });
                    return assets;
                }
            }
        }

        // Reached when there is no load result or the ad is not a LoadedAd. The runnables stay
        // null, so fireImpressions then does nothing.
        return null;

    }

    /**
     * Static counterpart of onDetached. It detaches WelreNexInterstitialAd but neither clears an
     * instance's activity nor cancels any request.
     */
    public static void detach() {
        logger.debug("onDetached");
        WelreNexInterstitialAd.detach();
    }

    /**
     * Returns the holder's refreshed ad when it is an AdMobRefreshedBannerAd, and null otherwise.
     * The holder must carry a LoadedAd, because getLoadedAd() is dereferenced without a check and
     * getAdView stores null there when nothing is loaded.
     */
    public static AdMobRefreshedBannerAd isAdMob(AdViewHolder viewHolder) {
        RefreshedAd adMobRefreshedBannerAd = viewHolder.getLoadedAd().getRefreshedAd();
        if (adMobRefreshedBannerAd instanceof AdMobRefreshedBannerAd) {
            return (AdMobRefreshedBannerAd) adMobRefreshedBannerAd;
        }
        return null;
    }

    /**
     * Same type test and precondition as isAdMob, for AppLovinRefreshedNativeAd; a holder from any
     * other network yields null.
     */
    public static AppLovinRefreshedNativeAd isAppLovin(AdViewHolder viewHolder) {
        RefreshedAd appLovinRefreshedNativeAd = viewHolder.getLoadedAd().getRefreshedAd();
        if (appLovinRefreshedNativeAd instanceof AppLovinRefreshedNativeAd) {
            return (AppLovinRefreshedNativeAd) appLovinRefreshedNativeAd;
        }
        return null;
    }

    /**
     * Same type test and precondition as isAdMob, for InMobiRefreshedNativeAd.
     */
    public static InMobiRefreshedNativeAd isInMobiNative(AdViewHolder viewHolder) {
        RefreshedAd inMobiAd = viewHolder.getLoadedAd().getRefreshedAd();
        if (inMobiAd instanceof InMobiRefreshedNativeAd) {
            return (InMobiRefreshedNativeAd) inMobiAd;
        }
        return null;
    }

    /**
     * Same type test and precondition as isAdMob, for MoPubRefreshedNativeAd; it does not separate
     * video from static base ads.
     */
    public static MoPubRefreshedNativeAd isMoPubSDKNative(AdViewHolder viewHolder) {

        RefreshedAd moPubAd = viewHolder.getLoadedAd().getRefreshedAd();
        if (moPubAd instanceof MoPubRefreshedNativeAd) {
            return (MoPubRefreshedNativeAd) moPubAd;
        }
        return null;
    }

    /**
     * Pattern shared by the static safedk_ String wrappers: log the call, return DexBridge's empty
     * String object when SafeDK reports the library's SDK id disabled, otherwise time the real
     * call with StartTimeStats under that id and return its result. Caption text is read only for
     * a debug line in buildAssets.
     */
    public static String safedk_AppLovinNativeAd_getCaptionText(AppLovinNativeAd ad) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/nativeAds/AppLovinNativeAd;->getCaptionText()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/nativeAds/AppLovinNativeAd;->getCaptionText()Ljava/lang/String;");
        String captionText = ad.getCaptionText();
        instance.stopMeasure("Lcom/applovin/nativeAds/AppLovinNativeAd;->getCaptionText()Ljava/lang/String;");
        return captionText;
    }

    /**
     * Fills the AppLovin destination-URL slot.
     */
    public static String safedk_AppLovinNativeAd_getClickUrl(AppLovinNativeAd ad) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/nativeAds/AppLovinNativeAd;->getClickUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/nativeAds/AppLovinNativeAd;->getClickUrl()Ljava/lang/String;");
        String clickUrl = ad.getClickUrl();
        instance.stopMeasure("Lcom/applovin/nativeAds/AppLovinNativeAd;->getClickUrl()Ljava/lang/String;");
        return clickUrl;
    }

    /**
     * Fills the AppLovin call-to-action slot and is read a second time for a debug line.
     */
    public static String safedk_AppLovinNativeAd_getCtaText(AppLovinNativeAd ad) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/nativeAds/AppLovinNativeAd;->getCtaText()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/nativeAds/AppLovinNativeAd;->getCtaText()Ljava/lang/String;");
        String ctaText = ad.getCtaText();
        instance.stopMeasure("Lcom/applovin/nativeAds/AppLovinNativeAd;->getCtaText()Ljava/lang/String;");
        return ctaText;
    }

    /**
     * Fills the AppLovin text slot and is read a second time for a debug line.
     */
    public static String safedk_AppLovinNativeAd_getDescriptionText(AppLovinNativeAd ad) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/nativeAds/AppLovinNativeAd;->getDescriptionText()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/nativeAds/AppLovinNativeAd;->getDescriptionText()Ljava/lang/String;");
        String descriptionText = ad.getDescriptionText();
        instance.stopMeasure("Lcom/applovin/nativeAds/AppLovinNativeAd;->getDescriptionText()Ljava/lang/String;");
        return descriptionText;
    }

    /**
     * Fills the AppLovin icon slot and is read a second time for a debug line.
     */
    public static String safedk_AppLovinNativeAd_getIconUrl(AppLovinNativeAd ad) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/nativeAds/AppLovinNativeAd;->getIconUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/nativeAds/AppLovinNativeAd;->getIconUrl()Ljava/lang/String;");
        String iconUrl = ad.getIconUrl();
        instance.stopMeasure("Lcom/applovin/nativeAds/AppLovinNativeAd;->getIconUrl()Ljava/lang/String;");
        return iconUrl;
    }

    /**
     * Fills the AppLovin main-image slot; the same value is logged before the assets are built.
     */
    public static String safedk_AppLovinNativeAd_getImageUrl(AppLovinNativeAd ad) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/nativeAds/AppLovinNativeAd;->getImageUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/nativeAds/AppLovinNativeAd;->getImageUrl()Ljava/lang/String;");
        String imageUrl = ad.getImageUrl();
        instance.stopMeasure("Lcom/applovin/nativeAds/AppLovinNativeAd;->getImageUrl()Ljava/lang/String;");
        return imageUrl;
    }

    /**
     * Fills the AppLovin title slot and is read a second time for a debug line.
     */
    public static String safedk_AppLovinNativeAd_getTitle(AppLovinNativeAd ad) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/nativeAds/AppLovinNativeAd;->getTitle()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/nativeAds/AppLovinNativeAd;->getTitle()Ljava/lang/String;");
        String title = ad.getTitle();
        instance.stopMeasure("Lcom/applovin/nativeAds/AppLovinNativeAd;->getTitle()Ljava/lang/String;");
        return title;
    }

    /**
     * Called three times per AppLovin build, once for logging and twice for the video flag, each
     * timed separately. A disabled SDK returns DexBridge's empty String object, which then decides
     * the flag.
     */
    public static String safedk_AppLovinNativeAd_getVideoUrl(AppLovinNativeAd ad) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/nativeAds/AppLovinNativeAd;->getVideoUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/nativeAds/AppLovinNativeAd;->getVideoUrl()Ljava/lang/String;");
        String videoUrl = ad.getVideoUrl();
        instance.stopMeasure("Lcom/applovin/nativeAds/AppLovinNativeAd;->getVideoUrl()Ljava/lang/String;");
        return videoUrl;
    }

    /**
     * Read only for a debug line in the AppLovin branch.
     */
    public static String safedk_AppLovinNativeAd_getZoneId(AppLovinNativeAd ad) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/nativeAds/AppLovinNativeAd;->getZoneId()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/nativeAds/AppLovinNativeAd;->getZoneId()Ljava/lang/String;");
        String zoneId = ad.getZoneId();
        instance.stopMeasure("Lcom/applovin/nativeAds/AppLovinNativeAd;->getZoneId()Ljava/lang/String;");
        return zoneId;
    }

    /**
     * Body of the static initializer, called between StartTimeStats start and stop; it creates the
     * shared logger for this class from AppLoggerFactory.
     */
    static void safedk_WelreNexNativeAd_clinit() {
        logger = AppLoggerFactory.getLogger(WelreNexNativeAd.class);
    }

    /**
     * InMobi wrapper following the same pattern under the InMobi SDK id; it fills the
     * call-to-action slot.
     */
    public static String safedk_InMobiNative_getAdCtaText(InMobiNative ad) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiNative;->getAdCtaText()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiNative;->getAdCtaText()Ljava/lang/String;");
        String adCtaText = ad.getAdCtaText();
        instance.stopMeasure("Lcom/inmobi/ads/InMobiNative;->getAdCtaText()Ljava/lang/String;");
        return adCtaText;
    }

    /**
     * Fills the InMobi text slot.
     */
    public static String safedk_InMobiNative_getAdDescription(InMobiNative ad) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiNative;->getAdDescription()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiNative;->getAdDescription()Ljava/lang/String;");
        String adDescription = ad.getAdDescription();
        instance.stopMeasure("Lcom/inmobi/ads/InMobiNative;->getAdDescription()Ljava/lang/String;");
        return adDescription;
    }

    /**
     * Called twice per InMobi build, and its result fills both the icon and the main-image slots.
     */
    public static String safedk_InMobiNative_getAdIconUrl(InMobiNative ad) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiNative;->getAdIconUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiNative;->getAdIconUrl()Ljava/lang/String;");
        String adIconUrl = ad.getAdIconUrl();
        instance.stopMeasure("Lcom/inmobi/ads/InMobiNative;->getAdIconUrl()Ljava/lang/String;");
        return adIconUrl;
    }

    /**
     * Fills the InMobi destination-URL slot; the InMobi click runnable does not use it.
     */
    public static String safedk_InMobiNative_getAdLandingPageUrl(InMobiNative ad) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiNative;->getAdLandingPageUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiNative;->getAdLandingPageUrl()Ljava/lang/String;");
        String adLandingPageUrl = ad.getAdLandingPageUrl();
        instance.stopMeasure("Lcom/inmobi/ads/InMobiNative;->getAdLandingPageUrl()Ljava/lang/String;");
        return adLandingPageUrl;
    }

    /**
     * Fills the InMobi title slot.
     */
    public static String safedk_InMobiNative_getAdTitle(InMobiNative ad) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiNative;->getAdTitle()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiNative;->getAdTitle()Ljava/lang/String;");
        String adTitle = ad.getAdTitle();
        instance.stopMeasure("Lcom/inmobi/ads/InMobiNative;->getAdTitle()Ljava/lang/String;");
        return adTitle;
    }

    /**
     * Unlike the String wrappers, this returns null when SafeDK reports Inneractive disabled.
     */
    public static InneractiveUnitController safedk_InneractiveAdSpot_getSelectedUnitController(InneractiveAdSpot adSpot) {
        Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getSelectedUnitController()Lcom/fyber/inneractive/sdk/external/InneractiveUnitController;");
        if (!DexBridge.isSDKEnabled("com.inneractive")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inneractive", "Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getSelectedUnitController()Lcom/fyber/inneractive/sdk/external/InneractiveUnitController;");
        InneractiveUnitController selectedUnitController = adSpot.getSelectedUnitController();
        instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveAdSpot;->getSelectedUnitController()Lcom/fyber/inneractive/sdk/external/InneractiveUnitController;");
        return selectedUnitController;
    }

    /**
     * Returns null when SafeDK reports MoPub disabled, which sends buildAssets into its static
     * branch with a null ad.
     */
    public static BaseNativeAd safedk_NativeAd_getBaseNativeAd(NativeAd ad) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/NativeAd;->getBaseNativeAd()Lcom/mopub/nativeads/BaseNativeAd;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/NativeAd;->getBaseNativeAd()Lcom/mopub/nativeads/BaseNativeAd;");
        BaseNativeAd baseNativeAd = ad.getBaseNativeAd();
        instance.stopMeasure("Lcom/mopub/nativeads/NativeAd;->getBaseNativeAd()Lcom/mopub/nativeads/BaseNativeAd;");
        return baseNativeAd;
    }

    /**
     * Fills the MoPub static call-to-action slot.
     */
    public static String safedk_StaticNativeAd_getCallToAction(StaticNativeAd ad) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/StaticNativeAd;->getCallToAction()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/StaticNativeAd;->getCallToAction()Ljava/lang/String;");
        String callToAction = ad.getCallToAction();
        instance.stopMeasure("Lcom/mopub/nativeads/StaticNativeAd;->getCallToAction()Ljava/lang/String;");
        return callToAction;
    }

    /**
     * Fills the MoPub static destination-URL slot; the static click runnable does not read it.
     */
    public static String safedk_StaticNativeAd_getClickDestinationUrl(StaticNativeAd ad) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/StaticNativeAd;->getClickDestinationUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/StaticNativeAd;->getClickDestinationUrl()Ljava/lang/String;");
        String clickDestinationUrl = ad.getClickDestinationUrl();
        instance.stopMeasure("Lcom/mopub/nativeads/StaticNativeAd;->getClickDestinationUrl()Ljava/lang/String;");
        return clickDestinationUrl;
    }

    /**
     * Fills the MoPub static icon slot.
     */
    public static String safedk_StaticNativeAd_getIconImageUrl(StaticNativeAd ad) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/StaticNativeAd;->getIconImageUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/StaticNativeAd;->getIconImageUrl()Ljava/lang/String;");
        String iconImageUrl = ad.getIconImageUrl();
        instance.stopMeasure("Lcom/mopub/nativeads/StaticNativeAd;->getIconImageUrl()Ljava/lang/String;");
        return iconImageUrl;
    }

    /**
     * Fills the MoPub static main-image slot.
     */
    public static String safedk_StaticNativeAd_getMainImageUrl(StaticNativeAd ad) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/StaticNativeAd;->getMainImageUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/StaticNativeAd;->getMainImageUrl()Ljava/lang/String;");
        String mainImageUrl = ad.getMainImageUrl();
        instance.stopMeasure("Lcom/mopub/nativeads/StaticNativeAd;->getMainImageUrl()Ljava/lang/String;");
        return mainImageUrl;
    }

    /**
     * Class-level copy used for the privacy-action slot when the assets are built. The privacy
     * runnable calls its own copy at click time.
     */
    public static String safedk_StaticNativeAd_getPrivacyInformationIconClickThroughUrl(StaticNativeAd ad) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/StaticNativeAd;->getPrivacyInformationIconClickThroughUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/StaticNativeAd;->getPrivacyInformationIconClickThroughUrl()Ljava/lang/String;");
        String privacyInformationIconClickThroughUrl = ad.getPrivacyInformationIconClickThroughUrl();
        instance.stopMeasure("Lcom/mopub/nativeads/StaticNativeAd;->getPrivacyInformationIconClickThroughUrl()Ljava/lang/String;");
        return privacyInformationIconClickThroughUrl;
    }

    /**
     * Fills the MoPub static privacy-icon slot.
     */
    public static String safedk_StaticNativeAd_getPrivacyInformationIconImageUrl(StaticNativeAd ad) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/StaticNativeAd;->getPrivacyInformationIconImageUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/StaticNativeAd;->getPrivacyInformationIconImageUrl()Ljava/lang/String;");
        String privacyInformationIconImageUrl = ad.getPrivacyInformationIconImageUrl();
        instance.stopMeasure("Lcom/mopub/nativeads/StaticNativeAd;->getPrivacyInformationIconImageUrl()Ljava/lang/String;");
        return privacyInformationIconImageUrl;
    }

    /**
     * Fills the MoPub static text slot.
     */
    public static String safedk_StaticNativeAd_getText(StaticNativeAd ad) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/StaticNativeAd;->getText()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/StaticNativeAd;->getText()Ljava/lang/String;");
        String text = ad.getText();
        instance.stopMeasure("Lcom/mopub/nativeads/StaticNativeAd;->getText()Ljava/lang/String;");
        return text;
    }

    /**
     * Fills the MoPub static title slot.
     */
    public static String safedk_StaticNativeAd_getTitle(StaticNativeAd ad) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/nativeads/StaticNativeAd;->getTitle()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/nativeads/StaticNativeAd;->getTitle()Ljava/lang/String;");
        String title = ad.getTitle();
        instance.stopMeasure("Lcom/mopub/nativeads/StaticNativeAd;->getTitle()Ljava/lang/String;");
        return title;
    }

    /**
     * Cancels the request through AdEngine only while nothing has been rendered. Once a render
     * method has presented the ad, this does nothing.
     */
    public void cancel() {
        if (!rendered) {
            try {
                if (adRequest != null) {
                    AdEngine.getInstance(engineContext).cancel(adRequest);
                }
            } catch (Throwable re) {
                // Any Throwable from the engine lookup or cancel is caught and logged, so the
                // failure does not reach the caller or onDetached.
                logger.error("ERROR");
            }
        }
    }

    /**
     * Runs the impression runnables from the latest buildAssets in the order they were added. Each
     * call fires them again, and before the first getAdView it does nothing.
     */
    public void fireImpressions() {
        if (runnables != null) {
            // For the fallback branch each run sends the impression URLs, and for AppLovin each
            // run calls trackImpression.
            for (Runnable runnable : runnables) {
                runnable.run();
            }
        }
    }

    /**
     * Builds a new holder on every call, which rebuilds the assets and replaces the impression
     * runnables. Call it before fireImpressions so the runnables match the shown ad.
     */
    public AdViewHolder getAdView() {
        LoadedAd ad = null;
        LoadResult loadResult;
        // Reads the request's loadResult field directly. The ad is kept only when it is a
        // LoadedAd; otherwise the holder gets null.
        if ((loadResult = adRequest.loadResult) != null && loadResult.getAd() != null && loadResult.getAd() instanceof LoadedAd) {
            ad = (LoadedAd) loadResult.getAd();
        }

        // The view comes from the request, and the assets may be null when buildAssets found no
        // LoadedAd.
        return new AdViewHolder(adRequest.getView(), buildAssets(), ad);
    }

    /**
     * Asks the engine, looked up with this instance's context, whether this request has a loaded
     * ad. Both render methods depend on this check.
     */
    public boolean isAdLoaded() {
        return AdEngine.getInstance(engineContext).isAdLoaded(adRequest);
    }

    /**
     * Starts a normal load, at most once per instance. ForwardingListener then reports adLoaded
     * directly on the thread that delivers the event.
     */
    public void loadAd() {
        if (!loadRequested) {
            // The flags are set before the engine call, so a load callback that arrives during
            // loadAd would already see them.
            verifiedPreload = false;
            loadRequested = true;
            adRequest.setVerifiedPreload(false);
            AdEngine.getInstance(engineContext).loadAd(adRequest);
        }
    }

    /**
     * Same one-shot load, but the request is marked as a verified preload, so adLoaded waits for
     * adRequest.awaitVerification on a background thread before it reaches the caller.
     */
    public void loadVerifiedPreloadedAd() {
        if (!loadRequested) {
            verifiedPreload = true;
            loadRequested = true;
            adRequest.setVerifiedPreload(true);
            AdEngine.getInstance(engineContext).loadAd(adRequest);
        }
    }

    /**
     * Stores a non-null activity and forwards it to WelreNexInterstitialAd. A null activity is
     * ignored and leaves any previous activity in place.
     */
    public void onAttached(Activity activity) {
        if (activity != null) {
            logger.debug("attaching");
            WelreNexInterstitialAd.attach(activity);
            this.activity = activity;
        }
    }

    /**
     * Clears the activity and then cancels the request. The cancel does nothing once the ad has
     * been rendered.
     */
    public void onDetached() {
        logger.debug("onDetached");
        WelreNexInterstitialAd.detach();
        activity = null;
        cancel();
    }

    /**
     * Presents the ad only when the engine reports it loaded; otherwise it returns with rendered
     * unchanged, so cancel still works.
     */
    public void renderAd() {
        Initializer.init();
        if (isAdLoaded()) {
            // rendered is set before presenting, so a cancel arriving during presentation is
            // skipped.
            rendered = true;
            // Looks the engine up with a new EngineContext built from the application context and
            // this instance's executor, without the binder, before presenting the request.
            AdEngine.getInstance(new EngineContext(context, executor)).presentIfLoaded(adRequest);
        }
    }

    /**
     * Like renderAd, but it swaps the request's view binder first, so presentation uses the binder
     * passed here instead of the one given at construction.
     */
    public void renderVerifiedPreloadedAd(BaseWelreNexNativeViewBinder viewBinder) {
        Initializer.init();
        if (isAdLoaded()) {
            rendered = true;
            adRequest.setViewBinder(viewBinder);
            AdEngine.getInstance(new EngineContext(context, executor)).presentIfLoaded(adRequest);
        }
    }

    /**
     * Stores GDPR applicability and consent on the request through setGDPRApplies; this instance
     * keeps no copy of them.
     */
    public void setGDPRApplies(GDPR applies, GDPRConsent consent) {
        adRequest.setGDPRApplies(applies, consent);
    }

    /**
     * Forwards each listener callback to the caller's listener. Only adLoaded for verified
     * preloads changes thread. As an inner class it reads the outer instance's verifiedPreload,
     * adRequest and engineContext.
     */
    class ForwardingListener implements AdEventsListener {

        private final AdEventsListener delegate;
        /**
         * A single-thread executor per listener, used only for verified-preload adLoaded work, so
         * those waits run one at a time off the calling thread.
         */
        private final Executor callbackExecutor = Executors.newSingleThreadExecutor();

        /**
         * Stores the caller's listener; the other callbacks pass straight to it without changing
         * thread.
         */
        public ForwardingListener(AdEventsListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void adDismissed() {
            delegate.adDismissed();
        }

        @Override
        public void adFailedToLoad() {
            delegate.adFailedToLoad();
        }

        @Override
        public void adImpression() {
            delegate.adImpression();
        }

        /**
         * verifiedPreload is read when the callback arrives, so the branch follows whichever load
         * method ran.
         */
        @Override
        public void adLoaded() {
            if (verifiedPreload) {
                // Verified preloads finish their preparation off the caller's thread before reporting the load
                WelreNexThreadBridge.executorExecute(callbackExecutor, new Runnable() {
                    @Override
                    public void run() {
                        // Calls adRequest.awaitVerification on the background thread and, only
                        // after it returns, posts adLoaded to the engine's UI thread.
                        adRequest.awaitVerification();
                        engineContext.getUiThread().post(new Runnable() {
                            @Override
                            public void run() {
                                delegate.adLoaded();
                            }
                        });
                    }
                });
            } else {
                // Normal loads report at once, on the thread that delivered the event.
                delegate.adLoaded();
            }
        }

        @Override
        public void videoCompleted(boolean whetherToReward) {
            delegate.videoCompleted(whetherToReward);
        }

        @Override
        public void videoStarted() {
            delegate.videoStarted();
        }

    }

}
