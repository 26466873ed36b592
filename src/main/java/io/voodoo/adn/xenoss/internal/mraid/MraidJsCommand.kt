package io.voodoo.adn.xenoss.internal.mraid

/** A call the creative made through mraid.js; [name] is the mraid method, as mraid.js error events name it. */
internal sealed class MraidJsCommand(val name: String) {
    object Close : MraidJsCommand("close")

    class Open(val url: String) : MraidJsCommand("open")

    class SetOrientationProperties(val forceOrientation: MraidOrientation?) : MraidJsCommand("setOrientationProperties")
}
