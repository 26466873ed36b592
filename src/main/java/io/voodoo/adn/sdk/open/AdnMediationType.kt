/*
 * Mediation layer declared at initialization, each option with an identifier string.
 */
package io.voodoo.adn.sdk.open

enum class AdnMediationType(val value: String) {
    MAX_ADS("maxads"),
    NONE("")
}
