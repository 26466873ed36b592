/*
 * Keeps the publisher's settings in volatile fields: mediation type, bid-token extra JSON, test
 * mode, consent and the age flag. Setters overwrite these fields, and getters wrap them into small
 * model objects. The Android context arrives through init and is used only by the app, device and
 * advertising reads, so settings can be stored before init. getAdvertisingInfo asks Google Play
 * services for both ids, logs each failure as null, and publishes the result through one shared
 * AtomicReference.
 */
package io.voodoo.adn.sdk.internal.data.api

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import io.voodoo.adn.sdk.internal.domain.model.AdvertisingInfo
import io.voodoo.adn.sdk.internal.domain.model.AppInfo
import io.voodoo.adn.sdk.internal.domain.model.DeviceInfo
import io.voodoo.adn.sdk.internal.domain.model.ExtraParameters
import io.voodoo.adn.sdk.internal.domain.model.MediationInfo
import io.voodoo.adn.sdk.internal.domain.model.PrivacyInfo
import io.voodoo.adn.sdk.internal.domain.service.LocalDataService
import io.voodoo.adn.sdk.internal.domain.utils.await
import io.voodoo.adn.sdk.internal.logger.AdnLogger
import io.voodoo.adn.sdk.open.AdnMediationType
import java.util.concurrent.atomic.AtomicReference

/** Holds the publisher's settings in memory (they may come before [init]) and reads app, device and ad ids. */
internal class LocalDataServiceImpl : LocalDataService {
    /**
     * getAppInfo, getDeviceInfo and getAdvertisingInfo throw UninitializedPropertyAccessException
     * if called before init.
     */
    private lateinit var context: Context

    /**
     * These fields are volatile so that a value written on one thread is seen by readers on
     * another.
     */
    @Volatile private var mediationType = AdnMediationType.NONE
    @Volatile private var bidTokenJsonParams: String? = null
    @Volatile private var isTestMode = false
    /**
     * Null means the publisher has not said; PrivacyInfo.canSendDeviceInfo treats null consent as
     * no.
     */
    @Volatile private var hasUserConsent: Boolean? = null
    @Volatile private var isAgeRestrictedUser: Boolean? = null
    /**
     * Until the first getAdvertisingInfo call, this holds no ids and limit-ad-tracking false.
     */
    private val advertisingInfo = AtomicReference(AdvertisingInfo(null, null, false))

    override fun init(context: Context) {
        this.context = context
    }

    override fun saveMediationType(mediationType: AdnMediationType) {
        this.mediationType = mediationType
    }

    override fun updateBidTokenExtraParams(jsonString: String) {
        bidTokenJsonParams = jsonString
    }

    override fun updateIsTestMode(isTestMode: Boolean) {
        this.isTestMode = isTestMode
    }

    override fun updateHasUserConsent(hasUserConsent: Boolean) {
        this.hasUserConsent = hasUserConsent
    }

    override fun updateIsAgeRestrictedUser(isAgeRestrictedUser: Boolean) {
        this.isAgeRestrictedUser = isAgeRestrictedUser
    }

    override fun getPrivacyInfo() = PrivacyInfo(hasUserConsent, isAgeRestrictedUser)

    override fun getAppInfo(): AppInfo {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // versionName can be null, in which case the version is an empty string.
        return AppInfo(appVersion = packageInfo.versionName.orEmpty(), appBundleId = context.packageName)
    }

    override fun isTestMode() = isTestMode

    /**
     * Each call builds a new DeviceInfo, so its properties are read again at that moment.
     */
    override fun getDeviceInfo() = DeviceInfo(context)

    override suspend fun getAdvertisingInfo(): AtomicReference<AdvertisingInfo> {
        val adIdInfo = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (exception: Exception) {
            // A Play services failure is logged and turns into a null ad id instead of failing the
            // whole read.
            AdnLogger.e(TAG, exception)
            null
        }
        val appSetId = try {
            // The await call suspends until the App Set task completes; a failed task lands in the
            // catch.
            AppSet.getClient(context).appSetIdInfo.await().id
        } catch (exception: Exception) {
            AdnLogger.e(TAG, exception)
            null
        }
        // Without ad id info, limit-ad-tracking defaults to false. Each call replaces the value in
        // the same holder, so anyone keeping the returned reference sees the latest answer.
        advertisingInfo.set(AdvertisingInfo(adIdInfo?.id, appSetId, adIdInfo?.isLimitAdTrackingEnabled ?: false))
        return advertisingInfo
    }

    override fun getExtraParameters() = ExtraParameters(bidTokenJsonParams)

    override fun getMediationInfo() = MediationInfo(mediationType)

    companion object {
        private const val TAG = "LocalDataService"
    }
}
