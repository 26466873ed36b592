package io.voodoo.adn.xenoss.internal.mraid

internal class ErrorListeningPassThrough : suspend (Boolean) -> Boolean {
    override suspend fun invoke(value: Boolean): Boolean {
        return value
    }
}
