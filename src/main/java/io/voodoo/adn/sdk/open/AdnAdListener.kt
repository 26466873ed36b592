/*
 * Ad lifecycle callbacks; each one passes back the ad, and the failure callbacks add an
 * AdnAdError.
 */
package io.voodoo.adn.sdk.open

interface AdnAdListener {

    fun onAdLoaded(ad: AdnAd)

    fun onAdShown(ad: AdnAd)

    fun onAdImpression(ad: AdnAd)

    fun onAdLoadFailed(ad: AdnAd, errorCode: AdnAdError)

    fun onAdShowFailed(ad: AdnAd, errorCode: AdnAdError)

    fun onAdClicked(ad: AdnAd)

    fun onAdExpired(ad: AdnAd)

}
