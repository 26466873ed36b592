/*
 * Holds the advertising id and app set id, each possibly null, plus the limit-ad-tracking flag.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal class AdvertisingInfo(
    private val advertisingId: String?,
    private val appSetId: String?,
    val isLimitAdTracking: Boolean
) {
    fun advertisingId(): String? = advertisingId

    fun appSetId(): String? = appSetId
}
