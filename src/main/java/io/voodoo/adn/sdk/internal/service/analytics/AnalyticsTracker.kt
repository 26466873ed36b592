/*
 * An event sink with a single consumer coroutine. track drops each event into an unlimited
 * channel. The loop in init takes the first waiting event, drains every event already queued into
 * the same list, and sends that list as one batch. Batches go out one at a time on the IO
 * dispatcher, and each first waits for a network connection.
 */
package io.voodoo.adn.sdk.internal.service.analytics

import io.voodoo.adn.sdk.internal.data.utils.CallResult
import io.voodoo.adn.sdk.internal.domain.model.TrackingEvent
import io.voodoo.adn.sdk.internal.domain.repository.TrackerRepository
import io.voodoo.adn.sdk.internal.domain.service.NetworkStateService
import io.voodoo.adn.sdk.internal.logger.AdnLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Queues the events and sends them in batches (all that are queued) once the network is up; a batch that fails
 * (one tracked before initialize among them) is logged and dropped.
 */
internal class AnalyticsTracker(
    private val trackerRepository: TrackerRepository,
    private val networkStateService: NetworkStateService
) {
    /**
     * An unlimited capacity means trySend does not fail for lack of room while the channel is
     * open.
     */
    private val queue = Channel<TrackingEvent>(Channel.UNLIMITED)
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        scope.launch {
            for (event in queue) {
                val events = mutableListOf(event)
                // tryReceive fails when the channel is empty, which gives null and breaks. For
                // example, three events queued during the previous send form one batch of three.
                while (true) events += queue.tryReceive().getOrNull() ?: break
                send(events)
            }
        }
    }

    fun track(event: TrackingEvent) {
        queue.trySend(event)
    }

    private suspend fun send(events: List<TrackingEvent>) {
        try {
            // Events tracked while this waits keep queuing for the next batch.
            networkStateService.awaitConnection()
            val result = trackerRepository.sendEvent(events)
            // A failed batch is logged and dropped, not retried.
            if (result is CallResult.Error) AdnLogger.e(TAG, result.exception)
        } catch (exception: Exception) {
            AdnLogger.e(TAG, exception)
        }
    }

    companion object { private const val TAG = "AnalyticsTracker" }
}
