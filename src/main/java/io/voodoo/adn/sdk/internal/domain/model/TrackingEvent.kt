/*
 * One analytics event built by SdkAnalyticsImpl; fields an event does not use stay null.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal data class TrackingEvent(
    val id: String,
    val creationDate: String,
    val name: TrackingEventName,
    val adPlacement: String,
    val bidId: String?,
    val bidToken: String?,
    val bpeextra: String?,
    val error: String?,
    val loadingTime: Long?,
    val timeSinceShown: Long?,
    val assetType: String?
)
