package io.voodoo.adn.xenoss.internal.vast.render.linear

/**
 * One absolute-position linear progress beacon: [url] belongs to the playback position [millis].
 */
internal class AbsoluteProgressTracker(val url: String, val millis: Long)
