package io.voodoo.adn.xenoss.internal.vast.render

/** A loaded VAST ad: its linear, its end card, and the Impression and Error beacons of all its wrappers. */
class Ad(
    val linear: Linear,
    val companion: Companion?,
    val impressionTracking: List<String>,
    val errorTracking: List<String>,
)
