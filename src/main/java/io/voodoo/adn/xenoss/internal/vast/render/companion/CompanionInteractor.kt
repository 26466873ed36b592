/*
 * Callbacks a renderer uses to report dismissal, errors, display, clicks and privacy taps.
 */
package io.voodoo.adn.xenoss.internal.vast.render.companion

internal interface CompanionInteractor {
    fun onDismiss()

    fun onError()

    fun onDisplayed()

    fun onClickThrough()

    fun onPrivacyClick()
}
