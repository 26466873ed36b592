/*
 * Events that the linear controller emits to the code above it through its shared flow.
 */
package io.voodoo.adn.xenoss.internal.vast.render.linear

internal enum class LinearControllerEvent {
  Displayed,
  Error,
  Complete,
  Skip,
  ClickThrough,
}
