package io.voodoo.adn.xenoss.internal.ui

import androidx.annotation.ColorInt

/**
 * Read-only styling for an icon button; GenericIconButtonImpl reads its icons and tint.
 */
open class IconButtonRender(
    val size: ViewSize,
    @ColorInt val tint: Int,
    val alignment: ViewAlignment,
    val margins: ViewMargins,
    val icons: ViewIcons
)
