package io.voodoo.adn.sdk.internal.domain.service

import android.content.Context
import io.voodoo.adn.xenoss.internal.utils.ConnectionStatusService
import io.voodoo.adn.xenoss.internal.utils.ConnectionStatusServiceImpl

/** [context] is asked for on first use: the service exists before the SDK is initialized. */
internal class NetworkStateServiceImpl(private val context: () -> Context) : NetworkStateService {
    private val connectionStatusService: ConnectionStatusService by lazy { ConnectionStatusServiceImpl(context()) }

    override suspend fun awaitConnection() {
        connectionStatusService.awaitConnection()
    }
}
