/*
 * Maps skip-button keys "0", "1" and "2" to the CountdownRenderMode the countdown is drawn with.
 */
package io.voodoo.adn.sdk.internal.domain.model

import io.voodoo.adn.xenoss.internal.ui.CountdownRenderMode

internal enum class SkipButtonType(val key: String, val value: CountdownRenderMode) {
    SIMPLE_CROSS("0", CountdownRenderMode.INVISIBLE_ICON),
    TEXT_WITH_CLOSE("1", CountdownRenderMode.TEXT_ICON),
    PROGRESSBAR_WITH_CLOSE("2", CountdownRenderMode.PROGRESS_ICON)
}
