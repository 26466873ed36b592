/*
 * Callbacks a renderer uses to report progress, playing and mute changes, skips, clicks, errors
 * and icon display back to its controller.
 */
package io.voodoo.adn.xenoss.internal.vast.render.linear

import io.voodoo.adn.xenoss.internal.vast.render.PlaybackProgress

internal interface LinearInteractor {
  fun onProgress(progress: PlaybackProgress?)
  fun onMuteChange(mute: Boolean)
  fun onSkip()
  fun onIsPlaying(isPlaying: Boolean)
  fun onClickThrough()
  fun onError(message: String)
  fun onDisplayed()
  fun onIconClick()
  fun onIconDisplayed()
  fun onPrivacyClick()
}
