/*
 * Bundles a Linear with its playback position and read-only display and learn-more flags.
 */
package io.voodoo.adn.xenoss.internal.vast.render.linear

import io.voodoo.adn.xenoss.internal.vast.render.Linear

class LinearState(
    val linear: Linear,
    val positionMillis: Int,
    val isDisplaying: Boolean,
    val isLearnMoreEnabled: Boolean,
)
