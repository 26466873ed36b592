/*
 * Plays VAST interstitial and rewarded ads end to end. A local server in a temp folder serves the
 * media, the end card image and wrapped VAST, and records tracking beacons under /b/ and analytics
 * events under /events. vast and wrapper build VAST XML whose beacon URLs point at that server.
 * load wraps the XML in a bid payload, and show waits for loaded, shows the ad and builds
 * VastActivity from the recorded Intent. runFor and runUntil move the looper clock in 100 ms steps
 * with short real sleeps, while await polls for results on the server side.
 */
package io.voodoo.adn.sdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import example.ActivityDisplay
import example.VideoEngine
import example.WebViewEngine
import io.voodoo.adn.R
import io.voodoo.adn.sdk.open.AdnAd
import io.voodoo.adn.sdk.open.AdnAdError
import io.voodoo.adn.sdk.open.AdnAdRequest
import io.voodoo.adn.sdk.open.AdnFullscreenAd
import io.voodoo.adn.sdk.open.AdnFullscreenAdListener
import io.voodoo.adn.sdk.open.AdnInitializationCallback
import io.voodoo.adn.sdk.open.AdnMediationType
import io.voodoo.adn.sdk.open.AdnSdk
import io.voodoo.adn.xenoss.internal.staticad.StaticWebView
import io.voodoo.adn.xenoss.internal.ui.AdImageView
import io.voodoo.adn.xenoss.internal.vast.VastActivity
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.StandInServer

/**
 * VAST interstitial and rewarded ads through the public API. The stand-in server serves the VAST's media, end card
 * and wrapper and records the beacons; a real ExoPlayer plays the example's 6 s H.264 MP4 ([VideoEngine] is the
 * device's decoder and surface), in the looper clock's time.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebViewEngine::class, ActivityDisplay::class, VideoEngine::class])
class VastAdTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Files copied or written into this folder can be fetched under url.
     */
    private val folder = Files.createTempDirectory("vast")
    private val server = StandInServer(folder)
    private val url = server.url()
    private val calls = mutableListOf<String>()
    /**
     * Every VastActivity built is kept here so stop can tear down the ones not yet destroyed.
     */
    private val screens = mutableListOf<ActivityController<VastActivity>>()

    @Before
    fun initialize() {
        newSdk()
        WebViewEngine.reset()
        VideoEngine.install()
        // The paths are relative, so the tests must run from the directory that holds example/.
        Files.copy(Paths.get("example/adn/vast/ad.mp4"), folder.resolve("ad.mp4"))
        Files.copy(Paths.get("example/adn/vast/end-card.png"), folder.resolve("end-card.png"))
        System.setProperty("adn.events.url", "$url/events")
        AdnSdk.initialize(activity, AdnMediationType.NONE, object : AdnInitializationCallback {
            override fun onInitializationComplete(success: Boolean) = assertTrue(success)
        })
    }

    @After
    fun stop() {
        // Screens that are already destroyed are left alone; the others go through pause, stop and
        // destroy.
        screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        server.close()
        newSdk()
    }

    @Test
    fun load_downloadsTheMediaFileOnce_aSecondAdUsesTheCache() {
        // Both loads use the same media URL. A single /ad.mp4 request across the two shows the
        // second load used the cached file.
        load(rewarded = false, adm = vast())
        await { calls.takeIf { it.size == 1 } }
        load(rewarded = false, adm = vast())
        await { calls.takeIf { it.size == 2 } }
        assertEquals(listOf("loaded", "loaded"), calls)
        assertEquals(listOf("/ad.mp4"), server.requests().map { it.path }.filter { it.endsWith(".mp4") })
    }

    @Test
    fun loadErrors_failTheLoad_andFireTheErrorBeaconWithTheirCode() {
        // missing media file → 401, media type video/x-flv → 403, wrapper pointing at a missing
        // file → 301.
        val errors = mapOf(
            vast(media = "missing.mp4") to "401",
            vast().replace("video/mp4", "video/x-flv") to "403",
            wrapper("$url/missing.xml") to "301",
        )
        errors.keys.forEach { load(rewarded = false, adm = it) }
        // All four loads fail with INTERNAL_ERROR, but only the three parseable ones fire an error
        // beacon, since broken XML yields no Error URL.
        load(rewarded = false, adm = "<VAST><Ad><InLine>") // broken XML: no beacon known
        await { calls.takeIf { it.size == 4 } }
        assertEquals(List(4) { "failed INTERNAL_ERROR" }, calls)
        await { beacons().filter { it.startsWith("/b/error") }.takeIf { it.size == 3 } }
        // The codes are compared as sets, so the order in which the three failures finish does not
        // matter.
        assertEquals(errors.values.toSet(), beacons().filter { it.startsWith("/b/error") }.map { it.substringAfter("code=") }.toSet())
    }

    @Test
    fun interstitial_playsTheLinear_skipAfterItsDelay_thenTheEndCardClosesAfterItsCountdown() {
        val screen = show(rewarded = false, adm = vast())
        val vast = screen.get()
        val linear = vast.findViewById<View>(R.id.xenoss__vastLinearRenderer)
        val skip = linear.findViewById<View>(R.id.xenoss__countdownClickZone)
        runUntil { "impression" in calls } // the first frame is on screen
        assertTrue(linear.isShown && !skip.isClickable)
        runUntil { skip.isClickable } // 1 s skip delay
        screen.pause() // the video pauses and resumes with the screen
        runFor(1)
        screen.resume()
        runFor(1)
        // The skip comes a couple of seconds into the 6 s video, so no complete beacon fires and
        // the skip beacon's playhead is under 10 s.
        skip.performClick()
        runFor(1)
        // One second after the skip, the linear view is hidden and the companion end card is
        // shown.
        assertFalse(linear.isShown)
        val companion = vast.findViewById<View>(R.id.xenoss__vastCompanionRenderer)
        assertTrue(companion.isShown)
        // A companion with an image StaticResource renders as AdImageView.
        assertTrue(vast.findViewById<FrameLayout>(R.id.xenoss__companionContentLayout).getChildAt(0) is AdImageView)
        val close = companion.findViewById<View>(R.id.xenoss__countdownClickZone)
        // Three seconds into the end card, the close button is still locked; it unlocks at 4 s.
        runFor(3)
        assertFalse(close.isClickable) // 4 s close delay
        runFor(1)
        assertTrue(close.isClickable)
        close.performClick()
        idle()
        assertTrue(vast.isFinishing)
        assertEquals(listOf("loaded", "shown", "impression", "closed"), calls)
        await { beacons().takeIf { "/b/creativeView" in it } }
        // once each, no complete; the first quartile may have come before the skip
        assertEquals(listOf("/b/creativeView", "/b/impression", "/b/pause", "/b/resume", "/b/skip", "/b/start"),
            beacons().map { it.substringBefore("?") }.filter { it !in QUARTILES }.sorted())
        // at= carries [CONTENTPLAYHEAD] as HH:MM:SS.mmm, with %3A as the URL-encoded colon.
        val skipAt = beacons().first { it.startsWith("/b/skip") }.substringAfter("at=")
        assertTrue(skipAt, skipAt.matches(Regex("00%3A00%3A0\\d\\.\\d{3}"))) // [CONTENTPLAYHEAD]
        // Waits until exactly four events have arrived, then compares their names in order.
        val events = await { events().map { it.getString("name") }.takeIf { it.size == 4 } }
        assertEquals(listOf("loaded", "shown", "transition", "close").map { "fullscreen_ad_$it" }, events)
    }

    @Test
    fun rewarded_throughAWrapper_playsToTheEnd_firingEachQuartileOnce_thenRewards() {
        // The wrapper's VASTAdTagURI points at this file, which the server serves.
        Files.write(folder.resolve("inline.xml"), vast().toByteArray())
        show(rewarded = true, adm = wrapper("$url/inline.xml"))
        // The reward comes only after the whole video has played.
        runUntil { "rewarded" in calls }
        assertEquals(listOf("loaded", "shown", "impression", "rewarded"), calls)
        await { beacons().takeIf { "/b/creativeView" in it } }
        // the wrapper's beacons with the inline's, each once; no pause at the start nor at the end
        assertEquals(listOf("/b/complete", "/b/creativeView", "/b/firstQuartile", "/b/impression", "/b/midpoint", "/b/start",
            "/b/thirdQuartile", "/b/wrapper-impression", "/b/wrapper-start"), beacons().map { it.substringBefore("?") }.sorted())
    }

    @Test
    fun clicksAndMute_openTheLinks_fireTheirBeacons_andAreClicks() {
        val vast = show(rewarded = false, adm = vast()).get()
        runUntil { "impression" in calls }
        // Two clicks mute and then unmute, each firing its own beacon.
        vast.findViewById<View>(R.id.xenoss__linearMuteButton).performClick()
        vast.findViewById<View>(R.id.xenoss__linearMuteButton).performClick()
        // The click-through opens the store link and counts as the first click.
        vast.findViewById<View>(R.id.xenoss__linearClickThroughView).performClick()
        idle()
        assertEquals("https://example.com/store", shadowOf(activity).nextStartedActivity.dataString)
        runUntil { vast.findViewById<View>(R.id.xenoss__vastCompanionRenderer).isShown }
        // Clicking the end card image opens CompanionClickThrough and counts as the second click.
        vast.findViewById<FrameLayout>(R.id.xenoss__companionContentLayout).getChildAt(0).performClick()
        idle()
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/sale", link.action to link.dataString)
        assertEquals(listOf("loaded", "shown", "impression", "clicked", "clicked"), calls)
        await { beacons().takeIf { "/b/companionClick" in it } }
        assertTrue(beacons().map { it.substringBefore("?") }.containsAll(listOf("/b/mute", "/b/unmute", "/b/click")))
        val clicks = await { events().filter { it.getString("name") == "fullscreen_ad_click" }.takeIf { it.size == 2 } }
        // The two click events are told apart by asset_type: MAIN for the video and COMPANION for
        // the end card.
        assertEquals(listOf("MAIN", "COMPANION"), clicks.map { it.getString("asset_type") })
    }

    @Test
    fun undecodableMedia_isALinearShowError_withTheErrorBeacon_thenTheEndCard() {
        // These 64 bytes are not a playable MP4.
        Files.write(folder.resolve("broken.mp4"), ByteArray(64) { it.toByte() })
        val vast = show(rewarded = false, adm = vast(media = "broken.mp4")).get()
        runUntil { vast.findViewById<View>(R.id.xenoss__vastCompanionRenderer).isShown }
        // No impression fires because the linear never showed a frame; the ad moves straight to
        // the end card.
        assertEquals(listOf("loaded", "shown"), calls)
        // The decode failure fires the error beacon with code 405 and posts a show error event for
        // MAIN.
        await { beacons().takeIf { "/b/error?code=405" in it } }
        val error = await { events().firstOrNull { it.getString("name") == "fullscreen_ad_show_error" } }
        assertEquals("MAIN", error.getString("asset_type"))
    }

    @Test
    fun htmlEndCards_showInAWebView_whoseLinksAreClicks_orAsInlineMraid() {
        // An HTMLResource end card without mraid.js, whose CompanionClickThrough matches the link
        // in the page.
        val html = """<Companion><HTMLResource><![CDATA[<a href="https://example.com/sale">Sale</a>]]></HTMLResource>
            <CompanionClickThrough>https://example.com/sale</CompanionClickThrough></Companion>"""
        val vast = show(rewarded = false, adm = vast(companion = html)).get()
        runUntil { vast.findViewById<View>(R.id.xenoss__vastCompanionRenderer).isShown }
        val page = vast.findViewById<FrameLayout>(R.id.xenoss__companionContentLayout).getChildAt(0) as StaticWebView
        assertTrue("Sale</a>" in shadowOf(page).lastLoadDataWithBaseURL.data)
        // shouldOverrideUrlLoading returns true for the link, so the WebView does not navigate and
        // the ad reports a click.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://example.com/sale".let(::request)))
        idle()
        assertEquals(listOf("loaded", "shown", "impression", "clicked"), calls)

        // A page that loads mraid.js goes into a WebView that is not a StaticWebView, with the
        // page body placed last.
        val mraid = """<Companion><HTMLResource><![CDATA[<script src="mraid.js"></script>End card]]></HTMLResource></Companion>"""
        val inline = show(rewarded = false, adm = vast(companion = mraid)).get()
        runUntil { inline.findViewById<View>(R.id.xenoss__vastCompanionRenderer).isShown }
        val mraidPage = inline.findViewById<FrameLayout>(R.id.xenoss__companionContentLayout).getChildAt(0) as WebView
        assertFalse(mraidPage is StaticWebView)
        assertTrue(shadowOf(mraidPage).lastLoadDataWithBaseURL.data.endsWith("End card"))
    }

    /**
     * A minimal WebResourceRequest for a main-frame GET of link made with a user gesture.
     */
    private fun request(link: String) = object : android.webkit.WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * The URL placeholder in the companion becomes the server url. Each quartile path loses its
     * first 3 characters to form the event name: "/b/midpoint" gives "midpoint". Every Tracking
     * URL carries [CONTENTPLAYHEAD] in at=.
     */
    private fun vast(media: String = "ad.mp4", companion: String = IMAGE_COMPANION) = """<VAST version="4.0"><Ad><InLine>
        <Impression>$url/b/impression</Impression><Error>$url/b/error?code=[ERRORCODE]</Error>
        <Creatives><Creative><Linear><TrackingEvents>
        ${(listOf("start", "complete", "pause", "resume", "mute", "unmute", "skip") + QUARTILES.map { it.substring(3) })
            .joinToString("") { "<Tracking event=\"$it\">$url/b/$it?at=[CONTENTPLAYHEAD]</Tracking>" }}
        </TrackingEvents><VideoClicks><ClickThrough>https://example.com/store</ClickThrough>
        <ClickTracking>$url/b/click</ClickTracking></VideoClicks>
        <MediaFiles><MediaFile delivery="progressive" type="video/mp4">$url/$media</MediaFile></MediaFiles></Linear></Creative>
        <Creative><CompanionAds>${companion.replace("URL", url)}</CompanionAds></Creative></Creatives></InLine></Ad></VAST>"""

    /**
     * The wrapper's beacons are named wrapper-impression and wrapper-start so they can be told
     * apart from the inline's.
     */
    private fun wrapper(tag: String) = """<VAST version="4.0"><Ad><Wrapper><VASTAdTagURI>$tag</VASTAdTagURI>
        <Impression>$url/b/wrapper-impression</Impression><Error>$url/b/error?code=[ERRORCODE]</Error>
        <Creatives><Creative><Linear><TrackingEvents><Tracking event="start">$url/b/wrapper-start</Tracking>
        </TrackingEvents></Linear></Creative></Creatives></Wrapper></Ad></VAST>"""

    private fun load(rewarded: Boolean, adm: String): AdnFullscreenAd {
        val listener = recordingListener(calls)
        val ad = if (rewarded) AdnSdk.getRewardedAdInstance(activity, listener) else AdnSdk.getInterstitialAdInstance(activity, listener)
        // Skip delay key "5" is 1 s and close delay key "6" is 4 s; these are the delays the
        // interstitial test waits out.
        val payload = JSONObject().put("adm", adm).put("creative_type", "VAST").put("bid_id", "vast")
            .put("layout_config", JSONObject("""{"skip_button": {"delay": "5"}, "close_button": {"delay": "6"}}"""))
        ad.load(AdnAdRequest.bidRequest("placement", payload.toString()))
        return ad
    }

    /** Loads, shows, and starts the VastActivity the show asked for. */
    private fun show(rewarded: Boolean, adm: String): ActivityController<VastActivity> {
        // calls is cleared so each show's callbacks are compared on their own, because one test
        // shows two ads.
        calls.clear()
        val ad = load(rewarded, adm)
        await { calls.takeIf { "loaded" in it } }
        ad.show()
        // Idling before the Intent is read lets whatever the show posted to the looper run.
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VastActivity::class.java.name, intent.component?.className)
        // Kept in screens for teardown in stop.
        return Robolectric.buildActivity(VastActivity::class.java, intent).setup().also { screens += it; idle() }
    }

    /**
     * The paths include the query, so callers cut at ? to compare beacon names.
     */
    private fun beacons() = server.requests().map { it.path }.filter { it.startsWith("/b/") }

    /**
     * Reads only what has arrived so far; callers that need more wrap it in await.
     */
    private fun events(): List<JSONObject> = server.requests().filter { it.path == "/events" }
        .flatMap { request -> JSONArray(request.body).let { a -> List(a.length()) { a.getJSONObject(it) } } }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The clock moves on in 100 ms steps, each with a moment for the player's threads. */
    private fun runFor(seconds: Int) = repeat(seconds * 10) { step() }

    /**
     * Looper time moves 100 ms, then real time 10 ms for the player's threads, so one second of ad
     * time takes ten steps.
     */
    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }

    /**
     * Steps until done holds and fails after 20 s of real time. done is checked before each step,
     * so a condition that already holds takes no step.
     */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            step()
        }
    }

    private companion object {
        /**
         * The quartile beacon paths; vast strips the /b/ prefix to get the tracking event names.
         */
        val QUARTILES = listOf("/b/firstQuartile", "/b/midpoint", "/b/thirdQuartile")
        /**
         * The URL placeholders are replaced with the server url in vast.
         */
        const val IMAGE_COMPANION = """<Companion width="320" height="480">
            <StaticResource creativeType="image/png">URL/end-card.png</StaticResource>
            <TrackingEvents><Tracking event="creativeView">URL/b/creativeView</Tracking></TrackingEvents>
            <CompanionClickThrough>https://example.com/sale</CompanionClickThrough>
            <CompanionClickTracking>URL/b/companionClick</CompanionClickTracking></Companion>"""
    }
}
