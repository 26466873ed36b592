package io.voodoo.adn.xenoss.internal.utils

// returns true if the link was handled
interface ExternalLinkHandler {
    operator fun invoke(uri: String): Boolean
}
