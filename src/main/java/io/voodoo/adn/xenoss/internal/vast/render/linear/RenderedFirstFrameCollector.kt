package io.voodoo.adn.xenoss.internal.vast.render.linear

import kotlinx.coroutines.flow.FlowCollector

// Passes on only true values to the downstream collector.
class RenderedFirstFrameCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            downstream.emit(value)
        }
    }
}
