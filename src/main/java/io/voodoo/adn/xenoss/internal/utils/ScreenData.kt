package io.voodoo.adn.xenoss.internal.utils

/** The screen's size in pixels (physical) and in dp (logical). */
internal data class ScreenData(
    val physicalWidth: Int,
    val physicalHeight: Int,
    val logicalWidth: Int,
    val logicalHeight: Int,
)
