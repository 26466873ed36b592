package io.voodoo.adn.xenoss.internal.ui

import androidx.annotation.ColorInt

/**
 * Read-only styling for a text button; GenericTextButtonImpl applies its text size, tint and
 * background tint.
 */
open class TextButtonRender(
    val size: ViewSize,
    val textSize: Int,
    @ColorInt val tint: Int,
    @ColorInt val backgroundTint: Int,
    val alignment: ViewAlignment,
    val margins: ViewMargins
)
