package io.voodoo.adn.xenoss.internal.vast.model

/** The image URL when the resource is a static image, else null. */
fun VastResource.tryPrepareImageResource(): String? =
    (this as? VastResource.Static)?.resource?.takeIf { it.creativeType.startsWith("image/") }?.resource

/** The HTML of an MRAID creative (HTML that loads mraid.js), else null. */
fun tryExtractMraid(resource: VastResource): String? =
    (resource as? VastResource.HTML)?.html?.takeIf { "mraid.js" in it }
