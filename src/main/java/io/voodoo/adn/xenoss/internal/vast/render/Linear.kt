package io.voodoo.adn.xenoss.internal.vast.render

import java.io.File

/**
 * The video: the cached media file and its URL; [tracking] holds the TrackingEvents and, as "click" events, the
 * ClickTracking of the linear and its wrappers.
 */
class Linear(
    val localMediaResource: File,
    val networkMediaResource: String,
    val tracking: List<Tracking>,
    val icon: Icon?,
    val clickThroughUrl: String?,
)
