/*
 * Default style for the call-to-action button: a text button of the default countdown size, with
 * white text and a background colour, placed in the bottom-end corner with the default margins.
 * Every argument can be overridden.
 */
package io.voodoo.adn.xenoss.internal.vast.render

import android.graphics.Color
import androidx.annotation.ColorInt
import io.voodoo.adn.xenoss.internal.ui.DEFAULT_BUTTON_MARGINS
import io.voodoo.adn.xenoss.internal.ui.DEFAULT_COUNTDOWN_BUTTON_SIZE
import io.voodoo.adn.xenoss.internal.ui.TextButtonRender
import io.voodoo.adn.xenoss.internal.ui.ViewAlignment
import io.voodoo.adn.xenoss.internal.ui.ViewSize

class DefaultCTAButton(
    size: ViewSize = DEFAULT_COUNTDOWN_BUTTON_SIZE,
    @ColorInt textColor: Int = Color.WHITE,
    @ColorInt backgroundColor: Int = 0x29000000,
    position: ViewAlignment = ViewAlignment.BOTTOM_END,
) : TextButtonRender(size, 16, textColor, backgroundColor, position, DEFAULT_BUTTON_MARGINS)
