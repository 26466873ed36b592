/*
 * Draws a companion creative. Init supplies options and the callback target, prepareResource loads
 * the companion and returns a Boolean, and show displays it.
 */
package io.voodoo.adn.xenoss.internal.vast.render.companion

import io.voodoo.adn.xenoss.Destroyable
import io.voodoo.adn.xenoss.internal.VastOptions
import io.voodoo.adn.xenoss.internal.vast.LifecycleAware
import io.voodoo.adn.xenoss.internal.vast.render.Companion

internal interface CompanionRenderer: Destroyable, LifecycleAware {
    fun init(options: VastOptions, companionInteractor: CompanionInteractor)

    suspend fun prepareResource(companion: Companion): Boolean

    fun show()

    fun forceClickSizeRatioAfterClick()
}
