/*
 * Renders a linear creative. init gives it the options and the interactor to report to, then the
 * suspending show presents the linear.
 */
package io.voodoo.adn.xenoss.internal.vast.render.linear

import io.voodoo.adn.xenoss.Destroyable
import io.voodoo.adn.xenoss.internal.VastOptions
import io.voodoo.adn.xenoss.internal.vast.LifecycleAware
import io.voodoo.adn.xenoss.internal.vast.render.Linear

internal interface LinearRenderer : Destroyable, LifecycleAware {

  fun init(options: VastOptions, linearInteractor: LinearInteractor)

  suspend fun show(linear: Linear)

}
