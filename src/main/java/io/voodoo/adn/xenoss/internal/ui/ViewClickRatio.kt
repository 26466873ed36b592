package io.voodoo.adn.xenoss.internal.ui

/** Share of the button the click zone covers, and the share after the user clicked the ad (if it changes). */
data class ViewClickRatio(val value: Float, val valueAfterClick: Float? = null)
