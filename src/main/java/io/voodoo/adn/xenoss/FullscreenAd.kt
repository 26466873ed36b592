/*
 * A full-screen ad, generic in its listener type L and show options O. It is loaded with a
 * timeout, shown with options, then destroyed, and its listener receives the lifecycle callbacks.
 */
package io.voodoo.adn.xenoss

import kotlin.time.Duration

interface FullscreenAd<L : FullscreenAd.Listener, O> {
    var listener: L?

    fun load(timeout: Duration)

    fun show(options: O)

    fun destroy()

    interface Listener {
        fun onLoad()
        fun onLoadTimeout()
        fun onLoadError(error: String)
        fun onShow()
        fun onShowError(assetType: AssetType)
        fun onImpression()
        fun onClick(assetType: AssetType)
        fun onComplete()
        fun onHide()
    }
}
