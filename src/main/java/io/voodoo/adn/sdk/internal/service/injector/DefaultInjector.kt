/*
 * Supplies the SDK's concrete services, repositories and utilities as lazy singletons, each built
 * on first access and reused after that. The objects are wired through these properties. The
 * tracker repository uses the remote API service and the local data service, and analytics wraps a
 * tracker built from the tracker repository and the network state service. The remote API service
 * shares the one HttpClient. Kotlin's default lazy is synchronized, so concurrent first reads
 * still build a single instance.
 */
package io.voodoo.adn.sdk.internal.service.injector

import android.content.Context

import io.ktor.client.HttpClient
import io.voodoo.adn.sdk.internal.data.api.LocalDataServiceImpl
import io.voodoo.adn.sdk.internal.data.api.RemoteApiServiceImpl
import io.voodoo.adn.sdk.internal.data.repository.AdRepositoryImpl
import io.voodoo.adn.sdk.internal.data.repository.BidTokenRepositoryImpl
import io.voodoo.adn.sdk.internal.data.repository.TrackerRepositoryImpl
import io.voodoo.adn.sdk.internal.data.utils.jsonParserInstance
import io.voodoo.adn.sdk.internal.domain.service.NetworkStateServiceImpl
import io.voodoo.adn.sdk.internal.logger.HttpLogger
import io.voodoo.adn.sdk.internal.service.analytics.AnalyticsTracker
import io.voodoo.adn.sdk.internal.service.analytics.SdkAnalyticsImpl
import io.voodoo.adn.xenoss.internal.utils.httpClientInstance

import kotlinx.serialization.json.Json

import kotlin.properties.Delegates

internal class DefaultInjector : Injector {

    /**
     * Reading this before Injector.init assigns it throws IllegalStateException, because
     * Delegates.notNull does not allow an unset read.
     */
    override var appContext: Context by Delegates.notNull()

    // services
    override val networkStateService: NetworkStateServiceImpl by lazy {
        // appContext is passed as a lambda, so this service can be created before init and reads
        // the context only when it calls the lambda.
        NetworkStateServiceImpl { appContext }
    }
    override val localDataService: LocalDataServiceImpl by lazy { LocalDataServiceImpl() }

    // repositories
    override val bidTokenRepository: BidTokenRepositoryImpl by lazy {
        BidTokenRepositoryImpl(
            localDataService
        )
    }
    /**
     * Reading jsonParser here creates the shared parser if nothing has created it yet.
     */
    override val adRepository: AdRepositoryImpl by lazy { AdRepositoryImpl(jsonParser) }
    override val trackerRepository: TrackerRepositoryImpl by lazy {
        TrackerRepositoryImpl(
            remoteApiService, localDataService
        )
    }

    // analytics
    private val tracker: AnalyticsTracker by lazy {
        // Private, because only sdkAnalytics uses it; it is built on the first use of
        // sdkAnalytics.
        AnalyticsTracker(trackerRepository, networkStateService)
    }
    override val sdkAnalytics: SdkAnalyticsImpl by lazy { SdkAnalyticsImpl(tracker) }

    // utils
    override val remoteApiService: RemoteApiServiceImpl by lazy { RemoteApiServiceImpl(httpClient) }
    override val jsonParser: Json by lazy { jsonParserInstance() }
    override val httpClient: HttpClient by lazy { httpClientInstance() }
    override val httpLogger: HttpLogger by lazy { HttpLogger() }
}
