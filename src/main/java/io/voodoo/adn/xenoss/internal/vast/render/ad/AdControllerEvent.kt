package io.voodoo.adn.xenoss.internal.vast.render.ad

/** What happens to a VAST ad on screen, as VastActivity reports it. */
internal enum class AdControllerEvent {
    Impression,
    Skip,
    LinearError,
    CompanionError,
    Complete,
    Dismiss,
    LinearClickThrough,
    CompanionClickThrough,
}
