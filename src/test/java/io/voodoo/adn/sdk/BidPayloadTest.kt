/*
 * Tests how AdRepositoryImpl turns a bid payload string into AdData, and how
 * fullscreenRenderingOptions turns its layout_config into VAST, end card and playable end card
 * options. parse builds a repository with jsonParserInstance on every call and returns a
 * CallResult. The mapping test reads enum fields through their string keys and colours as ARGB
 * ints. The error test feeds payloads that must fail, and the options test checks each button's
 * settings plus the per-placement defaults used when there is no layout.
 */
package io.voodoo.adn.sdk

import io.voodoo.adn.sdk.internal.data.repository.AdRepositoryImpl
import io.voodoo.adn.sdk.internal.data.utils.CallResult
import io.voodoo.adn.sdk.internal.data.utils.jsonParserInstance
import io.voodoo.adn.sdk.internal.domain.model.AdButtonClickRatio
import io.voodoo.adn.sdk.internal.domain.model.AdButtonDelaySeconds
import io.voodoo.adn.sdk.internal.domain.model.AdButtonPosition
import io.voodoo.adn.sdk.internal.domain.model.AdButtonSize
import io.voodoo.adn.sdk.internal.domain.model.AdData
import io.voodoo.adn.sdk.internal.domain.model.CloseButtonType
import io.voodoo.adn.sdk.internal.service.ad.ui.fullscreenRenderingOptions
import io.voodoo.adn.sdk.open.AdnAdPlacement
import io.voodoo.adn.sdk.open.AdnAdRequest
import io.voodoo.adn.xenoss.CreativeType
import io.voodoo.adn.xenoss.internal.ui.CountdownRenderMode
import io.voodoo.adn.xenoss.internal.ui.ViewAlignment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bid payload as AdRepositoryImpl parses it, and the show options built from its layout config. */
@RunWith(RobolectricTestRunner::class)
class BidPayloadTest {
    /**
     * unknown_field must be ignored, since this payload still parses to Success. Values such as
     * "2" or "5" are string keys, each mapped to an enum constant.
     */
    private val payload = """{"adm": "<VAST/>", "creative_type": "VAST", "bid_id": "b", "bid_token": "t", "bpeextra": "e",
        "unknown_field": 1,
        "layout_config": {"background_color": "#80112233",
            "close_button": {"position": "2", "size": "0", "delay": "5", "type": "2", "clickable_ratio": "1"},
            "skip_button": {"enabled": false, "delay": "6"},
            "information_button": {"position": "1"},
            "learn_more_button": {"enabled": true, "position": "0", "text_color": "#FF00FF00"}}}"""

    private fun parse(json: String) = AdRepositoryImpl(jsonParserInstance()).requestAd(AdnAdRequest.bidRequest("p", json))

    @Test
    fun toAdData_mapsEnumFieldsByTheirKey_andColours() {
        // The cast fails the test if parsing returned an Error.
        val data = (parse(payload) as CallResult.Success<AdData>).data!!
        assertEquals(CreativeType.VAST, data.creativeType)
        assertEquals(listOf("<VAST/>", "b", "t", "e"), listOf(data.adm, data.bidId, data.bidToken, data.bpeExtra))
        val layout = data.layoutConfig
        // Colours are #AARRGGBB. #80112233 has alpha 0x80, so toInt gives a negative Int.
        assertEquals(0x80112233.toInt(), layout.backgroundColor)
        val close = layout.closeButton!!
        // Here position key "2" is BOTTOM_LEFT, size "0" is SMALL, type "2" is
        // PROGRESSBAR_WITH_CLOSE and clickable_ratio "1" is PERCENT_75_100.
        assertEquals(AdButtonPosition.BOTTOM_LEFT, close.position)
        assertEquals(AdButtonSize.SMALL, close.size)
        assertEquals(AdButtonDelaySeconds.DELAY_1, close.delay) // key "5" is 1 s: keys are not in value order
        assertEquals(CloseButtonType.PROGRESSBAR_WITH_CLOSE, close.type)
        assertEquals(AdButtonClickRatio.PERCENT_75_100, close.clickableRatio)
        // The skip delay key "6" maps to DELAY_4.
        assertEquals(AdButtonDelaySeconds.DELAY_4, layout.skipButton!!.delay)
        assertEquals(0xFF00FF00.toInt(), layout.learnMoreButton!!.textColor)
    }

    @Test
    fun unparsablePayloads_areErrors() {
        // One failing case each: no adm, creative type BANNER, delay key "99", a colour that is
        // not hex, and a top-level array instead of an object.
        listOf(
            """{"creative_type": "MRAID"}""", // no adm
            """{"adm": "x", "creative_type": "BANNER"}""",
            """{"adm": "x", "creative_type": "MRAID", "layout_config": {"close_button": {"delay": "99"}}}""",
            """{"adm": "x", "creative_type": "MRAID", "layout_config": {"background_color": "black-ish"}}""",
            "[]"
        ).forEach { assertTrue(it, parse(it) is CallResult.Error) }
    }

    @Test
    fun showOptions_readEachButtonsOwnConfig_andPlacementDefaults() {
        val layout = (parse(payload) as CallResult.Success<AdData>).data!!.layoutConfig
        val options = fullscreenRenderingOptions(AdnAdPlacement.INTERSTITIAL, layout)
        val vast = options.vastOptions
        assertEquals(ViewAlignment.TOP_START, vast.render.ctaButton.alignment) // learn_more_button's position
        // information_button's position "1" becomes TOP_END for the privacy button, just as
        // learn_more's "0" became TOP_START.
        assertEquals(ViewAlignment.TOP_END, vast.render.privacyButton.alignment)
        assertEquals(0xFF00FF00.toInt(), vast.render.ctaButton.tint)
        // skip_button's enabled false and delay key "6" give skipEnabled false and 4 s.
        assertEquals(false, vast.skipEnabled)
        assertEquals(4, vast.skipDelaySeconds)
        assertEquals(1, vast.closeDelaySeconds) // the close button's delay
        assertEquals(true, vast.ctaEnabled)
        assertEquals(0x80112233.toInt(), vast.render.backgroundColor)
        // The playable end card's close button follows close_button: type "2" is a progress icon,
        // position "2" is BOTTOM_START, and ratio key "1" becomes 0.75.
        val close = options.playableEndCardOptions.render.closeButton
        assertEquals(1, options.playableEndCardOptions.closeDelaySeconds)
        assertEquals(CountdownRenderMode.PROGRESS_ICON, close.mode)
        assertEquals(ViewAlignment.BOTTOM_START, close.alignment)
        assertEquals(0.75f, close.clickSizeRatio.value)

        // Without a layout, the skip delay depends on the placement (15 s rewarded, 5 s
        // interstitial), the end card's close icon is invisible and the CTA sits at BOTTOM_END.
        val defaults = fullscreenRenderingOptions(AdnAdPlacement.REWARDED, null)
        assertEquals(15, defaults.vastOptions.skipDelaySeconds)
        assertEquals(5, fullscreenRenderingOptions(AdnAdPlacement.INTERSTITIAL, null).vastOptions.skipDelaySeconds)
        assertEquals(CountdownRenderMode.INVISIBLE_ICON, defaults.endCardOptions.render.closeButton.mode)
        assertEquals(ViewAlignment.BOTTOM_END, defaults.vastOptions.render.ctaButton.alignment)
    }
}
