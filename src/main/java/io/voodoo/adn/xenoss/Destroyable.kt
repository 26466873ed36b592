/*
 * An object whose resources are released by calling destroy.
 */
package io.voodoo.adn.xenoss

interface Destroyable {
    fun destroy()
}
