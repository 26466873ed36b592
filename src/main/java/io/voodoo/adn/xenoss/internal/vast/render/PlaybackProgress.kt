/*
 * Playback report: a position within the total duration, or finished with that duration.
 */
package io.voodoo.adn.xenoss.internal.vast.render

sealed class PlaybackProgress {
    class Position(val currentPositionMillis: Long, val totalDurationMillis: Long) : PlaybackProgress()

    class Finished(val totalDurationMillis: Long) : PlaybackProgress()
}
