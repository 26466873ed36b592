package io.voodoo.adn.xenoss.internal.vast.render

import android.graphics.Color
import androidx.annotation.ColorInt
import io.voodoo.adn.R
import io.voodoo.adn.xenoss.internal.ui.DEFAULT_BUTTON_MARGINS
import io.voodoo.adn.xenoss.internal.ui.DEFAULT_COUNTDOWN_BUTTON_SIZE
import io.voodoo.adn.xenoss.internal.ui.IconButtonRender
import io.voodoo.adn.xenoss.internal.ui.ViewAlignment
import io.voodoo.adn.xenoss.internal.ui.ViewIcons
import io.voodoo.adn.xenoss.internal.ui.ViewSize

/** Primary icon: sound on; secondary icon: muted. */
class DefaultMuteButton(
    size: ViewSize = DEFAULT_COUNTDOWN_BUTTON_SIZE,
    @ColorInt color: Int = Color.WHITE,
    position: ViewAlignment = ViewAlignment.BOTTOM_START,
) : IconButtonRender(
    size, color, position, DEFAULT_BUTTON_MARGINS,
    ViewIcons(R.drawable.xenoss__ic_sound_on, R.drawable.xenoss__ic_sound_off)
)
