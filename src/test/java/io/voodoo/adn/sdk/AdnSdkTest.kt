/*
 * Exercises AdnSdk's public calls under Robolectric: initialization and its listeners, bid tokens,
 * load failures, and the error events posted to an events URL. The top-level helpers are shared
 * with the MRAID and VAST tests in this package. newSdk clears SdkManager's initialized flag by
 * reflection, await pumps the main looper until a value appears, and recordingListener turns each
 * callback into a string. Each test starts with newSdk and calls initialize before anything that
 * needs it. Bid tokens come back as Base64-encoded JSON, and load errors reach the listener while
 * await pumps the looper.
 */
package io.voodoo.adn.sdk

import android.app.Activity
import android.os.Build
import android.os.Looper
import android.util.Base64
import io.voodoo.adn.sdk.internal.service.manager.SdkManager
import io.voodoo.adn.sdk.open.AdnAd
import io.voodoo.adn.sdk.open.AdnAdError
import io.voodoo.adn.sdk.open.AdnAdPlacement
import io.voodoo.adn.sdk.open.AdnAdRequest
import io.voodoo.adn.sdk.open.AdnBidTokenCallback
import io.voodoo.adn.sdk.open.AdnFullscreenAdListener
import io.voodoo.adn.sdk.open.AdnInitializationCallback
import io.voodoo.adn.sdk.open.AdnMediationType
import io.voodoo.adn.sdk.open.AdnSdk
import io.voodoo.adn.sdk.open.OnSdkInitializedListener
import java.nio.file.Files
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** SdkManager is a process-wide object: each test starts before initialize. */
internal fun newSdk() {
    // Only the AtomicBoolean behind isInitialized is set back to false; nothing else in SdkManager
    // is touched.
    SdkManager::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }
        .let { (it.get(SdkManager) as AtomicBoolean).set(false) }
}

/** Runs the main looper (callbacks, Play services answers; background work goes on) until [value] gives something. */
internal fun <T> await(value: () -> T?): T {
    // The 20 s deadline is wall-clock time, not looper time, so background threads keep running
    // between polls.
    val deadline = System.currentTimeMillis() + 20_000
    while (true) {
        // Idling first lets main-thread callbacks queued by background work run before value is
        // read; on a null result the loop sleeps 20 ms and tries again.
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        // Fails with "timed out" instead of hanging when value stays null.
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(20)
    }
}

/** A listener that writes down each callback, as the MRAID and VAST tests compare them. */
internal fun recordingListener(calls: MutableList<String>) = object : AdnFullscreenAdListener {
    override fun onAdLoaded(ad: AdnAd) { calls += "loaded" }
    override fun onAdShown(ad: AdnAd) { calls += "shown" }
    override fun onAdImpression(ad: AdnAd) { calls += "impression" }
    // Builds strings such as "failed TIMEOUT", which the MRAID and VAST tests compare against.
    override fun onAdLoadFailed(ad: AdnAd, errorCode: AdnAdError) { calls += "failed $errorCode" }
    override fun onAdShowFailed(ad: AdnAd, errorCode: AdnAdError) { calls += "show failed $errorCode" }
    override fun onAdClicked(ad: AdnAd) { calls += "clicked" }
    override fun onAdExpired(ad: AdnAd) { calls += "expired" }
    override fun onAdClosed(ad: AdnAd) { calls += "closed" }
    override fun onAdRewarded(ad: AdnAd) { calls += "rewarded" }
}

/** The public API as a game calls it (one test per job), and the rules those jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class AdnSdkTest {
    /**
     * JUnit creates a new test-class instance for each test, so each test gets its own activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun notInitialized() = newSdk()

    @Test
    fun initialize_answersTrueAndCallsInitListeners() {
        val calls = mutableListOf<String>()
        assertFalse(AdnSdk.isInitialized())
        AdnSdk.subscribeOnSdkInitialized(initListener { calls += "before" })
        assertEquals(emptyList<String>(), calls)

        // The callback must have run by the time initialize returns, because calls is checked
        // without pumping the looper.
        AdnSdk.initialize(activity, AdnMediationType.MAX_ADS, initCallback { calls += "initialized $it" })
        // Subscribed after initialization, this listener is expected to run at once, so the
        // expected order is the init callback, then the earlier listener, then this one.
        AdnSdk.subscribeOnSdkInitialized(initListener { calls += "after" })

        assertEquals(listOf("initialized true", "before", "after"), calls)
        assertTrue(AdnSdk.isInitialized())
        assertEquals("2.3.3", AdnSdk.getVersion())
    }

    @Test
    fun bidToken_failsBeforeInitialize_thenHasDeviceFieldsOnlyWithConsentOfAnAdult() {
        var error: AdnAdError? = null
        // Before initialize, getBidToken reports SDK_NOT_INITIALIZED through onFailed before it
        // returns.
        AdnSdk.getBidToken(AdnAdPlacement.INTERSTITIAL, tokenCallback({ }, { error = it }))
        assertEquals(AdnAdError.SDK_NOT_INITIALIZED, error)

        AdnSdk.setTestMode(true) // set before initialize: kept
        // The extra params JSON ends up in the token only with consent: noConsent lacks level,
        // while consent has level 3.
        AdnSdk.setBidTokenExtraParams("""{"level": 3}""")
        AdnSdk.setHasUserConsent(false)
        AdnSdk.setIsAgeRestrictedUser(false)
        initialize()

        val noConsent = bidToken(AdnAdPlacement.INTERSTITIAL)
        assertFalse(noConsent.has("device_model"))
        assertFalse(noConsent.has("level"))
        assertEquals(1, noConsent.getInt("test_mode"))
        assertEquals("2.3.3", noConsent.getString("sdk_version"))

        AdnSdk.setHasUserConsent(true)
        val consent = bidToken(AdnAdPlacement.REWARDED)
        assertEquals(Build.MODEL, consent.getString("device_model"))
        assertEquals(3, consent.getInt("level"))
        assertTrue(consent.has("keyboard_lang") && consent.has("limit_ad_tracking") && consent.has("battery"))

        // Age restriction removes the device fields even though consent is still on.
        AdnSdk.setIsAgeRestrictedUser(true)
        val ageRestricted = bidToken(AdnAdPlacement.INTERSTITIAL)
        assertFalse(ageRestricted.has("device_model"))
        // one global index, one index per placement
        assertEquals(noConsent.getInt("global_token_index") + 2, ageRestricted.getInt("global_token_index"))
        assertEquals(noConsent.getInt("token_index") + 1, ageRestricted.getInt("token_index"))
    }

    @Test
    fun load_failsBeforeInitialize_andForEmptyOrBrokenPayloads() {
        assertEquals(AdnAdError.SDK_NOT_INITIALIZED, loadError(AdnAdPlacement.INTERSTITIAL, VALID_PAYLOAD))
        initialize()
        // Both an empty payload and one cut off in the middle of a string fail as BAD_REQUEST.
        assertEquals(AdnAdError.BAD_REQUEST, loadError(AdnAdPlacement.INTERSTITIAL, ""))
        assertEquals(AdnAdError.BAD_REQUEST, loadError(AdnAdPlacement.REWARDED, """{"adm": "<html>""""))
        // a valid payload reaches the VAST loader, which finds no ad in it
        assertEquals(AdnAdError.INTERNAL_ERROR, loadError(AdnAdPlacement.REWARDED, VALID_PAYLOAD))
    }

    @Test
    fun loadErrors_arePostedToTheEventEndpoint_withDeviceFieldsOnlyWithConsent() {
        // use closes the server even when an assertion fails.
        StandInServer(Files.createTempDirectory("events")).use { server ->
            System.setProperty("adn.events.url", server.url() + "/v1/events")
            AdnSdk.setHasUserConsent(false)
            AdnSdk.setIsAgeRestrictedUser(false)
            initialize()
            // other tests' loads use other placements: these events are this test's
            loadError(AdnAdPlacement.INTERSTITIAL, "not json")
            // event polls through await, so it also finds an event that is posted after loadError
            // has returned.
            val parseError = event(server, "Fullscreen", "PARSE_RESPONSE_ERROR")
            assertEquals("fullscreen_ad_load_error", parseError.getString("name"))
            assertEquals(activity.packageName, parseError.getString("bundle_id"))
            assertEquals("android", parseError.getString("platform"))
            // isNull passes whether device_model is absent or a JSON null.
            assertTrue(parseError.isNull("device_model"))

            AdnSdk.setHasUserConsent(true)
            loadError(AdnAdPlacement.INTERSTITIAL, VALID_PAYLOAD)
            val noAd = event(server, "Fullscreen", "VastNoAdError")
            // bid_id and bpeextra are copied from VALID_PAYLOAD into the event.
            assertEquals("b-7", noAd.getString("bid_id"))
            assertEquals("x", noAd.getString("bpeextra"))
            assertEquals(Build.MODEL, noAd.getString("device_model"))
            // Every request this test sent went to the events path by POST.
            assertTrue(server.requests().all { it.method == "POST" && it.path == "/v1/events" })
        }
    }

    /**
     * Expects initialize to report success before it returns, since success is read without
     * pumping the looper.
     */
    private fun initialize() {
        var success: Boolean? = null
        AdnSdk.initialize(activity, AdnMediationType.NONE, initCallback { success = it })
        assertEquals(true, success)
    }

    /**
     * Waits for onAcquired, then decodes the NO_WRAP Base64 token and parses it as JSON; a failure
     * throws AssertionError carrying the error.
     */
    private fun bidToken(placement: AdnAdPlacement): JSONObject {
        var token: String? = null
        AdnSdk.getBidToken(placement, tokenCallback({ token = it }, { throw AssertionError(it) }))
        return JSONObject(String(Base64.decode(await { token }, Base64.NO_WRAP)))
    }

    /**
     * onAdLoaded throws, so a payload that unexpectedly loads fails the test. REWARDED uses the
     * rewarded instance, and every other placement uses the interstitial one.
     */
    private fun loadError(placement: AdnAdPlacement, payload: String): AdnAdError {
        var error: AdnAdError? = null
        val listener = object : AdnFullscreenAdListener {
            override fun onAdLoadFailed(ad: AdnAd, errorCode: AdnAdError) { error = errorCode }
            override fun onAdLoaded(ad: AdnAd) = throw AssertionError("loaded")
            override fun onAdShown(ad: AdnAd) {}
            override fun onAdImpression(ad: AdnAd) {}
            override fun onAdShowFailed(ad: AdnAd, errorCode: AdnAdError) {}
            override fun onAdClicked(ad: AdnAd) {}
            override fun onAdExpired(ad: AdnAd) {}
            override fun onAdClosed(ad: AdnAd) {}
        }
        val ad = if (placement == AdnAdPlacement.REWARDED) AdnSdk.getRewardedAdInstance(activity, listener)
        else AdnSdk.getInterstitialAdInstance(activity, listener)
        ad.load(AdnAdRequest.bidRequest("placement", payload))
        return await { error }
    }

    private fun event(server: StandInServer, format: String, error: String): JSONObject = await {
        // Each request body is a JSON array of events. The arrays are flattened and the first
        // event with a matching format and error_desc is returned. optString gives "" for a
        // missing error_desc, and a null result keeps await polling.
        server.requests().flatMap { request -> JSONArray(request.body).let { a -> List(a.length()) { a.getJSONObject(it) } } }
            .firstOrNull { it.getString("format") == format && it.optString("error_desc") == error }
    }

    private fun initCallback(done: (Boolean) -> Unit) = object : AdnInitializationCallback {
        override fun onInitializationComplete(success: Boolean) = done(success)
    }

    private fun initListener(done: () -> Unit) = object : OnSdkInitializedListener {
        override fun onComplete() = done()
    }

    private fun tokenCallback(acquired: (String) -> Unit, failed: (AdnAdError) -> Unit) = object : AdnBidTokenCallback {
        override fun onAcquired(bidToken: String) = acquired(bidToken)
        override fun onFailed(error: AdnAdError) = failed(error)
    }

    private companion object {
        /**
         * The event test reads bid_id b-7 and bpeextra x back from the posted event.
         */
        const val VALID_PAYLOAD = """{"adm": "<VAST/>", "creative_type": "VAST", "bid_id": "b-7", "bpeextra": "x"}"""
    }
}
