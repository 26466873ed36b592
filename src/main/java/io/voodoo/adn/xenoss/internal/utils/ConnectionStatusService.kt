package io.voodoo.adn.xenoss.internal.utils

import kotlinx.coroutines.flow.StateFlow

interface ConnectionStatusService {
    // can be used to listen on the connection status
    val currentConnectionInfoEvent: StateFlow<ConnectionInfo?>

    // can be used to async retrieve the connection status
    suspend fun currentConnectionInfo(): ConnectionInfo?

    // used to wait that a connection is established
    suspend fun awaitConnection(): ConnectionInfo

    fun isNetworkAvailable(): Boolean
}
