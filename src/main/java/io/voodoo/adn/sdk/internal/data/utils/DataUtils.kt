package io.voodoo.adn.sdk.internal.data.utils

import android.content.Context
import android.webkit.WebSettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.json.Json

/**
 * One configuration is shared by every caller instead of being built per parse.
 */
private val JsonParser = Json {
    ignoreUnknownKeys = true // the bid payload is written outside the SDK
    encodeDefaults = true // TrackingEventBody.platform
}

internal fun jsonParserInstance(): Json = JsonParser

/** The WebView's user agent, or the JVM's http.agent where there is no WebView. */
internal fun Context.userAgentString(): String =
    try {
        // This can throw where the WebView package is missing or broken, and any exception falls
        // back.
        WebSettings.getDefaultUserAgent(this)
    } catch (exception: Exception) {
        // Gives an empty string when the property is unset.
        System.getProperty("http.agent").orEmpty()
    }

/** Now, as ISO-8601 in UTC with milliseconds. */
internal fun utcNow(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(Date())
