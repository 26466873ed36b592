/*
 * Contract for a companion ad that loads, shows and publishes events, and also receives the
 * renderer's interaction callbacks.
 */
package io.voodoo.adn.xenoss.internal.vast.render.companion

import io.voodoo.adn.xenoss.Destroyable
import kotlinx.coroutines.flow.Flow

internal interface CompanionController: Destroyable, CompanionInteractor {

    val event: Flow<CompanionControllerEvent>

    suspend fun load(): Boolean

    suspend fun show()

    fun forceClickSizeRatioAfterClick()
}
