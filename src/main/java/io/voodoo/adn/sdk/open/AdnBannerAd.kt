/*
 * Banner ad variant that also exposes its content as an Android View.
 */
package io.voodoo.adn.sdk.open

import android.view.View

interface AdnBannerAd : AdnAd {

    val bannerView: View
}
