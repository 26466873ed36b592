/*
 * Links a linear ad renderer to the code that shows the ad. The renderer reports playback through
 * the LinearInteractor callbacks. These fire tracking beacons through LinearVastTracker and
 * IconVastTracker and open click-through or privacy URLs. Construction calls renderer.init with
 * this instance and starts observing the playing state. Each callback stamps its beacons with the
 * latest position recorded by onProgress. Events are emitted on a Main-dispatcher scope, and
 * destroy cancels that scope.
 */
package io.voodoo.adn.xenoss.internal.vast.render.linear

import io.voodoo.adn.xenoss.internal.VastOptions
import io.voodoo.adn.xenoss.internal.utils.ExternalLinkHandler
import io.voodoo.adn.xenoss.internal.vast.render.Linear
import io.voodoo.adn.xenoss.internal.vast.render.PlaybackProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Holds the state of the current linear. This class facilitates the communication between the renderer and above code.
 */
internal class LinearControllerImpl(
  private val linear: Linear,
  private val renderer: LinearRenderer,
  private val externalLinkHandler: ExternalLinkHandler,
  private val vastOptions: VastOptions,
) : LinearController {

  /**
   * Event emission and the isPlaying observer both run in this scope, so cancelling it in destroy
   * stops both.
   */
  private val scope = CoroutineScope(Dispatchers.Main)

  /**
   * With no replay or extra buffer, emit waits until every current collector takes the event, and
   * an event emitted while nothing collects is dropped.
   */
  private val _event = MutableSharedFlow<LinearControllerEvent>()
  override val event: Flow<LinearControllerEvent> = _event

  /**
   * The last position set by onProgress; every mute, pause, resume, click, skip and icon beacon
   * carries it.
   */
  override var playerPositionMillis: Int = 0
    private set

  /**
   * Media resource of this creative, passed along with every beacon fired for it.
   */
  private val assetUri = linear.networkMediaResource

  private val tracker = LinearVastTracker.from(linear.tracking)

  private val iconTracker = IconVastTracker(
    click = linear.icon?.clickTracking,
    view = linear.icon?.viewTracking,
  )

  // Playing state reported by the renderer through onIsPlaying; every emitted value fires resume / pause.
  private val _isPlaying = MutableStateFlow(false)
  override val isPlaying: StateFlow<Boolean> = _isPlaying

  init {
    renderer.init(vastOptions, this)

    // The collector first receives the current value, which fires a pause beacon unless it is
    // already true. After that only changes fire beacons, because StateFlow skips equal values.
    isPlaying
      .onEach { now ->
        if (now) tracker.trackResume(playerPositionMillis, assetUri)
        else tracker.trackPause(playerPositionMillis, assetUri)
      }
      .launchIn(scope)
  }

  override suspend fun show() {
    renderer.show(linear)
  }

  override fun destroy() {
    scope.cancel()
    renderer.destroy()
  }

  override fun onMuteChange(mute: Boolean) {
    if (mute) tracker.trackMute(playerPositionMillis, assetUri) else tracker.trackUnMute(playerPositionMillis, assetUri)
  }

  /**
   * Both an icon and its click-through URL are needed; without either, no click beacon fires and
   * nothing opens.
   */
  override fun onIconClick() {
    linear.icon?.let { icon ->
      icon.clickThroughUrl?.let {
        iconTracker.trackClick(playerPositionMillis, assetUri)
        externalLinkHandler(it)
      }
    }
  }

  override fun onIconDisplayed() {
    iconTracker.trackView(playerPositionMillis, assetUri)
  }

  override fun onPrivacyClick() {
    vastOptions.privacyUrl?.let { externalLinkHandler(it) }
  }

  /**
   * Set by onSkip and cleared by a Finished progress; while it is set, progress beacons and the
   * Complete event are suppressed.
   */
  private var isSkipped = false

  override fun onSkip() {
    isSkipped = true
    tracker.trackSkip(playerPositionMillis, assetUri)
    onEvent(LinearControllerEvent.Skip)
  }

  override fun onIsPlaying(isPlaying: Boolean) {
    // Only updates state; the State observer (in init) fires resume / pause.
    _isPlaying.value = isPlaying
  }

  /**
   * The message is not used; only the Error event is emitted.
   */
  override fun onError(message: String) {
    onEvent(LinearControllerEvent.Error)
  }

  override fun onDisplayed() {
    onEvent(LinearControllerEvent.Displayed)
  }

  /**
   * Without a click-through URL, nothing is tracked, opened or emitted.
   */
  override fun onClickThrough() {
    linear.clickThroughUrl?.let {
      tracker.trackClick(playerPositionMillis, assetUri)
      externalLinkHandler(it)
      onEvent(LinearControllerEvent.ClickThrough)
    }
  }

  override fun onProgress(progress: PlaybackProgress?) {
    if (progress == null) return

    // Millisecond values are narrowed with toInt. Finished uses its duration for both values, so a
    // 30000 ms ad that finishes yields position 30000 and duration 30000.
    val (position, duration) = when (progress) {
      is PlaybackProgress.Position -> progress.currentPositionMillis.toInt() to progress.totalDurationMillis.toInt()
      is PlaybackProgress.Finished -> progress.totalDurationMillis.toInt().let { it to it }
    }

    playerPositionMillis = position

    if (!isSkipped) tracker.trackProgress(assetUri, position, duration)

    if (progress is PlaybackProgress.Finished) {
      if (!isSkipped) onEvent(LinearControllerEvent.Complete)
      // Clearing the flag after a finish lets later progress be tracked and completed again.
      isSkipped = false
    }
  }

  /**
   * Launching a coroutine lets the non-suspending callbacks emit into the suspending flow.
   */
  private fun onEvent(event: LinearControllerEvent): Job = scope.launch {
    _event.emit(event)
  }
}
