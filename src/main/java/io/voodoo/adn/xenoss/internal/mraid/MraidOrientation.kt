package io.voodoo.adn.xenoss.internal.mraid

/** The forceOrientation values of mraid.setOrientationProperties. */
internal enum class MraidOrientation(val value: String) {
    Portrait("portrait"),
    Landscape("landscape"),
    None("none")
}
