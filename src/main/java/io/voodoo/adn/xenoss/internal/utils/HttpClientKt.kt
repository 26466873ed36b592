@file:JvmName("HttpClientKt")

package io.voodoo.adn.xenoss.internal.utils

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.voodoo.adn.xenoss.XenossSdkInitializer

private val Instance: HttpClient by lazy {
    HttpClient(OkHttp) {
        install(UserAgent) { agent = XenossSdkInitializer.userAgentService() }
        install(Logging) {
            logger = XenossSdkInitializer.logger
            level = LogLevel.INFO
        }
    }
}

/** The SDK's shared ktor client, with the user agent and logger given to [XenossSdkInitializer.init]. */
internal fun httpClientInstance(): HttpClient = Instance
