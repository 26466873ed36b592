/*
 * Declares the shared SDK dependencies and a setup step, and holds one process-wide default
 * instance. instance() returns the same DefaultInjector on every call and creates it under a lock
 * on first use. init must run before anything reads appContext. It stores the application context,
 * initialises local data storage with it, and starts the Xenoss SDK with that context, its
 * user-agent string and the HTTP logger.
 */
package io.voodoo.adn.sdk.internal.service.injector

import android.content.Context

import io.ktor.client.HttpClient
import io.ktor.client.plugins.logging.Logger
import io.voodoo.adn.sdk.internal.data.api.RemoteApiService
import io.voodoo.adn.sdk.internal.data.utils.userAgentString
import io.voodoo.adn.sdk.internal.domain.repository.AdRepository
import io.voodoo.adn.sdk.internal.domain.repository.BidTokenRepository
import io.voodoo.adn.sdk.internal.domain.repository.TrackerRepository
import io.voodoo.adn.sdk.internal.domain.service.LocalDataService
import io.voodoo.adn.sdk.internal.domain.service.NetworkStateService
import io.voodoo.adn.sdk.internal.service.analytics.SdkAnalytics
import io.voodoo.adn.xenoss.XenossSdkInitializer

import kotlinx.serialization.json.Json

internal interface Injector {

    // service
    val networkStateService: NetworkStateService
    val localDataService: LocalDataService

    // repositories
    val bidTokenRepository: BidTokenRepository
    val adRepository: AdRepository
    val trackerRepository: TrackerRepository

    // analytics
    val sdkAnalytics: SdkAnalytics

    // utils
    val remoteApiService: RemoteApiService
    val jsonParser: Json
    val httpClient: HttpClient
    val httpLogger: Logger

    var appContext: Context

    /**
     * @throws NullPointerException if the inner [appContext] is null
     */
    fun init(context: Context) {
        // Stores the application context rather than the one given, so an Activity passed in is
        // not kept alive for the life of the injector.
        appContext = context.applicationContext

        // Must follow the assignment above, because this call and the one below both read
        // appContext.
        localDataService.init(appContext)

        XenossSdkInitializer.init(
            context = appContext,
            userAgent = appContext.userAgentString(),
            logger = httpLogger
        )
    }

    companion object {

        private val LOCK = Any()

        private var instance: Injector? = null

        /**
         * The null check and the assignment both sit inside synchronized, so two threads calling
         * at once cannot create two injectors.
         */
        fun instance(): Injector =
            synchronized(LOCK) {
                if (instance == null) {
                    instance = DefaultInjector()
                }

                // Non-null here because the branch above assigns it whenever it was null.
                instance!!
            }
    }
}
