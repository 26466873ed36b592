package io.voodoo.adn.xenoss.internal.ui

import androidx.annotation.ColorInt

/**
 * Styling for a progress bar, holding only one color-int tint.
 */
open class ProgressbarRender(
    @ColorInt val tint: Int
)
