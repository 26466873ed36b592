package io.voodoo.adn.sdk.internal.logger

import io.ktor.client.plugins.logging.Logger

/**
 * Logger implementation for HTTP client logging.
 */
internal class HttpLogger: Logger {

    /**
     * Logs the given message.
     * @param message The message to log.
     */
    override fun log(message: String) {
        AdnLogger.d("HttpLogger", message)
    }
}
