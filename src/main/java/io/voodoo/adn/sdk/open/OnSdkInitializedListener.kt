/*
 * Notified when SDK initialization completes, with no success flag.
 */
package io.voodoo.adn.sdk.open

interface OnSdkInitializedListener {

    fun onComplete()
}
