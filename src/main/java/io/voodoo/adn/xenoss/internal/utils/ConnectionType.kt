/*
 * Network categories carried by ConnectionInfo, with mobile values split by radio generation.
 */
package io.voodoo.adn.xenoss.internal.utils

enum class ConnectionType {
    Mobile2g,
    Mobile3g,
    Mobile4g,
    Mobile5g,
    MobileUnknown,
    WIFI,
    Ethernet,
    Unknown
}
