/*
 * Builds the fullscreen ad rendering options from the ad placement and an optional layout config.
 * Each button, bar, color and delay takes the config value when present and otherwise a fixed
 * default, so a partial config overrides only the fields it sets. The entry function reads the
 * sub-configs and resolves the delays. It then builds a VastRenderer for video and wraps it in
 * VastOptions. It also builds two web view option sets, one for end cards and one for playable end
 * cards, which share the background color and the close button factory.
 */
package io.voodoo.adn.sdk.internal.service.ad.ui

import io.voodoo.adn.sdk.internal.domain.model.AdButtonClickRatio
import io.voodoo.adn.sdk.internal.domain.model.AdButtonConfig
import io.voodoo.adn.sdk.internal.domain.model.AdButtonDelaySeconds
import io.voodoo.adn.sdk.internal.domain.model.AdButtonPosition
import io.voodoo.adn.sdk.internal.domain.model.AdButtonSize
import io.voodoo.adn.sdk.internal.domain.model.AdLayoutConfig
import io.voodoo.adn.sdk.internal.domain.model.CloseButtonConfig
import io.voodoo.adn.sdk.internal.domain.model.CloseButtonType
import io.voodoo.adn.sdk.internal.domain.model.LearnMoreButtonConfig
import io.voodoo.adn.sdk.internal.domain.model.ProgressbarConfig
import io.voodoo.adn.sdk.internal.domain.model.SkipButtonConfig
import io.voodoo.adn.sdk.internal.domain.model.SkipButtonType
import io.voodoo.adn.sdk.open.AdnAdPlacement
import io.voodoo.adn.xenoss.FullscreenAdOptions
import io.voodoo.adn.xenoss.internal.AdWebViewOptions
import io.voodoo.adn.xenoss.internal.VastOptions
import io.voodoo.adn.xenoss.internal.ui.AdWebRenderer
import io.voodoo.adn.xenoss.internal.ui.DefaultCloseButton
import io.voodoo.adn.xenoss.internal.vast.render.DefaultCTAButton
import io.voodoo.adn.xenoss.internal.vast.render.DefaultMuteButton
import io.voodoo.adn.xenoss.internal.vast.render.DefaultPlayerProgressBar
import io.voodoo.adn.xenoss.internal.vast.render.DefaultPrivacyButton
import io.voodoo.adn.xenoss.internal.vast.render.DefaultSkipButton
import io.voodoo.adn.xenoss.internal.vast.render.VastRenderer

/**
 * A hex literal above Int.MAX_VALUE is a Long in Kotlin, so toInt keeps the same 32-bit ARGB
 * pattern as a signed Int color.
 */
const val DEFAULT_BACKGROUND_COLOR = 0xFF0C0C0C.toInt()
const val DEFAULT_PLAYER_PROGRESS_COLOR = 0xFF1877F2.toInt()
const val DEFAULT_BUTTON_COLOR = 0xFFFFFFFF.toInt()
const val DEFAULT_CTA_BUTTON_BACKGROUND = 0x29000000.toInt()

/**
 * A null layoutConfig is allowed and yields options built entirely from the defaults below.
 */
internal fun fullscreenRenderingOptions(
    adPlacement: AdnAdPlacement,
    layoutConfig: AdLayoutConfig?,
): FullscreenAdOptions {
    // Each sub-config is null when the layout is null or omits it; the later elvis fallbacks then
    // apply per field rather than per sub-config.
    val progressbarConfig: ProgressbarConfig? = layoutConfig?.progressbar
    val closeButtonConfig: CloseButtonConfig? = layoutConfig?.closeButton
    val skipButtonConfig: SkipButtonConfig? = layoutConfig?.skipButton
    val muteButtonConfig: AdButtonConfig? = layoutConfig?.muteButton
    val privacyButtonConfig: AdButtonConfig? = layoutConfig?.informationButton
    val ctaButtonConfig: LearnMoreButtonConfig? = layoutConfig?.learnMoreButton

    val backgroundColor = layoutConfig?.backgroundColor ?: DEFAULT_BACKGROUND_COLOR

    val defaultCloseDelay = AdButtonDelaySeconds.DELAY_5
    // The skip delay default depends on placement: INTERSTITIAL gets DELAY_5 and every other
    // placement gets DELAY_15. For example, a non-interstitial with no skip config gets
    // skipDelaySeconds equal to DELAY_15.value.
    val defaultSkipDelay = if (adPlacement == AdnAdPlacement.INTERSTITIAL) {
        AdButtonDelaySeconds.DELAY_5
    } else {
        AdButtonDelaySeconds.DELAY_15
    }
    val defaultPlayableCloseDelay = AdButtonDelaySeconds.DELAY_5

    // Skip defaults to enabled, while the progress bar and the CTA default to disabled unless the
    // config turns them on.
    val skipEnabled = skipButtonConfig?.enabled ?: true
    val skipDelaySeconds = (skipButtonConfig?.delay ?: defaultSkipDelay).value

    val closeDelaySeconds = (closeButtonConfig?.delay ?: defaultCloseDelay).value
    val progressBarEnabled = progressbarConfig?.enabled ?: false
    val ctaEnabled = ctaButtonConfig?.enabled ?: false

    // This renderer is used only by the video options. The end cards build their own
    // AdWebRenderer.
    val renderer = VastRenderer(
        backgroundColor = backgroundColor,
        privacyButton = DefaultPrivacyButton(
            size = (privacyButtonConfig?.size ?: AdButtonSize.MEDIUM).value,
            color = privacyButtonConfig?.color ?: DEFAULT_BUTTON_COLOR,
            position = (privacyButtonConfig?.position ?: AdButtonPosition.TOP_LEFT).value
        ),
        muteButton = DefaultMuteButton(
            size = (muteButtonConfig?.size ?: AdButtonSize.MEDIUM).value,
            color = muteButtonConfig?.color ?: DEFAULT_BUTTON_COLOR,
            position = (muteButtonConfig?.position ?: AdButtonPosition.BOTTOM_LEFT).value
        ),
        ctaButton = DefaultCTAButton(
            size = (ctaButtonConfig?.size ?: AdButtonSize.MEDIUM).value,
            textColor = ctaButtonConfig?.textColor ?: DEFAULT_BUTTON_COLOR,
            backgroundColor = ctaButtonConfig?.color ?: DEFAULT_CTA_BUTTON_BACKGROUND,
            position = (ctaButtonConfig?.position ?: AdButtonPosition.BOTTOM_RIGHT).value
        ),
        progressBar = DefaultPlayerProgressBar(
            color = progressbarConfig?.color ?: DEFAULT_PLAYER_PROGRESS_COLOR
        ),
        skipButton = DefaultSkipButton(
            mode = (skipButtonConfig?.type ?: SkipButtonType.PROGRESSBAR_WITH_CLOSE).value,
            position = (skipButtonConfig?.position ?: AdButtonPosition.TOP_RIGHT).value,
            size = (skipButtonConfig?.size ?: AdButtonSize.MEDIUM).value,
            color = skipButtonConfig?.color ?: DEFAULT_BUTTON_COLOR,
            clickRatio = (skipButtonConfig?.clickableRatio ?: AdButtonClickRatio.PERCENT_75_100).value
        ),
        closeButton = closeCountdownButton(closeButtonConfig)
    )

    // autoClose and cancelledOnBackPress are fixed here and cannot be changed through the layout
    // config.
    val vastOptions = VastOptions(
        skipEnabled = skipEnabled,
        skipDelaySeconds = skipDelaySeconds,
        closeDelaySeconds = closeDelaySeconds,
        autoClose = true,
        cancelledOnBackPress = false,
        privacyUrl = "https://www.adnetwork.example/privacy",
        progressBarEnabled = progressBarEnabled,
        ctaEnabled = ctaEnabled,
        render = renderer
    )

    // The end card uses the same configured close delay as the video and falls back to
    // defaultCloseDelay.
    val endCardOptions = AdWebViewOptions(
        closeDelaySeconds = (closeButtonConfig?.delay ?: defaultCloseDelay).value,
        render = AdWebRenderer(
            backgroundColor = backgroundColor,
            closeButton = closeCountdownButton(closeButtonConfig)
        )
    )

    // The playable end card falls back to its own default constant, so changing one default does
    // not affect the other.
    val playableEndCardOptions = AdWebViewOptions(
        closeDelaySeconds = (closeButtonConfig?.delay ?: defaultPlayableCloseDelay).value,
        render = AdWebRenderer(
            backgroundColor = backgroundColor,
            closeButton = closeCountdownButton(closeButtonConfig)
        )
    )

    // The result groups the three option sets, and each one carries its own renderer.
    return FullscreenAdOptions(
        vastOptions = vastOptions,
        endCardOptions = endCardOptions,
        playableEndCardOptions = playableEndCardOptions
    )
}

/**
 * Each call constructs a new DefaultCloseButton, so the video and both end card renderers never
 * share a button instance. The default click ratio here is PERCENT_100, while the skip button
 * defaults to PERCENT_75_100.
 */
private fun closeCountdownButton(closeButtonConfig: CloseButtonConfig?) = DefaultCloseButton(
    mode = (closeButtonConfig?.type ?: CloseButtonType.SIMPLE_CROSS).value,
    alignment = (closeButtonConfig?.position ?: AdButtonPosition.TOP_RIGHT).value,
    size = (closeButtonConfig?.size ?: AdButtonSize.MEDIUM).value,
    tint = closeButtonConfig?.color ?: DEFAULT_BUTTON_COLOR,
    clickSizeRatio = (closeButtonConfig?.clickableRatio ?: AdButtonClickRatio.PERCENT_100).value
)
