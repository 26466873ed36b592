/*
 * Serializes the event list with the shared JSON parser and posts it through the injected Ktor
 * client. The target is the URL in the adn.events.url system property, or the default endpoint
 * when it is unset. A non-2xx status and a thrown exception both become CallResult.error, so
 * callers get failures as values.
 */
package io.voodoo.adn.sdk.internal.data.api

import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import io.ktor.http.isSuccess
import io.voodoo.adn.sdk.internal.data.model.TrackingEventBody
import io.voodoo.adn.sdk.internal.data.utils.CallResult
import io.voodoo.adn.sdk.internal.data.utils.jsonParserInstance
import kotlinx.serialization.encodeToString

internal class RemoteApiServiceImpl(
    private val httpClient: HttpClient
) : RemoteApiService {

    /** POSTs the events as one JSON array to the event endpoint. */
    override suspend fun sendTrackingEvents(events: List<TrackingEventBody>): CallResult<Unit> = try {
        val body = jsonParserInstance().encodeToString(events)
        // The property is read on every send, so changing it affects the next batch.
        val response = httpClient.post(System.getProperty(EVENTS_URL_PROPERTY, DEFAULT_EVENTS_URL)) {
            setBody(TextContent(body, ContentType.Application.Json))
        }
        // isSuccess accepts status codes 200 to 299. For example, a 503 gives "Events not sent:
        // HTTP 503".
        if (response.status.isSuccess()) CallResult.success(Unit)
        else CallResult.error(Exception("Events not sent: HTTP ${response.status.value}"))
    } catch (exception: Exception) {
        CallResult.error(exception)
    }

    companion object {
        /** Setting: the event endpoint's URL. */
        const val EVENTS_URL_PROPERTY = "adn.events.url"
        const val DEFAULT_EVENTS_URL = "https://events.adnetwork.example/v1/events"
    }
}
