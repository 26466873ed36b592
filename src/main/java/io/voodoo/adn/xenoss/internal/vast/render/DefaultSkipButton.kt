/*
 * Countdown-button preset for skipping: a white close icon in the top-end corner, drawn as a
 * progress icon by default, with the shared size and margins.
 */
package io.voodoo.adn.xenoss.internal.vast.render

import android.graphics.Color
import androidx.annotation.ColorInt
import io.voodoo.adn.R
import io.voodoo.adn.xenoss.internal.ui.CountdownButtonRender
import io.voodoo.adn.xenoss.internal.ui.CountdownRenderMode
import io.voodoo.adn.xenoss.internal.ui.DEFAULT_BUTTON_MARGINS
import io.voodoo.adn.xenoss.internal.ui.DEFAULT_COUNTDOWN_BUTTON_SIZE
import io.voodoo.adn.xenoss.internal.ui.ViewAlignment
import io.voodoo.adn.xenoss.internal.ui.ViewClickRatio
import io.voodoo.adn.xenoss.internal.ui.ViewIcons
import io.voodoo.adn.xenoss.internal.ui.ViewSize

/**
 * 16 and 0xFF848484 go to CountdownButtonRender by position; the second is an opaque grey colour.
 * The default clickRatio of 1f makes the click zone cover the whole button.
 */
class DefaultSkipButton(
    mode: CountdownRenderMode = CountdownRenderMode.PROGRESS_ICON,
    position: ViewAlignment = ViewAlignment.TOP_END,
    size: ViewSize = DEFAULT_COUNTDOWN_BUTTON_SIZE,
    @ColorInt color: Int = Color.WHITE,
    clickRatio: ViewClickRatio = ViewClickRatio(1f),
) : CountdownButtonRender(
    mode, size, 16, color, 0xFF848484.toInt(), position, DEFAULT_BUTTON_MARGINS,
    ViewIcons(R.drawable.xenoss__ic_close), clickRatio
)
