/*
 * Checks that a result saved while the game activity is stopped reaches the placement's
 * BridaNoCallBack only after the listener's next onStart, and that a result notified directly
 * arrives at once. The test resets the BridaNo singleton by reflection and starts the listener. It
 * then points AdTracking at a local server through a system property and drives saveResult,
 * notifyResult and playAdForPlacement. After each stage it compares the ordered list of heard
 * strings.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bridano.sdkandroid.BridaNo;
import com.bridano.sdkandroid.core.AdTracking;
import com.bridano.sdkandroid.core.Placement;
import com.bridano.sdkandroid.core.Preferences;
import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** The game's onStart/onStop reach BridaNo through MoPub's listener; results reach the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class BridanoLifecycleListenerTest {

    @Test
    public void savedResultsReachTheCallbackWhenTheGameIsBackNotifiedOnesAtOnce() throws Exception {
        // Clearing the static instance field makes getInstance build a fresh BridaNo, so no init
        // or callback from an earlier test carries over.
        Field instance = BridaNo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        final List<String> heard = new ArrayList<>();
        BridaNoCallBack callBack = new BridaNoCallBack() {
            @Override
            public void onAdAvailable(String placementId) {
            }

            @Override
            public void onAdUnavailable(String placementId, String reason) {
            }

            @Override
            public void onAdResult(String placementId, String status) {
                heard.add(placementId + " " + status);
            }
        };
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BridanoLifecycleListener listener = new BridanoLifecycleListener();
        listener.onStart(game);

        try (StandInServer server = new StandInServer(Files.createTempDirectory("bridano"))) {
            // Set before init and cleared in finally, after the server has been closed by
            // try-with-resources.
            System.setProperty(AdTracking.SERVER_PROPERTY, server.url());
            BridaNo.getInstance().init(game, "demo-app");
            BridaNo.getInstance().setBridaNoCallBack("level-end", callBack);
            Placement placement = new Placement("level-end", "zone-1");
            Preferences.getInstance().saveResult(placement, "CANCEL");
            listener.onStop(game);
            // The result was saved while stopped, so nothing has been delivered yet.
            assertEquals(Arrays.asList(), heard);
            listener.onStart(game);
            // A second onStart is expected to add nothing: the saved CANCEL is delivered once, not
            // once per start.
            listener.onStart(game);
            assertEquals(Arrays.asList("level-end CANCEL"), heard);

            Preferences.getInstance().saveResult(placement, "OK");
            // OK is both saved and notified, yet the expected list holds a single OK entry, so the
            // next onStart does not deliver the saved copy a second time.
            Preferences.getInstance().notifyResult(placement, "OK");
            listener.onStart(game);
            // Going by the expected list, playing the placement here ends in an ERROR result that
            // has been delivered by the time the call returns.
            BridaNo.getInstance().playAdForPlacement(game, "level-end", 0);
            assertEquals(Arrays.asList("level-end CANCEL", "level-end OK", "level-end ERROR"), heard);
        } finally {
            System.clearProperty(AdTracking.SERVER_PROPERTY);
        }
    }
}
