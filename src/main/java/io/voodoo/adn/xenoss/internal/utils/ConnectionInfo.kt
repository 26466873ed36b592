/*
 * Pairs whether the active network is metered with its connection type.
 */
package io.voodoo.adn.xenoss.internal.utils

class ConnectionInfo(val isMetered: Boolean, val type: ConnectionType)
