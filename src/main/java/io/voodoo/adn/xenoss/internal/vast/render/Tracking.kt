package io.voodoo.adn.xenoss.internal.vast.render

/** One beacon of a linear: its [event] name, [url], and for "progress" events the [offset] (HH:MM:SS[.mmm] or n%). */
class Tracking(val event: String, val url: String, val offset: String? = null)
