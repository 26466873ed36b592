package io.voodoo.adn.xenoss.internal.vast.model

/** A companion's creative resource: a static file (image or script), an iframe URL, or HTML. */
sealed class VastResource {
    class Static(val resource: StaticResource) : VastResource()

    class IFrame(val url: String) : VastResource()

    class HTML(val html: String) : VastResource()
}
