/*
 * Public lifecycle contract for ads: load a request, check state, show, destroy.
 */
package io.voodoo.adn.sdk.open

interface AdnAd {

    fun load(request: AdnAdRequest)

   fun show()

    fun setListener(adListener: AdnAdListener?)

    fun canShow(): Boolean

    fun isExpired(): Boolean

    fun destroy()
}
