/*
 * Default video progress bar style, one colour that the caller may override.
 */
package io.voodoo.adn.xenoss.internal.vast.render

import androidx.annotation.ColorInt
import io.voodoo.adn.xenoss.internal.ui.ProgressbarRender

class DefaultPlayerProgressBar(@ColorInt color: Int = 0xFF1877F2.toInt()) : ProgressbarRender(color)
