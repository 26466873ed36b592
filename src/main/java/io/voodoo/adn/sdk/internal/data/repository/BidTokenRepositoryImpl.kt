/*
 * Builds a Base64-encoded JSON bid token for an ad placement. buildBidToken bumps a shared global
 * counter and a per-placement counter, then reads privacy, app and test-mode data from
 * LocalDataService. It starts from an empty object, or, when privacy allows, from
 * tokenWithDeviceInfo, which layers device and advertising fields over extraParameters. Any
 * exception is logged and returned as a CallResult error.
 */
package io.voodoo.adn.sdk.internal.data.repository

import android.util.Base64
import io.voodoo.adn.sdk.internal.data.utils.CallResult
import io.voodoo.adn.sdk.internal.data.utils.utcNow
import io.voodoo.adn.sdk.internal.domain.repository.BidTokenRepository
import io.voodoo.adn.sdk.internal.domain.service.LocalDataService
import io.voodoo.adn.sdk.internal.logger.AdnLogger
import io.voodoo.adn.sdk.open.AdnAdPlacement
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

internal class BidTokenRepositoryImpl(
    private val localDataService: LocalDataService
) : BidTokenRepository {

    /**
     * Counters start at 0, so the first token gets 1; the global one counts every call and the
     * others count per placement. For example, interstitial, rewarded, interstitial yields global
     * 1, 2, 3, interstitial 1, 2 and rewarded 1.
     */
    private var tokenIndex = AtomicInteger(0)
    private var interstitialTokenIndex = AtomicInteger(0)
    private var rewardedTokenIndex = AtomicInteger(0)

    override suspend fun buildBidToken(adPlacement: AdnAdPlacement): CallResult<String> {
        try {
            // Indexes are taken before anything can fail, so a failed build still uses up its
            // numbers.
            val tokenIndex = tokenIndex.incrementAndGet()
            val adTypeTokenIndex = when (adPlacement) {
                AdnAdPlacement.INTERSTITIAL -> interstitialTokenIndex.incrementAndGet()
                AdnAdPlacement.REWARDED -> rewardedTokenIndex.incrementAndGet()
            }
            val privacyInfo = localDataService.getPrivacyInfo()
            val appInfo = localDataService.getAppInfo()
            val isTestMode: Boolean = localDataService.isTestMode()

            // Without device-info consent, no device, advertising or extra-parameter fields are
            // sent.
            val bid = if (privacyInfo.canSendDeviceInfo().not()) {
                JSONObject()
            } else {
                tokenWithDeviceInfo()
            }
            // These keys are written last, so they replace any same-named key from the extra
            // parameters.
            bid.put(GLOBAL_TOKEN_INDEX, tokenIndex)
            bid.put(TOKEN_INDEX, adTypeTokenIndex)
            bid.put(UTC_DATE, utcNow())
            bid.put(SDK_VERSION, "2.3.3")
            bid.put(APP_VERSION, appInfo.appVersion)
            bid.put(TEST_MODE, if (isTestMode) 1 else 0)
            // NO_WRAP keeps the token on a single line with no line breaks.
            val base64JsonToken = Base64.encodeToString(bid.toString().toByteArray(), Base64.NO_WRAP)
            return CallResult.success(base64JsonToken)
        } catch (ex: Exception) {
            AdnLogger.e(TAG, ex)
            return CallResult.error(ex)
        }
    }

    private suspend fun tokenWithDeviceInfo(): JSONObject {
        val deviceInfo = localDataService.getDeviceInfo()
        val advertisingInfo = localDataService.getAdvertisingInfo()
        // Extra parameters form the base object, so the device fields put below replace any keys
        // they share with it.
        val bidToken = extraParameters()
        bidToken.put(AIRPLANE_MODE_ENABLE, deviceInfo.isAirplaneModeEnabled)
        bidToken.put(BATTERY, deviceInfo.batteryLevel())
        bidToken.put(BATTERY_SAVER_ENABLE, deviceInfo.isBatterySaverEnabled)
        bidToken.put(BATT_CHARGE, deviceInfo.isBatteryCharging)
        bidToken.put(BLUETOOTH, deviceInfo.isBluetoothEnabled)
        bidToken.put(DARK_MODE_ENABLE, deviceInfo.isNightModeEnabled)
        bidToken.put(AVAILABLE_DISK_SPACE, deviceInfo.availableDiskSpaceInMB())
        bidToken.put(TOTAL_DISK_SPACE, deviceInfo.totalDiskSpaceInMB())
        bidToken.put(DO_NOT_DIST, deviceInfo.doNotDisturbStatus())
        bidToken.put(HEADSET, deviceInfo.hasHeadset())
        bidToken.put(SOUND_ENABLE, deviceInfo.isSoundEnabled)
        bidToken.put(PPI, deviceInfo.ppi)
        bidToken.put(ORIENTATION, deviceInfo.orientation())
        bidToken.put(IS_WALKING, deviceInfo.isWalking)
        bidToken.put(DEVICE_MODEL, deviceInfo.model)
        bidToken.put(DEVICE_MANUFACTURER, deviceInfo.manufacturer)

        val keyboardLang = JSONArray()
        deviceInfo.keyboardLanguages().forEach { keyboardLang.put(it) }
        bidToken.put(KEYBOARD_LANG, keyboardLang)

        // Null or empty IDs are left out, while the limit-ad-tracking flag is always written as 1
        // or 0.
        advertisingInfo.get().advertisingId()?.let { if (it.isNotEmpty()) bidToken.put(GAID, it) }
        advertisingInfo.get().appSetId()?.let { if (it.isNotEmpty()) bidToken.put(APPSET_ID, it) }
        bidToken.put(LIMIT_AD_TRACKING, if (advertisingInfo.get().isLimitAdTracking) 1 else 0)
        return bidToken
    }

    /**
     * Null, malformed or failing extra parameters all yield an empty object, so they never make
     * the token fail.
     */
    private fun extraParameters(): JSONObject {
        return try {
            localDataService.getExtraParameters().bidTokenJsonParams?.let { JSONObject(it) }
                ?: JSONObject()
        } catch (ex: Exception) {
            JSONObject()
        }
    }

    companion object { const val TAG = "BidTokenRepository" }
}
