/*
 * Sends a batch of tracking events and reports the outcome as a CallResult.
 */
package io.voodoo.adn.sdk.internal.domain.repository

import io.voodoo.adn.sdk.internal.data.utils.CallResult
import io.voodoo.adn.sdk.internal.domain.model.TrackingEvent

internal interface TrackerRepository {
    suspend fun sendEvent(events: List<TrackingEvent>): CallResult<Unit>
}
