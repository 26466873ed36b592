/*
 * Lazily builds one shared ConnectionStatusServiceImpl from the application context, then reuses
 * it.
 */
package io.voodoo.adn.xenoss.internal.utils

private val instance by lazy { ConnectionStatusServiceImpl(applicationContext()) }

internal fun ConnectionStatusService(): ConnectionStatusService = instance
