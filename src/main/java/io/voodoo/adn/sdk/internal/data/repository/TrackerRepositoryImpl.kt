package io.voodoo.adn.sdk.internal.data.repository

import io.voodoo.adn.sdk.internal.data.api.RemoteApiService
import io.voodoo.adn.sdk.internal.data.model.TrackingEventBody
import io.voodoo.adn.sdk.internal.data.utils.CallResult
import io.voodoo.adn.sdk.internal.domain.model.TrackingEvent
import io.voodoo.adn.sdk.internal.domain.repository.TrackerRepository
import io.voodoo.adn.sdk.internal.domain.service.LocalDataService

internal class TrackerRepositoryImpl(
    private val remoteApiService: RemoteApiService,
    private val localDataService: LocalDataService
) : TrackerRepository {

    override suspend fun sendEvent(events: List<TrackingEvent>): CallResult<kotlin.Unit> {
        val privacyInfo = localDataService.getPrivacyInfo()
        val containsPii = privacyInfo.canSendDeviceInfo().not()

        val deviceInfo = if (containsPii) null else localDataService.getDeviceInfo()
        val mediationInfo = localDataService.getMediationInfo()
        val appInfo = localDataService.getAppInfo()

        val trackingEventsBody: List<TrackingEventBody> = events.map { it ->
            TrackingEventBody(
                id = it.id,
                creationDate = it.creationDate,
                name = it.name.value,
                schema = SCHEMA,
                appBundleId = appInfo.appBundleId,
                appVersion = appInfo.appVersion,
                sdkVersion = "2.3.3",
                mediationType = mediationInfo.mediationType.value,
                adPlacement = it.adPlacement,
                bidId = it.bidId,
                bidToken = it.bidToken,
                bpeExtra = it.bpeextra,
                error = it.error,
                loadingTime = it.loadingTime,
                timeSinceShown = it.timeSinceShown,
                assetType = it.assetType,
                osVersion = deviceInfo?.osVersion,
                model = deviceInfo?.model,
                manufacturer = deviceInfo?.manufacturer,
                locale = deviceInfo?.locale()
            )
        }
        return remoteApiService.sendTrackingEvents(trackingEventsBody)
    }

    companion object { private const val SCHEMA = "v0.1" }
}
