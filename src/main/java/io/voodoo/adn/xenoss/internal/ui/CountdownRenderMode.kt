package io.voodoo.adn.xenoss.internal.ui

/**
 * Each mode carries a tick interval: 200 for PROGRESS_ICON, 1000 for both other modes.
 */
enum class CountdownRenderMode(val timeInterval: Long) {
    PROGRESS_ICON(200),
    TEXT_ICON(1000),
    INVISIBLE_ICON(1000)
}
