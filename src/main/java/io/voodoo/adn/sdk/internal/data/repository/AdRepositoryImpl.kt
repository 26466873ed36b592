/*
 * Turns a bid request's payload into ad data by decoding it as JSON into a bid response and
 * mapping that to the domain model, reporting every outcome as a call result instead of throwing.
 */
package io.voodoo.adn.sdk.internal.data.repository

import io.voodoo.adn.sdk.internal.data.model.BidResponse
import io.voodoo.adn.sdk.internal.data.model.toAdData
import io.voodoo.adn.sdk.internal.data.utils.CallResult
import io.voodoo.adn.sdk.internal.domain.model.AdData
import io.voodoo.adn.sdk.internal.domain.repository.AdRepository
import io.voodoo.adn.sdk.internal.logger.AdnLogger
import io.voodoo.adn.sdk.open.AdnAdRequest
import kotlinx.serialization.json.Json

internal class AdRepositoryImpl(
    private val parser: Json
) : AdRepository {

    override fun requestAd(request: AdnAdRequest): CallResult<AdData> {
        return when(request) {
            is AdnAdRequest.BidRequest -> {
                parseBidPayload(request.bidPayload)
            }
        }
    }

    private fun parseBidPayload(responseString: String?): CallResult<AdData> {
        // A null payload returns an error without reaching the parser; an empty but non-null
        // string still goes to the decoder.
        val responseString = responseString ?: return CallResult.error(Exception("Empty Bid Response"))
        return try {
            val bidResponse = parser.decodeFromString<BidResponse>(responseString)
            val adData = bidResponse.toAdData()
            CallResult.success(adData)
        } catch (exception: Exception) {
            AdnLogger.e(TAG, exception)
            CallResult.error(exception)
        }
    }

    companion object { const val TAG = "AdRepository" }
}
