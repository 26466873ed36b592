package io.voodoo.adn.xenoss.internal.mraid

import kotlinx.coroutines.flow.FlowCollector

// Hands the orientation-properties commands on to the downstream collector, and drops the rest.
internal class OrientationCommandCollector(
    private val downstream: FlowCollector<MraidJsCommand.SetOrientationProperties>
) : FlowCollector<MraidJsCommand> {
    /**
     * Other commands are dropped, and orientation commands keep their order.
     */
    override suspend fun emit(value: MraidJsCommand) {
        if (value is MraidJsCommand.SetOrientationProperties) downstream.emit(value)
    }
}
