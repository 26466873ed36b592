/*
 * Appearance of a web ad screen: background colour, close button and privacy button, each with a
 * default.
 */
package io.voodoo.adn.xenoss.internal.ui

import android.graphics.Color
import androidx.annotation.ColorInt
import io.voodoo.adn.xenoss.internal.vast.render.DefaultPrivacyButton

class AdWebRenderer(
    @ColorInt val backgroundColor: Int = Color.BLACK,
    val closeButton: CountdownButtonRender = DefaultCloseButton(),
    val privacyButton: IconButtonRender = DefaultPrivacyButton(),
)
