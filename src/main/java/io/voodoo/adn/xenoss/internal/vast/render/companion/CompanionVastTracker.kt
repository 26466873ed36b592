/*
 * Sends a companion's click and creativeView tracking URL lists to a VastTracker, each list at
 * most once per instance, by setting its field to null after the first send.
 */
package io.voodoo.adn.xenoss.internal.vast.render.companion

import io.voodoo.adn.xenoss.internal.vast.VastTracker

/**
 * Keeps track of clicks and creativeView events from VAST.
 * Ensures events are fired only once per CompanionVastTracker.
 */
internal class CompanionVastTracker(
    private var clickTracking: List<String>?,
    private var creativeViewTracking: List<String>?,
    private val vastTracker: VastTracker = VastTracker(),
) {
    fun trackClick() {
        clickTracking?.let {
            vastTracker.track(it)
            // Because the field is now null, later calls do nothing; a list that starts as null is
            // never sent.
            clickTracking = null
        }
    }

    fun trackCreativeView() {
        creativeViewTracking?.let {
            vastTracker.track(it)
            creativeViewTracking = null
        }
    }

    companion object {
        /**
         * Copies both lists from the Companion and uses the default VastTracker.
         */
        fun from(companion: io.voodoo.adn.xenoss.internal.vast.render.Companion): CompanionVastTracker =
            CompanionVastTracker(
                clickTracking = companion.clickTracking,
                creativeViewTracking = companion.creativeViewTracking,
            )
    }
}
