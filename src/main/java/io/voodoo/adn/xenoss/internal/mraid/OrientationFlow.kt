/*
 * Each collect call starts a fresh collection of the upstream flow, passing every upstream command
 * to an OrientationCommandCollector that wraps the downstream collector.
 */
package io.voodoo.adn.xenoss.internal.mraid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps upstream commands to orientation-properties commands, dropping the rest.
internal class OrientationFlow(
    private val upstream: Flow<MraidJsCommand>
) : Flow<MraidJsCommand.SetOrientationProperties> {
    override suspend fun collect(collector: FlowCollector<MraidJsCommand.SetOrientationProperties>) {
        upstream.collect(OrientationCommandCollector(collector))
    }
}
