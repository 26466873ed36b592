/*
 * Holds process-wide SDK state in one singleton. Calling initialize sets up the injector, stores
 * the mediation type and sets an atomic flag that gates bid-token requests and wakes one pending
 * listener. Test mode, consent and age restriction go straight to injected local storage.
 * Fullscreen ads are built fresh on each call with their listener attached. Callers should
 * initialize first, since an earlier bid-token request fails at once with SDK_NOT_INITIALIZED.
 */
package io.voodoo.adn.sdk.internal.service.manager

import android.app.Activity
import android.content.Context
import io.voodoo.adn.sdk.internal.domain.service.LocalDataService
import io.voodoo.adn.sdk.internal.logger.AdnLogger
import io.voodoo.adn.sdk.internal.service.ad.FullscreenAdImpl
import io.voodoo.adn.sdk.internal.service.controller.BidTokenController
import io.voodoo.adn.sdk.internal.service.injector.Injector
import io.voodoo.adn.sdk.internal.service.injector.localDataByInject
import io.voodoo.adn.sdk.open.AdnAdError
import io.voodoo.adn.sdk.open.AdnAdPlacement
import io.voodoo.adn.sdk.open.AdnBidTokenCallback
import io.voodoo.adn.sdk.open.AdnFullscreenAd
import io.voodoo.adn.sdk.open.AdnFullscreenAdListener
import io.voodoo.adn.sdk.open.AdnInitializationCallback
import io.voodoo.adn.sdk.open.AdnMediationType
import io.voodoo.adn.sdk.open.OnSdkInitializedListener
import java.util.concurrent.atomic.AtomicBoolean

internal object SdkManager {

    private const val TAG = "AdnSdkManager"

    private val isInitialized = AtomicBoolean(false)
    private val storage: LocalDataService = localDataByInject()
    /**
     * Only one pending listener is kept, so a second subscription before setup replaces the first,
     * and the field is not cleared after it fires.
     */
    private var initListener: OnSdkInitializedListener? = null

    /**
     * Synchronized so concurrent calls cannot both run the injector setup; once setup succeeds,
     * later calls just report true.
     */
    @Synchronized
    fun initialize(context: Context, mediationType: AdnMediationType,initializationCallback: AdnInitializationCallback) {
        if (!isInitialized.get()) {
            try {
                Injector
                    .instance()
                    .init(context)
                storage.saveMediationType(mediationType)
                isInitialized.set(true) // only once set up: until then, callers are told it is not
                initializationCallback.onInitializationComplete(true)
                initListener?.onComplete()
            } catch (e: Exception) {
                AdnLogger.e(TAG, e)
                // On any exception the flag stays false, so a later call retries the whole setup.
                isInitialized.set(false)
                initializationCallback.onInitializationComplete(false)
            }
        } else {
            initializationCallback.onInitializationComplete(true)
        }
    }

    fun isInitialized(): Boolean {
        return isInitialized.get()
    }

    /**
     * Fires at once if setup is already done; otherwise stores the listener for initialize to call
     * on success.
     */
    fun subscribeOnSdkInitialized(listener: OnSdkInitializedListener) {
        if (isInitialized()) {
            listener.onComplete()
        } else {
            initListener = listener
        }
    }

    fun getBidToken(adPlacement: AdnAdPlacement, callback: AdnBidTokenCallback) {
        if (isInitialized()) {
            BidTokenController(
                adPlacement = adPlacement,
                bidTokenCallback = callback
            ).execute()
        } else {
            callback.onFailed(AdnAdError.SDK_NOT_INITIALIZED)
        }
    }

    /**
     * The JSON string is logged and stored as given; nothing here parses or validates it.
     */
    fun setBidTokenExtraParams(jsonString: String) {
        AdnLogger.d(TAG, "setBidTokenExtraParams : $jsonString")
        storage.updateBidTokenExtraParams(jsonString)
    }

    /**
     * Builds a new ad object on each call, and a null listener is passed to setListener unchanged.
     */
    fun getFullscreenAdInstance(
        activity: Activity,
        adPlacement: AdnAdPlacement,
        adListener: AdnFullscreenAdListener?
    ): AdnFullscreenAd = FullscreenAdImpl(
        activity = activity,
        adPlacement = adPlacement
    ).apply {
        setListener(adListener)
    }

    fun isVerbose(): Boolean = AdnLogger.isVerbose()

    fun setIsVerbose(isVerbose: Boolean) {
        AdnLogger.setVerbose(isVerbose)
    }

    fun setTestMode(testing: Boolean) {
        storage.updateIsTestMode(testing)
    }

    fun setHasUserConsent(hasUserConsent: Boolean) {
        storage.updateHasUserConsent(hasUserConsent)
    }

    fun setIsAgeRestrictedUser(ageRestrictedUser: Boolean) {
        storage.updateIsAgeRestrictedUser(ageRestrictedUser)
    }

    fun sdkVersion(): String = "2.3.3"
}
