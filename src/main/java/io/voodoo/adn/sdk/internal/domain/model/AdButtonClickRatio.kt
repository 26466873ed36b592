/*
 * Maps a button's key to the ViewClickRatio the UI uses: "0" to 1f, and "1" to 0.75f with
 * valueAfterClick 1f.
 */
package io.voodoo.adn.sdk.internal.domain.model

import io.voodoo.adn.xenoss.internal.ui.ViewClickRatio

internal enum class AdButtonClickRatio(val key: String, val value: ViewClickRatio) {
    PERCENT_100("0", ViewClickRatio(1f)),
    PERCENT_75_100("1", ViewClickRatio(0.75f, valueAfterClick = 1f))
}
