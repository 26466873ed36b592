/*
 * Supplies a default close-button render: a close icon in the top-end corner, white tint, grey
 * progress tint, text size 16 and a hidden countdown, each of which can be overridden through the
 * constructor.
 */
package io.voodoo.adn.xenoss.internal.ui

import android.graphics.Color
import androidx.annotation.ColorInt
import io.voodoo.adn.R

class DefaultCloseButton(
    mode: CountdownRenderMode = CountdownRenderMode.INVISIBLE_ICON,
    size: ViewSize = DEFAULT_COUNTDOWN_BUTTON_SIZE,
    textSize: Int = 16,
    @ColorInt tint: Int = Color.WHITE,
    @ColorInt progressTint: Int = 0xFF848484.toInt(),
    alignment: ViewAlignment = ViewAlignment.TOP_END,
    margins: ViewMargins = DEFAULT_BUTTON_MARGINS,
    icon: Int = R.drawable.xenoss__ic_close,
    clickSizeRatio: ViewClickRatio = ViewClickRatio(1f),
) : CountdownButtonRender(mode, size, textSize, tint, progressTint, alignment, margins, ViewIcons(icon), clickSizeRatio)
