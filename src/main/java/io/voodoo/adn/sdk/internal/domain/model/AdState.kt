/*
 * Lists the lifecycle stages of an ad, from not loaded to closed.
 */
package io.voodoo.adn.sdk.internal.domain.model

internal enum class AdState {
    NOT_LOADED,
    LOADING,
    LOADED,
    SHOWN,
    CLOSED
}
