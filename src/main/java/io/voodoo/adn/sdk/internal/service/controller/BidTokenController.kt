/*
 * Builds a bid token for one placement on the IO dispatcher and reports it on the main thread.
 * When the repository returns a success with non-null data, it calls onAcquired with the token.
 * Otherwise it calls onFailed with INTERNAL_ERROR. Each execute call launches a new build in this
 * controller's scope.
 */
package io.voodoo.adn.sdk.internal.service.controller

import io.voodoo.adn.sdk.internal.data.utils.CallResult
import io.voodoo.adn.sdk.internal.domain.repository.BidTokenRepository
import io.voodoo.adn.sdk.internal.service.injector.bidTokenRepositoryByInject
import io.voodoo.adn.sdk.open.AdnAdError
import io.voodoo.adn.sdk.open.AdnAdPlacement
import io.voodoo.adn.sdk.open.AdnBidTokenCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BidTokenController(
    private val adPlacement: AdnAdPlacement,
    private val bidTokenCallback: AdnBidTokenCallback,
    private val bidTokenRepository: BidTokenRepository = bidTokenRepositoryByInject(),
) {

    /**
     * This controller's own Job, so its launches are children of this Job alone.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    fun execute() {
        scope.launch {
            val result = bidTokenRepository.buildBidToken(adPlacement)
            withContext(Dispatchers.Main) {
                // An error result, or a success with null data, becomes the failure callback.
                val token = (result as? CallResult.Success)?.data
                if (token != null) {
                    bidTokenCallback.onAcquired(token)
                } else {
                    bidTokenCallback.onFailed(AdnAdError.INTERNAL_ERROR)
                }
            }
        }
    }
}
