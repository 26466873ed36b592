/*
 * Filters the source flow so that collectors receive only its true values, by wrapping each
 * collector.
 */
package io.voodoo.adn.xenoss.internal.vast.render.linear

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RenderedFirstFrameFlow(private val source: Flow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(RenderedFirstFrameCollector(collector))
    }
}
