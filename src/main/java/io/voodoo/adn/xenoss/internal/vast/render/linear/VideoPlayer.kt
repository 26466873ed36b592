package io.voodoo.adn.xenoss.internal.vast.render.linear

import androidx.lifecycle.Lifecycle
import io.voodoo.adn.xenoss.internal.vast.render.PlaybackProgress
import kotlinx.coroutines.flow.Flow

/** Plays a linear's media file and reports its state. */
internal interface VideoPlayer {
    val isPlaying: Flow<Boolean>
    val playbackProgress: Flow<PlaybackProgress>
    val lastError: Flow<String?>
    val renderedFirstFrame: Flow<Boolean>
    var isMute: Boolean

    /** Pauses while the lifecycle is paused. */
    fun registerLifeCycle(lifecycle: Lifecycle)

    suspend fun play(path: String)

    fun destroy()
}
