/*
 * Contract for the in-memory store of publisher settings and for reading app, device and
 * advertising data. The update methods store the publisher's values, and the getters return model
 * objects built from them. init supplies the Android context that the implementation needs for its
 * app, device and advertising reads.
 */
package io.voodoo.adn.sdk.internal.domain.service

import android.content.Context
import io.voodoo.adn.sdk.internal.domain.model.AdvertisingInfo
import io.voodoo.adn.sdk.internal.domain.model.AppInfo
import io.voodoo.adn.sdk.internal.domain.model.DeviceInfo
import io.voodoo.adn.sdk.internal.domain.model.ExtraParameters
import io.voodoo.adn.sdk.internal.domain.model.MediationInfo
import io.voodoo.adn.sdk.internal.domain.model.PrivacyInfo
import io.voodoo.adn.sdk.open.AdnMediationType
import java.util.concurrent.atomic.AtomicReference

internal interface LocalDataService {
    /**
     * Call this before getAppInfo, getDeviceInfo or getAdvertisingInfo.
     */
    fun init(context: Context)

    fun saveMediationType(mediationType: AdnMediationType)

    fun updateBidTokenExtraParams(jsonString: String)

    fun updateIsTestMode(isTestMode: Boolean)

    fun updateHasUserConsent(hasUserConsent: Boolean)

    fun updateIsAgeRestrictedUser(isAgeRestrictedUser: Boolean)

    fun getPrivacyInfo(): PrivacyInfo

    fun getAppInfo(): AppInfo

    fun isTestMode(): Boolean

    fun getDeviceInfo(): DeviceInfo

    /** Asks Google Play services for the advertising id and the app set id; the holder has the latest answer. */
    suspend fun getAdvertisingInfo(): AtomicReference<AdvertisingInfo>

    fun getExtraParameters(): ExtraParameters

    fun getMediationInfo(): MediationInfo
}
