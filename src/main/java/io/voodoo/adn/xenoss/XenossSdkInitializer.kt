/*
 * Sets the SDK up once per app: the application context, the user agent, the logger and a clean-up
 * of the creative cache.
 */
package io.voodoo.adn.xenoss

import android.content.Context
import io.ktor.client.plugins.logging.EMPTY
import io.ktor.client.plugins.logging.Logger
import io.voodoo.adn.xenoss.internal.utils.ApplicationContext
import io.voodoo.adn.xenoss.internal.utils.CustomUserAgentService
import io.voodoo.adn.xenoss.internal.utils.UserAgentService
import io.voodoo.adn.xenoss.internal.utils.adCreativeRepository

object XenossSdkInitializer {
    /**
     * Defaults to the system http.agent property, or to an empty string when that property is
     * unset.
     */
    internal var userAgentService: UserAgentService = CustomUserAgentService(System.getProperty("http.agent").orEmpty())
        private set
    internal var logger: Logger = Logger.EMPTY
        private set

    /**
     * Call this before the first HTTP request. The shared ktor client is created lazily and reads
     * userAgentService and logger only once, so values set after that are not used by it.
     */
    fun init(context: Context, userAgent: String, logger: Logger) {
        ApplicationContext.update(context)
        userAgentService = CustomUserAgentService(userAgent)
        this.logger = logger
        adCreativeRepository().tryCleanup()
    }
}
