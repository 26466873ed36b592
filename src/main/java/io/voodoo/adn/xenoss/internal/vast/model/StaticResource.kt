package io.voodoo.adn.xenoss.internal.vast.model

/** A StaticResource: the file's URL ([resource]) and its MIME type. */
class StaticResource(val resource: String, val creativeType: String)
