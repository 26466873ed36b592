/*
 * Outcome of a bid token request: either the token or an error code.
 */
package io.voodoo.adn.sdk.open

interface AdnBidTokenCallback {

    fun onAcquired(bidToken: String)

    fun onFailed(error: AdnAdError)
}
