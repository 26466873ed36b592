/*
 * Runs one job per launch. onCreate reads the job name and optional input path from the starting
 * intent's extras, prints them, and hands this activity to the host class for that SDK, which
 * makes the SDK calls and prints what comes back through log. The BridaNo jobs also pass the
 * "server" extra, several ADN jobs pass the input, and an unrecognised name is only logged.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.mopub.mobileads.MoPubHost;

/**
 * The host app's part: the game's Activity. It initializes the SDK a job names and calls its public API with the
 * input given on the command line (extras "job" and "input"); what comes back is printed by {@link #log}.
 */
public class HostActivity extends Activity {

    /**
     * The "[host]" prefix sets these lines apart from the SDK, tap, screen and server lines
     * printed elsewhere in the same output.
     */
    public static void log(String line) {
        System.out.println("[host] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String job = getIntent().getStringExtra("job");
        String input = getIntent().getStringExtra("input");
        log("job " + job + (input == null ? "" : " on " + input));
        // A switch on a null String throws NullPointerException, so a "job" extra must be present;
        // an empty job falls to default and prints "unknown job: ".
        switch (job) {
            case "mopub-banner":
                MoPubHost.initializeNetwork(this, "com.mopub.amazon.DTBAdapterConfiguration");
                MoPubHost.loadBanner(this, "com.mopub.amazon.DTBBannerCustomEvent");
                break;
            case "bridano-init":
                BridanoHost.init(this, getIntent().getStringExtra("server"));
                break;
            case "bridano-request":
                BridanoHost.request(this, getIntent().getStringExtra("server"));
                break;
            case "bridano-lifecycle":
                BridanoHost.lifecycle(this, getIntent().getStringExtra("server"));
                break;
            case "adn-init":
                AdnHost.init(this);
                break;
            case "adn-bidtoken":
                AdnHost.bidToken(this, input);
                break;
            case "adn-load":
                AdnHost.load(this, input);
                break;
            // Both play jobs run the same flow and differ only in the placement requested:
            // "level-end" here, "game-over" for the broken one.
            case "bridano-play":
                BridanoHost.play(this, getIntent().getStringExtra("server"), "level-end");
                break;
            case "bridano-play-broken":
                BridanoHost.play(this, getIntent().getStringExtra("server"), "game-over");
                break;
            case "bridano-fullscreen":
                BridanoHost.fullScreen(this, getIntent().getStringExtra("server"));
                break;
            // The MRAID and VAST jobs share one call; the third argument is true only for the
            // rewarded variants.
            case "adn-mraid":
                AdnHost.fullscreen(this, input, false);
                break;
            case "adn-mraid-rewarded":
                AdnHost.fullscreen(this, input, true);
                break;
            case "adn-vast":
                AdnHost.fullscreen(this, input, false);
                break;
            case "adn-vast-rewarded":
                AdnHost.fullscreen(this, input, true);
                break;
            default:
                log("unknown job: " + job);
        }
    }
}
