/*
 * Drives the SDK's ad screens end to end under Robolectric. Each test resets the singleton and
 * starts the local ad server through BridaNoTest.newSdk, then inits against a bare Activity and
 * requests a placement until the callback reports it available. play then lets playAdForPlacement
 * start MovieActivity and builds that activity from the started intent. Playback moves only as the
 * main looper's clock is advanced, after ShadowMediaPlayer has been given each cached file's
 * duration or error. Assertions read the views, the callback log in heard and the requests the
 * server recorded, waiting in a bounded polling loop for the ones that arrive later.
 */
package com.bridano.sdkandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bridano.sdkandroid.core.AdTracking;
import com.bridano.sdkandroid.core.AppSettings;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.Placement;
import com.bridano.sdkandroid.core.interfaces.BridaNoCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * BridaNo's screens through playAdForPlacement, on the ad server of example/bridano. Robolectric plays no media: each
 * cached video is described to its MediaPlayer (duration, or an error), and the clock moves the playback on.
 */
@RunWith(RobolectricTestRunner.class)
public class BridaNoScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One line per callback event, written by BridaNoTest.heardBy, in the order the game would
     * hear them.
     */
    private final List<String> heard = new ArrayList<>();
    private final BridaNoCallBack callBack = BridaNoTest.heardBy(heard);
    /**
     * Every MediaPlayer created during the test, filled by the create listener set in setUp; the
     * movie screen's worker is expected to be the first and only one.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private StandInServer server;
    private Activity game;
    /**
     * Controller of the MovieActivity that play last built, kept so a test can drive that screen
     * through pause, stop and destroy.
     */
    private ActivityController<MovieActivity> shown;

    @Before
    public void setUp() throws Exception {
        server = BridaNoTest.newSdk();
        // Registered before any screen exists, so the player the movie screen creates is captured
        // too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        game = Robolectric.buildActivity(Activity.class).setup().get();
        BridaNo.getInstance().init(game, "demo-app");
        // Both placements share the one callback, so heard logs events for level-end and game-over
        // alike.
        BridaNo.getInstance().setBridaNoCallBack("level-end", callBack);
        BridaNo.getInstance().setBridaNoCallBack("game-over", callBack);
    }

    @After
    public void tearDown() {
        // Undoes the property newSdk set, so nothing later in the same JVM points at the server
        // that is about to close.
        System.clearProperty(AdTracking.SERVER_PROPERTY);
        server.close();
    }

    @Test
    public void playsTheCachedVideoWithItsTrackersAndControlsThenShowsTheEndCard() throws Exception {
        request("level-end");
        media("spring-sale_720p.mp4", 12000, false);
        // A one-byte file beside the cached one, in the same directory, so the screen finds two
        // resolutions but must still create only one player.
        Files.write(video("spring-sale_480p.mp4").toPath(), new byte[1]);   // another resolution of the same video
        media("spring-sale_480p.mp4", 12000, false);
        Activity movie = play("level-end");
        assertEquals("one worker plays", 1, players.size());
        assertTrue(players.get(0).isPlaying());
        assertEquals("Watch the video", text(movie, R.id.vc__player_top_textview));

        // The clock now stands 4000 ms into playback.
        advance(4000);   // the overlay hides after the settings' 3 s
        ProgressBar progress = movie.findViewById(R.id.vc__progress_bar);
        // The bar's maximum is the guaranteed 10 s, not the 12 s the media reports, so progress is
        // measured against the guaranteed part.
        assertEquals(10000, progress.getMax());
        assertTrue(progress.getProgress() >= 4000 && progress.getProgress() <= 4500);
        // Seconds left of the guaranteed part: 10000 - 4000 = 6000 ms shows as "6", where the
        // whole 12 s video would give 8.
        assertEquals("6", text(movie, R.id.vc__time_left_textview));
        View playPause = movie.findViewById(R.id.vc_play_pause_imageview);
        assertEquals(View.INVISIBLE, playPause.getVisibility());
        // Sent through dispatchTouchEvent so the screen's own touch handling runs, rather than a
        // direct click on the view.
        touch(movie, movie.findViewById(R.id.vc__gradient_overlay));   // a tap on the video shows the overlay again
        advance(500);
        assertEquals(View.VISIBLE, playPause.getVisibility());
        assertTrue(playPause.performClick());
        assertFalse(players.get(0).isPlaying());
        int pausedAt = progress.getProgress();
        // Two seconds pass while paused; the progress must not move, so it follows the player and
        // not the clock.
        advance(2000);
        assertEquals(pausedAt, progress.getProgress());
        playPause.performClick();
        assertTrue(players.get(0).isPlaying());
        movie.onWindowFocusChanged(false);   // a dialog over the video pauses it until it is gone
        assertFalse(players.get(0).isPlaying());
        movie.onWindowFocusChanged(true);
        assertTrue(players.get(0).isPlaying());
        back(movie);   // the Back key does not stop the video
        assertFalse(movie.isFinishing());

        // Played time is 4000 + 500 + 6300 = 10800 ms, because the 2000 ms pause does not count,
        // which is past the guaranteed 10000 ms.
        advance(6300);   // past the guaranteed 10 s: "continue" is offered
        assertEquals(View.VISIBLE, movie.findViewById(R.id.vc__player_continue).getVisibility());
        assertEquals("Continue", text(movie, R.id.vc__player_continue_textview));
        // Played time reaches 12800 ms, past the 12000 ms the media reports, so completion fires
        // during this advance.
        advance(2000);   // the 12 s video completes: the campaign lands on its end card at once
        assertTrue(movie.getFragmentManager().findFragmentByTag("landingFragment").isResumed());
        assertEquals("You won 50 coins", text(movie, R.id.vc__landing_top_textview));
        assertEquals("Spring sale: everything -30%", text(movie, R.id.vc__landing_link_textview));
        assertTrue(((ImageView) movie.findViewById(R.id.vc__thumbnail)).getDrawable() != null);
        assertTrue(((ImageView) movie.findViewById(R.id.vc__blurred_background)).getDrawable() != null);
        // The campaign has a thumbnail, so the call to action stays hidden; the store-link test
        // shows it when there is none.
        assertEquals(View.GONE, movie.findViewById(R.id.vc__call_to_action).getVisibility());
        // The worker fragment no longer holds a player once the video has completed.
        assertNull("released", PlayerWorkerFragment.getMediaPlayer(
                (PlayerWorkerFragment) movie.getFragmentManager().findFragmentByTag("player_worker_fragment")));

        // The validate request is waited for first, and then the requests are read once and every
        // later check runs on that snapshot.
        awaitRequest("GET /track/validate?transaction=tx-1");
        List<String> sent = requests();
        for (String ping : Arrays.asList("impression?campaign=SPRING&session=session-1", "start?campaign=SPRING&session=session-1",
                "play?campaign=SPRING", "guaranteed-midpoint?campaign=SPRING", "guaranteed-complete?campaign=SPRING",
                "complete?campaign=SPRING")) {
            // Counting rather than contains, so a tracker sent twice fails as surely as one never
            // sent.
            assertEquals(ping, 1, sent.stream().filter(r -> r.equals("GET /track/" + ping)).count());
        }
        // For percent 24 a progress ping is expected, for 25, 50 and 75 none, and for 100 one,
        // because 100 % 25 is 0 but percent == 100 holds.
        for (int percent = 1; percent <= 100; percent++) {   // each percent of the guaranteed part but the quartiles
            assertEquals(percent % 25 != 0 || percent == 100, sent.contains("GET /track/guaranteed-progress?percent=" + percent));
        }
        assertTrue(sent.contains("POST /landing-view {\"type\":\"VIEWLANDING\",\"id\":\"\\/report\"}"));
        // Only the availability so far: no result is heard while the end card is still up.
        assertEquals(Arrays.asList("available level-end"), heard);

        // Captured before the screen is destroyed, so its visibility can still be read afterwards.
        View wayBack = movie.findViewById(R.id.vc__landing_top_imageview);
        movie.findViewById(R.id.vc__landing_top).performClick();   // back to the game before the way back shows
        shown.pause().stop().destroy();
        // If a delayed show of the way back were still queued after destroy, these 5 s would run
        // it and the view would turn visible.
        advance(5000);
        assertEquals("nothing left behind", View.INVISIBLE, wayBack.getVisibility());
    }

    @Test
    public void theEndCardOpensItsLinkInTheWebViewWithItsActionsThenBackEndsWithOk() throws Exception {
        request("level-end");
        media("spring-sale_720p.mp4", 12000, false);
        Activity movie = play("level-end");
        // 13000 ms is past the 12000 ms of media, so the screen is on its end card.
        advance(13000);
        back(movie);   // Back waits for the way back to the game (autoCloseDelay 5 s)
        assertFalse(movie.isFinishing());

        movie.findViewById(R.id.vc__thumbnail).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The redirect link arrives with the placement, campaign and orientation added as query
        // parameters.
        assertEquals("https://shop.example/spring-sale?placement=level-end&campaign=SPRING&orientation=Portrait",
                opened.getStringExtra("urlWebview"));
        // Built from the intent the thumbnail started, so the web screen reads the same extras.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, opened).setup();
        WebView webView = web.get().findViewById(R.id.vc__webview);
        assertEquals(opened.getStringExtra("urlWebview"), shadowOf(webView).getLastLoadedUrl());
        assertTrue(web.get().findViewById(R.id.vc__action_menu).performClick());
        // The action menu opens a popup whose content is a ListView of menu items, which titles
        // and choose read.
        ListView actions = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("Call the shop", "Share", "Open in browser"), titles(actions));
        choose(actions, "Open in browser");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(shadowOf(webView).getLastLoadedUrl(), browser.getDataString());
        choose(actions, "Share");
        // Share starts a chooser, and the send intent with the page URL is carried inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shadowOf(webView).getLastLoadedUrl(), share.getStringExtra(Intent.EXTRA_TEXT));
        // No activity resolves a tel: link in this environment, so nothing starts and the failure
        // is reported instead, as the last assertion of this test checks.
        choose(actions, "Call the shop");   // no app for tel: here
        assertNull(shadowOf(app).getNextStartedActivity());
        Toolbar toolbar = web.get().findViewById(R.id.vc__toolbar);
        // Every ImageButton among the toolbar's children is clicked, which covers the navigation
        // arrow.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {   // the back arrow
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(web.get().isFinishing());

        // Waits out the 5 s before Back may close the screen.
        advance(5000);
        back(movie);
        assertTrue(movie.isFinishing());
        // The result, OK here, reaches the game only once the screen is closed with Back.
        assertEquals(Arrays.asList("available level-end", "result level-end OK"), heard);
        awaitRequest("GET /track/back-to-game?campaign=SPRING");
        List<String> sent = requests();
        assertTrue(sent.contains("GET /track/click-thumbnail?campaign=SPRING"));
        assertTrue(sent.contains("GET /track/webview-actions?campaign=SPRING"));
        assertTrue(sent.contains("GET /track/webview-browser?campaign=SPRING"));
        assertTrue(sent.contains("POST /report {\"type\":\"ERROR\",\"category\":\"Error\",\"tag\":\"demo-game\",\"code\":"
                + "\"2508 : URL not supported\",\"details\":\"WebViewActivity - tel:0123456789 - Campaign spring-sale (Spring sale, placement level-end, "
                + "spring-sale_720p.mp4)\",\"id\":\"token-1\"}"));
    }

    @Test
    public void storeLinksOpenTheStoreAndExternalLinksTheBrowser() throws Exception {
        // A browser is registered only for the external https link, so the store link has no
        // browser match.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://shop.example/external")).addCategory(Intent.CATEGORY_BROWSABLE), browser);
        // Each row holds the campaign id, its redirect URL and the data the opened intent must
        // carry: the market: link is expected in its https form, and the https link unchanged.
        String[][] links = {{"store", "market://details?id=com.example.shop", "https://play.google.com/store/apps/details?id=com.example.shop"},
                {"browser", "https://shop.example/external", "https://shop.example/external"}};
        for (String[] link : links) {
            // A one-second campaign with autoLanding and an external redirect, and no thumbnail,
            // built from JSON without a server request.
            Campaign campaign = new Campaign(new JSONObject().put("campaignId", link[0]).put("videoUrl", "/v").put("duration", 1)
                    .put("autoLanding", true).put("externalRedirect", true).put("redirectUrl", link[1]), "level-end");
            // The cached file must exist under the campaign's own file name for the screen to play
            // it.
            Files.write(video(campaign.getVideoFileName()).toPath(), new byte[1]);
            media(campaign.getVideoFileName(), 1000, false);
            // Built by hand with the extras MovieActivity reads, without going through
            // playAdForPlacement.
            Intent intent = new Intent(app, MovieActivity.class).putExtra("placementWithZone", new Placement("level-end", null))
                    .putExtra("campaign", campaign).putExtra("settings", settings());
            Activity movie = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
            // 1500 ms is past the 1000 ms of media, so autoLanding has moved the screen to its end
            // card.
            advance(1500);
            movie.findViewById(R.id.vc__call_to_action).performClick();   // no thumbnail: the call to action shows
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(link[2], opened.getDataString());
        }
    }

    @Test
    public void aPlayerErrorIsReportedDeletesTheCampaignAndEndsWithError() throws Exception {
        // false schedules an error during playback; true makes the player fail as it opens the
        // file.
        for (boolean unreadable : new boolean[]{false, true}) {   // an error while playing, then a file it cannot open
            heard.clear();
            request("game-over");
            if (unreadable) {
                // The exception is tied to the exact path, so only opening this file throws.
                ShadowMediaPlayer.addException(DataSource.toDataSource(video("damaged_720p.mp4").getPath()), new IOException("unreadable"));
            } else {
                media("damaged_720p.mp4", 15000, true);
            }
            Activity movie = play("game-over");
            // Enough for the error scheduled 1 ms into playback.
            advance(100);
            assertTrue(movie.isFinishing());
            assertFalse(BridaNo.getInstance().videoIsAvailableForPlacement("game-over"));
            // A campaign whose player failed is removed along with its cached video.
            assertFalse(video("damaged_720p.mp4").exists());
            assertEquals(Arrays.asList("available game-over"), heard);
            // The ERROR result is held back until the game's onStart, not sent while the screen
            // closes.
            BridaNo.getInstance().onStart();   // the game is back
            assertEquals(Arrays.asList("available game-over", "result game-over ERROR"), heard);
        }
        heard.clear();   // and a screen without its campaign
        // An intent carrying placement and settings but no campaign.
        Intent noCampaign = new Intent(app, MovieActivity.class).putExtra("placementWithZone", new Placement("game-over", null))
                .putExtra("settings", settings());
        assertTrue(Robolectric.buildActivity(MovieActivity.class, noCampaign).setup().get().isFinishing());
        BridaNo.getInstance().onStart();
        assertEquals(Arrays.asList("result game-over ERROR"), heard);
        // The three failing screens are expected to post three errors and one crash report in all.
        await(() -> requests().stream().filter(r -> r.startsWith("POST /error")).count() == 3
                && requests().stream().anyMatch(r -> r.startsWith("POST /report {\"type\":\"CRASH\"")));
        assertTrue(requests().contains("POST /error {\"type\":\"ERROR\",\"category\":\"Error\",\"code\":\"1505 : Player error\","
                + "\"details\":\"PlayerFragment - Demo Game - robolectric - 35 - damaged - damaged_720p.mp4\",\"id\":\"\\/report\"}"));
        // One error tracker for each of the two damaged-campaign runs.
        assertEquals(2, requests().stream().filter(r -> r.equals("GET /track/error?campaign=DAMAGED")).count());
    }

    @Test
    public void fullScreenPlayerPlaysTheUrlItIsGivenAndFinishesWithoutOne() {
        String url = server.url() + "/media/spring-sale720p.mp4";
        Activity player = Robolectric.buildActivity(FullScreenPlayerActivity.class,
                new Intent(app, FullScreenPlayerActivity.class).putExtra("urlOfcampaignToPlay", url)).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vc__fullscreen_player_video_view));
        assertEquals(url, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(player.isFinishing());
        // Without that extra the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(FullScreenPlayerActivity.class).setup().get().isFinishing());
    }

    private void request(String placementId) throws InterruptedException {
        // The answer comes back through the callback, so the helper waits for the matching
        // "available" line; await gives up silently after 5 s, leaving later assertions to fail.
        BridaNo.getInstance().requestAdForPlacement(placementId, callBack);
        await(() -> heard.contains("available " + placementId));
    }

    private Activity play(String placementId) {
        // A zero argument, and the started intent is read from the shadow application instead of a
        // real launch.
        BridaNo.getInstance().playAdForPlacement(game, placementId, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MovieActivity.class.getName(), intent.getComponent().getClassName());
        shown = Robolectric.buildActivity(MovieActivity.class, intent).setup();
        // Runs what the screen posted during setup, so the player is created and started before
        // the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return shown.get();
    }

    private File video(String name) {
        // The directory the SDK caches videos in, as the core tests check.
        return new File(app.getDir("vc_videos", Context.MODE_PRIVATE), name);
    }

    /** What the cached video holds for Robolectric's MediaPlayer: its duration, or an error as it starts. */
    private void media(String name, int durationMs, boolean error) {
        // Zero preparation delay, so only the looper advances move playback.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        if (error) {
            // The error fires 1 ms into playback, with the unknown-error and malformed-media
            // codes.
            info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        }
        // Keyed by the exact path of the cached file, which must match the data source the
        // screen's player is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video(name).getPath()), info);
    }

    private static AppSettings settings() throws Exception {
        // Read relative to the working directory, so tests must run from the project root.
        String json = new String(Files.readAllBytes(Paths.get("example/bridano/settings.json")), "UTF-8");
        return new AppSettings(new JSONObject(json).getJSONObject("settings"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger put down and lifted at the middle of the view, through the window. */
    private static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Coordinates are window-relative at the view's centre: a 200 x 50 view placed at (0,
            // 100) is touched at (100, 125).
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Back key, pressed and released. */
    private static void back(Activity activity) {
        // Both the press and the release are sent, since an Activity acts on Back when a press it
        // tracked is released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a menu item, and its title is what the test matches.
            titles.add(String.valueOf(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle()));
        }
        return titles;
    }

    private static void choose(ListView list, String title) {
        // Looks the row up by title, so the test does not depend on the menu's order.
        int position = titles(list).indexOf(title);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        // Runs every main-looper task due within the window, in time order, moving the clock by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<String> requests() {
        List<String> lines = new ArrayList<>();
        for (StandInServer.Request request : server.requests()) {
            // Each request as its method, path and query, followed by the body for POSTs.
            lines.add(request.toString());
        }
        return lines;
    }

    private void awaitRequest(String request) throws InterruptedException {
        await(() -> requests().contains(request));
    }

    /** Lets the SDK's threads and the main looper run until done (5 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s, and it returns without failing if the condition
        // never holds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
