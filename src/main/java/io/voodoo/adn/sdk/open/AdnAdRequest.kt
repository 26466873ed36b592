/*
 * Ad request types; BidRequest is the only variant, and Java can also create it through the static
 * bidRequest factory.
 */
package io.voodoo.adn.sdk.open

sealed class AdnAdRequest {
    abstract val placementId: String?
    abstract fun isValid(): Boolean

    data class BidRequest(
        override val placementId: String?,
        val bidPayload: String?
    ) : AdnAdRequest() {
        /**
         * Only bidPayload is checked here; a null placementId still passes.
         */
        override fun isValid(): Boolean {
            return !bidPayload.isNullOrEmpty()
        }
    }

    companion object {
        @JvmStatic
        fun bidRequest(placementId: String?, bidPayload: String?): BidRequest {
            return BidRequest(placementId, bidPayload)
        }
    }
}
