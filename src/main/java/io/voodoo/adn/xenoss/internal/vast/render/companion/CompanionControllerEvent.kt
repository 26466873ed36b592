/*
 * Events the controller emits; privacy taps have no matching event.
 */
package io.voodoo.adn.xenoss.internal.vast.render.companion

internal enum class CompanionControllerEvent {
    Displayed,
    Error,
    ClickThrough,
    Dismiss
}
