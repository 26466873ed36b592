package example;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridano.sdkandroid.BridaNo;
import com.bridano.sdkandroid.FullScreenPlayerActivity;
import com.bridano.sdkandroid.LandingFragment;
import com.bridano.sdkandroid.MovieActivity;
import com.bridano.sdkandroid.core.AdTracking;
import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;
import com.mopub.common.BaseLifecycleListener;
import com.mopub.mobileads.MoPubHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The game's BridaNo calls (jobs bridano-init, bridano-request, bridano-lifecycle, bridano-play, bridano-play-broken,
 * bridano-fullscreen), on the ad server the stand-in server stands in for (input: example/bridano). The SDK's own log
 * lines are printed as [sdk].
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
            HostActivity.log("onAdResult " + placementId + " " + status + ": videoIsAvailableForPlacement = "
                    + BridaNo.getInstance().videoIsAvailableForPlacement(placementId));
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

    /**
     * MoPub's lifecycle listener passes the game's onStart/onStop to BridaNo, before and after init; then an ad is played
     * (taps: "back" while the video plays saves CANCEL) and its saved result reaches the callback when the game is back.
     */
    public static void lifecycle(Activity game, String server) {
        System.setProperty(AdTracking.SERVER_PROPERTY, server);
        BaseLifecycleListener listener = MoPubHost.bridanoLifecycleListener();
        HostActivity.log("MoPub: onStart before init");
        listener.onStart(game);
        sdkLog();
        play(game, server, "level-end");
    }

    /**
     * A campaign requested, then played (jobs bridano-play, bridano-play-broken, bridano-lifecycle); the taps drive the
     * screens. MoPub's lifecycle listener hears the game stop while the ad covers it and start when it is back.
     */
    public static void play(final Activity game, String server, String placementId) {
        System.setProperty(AdTracking.SERVER_PROPERTY, server);
        final BridaNo bridaNo = BridaNo.getInstance();
        bridaNo.init(game, APP_ID, true, false);
        bridaNo.setBridaNoCallBack(placementId, callBack);
        final Screens screens = new Screens(game);
        game.getApplication().registerActivityLifecycleCallbacks(screens);
        bridaNo.requestAdForPlacement(placementId, new BridaNoCallBack() {
            @Override
            public void onAdAvailable(String placementId) {
                describeCachedVideos();
                HostActivity.log("onAdAvailable " + placementId + ": playAdForPlacement");
                bridaNo.playAdForPlacement(game, placementId, game.getResources().getConfiguration().orientation);
                screens.adCoversTheGame();
            }

            @Override
            public void onAdUnavailable(String placementId, String reason) {
                callBack.onAdUnavailable(placementId, reason);
            }

            @Override
            public void onAdResult(String placementId, String status) {
            }
        });
    }

    /** FullScreenPlayerActivity started with the URL of a video on the ad server, and without one. */
    public static void fullScreen(Activity game, String server) {
        game.getApplication().registerActivityLifecycleCallbacks(new Screens(game));
        game.startActivity(new Intent(game, FullScreenPlayerActivity.class));
        game.startActivity(new Intent(game, FullScreenPlayerActivity.class)
                .putExtra("urlOfcampaignToPlay", server + "/media/spring-sale720p.mp4"));
    }

    /**
     * Robolectric plays no media: the host tells its MediaPlayer what each cached video holds. An MP4 plays for the
     * duration of its movie header; a file without one fails to decode (the player's error, as it starts).
     */
    static void describeCachedVideos() {
        File[] videos = RuntimeEnvironment.getApplication().getDir("vc_videos", Context.MODE_PRIVATE).listFiles();
        for (File video : videos) {
            int duration = mp4Duration(video);
            ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(Math.max(duration, 1000), 0);
            if (duration == 0) {
                media.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
            } else {
                ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                        String.valueOf(duration));
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), media);
        }
    }

    /** The duration (ms) in the movie header (mvhd, version 0) of an MP4 file, 0 if it has none. */
    static int mp4Duration(File video) {
        try {
            byte[] bytes = Files.readAllBytes(video.toPath());
            int mvhd = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("mvhd");
            if (mvhd < 0 || bytes.length < mvhd + 24) {
                return 0;
            }
            ByteBuffer header = ByteBuffer.wrap(bytes, mvhd + 16, 8);
            long timescale = header.getInt();
            return (int) (header.getInt() * 1000L / timescale);
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * What the screens show, printed as they come (the end card's texts, the full-screen player's video), and MoPub's
     * part: the game's stop and start reach MoPub's lifecycle listener (the runner resumes the game when the screens
     * above it finish).
     */
    static final class Screens implements Application.ActivityLifecycleCallbacks {
        private final Activity game;
        private final BaseLifecycleListener mopub = MoPubHost.bridanoLifecycleListener();
        private boolean covered;

        Screens(Activity game) {
            this.game = game;
        }

        void adCoversTheGame() {
            HostActivity.log("MoPub: onStop (the ad covers the game)");
            covered = true;
            mopub.onStop(game);
            sdkLog();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof MovieActivity) {
                activity.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
                        if (fragment instanceof LandingFragment) {
                            HostActivity.log("end card: " + describe(fragment.getView()));
                        }
                    }
                }, false);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == game && covered) {
                covered = false;
                HostActivity.log("MoPub: onStart (the game is back)");
                mopub.onStart(game);
                sdkLog();
            }
        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof FullScreenPlayerActivity) {
                ShadowVideoView video = Shadow.extract(activity.findViewById(com.bridano.sdkandroid.R.id.vc__fullscreen_player_video_view));
                HostActivity.log("FullScreenPlayerActivity: " + (activity.isFinishing() ? "no video, finishing"
                        : "VideoView plays " + video.getVideoPath() + (video.getCurrentVideoState() == ShadowVideoView.START ? " (started)" : "")));
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** The texts and images a screen shows, from the top. */
    static String describe(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof ViewGroup) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = describe(((ViewGroup) view).getChildAt(i));
                text.append(text.length() > 0 && !child.isEmpty() ? ", " : "").append(child);
            }
            return text.toString();
        } else if (view instanceof TextView) {
            return "'" + ((TextView) view).getText() + "'";
        } else if (view instanceof ImageView) {
            String name = view.getResources().getResourceEntryName(view.getId());
            return ((ImageView) view).getDrawable() != null ? name : "";
        }
        return "";
    }

    private static String flags() {
        return "hasUserConsent " + BridaNo.getInstance().hasUserConsent()
                + ", isGDPRApplicable " + BridaNo.getInstance().isGDPRApplicable();
    }

    private static List<String> cached() {
        Context app = RuntimeEnvironment.getApplication();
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
