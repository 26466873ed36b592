package io.voodoo.adn.xenoss.internal.vast.render.linear

import io.voodoo.adn.xenoss.Destroyable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

internal interface LinearController : Destroyable, LinearInteractor {

  val event: Flow<LinearControllerEvent>

  val playerPositionMillis: Int

  suspend fun show()

  /**
   * Whether the ad is currently playing, as last reported through [onIsPlaying].
   */
  val isPlaying: StateFlow<Boolean>
}
