/*
 * Turns a publisher ad request into AdData or an error, as a CallResult, without suspending.
 */
package io.voodoo.adn.sdk.internal.domain.repository

import io.voodoo.adn.sdk.internal.data.utils.CallResult
import io.voodoo.adn.sdk.internal.domain.model.AdData
import io.voodoo.adn.sdk.open.AdnAdRequest

internal interface AdRepository {
    fun requestAd(request: AdnAdRequest): CallResult<AdData>
}
