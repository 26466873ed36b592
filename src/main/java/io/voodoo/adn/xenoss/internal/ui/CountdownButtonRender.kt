package io.voodoo.adn.xenoss.internal.ui

import androidx.annotation.ColorInt

/**
 * Holds the countdown button's look as read-only values: the mode selects how the countdown is
 * drawn, and the rest give colors, text size, placement, icons and click-area ratio.
 */
open class CountdownButtonRender(
    val mode: CountdownRenderMode,
    val size: ViewSize,
    val textSize: Int,
    @ColorInt val tint: Int,
    @ColorInt val progressTint: Int,
    val alignment: ViewAlignment,
    val margins: ViewMargins,
    val icons: ViewIcons,
    val clickSizeRatio: ViewClickRatio
)
