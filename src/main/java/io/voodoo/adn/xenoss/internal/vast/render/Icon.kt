/*
 * A VAST icon's click and view beacon URLs and its click-through link, any of which may be null.
 */
package io.voodoo.adn.xenoss.internal.vast.render

class Icon(
    val clickTracking: List<String>?,
    val viewTracking: List<String>?,
    val clickThroughUrl: String?,
)
