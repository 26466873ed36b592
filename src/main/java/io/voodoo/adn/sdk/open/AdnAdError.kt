/*
 * Error codes that the public ad and bid token callbacks report.
 */
package io.voodoo.adn.sdk.open

enum class AdnAdError {
    SDK_NOT_INITIALIZED,
    NO_CONNECTION,
    TIMEOUT,
    BAD_REQUEST,
    SERVER_ERROR,
    NO_FILL,
    AD_EXPIRED,
    INTERNAL_ERROR
}
