package io.voodoo.adn.xenoss.internal.vast.render.linear

import io.voodoo.adn.xenoss.internal.vast.VastTracker

/**
 * Tracks the click / view beacons of a linear's [io.voodoo.adn.xenoss.internal.vast.render.Icon].
 *
 * Each beacon list is dropped after the first fire, so an icon's click / view is reported once.
 */
internal class IconVastTracker(
  private var click: List<String>?,
  private var view: List<String>?,
  private val vastTracker: VastTracker = VastTracker(),
) {
  fun trackClick(contentPlayHead: Int? = null, assetUri: String? = null) {
    click?.let {
      vastTracker.track(it, null, contentPlayHead, assetUri)
      click = null
    }
  }

  fun trackView(contentPlayHead: Int? = null, assetUri: String? = null) {
    view?.let {
      vastTracker.track(it, null, contentPlayHead, assetUri)
      view = null
    }
  }
}
