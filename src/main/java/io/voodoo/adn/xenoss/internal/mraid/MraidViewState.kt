package io.voodoo.adn.xenoss.internal.mraid

/** What mraid.getState() answers (and stateChange events carry). */
internal enum class MraidViewState(val value: String) {
    Default("default"),
    Hidden("hidden")
}
