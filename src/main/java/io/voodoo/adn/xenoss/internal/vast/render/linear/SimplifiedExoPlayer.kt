/*
 * Wraps one ExoPlayer and turns its listener callbacks into flows for the playing state, progress,
 * the last error and the first rendered frame. Position polling runs on a main-thread coroutine
 * scope, and only the listener starts and stops it as ExoPlayer's playing state changes. destroy
 * cancels the scope, detaches the lifecycle observer and the view, then releases the player.
 */
package io.voodoo.adn.xenoss.internal.vast.render.linear

import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import io.voodoo.adn.xenoss.internal.vast.render.PlaybackProgress
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Delay between position samples while playing, giving about five samples a second.
 */
private const val PROGRESS_INTERVAL_MILLIS = 200L

/**
 * [VideoPlayer] over ExoPlayer, shown in [playerView] without controls: the position is polled while playing, the
 * end of the media is [PlaybackProgress.Finished], and the player pauses with the lifecycle.
 */
internal class SimplifiedExoPlayer(context: Context, private val playerView: StyledPlayerView) : VideoPlayer {
    private val scope = CoroutineScope(Dispatchers.Main)
    private val player = ExoPlayer.Builder(context).build()
    private var lifecycle: Lifecycle? = null
    private var progressJob: Job? = null

    private val playing = MutableStateFlow(false)
    override val isPlaying: Flow<Boolean> = playing

    /**
     * The extra buffer lets tryEmit of Finished succeed without suspending while collectors lag;
     * once 16 items are waiting, tryEmit returns false and that event is dropped.
     */
    private val progress = MutableSharedFlow<PlaybackProgress>(extraBufferCapacity = 16)
    override val playbackProgress: Flow<PlaybackProgress> = progress

    /**
     * Holds only the most recent error; it stays null until a playback error and nothing here
     * resets it.
     */
    private val error = MutableStateFlow<String?>(null)
    override val lastError: Flow<String?> = error

    private val firstFrame = MutableStateFlow(false)
    override val renderedFirstFrame: Flow<Boolean> = firstFrame

    /**
     * Muted means volume exactly zero; the setter only writes 0 or 1.
     */
    override var isMute: Boolean
        get() = player.volume == 0f
        set(value) {
            player.volume = if (value) 0f else 1f
        }

    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> player.pause()
            Lifecycle.Event.ON_RESUME -> player.play()
            else -> Unit
        }
    }

    init {
        playerView.useController = false
        playerView.player = player
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Finished carries the full duration; reaching ENDED also turns isPlaying false,
                // which cancels polling.
                if (playbackState == Player.STATE_ENDED) progress.tryEmit(PlaybackProgress.Finished(player.duration))
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Cancelling first keeps at most one polling loop alive when isPlaying flips
                // repeatedly.
                progressJob?.cancel()
                if (isPlaying) progressJob = scope.launch {
                    while (true) {
                        // emit suspends while the buffer is full, so the loop is paced by its
                        // collectors.
                        progress.emit(PlaybackProgress.Position(player.currentPosition, player.duration))
                        delay(PROGRESS_INTERVAL_MILLIS)
                    }
                }
                playing.value = isPlaying
            }

            override fun onPlayerError(playbackError: PlaybackException) {
                // Joins the error code name and the message with ": " into one string.
                error.value = "${playbackError.errorCodeName}: ${playbackError.message}"
            }

            override fun onRenderedFirstFrame() {
                firstFrame.value = true
            }
        })
    }

    override fun registerLifeCycle(lifecycle: Lifecycle) {
        // Kept so destroy can remove the observer; a second call replaces the reference but leaves
        // the observer on the earlier lifecycle.
        this.lifecycle = lifecycle
        lifecycle.addObserver(lifecycleObserver)
    }

    override suspend fun play(path: String) {
        // The path is taken as a local file and turned into a file URI.
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(path))))
        player.prepare()
        player.play()
    }

    override fun destroy() {
        // Cancelling the scope first stops polling before the player is released.
        scope.cancel()
        lifecycle?.removeObserver(lifecycleObserver)
        playerView.player = null
        player.release()
    }
}
