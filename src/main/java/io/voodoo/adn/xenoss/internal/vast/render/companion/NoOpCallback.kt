/*
 * Supplies one shared callback that does nothing when invoked.
 */
package io.voodoo.adn.xenoss.internal.vast.render.companion

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
