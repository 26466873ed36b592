/*
 * Top-level accessors return a shared repository, analytics or local-data dependency without the
 * caller holding the injector; each reads one property from the object returned by
 * Injector.instance().
 */
package io.voodoo.adn.sdk.internal.service.injector

import io.voodoo.adn.sdk.internal.domain.repository.AdRepository
import io.voodoo.adn.sdk.internal.domain.repository.BidTokenRepository
import io.voodoo.adn.sdk.internal.domain.service.LocalDataService
import io.voodoo.adn.sdk.internal.service.analytics.SdkAnalytics

/**
 * The injector is looked up on every call rather than cached here, so callers see its current
 * instance.
 */
internal fun bidTokenRepositoryByInject(): BidTokenRepository =
    Injector.instance().bidTokenRepository

internal fun adRepositoryByInject(): AdRepository =
    Injector.instance().adRepository

internal fun analyticsByInject(): SdkAnalytics =
    Injector.instance().sdkAnalytics

internal fun localDataByInject(): LocalDataService =
    Injector.instance().localDataService
