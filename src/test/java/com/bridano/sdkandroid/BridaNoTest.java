/*
 * Exercises the SDK's core through its public API against the local ad server: init's argument
 * checks and consent flags, caching a campaign for a placement, the reasons a placement is
 * unavailable, trackers and reports reaching the server with their fields filled in, and deleting
 * a stored campaign through a deserialized copy. Each test resets the singleton and points
 * tracking at the server through newSdk, then reads the callback log and the server's recorded
 * requests. heardBy and newSdk are shared with the screens test, and waiting is done by polling
 * with the main looper idled in between.
 */
package com.bridano.sdkandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bridano.sdkandroid.core.AdTracking;
import com.bridano.sdkandroid.core.AppSettings;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.CrashReporter;
import com.bridano.sdkandroid.core.ErrorReporter;
import com.bridano.sdkandroid.core.EventTracker;
import com.bridano.sdkandroid.core.FileStorage;
import com.bridano.sdkandroid.core.Preferences;
import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** BridaNo's core through its public API, on the ad server of example/bridano. */
@RunWith(RobolectricTestRunner.class)
public class BridaNoTest {
    /**
     * The Robolectric application, used both as the SDK's context and to find its cache
     * directories.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final BridaNoCallBack callBack = heardBy(heard);
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = newSdk();
    }

    @After
    public void tearDown() {
        System.clearProperty(AdTracking.SERVER_PROPERTY);
        server.close();
    }

    /** A callback that writes down what the game hears. */
    static BridaNoCallBack heardBy(List<String> heard) {
        // Each event becomes one line with its placement, such as "unavailable shop: unknown
        // placement" or "result level-end OK".
        return new BridaNoCallBack() {
            @Override
            public void onAdAvailable(String placementId) {
                heard.add("available " + placementId);
            }

            @Override
            public void onAdUnavailable(String placementId, String reason) {
                heard.add("unavailable " + placementId + ": " + reason);
            }

            @Override
            public void onAdResult(String placementId, String status) {
                heard.add("result " + placementId + " " + status);
            }
        };
    }

    /** BridaNo as before its first init (a process-wide singleton), on the ad server of example/bridano. */
    static StandInServer newSdk() throws Exception {
        // Clears the static instance by reflection, so the next getInstance starts from before any
        // init.
        Field instance = BridaNo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The server answers from the files under example/bridano, which the tests also read
        // directly.
        StandInServer server = new StandInServer(Paths.get("example/bridano"));
        // Directs AdTracking to this server's URL; tearDown clears the property again.
        System.setProperty(AdTracking.SERVER_PROPERTY, server.url());
        return server;
    }

    @Test
    public void initChecksItsArgumentsThenStartsASessionWithTheFlags() throws Exception {
        BridaNo bridaNo = BridaNo.getInstance();
        // Before init, the setters and requests throw NullPointerException.
        assertThrows(NullPointerException.class, () -> bridaNo.setUserConsent(true));
        assertThrows(NullPointerException.class, () -> bridaNo.setGDPRApplicable(false));
        assertThrows(NullPointerException.class, () -> bridaNo.requestAdForPlacement("level-end", callBack));
        assertFalse(bridaNo.hasUserConsent() || bridaNo.isGDPRApplicable());
        // A null context and an empty app id are each rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> bridaNo.init(null, "demo-app"));
        assertThrows(IllegalArgumentException.class, () -> bridaNo.init(app, ""));
        // The verbose tag can be switched before init, and it lands on AdTracking.
        bridaNo.setVerboseTag(true);
        assertTrue(AdTracking.getInstance().isVerboseTag());

        bridaNo.init(app, "demo-app");
        // Right after init, consent reads false and GDPR applicability true, until the setters
        // change them.
        assertFalse(bridaNo.hasUserConsent());
        assertTrue(bridaNo.isGDPRApplicable());
        bridaNo.setUserConsent(true);
        bridaNo.setGDPRApplicable(false);
        assertTrue(bridaNo.hasUserConsent());
        assertFalse(bridaNo.isGDPRApplicable());
        bridaNo.setVerboseTag(false);
        assertFalse(AdTracking.getInstance().isVerboseTag());

        awaitRequest("GET /placements.json");
        // The settings request comes first and carries the flags as they stood at init, before the
        // setters ran.
        assertTrue(requests().get(0).startsWith("GET /settings.json?appId=demo-app&userConsent=false&gdprApplicable=true&"));
        assertTrue(requests().get(1).contains("sessionId=session-1"));
        // The endpoint and app name come from the settings the server sent.
        assertEquals("/report", SdkSession.current().getConfig().getEndpoint());
        assertEquals("Demo Game", SdkSession.current().getAppName());
        assertEquals("user-1", Preferences.getInstance().getUser().getUserId());
    }

    @Test
    public void requestCachesTheCampaignThenItIsAvailable() throws Exception {
        BridaNo bridaNo = BridaNo.getInstance();
        bridaNo.init(app, "demo-app");
        assertFalse(bridaNo.videoIsAvailableForPlacement("level-end"));
        bridaNo.setUserConsent(true);
        bridaNo.requestAdForPlacement("level-end", callBack);
        await(() -> !heard.isEmpty());

        assertEquals(Arrays.asList("available level-end"), heard);
        assertTrue(bridaNo.videoIsAvailableForPlacement("level-end"));
        // The same placement with a zone it was not requested for is not available.
        assertFalse(bridaNo.videoIsAvailableForPlacement("level-end", "shop-zone"));
        assertTrue(new File(app.getDir("vc_videos", Context.MODE_PRIVATE), "spring-sale_720p.mp4").isFile());
        assertTrue(new File(app.getDir("vc_thumbnails", Context.MODE_PRIVATE), "spring-sale_thumbnail").isFile());
        assertTrue(requests().contains("GET /media/spring-sale720p.mp4"));
        assertTrue(requests().contains("GET /media/spring-sale.png"));
        // The third request is the campaign request, and it carries consent as set just before the
        // request.
        assertTrue(requests().get(2).startsWith("GET /campaigns/level-end.json?appId=demo-app&userConsent=true&"));
    }

    @Test
    public void requestTellsWhyNothingIsAvailable() throws Exception {
        BridaNo bridaNo = BridaNo.getInstance();
        bridaNo.init(app, "demo-app");
        bridaNo.requestAdForPlacement("shop", callBack);
        bridaNo.requestAdForPlacement("broken", callBack);
        bridaNo.requestAdForPlacement("level-end", "other-campaign", callBack);
        // Three requests run at once, so the test waits for three answers.
        await(() -> heard.size() == 3);

        // Unknown placement, failed download and no matching campaign each give their own reason.
        assertEquals(Arrays.asList("unavailable shop: unknown placement", "unavailable broken: download failed",
                "unavailable level-end: no campaign"), heard);
        assertFalse(bridaNo.videoIsAvailableForPlacement("broken"));
        // The failed download leaves no video behind.
        assertEquals(0, app.getDir("vc_videos", Context.MODE_PRIVATE).list().length);
    }

    @Test
    public void trackersAndReportsReachTheServerFilledIn() throws Exception {
        BridaNo.getInstance().init(app, "demo-app");
        awaitRequest("GET /placements.json");
        Campaign campaign = new Campaign(new JSONArray(read("campaigns/level-end.json")).getJSONObject(0), "level-end");
        AppSettings settings = new AppSettings(new JSONObject(read("settings.json")).getJSONObject("settings"));
        AdTracking tracking = AdTracking.getInstance();

        // The "25" fills the percent in the progress tracker's URL.
        EventTracker.track(tracking, campaign, Campaign.TrackingEvent.AdVideoGuaranteedProgressXX, "25", settings, "test");
        EventTracker.track(tracking, campaign, Campaign.TrackingEvent.AdVideoPause, null, settings, "test");
        // This overload takes a session id in place of settings, which fills the session
        // parameter.
        EventTracker.track(tracking, campaign, Campaign.TrackingEvent.AdVideoStart, null, "session-9", "test");
        ErrorReporter.report(ErrorReporter.ReportType.ERROR, ErrorReporter.ErrorCategory.Error, settings.getErrorUrl(),
                "1505 : Player error", "PlayerFragment", "/report");
        ErrorReporter.report(ErrorReporter.ReportType.ERROR, ErrorReporter.ErrorCategory.Error, settings.getAppCode(),
                "2508 : URL not supported", "LandingFragment", "user-1");
        // A crash with an empty stack is still reported with the exception's class and message.
        CrashReporter.from(null).report(new IllegalStateException("boom"), new StackTraceElement[0], campaign);
        // The count includes the requests init sent; if it is never reached, the contains checks
        // below report what is missing.
        await(() -> requests().size() == 7);

        List<String> sent = requests();
        assertTrue(sent.contains("GET /track/guaranteed-progress?percent=25"));
        assertTrue(sent.contains("GET /track/start?campaign=SPRING&session=session-9"));
        // Sent to the error URL with the last argument as its id; the slash shows escaped in the
        // JSON body.
        assertTrue(sent.contains("POST /error {\"type\":\"ERROR\",\"category\":\"Error\",\"code\":\"1505 : Player error\","
                + "\"details\":\"PlayerFragment\",\"id\":\"\\/report\"}"));
        // Sent with the app code, and this body carries the "demo-game" tag.
        assertTrue(sent.contains("POST /report {\"type\":\"ERROR\",\"category\":\"Error\",\"tag\":\"demo-game\","
                + "\"code\":\"2508 : URL not supported\",\"details\":\"LandingFragment\",\"id\":\"user-1\"}"));
        assertTrue(sent.stream().anyMatch(r -> r.startsWith("POST /report {\"type\":\"CRASH\"")
                && r.contains("java.lang.IllegalStateException: boom")));
    }

    @Test
    public void deletingACopyOfTheCampaignMakesItUnavailable() throws Exception {
        BridaNo bridaNo = BridaNo.getInstance();
        bridaNo.init(app, "demo-app");
        bridaNo.requestAdForPlacement("level-end", callBack);
        await(() -> !heard.isEmpty());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(Preferences.getInstance().getCampaignList().get(0));
        // Serializing and reading back gives a distinct object with the same content.
        Campaign copy = (Campaign) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        // The stored campaign goes although only the copy was passed, so it is found by content
        // and not by reference.
        FileStorage.deleteCampaign(Preferences.getInstance().getCampaignList(), copy);
        assertTrue(Preferences.getInstance().getCampaignList().isEmpty());
        assertFalse(bridaNo.videoIsAvailableForPlacement("level-end"));
        // Its thumbnail is deleted along with it.
        assertEquals(0, app.getDir("vc_thumbnails", Context.MODE_PRIVATE).list().length);
    }

    private String read(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get("example/bridano", file)), "UTF-8");
    }

    private List<String> requests() {
        List<String> lines = new ArrayList<>();
        for (StandInServer.Request request : server.requests()) {
            lines.add(request.toString());
        }
        return lines;
    }

    private void awaitRequest(String start) throws InterruptedException {
        // Matches by prefix, so requests with varying query strings still count.
        await(() -> requests().stream().anyMatch(r -> r.startsWith(start)));
    }

    /** Lets the worker thread and the main looper run until done (5 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle, so whatever the final poll posted has run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
