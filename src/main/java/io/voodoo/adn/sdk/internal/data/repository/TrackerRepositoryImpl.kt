/*
 * Builds tracking event bodies and sends them through the remote API service in one call. Privacy,
 * device, mediation and app info are read from the local data service once per call and stamped
 * onto every event, so all events in a batch share the same context.
 */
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

    override suspend fun sendEvent(events: List<TrackingEvent>): CallResult<Unit> {
        val privacyInfo = localDataService.getPrivacyInfo()
        // When privacy info forbids sending device info, device info is never read, and the OS,
        // model, manufacturer and locale fields of every body become null.
        val withholdDeviceInfo = privacyInfo.canSendDeviceInfo().not()

        val deviceInfo = if (withholdDeviceInfo) null else localDataService.getDeviceInfo()
        val mediationInfo = localDataService.getMediationInfo()
        val appInfo = localDataService.getAppInfo()

        // One body per event, in input order; an empty event list still produces an empty list
        // that is sent to the API.
        val trackingEventsBody: List<TrackingEventBody> = events.map {
            TrackingEventBody(
                id = it.id,
                created_at = it.creationDate,
                name = it.name.value,
                schema_id = SCHEMA,
                bundle_id = appInfo.appBundleId,
                app_version = appInfo.appVersion,
                sdk_version = "2.3.3",
                mediation = mediationInfo.mediationType.value,
                format = it.adPlacement,
                bid_id = it.bidId,
                bid_token = it.bidToken,
                bpeextra = it.bpeextra,
                error_desc = it.error,
                loading_time = it.loadingTime,
                time_since_show = it.timeSinceShown,
                asset_type = it.assetType,
                os_version = deviceInfo?.osVersion,
                device_model = deviceInfo?.model,
                device_manufacturer = deviceInfo?.manufacturer,
                locale = deviceInfo?.locale()
            )
        }
        // The API's call result is returned unchanged.
        return remoteApiService.sendTrackingEvents(trackingEventsBody)
    }

    companion object { private const val SCHEMA = "v0.1" }
}
