package io.voodoo.adn.sdk.internal.domain.service

internal interface NetworkStateService {
    /** Returns once the device has a network connection. */
    suspend fun awaitConnection()
}
