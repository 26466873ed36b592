/*
 * Fires VAST beacon URLs as fire-and-forget GET requests on a shared background scope, after
 * filling in their macros.
 */
package io.voodoo.adn.xenoss.internal.vast

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.voodoo.adn.xenoss.internal.utils.httpClientInstance
import io.voodoo.adn.xenoss.internal.vast.model.VastError
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * SupervisorJob keeps one failed beacon from cancelling the other beacon requests in this scope.
 */
private val trackingScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

/**
 * Fires VAST beacons: each URL gets its macros filled ([ERRORCODE], [CONTENTPLAYHEAD], [ASSETURI], [TIMESTAMP],
 * [CACHEBUSTING]) and is requested with a GET, fire and forget.
 */
internal class VastTracker(private val httpClient: HttpClient = httpClientInstance()) {
    // Each URL gets its own random cache-busting number and its own timestamp. A macro with no
    // value, for example ERRORCODE when error is null, is replaced by an empty string.
    fun track(urls: List<String>, error: VastError? = null, contentPlayHead: Int? = null, assetUri: String? = null) {
        urls.forEach { url ->
            val beacon = url
                .replace("[ERRORCODE]", error?.code?.toString().orEmpty())
                .replace("[CONTENTPLAYHEAD]", contentPlayHead?.let { encode(playHead(it)) }.orEmpty())
                .replace("[ASSETURI]", assetUri?.let { encode(it) }.orEmpty())
                .replace("[TIMESTAMP]", encode(timestamp()))
                .replace("[CACHEBUSTING]", Random.nextInt(10_000_000, 100_000_000).toString())
            // runCatching swallows network failures; the caller is never told whether a beacon
            // reached its server.
            trackingScope.launch { runCatching { httpClient.get(beacon) } }
        }
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    /** HH:MM:SS.mmm */
    private fun playHead(millis: Int) =
        String.format(Locale.US, "%02d:%02d:%02d.%03d", millis / 3_600_000, millis / 60_000 % 60, millis / 1000 % 60, millis % 1000)

    // An ISO 8601 time in UTC, for which the XXX pattern prints Z, as in 2000-01-01T00:00:00.000Z.
    private fun timestamp() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
}
