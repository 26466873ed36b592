/*
 * Turns a linear's playback into VAST beacons. trackProgress is fed the position and duration as
 * the video plays and fires start, the quartiles, progress offsets and complete. The other track
 * functions are called on player events. Flags and shrinking lists make the one-time events fire
 * once each.
 */
package io.voodoo.adn.xenoss.internal.vast.render.linear

import io.voodoo.adn.xenoss.internal.vast.VastTracker
import io.voodoo.adn.xenoss.internal.vast.render.Tracking

/**
 * Fires a linear's beacons through [VastTracker]: start, the quartiles, complete and the progress offsets once each
 * as playback reaches them; pause only once started and resume only after a pause; mute, unmute, skip and click
 * each time they happen.
 */
internal class LinearVastTracker(
    private val tracking: List<Tracking>,
    private val vastTracker: VastTracker = VastTracker(),
) {
    /**
     * started, paused and complete decide which pause, resume and progress calls send a beacon.
     */
    private var started = false
    private var paused = false
    private var complete = false
    /**
     * Built on the first trackProgress call that has a positive duration, because percentage
     * offsets need the duration; reached entries are removed from it.
     */
    private var progress: MutableList<AbsoluteProgressTracker>? = null
    /**
     * Reached quartiles are removed from this list, so each of them fires once.
     */
    private val quartiles = mutableListOf("firstQuartile" to 0.25, "midpoint" to 0.5, "thirdQuartile" to 0.75)

    fun trackResume(positionMillis: Int, assetUri: String) {
        // A resume beacon is sent only after a pause beacon; each pause gets at most one resume.
        if (paused) track("resume", positionMillis, assetUri).also { paused = false }
    }

    fun trackPause(positionMillis: Int, assetUri: String) {
        if (started && !paused && !complete) track("pause", positionMillis, assetUri).also { paused = true }
    }

    fun trackMute(positionMillis: Int, assetUri: String) = track("mute", positionMillis, assetUri)

    fun trackUnMute(positionMillis: Int, assetUri: String) = track("unmute", positionMillis, assetUri)

    fun trackSkip(positionMillis: Int, assetUri: String) = track("skip", positionMillis, assetUri)

    fun trackClick(positionMillis: Int, assetUri: String) = track("click", positionMillis, assetUri)

    fun trackProgress(assetUri: String, position: Int, duration: Int) {
        // A zero or negative duration means the length is not known yet; after complete, later
        // positions are ignored.
        if (duration <= 0 || complete) return
        if (!started) track("start", position, assetUri).also { started = true }
        // For example, with duration 20000 and position 10000, firstQuartile (5000) and midpoint
        // (10000) fire and are removed, while thirdQuartile (15000) waits.
        quartiles.removeAll { (event, share) -> (position >= duration * share).also { if (it) track(event, position, assetUri) } }
        val offsets = progress ?: tracking.filter { it.event == "progress" }
            .mapNotNull { t -> offsetMillis(t.offset, duration)?.let { AbsoluteProgressTracker(t.url, it) } }
            .toMutableList().also { progress = it }
        // Progress beacons go straight to VastTracker, because each entry carries its own URL
        // instead of an event name.
        offsets.removeAll { (position >= it.millis).also { reached -> if (reached) vastTracker.track(listOf(it.url), null, position, assetUri) } }
        // Playback that reaches the duration fires complete once; from then on trackProgress and
        // trackPause do nothing.
        if (position >= duration) track("complete", position, assetUri).also { complete = true }
    }

    private fun track(event: String, positionMillis: Int, assetUri: String) =
        vastTracker.track(tracking.filter { it.event == event }.map { it.url }, null, positionMillis, assetUri)

    /** HH:MM:SS[.mmm] or n% of [duration], in ms. */
    private fun offsetMillis(offset: String?, duration: Int): Long? = when {
        offset == null -> null
        offset.endsWith("%") -> offset.dropLast(1).toDoubleOrNull()?.let { (duration * it / 100).toLong() }
        else -> offset.split(":").takeIf { it.size == 3 }?.let { (h, m, s) ->
            val seconds = s.toDoubleOrNull() ?: return null
            ((h.toLongOrNull() ?: return null) * 3600 + (m.toLongOrNull() ?: return null) * 60) * 1000 + (seconds * 1000).toLong()
        }
    }

    companion object {
        /**
         * Builds a tracker with the default VastTracker.
         */
        fun from(tracking: List<Tracking>): LinearVastTracker = LinearVastTracker(tracking)
    }
}
