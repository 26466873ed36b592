/*
 * Appearance of the VAST player screen: background colour and the privacy, mute, call-to-action,
 * progress bar, skip and close controls. Each has a default, so callers override only what they
 * change.
 */
package io.voodoo.adn.xenoss.internal.vast.render

import android.graphics.Color
import androidx.annotation.ColorInt
import io.voodoo.adn.xenoss.internal.ui.CountdownButtonRender
import io.voodoo.adn.xenoss.internal.ui.DefaultCloseButton
import io.voodoo.adn.xenoss.internal.ui.IconButtonRender
import io.voodoo.adn.xenoss.internal.ui.ProgressbarRender
import io.voodoo.adn.xenoss.internal.ui.TextButtonRender

class VastRenderer(
    @ColorInt val backgroundColor: Int = Color.BLACK,
    val privacyButton: IconButtonRender = DefaultPrivacyButton(),
    val muteButton: IconButtonRender = DefaultMuteButton(),
    val ctaButton: TextButtonRender = DefaultCTAButton(),
    val progressBar: ProgressbarRender = DefaultPlayerProgressBar(),
    val skipButton: CountdownButtonRender = DefaultSkipButton(),
    val closeButton: CountdownButtonRender = DefaultCloseButton(),
)
