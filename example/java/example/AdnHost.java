/*
 * Drives the ADN SDK through one job per public method: init, bid tokens, loads, and full-screen
 * ads that are shown as soon as they load. Every job first points the SDK's event endpoint at the
 * intent's server and then initializes, and each SDK callback is logged with a label. For
 * full-screen jobs, an activity-lifecycle watcher prints each other screen's view tree when it
 * resumes, its orientation when it pauses, and, from its first resume on, which id-named views
 * appear or disappear after each layout. Payload and parameter files are read whole as UTF-8.
 */
package example;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import io.voodoo.adn.sdk.open.AdnAd;
import io.voodoo.adn.sdk.open.AdnAdError;
import io.voodoo.adn.sdk.open.AdnAdRequest;
import io.voodoo.adn.sdk.open.AdnBidTokenCallback;
import io.voodoo.adn.sdk.open.AdnFullscreenAd;
import io.voodoo.adn.sdk.open.AdnFullscreenAdListener;
import io.voodoo.adn.sdk.open.AdnMediationType;
import io.voodoo.adn.sdk.open.AdnSdk;
import io.voodoo.adn.sdk.open.AdnAdPlacement;

/**
 * The game's part for the ADN SDK (io.voodoo.adn.sdk.open.AdnSdk): jobs adn-init, adn-bidtoken, adn-load, adn-mraid,
 * adn-mraid-rewarded, adn-vast, adn-vast-rewarded.
 */
public final class AdnHost {
    /**
     * Only static members; never instantiated.
     */
    private AdnHost() {
    }

    /** The event endpoint goes to the stand-in server: its requests show the analytics POSTs. */
    private static void useServer(Activity activity) {
        // Must run before initialize in every job. A missing "server" extra gives the text
        // "null/events", because string concatenation renders null as "null".
        System.setProperty("adn.events.url", activity.getIntent().getStringExtra("server") + "/events");
    }

    private static void initialize(Activity activity) {
        // NONE mediation: the app itself stands between the game and the SDK here.
        AdnSdk.initialize(activity, AdnMediationType.NONE,
                success -> HostActivity.log("initialize -> " + success + ", isInitialized " + AdnSdk.isInitialized()));
    }

    /** adn-init: version, the init listener, initialize, and the listener called at once when already initialized. */
    public static void init(Activity activity) {
        useServer(activity);
        HostActivity.log("version " + AdnSdk.getVersion() + ", isInitialized " + AdnSdk.isInitialized());
        // One subscription is made before initialize and one after, so the log shows how the SDK
        // treats each case.
        AdnSdk.subscribeOnSdkInitialized(() -> HostActivity.log("onSdkInitialized (subscribed before)"));
        initialize(activity);
        AdnSdk.subscribeOnSdkInitialized(() -> HostActivity.log("onSdkInitialized (subscribed after)"));
    }

    /** adn-bidtoken [extra params JSON file]: before initialize, then without and with consent, in test mode. */
    public static void bidToken(Activity activity, String input) {
        useServer(activity);
        // Asked before test mode, consent and initialize are set, so the log shows the token or
        // the failure of an uninitialized SDK; no follow-up request is chained.
        AdnSdk.getBidToken(AdnAdPlacement.INTERSTITIAL, tokenCallback("before initialize", null));
        AdnSdk.setTestMode(true);
        // Without a file, no extra params are set.
        if (input != null) AdnSdk.setBidTokenExtraParams(read(input));
        AdnSdk.setHasUserConsent(false);
        initialize(activity);
        // the token is built from the settings at the time: ask for the next one once this one is there
        AdnSdk.getBidToken(AdnAdPlacement.INTERSTITIAL, tokenCallback("no consent", () -> {
            // Consent changes and the rewarded request run only from the first token's onAcquired;
            // if that request fails, only the failure is logged and no second token is asked for.
            AdnSdk.setHasUserConsent(true);
            AdnSdk.setIsAgeRestrictedUser(false);
            AdnSdk.getBidToken(AdnAdPlacement.REWARDED, tokenCallback("consent", null));
        }));
    }

    /** adn-load [payload file]: before initialize, an empty payload, then the file's payload (rewarded). */
    public static void load(Activity activity, String input) {
        useServer(activity);
        // A fresh instance each time: the first load comes before initialize with "{}", the second
        // after it with an empty payload.
        AdnSdk.getInterstitialAdInstance(activity, adListener("interstitial"))
                .load(AdnAdRequest.bidRequest("placement-1", "{}"));
        initialize(activity);
        AdnSdk.getInterstitialAdInstance(activity, adListener("interstitial"))
                .load(AdnAdRequest.bidRequest("placement-1", ""));
        // The rewarded load runs only when a payload file is given.
        if (input != null) {
            AdnFullscreenAd rewarded = AdnSdk.getRewardedAdInstance(activity, adListener("rewarded"));
            rewarded.load(AdnAdRequest.bidRequest("placement-2", read(input)));
        }
    }

    /**
     * adn-mraid, adn-mraid-rewarded, adn-vast, adn-vast-rewarded [payload file]: an interstitial or a rewarded ad from
     * the payload, shown once loaded; the ad's screen is printed with its views when it resumes, and its orientation
     * when it pauses. A VAST payload's URLs name the stand-in server as {server} (VAST URLs are absolute: the host
     * fills in the server's address).
     */
    public static void fullscreen(Activity activity, String input, boolean rewarded) {
        useServer(activity);
        // Registered before the load, so the ad's screen is already watched when it first resumes.
        printScreens(activity);
        initialize(activity);
        // AdnAd::show as the onLoaded action shows the ad as soon as it loads; a load failure is
        // only logged.
        AdnFullscreenAdListener listener = adListener(rewarded ? "rewarded" : "interstitial", AdnAd::show);
        AdnFullscreenAd ad = rewarded ? AdnSdk.getRewardedAdInstance(activity, listener)
                : AdnSdk.getInterstitialAdInstance(activity, listener);
        // Every literal {server} is replaced: with server value S, "{server}/media/a.mp4" becomes
        // "S/media/a.mp4". A null input fails in read, before any load.
        String payload = read(input).replace("{server}", activity.getIntent().getStringExtra("server"));
        ad.load(AdnAdRequest.bidRequest("placement-3", payload));
    }

    private static void printScreens(Activity host) {
        // Backed by a WeakHashMap, so a finished screen held here can still be collected; the set
        // records which screens already have a layout listener.
        Set<Activity> watched = Collections.newSetFromMap(new WeakHashMap<>());
        host.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity screen) {
                // Only other screens are printed; the host's own resume is ignored.
                if (screen == host) return;
                // after the first layout pass, so that the views have their sizes
                screen.getWindow().getDecorView().post(() -> {
                    HostActivity.log("screen " + screen.getClass().getSimpleName() + " (" + orientation(screen) + "):");
                    printViews(screen.findViewById(android.R.id.content), "  ");
                    if (watched.add(screen)) printShownChanges(screen);   // once a screen, not once a resume
                });
            }

            @Override
            public void onActivityPaused(Activity screen) {
                if (screen != host) {
                    HostActivity.log("screen " + screen.getClass().getSimpleName() + " paused (" + orientation(screen) + ")");
                }
            }

            // The interface's remaining methods; nothing is printed for them.
            @Override public void onActivityCreated(Activity screen, Bundle state) { }
            @Override public void onActivityStarted(Activity screen) { }
            @Override public void onActivityStopped(Activity screen) { }
            @Override public void onActivitySaveInstanceState(Activity screen, Bundle state) { }
            @Override public void onActivityDestroyed(Activity screen) { }
        });
    }

    /** From now on, after each layout: the views (with an id) that the screen now shows or no longer shows. */
    private static void printShownChanges(Activity screen) {
        View content = screen.findViewById(android.R.id.content);
        // Snapshot at registration; the listener below rewrites it after every layout, so it
        // always holds the previous layout's ids.
        Set<String> before = new LinkedHashSet<>(shownIds(content));
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Set<String> now = shownIds(content);
            Set<String> shows = new LinkedHashSet<>(now);
            // With before {a, b} and now {b, c}, this leaves shows = [c] and, on the next line,
            // before = [a], logged as "shows [c] hides [a]".
            shows.removeAll(before);
            before.removeAll(now);
            if (!shows.isEmpty() || !before.isEmpty()) {
                HostActivity.log("screen " + screen.getClass().getSimpleName() + (shows.isEmpty() ? "" : " shows " + shows)
                        + (before.isEmpty() ? "" : " hides " + before));
            }
            // Only now does the set become this layout's ids, ready for the next comparison.
            before.clear();
            before.addAll(now);
        });
    }

    private static Set<String> shownIds(View view) {
        Set<String> ids = new LinkedHashSet<>();
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree adds
        // no ids.
        if (!view.isShown()) return ids;
        // An id without a resource entry falls back to the class's simple name. A video-player
        // view adds no id and is not descended into.
        if (view.getId() != View.NO_ID && !isLibraryView(view)) {
            try {
                ids.add(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                ids.add(view.getClass().getSimpleName());
            }
        }
        // The instanceof test runs on every pass, so a plain view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && !isLibraryView(view) && i < ((ViewGroup) view).getChildCount(); i++) {
            ids.addAll(shownIds(((ViewGroup) view).getChildAt(i)));
        }
        return ids;
    }

    /** A video player's own views are printed as one line. */
    private static boolean isLibraryView(View view) {
        // A prefix match, so every class in that package and its subpackages counts.
        return view.getClass().getName().startsWith("com.google.android.exoplayer2");
    }

    private static String orientation(Activity screen) {
        // Only the two exact constants are named; any other requested orientation, unspecified
        // included, prints as "orientation free".
        int orientation = screen.getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "landscape"
                : orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? "portrait" : "orientation free";
    }

    /** One line per view: class, id, measured size in px or gone, background colour, text, clickable. */
    private static void printViews(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        try {
            // getResourceEntryName throws for an id with no resource entry; the raw number is
            // printed then.
            if (view.getId() != View.NO_ID) line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        } catch (Resources.NotFoundException e) {
            line.append(" #").append(view.getId());
        }
        // INVISIBLE views also print as "gone", since only VISIBLE views get their measured size.
        line.append(view.getVisibility() == View.VISIBLE ? " " + view.getMeasuredWidth() + "x" + view.getMeasuredHeight() : " gone");
        if (view.getBackground() instanceof ColorDrawable) {
            // Hex of the ARGB int without padding: opaque black 0xFF000000 prints "ff000000", but
            // fully transparent 0x00000000 prints "0".
            line.append(" background #").append(Integer.toHexString(((ColorDrawable) view.getBackground()).getColor()));
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).length() > 0) line.append(" \"").append(((TextView) view).getText()).append('"');
        // Only views with a click listener get this mark, which then reports whether they accept
        // clicks.
        if (view.hasOnClickListeners()) line.append(view.isClickable() ? " clickable" : " not clickable");
        HostActivity.log(line.toString());
        // Children are indented two more spaces per level, with the same video-player cutoff as
        // shownIds.
        if (view instanceof ViewGroup && !isLibraryView(view)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped so that callers need no throws clause; the job stops with this exception.
            throw new UncheckedIOException(e);
        }
    }

    private static AdnBidTokenCallback tokenCallback(String label, Runnable then) {
        return new AdnBidTokenCallback() {
            @Override
            public void onAcquired(String bidToken) {
                // The token is decoded as NO_WRAP Base64 and read as UTF-8 text; a token that is
                // not valid Base64 makes decode throw IllegalArgumentException.
                String json = new String(Base64.decode(bidToken, Base64.NO_WRAP), StandardCharsets.UTF_8);
                HostActivity.log("bid token (" + label + ") " + bidToken.length() + " chars, decoded: " + json);
                // The follow-up runs only after a token arrives, never after onFailed.
                if (then != null) then.run();
            }

            @Override
            public void onFailed(AdnAdError error) {
                HostActivity.log("bid token (" + label + ") failed: " + error);
            }
        };
    }

    private static AdnFullscreenAdListener adListener(String label) {
        // A no-op action: the ad is loaded and its events are logged, but nothing is shown.
        return adListener(label, ad -> { });
    }

    private static AdnFullscreenAdListener adListener(String label, Consumer<AdnAd> onLoaded) {
        return new AdnFullscreenAdListener() {
            private void log(String event) {
                HostActivity.log(label + " " + event);
            }

            // The event is logged before onLoaded runs, so "onAdLoaded" comes before anything that
            // show logs.
            @Override public void onAdLoaded(AdnAd ad) { log("onAdLoaded"); onLoaded.accept(ad); }
            @Override public void onAdShown(AdnAd ad) { log("onAdShown"); }
            @Override public void onAdImpression(AdnAd ad) { log("onAdImpression"); }
            @Override public void onAdLoadFailed(AdnAd ad, AdnAdError errorCode) { log("onAdLoadFailed " + errorCode); }
            @Override public void onAdShowFailed(AdnAd ad, AdnAdError errorCode) { log("onAdShowFailed " + errorCode); }
            @Override public void onAdClicked(AdnAd ad) { log("onAdClicked"); }
            @Override public void onAdExpired(AdnAd ad) { log("onAdExpired"); }
            @Override public void onAdClosed(AdnAd ad) { log("onAdClosed"); }
            @Override public void onAdRewarded(AdnAd ad) { log("onAdRewarded"); }
        };
    }
}
