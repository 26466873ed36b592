/*
 * Reports whether SDK initialization succeeded through one boolean.
 */
package io.voodoo.adn.sdk.open

interface AdnInitializationCallback {

    fun onInitializationComplete(success: Boolean)
}
