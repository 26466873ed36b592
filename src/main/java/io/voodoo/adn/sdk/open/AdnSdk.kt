/*
 * Static public facade that Java sees as static methods through JvmStatic. Each method forwards
 * its arguments unchanged to the matching SdkManager call, and the private constructor blocks
 * instances. The interstitial and rewarded factories differ only in the AdnAdPlacement they pass.
 */
package io.voodoo.adn.sdk.open

import android.app.Activity
import android.content.Context
import io.voodoo.adn.sdk.internal.service.manager.SdkManager

public class AdnSdk private constructor() {

    companion object {

        @JvmStatic
        public fun initialize(context: Context, mediationType: AdnMediationType, initializationCallback: AdnInitializationCallback) {
            SdkManager.initialize(context, mediationType, initializationCallback)
        }

        @JvmStatic
        public fun isInitialized(): Boolean = SdkManager.isInitialized()

        @JvmStatic
        public fun subscribeOnSdkInitialized(listener: OnSdkInitializedListener) {
            SdkManager.subscribeOnSdkInitialized(listener)
        }

        @JvmStatic
        public fun getVersion(): String = SdkManager.sdkVersion()

        @JvmStatic
        public fun setHasUserConsent(hasUserConsent: Boolean) {
            SdkManager.setHasUserConsent(hasUserConsent)
        }

        @JvmStatic
        public fun setIsAgeRestrictedUser(isAgeRestrictedUser: Boolean) {
            SdkManager.setIsAgeRestrictedUser(isAgeRestrictedUser)
        }

        @JvmStatic
        public fun setVerbose(isVerbose: Boolean) {
            SdkManager.setIsVerbose(isVerbose)
        }

        @JvmStatic
        public fun setTestMode(isTesting: Boolean) {
            SdkManager.setTestMode(isTesting)
        }

        @JvmStatic
        public fun getBidToken(adPlacement: AdnAdPlacement, callback: AdnBidTokenCallback) {
            SdkManager.getBidToken(adPlacement, callback)
        }

        @JvmStatic
        public fun setBidTokenExtraParams(jsonString: String) {
            SdkManager.setBidTokenExtraParams(jsonString)
        }

        @JvmStatic
        public fun getInterstitialAdInstance(
            activity: Activity,
            interstitialAdListener: AdnFullscreenAdListener? = null
        ): AdnFullscreenAd =
            SdkManager.getFullscreenAdInstance(activity, AdnAdPlacement.INTERSTITIAL, interstitialAdListener)

        @JvmStatic
        public fun getRewardedAdInstance(
            activity: Activity,
            rewardedAdListener: AdnFullscreenAdListener? = null
        ): AdnFullscreenAd =
            SdkManager.getFullscreenAdInstance(activity, AdnAdPlacement.REWARDED, rewardedAdListener)

    }
}
