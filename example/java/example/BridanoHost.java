package example;

import android.app.Activity;
import android.content.Context;

import com.bridano.sdkandroid.BridaNo;
import com.bridano.sdkandroid.core.AdTracking;
import com.bridano.sdkandroid.core.Placement;
import com.bridano.sdkandroid.core.Preferences;
import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;
import com.mopub.common.BaseLifecycleListener;
import com.mopub.mobileads.MoPubHost;

import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * The game's BridaNo calls (jobs bridano-init, bridano-request, bridano-lifecycle), on the ad server the stand-in
 * server stands in for (input: example/bridano). The SDK's own log lines are printed as [sdk].
 */
public class BridanoHost {
    static final String APP_ID = "demo-app";
    private static int logged;

    private static final BridaNoCallBack callBack = new BridaNoCallBack() {
        @Override
        public void onAdAvailable(String placementId) {
            HostActivity.log("onAdAvailable " + placementId + ": videoIsAvailableForPlacement = "
                    + BridaNo.getInstance().videoIsAvailableForPlacement(placementId) + ", cached " + cached());
            sdkLog();
        }

        @Override
        public void onAdUnavailable(String placementId, String reason) {
            HostActivity.log("onAdUnavailable " + placementId + " (" + reason + "): videoIsAvailableForPlacement = "
                    + BridaNo.getInstance().videoIsAvailableForPlacement(placementId));
            sdkLog();
        }

        @Override
        public void onAdResult(String placementId, String status) {
            HostActivity.log("onAdResult " + placementId + " " + status);
        }
    };

    /** init with its argument checks, consent and GDPR before and after, verbose tag, callback, init again. */
    public static void init(Activity game, String server) {
        System.setProperty(AdTracking.SERVER_PROPERTY, server);
        BridaNo bridaNo = BridaNo.getInstance();
        try {
            bridaNo.setUserConsent(true);
        } catch (NullPointerException e) {
            HostActivity.log("setUserConsent before init: " + e.getMessage());
        }
        HostActivity.log("before init: " + flags());
        try {
            bridaNo.init(game, "");
        } catch (IllegalArgumentException e) {
            HostActivity.log("init with an empty app id: " + e.getMessage());
        }
        bridaNo.init(game, APP_ID);
        HostActivity.log("init(" + APP_ID + "): " + flags());
        bridaNo.setUserConsent(true);
        bridaNo.setGDPRApplicable(false);
        HostActivity.log("setUserConsent(true), setGDPRApplicable(false): " + flags());
        bridaNo.setVerboseTag(true);
        bridaNo.setBridaNoCallBack("level-end", callBack);
        bridaNo.init(game, APP_ID, true, false);
        HostActivity.log("init(" + APP_ID + ", true, false) again: " + flags());
    }

    /** A campaign requested and cached; then a placement whose video is gone, and an unknown placement. */
    public static void request(Activity game, String server) {
        System.setProperty(AdTracking.SERVER_PROPERTY, server);
        BridaNo bridaNo = BridaNo.getInstance();
        bridaNo.setVerboseTag(true);
        bridaNo.init(game, APP_ID, true, true);
        HostActivity.log("videoIsAvailableForPlacement(level-end) before the request: "
                + bridaNo.videoIsAvailableForPlacement("level-end"));
        bridaNo.requestAdForPlacement("level-end", callBack);
        bridaNo.requestAdForPlacement("broken", callBack);
        bridaNo.requestAdForPlacement("shop", callBack);
    }

    /** MoPub's lifecycle listener passes the game's onStart/onStop to BridaNo, before and after init. */
    public static void lifecycle(Activity game, String server) {
        System.setProperty(AdTracking.SERVER_PROPERTY, server);
        BaseLifecycleListener listener = MoPubHost.bridanoLifecycleListener();
        HostActivity.log("MoPub: onStart before init");
        listener.onStart(game);
        sdkLog();
        BridaNo bridaNo = BridaNo.getInstance();
        bridaNo.init(game, APP_ID);
        bridaNo.setVerboseTag(true);
        bridaNo.setBridaNoCallBack("level-end", callBack);
        HostActivity.log("MoPub: onStop (an ad covers the game)");
        listener.onStop(game);
        sdkLog();
        HostActivity.log("the ad screen saves its result CANCEL (the screens' part, stood in for here)");
        Preferences.getInstance().saveResult(new Placement("level-end", null), "CANCEL");
        HostActivity.log("MoPub: onStart (the game is back)");
        listener.onStart(game);
        sdkLog();
    }

    private static String flags() {
        return "hasUserConsent " + BridaNo.getInstance().hasUserConsent()
                + ", isGDPRApplicable " + BridaNo.getInstance().isGDPRApplicable();
    }

    private static List<String> cached() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        return Arrays.asList(app.getDir("vc_videos", Context.MODE_PRIVATE).list());
    }

    /** Prints the SDK's log lines not printed yet. */
    static void sdkLog() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("BridaNo");
        for (; logged < items.size(); logged++) {
            System.out.println("[sdk] " + items.get(logged).msg);
        }
    }
}
