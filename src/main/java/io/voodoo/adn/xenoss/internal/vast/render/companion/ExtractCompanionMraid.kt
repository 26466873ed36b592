/*
 * Adapts a companion into a suspend function that returns tryExtractMraid's nullable result for
 * the companion's resource.
 */
package io.voodoo.adn.xenoss.internal.vast.render.companion

import io.voodoo.adn.xenoss.internal.vast.model.tryExtractMraid
import io.voodoo.adn.xenoss.internal.vast.render.Companion
import kotlinx.coroutines.CoroutineScope

internal class ExtractCompanionMraid(
    private val companion: Companion,
) : suspend (CoroutineScope) -> String? {
    /**
     * Ignores the passed scope, so nothing is launched or awaited.
     */
    override suspend fun invoke(scope: CoroutineScope): String? =
        tryExtractMraid(companion.resource)
}
