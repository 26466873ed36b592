package io.voodoo.adn.xenoss.internal.vast.render

import io.voodoo.adn.xenoss.internal.vast.model.VastResource

/** The end card: its resource, click-through and beacons, and its size as the VAST gives it. */
class Companion(
    val resource: VastResource,
    val clickThroughUrl: String?,
    val clickTracking: List<String>?,
    val creativeViewTracking: List<String>?,
    val widthPx: Int?,
    val heightPx: Int?,
)
