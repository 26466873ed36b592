/*
 * Drives MRAID interstitial and rewarded ads from load to close through AdnSdk, with the
 * WebViewEngine and ActivityDisplay shadows in place of the device's WebView and display. Each
 * test initializes a fresh SDK that posts events to a local server. It loads a payload carrying
 * ADM with a background colour and close delay, and records the listener callbacks in calls. show
 * loads, waits for loaded, calls show and builds MraidActivity from the Intent the SDK started.
 * page makes mraid.js calls on the last loaded WebView, and events polls the server for one bid's
 * events.
 */
package io.voodoo.adn.sdk

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.widget.FrameLayout
import example.ActivityDisplay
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
import io.voodoo.adn.xenoss.internal.mraid.MraidActivity
import io.voodoo.adn.xenoss.internal.mraid.MraidActivityDataHolder
import java.nio.file.Files
import java.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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
 * MRAID interstitial and rewarded ads through the public API. The test plays the WebView engine ([WebViewEngine]):
 * pages finish loading, and the creative's mraid.js calls are made on the page's JavaScript interface.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebViewEngine::class, ActivityDisplay::class])
class MraidAdTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Each test instance gets its own server, which stop closes.
     */
    private val server = StandInServer(Files.createTempDirectory("events"))
    private val calls = mutableListOf<String>()

    @Before
    fun initialize() {
        newSdk()
        // loadsPages and lastLoaded are read on WebViewEngine itself rather than on an instance,
        // so their values outlive a test; the reset runs before anything loads.
        WebViewEngine.reset()
        // Set before initialize, so events go to this test's server at /events.
        System.setProperty("adn.events.url", server.url() + "/events")
        AdnSdk.initialize(activity, AdnMediationType.NONE, object : AdnInitializationCallback {
            override fun onInitializationComplete(success: Boolean) = assertTrue(success)
        })
    }

    @After
    fun stop() {
        MraidActivityDataHolder.weakController = null // one MRAID ad on screen at a time, process-wide
        server.close()
        newSdk()
    }

    @Test
    fun load_answersOnceThePageLoadedWithMraidJsAndMraidIsReady() {
        load(rewarded = false, bidId = "load")
        // Waits for the first callback; the list must then hold only loaded.
        await { calls.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("loaded"), calls)
        val page = shadowOf(WebViewEngine.lastLoaded())
        val html = page.lastLoadDataWithBaseURL.data
        // The SDK puts a script defining window.mraidbridge in front of ADM and loads the creative
        // right after the closing script tag.
        assertTrue(html.startsWith("<script>") && "window.mraidbridge = {" in html && html.endsWith("</script>$ADM"))
        // The last JavaScript run on the page is notifyReady.
        assertEquals("mraidbridge.notifyReady()", page.lastEvaluatedJavascript)
    }

    @Test
    fun load_timesOutWhenThePageNeverLoads() {
        // With page loads switched off the page never finishes, so only the timeout can end the
        // load.
        WebViewEngine.loadsPages = false
        load(rewarded = false, bidId = "timeout")
        await { WebViewEngine.lastLoaded() }
        // In looper time nothing is reported at 29 s and TIMEOUT arrives at 30 s, counted from
        // about when the WebView was given the page.
        idleFor(29)
        assertEquals(emptyList<String>(), calls)
        idleFor(1)
        assertEquals(listOf("failed TIMEOUT"), calls)
    }

    @Test
    fun show_opensMraidActivity_whoseCloseButtonCountsDownWhileOnScreen_thenCloses() {
        val screen = show(rewarded = false, bidId = "show")
        assertEquals(listOf("loaded", "shown", "impression"), calls)
        val mraid = screen.get()
        // The content layout's first child is the same WebView instance that loaded the ad, not a
        // new one.
        assertSame(WebViewEngine.lastLoaded(), mraid.findViewById<FrameLayout>(R.id.xenoss__mraidContentLayout).getChildAt(0))
        // background_color #FF102030 from the payload becomes the MRAID layout's background.
        assertEquals(0xFF102030.toInt(), (mraid.findViewById<View>(R.id.xenoss__mraidLayout).background as ColorDrawable).color)
        // Back is ignored: the activity does not start finishing.
        mraid.onBackPressed()
        assertFalse(mraid.isFinishing)

        val close = mraid.findViewById<View>(R.id.xenoss__countdownClickZone)
        idleFor(3) // the close delay is 4 s; a paused screen pauses it
        screen.pause()
        idleFor(10)
        screen.resume()
        // The 3 s before the pause plus the 1 s after resume make up the 4 s; the 10 s spent
        // paused did not count.
        assertFalse(close.isClickable)
        idleFor(1)
        assertTrue(close.isClickable)
        close.performClick()
        assertTrue(mraid.isFinishing)
        assertEquals(listOf("loaded", "shown", "impression", "closed"), calls)
    }

    @Test
    fun mraidActivity_startedWithoutAnAd_finishesAndGoesWithoutACrash() {
        // The activity is built without an Intent, so there is no ad for it. create alone must
        // already finish it, and destroy must not throw.
        val screen = Robolectric.buildActivity(MraidActivity::class.java).create()
        assertTrue(screen.get().isFinishing)
        screen.destroy()
    }

    @Test
    fun rewarded_creativeClose_rewardsThenCloses_andEachStepPostsItsEvent() {
        show(rewarded = true, bidId = "rewarded")
        // A close from the creative on a rewarded ad gives rewarded before closed and destroys the
        // WebView.
        page("close")
        assertTrue(shadowOf(WebViewEngine.lastLoaded()).wasDestroyCalled())
        assertEquals(listOf("loaded", "shown", "impression", "rewarded", "closed"), calls)
        // At least 4 events are awaited, and the comparison then requires exactly these 4 in
        // posting order.
        val events = events("rewarded", 4).map { it.getString("name") }
        assertEquals(listOf("loaded", "shown", "transition", "close").map { "fullscreen_ad_$it" }, events)
    }

    @Test
    fun creativeOpen_opensTheLinkAsAClick_andSetOrientationPropertiesPinsTheScreen() {
        val mraid = show(rewarded = false, bidId = "open").get()
        page("setOrientationProperties", "landscape")
        // landscape pins the requested orientation, and none keeps the last one instead of
        // unlocking it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mraid.requestedOrientation)
        page("setOrientationProperties", "none") // the orientation stays as it is
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mraid.requestedOrientation)

        // open starts an ACTION_VIEW Intent for the URL from the host activity and counts as a
        // click.
        page("open", "https://example.com/store")
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/store", link.action to link.dataString)
        assertEquals(listOf("loaded", "shown", "impression", "clicked"), calls)
        assertEquals("MRAID", events("open", 3).last().getString("asset_type"))
    }

    @Test
    fun webViewCrash_failsTheLoadBeforeShow_andIsAShowErrorAfter() {
        WebViewEngine.loadsPages = false
        load(rewarded = false, bidId = "crash")
        // The renderer crashes while loading, since loadsPages is off and the page never finished.
        crash(await { WebViewEngine.lastLoaded() })
        await { calls.takeIf { it.isNotEmpty() } }
        idleFor(30) // no timeout after the error
        assertEquals(listOf("failed INTERNAL_ERROR"), calls)

        WebViewEngine.loadsPages = true
        calls.clear()
        // Page loads are back on, and calls is cleared so the second ad's callbacks are compared
        // on their own.
        show(rewarded = false, bidId = "crash-shown")
        crash(WebViewEngine.lastLoaded())
        idle()
        // After show, a crash triggers no listener callback; it shows up only as a show error
        // event with asset_type MRAID.
        assertEquals(listOf("loaded", "shown", "impression"), calls)
        val error = events("crash-shown", 3).last()
        assertEquals("fullscreen_ad_show_error" to "MRAID", error.getString("name") to error.getString("asset_type"))
    }

    private fun load(rewarded: Boolean, bidId: String): AdnFullscreenAd {
        val listener = recordingListener(calls)
        val ad = if (rewarded) AdnSdk.getRewardedAdInstance(activity, listener) else AdnSdk.getInterstitialAdInstance(activity, listener)
        // close_button delay key "6" gives the 4 s countdown the show test measures, and
        // background_color sets the screen's colour.
        val payload = """{"adm": "$ADM", "creative_type": "MRAID", "bid_id": "$bidId",
            "layout_config": {"background_color": "#FF102030", "close_button": {"delay": "6"}}}"""
        ad.load(AdnAdRequest.bidRequest("placement", payload))
        return ad
    }

    /** Loads, shows, and starts the MraidActivity the show asked for. */
    private fun show(rewarded: Boolean, bidId: String): ActivityController<MraidActivity> {
        val ad = load(rewarded, bidId)
        await { calls.takeIf { "loaded" in it } }
        ad.show()
        // Robolectric records the Intent the SDK started from the host activity instead of
        // starting it, so the test builds MraidActivity from that Intent.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MraidActivity::class.java.name, intent.component?.className)
        // setup takes the activity through create, start, resume and visible; idle then runs what
        // the SDK posted to the main looper.
        return Robolectric.buildActivity(MraidActivity::class.java, intent).setup().also { idle() }
    }

    /** The page's script calls mraid.js, which calls the SDK's JavaScript interface. */
    private fun page(method: String, vararg args: String) {
        // The call must succeed; idle then runs what the SDK posted in response.
        assertTrue(WebViewEngine.call(WebViewEngine.lastLoaded(), method, *args))
        idle()
    }

    private fun crash(page: WebView) {
        // Reports a crashed renderer to the WebViewClient the SDK installed; didCrash true means
        // the renderer crashed rather than being killed by the system.
        shadowOf(page).webViewClient.onRenderProcessGone(page, object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        })
    }

    /** The events of this bid the server received, once there are [count]. */
    private fun events(bidId: String, count: Int): List<JSONObject> = await {
        // Flattens each request's JSON array of events and keeps those for this bid; a null result
        // until count is reached keeps await polling.
        server.requests().flatMap { request -> JSONArray(request.body).let { a -> List(a.length()) { a.getJSONObject(it) } } }
            .filter { it.optString("bid_id") == bidId }.takeIf { it.size >= count }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Moves the looper clock on by whole seconds and runs whatever falls due, so timeouts and
     * countdowns need no real waiting.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private companion object {
        // The body check after the injected script expects this exact creative.
        const val ADM = "<html><body><a href='#' onclick='mraid.open(this.title)' title='https://example.com/store'>Play</a></body></html>"
    }
}
