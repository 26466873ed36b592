/*
 * Converts each internal AdError into the public AdnAdError; because the when is an expression, it
 * must cover every AdError case to compile.
 */
package io.voodoo.adn.sdk.internal.domain.model

import io.voodoo.adn.sdk.open.AdnAdError

internal fun AdError.toAdnAdError(): AdnAdError = when (this) {
    AdError.SDK_NOT_INIT -> AdnAdError.SDK_NOT_INITIALIZED
    AdError.LOAD_TIMEOUT -> AdnAdError.TIMEOUT
    // An empty response and a parse failure both become BAD_REQUEST, so public callers cannot tell
    // them apart.
    AdError.EMPTY_RESPONSE -> AdnAdError.BAD_REQUEST
    AdError.PARSE_RESPONSE_ERROR -> AdnAdError.BAD_REQUEST
    AdError.LOAD_AD_ERROR -> AdnAdError.INTERNAL_ERROR
    AdError.SHOW_AD_ERROR -> AdnAdError.INTERNAL_ERROR
}
