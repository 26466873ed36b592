/*
 * Suspending predicate that returns its Boolean argument unchanged: true gives true, false gives
 * false.
 */
package io.voodoo.adn.xenoss.internal.mraid

internal class IsTrue : suspend (Boolean) -> Boolean {
    override suspend fun invoke(value: Boolean): Boolean {
        return value
    }
}
