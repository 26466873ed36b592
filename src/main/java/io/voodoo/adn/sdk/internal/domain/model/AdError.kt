/*
 * Lists failure reasons for ad loading and showing, each with a description string equal to its
 * constant name.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal enum class AdError(val desc: String) {
    SDK_NOT_INIT("SDK_NOT_INIT"),
    LOAD_TIMEOUT("LOAD_TIMEOUT"),
    EMPTY_RESPONSE("EMPTY_RESPONSE"),
    PARSE_RESPONSE_ERROR("PARSE_RESPONSE_ERROR"),
    LOAD_AD_ERROR("LOAD_AD_ERROR"),
    SHOW_AD_ERROR("SHOW_AD_ERROR")
}
